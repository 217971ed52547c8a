/*
 * Gives a LinearLayout press feedback: touch-down shrinks it to 90% on both axes, and lift-up or
 * cancel restores full size. Only a lift-up, not a cancel, reports a click to the listener set
 * through setOnLayoutClickListener, and it passes this layout as the clicked view.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 按下时缩小、抬起时恢复的布局；点击交给 OnLayoutClickListener
 */
public class ScaleLinearLayout extends LinearLayout {
    /**
     * Null until set; onTouchEvent checks for null before calling it.
     */
    private OnLayoutClickListener mOnLayoutClickListener;

    public interface OnLayoutClickListener {
        void onLayoutClick(View v);
    }

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        mOnLayoutClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.9f);
                setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                if (mOnLayoutClickListener != null) {
                    mOnLayoutClickListener.onLayoutClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the later MOVE, UP and
        // CANCEL events of the gesture coming to this view. Moves are not checked, so a finger
        // lifted outside the bounds still counts as a click.
        return true;
    }
}
