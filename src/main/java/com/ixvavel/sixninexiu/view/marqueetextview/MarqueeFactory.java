/*
 * Turns each data item into a view through generateMarqueeItemView and hands the list to the
 * attached MarqueeView. setData regenerates every view and refreshes the view once attached, and
 * attaching pushes whatever views already exist.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据逐条生成跑马灯的条目视图，交给绑定的 MarqueeView 轮播
 */
public abstract class MarqueeFactory<T extends View, E> {
	protected Context mContext;
	private List<T> mViews = new ArrayList<T>();
	private MarqueeView mMarqueeView;

	public MarqueeFactory(Context mContext) {
		this.mContext = mContext;
	}

	public abstract T generateMarqueeItemView(E data);

	public void setData(List<E> datas) {
		mViews.clear();
		for (E data : datas) {
			mViews.add(generateMarqueeItemView(data));
		}
		if (mMarqueeView != null) {
			mMarqueeView.setItemViews(mViews);
		}
	}

	void attachedToMarqueeView(MarqueeView marqueeView) {
		mMarqueeView = marqueeView;
		marqueeView.setItemViews(mViews);
	}
}
