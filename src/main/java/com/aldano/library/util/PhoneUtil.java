/*
 * Converts dp to pixels with rounding and reads the status bar height from the system dimension
 * resource.
 */
package com.aldano.library.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class PhoneUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPixel(float dip, Context context) {
        return dip2px(context, dip);
    }

    /**
     * 状态栏高度, 取不到时为0
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the resource is not found, hence the check below.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
