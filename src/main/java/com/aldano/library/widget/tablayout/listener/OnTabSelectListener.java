package com.aldano.library.widget.tablayout.listener;

/**
 * Gets the tab index on first selection and again on repeat clicks.
 */
public interface OnTabSelectListener {

    /**
     * tab 被选中时触发
     * @param position 被选中tab的索引
     */
    void onTabSelect(int position);

    /**
     * tab 被重新点击触发
     * @param position 重新点击触发tab的索引
     */
    void onTabReselect(int position);
}
