/*
 * Formats times in several shapes. Millisecond timestamps go through a given pattern, and second
 * counts become mm:ss or HH:mm:ss durations. Second timestamps become clock times, or a date that
 * shows the year only outside the current year, and dates become a weekday label. Calendar fields
 * and formatting use the device default time zone.
 */
package com.aldano.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * Indexed by DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间戳按指定格式输出
     */
    public static String getCustonFormatTime(long millis, String pattern) {
        // A fresh formatter per call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDateString(long millis, String pattern) {
        return getCustonFormatTime(millis, pattern);
    }

    /**
     * 秒数转时长: 不足一小时 mm:ss, 否则 HH:mm:ss
     */
    public static String secondToTime(long seconds) {
        long hour = seconds / 3600;
        // 3725 s gives hour 1, minute 2, second 5, shown as "01:02:05"; 125 s gives "02:05".
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 视频时长(秒), 如 125 显示 02:05
     */
    public static String formatDuration1(long seconds) {
        return secondToTime(seconds);
    }

    /**
     * 视频时长(毫秒)
     */
    public static String formatTime(int millis) {
        // Milliseconds are truncated to whole seconds, so 1999 counts as 1.
        return secondToTime(millis / 1000);
    }

    /**
     * 秒级时间戳显示为 HH:mm:ss (直播时钟、节目时间)
     */
    public static String formatMatchSchTimer(long seconds) {
        // Shows the time of day of the timestamp, not an elapsed duration.
        return getCustonFormatTime(seconds * 1000, "HH:mm:ss");
    }

    /**
     * 比赛开始时间(秒级时间戳)显示为 HH:mm
     */
    public static String formatMatchTimermatch(long seconds) {
        return getCustonFormatTime(seconds * 1000, "HH:mm");
    }

    /**
     * 发布时间(秒级时间戳): 今年内 MM-dd HH:mm, 否则 yyyy-MM-dd
     */
    public static String formatAnchorConverTime(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        // seconds * 1000 is done in long arithmetic, so it does not overflow int.
        time.setTimeInMillis(seconds * 1000);
        // Compares calendar years in the default time zone.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return getCustonFormatTime(seconds * 1000, "MM-dd HH:mm");
        }
        return getCustonFormatTime(seconds * 1000, "yyyy-MM-dd");
    }

    public static String getWeekOfDateString(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
