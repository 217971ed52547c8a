/*
 * Converts dp to pixels with the screen density, rounding to nearest; 10 dp at density 2.75 gives
 * 28.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
