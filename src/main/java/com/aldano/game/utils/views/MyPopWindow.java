package com.aldano.game.utils.views;

import android.app.Activity;
import android.view.View;

/**
 * The SDK's MyPopWindow (dims the screen while shown), under this package.
 */
public class MyPopWindow extends com.ixvavel.sixninexiu.view.MyPopWindow {

    public MyPopWindow(View contentView, int width, int height, boolean focusable, Activity activity) {
        super(contentView, width, height, focusable, activity);
    }
}
