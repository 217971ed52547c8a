/*
 * Throttles repeated actions with two independent static timestamps: a tap within 500 ms, or a
 * chat send within 300 ms, of the last accepted one counts as too fast.
 */
package com.aldano.library.util;

//判断用户点击时间工具类
public class ClickUtil{
    private static long lastClickTime = 0;
    private static long lastChatSendTime = 0;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected taps leave lastClickTime unchanged, so the window runs from the last accepted
        // tap.
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastChatSend() {
        long time = System.currentTimeMillis();
        long timeD = time - lastChatSendTime;
        if ( 0 < timeD && timeD < 300) {
            return true;
        }
        lastChatSendTime = time;
        return false;
    }
}
