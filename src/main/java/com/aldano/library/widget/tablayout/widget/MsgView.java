/*
 * Badge TextView with centered white text on a red rounded background whose corner radius is reset
 * to half the height on each layout; a 20px-tall badge gets radius 10.
 */
package com.aldano.library.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标: 红底白字, 圆角为高度一半
 */
public class MsgView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Adds a white border of the given pixel width to the same background drawable.
        mBackground.setStroke(strokeWidth, Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBackground.setCornerRadius(getHeight() / 2f);
    }
}
