/*
 * Tests whether a touch event's raw screen coordinates fall inside a view's on-screen bounds,
 * edges included.
 */
package com.aldano.library.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸点是否落在控件内
 */
public class ViewUtil {

    public static boolean isInsideView(MotionEvent event, View view) {
        if (view == null) {
            // A null view never contains the touch.
            return false;
        }
        int[] location = new int[2];
        // Screen coordinates match getRawX and getRawY, so a view nested at any depth compares
        // correctly.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
