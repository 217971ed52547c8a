/*
 * Scrolls a single-line TextView's content from right to left in an endless linear loop, driving
 * scrollTo from a ValueAnimator. stopScroll puts the content back in place. A loop that was
 * running when the view was detached starts again from the beginning when the view is attached
 * again.
 */
package com.aldano.game.future.match.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 文字从右向左循环滚动的 TextView，滚过一遍用 rndDuration 毫秒
 */
public class MarqueeTextView extends TextView {
    private int rndDuration = 5000;
    private ValueAnimator animator;

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    public void startScroll() {
        stopScroll();
        // Posted so the width is read after layout, because getWidth can still be 0 before then.
        post(new Runnable() {
            @Override
            public void run() {
                int textWidth = (int) getPaint().measureText(getText().toString());
                if (animator != null) {
                    animator.cancel();
                }
                // The scroll x runs from -width, where the text sits just past the right edge, to
                // textWidth, where it has just left on the left. For example, a 300 px view with
                // 500 px of text moves 800 px every rndDuration milliseconds.
                animator = ValueAnimator.ofInt(-getWidth(), textWidth);
                animator.setDuration(rndDuration);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollTo((Integer) animation.getAnimatedValue(), 0);
                    }
                });
                animator.start();
            }
        });
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator but keeps it, so a non-null animator here means scrolling
        // was running and should restart.
        if (animator != null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
