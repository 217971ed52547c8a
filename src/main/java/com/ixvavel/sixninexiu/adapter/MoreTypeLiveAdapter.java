/*
 * Feeds an expandable list with up to two groups of SuperFans rows: one built from the guard list
 * and one from the super fan list. The constructor fills the parallel typeName and typeImage
 * lists. init then drops the entry of any source list that is null or empty. Each group position
 * therefore indexes the surviving entries, and getChildList turns the stored type id back into its
 * list. Child rows show the nickname, an avatar loaded through the shared image loader, and the
 * wealth level. They also show either the days left on a guard or the total amount sent. The
 * adapter keeps references to the caller's lists rather than copies.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.SuperFans;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeLiveAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Parallel arrays where index 0 is the guard group and index 1 the super fan group; the int is
	 * not a drawable but the key that getChildList and getJumpToPageNum switch on.
	 */
	private String[] typeNames = new String[] {"我的守护","我的超级粉丝"};  
	private int[] typeImageId = new int[] {0,1};  

	/**
	 * Only the groups still shown, kept in step by dealWithLists so that one group position
	 * indexes both lists.
	 */
	private List<String> typeName = new ArrayList<String>();
	private List<Integer> typeImage = new ArrayList<Integer>();

	private List<SuperFans> guardList;// 守护
	private List<SuperFans> superFansList;// 超级粉丝

	public MoreTypeLiveAdapter(Context context,List<SuperFans> guardList,List<SuperFans> superFansList) {
		for (int i = 0; i < typeNames.length; i++) {
			typeName.add(typeNames[i]);
			typeImage.add(typeImageId[i]);
		}

		this.context = context;
		this.guardList = guardList;
		this.superFansList = superFansList;

		// init must run after the list fields are assigned, because dealWithLists reads them to
		// decide which groups to drop.
		init();
	}

	private void init(){
		// Example: with an empty guardList and a filled superFansList, typeName ends as the super
		// fan title only and typeImage as [1], so group 0 binds the super fan list.
		dealWithLists(guardList,typeNames[0],typeImageId[0]);
		dealWithLists(superFansList,typeNames[1],typeImageId[1]);

		// 加载图片
		mImageLoader = NsApp.getImageLoaderConfig();

		// RGB_565 stores two bytes per pixel instead of four; the same default avatar covers the
		// stub, empty URI, failed and loading states, and images are cached on disc.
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
		// Position maps to type id, then id to list; the list is not null here because init
		// removed the ids of null lists.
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
		// The id is the type id, not the position, so the super fan group keeps id 1 even when it
		// moves to position 0.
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
		// The row's data is fetched before the view is inflated or recycled; recycled views reuse
		// the holder stored in the tag.
		SuperFans superFans = getChildList(typeImage.get(groupPosition)).get(childPosition);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.ns_super_guard_item,null);
			holder.user_level = (ImageView)convertView.findViewById(R.id.user_level);
			holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			holder.tv_user_notice = (TextView)convertView.findViewById(R.id.tv_user_notice);
			holder.imageView = (CircularImageView)convertView.findViewById(R.id.ns_live_usericon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.user_name.setText(superFans.getNickname());
		mImageLoader.displayImage(superFans.getHeadimage(),holder.imageView,mOptions,null);
		Utils.setUserLevelByInt(""+superFans.getWealth_level(), holder.user_level);
		// Type id 0 is the guard group, whose rows show remaining days; any other group shows the
		// total amount sent.
		if (getJumpToPageNum(groupPosition)==0) {
			if (deadlineGuard(superFans.getEndtime())>0) {
				holder.tv_user_notice.setText(context.getString(R.string.lost_guard_time,deadlineGuard(superFans.getEndtime())));
			}else{
				holder.tv_user_notice.setText("守护已到期");
			}
		}else{
			holder.tv_user_notice.setText(context.getString(R.string.send_wealth_time,superFans.getTotalprice()));
		}

		return convertView;
	}

	private final class GroupViewHolder {
		public ImageView groupImage;
		public TextView groupText;
		public TextView groupEnter;
	}

	class ViewHolder{
		CircularImageView imageView;
		TextView tv_user_notice;
		TextView user_name;
		ImageView user_level;
	}

	// 计算守护时长
	public int deadlineGuard(long time){
		// The end time is compared against whole seconds since the epoch, so getEndtime is treated
		// as seconds.
		long nowTime = System.currentTimeMillis() / 1000;
		long endTime = time;
		int day = (int) (endTime - nowTime);

		// Integer division truncates toward zero: 90000 seconds gives 90000 / 24 = 3750, then /
		// 3600 = 1 day; anything under a full day yields 0, which the caller shows as expired.
		return day / 24 / 3600;
	}

	// 去掉集合不存在或为空时时的id
	private void dealWithLists(List<SuperFans> data,String typeName,int typeImageId){
		// Removal is by value: the title string, and Integer.valueOf so that remove(Object) is
		// called instead of remove(int index).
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
	private List<SuperFans> getChildList(int position){
		switch (position) {
		case 0:
			return guardList;
		case 1:
			return superFansList;

		default:
			return null;
		}
	}

	// 跳转页面标识
	public int getJumpToPageNum(int groupPosition){
		// Returns 0 or 1 for the known type ids and -1 for any other.
		int typeImageId = typeImage.get(groupPosition);
		int result = -1;
		switch (typeImageId) {
		case 0:
			result = 0;
			break;
		case 1:
			result = 1;
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * Both fields are assigned in init and used for every avatar load.
	 */
	public DisplayImageOptions mOptions;
	public ImageLoader mImageLoader = null;
}
