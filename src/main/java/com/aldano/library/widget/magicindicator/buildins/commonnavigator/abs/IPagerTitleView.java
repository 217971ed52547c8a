package com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航栏中的一个标题
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * 滑动中: 进入选中, enterPercent 0-1
     */
    void onEnter(int index, int totalCount, float enterPercent);

    /**
     * 滑动中: 离开选中, leavePercent 0-1
     */
    void onLeave(int index, int totalCount, float leavePercent);
}
