/*
 * Formats a count of seconds as zero-padded mm:ss or hh:mm:ss, writing the tens digit and the
 * units digit of each field separately.
 */
package com.obraren.callshow.util;

/**
 * 时间格式化
 */
public class TimeFormatter {
    /**
     * 将秒格式化为分:秒
     */
    public static String formatMinutesSeconds(long timeInSeconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        String minutes = String.valueOf(timeInSeconds / 60L / 10) + String.valueOf(timeInSeconds / 60L % 10);
        String seconds = String.valueOf(timeInSeconds % 60L / 10) + String.valueOf(timeInSeconds % 60L % 10);
        return minutes + ":" + seconds;
    }

    /**
     * 将秒格式化为时:分:秒
     */
    public static String formatHoursMinutesSeconds(long timeInSeconds) {
        // 3725 seconds gives "01:02:05", with minutes taken modulo 60.
        String hours = String.valueOf(timeInSeconds / 3600 / 10) + String.valueOf(timeInSeconds / 3600 % 10);
        String minutes = String.valueOf((timeInSeconds / 60) % 60 / 10) + String.valueOf((timeInSeconds / 60) %60 % 10);
        String seconds = String.valueOf(timeInSeconds % 60L / 10) + String.valueOf(timeInSeconds % 60L % 10);
        return hours + ":" + minutes + ":" + seconds;
    }
}
