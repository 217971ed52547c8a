/*
 * Binds a RecyclerView of lottery boxes. Each card shows the box image, loaded through Universal
 * Image Loader from a URL built from the box id, and the diamond cost of one draw and of ten
 * draws. Tapping the image asks the listener to show details. Tapping either cost area opens a
 * confirmation dialog through Utils.remindUserDialog, and only a confirm calls openBox with the
 * box id and a count of 1 or 10. The adapter spends nothing itself; every action goes to the
 * OnItemClickListener passed in at construction.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.LotteryBoxBean;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.values.Global;

import java.util.List;

/**
 * 宝箱列表
 */
public class LotteryBoxListAdapter extends RecyclerView.Adapter<LotteryBoxListAdapter.BoxListViewHolder> {
	private Context context;
	/**
	 * Held by reference and may be null, in which case getItemCount returns 0.
	 */
	private List<LotteryBoxBean.DataBean.DiamondListBean> lists;
	private OnItemClickListener clickListener;

	public ImageLoader mImageLoader = null;
	/**
	 * Static, so all instances share it, and each constructor builds it again.
	 */
	public static DisplayImageOptions mOptions;

	/**
	 * The list is a raw type assigned without a check, so its elements must be DiamondListBean or
	 * the cast fails when a row is bound.
	 */
	public LotteryBoxListAdapter(Context context, List nlist, LotteryBoxListAdapter.OnItemClickListener clickListener){
		this.context=context;
		this.lists = nlist;
		this.clickListener = clickListener;

		mImageLoader = NsApp.getImageLoaderConfig();
		// Uses the same placeholder drawable while loading, for an empty URI and on failure.
		// RGB_565 stores 2 bytes per pixel instead of 4, and images are cached on disc and
		// downsampled by a power of two.
		mOptions = new DisplayImageOptions.Builder() // 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public LotteryBoxListAdapter.BoxListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 为ViewHolder加载布局文件
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_box_item, parent, false);
		return new BoxListViewHolder(view);
	}


	@Override
	public void onBindViewHolder(final LotteryBoxListAdapter.BoxListViewHolder holder, final int position) {
		final LotteryBoxBean.DataBean.DiamondListBean data = lists.get(position);
		String url = "https://img.cdn.example/css-js/others/images/2018pk/box/"+data.getId()+".png";

		// The tag holds the URL last requested for this ImageView. Binding the same box again
		// skips the reload, while a recycled view bound to another box gets a new URL and loads
		// it.
		if(holder.iv_box.getTag() == null || !url.equals(holder.iv_box.getTag())) {
			holder.iv_box.setTag(url);
			mImageLoader.displayImage(url, holder.iv_box, mOptions, null);
		}
		holder.tv_once.setText("抽1次/" + data.getNeednum() + "钻");
		// Multiplication binds tighter than concatenation, so a neednum of 20 shows 200 rather
		// than "2010".
		holder.tv_ten_time.setText("抽10次/" + data.getNeednum() * 10 + "钻");

		// Listeners are set again on every bind so that a recycled holder reports the current
		// position and box data.
		holder.iv_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.showDetail(position);
			}
		});

		holder.ll_single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.remindUserDialog(context, "确定花费" + data.getNeednum() + "钻石开启该宝箱?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
					@Override
					public void confirm(String str) {
						// openBox runs only after the user confirms, and cancel does nothing.
						clickListener.openBox(data.getId(), 1);
					}

					@Override
					public void cancle() {
					}
				});

			}
		});

		// 抽10次
		holder.ll_ten.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.remindUserDialog(context, "确定花费" + data.getNeednum() * 10 + "钻石开启该宝箱?", Global.REMIND_USER_TYPE_SHOP, new Utils.CustomDialogListenner() {
					@Override
					public void confirm(String str) {
						// Same flow as the single draw, with 10 passed as the draw count.
						clickListener.openBox(data.getId(), 10);
					}

					@Override
					public void cancle() {
					}
				});
			}
		});


	}

	// getItemCount()返回数组大小
	@Override
	public int getItemCount() {
		return (lists != null) ? lists.size() : 0;
	}

	// ViewHolder类继承RecyclerView.ViewHolder
	class BoxListViewHolder extends RecyclerView.ViewHolder {

		/**
		 * The box image doubles as the detail button and the tag holder for its last URL.
		 */
		private ImageView iv_box;
		private LinearLayout ll_single, ll_ten;
		private TextView tv_once, tv_ten_time;

		public BoxListViewHolder(View itemView) {
			super(itemView);
			ll_ten = (LinearLayout) itemView.findViewById(R.id.ll_ten);
			ll_single = (LinearLayout) itemView.findViewById(R.id.ll_single);
			iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
			tv_once = (TextView) itemView.findViewById(R.id.tv_once);
			tv_ten_time = (TextView) itemView.findViewById(R.id.tv_ten_time);
		}
	}

	/**
	 * showDetail receives the adapter position. openBox receives the box id and the number of
	 * draws, 1 or 10.
	 */
	public interface OnItemClickListener{
		public void showDetail(int postion);

		public void openBox(int boxId, int openNum);
	}

}
