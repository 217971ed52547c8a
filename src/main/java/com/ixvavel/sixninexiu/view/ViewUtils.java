/*
 * Hides a view with GONE and does nothing when given null.
 */
package com.ixvavel.sixninexiu.view;

import android.view.View;

public class ViewUtils {

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
