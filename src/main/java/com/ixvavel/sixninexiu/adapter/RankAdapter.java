/*
 * Lists ranked anchors from fourth place down. The constructor copies only the entries at index 3
 * and above into threeToLastData, and every other method reads that copy. The isStar flag, fixed
 * at construction, selects one of two row layouts and which fields are filled: room id and notice,
 * or user number and wealth level. Avatars load through the shared ImageLoader with one set of
 * placeholder options.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Anchor> data;
	private Bitmap defaultBitmap;
	private boolean isStar;
	private ArrayList<Anchor> threeToLastData;
	protected ImageLoader mImageLoader = null;
	protected DisplayImageOptions mOptions;

	public RankAdapter(Activity context, ArrayList<Anchor> data, boolean isStar) {
		super();
		this.context = context;
		this.data = data;
		this.isStar = isStar;
		threeToLastData = new ArrayList<Anchor>();
		// The copy is made once here: a list of 10 anchors gives 7 rows, and a list of 3 or fewer
		// gives none. Later changes to the passed list are not seen.
		if (data != null && data.size() > 3) {
			for (int i = 0; i < data.size(); i++) {
				if (i >= 3)
					threeToLastData.add(data.get(i));
			}
		}

		mImageLoader = ImageLoader.getInstance();

		// The same placeholder drawable covers stub, loading, empty-URI and failure. RGB_565
		// stores no alpha and uses two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.family_audit_default)
				.showImageForEmptyUri(R.drawable.family_audit_default)
				.showImageOnFail(R.drawable.family_audit_default)
				.showImageOnLoading(R.drawable.family_audit_default)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	public int getCount() {
		if (threeToLastData != null && threeToLastData.size() > 0) {
			return threeToLastData.size();
		} else
			return 0;
	}

	public Anchor getItem(int position) {
		return threeToLastData.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RankViewHolder viewHoder;
		final Anchor anchor = threeToLastData.get(position);
		if (convertView == null) {
			viewHoder = new RankViewHolder();
			// Each holder only gets the views of the layout chosen here. Because isStar never
			// changes for an adapter, recycled rows always match the fields bound below.
			if (isStar) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.host_att_list_item, null);
				viewHoder.tvRoomId = (TextView) convertView
						.findViewById(R.id.tv_roomId);
				viewHoder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.host_att_list_item2, null);
				viewHoder.tvUserId = (TextView) convertView
						.findViewById(R.id.tv_userId);
				viewHoder.ivLevel = (ImageView) convertView
						.findViewById(R.id.iv_host_level);
			}
			viewHoder.ivRank = (TextView) convertView
					.findViewById(R.id.tv_rank_num);
			viewHoder.item = (RelativeLayout) convertView
					.findViewById(R.id.item);

			viewHoder.ivHead = (ImageView) convertView
					.findViewById(R.id.iv_att_head);
			viewHoder.tvName = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (RankViewHolder) convertView.getTag();
		}

		// Every branch sets the background, so recycled rows are reset. The first three rows of
		// this list, ranks 4 to 6, get their own background, and later rows get a gray circle.
		if((position==0)||(position==1)||(position==2)){
			Logger.i("RankAdapter","position"+position);
			viewHoder.ivRank.setBackgroundResource(R.drawable.rank_four_to_six_background);
		}else{
			viewHoder.ivRank.setBackgroundResource(R.drawable.gray_circle);
		}

		displayImage(viewHoder.ivHead, anchor.getAvatar120());
		if (isStar) {
			viewHoder.content.setText(anchor.getPublicnotice());
			viewHoder.tvRoomId.setText("房间号：" + anchor.getRoomId());
		} else {
			Utils.setUserLevelByInt(anchor.getWeath(), viewHoder.ivLevel);
			viewHoder.tvUserId.setText("靓号：" + anchor.getUserNum());
		}
		// Row 0 holds the anchor at index 3 of the full list, so its rank is position plus 4: row
		// 0 shows "4", and row 6 shows "10".
		viewHoder.ivRank.setText(position + 4 + "");
		viewHoder.tvName.setText(anchor.getNickName());

		return convertView;
	}

	// 显示图片
	private void displayImage(ImageView imageView, String url) {
		mImageLoader.displayImage(url, imageView, mOptions, null);
	}

	public class RankViewHolder {
		public RelativeLayout item;
		public ImageView ivHead;// 头像
		public TextView tvRoomId;// 房间号
		public TextView tvUserId;// 靓号
		public TextView tvName;// 主播昵称
		public TextView content;// 公告
		public TextView ivRank;// 排名图标
		public ImageView ivLevel;// 等级图标
	}
}
