package com.obraren.callshow.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the device's time zone.
 */
public class DateTimeUtils {

    public enum FormatTimeType {
        yyyyMMddHHmmss_en("yyyy-MM-dd HH:mm:ss"),
        yyyyMMddHHmm_en("yyyy-MM-dd HH:mm"),
        yyyyMMdd_en("yyyy-MM-dd"),
        yyyyMMddHHmmss_cn("yyyy年MM月dd日 HH:mm:ss"),
        yyyyMMdd_cn("yyyy年MM月dd日");

        private final String pattern;

        FormatTimeType(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * Midnight at the start of the given day; month is 1 to 12.
     */
    public static long getTimeInMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public static String formatTime(long timeMillis, FormatTimeType type) {
        return new SimpleDateFormat(type.getPattern(), Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * True when the time falls on today's date.
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
