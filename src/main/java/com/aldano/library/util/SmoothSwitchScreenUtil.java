/*
 * Adds window flags that lay the activity out over the whole screen regardless of the status bar,
 * so toggling fullscreen does not shift the content.
 */
package com.aldano.library.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 全屏与非全屏切换时不跳动: 在 setContentView 前调用
 */
public class SmoothSwitchScreenUtil {

    public static void smoothSwitchScreen(Activity activity) {
        // addFlags keeps any flags already set on the window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
