/*
 * Static helpers for one-shot view animations: photo icons sliding and fading out with a small
 * overshoot, or back in and then hidden; a 135-degree rotation and its reverse; and a repeating
 * countdown spin that shows and hides a parent view. Each call builds fresh animators, so nothing
 * is shared between calls.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 * @see AnimatorUtils#showPhotoIconOutAnim(View, float) AnimatorUtils#showPhotoIconOutAnim(view, pixel)
 * @see AnimatorUtils#rotationViewOut(View) AnimatorUtils#rotationViewOut(view)
 * @see AnimatorUtils#rotationViewIn(View)
 * @see AnimatorUtils#showPhotoIconInAnim(View, float)
 */
public class AnimatorUtils {
    /**
     * 拍照和相册icon 逐个出现的动画效果 --出来,偏移20px
     */
    public static void showPhotoIconOutAnim(final View showPhotoIconView, float pixel) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mTranslationOut = ObjectAnimator.ofFloat(showPhotoIconView, "translationY", 0f, pixel);
        mTranslationOut.setDuration(300);
        // Runs only after the set ends, adding 20 px beyond pixel: with pixel 100 the icon stops
        // at translationY 120.
        final ObjectAnimator mTranslationOutRollback = ObjectAnimator.ofFloat(showPhotoIconView, "translationY", pixel, pixel + 20f);
        mTranslationOutRollback.setDuration(100);
        ObjectAnimator mAlphaOut = ObjectAnimator.ofFloat(showPhotoIconView, "alpha", 0f, 1.0f);
        mAlphaOut.setDuration(300);
        animatorSet.play(mTranslationOut).with(mAlphaOut);
        // The set's duration overrides each child's, so translation and fade stay in step at 300
        // ms.
        animatorSet.setDuration(300);
        animatorSet.start();
        // Attached after start, yet it still sees the end because the set only finishes on a later
        // animation frame.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //回弹效果
                mTranslationOutRollback.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     *   0 -135度的旋转，顺时针
     */
    public static void rotationViewOut(View v) {
        // Rotates about the view centre. fillAfter keeps the 135-degree end pose after the
        // animation, which rotationViewIn then starts from. As a tween animation it only changes
        // drawing, not the view's rotation property.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        v.startAnimation(rotateAnimation);
    }
    /**
     *   135 - 0度的旋转，逆时针
     * 与 rotationViewOut 相反
     */
    public static void rotationViewIn(View v) {
        RotateAnimation rotateAnimation = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        v.startAnimation(rotateAnimation);
    }

    /**
     * 拍照和相册按钮 逐个进去的动画
     */
    public static void showPhotoIconInAnim(final View showPhotoIconView, float pixel) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverses the slide-out from pixel back to 0 while fading to transparent. The view is set
        // GONE only when the set ends, so it stays laid out during the fade.
        ObjectAnimator mTranslationIn = ObjectAnimator.ofFloat(showPhotoIconView, "translationY", pixel, 0f);
        mTranslationIn.setDuration(300);
        ObjectAnimator mAlphaIn = ObjectAnimator.ofFloat(showPhotoIconView, "alpha", 1.0f, 0f);
        mAlphaIn.setDuration(300);
        animatorSet.play(mTranslationIn).with(mAlphaIn);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束执行
                showPhotoIconView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 倒计时旋转动画效果，开始时显示 parentView，结束时隐藏
     */
    @SuppressLint("NewApi")
    public static void rotationCountDownView(View v, final View parentView , int repeatCount) {
        // Each turn lasts 1000 ms and repeatCount adds extra turns, so a repeatCount of 2 gives
        // three turns over 3 seconds.
        ObjectAnimator mRotation = ObjectAnimator.ofFloat(v, "rotation", 0f, 359f);
        mRotation.setDuration(1000);
        mRotation.setRepeatCount(repeatCount);
        mRotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                parentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // onAnimationEnd also runs after cancel, so a cancelled countdown hides the parent
                // too.
                parentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mRotation.start();
    }
}
