/*
 * Lays out a photo album as rows of three thumbnails and switches between view mode, where a tap
 * opens the full-screen browser at that photo, and delete mode, where a tap toggles the photo's
 * selection. Each row holds photos 3*row to 3*row+2 of the shared list. Selection is stored both
 * on each AnchorPhotoInfo and as ids in selectedIds, and every toggle reports the new count
 * through the Change callback. setFlag changes the mode, which takes effect as rows are next
 * bound.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {

	public interface Change {
		public void changeTittle(int selectedCount);
	}

	private Context mContext;
	private ArrayList<AnchorPhotoInfo> datas;
	/**
	 * Width of one thumbnail cell in pixels: the screen width minus 20dp, split in three.
	 */
	private int ivWidth = 0;

	public static final int VIEW = 0;
	public static final int DELETE = 1;
	private int flag = 0;
	private Change changeSelectedNum;
	/**
	 * Ids of the photos currently selected in delete mode, kept in step with each photo's isSelect
	 * flag by onClickIcon.
	 */
	private ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * Static, so the value is shared by every adapter instance; this class only stores and returns
	 * it.
	 */
	private static boolean toRefresh;
	private String uid;

	public PhotoAlbumAdapter(Context mContext, ArrayList<AnchorPhotoInfo> datas, int flag, Change change, String uid) {
		super();
		this.mContext = mContext;
		this.datas = datas;
		this.flag = flag;
		this.changeSelectedNum = change;
		this.uid = uid;
		// For example, a 1080-pixel screen where 20dp is 60 pixels gives (1080 - 60) / 3 = 340.
		ivWidth = (NsApp.getScreenWidth(mContext) - Utils.dip2px(mContext, 20)) / 3;
	}

	@Override
	public int getCount() {
		if (datas != null) {
			// Rows are the photo count divided by three and rounded up: 7 photos give 7 / 3 + 1 =
			// 3 rows, and 6 photos give exactly 2.
			if (datas.size() % 3 == 0) {
				return datas.size() / 3;
			} else {
				return datas.size() / 3 + 1;
			}
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnchorViewHolder vh = null;
		View view = convertView;
		if (convertView == null) {
			vh = new AnchorViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.anchor_pic, null);

			vh.icon1 = (ImageView) view.findViewById(R.id.anchor_iv1);
			vh.icon2 = (ImageView) view.findViewById(R.id.anchor_iv2);
			vh.icon3 = (ImageView) view.findViewById(R.id.anchor_iv3);

			vh.delete_icon1 = (ImageView) view.findViewById(R.id.photo_delete_iv_delete_icon1);
			vh.delete_icon2 = (ImageView) view.findViewById(R.id.photo_delete_iv_delete_icon2);
			vh.delete_icon3 = (ImageView) view.findViewById(R.id.photo_delete_iv_delete_icon3);

			vh.anchor_ll1 = (RelativeLayout) view.findViewById(R.id.anchor_ll1);
			vh.anchor_ll2 = (RelativeLayout) view.findViewById(R.id.anchor_ll2);
			vh.anchor_ll3 = (RelativeLayout) view.findViewById(R.id.anchor_ll3);

			view.setTag(vh);
		} else {
			vh = (AnchorViewHolder) convertView.getTag();
		}

		// Cells two and three are made visible again because a recycled last row may have hidden
		// them.
		vh.anchor_ll2.setVisibility(View.VISIBLE);
		vh.anchor_ll3.setVisibility(View.VISIBLE);

		// 根据编辑状态显示或隐藏选择控件
		if (flag == DELETE) {
			setDeleteEnable(true, vh.delete_icon1, vh.delete_icon2, vh.delete_icon3);
		} else {
			setDeleteEnable(false, vh.delete_icon1, vh.delete_icon2, vh.delete_icon3);
		}

		showView(vh.icon1, position * 3, vh.delete_icon1);

		final AnchorViewHolder anchorViewHolder = vh;

		// 最后一行
		if (datas.size() / 3 == position) {
			if (datas.size() % 3 == 1) {
				vh.anchor_ll2.setVisibility(View.INVISIBLE);
				vh.anchor_ll3.setVisibility(View.INVISIBLE);
			} else if (datas.size() % 3 == 2) {
				showView(vh.icon2, position * 3 + 1, vh.delete_icon2);
				vh.anchor_ll3.setVisibility(View.INVISIBLE);
			}
		} else {
			showView(vh.icon2, position * 3 + 1, vh.delete_icon2);
			showView(vh.icon3, position * 3 + 2, vh.delete_icon3);
		}
		vh.icon1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo index comes from the bound row, and the selection icon from the
				// holder, so the click acts on the photo this view currently shows.
				onClickIcon(position * 3, anchorViewHolder.delete_icon1);
			}
		});

		vh.icon2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickIcon(position * 3 + 1, anchorViewHolder.delete_icon2);
			}
		});

		vh.icon3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickIcon(position * 3 + 2, anchorViewHolder.delete_icon3);
			}
		});

		return view;
	}

	/**
	 * 设置删除控件是否显示
	 * @param visiable
	 * @param views
	 */
	public void setDeleteEnable(boolean visiable, View... views) {

		int len = views.length;
		if (visiable) {
			for (int i = 0; i < len; i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < len; i++) {
				views[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setImageResource(boolean isSelect, ImageView icon) {
		if (isSelect)
			icon.setImageResource(R.drawable.photo_select_pic);
		else
			icon.setImageResource(R.drawable.photo_unselect_pic);
	}

	/**
	 * 设置标志位： 编辑、查看
	 * @param flag
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public static boolean isToRefresh() {
		return toRefresh;
	}

	public static void setToRefresh(boolean toRefresh) {
		PhotoAlbumAdapter.toRefresh = toRefresh;
	}

	private void startAlbumBrowserActivity(int position) {
		Intent intent = new Intent(mContext, AlbumBrowerActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("curPosition", position);
		intent.putExtra("dynamicType", 2);
		// The chosen photo's index and the whole list go to the browser; mContext must be an
		// Activity for the transition cast that follows.
		intent.putExtra("eId", datas.get(position).getId());
		intent.putExtra("owerId", datas.get(position).getId());
		intent.putExtra("datas", datas);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.zoom_in, 0);
	}

	public void onClickIcon(int position, ImageView ivSelect) {
		// Indexes past the end of the list are ignored.
		if (datas.size() > position) {
			if (flag == VIEW) {
				startAlbumBrowserActivity(position);
			} else {// 删除
				if (datas.get(position).isSelect()) {
					datas.get(position).setSelect(false);
					setImageResource(false, ivSelect);
					// Boxing to Long makes this ArrayList.remove(Object), which removes the id
					// value rather than the element at that index.
					selectedIds.remove(Long.valueOf(datas.get(position).getId()));
				} else {
					datas.get(position).setSelect(true);
					setImageResource(true, ivSelect);
					selectedIds.add(Long.valueOf(datas.get(position).getId()));
				}
				changeSelectedNum.changeTittle(selectedIds.size());
			}
		}
	}

	public ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}

	private void showView(ImageView icon, int position, ImageView deideIv) {
		NsApp.displayImage(icon, datas.get(position).getPhotothumburl());
		ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
		// Height is three quarters of the width, multiplied first so the integer division loses
		// less: 340 * 3 / 4 = 255.
		layoutParams.height = ivWidth  * 3/ 4;
		icon.setLayoutParams(layoutParams);
		// The selection icon is set from the photo's stored flag, so a recycled cell shows this
		// photo's state.
		setImageResource(datas.get(position).isSelect(), deideIv);
	}

	class AnchorViewHolder {

		public ImageView icon1;
		public ImageView icon2;
		public ImageView icon3;

		// 选择标记，保存下来以便在绑定监听时使用
		public ImageView delete_icon1;
		public ImageView delete_icon2;
		public ImageView delete_icon3;

		public RelativeLayout anchor_ll1;
		public RelativeLayout anchor_ll2;
		public RelativeLayout anchor_ll3;

	}
}
