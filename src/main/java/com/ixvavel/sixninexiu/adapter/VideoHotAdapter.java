/*
 * Ranks users by score for an anchor video. Each row shows a rank badge, an avatar, a nickname,
 * the score and a wealth-level icon chosen by Utils.getUserLevelDrawable. The rank comes only from
 * the list position, so the caller must pass the list already in rank order. Rows are recycled
 * through a ChildViewHolder kept as the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import java.util.List;

public class VideoHotAdapter extends BaseAdapter {
	/**
	 * Kept as passed and not checked for null, so getCount needs a non-null list.
	 */
	private List<AnchorVideoHot> hotList;
	private Context context;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	public VideoHotAdapter(Context context, List<AnchorVideoHot> hotList) {
		this.context = context;
		this.hotList = hotList;
		mImageLoader = NsApp.getImageLoaderConfig();
		// The avatar placeholder shows for an empty URL, on failure and while loading.
		// resetViewBeforeLoading clears a recycled avatar before the new one loads.
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(200))//显示的图片
		.showImageForEmptyUri(R.drawable.anthor_moren)//设置空图片
		.showImageOnFail(R.drawable.anthor_moren)//设置失败的图片
		.showImageOnLoading(R.drawable.anthor_moren)//设置加载过程中默认显示的图片
		.resetViewBeforeLoading(true)//设置在加载前重置view
		.cacheOnDisk(true)//设置是否存储在SD卡
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return hotList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ChildViewHolder{
		public TextView tv_index;
		public CircularImageView hot_userIcon;
		public TextView hot_userName;
		public TextView hot_value;
		public ImageView hot_userLevel;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A new row inflates the layout and keeps its child views in the tag. A recycled row
		// reuses that holder.
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.ns_anchorvideohot_item, null);
			holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
			holder.hot_userIcon = (CircularImageView) convertView.findViewById(R.id.hot_userIcon);
			holder.hot_userName = (TextView) convertView.findViewById(R.id.hot_userName);
			holder.hot_userLevel = (ImageView) convertView.findViewById(R.id.hot_userLevel);
			holder.hot_value = (TextView) convertView.findViewById(R.id.hot_value);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The text is cleared first because a recycled row from rank 4 or lower may still hold a
		// number, and the top three show only an image.
		holder.tv_index.setText("");
		// Positions 0 to 2 get their own rank drawables. Any later position shows position+1 as
		// text on one shared background, so position 5 shows "6".
		switch (position) {
		case 0:
			  holder.tv_index.setBackgroundResource(R.drawable.rank_one);  
			break;
		case 1:
			  holder.tv_index.setBackgroundResource(R.drawable.rank_two);  
			break;
		case 2:
			  holder.tv_index.setBackgroundResource(R.drawable.rank_three);  
			break;
		default:
			// 名次从1开始，前三名用图片显示
			holder.tv_index.setText((position+1)+"");
			holder.tv_index.setBackgroundResource(R.drawable.rank_four_to_six_background);  
			break;
		}
		  
		AnchorVideoHot anchorVideoHot = hotList.get(position);
		// A null entry skips binding and leaves the avatar, name, score and level as they were on
		// the inflated or recycled row.
		if(anchorVideoHot != null){
			mImageLoader.displayImage(anchorVideoHot.getHeadimage(), holder.hot_userIcon,mOptions);
			holder.hot_userName.setText(anchorVideoHot.getNickname());
			// The score is turned into a string by concatenation, because setText with an int
			// would be read as a resource id.
			holder.hot_value.setText(anchorVideoHot.getScore()+"");
			holder.hot_userLevel.setImageResource(Utils.getUserLevelDrawable(anchorVideoHot.getWealthlevel()));
		}
		return convertView;
	}

}
