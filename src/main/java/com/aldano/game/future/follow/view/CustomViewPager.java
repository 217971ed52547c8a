/*
 * A ViewPager whose canScrollHorizontally always returns false, so any code asking whether it can
 * scroll sideways treats it as unable to scroll in either direction.
 */
package com.aldano.game.future.follow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

    private boolean scanScroll = false;

    public void setScanScroll(boolean canScan) {
        scanScroll = canScan;
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 始终报告无法水平滚动
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
