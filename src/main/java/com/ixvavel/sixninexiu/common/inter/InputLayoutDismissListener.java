/*
 * Callback told when an input layout closes and when the keyboard shows or hides.
 */
package com.ixvavel.sixninexiu.common.inter;

public interface InputLayoutDismissListener {
    public void onInputLayoutDismiss();

    public void onKeyboardShowing(boolean isShowing);
}
