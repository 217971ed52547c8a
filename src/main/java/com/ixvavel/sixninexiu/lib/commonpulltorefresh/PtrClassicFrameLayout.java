/*
 * Pull-to-refresh container whose header is a centered TextView. The base class calls its two
 * hooks while the content is pulled and when a refresh starts or ends, and each hook only swaps
 * the header text.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带文字头部的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Converts 16dp of vertical padding to pixels, e.g. 32px at density 2. Together with the
        // text, this sets the header's measured height, which the base class uses for its pull
        // threshold.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, padding, 0, padding);
        mHeader.setText("下拉刷新");
        // setHeaderView adds the header as child 0 and keeps it hidden until the content is pulled
        // down.
        setHeaderView(mHeader);
    }

    @Override
    protected void onPullChanged(boolean overThreshold) {
        mHeader.setText(overThreshold ? "释放刷新" : "下拉刷新");
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        mHeader.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
