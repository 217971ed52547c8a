/*
 * Contract for the indicator a CommonNavigator moves under its selected title; it passes duration
 * 0 and a null interpolator when no animation is wanted.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs;

import android.animation.TimeInterpolator;
import android.view.View;

public interface IPagerIndicator {

    /**
     * 移到选中的标题下方
     */
    void onPageSelected(View selectedTitle, long duration, TimeInterpolator interpolator);
}
