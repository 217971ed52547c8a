/*
 * A sliding switch: onClick flips the checked flag and slides the first child with a 150 ms
 * translationX animation between 0 and rightPos, then marks the layout selected or not when the
 * slide ends. The slide distance is computed once, by a global layout listener that runs after the
 * first layout pass and then removes itself.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class ToggleLayout extends LinearLayout implements Checkable {

	private boolean isChecked = false;
	private int width;
	private int childWidth = 0;
	private int paddingPxValue = 0;
	private int leftPos = 0;
	private int rightPos = 0;

	public ToggleLayout(Context context) {
		super(context);
		init();
	}

	public ToggleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers the layout listener that computes both positions.
		init();
	}

	public ToggleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 获取控件的宽度
				width = getWidth();
				// 一个子控件，默认子控件没有间隔
				if (getChildCount() > 0) {

					View childView = getChildAt(0);
					childWidth = childView.getWidth();
				}
				paddingPxValue = getPaddingLeft();
				leftPos = paddingPxValue;
				// Example: a 200 px wide layout with a 60 px child and 10 px left padding gives
				// 200 - 60 - 20 = 120 px of travel; the left padding is counted twice, as if it
				// were equal on both sides.
				rightPos = width - childWidth - paddingPxValue * 2;
				// Because the listener is removed after the first pass, later size changes do not
				// update the positions.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);

			}
		});

	}

	@Override
	public void toggle() {

	}

	/**
	 * Before the first layout pass rightPos is still 0, so the child does not move even though the
	 * flag flips.
	 */
	public void onClick() {
		isChecked = !isChecked;
		if (getChildCount() > 0) {
			View childView = getChildAt(0);
			if (isChecked) {
				startAnination(childView, 0, rightPos);
			} else {
				startAnination(childView, rightPos, 0);
			}

		}
		toggle();
	}

	@Override
	public void setChecked(boolean checked) {
		// Stores the flag only; the child stays where it is, and the selected state is unchanged
		// until the next onClick animation ends.
		isChecked = checked;
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	public void startAnination(View child, int start, int end) {
		// 属性动画
		ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", start, end);
		animator.setDuration(150);
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Reads isChecked when the animation ends, so after quick repeated taps the
				// selected state follows the latest flag rather than the direction of this
				// animation.
				setSelected(isChecked);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}
}
