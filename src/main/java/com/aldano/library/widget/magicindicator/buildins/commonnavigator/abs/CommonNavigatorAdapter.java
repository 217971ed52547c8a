package com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 提供标题和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
