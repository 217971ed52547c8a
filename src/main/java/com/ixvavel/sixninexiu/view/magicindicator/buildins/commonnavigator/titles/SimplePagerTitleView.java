/*
 * A centred single-line title whose text color switches between a selected and a normal color as
 * CommonNavigator selects pages; the index and count are not used.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 选中与未选中用两种颜色的标题
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        // Applied at once so the title shows the normal color before the first selection;
        // setSelectedColor has no such immediate effect.
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }
}
