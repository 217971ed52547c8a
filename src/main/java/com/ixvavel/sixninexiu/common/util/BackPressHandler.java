/*
 * Offers the back press to each visible fragment that implements FragmentBackPressListener, in the
 * order the fragment manager lists them, and stops at the first one that consumes it. The Activity
 * should run its default back handling only when this returns false.
 */
package com.ixvavel.sixninexiu.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixvavel.sixninexiu.common.inter.FragmentBackPressListener;

/**
 * 返回键先交给可见的 Fragment 处理
 */
public class BackPressHandler {

	/**
	 * @return true 已被某个 FragmentBackPressListener 消耗
	 */
	public static boolean handleBackPress(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible() && fragment instanceof FragmentBackPressListener
					&& ((FragmentBackPressListener) fragment).onBackPress()) {
				return true;
			}
		}
		return false;
	}
}
