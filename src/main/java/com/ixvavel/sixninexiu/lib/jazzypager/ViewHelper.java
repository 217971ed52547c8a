/*
 * Sets a view's opacity directly through View.setAlpha.
 */
package com.ixvavel.sixninexiu.lib.jazzypager;

import android.view.View;

/**
 * View 属性的设置
 */
public class ViewHelper {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
