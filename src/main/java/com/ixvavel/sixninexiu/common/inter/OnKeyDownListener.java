/*
 * Lets a component take key-down events, with their key code and KeyEvent, and return a boolean
 * result.
 */
package com.ixvavel.sixninexiu.common.inter;

import android.view.KeyEvent;

/**
 * 键盘事件。
 */
public interface OnKeyDownListener {
    public boolean onKeyDown(int keyCode, KeyEvent event);
}
