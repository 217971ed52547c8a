/*
 * Shows guards four to a row, starting from the ninth guard, and keeps their online state current.
 * addGuard and subtractGuard find a guard by user id, change its online flag and re-sort the list
 * with ComparatorGuard. getView then reads that order, mapping row p to entries 8+4p through
 * 11+4p. The list is held by reference, so sorting here also reorders the caller's list. Neither
 * update method calls notifyDataSetChanged, so the rows redraw only when the caller asks for it.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.common.util.ComparatorGuard;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.Collections;
import java.util.List;

public class MBLiveGuardAdapter extends BaseAdapter {

	private List<GuardEntity> mGuardList;

	private Context mContext;

	/**
	 * Online flag values written by the update methods; getView dims only entries whose flag
	 * equals OFFLINE, so any other value is drawn at full opacity.
	 */
	private final int OFFLINE = 2;

	private final int ONLINE = 1;

	/**
	 * Resource id of the nickname color; the constructor always overwrites this default.
	 */
	private int guardNameColorId = R.color.text_color_detail;

	public MBLiveGuardAdapter(Context mContext, List<GuardEntity> mGuardList,
			int guardNameColorId) {
		super();
		this.mContext = mContext;
		this.mGuardList = mGuardList;
		this.guardNameColorId = guardNameColorId;
	}

	/**
	 * indexOf uses GuardEntity.equals, so a match needs an entity built from userId alone to equal
	 * the stored one; an unknown id or a null list returns with nothing changed.
	 */
	public void addGuard(long userId) {
		if (mGuardList != null) {
			int index = mGuardList.indexOf(new GuardEntity(userId));
			if (index < 0)
				return;

			mGuardList.get(index).setOnline(ONLINE);
			// Set before every sort to request the legacy merge sort on runtimes that read this
			// property; that sort does not throw when a comparator breaks its contract.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			// Re-sorting after the flag change lets ComparatorGuard move the changed guard to its
			// new place before the next redraw.
			Collections.sort(mGuardList, ComparatorGuard.getInstance());

		}
	}

	/**
	 * Works like addGuard but sets the flag to OFFLINE; the second indexOf call finds the same
	 * index as the first.
	 */
	public void subtractGuard(long userId) {
		if (mGuardList != null) {
			int index = mGuardList.indexOf(new GuardEntity(userId));
			if (index < 0)
				return;

			mGuardList.get(mGuardList.indexOf(new GuardEntity(userId)))
					.setOnline(OFFLINE);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(mGuardList, ComparatorGuard.getInstance());

		}
	}

	@Override
	public int getCount() {

		// Each row shows four guards. Eight or fewer entries give no rows.
		if (mGuardList == null || mGuardList.size() <= 8) {
			return 0;
		} else {

			// For example, size 16 gives (16 - 8) / 4 = 2 rows, and size 14 gives (14 - 8) / 4 + 1
			// = 2 rows.
			return mGuardList.size() % 4 == 0 ? (mGuardList.size() - 8) / 4
					: (mGuardList.size() - 8) / 4 + 1;

		}
	}

	@Override
	public Object getItem(int position) {
		return mGuardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row position p fills up to four slots from entries 8+4p through 11+4p. For example, with 10
	 * guards row 0 shows entries 8 and 9 and hides slots 3 and 4.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		GuardEntity guard1 = null;
		GuardEntity guard2 = null;
		GuardEntity guard3 = null;
		GuardEntity guard4 = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.ns_live_audience_guard_listitem, null);
			
			holder.ll_guard_item_1 = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_1);
			holder.iv_guard_item_1 = (CircularImageView) convertView.findViewById(R.id.iv_guard_item_1);
			holder.iv_guard_item_1_type = (ImageView) convertView.findViewById(R.id.iv_guard_item_1_type);
			holder.tv_guard_item_1 = (TextView) convertView.findViewById(R.id.tv_guard_item_1);
			
			
			holder.ll_guard_item_2 = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_2);
			holder.iv_guard_item_2 = (CircularImageView) convertView.findViewById(R.id.iv_guard_item_2);
			holder.iv_guard_item_2_type = (ImageView) convertView.findViewById(R.id.iv_guard_item_2_type);
			holder.tv_guard_item_2 = (TextView) convertView.findViewById(R.id.tv_guard_item_2);
			
			holder.ll_guard_item_3 = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_3);
			holder.iv_guard_item_3 = (CircularImageView) convertView.findViewById(R.id.iv_guard_item_3);
			holder.iv_guard_item_3_type= (ImageView) convertView.findViewById(R.id.iv_guard_item_3_type);
			holder.tv_guard_item_3 = (TextView) convertView.findViewById(R.id.tv_guard_item_3);
			
			holder.ll_guard_item_4 = (LinearLayout) convertView.findViewById(R.id.ll_guard_item_4);
			holder.iv_guard_item_4 = (CircularImageView) convertView.findViewById(R.id.iv_guard_item_4);
			holder.iv_guard_item_4_type = (ImageView) convertView.findViewById(R.id.iv_guard_item_4_type);
			holder.tv_guard_item_4 = (TextView) convertView.findViewById(R.id.tv_guard_item_4);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// A missing slot becomes INVISIBLE rather than GONE, so the row keeps its four-column
		// spacing; its guard variable stays null, so a recycled view's old content stays in place
		// but is hidden.
		if (mGuardList.size() > 8 + position * 4) {
			guard1 = mGuardList.get(8 + position * 4);
			holder.ll_guard_item_1.setVisibility(View.VISIBLE);
		}else{
			holder.ll_guard_item_1.setVisibility(View.INVISIBLE);
		}
		if(mGuardList.size() > 9 + position * 4){
			guard2 = mGuardList.get(9 + position * 4);
			holder.ll_guard_item_2.setVisibility(View.VISIBLE);
		}else{
			holder.ll_guard_item_2.setVisibility(View.INVISIBLE);
		}
		if(mGuardList.size() > 10 + position * 4){
			guard3 = mGuardList.get(10 + position * 4);
			holder.ll_guard_item_3.setVisibility(View.VISIBLE);
		}else{
			holder.ll_guard_item_3.setVisibility(View.INVISIBLE);
		}
		if(mGuardList.size() > 11 + position * 4){
			guard4 = mGuardList.get(11 + position * 4);
			holder.ll_guard_item_4.setVisibility(View.VISIBLE);
		}else{
			holder.ll_guard_item_4.setVisibility(View.INVISIBLE);
		}
		if(guard1 != null){
			NsApp.displayImage(holder.iv_guard_item_1, guard1.getHeadimage());
			NsApp.displayImage(holder.iv_guard_item_1_type, guard1.getUrl());
			holder.tv_guard_item_1.setText(guard1.getNickname());
			holder.tv_guard_item_1.setTextColor(mContext.getResources().getColor(guardNameColorId));
			// Alpha 127 draws an offline guard's avatar and badge about half transparent; 255
			// restores full opacity, which a recycled view needs after it has shown an offline
			// guard.
			if (guard1.getOnline() == OFFLINE) {
				holder.iv_guard_item_1.setAlpha(127);
				holder.iv_guard_item_1_type.setAlpha(127);
			}else{
				holder.iv_guard_item_1.setAlpha(255);
				holder.iv_guard_item_1_type.setAlpha(255);
			}
		}
		if(guard2 != null){
			NsApp.displayImage(holder.iv_guard_item_2, guard2.getHeadimage());
			NsApp.displayImage(holder.iv_guard_item_2_type, guard2.getUrl());
			holder.tv_guard_item_2.setText(guard2.getNickname());
			holder.tv_guard_item_2.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (guard2.getOnline() == OFFLINE) {
				holder.iv_guard_item_2.setAlpha(127);
				holder.iv_guard_item_2_type.setAlpha(127);
			}else{
				holder.iv_guard_item_2.setAlpha(255);
				holder.iv_guard_item_2_type.setAlpha(255);
			}
		}
		if(guard3 != null){
			NsApp.displayImage(holder.iv_guard_item_3, guard3.getHeadimage());
			NsApp.displayImage(holder.iv_guard_item_3_type, guard3.getUrl());
			holder.tv_guard_item_3.setText(guard3.getNickname());
			holder.tv_guard_item_3.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (guard3.getOnline() == OFFLINE) {
				holder.iv_guard_item_3.setAlpha(127);
				holder.iv_guard_item_3_type.setAlpha(127);
			}else{
				holder.iv_guard_item_3.setAlpha(255);
				holder.iv_guard_item_3_type.setAlpha(255);
			}
		}
		if(guard4 != null){
			NsApp.displayImage(holder.iv_guard_item_4, guard4.getHeadimage());
			NsApp.displayImage(holder.iv_guard_item_4_type, guard4.getUrl());
			holder.tv_guard_item_4.setText(guard4.getNickname());
			holder.tv_guard_item_4.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (guard4.getOnline() == OFFLINE) {
				holder.iv_guard_item_4.setAlpha(127);
				holder.iv_guard_item_4_type.setAlpha(127);
			}else{
				holder.iv_guard_item_4.setAlpha(255);
				holder.iv_guard_item_4_type.setAlpha(255);
			}
		}
		return convertView;
	}

	/**
	 * Caches the sixteen child views of one row, four per slot, and is stored as the row view's
	 * tag so recycled rows skip findViewById.
	 */
	class Holder {
		
		public LinearLayout ll_guard_item_1;
		public CircularImageView iv_guard_item_1;
		private ImageView iv_guard_item_1_type;
		public TextView tv_guard_item_1;
		
		public LinearLayout ll_guard_item_2;
		public CircularImageView iv_guard_item_2;
		private ImageView iv_guard_item_2_type;
		public TextView tv_guard_item_2;
		
		public LinearLayout ll_guard_item_3;
		public CircularImageView iv_guard_item_3;
		private ImageView iv_guard_item_3_type;
		public TextView tv_guard_item_3;
		
		public LinearLayout ll_guard_item_4;
		public CircularImageView iv_guard_item_4;
		private ImageView iv_guard_item_4_type;
		public TextView tv_guard_item_4;
		
	}

}
