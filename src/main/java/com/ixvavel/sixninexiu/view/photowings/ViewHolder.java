/*
 * Caches the child views of one inflated list row so an adapter can reuse rows. get either
 * inflates a new row and stores the holder in its tag, or recovers the holder from a recycled
 * row's tag and updates its position. getView looks each id up once and caches it in a
 * SparseArray, and setText is built on getView.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	/**
	 * 构造方法
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}
 
	/**
	 * 拿到一个ViewHolder对象
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// A recycled convertView must have been made by this class, since its tag is cast to
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}
 
	/**
	 * 拿到ConvertView
	 */
	public View getConvertView() {
		return mConvertView;
	}
 
	/**
	 * 通过控件的ID获取对于的控件，如果没有则加入views
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Only a hit skips findViewById; a null result is stored but still triggers a fresh lookup
		// next time.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
 
	/**
	 * 为TextView设置字符串
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
 
	public int getPosition() {
		return mPosition;
	}
}
