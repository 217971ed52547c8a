/*
 * Binds a lobby ExpandableListView with up to two groups of anchors: followed anchors
 * (attentionLists), two to a row, and recommended anchors (recommendLists), one to a row. The
 * constructor drops the followed group when its list is null or empty. The parallel typeName and
 * typeImage lists therefore hold either both groups or only the recommended one, and every count,
 * layout and lookup branches on that size. A group position maps through typeImage to a type id,
 * getChildList picks the list for that id, and getHost turns a row into its left and right
 * anchors. Each bind refills a recycled holder and reattaches click listeners that open the
 * anchor's live room.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.TimeUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 大厅的ExpandableListview的adapter
 *
 */
public class DifferentStyleAdapter extends BaseExpandableListAdapter {

	/**
	 * Group titles, index-aligned with typeImageId: index 0 is the followed group and index 1 the
	 * recommended group.
	 */
	private String[] typeNames = new String[] { "已经关注", "推荐关注" };
	/**
	 * Type ids that getChildList maps to a list: 0 selects attentionLists and 1 selects
	 * recommendLists.
	 */
	private int[] typeImageId = new int[] { 0, 1 };
	private static final int ITEM_LEFT = 0;
	/**
	 * Only used as a switch key in getHost, so its value does not have to be 1; the right cell's
	 * index is computed there separately.
	 */
	private static final int ITEM_RIGHT = 2;
	private Context context;
	/**
	 * typeName and typeImage start as copies of the two arrays and must stay aligned, because a
	 * group position indexes both of them.
	 */
	private List<String> typeName = new ArrayList<String>();
	private List<Integer> typeImage = new ArrayList<Integer>();
	private List<AnchorInfo> recommendLists;
	private List<AnchorInfo> attentionLists;
	public ImageLoader mImageLoader = null;
	public DisplayImageOptions mOptions;

	/**
	 * The context is later cast to Activity for click handling and screen measuring, so it must be
	 * an Activity. Only the followed list can remove its group; the recommended group is always
	 * kept.
	 */
	public DifferentStyleAdapter(Context context, List<AnchorInfo> arrayList, List<AnchorInfo> recommendList) {
		super();
		for (int i = 0; i < typeNames.length; i++) {
			typeName.add(typeNames[i]);
			typeImage.add(typeImageId[i]);
		}
		this.context = context;
		this.recommendLists = recommendList;
		this.attentionLists = arrayList;
		// Runs after both lists are stored, so getChildList still returns the same list objects
		// that the caller passed in.
		dealWithLists(arrayList, typeNames[0], typeImageId[0]);

		mImageLoader = NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/**
	 * Removes a group's title and type id when its list is null or empty. A list that is present
	 * but empty is cleared as well.
	 */
	private void dealWithLists(List<AnchorInfo> myLists, String typeName, int typeImage) {
		if (myLists == null || myLists.size() == 0) {
			if (myLists != null)
				myLists.clear();
			this.typeName.remove(typeName);
			// The cast to Integer makes List.remove drop the matching value rather than the
			// element at that index. For example, type id 1 would otherwise remove position 1.
			this.typeImage.remove((Integer) typeImage);
		}
	}

	@Override
	public int getGroupCount() {
		return typeName.size();
	}

	/**
	 * In the two-group case the followed group packs two anchors per row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (typeImage.size() == 1)
			return getChildList(typeImage.get(0)).size();
		if (typeImage.size() == 2) {
			switch (groupPosition) {
			case 0:
				// Rounds up so that an odd last anchor still gets a row. For example, 5 followed
				// anchors give 5/2+1 = 3 rows, and 4 anchors give 2 rows.
				if (getChildList(typeImage.get(groupPosition)).size() % 2 == 1)
					return getChildList(typeImage.get(groupPosition)).size() / 2 + 1;
				else
					return getChildList(typeImage.get(groupPosition)).size() / 2;

			default:
				return getChildList(typeImage.get(groupPosition)).size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	/**
	 * Returns the group's type id, not its position. After the followed group is removed, position
	 * 0 has id 1.
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return typeImage.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, final int childPosition) {

		return false;
	}

	/**
	 * Chooses or reuses a row view, fills its cells, and sets new click listeners on every bind.
	 * The listeners capture the current group and child positions, so a recycled view never opens
	 * the anchor from its previous position.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup arg4) {

		ChildViewHolder viewHolder;
		View target;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			target = newView(groupPosition, childPosition, viewHolder);

		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
			target = convertView;
			// The holder's type records which layout was inflated: 0 for the two-cell row and 1
			// for the single row. When it differs from the requested group, the recycled view has
			// the wrong layout and is replaced.
			if (viewHolder.type != groupPosition) {
				viewHolder = new ChildViewHolder();
				target = newView(groupPosition, childPosition, viewHolder);
			}
		}
		// With one group left, it is always the recommended one (id 1), so the single-row binding
		// applies.
		if (typeImage.size() == 1) {
			if (typeImage.get(0) == 1) {
				initRecommentAttentionItem(getChildList(typeImage.get(groupPosition)).get(childPosition), viewHolder.single);

				target.findViewById(R.id.context_layout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.isNotClickable()) {
							// When viewLiveRoomNoLogin returns false, the click stops here and no
							// room is opened.
							if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
								return;
							}
							AnchorInfo host = getChildList(typeImage.get(groupPosition)).get(childPosition);
							Utils.openLiveRoom(context, host);
						}
					}

				});
			}
		} else if (typeImage.size() == 2) {
			switch (groupPosition) {
			case 0:
				// The left and right cells of a followed row each open their own anchor, which is
				// resolved by getHost when clicked.
				target.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!Utils.isNotClickable()) {
							if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
								return;
							}
							// The last row can have an empty right cell. With 5 anchors, row 2 has
							// no index 5, so the right cell's click does nothing.
							if (getHost(groupPosition, childPosition, ITEM_LEFT) == null)
								return;
							AnchorInfo host = getHost(groupPosition, childPosition, ITEM_LEFT);
							Utils.openLiveRoom(context, host);
						}

					}

				});
				target.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.isNotClickable()) {
							if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
								return;
							}
							if (getHost(groupPosition, childPosition, ITEM_RIGHT) == null)
								return;
							AnchorInfo host = getHost(groupPosition, childPosition, ITEM_RIGHT);
							Utils.openLiveRoom(context, host);
						}

					}

				});
				// A null anchor makes initItem hide that cell while keeping its space, so a lone
				// left cell keeps half the row width.
				initItem(getHost(groupPosition, childPosition, ITEM_LEFT), viewHolder.left);
				initItem(getHost(groupPosition, childPosition, ITEM_RIGHT), viewHolder.right);
				break;
			default:
				initRecommentAttentionItem(getChildList(typeImage.get(groupPosition)).get(childPosition), viewHolder.single);
				target.findViewById(R.id.context_layout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.isNotClickable()) {
							if (!RoomUtils.viewLiveRoomNoLogin((Activity) context)) {
								return;
							}
							AnchorInfo host = getChildList(typeImage.get(groupPosition)).get(childPosition);
							Utils.openLiveRoom(context, host);
						}
					}

				});
				break;
			}
		}
		// Only the first child of a group gets a 5dp top gap. Other children are reset to zero
		// padding.
		int padding = Utils.dip2px(context, 5);
		if (childPosition == 0) {
			target.setPadding(0, padding, 0, 0);
		} else {
			// recycled views may still carry the first child's top padding
			target.setPadding(0, 0, 0, 0);
		}
		return target;
	}

	/**
	 * Inflates the layout that matches the group and stores the cell views in the holder. The
	 * holder's type is set to match what getChildView compares against.
	 */
	private View newView(final int groupPosition, final int childPosition, ChildViewHolder viewHolder) {
		View target = null;
		// In single-group mode the single-row layout is used and the type is set to 1.
		if (typeImage.size() == 1) {
			target = View.inflate(context, R.layout.ns_livehall_attentionlist_item, null);
			initChildViews4Single(viewHolder.single, target);
			viewHolder.type = 1;
		} else if (typeImage.size() == 2) {
			switch (groupPosition) {
			case 0:
				target = View.inflate(context, R.layout.ns_livehall_mainpage_list_childitem, null);
				// Every cell's views are looked up, even one with no anchor in the row being
				// inflated, because a recycled row may have both.
				initChildViews(viewHolder.left, target.findViewById(R.id.item_left), getHost(groupPosition, childPosition, ITEM_LEFT));
				initChildViews(viewHolder.right, target.findViewById(R.id.item_right), getHost(groupPosition, childPosition, ITEM_RIGHT));
				viewHolder.type = 0;
				break;

			case 1:
				target = View.inflate(context, R.layout.ns_livehall_attentionlist_item, null);
				initChildViews4Single(viewHolder.single, target);
				viewHolder.type = 1;
				break;
			}
		}
		// The tag is what lets getChildView pull the holder back out of a recycled convertView.
		target.setTag(viewHolder);
		return target;
	}

	/**
	 * Reuses the header view through GroupViewHolder and sets its title from typeName.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpan, View convertView, ViewGroup arg3) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_groupitem, null);
			holder.groupText = (TextView) convertView.findViewById(R.id.group_title);
			holder.groupEnter = (TextView) convertView.findViewById(R.id.group_enter);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.groupText.setText(typeName.get(groupPosition));
		// The extra header label appears only on the followed group, and only when both groups are
		// shown.
		if (typeImage.size() == 1) {
			holder.groupEnter.setVisibility(View.GONE);
		} else if (typeImage.size() == 2) {
			switch (groupPosition) {
			case 0:
				holder.groupEnter.setVisibility(View.VISIBLE);
				holder.groupEnter.setText("全部");
				break;

			default:
				holder.groupEnter.setVisibility(View.GONE);
				break;
			}

		}

		return convertView;
	}

	/**
	 * Holds the views of one anchor cell. The describe and Tag fields are filled only by
	 * initChildViews4Single; the cell layout instead uses mLiveStatusIcon.
	 */
	private class ChildSingleHolder {
		private TextView Tag ;
		public ImageView icon;
		public TextView name;
		public View parent;
		public TextView count;
		public TextView mLiveStatusIcon;

		private TextView describe;
	}

	/**
	 * single is used by the one-per-row layout, and left and right by the two-cell row. All three
	 * are created eagerly, so whichever init method runs has a holder ready to fill.
	 */
	private final class ChildViewHolder {

		public ChildSingleHolder single = new ChildSingleHolder();
		public ChildSingleHolder left = new ChildSingleHolder();
		public ChildSingleHolder right = new ChildSingleHolder();
		public int type;
	}

	/**
	 * Returns null for any type id other than 0 or 1.
	 */
	private List<AnchorInfo> getChildList(int type) {
		List<AnchorInfo> childList = null;
		switch (type) {
		case 0:// 已经关注
			childList = attentionLists;
			break;
		case 1: // 推荐关注
			childList = recommendLists;
			break;
		}
		return childList;
	}

	/**
	 * Returns the group's type id unchanged for ids 0 to 2 and -1 otherwise. typeImage only ever
	 * holds 0 or 1.
	 */
	public int getJumpToPageNum(int groupPosition) {
		switch (typeImage.get(groupPosition)) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		}
		return -1;
	}

	private final class GroupViewHolder {
		public TextView groupText;
		public TextView groupEnter;
		public ImageView groupImage;
	}

	/**
	 * The cell's views are looked up whatever its anchor, since the row may be recycled for one
	 * that has it; initItem touches only parent when its anchor is null.
	 */
	private void initChildViews(ChildSingleHolder replacedView, View view, AnchorInfo entertainmentListList) {
		replacedView.parent = view;
		replacedView.icon = (ImageView) view.findViewById(R.id.icon);
		replacedView.name = (TextView) view.findViewById(R.id.anchor_name);
		replacedView.count = (TextView) view.findViewById(R.id.anchor_count);
		replacedView.mLiveStatusIcon = (TextView) view.findViewById(R.id.recommend_anthor_Tag);
	}

	private void initChildViews4Single(ChildSingleHolder replacedView, View view) {
		replacedView.parent = view;
		replacedView.icon = (ImageView) view.findViewById(R.id.recommend_anthor_poster);
		replacedView.name = (TextView) view.findViewById(R.id.recommend_anthor_name);
		replacedView.describe = (TextView) view.findViewById(R.id.recommend_anthor_describe);
		replacedView.count = (TextView) view.findViewById(R.id.recommend_anthor_online);
		replacedView.Tag = (TextView) view.findViewById(R.id.recommend_anthor_Tag);
	}

	/**
	 * Maps a row to list indices: the left cell is childPosition*2 and the right cell is
	 * childPosition*2+1. For example, row 1 gives indices 2 and 3. It returns null when the list
	 * is missing or the index is past the end.
	 */
	private AnchorInfo getHost(int groupPosition, int childPosition, int column) {
		List<AnchorInfo> childList = getChildList(typeImage.get(groupPosition));
		switch (column) {
		case ITEM_LEFT:
			if (childList != null) {
				if (childList.size() > (childPosition * 2))
					return childList.get(childPosition * 2);
			}
			break;
		case ITEM_RIGHT:
			if (childList != null) {
				if (childList.size() > (childPosition * 2 + 1))
					return childList.get(childPosition * 2 + 1);
			}
			break;
		}
		return null;
	}

	/**
	 * A null anchor sets the cell to INVISIBLE rather than GONE, so the row layout keeps its two
	 * columns.
	 */
	private void initItem(AnchorInfo info, ChildSingleHolder holder) {
		if (info == null) {
			holder.parent.setVisibility(View.INVISIBLE);
		} else {
			holder.parent.setVisibility(View.VISIBLE);
			holder.name.setText(info.getNickname());
			// Status 1 shows the tag and the online user count; any other status hides the tag and
			// shows the fan count.
			if (1 == info.getStatus()) {
				holder.mLiveStatusIcon.setVisibility(View.VISIBLE);
				holder.count.setText(info.getUsercount() + "在线");
			} else {
				holder.mLiveStatusIcon.setVisibility(View.GONE);
				holder.count.setText(info.getFanscount() + "粉丝");
			}
			// The tag's text and colour are set whatever the status, so a tag hidden above still
			// has current content.
			if (info.getIs_love()==1) {
				holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.lovefans_theme));
				holder.mLiveStatusIcon.setText("真爱");
			} else {
				holder.mLiveStatusIcon.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
				holder.mLiveStatusIcon.setText(TimeUtil.getAnchorPlayTime(info.getTimeLength()));
			}
			mImageLoader.displayImage(info.getPhonehallposter(), holder.icon, mOptions, null);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			// Poster height is set from the screen width so that each of the two columns gets the
			// same height.
			layoutParams.height = getImageHeight();
			holder.icon.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Fills a one-per-row cell with the online count, name, notice and label tag, then loads the
	 * poster.
	 */
	private void initRecommentAttentionItem(AnchorInfo anchorInfo, ChildSingleHolder holder2) {
		if (anchorInfo == null) {
			holder2.parent.setVisibility(View.INVISIBLE);
		} else {
			holder2.parent.setVisibility(View.VISIBLE);
			holder2.count.setText(anchorInfo.getUsercount() + "在线");
			holder2.name.setText(anchorInfo.getNickname());
			// An empty or null public notice falls back to a default description string.
			if (TextUtils.isEmpty(anchorInfo.getPublicnotice()))
				holder2.describe.setText(context.getResources().getString(R.string.anthor_describe_moren));
			else
				holder2.describe.setText(anchorInfo.getPublicnotice());

			holder2.Tag.setVisibility(View.VISIBLE);
			// Labels 1, 2 and 3 each get their own text and colour, and any other label falls back
			// to the fourth style. The tag is always visible.
			if (anchorInfo.getLabel()==1) {
				holder2.Tag.setVisibility(View.VISIBLE);
				holder2.Tag.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape1));
				holder2.Tag.setText("抢星");
			} else if (anchorInfo.getLabel()==2) {
				holder2.Tag.setVisibility(View.VISIBLE);
				holder2.Tag.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape2));
				holder2.Tag.setText("魅力");
			} else if (anchorInfo.getLabel()==3) {
				holder2.Tag.setVisibility(View.VISIBLE);
				holder2.Tag.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape3));
				holder2.Tag.setText("好声音");
			} else {
				holder2.Tag.setVisibility(View.VISIBLE);
				holder2.Tag.setBackgroundColor(context.getResources().getColor(R.color.anchor_lable_shape4));
				holder2.Tag.setText("直播");
			}
			mImageLoader.displayImage(anchorInfo.getPhonehallposter(), holder2.icon, mOptions, null);
		}
	}

	/**
	 * Returns half of the display width after subtracting a 10dp margin. For example, if the width
	 * is 1080px and dip2px gives 30, the height is (1080-30)/2 = 525px.
	 */
	private int getImageHeight() {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int height = display.getWidth();
		height = height - Utils.dip2px(context, 10);
		height = height / 2;
		return height;
	}

}
