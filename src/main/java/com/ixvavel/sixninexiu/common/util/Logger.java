/*
 * Gates each android.util.Log call behind one global threshold, so a message is logged only when
 * LOG_LEVEL is greater than the value of its level.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Log;

public class Logger {

    /**
     * 日志输出阈值，大于某级别的值时输出该级别日志
     */
    public static int LOG_LEVEL = 6;

    /**
     * 各日志级别
     */
    public static int VERBOSE = 5;
    public static int DEBUG = 4;
    public static int INFO = 3;
    public static int WARN = 2;
    public static int ERROR = 1;

    public static void v(String tag, String msg) {
        // With LOG_LEVEL at 6 every level logs. At 3 only w (3 > 2) and e (3 > 1) log, and at 1
        // nothing logs.
        if (LOG_LEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

}
