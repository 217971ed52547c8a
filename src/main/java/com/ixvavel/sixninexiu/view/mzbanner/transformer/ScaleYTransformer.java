/*
 * Shrinks pages vertically as they leave the center: scale is 1 − |position| with a floor of 0.9,
 * so 0.05 gives 0.95 and anything at 0.1 or beyond gives 0.9.
 */
package com.ixvavel.sixninexiu.view.mzbanner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleYTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.9f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1)
		{ // [-Infinity,-1)
			view.setScaleY(MIN_SCALE);
		} else if (position <= 1)
		{ // [-1,1]
			view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
		} else
		{ // (1,+Infinity]
			view.setScaleY(MIN_SCALE);
		}
	}
}
