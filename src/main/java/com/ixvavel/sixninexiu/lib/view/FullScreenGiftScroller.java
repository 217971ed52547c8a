/*
 * Horizontal scroller that, on every scroll change, tells its listener whether the view is at the
 * left end, at the right end, or between them; the same callback can fire many times in a row.
 */
package com.ixvavel.sixninexiu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 全屏礼物面板的横向滚动，滚到两端或中间时通知监听者
 */
public class FullScreenGiftScroller extends HorizontalScrollView {

    public interface onBorderListenner {
        void onLeftBorder();

        void onRightBorder();

        void onNormal();
    }

    private onBorderListenner mListenner;

    public FullScreenGiftScroller(Context context) {
        super(context);
    }

    public FullScreenGiftScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenGiftScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListenner(onBorderListenner listenner) {
        mListenner = listenner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The ends are judged against the first child, so nothing is reported when there is no
        // child.
        if (mListenner == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // The left end is checked first, so when the child fits within the view both ends hold and
        // only onLeftBorder fires.
        if (l <= 0) {
            mListenner.onLeftBorder();
        } else if (l + getWidth() >= child.getWidth()) {
            mListenner.onRightBorder();
        } else {
            mListenner.onNormal();
        }
    }
}
