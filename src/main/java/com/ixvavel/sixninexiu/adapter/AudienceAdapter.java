/*
 * Backs the room audience list and re-sorts mAudienceList with ComparatorAudience after every
 * change. addAudience and addManager insert a user only if no entry has the same uid; addManager
 * also requires managerLevel above zero and stores a copy. removeAudience takes out the user with
 * a given uid, while removeManager removes only a manager and leaves the list untouched otherwise.
 * Every change that goes through re-sorts the list and calls notifyDataSetChanged. getView binds
 * platform icon, level badge, VIP badge, short account number, manager mark and avatar.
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
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ComparatorAudience;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.Collections;
import java.util.List;

public class AudienceAdapter extends BaseAdapter {

	private LiveBaseInterface fragment;
	private Context mContext;
	private List<UserBase> mAudienceList;

	public AudienceAdapter(LiveBaseInterface fragment, List<UserBase> mAudienceList) {
		super();
		this.fragment = fragment;
		// The context is taken from the fragment once, at construction, and used later for
		// inflating rows.
		this.mContext = fragment.getContext();
		this.mAudienceList = mAudienceList;
	}

	public void addManager(UserBase ub){
		if(mAudienceList==null){
			return;
		}
		// Users with a manager level of zero or less are ignored here.
		if(ub.getManagerLevel() <= 0){
			return;
		}
		// An existing uid means no change, even if the incoming user's data differs.
		for (UserBase userBase : mAudienceList) {
			if(ub.getUid() == userBase.getUid()){
				return;
			}
		}
		// Stores the result of ub.copyUserBase(ub), not the caller's object.
		mAudienceList.add(ub.copyUserBase(ub));
		// Requests the legacy merge sort through the JDK system property before each sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mAudienceList, ComparatorAudience.getInstance());
		notifyDataSetChanged();
	}

	/**
	 * 用户列表添加用户 
	 * @param ub
	 */
	public void addAudience(UserBase ub) {
		if (mAudienceList == null) {
			return;
		}
		for (UserBase userBase : mAudienceList) {
			if(ub.getUid() == userBase.getUid()){
				return;
			}
		}
		mAudienceList.add(ub);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mAudienceList, ComparatorAudience.getInstance());
		notifyDataSetChanged();
	}
	
	/**
	 * 用户列表删除用户 
	 * @param uid
	 */
	public void removeAudience(long uid) {
		if (mAudienceList == null) {
			return;
		}
		// The scan keeps the last match. If nothing matches, remove is called with null, and the
		// list is still re-sorted and redrawn.
		UserBase temUb = null;
		for (int i = 0; i < mAudienceList.size(); i++) {
			if(mAudienceList.get(i).getUid() == uid){
				temUb = mAudienceList.get(i);
				Log.e("leave room notice", temUb.getNickname()+"");
			}
		}
		mAudienceList.remove(temUb);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mAudienceList, ComparatorAudience.getInstance());
		notifyDataSetChanged();
	}

	public void removeManager(long uid){
		if (mAudienceList == null) {
			return;
		}
		UserBase temUb = null;
		for (int i = 0; i < mAudienceList.size(); i++) {
			if(mAudienceList.get(i).getUid() == uid){
				temUb = mAudienceList.get(i);
				Log.e("leave room notice", temUb.getNickname()+"");
			}
		}
		// Unlike removeAudience, an unknown uid or a non-manager returns early, without re-sorting
		// or redrawing.
		if(temUb==null){
			return;
		}
		if(temUb.getManagerLevel() <= 0){
			return;
		}
		mAudienceList.remove(temUb);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(mAudienceList, ComparatorAudience.getInstance());
		notifyDataSetChanged();
	}

	public List<UserBase> getmAudienceList() {
		return mAudienceList;
	}

	@Override
	public int getCount() {
		if (mAudienceList != null) {
			return mAudienceList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mAudienceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserBase ub = mAudienceList.get(position);
		Holder vh;
		if (convertView == null) {
			vh = new Holder();
			convertView = View.inflate(mContext,
					R.layout.ns_live_audience_alluser_list_item, null);
			vh.headIcon = (CircularImageView) convertView
					.findViewById(R.id.iv_header);
			vh.name = (TextView) convertView.findViewById(R.id.user_nick_name);
			vh.platform = (ImageView) convertView.findViewById(R.id.room_user_tag);
			vh.wealthLevel = (ImageView) convertView
					.findViewById(R.id.iv_user_level);
			vh.vipLevel = (ImageView) convertView.findViewById(R.id.iv_vip);
			vh.userManager = (ImageView) convertView
					.findViewById(R.id.room_user_manager);
			vh.userAccount = (ImageView) convertView
					.findViewById(R.id.room_user_account);
			vh.userAccountNum = (TextView) convertView
					.findViewById(R.id.room_user_account_num);
			vh.line = convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		} else {
			vh = (Holder) convertView.getTag();
		}

		// Visibility is reset before each conditional hide because rows are recycled.
		vh.platform.setVisibility(View.VISIBLE);
		// An os of 1 shows the Android icon, 2 shows the mobile icon, and any other value hides
		// the icon.
		if(ub.getOs()==1){
			vh.platform.setImageResource(R.drawable.ns_live_audience_user_icon_android);
		}else if(ub.getOs()==2){
			vh.platform.setImageResource(R.drawable.ns_live_audience_user_mobile);
		}else{
			vh.platform.setVisibility(View.GONE);
		}
		vh.name.setText(ub.getNickname());
		// 设置等级
		if (ub.getWeight() != 1000) {
			if (ub.getWealth() == -2) {
				// 属出新的等级体系 wealthlevel
				Utils.setUserLevelByInt(ub.getWealthlevel() + "",
						vh.wealthLevel);
			} else {
				// 老等级体系wealth
				Utils.setUserLevel(ub.getWealth() + "", vh.wealthLevel);
			}
		} else {
			Utils.setHostLevelByCredit(ub.getCredit() + "", vh.wealthLevel);
		}
		vh.vipLevel.setVisibility(View.VISIBLE);
		// VIP levels 1 to 4 map to their own icons; any other value hides the VIP badge.
		if(ub.getViplevel() == 1){
			vh.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_one);
		}else if(ub.getViplevel() == 2){
			vh.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_two);
		} else if (ub.getViplevel() == 3) {
			vh.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_three);
		} else if(ub.getViplevel() == 4){
			vh.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_four);
		}else{
			vh.vipLevel.setVisibility(View.GONE);
		}
		vh.userAccount.setVisibility(View.VISIBLE);
		vh.userAccountNum.setVisibility(View.VISIBLE);
		// An account id of up to 7 characters is shown, such as "1234567"; an 8-character id hides
		// both the icon and the number.
		if (ub.getAccountid().length() <= 7) {
			vh.userAccountNum.setText(ub.getAccountid());
		} else {
			vh.userAccount.setVisibility(View.GONE);
			vh.userAccountNum.setVisibility(View.GONE);
		}
		vh.userManager.setVisibility(View.VISIBLE);
		if(ub.getManagerLevel() <= 0)
			vh.userManager.setVisibility(View.GONE);
		// Prefers avatarUrl120 and falls back to headimage120 when it is empty or null.
		if(!TextUtils.isEmpty(ub.getAvatarUrl120())){
			NsApp.displayImage(vh.headIcon, ub.getAvatarUrl120());
		}else{
			NsApp.displayImage(vh.headIcon, ub.getHeadimage120());
		}
		return convertView;
	}

	/**
	 * Row views cached once per inflated row and stored as its tag.
	 */
	class Holder {
		CircularImageView headIcon; // 头像
		ImageView platform; // 平台
		ImageView wealthLevel; // 等级
		TextView name; // 昵称
		ImageView vipLevel; // VIP等级
		ImageView userManager; // 管理员
		ImageView userAccount; // 账号
		TextView userAccountNum; // 账号
		ImageView rankLevel; // 排行
		View line;
	}
}
