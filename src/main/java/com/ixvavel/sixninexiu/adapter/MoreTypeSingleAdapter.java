/*
 * Feeds an expandable list with up to two groups of anchors: followed ones and recommended ones.
 * As with the live adapter, init prunes the parallel name and id lists of any null or empty source
 * list, and group positions map through type ids back to the lists. Child rows show either the
 * live block (start time and viewer count) or the anchor's notice, together with the avatar, name
 * and host level. Tapping a row opens the live room when the anchor is live, or the anchor's home
 * page otherwise. An unfollow button appears only in the followed group. On a 200 reply it removes
 * the anchor from attentionList and refreshes the list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeSingleAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Index 0 is the followed group and index 1 the recommended group; the ints are type ids used
	 * by getChildList and the unfollow-button rule.
	 */
	private String[] typeNames = new String[] {"已经关注","推荐关注"};  
	private int[] typeImageId = new int[] {0,1};  

	/**
	 * Holds only the groups still shown, in the original order, since removal never reorders the
	 * remaining entries.
	 */
	private List<String> typeName = new ArrayList<String>();
	private List<Integer> typeImage = new ArrayList<Integer>();

	private List<AnchorInfo> attentionList;// 关注
	private List<AnchorInfo> recommentList;// 推荐

	public MoreTypeSingleAdapter(Context context,List<AnchorInfo> attentionList,List<AnchorInfo> recommentList) {
		for (int i = 0; i < typeNames.length; i++) {
			typeName.add(typeNames[i]);
			typeImage.add(typeImageId[i]);
		}

		this.context = context;
		this.attentionList = attentionList;
		this.recommentList = recommentList;

		// init needs the list fields already assigned, because dealWithLists inspects them.
		init();
	}

	private void init(){
		// Example: with a null attentionList and three recommended anchors, typeImage becomes [1]
		// and getChildrenCount(0) returns 3.
		dealWithLists(attentionList,typeNames[0],typeImageId[0]);
		dealWithLists(recommentList,typeNames[1],typeImageId[1]);

		// 加载图片
		mImageLoader = NsApp.getImageLoaderConfig();

		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.anthor_moren)// 设置小图片
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getGroupCount() {
		return typeName.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The list cannot be null here, because ids of null lists were removed in init.
		return getChildList(typeImage.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the type id, so it stays 1 for the recommended group even when that group sits
		// at position 0.
		return typeImage.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder _HeadHolder = null;
		if (convertView == null) {
			_HeadHolder = new GroupViewHolder();
			convertView = View.inflate(context,
					R.layout.ns_livehall_mainpage_list_groupitem, null);
			_HeadHolder.groupText = (TextView) convertView
					.findViewById(R.id.group_title);
			_HeadHolder.groupEnter = (TextView) convertView
					.findViewById(R.id.group_enter);
			convertView.setTag(_HeadHolder);
		} else {
			_HeadHolder = (GroupViewHolder) convertView.getTag();
		}

		_HeadHolder.groupText.setText(typeName.get(groupPosition));
		_HeadHolder.groupEnter.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Declared final so the click listeners created below can capture it; because the
		// listeners are rebuilt on each bind, a recycled row acts on its current anchor.
		final AnchorInfo anchorInfo = getChildList(typeImage.get(groupPosition)).get(childPosition);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.ns_attentandrecomment_item,null);
			holder.swipeView = (SwipeView)convertView.findViewById(R.id.swipeView);
			holder.cacel_attention = (TextView)convertView.findViewById(R.id.cacel_attention);
			holder.content = (LinearLayout)convertView.findViewById(R.id.context_layout);
			holder.anthor_level = (ImageView)convertView.findViewById(R.id.anthor_level);
			holder.anchor_name = (TextView)convertView.findViewById(R.id.anchor_name);
			holder.ll_online = (LinearLayout)convertView.findViewById(R.id.ll_online); 
			holder.ll_subscribe_btn = (LinearLayout)convertView.findViewById(R.id.ll_subscribe_btn);
			holder.ns_live_subscribe_btn = (TextView)convertView.findViewById(R.id.ns_live_subscribe_btn);
			holder.anchor_start_time = (TextView)convertView.findViewById(R.id.anchor_start_time);
			holder.anchor_account_num = (TextView)convertView.findViewById(R.id.anchor_account_num);
			holder.tv_anthor_notice = (TextView)convertView.findViewById(R.id.tv_anthor_notice);
			holder.imageView = (CircularImageView)convertView.findViewById(R.id.ns_live_subscribe_avatar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 暂用该类的带stauts标识判断
		if (anchorInfo.getStatus() == 1) {
			// Status 1 is treated as live: the online block is shown and the notice is hidden.
			holder.ll_online.setVisibility(View.VISIBLE);
			holder.tv_anthor_notice.setVisibility(View.GONE);
			holder.anchor_start_time.setText("开播"+TimeUtil.getAnchorPlayTime(anchorInfo.getTimeLength()));
			holder.anchor_account_num.setText(anchorInfo.getUsercount());
		}else{
			// For any other status the notice shows the anchor's public notice, or the default
			// description when that notice is null or empty.
			holder.ll_online.setVisibility(View.GONE);
			holder.tv_anthor_notice.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(anchorInfo.getPublicnotice())) {
				holder.tv_anthor_notice.setText(anchorInfo.getPublicnotice());
			}else{
				holder.tv_anthor_notice.setText(context.getResources().getString(R.string.anthor_describe_moren));
			}

		}
		mImageLoader.displayImage(anchorInfo.getPhonehallposter(),holder.imageView,mOptions,null);
		holder.anchor_name.setText(anchorInfo.getNickname());
		Utils.setHostLevel(""+anchorInfo.getCreditLevel(), holder.anthor_level);

		// Swiping is turned off for every row, and the button label is reset on every bind.
		holder.swipeView.setCanSwipe(false);
		holder.ns_live_subscribe_btn.setText("取消关注");
		// With one group left, the button shows only if that group is the followed one (id 0);
		// with two groups, position 0 is always the followed group. Example: if only recommended
		// anchors remain, typeImage is [1] and the button is hidden.
		if (typeImage.size()==1) {
			if (typeImage.get(0) == 0) {
				holder.ll_subscribe_btn.setVisibility(View.VISIBLE);
			}else{
				holder.ll_subscribe_btn.setVisibility(View.GONE);
			}
		}else if (typeImage.size()==2) {
			if (groupPosition == 0) {
				holder.ll_subscribe_btn.setVisibility(View.VISIBLE);
			}else{
				holder.ll_subscribe_btn.setVisibility(View.GONE);
			}
		}

		holder.ll_subscribe_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// NsApp.mUserBase is dereferenced when the button is pressed, so it must be set by
				// then.
				Utils.ClickToUnAtt(context, anchorInfo.getIs_love(), anchorInfo.getUid(), NsApp.mUserBase.getToken(), false, new Utils.UnAtt(){
					@Override
					public void onSuccess(BaseResultInfo baseResultInfo) {
						if (baseResultInfo!=null) {
							// Code 200 removes the anchor from attentionList by equals and
							// refreshes the list. An emptied group stays with zero children,
							// because dealWithLists runs only during construction.
							if (baseResultInfo.getCode()==200) {
								if (attentionList!=null) {
									attentionList.remove(anchorInfo);
									notifyDataSetChanged();
								}
							}else if (baseResultInfo.getCode()!=200) {
								// 取消关注失败
								String msg = baseResultInfo.getMessage();
								// When the server gives no message, the toast falls back to a text
								// containing the returned code.
								if (TextUtils.isEmpty(msg)) {
									msg = "操作失败！ 错误码 = "+baseResultInfo.getCode();
								}
								MyToast.MakeToast(context, msg);
							}
						}
					}
					
				});
				}
		});
		
		holder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Live anchors open the live room; otherwise SubPageActivity starts with the
				// fragment class as a serializable extra under "CLASSFRAMENT" and the anchor uid
				// in the bundle.
				if (anchorInfo.getStatus()==1) {
					Utils.openLiveRoom(context, anchorInfo);
				}else {
					Intent intent = new Intent(context,SubPageActivity.class);
					intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", anchorInfo.getUid());
					intent.putExtras(bundle);

					context.startActivity(intent);
				}

				}
		});

		return convertView;
	}

	private final class GroupViewHolder {
		public ImageView groupImage;
		public TextView groupText;
		public TextView groupEnter;
	}

	class ViewHolder{
		LinearLayout content;
		SwipeView swipeView;
		TextView cacel_attention;
		ImageView anthor_level;
		TextView anchor_name;
		LinearLayout ll_online;
		LinearLayout ll_subscribe_btn;
		TextView ns_live_subscribe_btn;
		TextView anchor_start_time;
		TextView anchor_account_num;
		TextView tv_anthor_notice;
		CircularImageView imageView;
	}

	// 去掉集合不存在或为空时时的id
	private void dealWithLists(List<AnchorInfo> data,String typeName,int typeImageId){
		// Integer.valueOf makes this call remove(Object) by value instead of remove(int) by index.
		if (data == null || data.size() < 1) {
			if (data!=null) {
				data.clear();
			}
			this.typeName.remove(typeName);
			this.typeImage.remove(Integer.valueOf(typeImageId));
		}
	}

	/**
	 * The switch is on the type id, not on the group position; unknown ids give null.
	 */
	private List<AnchorInfo> getChildList(int position){
		switch (position) {
		case 0:
			return attentionList;
		case 1:
			return recommentList;

		default:
			return null;
		}
	}

	/**
	 * Both fields are assigned in init and shared by every avatar load.
	 */
	public DisplayImageOptions mOptions;
	public ImageLoader mImageLoader = null;
}
