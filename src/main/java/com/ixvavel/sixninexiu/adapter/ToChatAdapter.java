/*
 * Shows a list of UserBase entries as rows holding only the nickname. A row layout is inflated
 * when none is recycled, and the name is written into its android.R.id.text1 view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;

public class ToChatAdapter extends BaseAdapter {

	private ArrayList<UserBase> mData;
	private Context context;
	
	public ToChatAdapter(Context con,ArrayList<UserBase> datas){
		mData = datas;
		context = con;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the nickname String rather than the UserBase; getData gives the full objects by the
	 * same position.
	 */
	@Override
	public String getItem(int position) {
		return mData.get(position).getNickname();
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBase info = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.room_pop_chat_to_item, null);
		}
		TextView nickname = ((TextView)convertView.findViewById(android.R.id.text1));
		nickname.setText(info.getNickname());
		return convertView;
	}
	
	public ArrayList<UserBase> getData(){
		return mData;
	}
	

}
