package com.aldano.library.widget.magicindicator.text;

import android.content.Context;

import com.aldano.library.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 滑动时缩放的标题: 选中为原大小, 未选中缩到 minScale
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * @param padding 左右内边距(dp)
     */
    public ScaleTransitionPagerTitleView(Context context, int padding) {
        super(context);
        int px = (int) (padding * context.getResources().getDisplayMetrics().density);
        setPadding(px, 0, px, 0);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    private void scale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        scale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        scale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        scale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        scale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }
}
