/*
 * Shows a ranked list of fans in a ListView, where each row holds a rank, avatar, wealth-level
 * icon, nickname and total price for the UserBase at that position. Rows are recycled through a
 * Holder kept in the row's tag, so child views are looked up only when a row is first inflated.
 * setData replaces the list and redraws it.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class LiveFansAdapter extends BaseAdapter {

	/**
	 * Held by reference and may be null; getCount then reports 0 rows.
	 */
	private List<UserBase> mFansList;
	private Context context;

	public LiveFansAdapter(Context context, List<UserBase> mFansList) {
		this.context = context;
		this.mFansList = mFansList;
	}

	public void setData(List<UserBase> mFansList) {
		this.mFansList = mFansList;
		// Makes the ListView query getCount again and rebind the rows that are visible.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFansList != null ? mFansList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		UserBase user = mFansList.get(position);
		// A row is inflated only when there is no view to recycle, and its Holder is stored as the
		// tag for later reuse.
		if (null == convertView) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.live_room_fans_listview_item, null);
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			holder.userIcon = (CircularImageView) convertView.findViewById(R.id.fans_icon);
			holder.wealthLevel = (ImageView) convertView.findViewById(R.id.fans_wealth);
			holder.nickName = (TextView) convertView.findViewById(R.id.fans_nickname);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.fans_totalprice);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the Holder that was set when it was inflated.
			holder = (Holder) convertView.getTag();
		}

		// The first place gets a badge background with no text, and the other rows show a 1-based
		// rank, so position 4 shows "5". Both branches set the background and the text because a
		// recycled row may last have been bound at position 0.
		if (position == 0) {
			holder.rank.setBackgroundResource(R.drawable.fans_checked);
			holder.rank.setText("");
		} else {
			holder.rank.setBackgroundDrawable(null);
			holder.rank.setText((position + 1) + "" );
		}

		NsApp.displayImage(holder.userIcon , user.getAvatarUrl120());
		// The wealth value is passed as a String, built by concatenating it with "".
		Utils.setUserLevel(user.getWealth() + "", holder.wealthLevel);
		holder.nickName.setText(user.getNickname());
		holder.totalPrice.setText(user.getTotalprice() + "");

		return convertView;
	}

	/**
	 * Caches the child views of one row so getView does not call findViewById on every bind.
	 */
	class Holder {
		CircularImageView userIcon;
		TextView rank, nickName, totalPrice;
		ImageView wealthLevel;
	}
}
