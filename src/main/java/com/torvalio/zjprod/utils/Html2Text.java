/*
 * Removes script and style blocks with their contents, then every remaining tag, ignoring case and
 * spanning lines; null gives an empty string.
 */
package com.torvalio.zjprod.utils;

/**
 * 去掉html中的脚本、样式和标签，留下文字
 */
public class Html2Text {

    public static String Html2Text(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .trim();
    }
}
