/*
 * Pull-to-refresh container whose header is a centered text label, and the base layout's pull,
 * refresh-start and reset hooks switch that label between the "pull to refresh", "release to
 * refresh" and "refreshing" prompts.
 */
package com.aldano.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带文字头部的下拉刷新
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mTitleView;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        // Sixteen dp is converted to pixels and truncated, so at density 2.0 the label gets 32px
        // above and below; this padding also sets the header's measured height, which the base
        // class uses as the refresh height.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(0, padding, 0, padding);
        mTitleView.setText("下拉刷新");
        setHeaderView(mTitleView);
    }

    @Override
    protected void onUIPull(boolean overRefreshHeight) {
        // Called on every drag move, so the label flips back to the pull prompt as soon as the
        // offset drops below the refresh height.
        mTitleView.setText(overRefreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    protected void onUIRefreshBegin() {
        mTitleView.setText("正在刷新...");
    }

    @Override
    protected void onUIReset() {
        mTitleView.setText("下拉刷新");
    }
}
