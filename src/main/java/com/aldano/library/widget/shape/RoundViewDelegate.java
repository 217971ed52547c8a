/*
 * Builds one GradientDrawable with a fill color, a stroke of about 1dp and a half-height radius,
 * and sets it as the view's background, but only after one of the color setters has been called.
 */
package com.aldano.library.widget.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角背景: 底色、描边, 圆角为高度一半; 设置过颜色后才替换原背景
 */
public class RoundViewDelegate {

    private final View mView;
    private final GradientDrawable mBackground = new GradientDrawable();
    private int mBackgroundColor;
    private int mStrokeColor;
    private final int mStrokeWidth;
    private boolean mUsed;

    public RoundViewDelegate(View view) {
        mView = view;
        // About 1dp rounded to the nearest px: density 2.75 gives (int) 3.25 = 3.
        mStrokeWidth = (int) (view.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mUsed = true;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        mUsed = true;
        setBgSelector();
    }

    public void setBgSelector() {
        if (!mUsed) {
            return;
        }
        mBackground.setColor(mBackgroundColor);
        // Uses the current height, which is 0 before layout; RoundTextView calls this again after
        // layout so the radius is corrected.
        mBackground.setCornerRadius(mView.getHeight() / 2f);
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        mView.setBackground(mBackground);
    }
}
