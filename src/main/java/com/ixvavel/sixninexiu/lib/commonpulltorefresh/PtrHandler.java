/*
 * Callback pair used by PtrFrameLayout: one decides whether a downward drag may start a pull, and
 * the other begins the refresh.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.view.View;

public interface PtrHandler {

    /**
     * 当前能否下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新，完成后调用 frame.refreshComplete()
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
