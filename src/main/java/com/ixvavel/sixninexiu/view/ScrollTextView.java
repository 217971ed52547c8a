/*
 * Scrolls a single line of text across a strip, as flying-screen text. startScroll animates
 * translationX linearly over ten seconds, from scrollWidth to minus the text's measured width, so
 * the text enters at that offset and ends fully past the left edge. Only one animator is held, and
 * starting again or pausing cancels the current one.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 飞屏文字：从 scrollWidth 处向左滚出屏幕
 */
public class ScrollTextView extends TextView {
    private static final long SCROLL_DURATION = 10000;
    private int scrollWidth;
    private ValueAnimator animator;

    public ScrollTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void startScroll() {
        // Cancels any run still in progress so two animators never drive translationX at once.
        pauseScroll();
        // Deferred to a later turn of the UI thread's message queue, so the text is read and
        // measured then rather than at call time.
        post(new Runnable() {
            @Override
            public void run() {
                float textWidth = getPaint().measureText(getText().toString());
                // Example: scrollWidth 1080 and text 300 px wide move the view from offset 1080 to
                // -300, which is 1380 px in ten seconds.
                animator = ValueAnimator.ofFloat(scrollWidth, -textWidth);
                animator.setDuration(SCROLL_DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setTranslationX((Float) animation.getAnimatedValue());
                    }
                });
                animator.start();
            }
        });
    }

    public void pauseScroll() {
        if (animator != null) {
            // The view keeps whatever translationX it had reached; nothing here resets it to zero.
            animator.cancel();
            animator = null;
        }
    }
}
