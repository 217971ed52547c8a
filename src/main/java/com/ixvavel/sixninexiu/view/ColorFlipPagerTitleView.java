package com.ixvavel.sixninexiu.view;

import android.content.Context;

import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时换成选中色、离开时换回普通色的标题
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }
}
