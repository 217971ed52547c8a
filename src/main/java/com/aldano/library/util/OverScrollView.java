/*
 * ScrollView that lets content be pulled past its ends by a set vertical distance and passes the
 * vertical scroll offset to a listener on each change.
 */
package com.aldano.library.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可越界回弹的ScrollView, 并回调滚动距离
 */
public class OverScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;
    /**
     * Vertical overscroll limit in pixels; it stays 0, meaning no overscroll, until setOverY is
     * called.
     */
    private int overY;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 越界最大距离(dp)
     */
    public void setOverY(int overY) {
        // Converted once at set time; at density 2.0, setOverY(50) stores 100 px.
        this.overY = PhoneUtil.dip2px(getContext(), overY);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal one passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new vertical offset in pixels.
            onScrollListener.onScroll(t);
        }
    }
}
