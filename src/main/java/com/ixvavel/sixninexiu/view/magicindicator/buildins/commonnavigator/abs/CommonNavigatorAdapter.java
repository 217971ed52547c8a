/*
 * Supplies the navigator with its title count, a title view for each index and the indicator;
 * setAdapter reads all of them to build the row.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
