/*
 * Static helpers for blank checks, compact counts and thousands separators. Compact counts use
 * 10,000 and 100,000,000 units, or thousand and ten-thousand units, with one truncated decimal. A
 * width measure counts non-ASCII chars as two. The String overloads parse first and, for
 * non-numeric input, return it unchanged, or "0" when empty.
 */
package com.aldano.library.util;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串与数量格式化
 */
public class StringUtil {

    /** 手机号: 1开头11位数字 */
    public static final String ZHENGZE_PHONE = "^1\\d{10}$";
    /** 密码: 6-16位字母或数字 */
    public static final String ZHENGZE_PASSWORD = "^[A-Za-z0-9]{6,16}$";

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 万以上显示 x.x万, 亿以上 x.x亿
     */
    public static String formatNumber(Context context, long number) {
        if (number >= 100000000L) {
            // Example: 123456789 becomes 1.23456789, shown as 1.2 with the hundred-million suffix.
            return oneDecimal(number / 100000000d) + "亿";
        }
        if (number >= 10000L) {
            // 15990 becomes 1.599, truncated to 1.5 and never rounded up; 20000 becomes 2.0, shown
            // as "2".
            return oneDecimal(number / 10000d) + "万";
        }
        // Negative numbers fall below both thresholds and are returned as they are.
        return String.valueOf(number);
    }

    public static String formatNumber(Context context, String number) {
        try {
            return formatNumber(context, Long.parseLong(number));
        } catch (Exception e) {
            // Non-numeric text such as "abc" is returned unchanged; null or "" gives "0".
            return TextUtils.isEmpty(number) ? "0" : number;
        }
    }

    /**
     * 万以上显示整数万, 如 12345 显示 1万
     */
    public static String formatNumber0(Context context, long number) {
        if (number >= 10000L) {
            // Integer division truncates, so 19999 shows as 1 with the suffix.
            return number / 10000 + "万";
        }
        return String.valueOf(number);
    }

    public static String formatNumber0(Context context, String number) {
        try {
            return formatNumber0(context, Long.parseLong(number));
        } catch (Exception e) {
            return TextUtils.isEmpty(number) ? "0" : number;
        }
    }

    /**
     * 万以上显示 x.xw
     */
    public static String formatCount(long count) {
        if (count >= 10000L) {
            return oneDecimal(count / 10000d) + "w";
        }
        // Negative counts show as 0.
        return String.valueOf(count < 0 ? 0 : count);
    }

    /**
     * 千以上显示 x.xk, 万以上 x.xw
     */
    public static String formatCountPay(long count) {
        if (count >= 10000L) {
            return oneDecimal(count / 10000d) + "w";
        }
        if (count >= 1000L) {
            // 1999 becomes 1.999, shown as 1.9k.
            return oneDecimal(count / 1000d) + "k";
        }
        return String.valueOf(count < 0 ? 0 : count);
    }

    /**
     * 金额: 千分位分隔, 如 1234567 显示 1,234,567
     */
    public static String getMoney(long money) {
        // The separator follows the default locale.
        return String.format("%,d", money);
    }

    /**
     * 字节长度: 汉字等非ASCII字符算2个
     */
    public static int getTotalBytes(String str) {
        if (str == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 units, so a character stored as a surrogate pair counts as 4.
            total += str.charAt(i) < 128 ? 1 : 2;
        }
        return total;
    }

    private static String oneDecimal(double value) {
        // ROUND_DOWN truncates toward zero; a trailing ".0" is cut so whole values show without a
        // decimal.
        String text = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
