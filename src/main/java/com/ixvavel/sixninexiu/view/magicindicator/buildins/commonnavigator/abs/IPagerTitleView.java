/*
 * Lets a navigator title change its look when selected or deselected.
 */
package com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
