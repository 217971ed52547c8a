/*
 * Pages a fixed list of ready-made views in a ViewPager, with each view acting as its own page
 * key.
 */
package com.ixvavel.sixninexiu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情、礼物面板的分页：每页是一个现成的视图
 */
public class LiveFaceGiftPagerAdapter extends PagerAdapter {
	private List<View> views;

	public LiveFaceGiftPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can still be attached to a parent, for example when the pager asks for a page
		// again before the old copy is removed. Detaching it first avoids the exception that
		// addView throws for a view that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
