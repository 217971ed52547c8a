/*
 * Adjusts the activity's status bar: a solid color, a translucent or fully transparent bar with
 * content laid out beneath it, or dark versus light icons. Color and layout changes need API 21
 * and the icon shade needs API 23; on older releases those steps are skipped. The transparent
 * variants also push a caller-given view down by the status bar height so it is not hidden under
 * the bar.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、透明与文字深浅
 */
public class StatusBarUtil {

	public static void setColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			// The translucent flag would override the color set below, so it is cleared first;
			// drawing system bar backgrounds is what lets setStatusBarColor take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * 状态栏半透明，内容延伸到状态栏下；offsetView 下移一个状态栏高度
	 */
	public static void setTranslucentForImageViewInFragment(Activity activity, View offsetView) {
		// Alpha 0x33 over black is a dark tint at about one fifth opacity (51 of 255).
		setTransparent(activity, 0x33000000, offsetView);
	}

	/**
	 * 状态栏全透明，内容延伸到状态栏下；offsetView 下移一个状态栏高度
	 */
	public static void setTransparentForImageViewInFragment(Activity activity, View offsetView) {
		setTransparent(activity, Color.TRANSPARENT, offsetView);
	}

	private static void setTransparent(Activity activity, int color, View offsetView) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// OR-ing keeps the existing UI flags; the two layout flags let window content extend
			// under the status bar.
			window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(color);
		}
		// Runs on every API level and adds to the current margin, so calling twice on the same
		// view shifts it twice; views whose params have no margins are left untouched.
		if (offsetView != null && offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
			lp.topMargin += getStatusBarHeight(activity);
			offsetView.setLayoutParams(lp);
		}
	}

	/** 浅色状态栏：深色文字 */
	public static void setLightMode(Activity activity) {
		setLightStatusBar(activity, true);
	}

	/** 深色状态栏：浅色文字 */
	public static void setDarkMode(Activity activity) {
		setLightStatusBar(activity, false);
	}

	private static void setLightStatusBar(Activity activity, boolean light) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			// Only the light-status-bar bit is set or cleared; all other visibility flags keep
			// their values.
			decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	private static int getStatusBarHeight(Activity activity) {
		// Looks up the platform dimension by name and returns 0 when that resource is not found.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
