/*
 * Reduces a request exception to a boolean for callers; on failure it prints the stack trace and,
 * when given a context, shows a network-failure toast.
 */
package com.torvalio.zjprod.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 网络请求异常处理
 */
public class ExceptionUtils {

    //无异常返回true；有异常时提示并返回false
    public static boolean validate(Context context, Exception e) {
        if (e == null) {
            return true;
        }
        e.printStackTrace();
        if (context != null) {
            Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
