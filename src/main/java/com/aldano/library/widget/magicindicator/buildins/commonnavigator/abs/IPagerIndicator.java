package com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 导航栏指示器, 跟随页面滑动
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 标题摆放好后传入全部标题View
     */
    void onTitleViewsProvide(List<View> titleViews);
}
