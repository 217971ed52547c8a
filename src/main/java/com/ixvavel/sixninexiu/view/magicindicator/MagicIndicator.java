/*
 * A frame that hosts one CommonNavigator filling it and passes page selection through to it. Until
 * setNavigator is called, onPageSelected does nothing.
 */
package com.ixvavel.sixninexiu.view.magicindicator;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 指示器容器，显示一个 CommonNavigator
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
        // Clears old children so only the newest navigator is shown and notified.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position, long duration, TimeInterpolator interpolator) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position, duration, interpolator);
        }
    }
}
