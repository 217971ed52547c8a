/*
 * Shows anchor videos two to a row, so row p holds list entries 2p and 2p+1. getCount turns the
 * video count into a row count that is never below three. getView inflates or reuses a row, then
 * fills both halves through initItem, with getHost picking the left or right entry; a half with no
 * entry is hidden. When state is 0, each half shows its bottom info strip and gets a click
 * listener that opens the video detail screen with that video in a bundle. The image height comes
 * from the screen width, which requires the context to be an Activity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class AnchorVideoAdapter extends BaseAdapter {
	/**
	 * Floor on the reported row count; filler rows past the data render with both halves
	 * invisible.
	 */
	private final int MIN_COUNT = 3;
	private List<AnchorVideo> videoList;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private int state; // 为 0 时条目可点击并显示底部信息

	public AnchorVideoAdapter(Context cxt, List<AnchorVideo> item, int stat) {
		context = cxt;
		videoList = item;
		this.state = stat;
		// The loader is shared from NsApp. The options show the default drawable while loading,
		// for an empty URL and on failure, and clear a recycled image view before loading.
		mImageLoader = NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(200))
				.showImageForEmptyUri(R.drawable.anthor_moren).showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (videoList != null) {
			// Rounds up to whole rows: 4 videos give 2 rows, 5 videos give 2 + 1 = 3.
			count = videoList.size() % 2 == 0 ? videoList.size() / 2 : videoList.size() / 2 + 1;
		}
		// A null list or 3 videos (2 rows) both report 3 rows.
		return count < MIN_COUNT ? MIN_COUNT : count;

	}

	@Override
	public Object getItem(int position) {
		// Only the left video of the row is returned; the right one is reachable only through
		// getHost.
		return getHost(position, LEFT);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ChildViewHolder vh;
		View itemView;

		// The holder's sub-views are looked up once per inflated row and reused whenever the row
		// is recycled.
		if (convertView == null) {
			vh = new ChildViewHolder();
			itemView = View.inflate(context, R.layout.ns_anchorvideo_childitem,null);
			initChildViews(vh.left, itemView.findViewById(R.id.item_left),getHost(position, LEFT));
			initChildViews(vh.right, itemView.findViewById(R.id.item_right),getHost(position, RIGHT));
			itemView.setTag(vh);
		} else {
			itemView = convertView;
			vh = (ChildViewHolder) convertView.getTag();

		}

		// Binding runs for both fresh and recycled rows, so a recycled row always shows the
		// current position's data.
		initItem(getHost(position,LEFT), vh.left);
		initItem(getHost(position, RIGHT), vh.right);

		if (state == 0) // state 为 0 时才可点击
		{
			itemView.findViewById(R.id.item_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Utils.isNotClickable()) {
								return;
							}
							// Filler rows and an odd last row have null entries, so the tap is
							// ignored there.
							if (getHost(position, LEFT) == null) {
								return;
							}
							AnchorVideo videoInfo = getHost(position, LEFT);
							Intent intent = new Intent(context,
									AnchorVideoInfoActivity.class);
							// The detail screen gets the fragment class to host under
							// CLASSFRAMENT, and the video as a Serializable under videoInfo inside
							// the "bundle" extra.
							intent.putExtra("CLASSFRAMENT",
									AnchorVideoInfoFragment.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("videoInfo", videoInfo);
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);

						}
					});

			itemView.findViewById(R.id.item_right).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Utils.isNotClickable()) {
								return;
							}
							// Same as the left half, but for list index 2p+1.
							if (getHost(position, RIGHT) == null) {
								return;
							}
							AnchorVideo videoInfo = getHost(position, RIGHT);
							Intent intent = new Intent(context,
									AnchorVideoInfoActivity.class);
							intent.putExtra("CLASSFRAMENT",
									AnchorVideoInfoFragment.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("videoInfo", videoInfo);
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);

						}
					});
		}
		return itemView;
	}

	private void initItem(AnchorVideo item, ChildSingleHolder vh) {
		// INVISIBLE rather than GONE keeps the empty half's space in the row layout.
		if (item == null) {
			// 隐藏该项
			vh.parent.setVisibility(View.INVISIBLE);
		} else {
			// 显示该项
			vh.parent.setVisibility(View.VISIBLE);

			// 图片高度按屏幕宽度计算
			ViewGroup.LayoutParams ll = vh.videoIcon.getLayoutParams();
			// The height is recomputed on every bind from the current display width.
			ll.height = getImageHeight();
			vh.videoIcon.setLayoutParams(ll);
			vh.videoIcon.setTag(item.getImageurl());
			mImageLoader.displayImage(item.getImageurl(), vh.videoIcon,mOptions);

			// 设置底部观看热度，评论数
			if (state == 0)
			// 只有是0时，才显示底部信息
			{
				vh.ll_video_buttom.setVisibility(View.VISIBLE);

			} else
			{
				vh.ll_video_buttom.setVisibility(View.GONE);
			}

			vh.videoTiltle.setText(item.getVideo_title());
			// Concatenating with an empty string turns the count into text before it is displayed.
			vh.watchNum.setText("" + item.getViewnum());
			vh.hotNum.setText(Utils.formatHotValue(item.getVideoHot()));
			vh.commentNum.setText("" + item.getReplynum());
		}
	}

	/**
	 * LEFT maps to index 2p and RIGHT to 2p+1. The result is null for a null list, an index past
	 * the end, or an unknown selector. For example, with 3 videos, position 1 gives index 2 on the
	 * left and null on the right (index 3).
	 */
	private AnchorVideo getHost(int position, int where) {
		AnchorVideo result = null;
		switch (where) {
		case LEFT:
			result = videoList != null ? videoList.size() > 2 * position ? videoList.get(2 * position) : null : null;
			break;
		case RIGHT:
			result = videoList != null ? videoList.size() > 2 * position + 1 ? videoList.get(2 * position + 1) : null : null;
			break;
		default:
			break;
		}

		return result;
	}

	private int getImageHeight() {
		// The Activity cast throws if the adapter was built with a non-Activity context. For a
		// 1080 px wide screen where 10 dp is 30 px, the width is 1050.
		int imageWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(context, 10);
		// Integer math gives a 3:8 height ratio: 3 * 1050 / 8 = 393.
		return 3 * imageWidth / 8;

	}

	/**
	 * Caches the views of one half of a row so that initItem can bind them without further
	 * lookups.
	 */
	private void initChildViews(ChildSingleHolder vh, View parent, AnchorVideo item) {
		vh.parent = parent;
		vh.videoIcon = ((ImageView) parent.findViewById(R.id.video_icon));
		vh.videoTiltle = ((TextView) parent.findViewById(R.id.video_title));

		// 底部信息
		vh.ll_video_buttom = ((LinearLayout) parent
				.findViewById(R.id.ll_video_buttom));
		vh.watchNum = (TextView) parent.findViewById(R.id.tv_watchNumber);
		vh.hotNum = (TextView) parent.findViewById(R.id.tv_hotNumber);
		vh.commentNum = (TextView) parent.findViewById(R.id.tv_commentNumber);

	}

	/**
	 * Selectors passed to getHost to choose the left or right video of a row.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	/**
	 * Holds the two half-row holders of one inflated row, stored as that row's tag.
	 */
	private final class ChildViewHolder {
		public ChildSingleHolder left = new ChildSingleHolder();
		public ChildSingleHolder right = new ChildSingleHolder();

	}

	private class ChildSingleHolder {
		public View parent;

		public ImageView videoIcon;

		public TextView videoTiltle;

		public LinearLayout ll_video_buttom;

		public TextView watchNum;

		public TextView hotNum;

		public TextView commentNum;
	}
}
