/*
 * ScrollView that passes every scroll position change on to one optional listener, so callers can
 * react to the current offsets.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class NSScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: setting another replaces it, and setting null turns forwarding
     * off.
     */
    private OnScrollListener mOnScrollListener;

    public NSScrollView(Context context) {
        super(context);
    }

    public NSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is finished before the listener
        // sees the values; t is the new vertical offset and oldt the previous one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
