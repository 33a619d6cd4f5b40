/*
 * Validates an 18-character ID number in three steps: its shape (a non-zero first digit, 16 more
 * digits, and a last digit or X), a real birth date at characters 6–13 that is not after today,
 * and the weighted check character.
 */
package com.torvalio.zjprod.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号校验：出生日期和校验码
 */
public class IDcard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public boolean verify(String idcard) {
        if (idcard == null || !idcard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19900230 instead of rolling them over.
        format.setLenient(false);
        try {
            if (format.parse(idcard.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes the code table; remainder 2, for example, requires X in
        // either case.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }
}
