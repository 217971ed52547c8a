/*
 * On API 28 and later, detects a display cutout at the top of an Activity's window and moves a
 * view down by the cutout's safe top inset.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * 刘海屏适配
 */
public class FringeAdapterHelper {

	/**
	 * 窗口顶部有刘海
	 */
	public static boolean hasNotchScreen(Activity activity) {
		if (activity == null || Build.VERSION.SDK_INT < 28) {
			return false;
		}
		// getRootWindowInsets is null before the view is attached, so calls made too early report
		// no notch.
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
		return cutout != null && cutout.getSafeInsetTop() > 0;
	}

	/**
	 * 有刘海时把 view 下移，让出刘海的高度
	 */
	public static void disposFrings(Activity activity, View view) {
		if (view == null || !hasNotchScreen(activity)) {
			return;
		}
		// hasNotchScreen has just confirmed that the insets and the cutout exist, which this chain
		// of calls relies on.
		int top = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Adds to the current margin, so each call moves the view down again. Views whose
			// layout params carry no margins are left alone.
			lp.topMargin += top;
			view.setLayoutParams(lp);
		}
	}
}
