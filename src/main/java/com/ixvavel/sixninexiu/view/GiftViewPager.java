/*
 * Gates a ViewPager's swiping on the static flag enableda, which is shared by all GiftViewPager
 * instances and is separate from the flag in CustomViewPager2. The first ACTION_MOVE of a gesture
 * clears the flag within 50 px of either screen edge, and while it is clear, intercept and touch
 * handling both return false. Each ACTION_UP moves to page 1 and sets the flag again after 500 ms.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvavel.sixninexiu.application.NsApp;

public class GiftViewPager extends ViewPager {
    public static boolean enableda = true;
    int isTouchEvent = 1;
    int screenWidth;

    public GiftViewPager(Context paramContext) {
        super(paramContext);
        // screenWidth holds the screen width, so the right-hand band is measured from that value.
        this.screenWidth = NsApp.getScreenWidth(NsApp.applicationContext);
    }

    public GiftViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // Both constructors read the width, so the view gets it whether it is made in code or
        // inflated.
        this.screenWidth = NsApp.getScreenWidth(NsApp.applicationContext);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        if (enableda) {
            return super.onInterceptTouchEvent(paramMotionEvent);
        } else {
            // Not intercepting leaves the gesture with the child views while the flag is clear.
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_UP:
                this.isTouchEvent = 1;
                // Runs on every release whatever the page, so a pager left on page 3 goes back to
                // page 1; a Handler on the current thread then restores the flag.
                setCurrentItem(1);
                (new Handler()).postDelayed(new Runnable() {

                    public void run() {
                        GiftViewPager.enableda = true;
                    }

                }, 500L);
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.isTouchEvent == 1) {
                    // Counting to 2 limits the edge check to the first move, until ACTION_UP
                    // resets the counter.
                    this.isTouchEvent = 1 + this.isTouchEvent;
                    // 靠近边缘时禁止滑动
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
