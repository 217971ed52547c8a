/*
 * A row of page titles with an indicator layered over it. setAdapter rebuilds both from a
 * CommonNavigatorAdapter: one title per index, equal widths in adjust mode and content widths
 * otherwise, then the indicator view. onPageSelected marks one title selected and all others
 * deselected and moves the indicator under it. onLayout re-sends the selection without animation
 * whenever the bounds change, so the indicator follows titles that have just been measured.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 一排标题加一个指示器；adjustMode 时标题平分宽度
 */
public class CommonNavigator extends FrameLayout {
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Read only inside setAdapter, so it must be set before the adapter to take effect.
     */
    private boolean mAdjustMode;
    /**
     * Kept across setAdapter so a rebuilt row shows the earlier selection.
     */
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mTitleContainer.removeAllViews();
        // The old indicator is removed before the new one is added, so only one sits over the
        // titles.
        if (mIndicator instanceof View) {
            removeView((View) mIndicator);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Title views must be both a View and an IPagerTitleView; onPageSelected casts each
            // child back.
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, lp);
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Re-applies the remembered selection with no animation; it is skipped when that index is
        // out of range for the new count.
        onPageSelected(mSelectedIndex, 0, null);
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public void onPageSelected(int position, long duration, TimeInterpolator interpolator) {
        // Out-of-range positions, and any call before an adapter is set, are ignored and leave the
        // previous selection.
        if (mAdapter == null || position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        mSelectedIndex = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(mTitleContainer.getChildAt(position), duration, interpolator);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Freshly added titles report zero size until laid out, so the indicator placed in
        // setAdapter gets its real position here.
        if (changed && mIndicator != null && mSelectedIndex < mTitleContainer.getChildCount()) {
            mIndicator.onPageSelected(mTitleContainer.getChildAt(mSelectedIndex), 0, null);
        }
    }
}
