/*
 * Lets a ViewPager swipe only while the static flag enableda, shared by every instance of this
 * class, is set. The first ACTION_MOVE of a gesture clears it when the touch is within 50 px of
 * either screen edge, and while it is cleared, both intercept and touch handling return false.
 * Each ACTION_UP jumps to page 1 and sets the flag again 500 ms later.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvavel.sixninexiu.application.NsApp;

public class CustomViewPager2 extends ViewPager {

    public static boolean enableda = true;
    int isTouchEvent = 1;
    /**
     * Read once, when the view is built, from the application context.
     */
    int screenWidth = NsApp.getScreenWidth(NsApp.applicationContext);

    public CustomViewPager2(Context paramContext) {
        super(paramContext);
    }

    public CustomViewPager2(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        if (enableda) {
            return super.onInterceptTouchEvent(paramMotionEvent);
        } else {
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_UP:
                this.isTouchEvent = 1;
                setCurrentItem(1);
                (new Handler()).postDelayed(new Runnable() {

                    public void run() {
                        CustomViewPager2.enableda = true;
                    }

                }, 500L);
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.isTouchEvent == 1) {
                    // Raising the counter to 2 means only the first move of a gesture is checked,
                    // until ACTION_UP sets it back to 1; on a 1080 px screen, x must lie strictly
                    // between 50 and 1030.
                    this.isTouchEvent = 1 + this.isTouchEvent;
                    // 靠近屏幕左右边缘时禁止滑动
                    if ((paramMotionEvent.getX() < screenWidth - 50)
                            && (paramMotionEvent.getX() > 50f)) {
                        enableda = true;
                    } else {
                        enableda = false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
        }
        if (enableda) {
            return super.onTouchEvent(paramMotionEvent);
        } else {
            return false;
        }
    }
}
