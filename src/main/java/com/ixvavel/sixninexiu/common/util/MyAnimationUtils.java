/*
 * Fades a view out to hidden, or in to visible, with 280 ms alpha animators, keeping one animator
 * per direction. Each instance has two flags that mark which fade is running. Starting one
 * direction first cancels the other, so calls made through one instance never run both fades at
 * once. A call is ignored while the same fade is still running.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimationUtils {
	/**
	 * 1 while fadeOut runs; set back to 0 by its end listener or when fadeUpAnim cancels it.
	 */
	public int isStartfadeOutAnim = 0;// 表示动画已经在开启
	public int isStartfadeUpAnim = 0;// 表示动画已经在开启
	ObjectAnimator fadeUp;
	ObjectAnimator fadeOut;

	/**
	 * 渐隐动画，结束后隐藏view
	 * 
	 * @param view
	 */
	public void fadeOutAnim(final View view) {
		if (view == null)
			;
		else if (isStartfadeOutAnim == 1)
			;
		else {
			if (view.getVisibility() == View.GONE) {
			} else {
				// Cancelling also makes Android call the fade-up listener's onAnimationEnd, so the
				// view is set VISIBLE and the flag reset before this fade starts from alpha 1.
				if (isStartfadeUpAnim == 1) {
					fadeUp.cancel();
					isStartfadeUpAnim = 0;
				}
				fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[] {
						1.0F, 0.0F });
				fadeOut.setDuration(280);
				fadeOut.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The view becomes GONE only once alpha reaches 0, so it keeps its place
						// in the layout during the fade.
						view.setVisibility(View.GONE);
						isStartfadeOutAnim = 0;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				fadeOut.start();
				isStartfadeOutAnim = 1;
			}
		}
	}

	/**
	 * 渐显动画，开始时显示view
	 * 
	 * @param view
	 */
	public void fadeUpAnim(final View view) {
		if (view == null)
			;
		else if (isStartfadeUpAnim == 1)
			;
		else {
			// Visibility and the fade-out flag are checked, not alpha, so a VISIBLE view at
			// alpha 0 with no fade-out running is left as it is.
			if (view.getVisibility() == View.VISIBLE && isStartfadeOutAnim != 1)
				;
			else {
				if (isStartfadeOutAnim == 1) {
					// Cancelling runs the fade-out's onAnimationEnd as well, so its GONE step and
					// flag reset happen before the new fade is built.
					fadeOut.cancel();
					isStartfadeOutAnim = 0;
				}
				fadeUp = ObjectAnimator.ofFloat(view, "alpha", new float[] {
						0.0F, 1.0F });
				fadeUp.setDuration(280);
				fadeUp.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Visibility has to change at the start, because a GONE view would not
						// draw the rising alpha.
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						view.setVisibility(View.VISIBLE);
						isStartfadeUpAnim = 0;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				fadeUp.start();
				isStartfadeUpAnim = 1;
			}
		}
	}

}
