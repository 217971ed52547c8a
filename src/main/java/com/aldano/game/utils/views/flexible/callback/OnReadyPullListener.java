package com.aldano.game.utils.views.flexible.callback;

/**
 * 是否可以开始下拉放大头部
 */
public interface OnReadyPullListener {
    boolean isReady();
}
