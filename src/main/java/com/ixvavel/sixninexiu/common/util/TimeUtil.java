/*
 * Turns second-based Unix timestamps and durations into Chinese relative-time phrases, and turns
 * millisecond times into formatted date strings. The relative methods subtract the timestamp from
 * the current time in seconds, then walk a descending ladder of thresholds and take the first one
 * the gap strictly exceeds. getDescriptionTimeFromTimestamp2 multiplies by 1000 before calling the
 * formatting helpers. Those helpers expect milliseconds, build a new SimpleDateFormat on each call
 * and use the default time zone.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * All interval constants are in seconds; MONTH is fixed at 30 days and YEAR at 365 days.
     */
    private static final int MINUTE = 60;// 1分钟
    private static final int TEN_MINUTE = 600;// 10分钟
    private static final int FIVE_MINUTE = 300;// 5分钟
    private static final int TWENTY_MINUTE = 1200;// 20分钟
    private static final int HALF_HOUR = 30 * 60;// 半小时
    private static final int HOUR = 60 * 60;// 1小时
    private static final int DAY = 24 * 60 * 60;//1天
    private static final int TWO_DAY = 24 * 60 * 60 *2;//2天

    private static final int MONTH = 60 * 60 * 24 * 30;//月
    private static final int YEAR = 60 * 60 * 24 * 365;//年
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy年MM月dd日  HH:mm";//年 月 日  时 分

    /**
     * 根据时间戳获取描述性时间，如3分钟前，1天前
     *
     * @param timestamp 时间戳 单位为 秒
     * @return 时间
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long currentTime = System.currentTimeMillis() / 1000;
        // A future timestamp gives a negative gap and falls through to "刚刚".
        long timeGap = currentTime - timestamp;// 与现在时间相差多少秒
        System.out.println("timeGap: " + timeGap);
        // Integer division truncates, so a gap of 7,199 s gives "1小时前". Because each test is
        // strict, a gap of exactly 60 s still gives "刚刚".
        if (timeGap > YEAR) {
            return timeGap / YEAR + "年前";
        } else if (timeGap > MONTH) {
            return timeGap / MONTH + "个月前";
        } else if (timeGap > DAY) {// 1天以上
            return timeGap / DAY + "天前";
        } else if (timeGap > HOUR) {// 1小时-24小时
            return timeGap / HOUR + "小时前";
        } else if (timeGap > MINUTE) {// 1分钟-59分钟
            return timeGap / MINUTE + "分钟前";
        } else {// 1秒钟-59秒钟
            return "刚刚";
        }
    }

    public static String getDescriptionTimeFromTimestamp2(long timestamp) {
        long currentTime = System.currentTimeMillis() / 1000;
        long timeGap = currentTime - timestamp;// 与现在时间相差多少秒
        String timeStr = "";
        // Gaps over 365 days show the full year, and gaps over two days show month and day. The
        // band between one and two days is split at yesterday's midnight below.
        if (timeGap > YEAR) {
            timeStr = getGreaterThanOneYearTime(timestamp * 1000);
        } else if (timeGap > TWO_DAY) {
            timeStr = getOneYearTime(timestamp * 1000);
        } else if (timeGap > DAY) {
            // If the gap exceeds the current local time of day plus 24 hours, the time falls
            // before yesterday's midnight. At 10:00, a 40 h gap shows a date and a 30 h gap shows
            // "昨天".
            if(timeGap > (getCurrentHours(currentTime * 1000)+24) * HOUR + new Date(currentTime * 1000).getMinutes() * MINUTE + new Date(currentTime * 1000).getSeconds()){ //早于昨天零点，那肯定是两天以上了
                timeStr = getOneYearTime(timestamp * 1000);
            }else{
                timeStr = "昨天 " + getLessThanTwoDayTime(timestamp * 1000);
            }
        } else if (timeGap > HOUR) {// 1小时-24小时
            // DateUtils.isToday checks the local calendar day, so a 3-hour gap read at 01:00 lands
            // on the previous day and shows "昨天".
            if(DateUtils.isToday(timestamp * 1000)){
                timeStr = "今天 " + getLessThanTwoDayTime(timestamp * 1000);
            }else{
                timeStr = "昨天 " + getLessThanTwoDayTime(timestamp * 1000);
            }
        } else if (timeGap > HALF_HOUR) {
            timeStr = "1小时前";
        } else if (timeGap > TWENTY_MINUTE) {
            timeStr = "半小时前";
        } else if (timeGap > TEN_MINUTE) {
            timeStr = "20分钟前";
        } else if (timeGap > FIVE_MINUTE) {
            timeStr = "10分钟前";
        } else if (timeGap > MINUTE) {
            timeStr = "5分钟前";
        } else {
            timeStr = "刚刚";
        }
        return timeStr;
    }

    /**
     * timeGap is a duration in seconds, truncated to whole hours or minutes. For example, 13,800 s
     * gives "3小时", and anything up to 60 s, including zero or negative values, gives "1分钟".
     */
    public static String getAnchorPlayTime(long timeGap) {
        if (timeGap > HOUR) {
            return timeGap / HOUR + "小时";
        } else if (timeGap > MINUTE) {
            return timeGap / MINUTE + "分钟";
        } else {
            return "1分钟";
        }
    }

    /**
     * 返回值的为几年几月几日 几时几分
     */
    public static String getTime(long timesmap) {
        // Expects milliseconds and formats in the default time zone.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timesmap));
    }

    /**
     *  返回值的为 时间几时几分
     */
    public static String getLessThanTwoDayTime(long timesmap) {
        return new SimpleDateFormat("HH:mm").format(new Date(timesmap));
    }

    /**
     *  返回值的为 时间几月几日 几时几分
     */
    public static String getOneYearTime(long timesmap) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(timesmap));
    }

    /**
     * 返回值的为 时间几年几月几日 几时几分
     */
    public static String getGreaterThanOneYearTime(long timesmap) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timesmap));
    }

    /**
     * 获得小时（参数单位为毫秒）
     */
    @SuppressWarnings("deprecation")
    public static int getCurrentHours(long timesmap) {
        // Returns the local hour of day, 0–23, which getDescriptionTimeFromTimestamp2 uses to
        // locate yesterday's midnight.
        return new Date(timesmap).getHours();
    }

}
