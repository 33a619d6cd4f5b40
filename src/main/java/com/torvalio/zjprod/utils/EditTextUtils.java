/*
 * Tells whether an input box is blank, treating text made only of whitespace as empty.
 */
package com.torvalio.zjprod.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    //去掉首尾空格后为空
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }
}
