/*
 * Feeds a grid of game entries from a list of Version records. Each cell shows the game's icon and
 * name, plus a countdown label when the remaining time is positive. getCount caps the number of
 * items using two static flags shared by every instance. Constructing an adapter sets isHide back
 * to true. Each cell's layout is tagged with its position under R.id.tag_live_more_game so a click
 * handler can find the game in the list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.List;

public class MBLiveMoreGameAdapter extends BaseAdapter {
	private Context mContext;
	private List<Version> gameVersionList;
	private ScaleLinearLayout.OnLayoutClickListener mOnLayoutClickListener;
	/**
	 * This field is static and shared by all instances, and the constructor resets it to true.
	 */
	public static boolean isHide = false;

	public MBLiveMoreGameAdapter(Context mContext,List<Version> gameVersionList){
		this.mContext=mContext;
		this.gameVersionList=gameVersionList;
		isHide = true;
	}

	/**
	 * Read on every getCount call, so a change takes effect when the host next asks for the count,
	 * for example after notifyDataSetChanged.
	 */
	public static boolean isLandscape = false;

	@Override
	public int getCount() {
		int itemCount = 0;
		// For a list of 8 games the count is 3 in landscape, 6 in portrait while isHide is true,
		// and 8 otherwise. For a list of 2 games the count is 2 in every case.
		if (MBLiveMoreGameAdapter.isLandscape) {
			itemCount = gameVersionList.size() < 3 ? gameVersionList.size() : 3;
		} else {
			if (isHide) {
				itemCount = gameVersionList.size() < 6 ? gameVersionList.size() : 6;
			} else {
				itemCount = gameVersionList.size();
			}
		}
		return itemCount;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.live_more_grid_item_bottom, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.more_icon);
			viewHolder.text = (TextView) convertView.findViewById(R.id.more_text);
			viewHolder.mScaleLinearLayout = (ScaleLinearLayout) convertView.findViewById(R.id.more_item);
			viewHolder.notice = (TextView) convertView.findViewById(R.id.tv_count_down);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled cell always carries the position it currently shows.
		viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more_game, position);

		Version version = gameVersionList.get(position);

		// The icon tag caches the shown URL, so the image is loaded only when the URL changes. The
		// name is set in the same branch, so it is updated only together with the icon.
		if(viewHolder.icon.getTag()==null || !TextUtils.equals((String)viewHolder.icon.getTag(), version.getIcon_url())){
			NsApp.displayImage(viewHolder.icon, version.getIcon_url());
			viewHolder.icon.setTag(version.getIcon_url());
			viewHolder.text.setText(version.getGame_name());
		}
		// The notice shows the remaining time as a plain number and is brought in front of the
		// other views. Otherwise it is hidden, so a recycled cell does not keep another game's
		// countdown.
		if (version.getRemainTime()>0) {
			Log.e("RRRRRR", "name ==" + version.getGame_name() + " time ="+version.getRemainTime() + " position ="+position);
		  viewHolder.notice.setVisibility(View.VISIBLE);
		  viewHolder.notice.bringToFront();
		  viewHolder.notice.setText(version.getRemainTime()+"");
		}else{
			viewHolder.notice.setVisibility(View.GONE);
		}
		viewHolder.mScaleLinearLayout.setOnLayoutClickListener(mOnLayoutClickListener);
		return convertView;
	}

	/**
	 * Cells receive the new listener only when they are next bound.
	 */
	public void setOnLayoutClickListenear(ScaleLinearLayout.OnLayoutClickListener mOnLayoutClickListener){
		this.mOnLayoutClickListener=mOnLayoutClickListener;
	}

	static class ViewHolder { 
		public ImageView icon; 
		public TextView text;
		public ScaleLinearLayout mScaleLinearLayout;
		public TextView notice;
	} 
}
