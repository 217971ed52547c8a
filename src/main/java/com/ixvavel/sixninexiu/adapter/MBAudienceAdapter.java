/*
 * Binds a list of UserBase entries to audience rows, with a Holder cached in each row's tag so
 * recycled rows skip view lookups. For each user, getView shows or hides a series of icons: rank
 * tier, VIP level, platform, manager mark, operator tag and a short account number. It then loads
 * the avatar and sets a host or wealth level image, a member badge and the nickname. currentRole,
 * fixed at construction and compared with USER, decides whether the first three positions get
 * their own avatar border colours.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MBAudienceAdapter extends BaseAdapter {

	private List<UserBase> listData;
	private Context context;
	/**
	 * Compared with USER in getView; MANAGER and USER are the two role values declared in this
	 * class.
	 */
	private int currentRole = 0;
	class Holder {
		CircularImageView avatar;
		ImageView level;
		ImageView rankLevel;
		TextView badge;
		TextView rankName;
		TextView name;
		ImageView wealthLevel;
		ImageView vipLevel;
		ImageView platform;
		ImageView userManager;	//管理员标记
		ImageView userAccount;
		TextView userAccountNum;
		ImageView mb_audience_operater;	//运营标签
	}

	public MBAudienceAdapter(Context context, List<UserBase> data, int currentRole) {
        this.context = context;
        this.listData = data;
		this.currentRole = currentRole;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView are only reached for positions below
		// this count.
		if (listData != null) {
			return listData.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = null;
		Holder holder = null;
		UserBase user = listData.get(position);
		// 使用缓存
		if (convertView == null) {
			// First use of a row: inflate it and record its child views in a new Holder stored as
			// the tag.
			holder = new Holder();
			view = View.inflate(context, R.layout.mblive_audience_item, null);
			holder.avatar = (CircularImageView) view
					.findViewById(R.id.mb_audience_avatar);
			holder.rankName = (TextView) view
					.findViewById(R.id.mb_audience_nickname);
			holder.level = (ImageView) view.findViewById(R.id.mb_audience_level);
			holder.rankLevel = (ImageView) view.findViewById(R.id.iv_user_rank_level);
			holder.badge = (TextView) view.findViewById(R.id.mb_audience_badge);
			holder.vipLevel = (ImageView) view.findViewById(R.id.mb_audience_vip);
			holder.platform = (ImageView) view.findViewById(R.id.mb_audience_mobile);
			holder.userManager = (ImageView) view.findViewById(R.id.mb_audience_manager);
			holder.userAccount = (ImageView) view.findViewById(R.id.mb_audience_useraccount);
			holder.userAccountNum = (TextView) view.findViewById(R.id.mb_audience_usernum);
			holder.mb_audience_operater = (ImageView) view.findViewById(R.id.mb_audience_operater);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}

		// 段位等级
		if(user.getDan() != 0 && user.getGrade() != 0 && Utils.getUserRankLevelId(user.getDan(),user.getGrade(),user.getGradeStar()) != -1){
			// The rank icon shows only when dan and grade are both non-zero and Utils maps the
			// dan/grade/star triple to a resource other than -1; the same lookup is repeated here
			// to get the image id.
			holder.rankLevel.setVisibility(View.VISIBLE);
			holder.rankLevel.setImageResource(Utils.getUserRankLevelId(user.getDan(),user.getGrade(),user.getGradeStar()));
		}else{
			holder.rankLevel.setVisibility(View.GONE);
		}

		// VIP levels 1 through 4 each have their own drawable; 0, negative or larger values hide
		// the icon.
		if (user.getViplevel() == 1) {
			holder.vipLevel.setVisibility(View.VISIBLE);
			holder.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_one);
		}else if(user.getViplevel() ==2){
			holder.vipLevel.setVisibility(View.VISIBLE);
			holder.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_two);
		}else if(user.getViplevel() ==3){
			holder.vipLevel.setVisibility(View.VISIBLE);
			holder.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_three);
		}else if(user.getViplevel() ==4){
			holder.vipLevel.setVisibility(View.VISIBLE);
			holder.vipLevel.setImageResource(R.drawable.ns_live_audience_vip_four);
		}else{
			holder.vipLevel.setVisibility(View.GONE);
		}

		// os 1 shows the Android icon, 2 shows the iPhone icon, and any other value hides it.
		if(user.getOs()==1){
			holder.platform.setVisibility(View.VISIBLE);
			holder.platform.setImageResource(R.drawable.android);
		}else if(user.getOs()==2){
			holder.platform.setVisibility(View.VISIBLE);
			holder.platform.setImageResource(R.drawable.iphone);
		}else{
			holder.platform.setVisibility(View.GONE);
		}

		// Any positive manager level shows the manager mark; zero or negative hides it.
		if(user.getManagerLevel()<=0){
			holder.userManager.setVisibility(View.GONE);
		}else{
			holder.userManager.setVisibility(View.VISIBLE);
		}

		// Identity is compared as the string "3"; TextUtils.equals returns false for a null
		// identity, so the operator tag is hidden then.
		if(TextUtils.equals("3",user.getIdentity())){//运营
			holder.mb_audience_operater.setVisibility(View.VISIBLE);
		}else{
			holder.mb_audience_operater.setVisibility(View.GONE);
		}

		// The account icon and number appear only for an id of 3 to 7 characters: "12345" is
		// shown, while null, "12" or an 8-character id hides both.
		if(user.getAccountid() != null && user.getAccountid().length() > 2 && user.getAccountid().length() <=7){
			holder.userAccount.setVisibility(View.VISIBLE);
			holder.userAccountNum.setVisibility(View.VISIBLE);
			holder.userAccountNum.setText(user.getAccountid());
		}else {
			holder.userAccount.setVisibility(View.GONE);
			holder.userAccountNum.setVisibility(View.GONE);
		}

		// 用户头像
		NsApp.displayImage(holder.avatar, user.getHeadimage120());
		// Anchors get a level image from their credit, other users from their wealth level; both
		// values are handed to Utils as strings.
		if (user.getIs_anchor() == 1) {
			Utils.setHostLevelByCredit(user.getCredit() + "", holder.level);
		} else {
			Utils.setUserLevelByInt(user.getWealthlevel() + "", holder.level);
		}

		Utils.setUserBadge(user.getMemberType(), holder.badge, user.getFamilyBadge());				//用户或主播徽章的设置
		// 用户昵称
		holder.rankName.setText(user.getNickname());
		// Only in the USER role do positions 0, 1 and 2 get distinct border colours; later
		// positions, and every row in any other role, get white. Every branch sets a colour, so a
		// recycled row never keeps its previous border.
		if(currentRole == USER){
			if (position == 0) {
				holder.avatar.setBorderColor(context.getResources().getColor(
						R.color.mb_audience_list_first));
			} else if (position == 1) {
				holder.avatar.setBorderColor(context.getResources().getColor(
						R.color.mb_audience_list_second));
			} else if (position == 2) {
				holder.avatar.setBorderColor(context.getResources().getColor(
						R.color.mb_audience_list_third));
			} else {
				holder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
			}
		}else{
			holder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
		}
		return view;
	}

	/**
	 * Role values for the constructor's currentRole argument.
	 */
	public static int MANAGER = 1;
	public static int USER = 0;

	/**
	 * Returns the adapter's own list rather than a copy, so changes made through it alter what is
	 * displayed once the adapter is notified.
	 */
	public List<UserBase> getmAudienceList() {
		return listData;
	}
}
