package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

/**
 * 会话列表适配器
 */
public class MBLiveLatelyUserAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserBase> userList;
	private Drawable mysteryDrawable;
	/**
	 * Keeps the list by reference, so changes to it show after notifyDataSetChanged. The mystery
	 * drawable is loaded once here and shared by every row whose user has a stealth card.
	 */
	public MBLiveLatelyUserAdapter(Context mContext,List<UserBase> userList){
		this.mContext=mContext;
		this.userList=userList;
		mysteryDrawable = mContext.getResources().getDrawable(R.drawable.mystery_level_icon);
	}
	
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row gets a new Holder; a recycled row carries its Holder in the
		// view tag.
		UserBase userBase=userList.get(position);
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=View.inflate(mContext, R.layout.mblive_latelyuser_list_item, null);
			holder.headIcon=(CircularImageView) convertView.findViewById(R.id.iv_header);
			holder.userName=(TextView) convertView.findViewById(R.id.user_nickname);
			holder.msgContent=(TextView) convertView.findViewById(R.id.lately_msgContent);
			holder.msgTime=(TextView) convertView.findViewById(R.id.msg_time);
			holder.tv_unreader=(TextView) convertView.findViewById(R.id.tv_unreader);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.userName.setText(userBase.getNickname());
		holder.tv_unreader.setText(userBase.getUnRead()+"");
		// The count text is set even when it is zero. INVISIBLE rather than GONE keeps the badge's
		// space in the row layout.
		holder.tv_unreader.setVisibility(userBase.getUnRead()>0?View.VISIBLE:View.INVISIBLE);
		// A stealth card value of 1 hides the real avatar. The empty-URL request comes before
		// setImageResource, so the mystery head icon is the last image set on this view.
		if (userBase.getStealthCard()==1) {
			NsApp.displayImage(holder.headIcon, "");
			holder.headIcon.setImageResource(R.drawable.mystery_head_icon);
			holder.userName.setCompoundDrawables(mysteryDrawable,null,null,null);
		}else {
			NsApp.displayImage(holder.headIcon, userBase.getHeadimage120());
		}

		return convertView;
	}
	class Holder{
		CircularImageView headIcon;//用户头像
		TextView userName;//用户昵称
		TextView msgContent;//最近一条消息
		TextView tv_unreader;//未读消息数
		TextView msgTime;//接收消息的时间
	}

}
