/*
 * Lists the gift ranking from its fourth entry onward, labelling each row with its rank. The
 * constructor copies entries at index 3 and later into threeToLastData. getCount and getView read
 * only that copy, so later changes to the list passed in do not show. Gift icons load through the
 * shared ImageLoader with the options built in the constructor.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.Gift;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class GiftRankAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Gift> giftData;
	private ArrayList<Gift> threeToLastData;
	private Bitmap bitmap;

	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions mOptions;
	private Bitmap mDefaultImage;

	public GiftRankAdapter(Activity context, ArrayList<Gift> re0) {
		mContext = context;
		giftData = re0;
		threeToLastData = new ArrayList<Gift>();
		// With three or fewer entries the copy stays empty and the list shows no rows; for
		// example, five entries copy indices 3 and 4, giving two rows.
		if (re0 != null && re0.size() > 3) {
			for (int i = 0; i < re0.size(); i++) {
				if(i >= 3){
					threeToLastData.add(re0.get(i));
				}
			}
		}
		bitmap = Utils.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo), 50, 50, mContext);
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of ARGB_8888's four and drops alpha. The logo
		// drawable shows until each icon arrives, and fetched icons are cached on disk.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.logo).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		if (threeToLastData != null && threeToLastData.size() > 0) {
			return threeToLastData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder viewHolder = null;
		Gift gift = threeToLastData.get(position);
		if (convertView == null) {
			viewHolder = new GiftViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_rank_list_item_layout, null);
			viewHolder.ivRank = (TextView) convertView.findViewById(R.id.iv_gift_rank);
			viewHolder.ivGift = (ImageView) convertView.findViewById(R.id.iv_gift_img);
			viewHolder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_user_level);
			viewHolder.tvGiftNum = (TextView) convertView.findViewById(R.id.tv_gift_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftViewHolder) convertView.getTag();
		}
		viewHolder.tvGiftName.setText(gift.getReceiveName());
		viewHolder.tvGiftNum.setText(gift.getGiftCount() + "个");
		// The rank label is the position plus four: position 0 holds index 3 of the original list,
		// the fourth entry, so it reads 4.
		viewHolder.ivRank.setText((position + 4) + "");
		displayImage(viewHolder.ivGift,gift.getIconUrl());
		// The credit value is passed to setHostLevel unchanged to pick the level image.
		Utils.setHostLevel(gift.getCredit(), viewHolder.ivLevel);
		return convertView;
	}
	
	private void displayImage(ImageView image, String imgUrl) {
		mImageLoader.displayImage(imgUrl, image, mOptions, null);
	}

	class GiftViewHolder {
		public TextView ivRank;
		public ImageView ivGift;
		public TextView tvGiftName;
		public ImageView ivLevel;
		public TextView tvGiftNum;
	}

}
