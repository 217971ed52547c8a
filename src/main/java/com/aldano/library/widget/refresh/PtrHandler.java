package com.aldano.library.widget.refresh;

import android.view.View;

/**
 * 下拉刷新回调
 */
public interface PtrHandler {

    /**
     * 当前能否开始下拉刷新
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
