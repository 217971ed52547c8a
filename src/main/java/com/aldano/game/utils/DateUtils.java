/*
 * Converts between yyyy-MM-dd strings and epoch time in the default time zone, building a new
 * SimpleDateFormat on each call so no formatter is shared between threads.
 */
package com.aldano.game.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳转换（yyyy-MM-dd）
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * "2000-1-5" 形式的日期转毫秒，解析失败为 0
     */
    public static long dateToMill(String date) {
        try {
            // Result is local midnight of that day.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 秒级时间戳转 yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        // Seconds are scaled to milliseconds as a long; 86400 gives 1970-01-02 in a UTC+8 zone.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
