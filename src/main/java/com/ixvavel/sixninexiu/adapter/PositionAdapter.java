/*
 * Shows a list of name strings, one text row per entry, read directly from the list passed in,
 * which the caller keeps owning.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

import java.util.List;

/**
 * 省份或城市名列表
 */
public class PositionAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> names;

	public PositionAdapter(Context context, List<String> names) {
		this.mContext = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; on reuse, only its text is replaced, since
		// nothing else in the row varies by position.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ns_position_item, null);
		}
		((TextView) convertView.findViewById(R.id.position_name)).setText(names.get(position));
		return convertView;
	}
}
