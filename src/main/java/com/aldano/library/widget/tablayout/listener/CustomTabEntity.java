package com.aldano.library.widget.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * A tab's title plus the drawable ids shown when selected and when unselected.
 */
public interface CustomTabEntity {

    /**
     * 获取当前tab的标题
     * @return 当前tab的标题
     */
    String getTabTitle();

    /**
     * 获取当前tab被选中时的icon
     * @return 当前tab被选中时的icon
     */
    @DrawableRes int getTabSelectedIcon();

    /**
     * 获取当前tab未被选中时的Icon
     * @return 当前tab未被选中时的Icon
     */
    @DrawableRes int getTabUnselectedIcon();
}
