/*
 * Shows a family wealth ranking as rows with rank, nickname, level icon and avatar, using
 * Universal Image Loader with options fixed in the constructor. The first three positions get
 * medal backgrounds with no text, and later rows show their 1-based rank on a gray circle.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class FamilyRichRankAdapter extends BaseAdapter {
	

	private Context context;
	private ArrayList<Family> data;
	protected ImageLoader mImageLoader = null;	//ImageLoader实例
	protected DisplayImageOptions mOptions;		//显示图片的配置
	public FamilyRichRankAdapter(Activity context, ArrayList<Family> data) {
		this.context = context;
		this.data = data;
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses half the memory of ARGB_8888. The logo shows while loading, and
		// IN_SAMPLE_INT downsamples by integer factors.
		mOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.logo)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Family getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Family data = this.data.get(position);

		RankViewHolder holder;
		if (convertView == null) {
			holder = new RankViewHolder();
			convertView = View.inflate(context, R.layout.family_richrank_list_item, null);
			holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_identity);
			holder.iv_poster = (ImageView) convertView.findViewById(R.id.iv_poster2);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank_num2);
			convertView.setTag(holder);
		}else{
			holder = (RankViewHolder) convertView.getTag();
		}

		// This text is always overwritten by the branch below: cleared for medal rows and set
		// again for the others.
		holder.tv_rank.setText((position+1)+"");
		holder.tv_name.setText(data.getNickname());
		Utils.setUserLevelByInt(data.getLevel()+"", holder.iv_level);
		displayImage(holder.iv_poster, data.getAvatar());
		// Positions 0 to 2 use the medal drawables. Every other position sets the gray circle
		// again, because a recycled medal row would otherwise keep its medal.
		if(position <3){
		    holder.tv_rank.setText("");
			switch (position) {
			case 0:
				holder.tv_rank.setBackgroundResource(R.drawable.one);
				break;
			case 1:
				holder.tv_rank.setBackgroundResource(R.drawable.two);
				break;
			case 2:
				holder.tv_rank.setBackgroundResource(R.drawable.three);
				break;
			default:
				break;
			}
		}else{
			holder.tv_rank.setBackgroundResource(R.drawable.gray_circle);
			// Position 4, for example, shows "5".
			holder.tv_rank.setText((position+1)+"");
		}
		
		
		return convertView;
	}
	public class RankViewHolder{
		public ImageView iv_poster;
		public TextView tv_name;
		public ImageView iv_level;
		public TextView tv_rank; 
	}
	private void displayImage(ImageView imageView, String url) {
		// No loading listener is passed, so load failures are not reported to this adapter.
		mImageLoader.displayImage(url, imageView, mOptions, null);
    }
}
