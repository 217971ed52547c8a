/*
 * A ProgressBar that replaces any indeterminate drawable passed to setIndeterminateDrawable with
 * the app's centered loading animation.
 */
package com.aldano.game.utils.views.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.aldano.esports.R;

public class MyProgressBar extends ProgressBar {


    /**
     * Context the view was created with.
     */
    Context context;
    public MyProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    // Ignores the given drawable and always uses the app's loading animation.
    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // Context.getDrawable needs API level 21, and each call loads the animation again instead
        // of keeping the argument.
        super.setIndeterminateDrawable(getContext().getDrawable(R.drawable.loading_anim_center));

    }
}
