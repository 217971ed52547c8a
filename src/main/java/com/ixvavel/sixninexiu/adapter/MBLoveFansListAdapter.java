/*
 * Shows a ranked fan list in the order of the given list, with each row showing the fan's avatar,
 * nickname, love level icon and score. The first three rows get medal backgrounds and no number.
 * Every other row shows its 1-based rank on a transparent background.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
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

public class MBLoveFansListAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserBase> mFansList;
	public MBLoveFansListAdapter(Context mContext,List<UserBase> mFansList){
		this.mContext=mContext;
		this.mFansList=mFansList;

	}
	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly, so they are
		// reached only when the count is positive.
		if(mFansList!=null)
			return mFansList.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mFansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBase mUserBase=mFansList.get(position);
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=View.inflate(mContext, R.layout.mb_lovefans_rank_item, null);
			holder.rankCount=(TextView) convertView.findViewById(R.id.mb_rank_count);
			holder.avatar=(CircularImageView) convertView.findViewById(R.id.mb_rank_avatar);
			holder.rankName=(TextView) convertView.findViewById(R.id.mb_nickname);
			holder.level=(ImageView) convertView.findViewById(R.id.mb_lovelevel);
			holder.score=(TextView) convertView.findViewById(R.id.mb_rank_score);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// For example, position 0 gets the first medal with its text cleared, while position 3
		// shows "4" on a transparent background. Clearing the text and resetting the background on
		// every bind stops a recycled row from keeping another row's look.
		if(position==0){
			holder.rankCount.setBackgroundResource(R.drawable.mblive_rank_1);
			holder.rankCount.setText("");
		}else if(position==1){
			holder.rankCount.setBackgroundResource(R.drawable.mblive_rank_2);
			holder.rankCount.setText("");
		}else if(position==2){
			holder.rankCount.setBackgroundResource(R.drawable.mblive_rank_3);
			holder.rankCount.setText("");
		}else{
			// Joining with an empty string passes a String to setText, so the number is shown as
			// text rather than taken as a resource id.
			holder.rankCount.setText((position+1)+"");
			holder.rankCount.setBackgroundResource(R.drawable.transparent);
		}
		
		NsApp.displayImage(holder.avatar,mUserBase.getHeadimage120());

		// The love level is passed as the string form of its number.
		Utils.setLoveLevelByInt(mUserBase.getLoveLevel()+"", holder.level);
		holder.rankName.setText(mUserBase.getNickname());
		// Converted to a String for the same reason as the rank number, so setText does not take
		// the score as a resource id.
		holder.score.setText(mUserBase.getScore()+"");
		return convertView;
	}

	class Holder{
		TextView rankCount;
		CircularImageView avatar;
		TextView rankName;
		ImageView level;
		TextView score;
	}
}
