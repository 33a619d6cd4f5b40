/*
 * Holds the preference key under which the user JSON is kept.
 */
package com.torvalio.zjprod.utils;

/**
 * 常量
 */

public class TagParams {


    public static final String TAG_USER_INFORMATION = "userInformation";

}
