/*
 * Shows family members grouped under sticky headers, one group per member type. getHeaderId uses
 * the numeric mtype as the group key and getHeaderView labels each group with the member's type
 * name. Grouping only works while members of the same type sit next to each other, which upData
 * keeps true by sorting members in descending mtype order after each type change. apendMembers,
 * resetData and appendGroupNames change the backing lists and then refresh the view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private static final String TAG = "FamilyMemberAdapter";
	private Context mContext;
	private List<FamilyMemberInfo> members; // 家族成员
	private List<String> groupNameList; // 家族成员类型名称
	private LayoutInflater mInflater;
	private int num=0;
	private boolean isShowMorePicture;
	public FamilyMemberAdapter(Context context, FamilyMemberResult resultList,boolean isShowMorePicture) {
		mContext = context;
		this.isShowMorePicture = isShowMorePicture;
		// The member and honor lists are taken from the result object as they are, and later
		// appends modify them in place.
		members = resultList.getData().getMember();
		mInflater = LayoutInflater.from(mContext);
		groupNameList = resultList.getData().getHonor();
	}

	public void apendMembers(List<FamilyMemberInfo> familyMemberInfos) {
		members.addAll(familyMemberInfos);
		notifyDataSetChanged();
	}
	public void resetData(List<FamilyMemberInfo> list){
		// Replaces the list reference; the caller's list is used directly from then on.
		members = list;
		notifyDataSetChanged();
	}

	public void appendGroupNames(List<String> honor) {
		groupNameList.addAll(honor);
		notifyDataSetChanged();
	}

	public List<String> getGroupNames() {
		return groupNameList;
	}

	public List<FamilyMemberInfo> getMembers() {
		return members;
	}
	/**
	 * type 1 删除成员；type 2 修改成员类型并重新排序；
	 * 其他情况先把类型为 6 的成员改为长老(5)，再修改成员类型并重新排序
	 */
	public void upData(FamilyMemberInfo member , int type,String mtype , String mtypeName){
		num=0;
		
		if(type == 1){
			// Removal uses equals on FamilyMemberInfo, and only the first match is removed.
			members.remove(member);
		}else if(type == 2){
			member.setMtype(mtype);
			member.setmTypeName(mtypeName);
			System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
			Collections.sort(members, comparator);
		}else{
			// Demoting every type-"6" member to "5" happens before the new type is set, so a
			// member promoted to "6" here keeps that type.
			for (int i = 0; i < members.size(); i++) {
				if(members.get(i).getMtype().equals("6")){
					members.get(i).setMtype("5");
					members.get(i).setmTypeName("长老");
				}
			}
			member.setMtype(mtype);
			member.setmTypeName(mtypeName);
			System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
			Collections.sort(members, comparator);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 排序 比较器
	 */
	private Comparator<FamilyMemberInfo> comparator  = new Comparator<FamilyMemberInfo>() {
		@Override
		public int compare(FamilyMemberInfo lhs,FamilyMemberInfo rhs) {
			if(Integer.parseInt(lhs.getMtype()) > Integer.parseInt(rhs.getMtype())){
				return -1;
			}
			if(Integer.parseInt(lhs.getMtype()) < Integer.parseInt(rhs.getMtype())){
				return 1;
			}
			return 0;
		}
	};
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(mContext,R.layout.family_member_item,null);
			holder.head = (ImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);
			holder.grade = (ImageView) convertView.findViewById(R.id.family_member_item_grade);
			holder.iconMore = (ImageView) convertView.findViewById(R.id.icon_more);
			holder.name = (TextView) convertView.findViewById(R.id.family_member_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The more icon is only hidden, never shown here, so it stays as the layout defines it
		// when isShowMorePicture is true.
		if(!isShowMorePicture){
			holder.iconMore.setVisibility(View.GONE);
		}
		NsApp.displayImage(holder.head, members.get(position).getHeadimage());
		Utils.setUserLevel(members.get(position).getWealth()+"", holder.grade);
		holder.name.setText(members.get(position).getNickname());
		return convertView;
	}

	static class ChildViewHolder {
		public ImageView head;
		public ImageView grade;
		public ImageView iconMore;
		public TextView name;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.family_member_groupnames,
					parent, false);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.family_member_groupname);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The header shows the type name of the first member in each group, which assumes all
		// members of one type share that name.
		holder.groupName.setText(members.get(position).getmTypeName());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// An empty mtype falls into group 0; a non-numeric one throws NumberFormatException from
		// parseInt.
		String string = members.get(position).getMtype();
		if (!TextUtils.isEmpty(string)) {
			return Integer.parseInt(string);
		} else {
			return 0L;
		}

	}

	static class GroupViewHolder {
		public TextView groupName;
	}
}
