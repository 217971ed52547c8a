/*
 * Static helpers that convert between dp and pixels with the current display density, read the
 * screen width and the package's versionCode, and look up a channel name through ChannelUtil.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

import com.aldano.library.util.ChannelUtil;

/**
 * 屏幕尺寸换算、版本号与渠道
 */
public class DeviceUtil {

    public static int dipToPixel(float dip, Context context) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pixelToDip(int pixel, Context context) {
        // Same rounding in the other direction: 28 px at density 2.75 is about 10.18 + 0.5, so 10
        // dp.
        return (int) (pixel / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2px(Resources resources, float dp) {
        // Unlike dipToPixel, this keeps the unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 渠道名，取不到时为 defaultChannel
     */
    public static String getChannelName(Context context, String defaultChannel) {
        return ChannelUtil.getChannelName(context, defaultChannel);
    }
}
