/*
 * Forwards a page selection to a MagicIndicator together with an animation length and
 * interpolator, 150 ms and linear unless changed, so its navigator moves the indicator to the
 * chosen title. Changed settings apply from the next call.
 */
package com.ixvavel.sixninexiu.view.magicindicator;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 页面切换时让指示器跟随，按给定的时长和插值器移动
 */
public class FragmentContainerHelper {
    private MagicIndicator mMagicIndicator;
    private long mDuration = 150;
    private TimeInterpolator mInterpolator = new LinearInterpolator();

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void handlePageSelected(int selectedIndex) {
        mMagicIndicator.onPageSelected(selectedIndex, mDuration, mInterpolator);
    }
}
