/*
 * Base adapter that shows each list entry with one item layout. getView asks ViewHolder.get for a
 * holder built on convertView or on a new view of mItemLayoutId, passes it with the position and
 * data item to the subclass's convert, and returns the holder's root view.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 按一个条目布局显示列表的通用适配器，子类在 convert 里填充 ViewHolder
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// mDatas is read on every call, so it must not be null, and later changes to it show once
		// the adapter is notified.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, position, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, int position, T item);
}
