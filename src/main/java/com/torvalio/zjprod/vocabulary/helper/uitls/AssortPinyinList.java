/*
 * Groups vocabulary entries by an upper-case initial: the HashList is keyed through getFirstChar
 * on each entry's name, which gives the letter itself for Latin letters, the pinyin initial for
 * Chinese characters and "#" for anything else.
 */
package com.torvalio.zjprod.vocabulary.helper.uitls;

import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.vocabulary.helper.map.HashList;
import com.torvalio.zjprod.vocabulary.helper.map.KeySort;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按拼音或字母分组类
 *
 */
public class AssortPinyinList {

    private HashList<String, VocabularyModel> hashList = new HashList<String, VocabularyModel>(new KeySort<String, VocabularyModel>() {
        @Override
        public String getKey(VocabularyModel value) {
            return getFirstChar(value.getVocabulary_name());
        }
    });

    /**
     * 获取单词首字母
     *
     * @param str
     * @return
     */
    public String getFirstChar(String str) {
        // Only the first character counts; an empty name throws StringIndexOutOfBoundsException
        // and a null name throws NullPointerException.
        char ch = str.charAt(0);
        String[] print = PinyinHelper.toHanyuPinyinStringArray(ch);
        String rs;
        // A null array from pinyin4j means the character has no Chinese reading, so it is sorted
        // as a Latin letter or "#"; for example 'b' (98) drops by 32 to 'B' (66), while '3'
        // becomes "#".
        if (print == null) {
            // 是字母时要转换成大写
            if (ch >= 97 && ch <= 122) {
                ch -= 32;
            }
            if (ch >= 65 && ch <= 90) {
                rs = String.valueOf(ch);
            } else {
                rs = "#";
            }
        } else {
            // Takes the first letter of the first reading, which pinyin4j gives in lower case, and
            // shifts it by 32 to upper case; a character read as "zhong1" yields "Z".
            rs = String.valueOf((char) (print[0].charAt(0) - 32));
        }
        if (rs == null) {
            rs = "?";
        }
        return rs;
    }

    public HashList<String, VocabularyModel> getHashList() {
        return hashList;
    }
}
