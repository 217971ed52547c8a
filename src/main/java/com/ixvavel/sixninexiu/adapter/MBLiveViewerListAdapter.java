/*
 * Shows the avatars of viewers in a room from a list kept sorted with ComparatorAudience.
 * addAudience ignores a uid that is already present, and otherwise appends the viewer, sorts the
 * list and refreshes. removeAudience drops the user with the matching uid, then re-sorts and
 * refreshes. Both methods do nothing when the list is null. Both change the list object passed to
 * the constructor, which the caller also holds.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ComparatorAudience;

import java.util.Collections;
import java.util.List;

public class MBLiveViewerListAdapter extends BaseAdapter {

	private Context context = null;
	private List<UserBase> listData = null;
	
	public MBLiveViewerListAdapter(Context context, List<UserBase> listData) {
		this.context = context;
		this.listData = listData;
	}
	
	public void addAudience(UserBase audience) {
		if(listData != null) {
			// A linear scan by uid, so adding a duplicate leaves both the list and its order
			// unchanged.
			for(UserBase user : listData) {
				if(audience.getUid() == user.getUid()) {
					return ;
				}
			}
			
			listData.add(audience);

			//排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(listData, ComparatorAudience.getInstance());
			notifyDataSetChanged();	
		}
	}
	
	public void removeAudience(long uid) {
		if(listData != null) {
			UserBase userToRemove = null;
			// The loop runs to the end and keeps the last match. With no match, remove(null)
			// removes nothing as long as the list holds no null entry.
			for(int i = 0; i < listData.size(); i++) {
				if(listData.get(i).getUid() == uid) {
					userToRemove = listData.get(i);
					Log.e("leave room notice",""+userToRemove.getNickname());
				}
			}
			
			listData.remove(userToRemove);
			
			//排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(listData, ComparatorAudience.getInstance());
			notifyDataSetChanged();	
		}
		
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only the avatar is bound, and the image is requested again on every bind.
		UserBase audience = listData.get(position);

		ViewHolder holder;
		if(convertView != null) {
			holder =(ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mb_item_liveroom_viewer_list, null);
			
			holder.mViewerAvatarIV = (ImageView)convertView.findViewById(R.id.iv_viewer_avatar);
			
			convertView.setTag(holder);
		}
		
		NsApp.displayImage(holder.mViewerAvatarIV, audience.getHeadimage120());
		
		return convertView;
	}

	/**
	 * Holds the avatar view found once per inflated row.
	 */
	public class ViewHolder {
		ImageView mViewerAvatarIV;
	}
}
