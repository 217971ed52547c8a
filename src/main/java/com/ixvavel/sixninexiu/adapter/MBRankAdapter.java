/*
 * Binds a list of UserBase entries to ranking rows inflated from host_att_list_item2. Each row's
 * subviews are cached in a RankViewHolder stored as the view tag, so recycled rows skip
 * findViewById. The isHavaData flag, fixed at construction, decides whether a row is filled with
 * avatar, level, price and rank number, or has its widgets hidden. Avatars load asynchronously
 * through the shared ImageLoader with mOptions, which shows family_audit_default while loading, on
 * failure and for empty URLs.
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
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MBRankAdapter extends BaseAdapter {

	private Context context;
	private List<UserBase> data;
	protected ImageLoader mImageLoader = null;
	private Bitmap defaultBitmap;
	/**
	 * Read in getView to decide whether rows are filled with user data or have their widgets made
	 * invisible.
	 */
	private boolean isHavaData = false;
	protected DisplayImageOptions mOptions;

	public MBRankAdapter(Activity cxt, List<UserBase> data, boolean isHaveData) {
		this.context = cxt;
		this.data = data;
		this.isHavaData = isHaveData;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.family_audit_default)
				.showImageForEmptyUri(R.drawable.family_audit_default)
				.showImageOnFail(R.drawable.family_audit_default)
				.showImageOnLoading(R.drawable.family_audit_default)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so the list shows nothing instead of calling size()
		// on null.
		if (data != null && data.size() > 0) {
			return data.size();
		}
		return 0;

	}

	@Override
	public UserBase getItem(int position) {
		// There is no bounds or null check, so the position must come from within getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UserBase entity = data.get(position);
		RankViewHolder holder = null;

		if (convertView == null) {
			holder = new RankViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.host_att_list_item2, null);
			holder.tvUserId = (TextView) convertView
					.findViewById(R.id.tv_userId);
			holder.ivLevel = (ImageView) convertView
					.findViewById(R.id.iv_host_level);
			holder.ivRank = (TextView) convertView
					.findViewById(R.id.tv_rank_num);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.ivHead = (ImageView) convertView
					.findViewById(R.id.iv_att_head);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.splite_line = (ImageView) convertView
					.findViewById(R.id.mb_rank_adapter_splite_line);
			convertView.setTag(holder);

		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		if (isHavaData) {
			// Rank labels start at 4, so positions 0 to 2 are ranks 4 to 6 and get
			// rank_four_to_six_background. From position 3 (rank 7) on, rows get gray_circle.
			if (position == 0 || position == 1 || position == 2) {
				holder.ivRank.setBackgroundResource(R.drawable.rank_four_to_six_background);
			} else {
				holder.ivRank.setBackgroundResource(R.drawable.gray_circle);
			}
			displayImage(holder.ivHead, entity.getHeadimage120());
			// Wealth is passed as a string, and Utils.setUserLevel sets the level image on ivLevel
			// from it.
			Utils.setUserLevel("" + entity.getWealth(), holder.ivLevel);
			holder.tvUserId.setTextColor(context.getResources().getColor(
					R.color.mb_rank_total_price_red));
			holder.tvUserId.setText(context.getResources().getString(
					R.string.mb_rank_hotprice, entity.getTotalprice()));
			// The displayed rank is the position plus 4. For example, position 0 shows "4" and
			// position 5 shows "9".
			holder.ivRank.setText((position + 4) + "");
			holder.tvName.setText(entity.getNickname());
		} else {
			// Hiding uses INVISIBLE, so the row keeps its height while showing nothing.
			holder.ivRank.setVisibility(View.INVISIBLE);
			holder.ivHead.setVisibility(View.INVISIBLE);
			holder.ivLevel.setVisibility(View.INVISIBLE);
			holder.tvUserId.setVisibility(View.INVISIBLE);
			holder.ivRank.setVisibility(View.INVISIBLE);
			holder.tvName.setVisibility(View.INVISIBLE);
			holder.splite_line.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Loads path into the view with the shared mOptions; the null listener means no completion
	 * callback is registered.
	 */
	private void displayImage(final ImageView iamgeView, final String path) {

		mImageLoader.displayImage(path, iamgeView, mOptions, null);
	}

	/**
	 * This holder is kept as each row view's tag, so a recycled row reuses the subviews it looked
	 * up once.
	 */
	public class RankViewHolder {

		public RelativeLayout item;
		public TextView tvUserId;
		public ImageView ivLevel;
		public TextView ivRank;
		public ImageView ivHead;
		public TextView tvName;
		public ImageView splite_line;
		public TextView content;
		public TextView tvRoomId;
	}

}
