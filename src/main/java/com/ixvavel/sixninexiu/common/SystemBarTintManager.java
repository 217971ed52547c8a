/*
 * Colors the status bar of one Activity, but only after tinting has been switched on and only on
 * API 21 or later.
 */
package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        // Before setStatusBarTintEnabled(true) is called, or on older systems, this call is
        // silently ignored, so the order of the two calls matters.
        if (mStatusBarTintEnabled && Build.VERSION.SDK_INT >= 21) {
            Window window = mActivity.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, which is why this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mActivity.getResources().getColor(res));
        }
    }
}
