/*
 * Static logging front for android.util.Log that stays silent until init(true) is called. The
 * debug flag is shared by every caller in the process. Each level has a form using the default tag
 * and a tagged form, and messages go through String.valueOf, so a null message prints as "null".
 */
package com.aldano.library.log;

import android.util.Log;

/**
 * 日志工具: init(true) 后才输出
 */
public class DLOG {

    private static final String TAG = "DLOG";
    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void a(Object msg) {
        a(TAG, msg);
    }

    public static void a(String tag, Object msg) {
        // Logs at ASSERT priority, the highest Log level.
        if (debug) Log.println(Log.ASSERT, tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    public static void i() {
        // Logs an empty line under the default tag.
        i(TAG, "");
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void v(Object msg) {
        v(TAG, msg);
    }

    public static void v(String tag, Object msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    /**
     * Same as d with the default tag.
     */
    public static void log(Object msg) {
        d(TAG, msg);
    }

    /**
     * 格式化输出json
     */
    public static void json(String tag, String json) {
        if (!debug) return;
        try {
            // Trimming lets leading whitespace before a bracket still pick the array branch; any
            // parse failure falls to the catch, which logs the input unchanged.
            String text = json.trim();
            if (text.startsWith("[")) {
                // toString(2) indents each nesting level by two spaces.
                text = new org.json.JSONArray(text).toString(2);
            } else {
                text = new org.json.JSONObject(text).toString(2);
            }
            Log.d(tag, text);
        } catch (Exception e) {
            Log.d(tag, json);
        }
    }
}
