package com.aldano.library.widget;

import android.animation.Animator;

/**
 * 动画监听空实现, 只重写需要的回调
 */
public class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
