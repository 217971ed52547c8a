/*
 * Keeps the parent from intercepting touches while the gesture on this list is mostly horizontal,
 * and hands control back to the parent once a move step is more vertical than horizontal.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VpgRecyclerView extends RecyclerView {

    private int lastX = -1;
    private int lastY = -1;

    public VpgRecyclerView(Context context) {
        super(context);
    }

    public VpgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VpgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the deltas stay correct even if the list itself
        // moves under the finger.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        int dealtX = 0;
        int dealtY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start so the parent cannot take the first moves
                // before any direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both deltas start at zero on every call, so they measure only the step since the
                // previous event; a tie such as 5 and 5 keeps the touch here.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
