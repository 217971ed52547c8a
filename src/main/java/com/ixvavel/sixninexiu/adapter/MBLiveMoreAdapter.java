/*
 * Feeds a grid of menu entries from two parallel lists, where the icon drawable id and the label
 * at the same index describe one entry. getView reuses inflated cells through a ViewHolder and
 * shows a completion badge on the task entry when the logged-in user's task status is 1. It also
 * tags each cell's ScaleLinearLayout with the drawable id it shows, under R.id.tag_live_more. The
 * chat toggle entry reads its shown state back from that tag. The click listener is handed to each
 * cell only when the cell is bound, so cells keep the listener they were bound with until they are
 * rebound.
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
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.List;

public class MBLiveMoreAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The size of this list sets getCount, so moreTextID needs at least as many entries or the
	 * label lookup at the same position throws.
	 */
	private List<Integer> moreIconID;
	private List<String> moreTextID;
	private ScaleLinearLayout.OnLayoutClickListener mOnLayoutClickListener;
	/**
	 * Starting choice for the chat toggle entry: true shows the entry's own icon and label, false
	 * shows the show-all icon and text.
	 */
	boolean isShowAllChat=true;
	public MBLiveMoreAdapter(Context mContext,List<Integer> moreIconID,List<String> moreTextID,boolean isShowAllChat){
		this.mContext=mContext;
		this.moreIconID=moreIconID;
		this.moreTextID=moreTextID;
		this.isShowAllChat=isShowAllChat;

	}
	@Override
	public int getCount() {
		return moreIconID.size();
	}
	@Override
	public Object getItem(int position) {
		// No item object is exposed, so callers work from the position and the lists they passed
		// in.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.live_more_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.more_icon);
			viewHolder.text = (TextView) convertView.findViewById(R.id.more_text);
			viewHolder.hasCommplete = (TextView) convertView.findViewById(R.id.tv_has_commplete);
			viewHolder.mScaleLinearLayout = (ScaleLinearLayout) convertView.findViewById(R.id.more_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The badge is set to VISIBLE or GONE on every bind, so a recycled cell never keeps a
		// badge from the task entry it showed before.
		if (moreIconID.get(position) == R.drawable.live_more_task  &&
				NsApp.mUserBase != null && NsApp.mUserBase.getTaskStatus() == 1) {
			viewHolder.hasCommplete.setVisibility(View.VISIBLE);
		}else {
			viewHolder.hasCommplete.setVisibility(View.GONE);
		}
		// This entry switches between "only chat" and "show all". The R.id.tag_live_more tag
		// records which one the layout shows. With no tag, or a tag left by another entry,
		// isShowAllChat picks the first state; after that the stored tag decides, so the state
		// survives rebinding.
		if( moreIconID.get(position)==R.drawable.mb_live_only_chat_btn){

			Object obj=viewHolder.mScaleLinearLayout.getTag(R.id.tag_live_more);
			if(obj==null || ((int) obj!=R.drawable.mb_live_only_chat_btn && (int) obj!=R.drawable.mb_live_show_all_btn)){
				if(isShowAllChat){//显示聊天
					viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more,R.drawable.mb_live_only_chat_btn);
					viewHolder.icon.setImageResource(moreIconID.get(position));
					viewHolder.text.setText(moreTextID.get(position));
				}else{//显示全部
					viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more,R.drawable.mb_live_show_all_btn);
					viewHolder.icon.setImageResource(R.drawable.mb_live_show_all_btn);
					viewHolder.text.setText("显示全部");
				}

			}else{
				// The tag holds one of the two toggle drawable ids here, and the matching icon and
				// text are applied again.
				int tag=(int) obj;
				if(tag==R.drawable.mb_live_only_chat_btn){
					viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more,R.drawable.mb_live_only_chat_btn);
					viewHolder.icon.setImageResource(moreIconID.get(position));
					viewHolder.text.setText(moreTextID.get(position));
				}else{
					viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more,R.drawable.mb_live_show_all_btn);
					viewHolder.icon.setImageResource(R.drawable.mb_live_show_all_btn);
					viewHolder.text.setText("显示全部");
				}
			}

		}else{
			// Other entries store their own drawable id, which the toggle branch treats as foreign
			// and replaces using isShowAllChat when the cell is reused for the toggle entry.
			viewHolder.mScaleLinearLayout.setTag(R.id.tag_live_more,moreIconID.get(position));
			viewHolder.icon.setImageResource(moreIconID.get(position));
			viewHolder.text.setText(moreTextID.get(position));
		}



		// The listener is reassigned on every bind, so a recycled cell picks up the current one.
		viewHolder.mScaleLinearLayout.setOnLayoutClickListener(mOnLayoutClickListener);
		return convertView;
	}

	/**
	 * The new listener reaches only the cells bound after this call.
	 */
	public void setOnLayoutClickListenear(ScaleLinearLayout.OnLayoutClickListener mOnLayoutClickListener){
		this.mOnLayoutClickListener=mOnLayoutClickListener;
	}

	/**
	 * Holds the views found once per inflated cell and is stored as that cell's tag.
	 */
	static class ViewHolder { 
		public ImageView icon; 
		public TextView text;
		public TextView hasCommplete;
		public ScaleLinearLayout mScaleLinearLayout;
	} 
}
