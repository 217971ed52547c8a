/*
 * Static helpers for the status bar. They make it transparent or dimmed black with content drawn
 * beneath, tint it with a darkened color, and switch its icon contrast. Two vendor UI versions are
 * detected from a system property or the build display string. The immersive and tint methods call
 * Window.setStatusBarColor, which exists only from API 21.
 */
package com.aldano.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 沉浸、着色、深色字体
 */
public class SystemBarHelper {

    /**
     * 沉浸式状态栏: 内容延伸到状态栏下, 状态栏透明
     */
    public static void immersiveStatusBar(Activity activity) {
        immersiveStatusBar(activity, 0f);
    }

    /**
     * @param alpha 状态栏黑色遮罩透明度 0-1
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because it overrides setStatusBarColor, and drawing
        // system bar backgrounds is required for the color to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // alpha 0.3 gives a black bar at 76 of 255 opacity, and 0 gives a fully transparent bar;
        // values outside 0 to 1 are not clamped.
        window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
    }

    /**
     * 状态栏着色, alpha 为叠加黑色的透明度
     */
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each RGB channel is scaled by 1 minus alpha while the color's own alpha is kept: red 255
        // with alpha 0.2 becomes 204.
        float keep = 1 - alpha;
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /**
     * 状态栏字体: true 深色, false 浅色
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // The light status bar flag needs API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            // LIGHT_STATUS_BAR draws dark icons and text for a light background.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        return PhoneUtil.getStatusHeight(context);
    }

    /**
     * MIUI V6 及以上: 读 ro.miui.ui.version.code
     */
    public static boolean isMIUI6Later() {
        try {
            // Any failure to read or parse the property yields false.
            return Integer.parseInt(getSystemProperty("ro.miui.ui.version.code")) >= 4;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme 4 及以上: 读版本显示名
     */
    public static boolean isFlyme4Later() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) {
            return false;
        }
        // The first run of digits in Build.DISPLAY is taken as the version, so a display ending in
        // 5.1.2 gives 5, compared against 4.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)").matcher(display);
        return m.find() && Integer.parseInt(m.group(1)) >= 4;
    }

    private static String getSystemProperty(String key) throws Exception {
        Class<?> clazz = Class.forName("android.os.SystemProperties");
        // Reflection into the hidden SystemProperties class; get is static, so the invoke target
        // is null.
        return (String) clazz.getMethod("get", String.class).invoke(null, key);
    }
}
