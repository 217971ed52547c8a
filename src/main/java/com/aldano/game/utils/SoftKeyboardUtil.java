/*
 * Shows, hides or toggles the soft keyboard through the input method service obtained from the
 * application context in GameEnvironment.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.aldano.game.GameEnvironment;

public class SoftKeyboardUtil {
    /**
     * A null view is ignored. The request is implicit, so it can be declined.
     */
    public static void showSoftKeyboard(final View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) GameEnvironment.application
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hiding works through the view's window token, so the view needs to be attached to a window.
     */
    public static void hideSoftKeyboard(final View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) GameEnvironment.application
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Needs no view. HIDE_NOT_ALWAYS is passed as the hide flag.
     */
    public static void toogleSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) GameEnvironment.application
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
