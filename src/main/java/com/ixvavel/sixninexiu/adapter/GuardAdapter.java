/*
 * Lays out guards in a grid of four per row after skipping the first headList entries of the list,
 * which is six when listType is 6 and otherwise eight. getCount turns the remaining entries into a
 * rounded-up row count. getView maps row p to list indices headList+4p through headList+4p+3 and
 * hides slots past the end. addGuard and subtractGuard mark a guard online or offline in the
 * shared list and re-sort it with ComparatorGuard, which can change which guards fall into the
 * grid. Offline guards are drawn at half opacity.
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

public class GuardAdapter extends BaseAdapter{
	private Context mContext;
	private List<GuardEntity> mGuardList;
	/**
	 * Online state values written onto GuardEntity; getView tests the offline value 2 directly
	 * when dimming.
	 */
	private final int OFFLINE = 2;
	private final int ONLINE = 1;
	private int guardNameColorId = R.color.text_color_detail;
	/**
	 * Number of leading entries left out of this grid; only the constructor sets it, to 6 or 8.
	 */
	int headList = 8;

	public GuardAdapter(Context context,List<GuardEntity> GuardList,int listType,int guardNameColorId) {
		mContext = context;
		this.mGuardList = GuardList;
		this.guardNameColorId = guardNameColorId;
		this.headList = (listType ==6 ? 6 : 8);
	}

	/**
	 * Marks as online the guard equal to a new GuardEntity(uid), so matching rests on
	 * GuardEntity.equals. An unknown uid or a null list changes nothing and skips the sort. The
	 * adapter does not call notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void addGuard(long uid) {
		// 上线
		if (mGuardList != null) {
			if(mGuardList.indexOf(new GuardEntity(uid)) < 0){
				return;
			}else{
				mGuardList.get(mGuardList.indexOf(new GuardEntity(uid))).setOnline(ONLINE);
			}
			// The system property is process-wide and stays set after this method returns.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(mGuardList, ComparatorGuard.getInstance());
		}
	}

	/**
	 * Same lookup as addGuard but marks the guard offline, which getView draws dimmed; the re-sort
	 * may move the guard into or out of the first headList entries.
	 */
	public void subtractGuard(long uid) {
		// 下线
		if (mGuardList != null) {
			if (mGuardList.indexOf(new GuardEntity(uid)) < 0) {
				return;
			} else {
				mGuardList.get(mGuardList.indexOf(new GuardEntity(uid)))
						.setOnline(OFFLINE);
			}
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(mGuardList, ComparatorGuard.getInstance());
		}
	}

	@Override
	public int getCount() {
		// Ceiling of (size - headList) / 4. With headList 8 and 19 guards, 11 remain; 11 / 4 is 2
		// with remainder 3, so there are three rows. With headList entries or fewer there are no
		// rows.
		if (mGuardList != null && mGuardList.size() > headList) {
			if ((mGuardList.size()-headList) % 4 == 0) {
				return (mGuardList.size() - headList) / 4;
			}else {
				return (mGuardList.size()- headList) / 4 + 1;
			}
		}
		return 0;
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
	 * Views for the four slots of one row, each slot having a container, an avatar, a type image
	 * and a name.
	 */
	class Holder {
		LinearLayout ll_guard_item_1, ll_guard_item_2, ll_guard_item_3,
				ll_guard_item_4;
		CircularImageView iv_guard_item_1, iv_guard_item_2, iv_guard_item_3,
				iv_guard_item_4;
		ImageView iv_guard_item_1_type, iv_guard_item_2_type,
				iv_guard_item_3_type, iv_guard_item_4_type;
		TextView tv_guard_item_1, tv_guard_item_2, tv_guard_item_3,
				tv_guard_item_4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		// These stay null for slots past the end of the list, so the binding blocks below skip
		// them.
		GuardEntity ge1 = null, ge2 = null, ge3 = null, ge4 = null;
		if (convertView == null) {
			h = new Holder();
			convertView = View.inflate(mContext,
					R.layout.ns_live_audience_guard_listitem, null);
			h.ll_guard_item_1 = (LinearLayout) convertView
					.findViewById(R.id.ll_guard_item_1);
			h.iv_guard_item_1 = (CircularImageView) convertView
					.findViewById(R.id.iv_guard_item_1);
			h.iv_guard_item_1_type = (ImageView) convertView
					.findViewById(R.id.iv_guard_item_1_type);
			h.tv_guard_item_1 = (TextView) convertView
					.findViewById(R.id.tv_guard_item_1);
			h.ll_guard_item_2 = (LinearLayout) convertView
					.findViewById(R.id.ll_guard_item_2);
			h.iv_guard_item_2 = (CircularImageView) convertView
					.findViewById(R.id.iv_guard_item_2);
			h.iv_guard_item_2_type = (ImageView) convertView
					.findViewById(R.id.iv_guard_item_2_type);
			h.tv_guard_item_2 = (TextView) convertView
					.findViewById(R.id.tv_guard_item_2);
			h.ll_guard_item_3 = (LinearLayout) convertView
					.findViewById(R.id.ll_guard_item_3);
			h.iv_guard_item_3 = (CircularImageView) convertView
					.findViewById(R.id.iv_guard_item_3);
			h.iv_guard_item_3_type = (ImageView) convertView
					.findViewById(R.id.iv_guard_item_3_type);
			h.tv_guard_item_3 = (TextView) convertView
					.findViewById(R.id.tv_guard_item_3);
			h.ll_guard_item_4 = (LinearLayout) convertView
					.findViewById(R.id.ll_guard_item_4);
			h.iv_guard_item_4 = (CircularImageView) convertView
					.findViewById(R.id.iv_guard_item_4);
			h.iv_guard_item_4_type = (ImageView) convertView
					.findViewById(R.id.iv_guard_item_4_type);
			h.tv_guard_item_4 = (TextView) convertView
					.findViewById(R.id.tv_guard_item_4);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// Hidden slots use INVISIBLE rather than GONE, so they keep their space in the row. For
		// example, row 2 of 19 guards with headList 8 covers indices 16 to 19; index 19 does not
		// exist, so slot 4 is hidden.
		if (mGuardList.size() > headList + position * 4) {
			h.ll_guard_item_1.setVisibility(View.VISIBLE);
			ge1 = mGuardList.get(headList + position * 4);
		} else {
			h.ll_guard_item_1.setVisibility(View.INVISIBLE);
		}
		if (mGuardList.size() > headList + position * 4 + 1) {
			h.ll_guard_item_2.setVisibility(View.VISIBLE);
			ge2 = mGuardList.get(headList + position * 4 + 1);
		} else {
			h.ll_guard_item_2.setVisibility(View.INVISIBLE);
		}
		if (mGuardList.size() > headList + position * 4 + 2) {
			h.ll_guard_item_3.setVisibility(View.VISIBLE);
			ge3 = mGuardList.get(headList + position * 4 + 2);
		} else {
			h.ll_guard_item_3.setVisibility(View.INVISIBLE);
		}
		if (mGuardList.size() > headList + position * 4 + 3) {
			h.ll_guard_item_4.setVisibility(View.VISIBLE);
			ge4 = mGuardList.get(headList + position * 4 + 3);
		} else {
			h.ll_guard_item_4.setVisibility(View.INVISIBLE);
		}
		if(ge1 != null){
			NsApp.displayImage(h.iv_guard_item_1, ge1.getHeadimage());
			NsApp.displayImage(h.iv_guard_item_1_type, ge1.getUrl());
			h.tv_guard_item_1.setText(ge1.getNickname());
			// guardNameColorId is a color resource id, resolved to a color on every bind.
			h.tv_guard_item_1.setTextColor(mContext.getResources().getColor(guardNameColorId));
			// Offline guards (2) get alpha 127, about half opacity. Any other state is reset to
			// 255 so a recycled slot does not stay dimmed.
			if (ge1.getOnline() == 2) {
				h.iv_guard_item_1.setAlpha(127);
				h.iv_guard_item_1_type.setAlpha(127);
			}else {
				h.iv_guard_item_1.setAlpha(255);
				h.iv_guard_item_1_type.setAlpha(255);
			}
		}
		if(ge2 != null){
			NsApp.displayImage(h.iv_guard_item_2, ge2.getHeadimage());
			NsApp.displayImage(h.iv_guard_item_2_type, ge2.getUrl());
			h.tv_guard_item_2.setText(ge2.getNickname());
			h.tv_guard_item_2.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (ge2.getOnline() == 2) {
				h.iv_guard_item_2.setAlpha(127);
				h.iv_guard_item_2_type.setAlpha(127);
			}else {
				h.iv_guard_item_2.setAlpha(255);
				h.iv_guard_item_2_type.setAlpha(255);
			}
		}
		if(ge3 != null){
			NsApp.displayImage(h.iv_guard_item_3, ge3.getHeadimage());
			NsApp.displayImage(h.iv_guard_item_3_type, ge3.getUrl());
			h.tv_guard_item_3.setText(ge3.getNickname());
			h.tv_guard_item_3.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (ge3.getOnline() == 2) {
				h.iv_guard_item_3.setAlpha(127);
				h.iv_guard_item_3_type.setAlpha(127);
			}else {
				h.iv_guard_item_3.setAlpha(255);
				h.iv_guard_item_3_type.setAlpha(255);
			}
		}
		if(ge4 != null){
			NsApp.displayImage(h.iv_guard_item_4, ge4.getHeadimage());
			NsApp.displayImage(h.iv_guard_item_4_type, ge4.getUrl());
			h.tv_guard_item_4.setText(ge4.getNickname());
			h.tv_guard_item_4.setTextColor(mContext.getResources().getColor(guardNameColorId));
			if (ge4.getOnline() == 2) {
				h.iv_guard_item_4.setAlpha(127);
				h.iv_guard_item_4_type.setAlpha(127);
			}else {
				h.iv_guard_item_4.setAlpha(255);
				h.iv_guard_item_4_type.setAlpha(255);
			}
		}
		
		
		return convertView;
	}
}
