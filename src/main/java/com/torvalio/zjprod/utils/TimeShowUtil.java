/*
 * Turns a past time in seconds into a relative label: just now, then minutes, hours, or days below
 * 30, and after that the date.
 */
package com.torvalio.zjprod.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 友好时间显示，时间为秒级时间戳
 */
public class TimeShowUtil {

    public static String friendly_time(long time) {
        // A time 7200 seconds ago gives 2小时前; a future time makes this negative and shows 刚刚.
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 86400 * 30) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
