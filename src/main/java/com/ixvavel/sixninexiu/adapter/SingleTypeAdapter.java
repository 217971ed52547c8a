/*
 * Shows one category of anchors as an expandable list with one group: the group header carries the
 * category name and a sort label, and each child row pairs two anchors side by side. getHost maps
 * a row and slot to a list index, getChildView binds both slots through initItem, and a slot click
 * opens a live room after the click and login checks pass. Images load through the ImageLoader and
 * options built once in init. The context is cast to Activity for clicks and for measuring the
 * screen, so it must be one.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SingleTypeAdapter extends BaseExpandableListAdapter {
	
	
	/**
	 * Read by index only; getChildrenCount needs it non-null, while getHost returns null for a
	 * null list.
	 */
	private List<AnchorInfo> hotLists;
	private Context context;
	private String typeName;
	private int hotType;
	private static final int ITEM_LEFT = 0;
	/**
	 * Only a switch key for getHost, not an index offset; the right slot reads index 2 *
	 * childPosition + 1.
	 */
	private static final int ITEM_RIGHT = 2;

	public ImageLoader mImageLoader = null;
	public DisplayImageOptions mOptions;
	
	/**
	 * 
	 * @param hotLists	每一分类Json解析后的数据
	 */
	public SingleTypeAdapter(Context context, String typeName,int hotType, List<AnchorInfo> hotLists) {
		this.context = context;
		this.hotLists = hotLists;
		this.hotType = hotType;
		this.typeName = typeName;
		init();
	}
	
	/**
	 * Options use RGB_565 bitmaps, a 200 ms fade-in, the default anchor drawable for an empty URI,
	 * a failure and while loading, disk caching and power-of-two downsampling.
	 */
	private void init() {
		mImageLoader = NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new FadeInBitmapDisplayer(200)).showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(
						ImageScaleType.IN_SAMPLE_INT)
				.build();
		
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_childitem, null);
			// The slot's parent view is always recorded so initItem can hide an empty slot.
			// Subviews are looked up for every slot, since a recycled row may fill an empty one.
			initChildViews(holder.left, convertView.findViewById(R.id.item_left), getHost(groupPosition, childPosition, ITEM_LEFT));
			initChildViews(holder.right, convertView.findViewById(R.id.item_right), getHost(groupPosition, childPosition, ITEM_RIGHT));
			convertView.setTag(holder);
		}
		else{
			holder = (ChildViewHolder)convertView.getTag();
		}
		
		// Listeners are set again on every bind so they capture the current positions. A click
		// stops when Utils.isNotClickable returns true, when RoomUtils.viewLiveRoomNoLogin returns
		// false, or when the slot has no anchor; otherwise the whole AnchorInfo goes to
		// Utils.openLiveRoom.
		convertView.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isNotClickable()) {
					return;
				}
				if(!RoomUtils.viewLiveRoomNoLogin((Activity)context)) {
					return;
				}
				
			if (getHost(groupPosition, childPosition, ITEM_LEFT) == null) {
				return;
			}
				
			AnchorInfo info = getHost(groupPosition, childPosition, ITEM_LEFT);
			Utils.openLiveRoom(context,info);
			}
			
		});
		
		convertView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isNotClickable()) {
					return;
				}
				if(!RoomUtils.viewLiveRoomNoLogin((Activity)context)) {
					return;
				}

				if (getHost(groupPosition, childPosition, ITEM_RIGHT) == null) {
					return;
				}
				
				// The right slot opens the room through another overload, passing 0, the room id,
				// status and nickname instead of the AnchorInfo.
				AnchorInfo info = getHost(groupPosition, childPosition, ITEM_RIGHT);
				
				Utils.openLiveRoom(context, 0, info.getRid(), info.getStatus(), info.getNickname());
			}
		});
		
		// Both slots are refilled on every bind; a slot without an anchor becomes INVISIBLE,
		// keeping its space in the row.
		initItem(getHost(groupPosition, childPosition, ITEM_LEFT), holder.left);
		initItem(getHost(groupPosition, childPosition, ITEM_RIGHT), holder.right);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Two anchors per row, rounded up: 6 anchors give 3 rows, and 5 give 2 + 1 = 3 with the
		// last row's right slot empty.
		if(hotLists.size()%2 == 0){
			return hotLists.size()/2;
		}
		return hotLists.size()/2 + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// One group only, titled typeName.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_groupitem, null);
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.groupEnter = (TextView) convertView.findViewById(R.id.group_enter);
			convertView.setTag(holder);
		}
		else{
			holder = (GroupViewHolder)convertView.getTag();
		}
		
		holder.group_title.setText(typeName);
		Drawable right_drawable = context.getResources().getDrawable(R.drawable.icon_more_down);
		holder.groupEnter.setCompoundDrawablesWithIntrinsicBounds(null, null, right_drawable, null);
		// hotType 1 to 4 picks the sort label text; any other value leaves the text as it was,
		// which on a recycled view is whatever it showed before.
		switch (hotType) {
		case 1:
			holder.groupEnter.setText("综合推荐");
			break;
			
		case 2:
			holder.groupEnter.setText("在线人数");
			break;
			
		case 3:
			holder.groupEnter.setText("播主等级");
			break;
			
		case 4:
			holder.groupEnter.setText("最近开播");
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; taps are handled only by the per-slot listeners.
		return false;
	}
	
	private final class GroupViewHolder{
		public TextView group_title;
		public TextView groupEnter;
	}
	
	private final class ChildViewHolder{
		public ChildSingleHolder left = new ChildSingleHolder();
		public ChildSingleHolder right = new ChildSingleHolder();
	}
	
	private class ChildSingleHolder{
		public TextView count;
		public ImageView icon;
		public TextView name;
		public TextView mLiveStatusIcon;
		public View parent;
	}
	
	private void initChildViews(ChildSingleHolder holder, View parent, AnchorInfo info){
		holder.parent = parent;
		
		holder.icon = (ImageView) parent.findViewById(R.id.icon);
		holder.name = (TextView) parent.findViewById(R.id.anchor_name);
		holder.count = (TextView) parent.findViewById(R.id.anchor_count);
		holder.mLiveStatusIcon = (TextView) parent.findViewById(R.id.recommend_anthor_Tag);
	}
	
	/**
	 * The left slot reads index 2 * childPosition and the right 2 * childPosition + 1, so row 2
	 * uses entries 4 and 5. A null list, an index past the end or an unknown direction returns
	 * null, which callers treat as an empty slot; groupPosition is ignored since there is one
	 * group.
	 */
	private AnchorInfo getHost(int groupPosition, int childPosition, int direct){
		switch (direct) {
		case ITEM_LEFT:
			if(hotLists != null && hotLists.size() > 2*childPosition){
				return hotLists.get(2*childPosition);
			}
			break;
		case ITEM_RIGHT:
			if(hotLists != null && hotLists.size() > 2*childPosition + 1){
				return hotLists.get(2*childPosition + 1);
			}
			break;

		default:
			break;
		}
		return null;
	}
	
	/**
	 * Label codes 1, 2 and 3 get their own text and color and any other code shows 直播; the tag is
	 * always made visible.
	 */
	private void initItem(AnchorInfo info,ChildSingleHolder holder) {
		if (info == null) {
			holder.parent.setVisibility(View.INVISIBLE);
			return;
		} else {
			holder.parent.setVisibility(View.VISIBLE);
		}

		holder.count.setText(info.getUsercount()+"在线");
		holder.name.setText(info.getNickname());
		holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
		if (info.getLabel() == 1) {
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape1));
			holder.mLiveStatusIcon.setText("抢星");

		} else if (info.getLabel() == 2) {
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape2));
			holder.mLiveStatusIcon.setText("魅力");

		} else if (info.getLabel() == 3) {
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
			holder.mLiveStatusIcon.setText("好声音");

		} else {
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
			holder.mLiveStatusIcon.setText("直播");
		}

		// The icon's tag holds the last poster URL loaded, so rebinding the same anchor skips
		// reloading and resizing; a new URL loads the image and sets its height from
		// getImageHeight.
		if (holder.icon.getTag() == null || !holder.icon.getTag().equals(info.getPhonehallposter())) {
			mImageLoader.displayImage(info.getPhonehallposter(), holder.icon, mOptions,null);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)holder.icon.getLayoutParams();
			linearParams.height =getImageHeight() ;
			holder.icon.setLayoutParams(linearParams);
			holder.icon.setTag(info.getPhonehallposter());
		}
	}
	
	/**
	 * 根据手机屏幕值设置图片显示高度
	 */
	private int getImageHeight() {
		int mScreenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		int mWidth_Gap = Utils.dip2px(context, 10);
		// Three eighths of the screen width less a 10 dp gap, in pixels with integer division: on
		// a 1080 px screen where 10 dp is 30 px, (1080 - 30) * 3 / 8 = 393.
		int imageHeight = (mScreenWidth - mWidth_Gap) * 3 / 8;

		return imageHeight;
	}

	/**
	 * Children are not exposed as objects; the views take their anchors through getHost instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

}
