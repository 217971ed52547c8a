/*
 * Feeds a two-level expandable list of anchor categories, where each group is one category and
 * each child row shows two anchors side by side. The constructor fills parallel name and id lists,
 * then init() drops any category whose list is null or has fewer than two anchors and trims
 * odd-sized lists to an even length. Every group position is turned into a category id through
 * typeImage, and getChildList maps that id to its anchor list. getChildView binds the left and
 * right slots of a row with getHost and initItem, and wires clicks that open the anchor's live
 * room. When isReplace is set, one slot in the first row of group 0 or 1 shows a local Source
 * entry instead of the anchor's name and poster.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 自定义首页热门适配器
 */

public class MoreTypeHotAdapter extends BaseExpandableListAdapter {

	/**
	 * 热门标题
	 */
	private String[] typeNames = { "今日精选", "推荐主播", "优质新人", "正在PK" , "热门主播" };
	/**
	 * 热门标题对应的id
	 */
	private int[] typeImageId = { 0, 1, 2, 3, 4 };
	/**
	 * Group name and category id lists stay index-aligned, so the same group position picks the
	 * same entry in both; dealWithLists removes from both together.
	 */
	private List<String> typeName = new ArrayList<String>();
	private List<Integer> typeImage = new ArrayList<Integer>();
	private List<AnchorInfo> todaySelectionData; //今日精选
	private List<AnchorInfo> recommendAnchorData; //推荐主播
	private List<AnchorInfo> highQualityData; //优质新人
	private List<AnchorInfo> pkAnchorData;  //正在PK
	private List<AnchorInfo> hotAnchorData;  //热门主播
	private Context context;
	/**
	 * Slot selectors for getHost: ITEM_LEFT reads list index 2*childPosition and ITEM_RIGHT reads
	 * 2*childPosition+1, whatever their numeric values.
	 */
	private static final int ITEM_LEFT = 0;
	private static final int ITEM_RIGHT = 2;
	public ImageLoader mImageLoader = null;
	public DisplayImageOptions mOptions;
	/**
	 * True when the live-PK list was non-empty; false means the group-3 slot holds the fallback
	 * list and its header is renamed in getGroupView.
	 */
	private boolean isShowPKing = false;
	/**
	 * When isReplace is true, replace picks which slot of the first row of group 0 and group 1
	 * takes a Source entry, and sourceList must then hold at least two entries.
	 */
	private boolean isReplace = false;
	private List<Source> sourceList;
	private int replace = 0;

	/**
	 * pkAnchorData is used when it has entries, otherwise pkAnchorData1 fills the same category id
	 * 3, so both lists share one group.
	 */
	public MoreTypeHotAdapter(Context context, List<AnchorInfo> todaySelectionData, List<AnchorInfo> recommendAnchorData,
							  List<AnchorInfo> highQualityData,
							  List<AnchorInfo> pkAnchorData, List<AnchorInfo> pkAnchorData1, List<AnchorInfo> hotAnchorData) {
		for (int i = 0; i < typeNames.length; i++) {
			typeName.add(typeNames[i]);
			typeImage.add(typeImageId[i]);
		}
		this.context = context;
		this.todaySelectionData = todaySelectionData;
		this.recommendAnchorData = recommendAnchorData;
		this.highQualityData = highQualityData;
		if(pkAnchorData!=null && pkAnchorData.size()!=0){
			this.pkAnchorData = pkAnchorData;
			isShowPKing = true; // 有正在pk显示正在pk
		}else{
			this.pkAnchorData = pkAnchorData1;
			isShowPKing = false; // 没有正在pk时显示PK达人
		}
		this.hotAnchorData = hotAnchorData;

		// init() must run after the lists are assigned, because it trims them in place and prunes
		// categories from typeName and typeImage.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		dealWithLists(todaySelectionData, typeNames[0], typeImageId[0]);
		dealWithLists(recommendAnchorData, typeNames[1], typeImageId[1]);
		dealWithLists(highQualityData, typeNames[2], typeImageId[2]);
		dealWithLists(pkAnchorData, typeNames[3], typeImageId[3]);
		dealWithLists(hotAnchorData, typeNames[4], typeImageId[4]);

		mImageLoader = NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/**
	 * 列表多于一条时去掉多出的单数一条，否则清空并移除对应分类
	 */
	private void dealWithLists(List<AnchorInfo> list, String name, int imageId) {
		// For example, 5 anchors become 4 (two rows), 4 stay as 4, and 1 or 0 anchors remove the
		// category entirely. The caller's list objects are modified, not copied.
		if (list != null && list.size() > 1) {
			int size = list.size();
			if (size % 2 == 1) {
				list.remove(size - 1);
			}
		} else {
			if (list != null) {
				list.clear();
			}
			// Removal is by value, not by index; Integer.valueOf forces List.remove(Object), since
			// a plain int would pick remove(int index) and drop the wrong entry.
			typeName.remove(name);
			typeImage.remove(Integer.valueOf(imageId));
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Each child row holds two anchors. View lookups happen only when a new row is inflated, and
	 * recycled rows reuse the holder stored in the view's tag.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_childitem, null);
			initChildViews(childViewHolder.left, convertView.findViewById(R.id.item_left),
					getHost(groupPosition, childPosition, ITEM_LEFT));
			initChildViews(childViewHolder.right, convertView.findViewById(R.id.item_right),
					getHost(groupPosition, childPosition, ITEM_RIGHT));
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Listeners are set again on every bind because they capture this call's group and child
		// positions, and a recycled view would otherwise open the wrong anchor.
		convertView.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: Utils.isNotClickable, the login check through RoomUtils
				// (context must be an Activity), an empty slot, and finally the replaced slot,
				// which shows a toast instead of opening a room.
				if(Utils.isNotClickable()){
					return;
				}
				if(!RoomUtils.viewLiveRoomNoLogin((Activity) context)) { //登录判断
					return;
				}
				if (getHost(groupPosition, childPosition, ITEM_LEFT) == null) {
					return;
				}
				if (isReplace) {
					if (replace == 0) {
						if (groupPosition == 0 && childPosition == 0) {
							MyToast.MakeToastSign(context, context.getResources().getString(R.string.remindlogin_toast_msg));
							return;
						}
					} else {
						if (groupPosition == 1 && childPosition == 0) {
							MyToast.MakeToastSign(context, context.getResources().getString(R.string.remindlogin_toast_msg));
							return;
						}
					}
				}

				AnchorInfo host = getHost(groupPosition, childPosition, ITEM_LEFT);
				Utils.openLiveRoom(context, host);
			}
		});
		// Mirrors the left-slot listener. The replaced-slot conditions are the opposite of the
		// left side's, matching the slot that initItem gives the Source entry.
		convertView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isNotClickable()){
					return;
				}
				if(!RoomUtils.viewLiveRoomNoLogin((Activity) context)) { //登录判断
					return;
				}
				if (getHost(groupPosition, childPosition, ITEM_RIGHT) == null) {
					return;
				}
				if (isReplace) {
					if (replace == 0) {
						if (groupPosition == 1 && childPosition == 0) {
							MyToast.MakeToastSign(context, context.getResources().getString(R.string.remindlogin_toast_msg));
							return;
						}
					} else {
						if (groupPosition == 0 && childPosition == 0) {
							MyToast.MakeToastSign(context, context.getResources().getString(R.string.remindlogin_toast_msg));
							return;
						}
					}

				}
				AnchorInfo host = getHost(groupPosition, childPosition, ITEM_RIGHT);
				Utils.openLiveRoom(context, host);
			}
		});

		// With replace == 0, group 0 row 0 puts sourceList[0] on the left and group 1 row 0 puts
		// sourceList[1] on the right. Any other replace value swaps those sides. All other rows
		// bind plain anchors.
		if (isReplace) {
			if (replace == 0) {
				if (groupPosition == 0 && childPosition == 0) {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, sourceList.get(0));
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_RIGHT),
							childViewHolder.right, null);
				} else if (groupPosition == 1 && childPosition == 0) {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, null);
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_RIGHT),
							childViewHolder.right, sourceList.get(1));
				} else {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, null);
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_RIGHT),
							childViewHolder.right, null);
				}
			} else {
				if (groupPosition == 0 && childPosition == 0) {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, null);
					initItem(groupPosition, getHost(groupPosition,
									childPosition, ITEM_RIGHT),
							childViewHolder.right, sourceList.get(0));
				} else if (groupPosition == 1 && childPosition == 0) {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, sourceList.get(1));
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_RIGHT),
							childViewHolder.right, null);
				} else {
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_LEFT),
							childViewHolder.left, null);
					initItem(groupPosition,
							getHost(groupPosition, childPosition, ITEM_RIGHT),
							childViewHolder.right, null);
				}
			}
		} else {
			initItem(groupPosition,
					getHost(groupPosition, childPosition, ITEM_LEFT),
					childViewHolder.left, null);
			initItem(groupPosition,
					getHost(groupPosition, childPosition, ITEM_RIGHT),
					childViewHolder.right, null);
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The category id serves as the group id. hasStableIds returns false, so the list does not
		// rely on it across data changes.
		return typeImage.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Integer division: a category with 6 anchors gives 3 rows. dealWithLists keeps lists
		// even, so no anchor is dropped here.
		return getChildList(typeImage.get(groupPosition)).size() / 2;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return typeName.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_groupitem, null);
			groupViewHolder.groupText = (TextView) convertView.findViewById(R.id.group_title);
			groupViewHolder.groupEnter = (TextView) convertView.findViewById(R.id.group_enter);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.groupText.setText(typeName.get(groupPosition));
		// Only the fallback PK list (isShowPKing false) with entries gets the alternate header. A
		// live-PK list keeps the name from typeNames.
		if(typeImage.get(groupPosition)==3 && pkAnchorData.size()>0 && !isShowPKing){
			groupViewHolder.groupText.setText("PK达人");
		}
		groupViewHolder.groupEnter.setText("更多");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable through the list; clicks are handled by the per-slot listeners
		// set in getChildView.
		return false;
	}

	/**
	 * 描述: Group缓存
	 */
	private final class GroupViewHolder {
		public TextView groupText;
		public TextView groupEnter;
		public ImageView groupImage;
	}

	/**
	 * 描述: child缓存
	 */
	private final class ChildViewHolder {
		public ChildSingleHolder left = new ChildSingleHolder();
		public ChildSingleHolder right = new ChildSingleHolder();

	}

	/**
	 * 描述: child中那个item缓存
	 */
	private class ChildSingleHolder {
		public View parent;
		public ImageView icon;
		public ImageView icon_top;
		public TextView name;
		public TextView mLiveStatusLeftIcon;
		public TextView count;
		public TextView mLiveStatusIcon;
		public TextView tv_pk_record; // pk胜利的次数
	}

	/**
	 * 初始化child中的两个itemIcon
	 * @param viewHolder
	 * @param parent
	 * @param host 如果不为空，将在主页显示
	 */
	private void initChildViews(final ChildSingleHolder viewHolder, final View parent, AnchorInfo host) {
		viewHolder.parent = parent;
		if(host == null){
			return;
		}
		viewHolder.icon =(ImageView) parent.findViewById(R.id.icon);
        viewHolder.icon_top =(ImageView) parent.findViewById(R.id.icon_top);
		viewHolder.name = (TextView) parent.findViewById(R.id.anchor_name);
		viewHolder.mLiveStatusLeftIcon = (TextView) parent.findViewById(R.id.recommend_anthor_leftTag);
		viewHolder.count = (TextView) parent.findViewById(R.id.anchor_count);
		viewHolder.mLiveStatusIcon = (TextView) parent.findViewById(R.id.recommend_anthor_Tag);
		viewHolder.tv_pk_record = (TextView) parent.findViewById(R.id.tv_pk_record);
	}

	/**
	 * 获取Child
	 * @param groupPosition
	 * @param childPosition
	 * @param position 两个，左item还是右item
	 * @return
	 */
	private AnchorInfo getHost(int groupPosition, int childPosition, int position) {
		List<AnchorInfo> childList = getChildList(typeImage.get(groupPosition));
		switch (position) {
			case ITEM_LEFT:
				if (childList != null) {
					int size = childList.size();
					if (size > 2 * childPosition) {
						return childList.get(2 * childPosition);
					}
				}
				break;
			case ITEM_RIGHT:
				if (childList != null) {
					int size = childList.size();
					if (size > 2 * childPosition + 1) {
						return childList.get(2 * childPosition + 1);
					}

				}
				break;
		}
		return null;
	}

	/**
	 * 描述: 主播集合
	 * @param typeImageId 分类ID，用于定位是Group中的哪个item
	 * @return
	 */
	private List<AnchorInfo> getChildList(int typeImageId) {
		switch (typeImageId) {
			case 0:
				return todaySelectionData;
			case 1:
				return recommendAnchorData;
			case 2:
				return highQualityData;
			case 3:
				return pkAnchorData;
			case 4:
				return hotAnchorData;
		}
		return null;
	}

	/**
	 * 描述: 获取跳转的页码
	 * @param groupPosition
	 * @return
	 */
	public int getJumpToPageNum(int groupPosition) {
		int imageId = typeImage.get(groupPosition);
		switch (imageId) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		}
		return -1;
	}

	/**
	 * 初始化主页child中小item的显示数据
	 * @param groupPosition
	 * @param host Child单个item
	 * @param holder
	 * @param source
	 */
	private void initItem(int groupPosition, AnchorInfo host, ChildSingleHolder holder, Source source) {
		if(host==null){
			holder.parent.setVisibility(View.INVISIBLE);
			return;
		}else{
			holder.parent.setVisibility(View.VISIBLE);
		}
		holder.count.setText(host.getUsercount() + "在线");

		if (source != null) {
			holder.name.setText(source.nickName);
		} else {
			holder.name.setText(host.getNickname());
		}

		// The right-hand badge is set by priority: pinned (isTop 1) first, then live status 1,
		// otherwise hidden. Tags 5 and 6 below override whichever text was set here.
		if(host.getIsTop() == 1){
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setText("置顶");
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
            holder.icon_top.setVisibility(View.VISIBLE);
		}else if(host.getStatus() == 1){
			holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
			holder.mLiveStatusIcon.setText("直播");
			holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
            holder.icon_top.setVisibility(View.INVISIBLE);
		}else{
			holder.mLiveStatusIcon.setVisibility(View.GONE);
            holder.icon_top.setVisibility(View.INVISIBLE);
		}
		//正在PK，并且pk胜利次数大于三次
		if(typeImage.get(groupPosition) == 3 && host.getWinnum()>=3){
			holder.tv_pk_record.setVisibility(View.VISIBLE);
			if(host.getWinnum()>=10){
				holder.tv_pk_record.setText(host.getWinnum()+"");
			}else{
				holder.tv_pk_record.setText(" " + host.getWinnum());
			}
		}else{
			holder.tv_pk_record.setVisibility(View.GONE);
		}


		// The icon tag records what was last loaded into this ImageView, so a recycled view
		// already showing the same poster URL is not reloaded. A Source entry loads a drawable URI
		// and tags it with that URI.
		if(holder.icon.getTag() == null || !holder.icon.getTag().equals(host.getPhonehallposter())){
		    if (source != null) {
		        mImageLoader.displayImage("drawable://"+source.phonehallposterId, holder.icon, mOptions);
		        holder.icon.setTag("drawable://"+source.phonehallposterId);
		    }else{
		        mImageLoader.displayImage(host.getPhonehallposter(), holder.icon, mOptions, null);
		        holder.icon.setTag(host.getPhonehallposter());
		    }
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			linearParams.height = getImageHeight();
			holder.icon.setLayoutParams(linearParams);
		}

		// Only tag values 5 and 6 change the badge; other positive tags leave the earlier badge as
		// it was.
		if(host.getTag()>0){
			switch (host.getTag()) {
				case 5:
					holder.mLiveStatusIcon.setText("天籁");
					holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
					holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
					holder.icon_top.setVisibility(View.INVISIBLE);
					break;
				case 6:
					holder.mLiveStatusIcon.setText("炫舞");
					holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
					holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
					holder.icon_top.setVisibility(View.INVISIBLE);
					break;
			}
		}

		// 666（天籁），999（炫舞）左上角的标签
		if ("666".equals(host.getRid())) {
			holder.mLiveStatusLeftIcon.setText("天籁666");
			holder.mLiveStatusLeftIcon.setBackgroundResource(R.drawable.icon_top_left);
			holder.mLiveStatusLeftIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mLiveStatusLeftIcon.setVisibility(View.INVISIBLE);
			if ("999".equals(host.getRid())) {
				holder.mLiveStatusLeftIcon.setText("炫舞999");
				holder.mLiveStatusLeftIcon.setBackgroundResource(R.drawable.icon_top_left);
				holder.mLiveStatusLeftIcon.setVisibility(View.VISIBLE);
			} else {
				holder.mLiveStatusLeftIcon.setVisibility(View.INVISIBLE);
			}
		}

		// Checks the tag again after the badges: if the icon is not tagged with the host's poster
		// URL, the host poster is loaded and the tag is updated.
		if (holder.icon.getTag() == null || !holder.icon.getTag().equals(host.getPhonehallposter())) {
			mImageLoader.displayImage(host.getPhonehallposter(), holder.icon, mOptions, null);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			linearParams.height = getImageHeight();
			holder.icon.setLayoutParams(linearParams);
			holder.icon.setTag(host.getPhonehallposter());
		}

	}

	/**
	 * 获取预览图的高度
	 * @return 高度
	 */
	private int getImageHeight(){
		// The display width minus a 10dp margin, halved, gives one square tile per column. For
		// example, a 1080 px display with Utils.dip2px returning 30 gives (1080 − 30) / 2 = 525
		// px.
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(context, 10.0F);
		return width / 2;
	}

	class Source {
		String nickName;
		int phonehallposterId;
	}
}
