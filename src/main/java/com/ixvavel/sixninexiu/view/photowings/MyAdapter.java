/*
 * Fills one grid cell per file name in a folder, loading the image from its full path and toggling
 * its selection on tap. The selection lives in the shared list
 * PhtotoWingsActivity.instansce.mSelectedImage, so that static instance must be set while the grid
 * is shown. After each change, initChangeTextButton is called with the new count.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹里的图片网格。点击选中或取消，选中的完整路径记在 PhtotoWingsActivity.mSelectedImage 里，
 * 最多 9 张；轮播图模式（PLAY_POTOTYPE_CARSUL）只选一张。
 */
public class MyAdapter extends CommonAdapter<String> {
	private static final int MAX_SELECT = 9;
	private String mDirPath;
	private int potoType;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, int potoType) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.potoType = potoType;
	}

	@Override
	public void convert(ViewHolder holder, int position, final String item) {
		final ImageView imageView = holder.getView(R.id.id_item_image);
		final ImageView select = holder.getView(R.id.id_item_select);
		// Selection compares full paths, so the same file name in two folders counts as two
		// images.
		final String path = mDirPath + "/" + item;
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
		// Each bind redraws the mark from the shared list, so a recycled cell never keeps the mark
		// of its earlier item.
		showSelected(imageView, select, PhtotoWingsActivity.instansce.mSelectedImage.contains(path));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> selected = PhtotoWingsActivity.instansce.mSelectedImage;
				if (selected.contains(path)) {
					selected.remove(path);
					showSelected(imageView, select, false);
				} else {
					// In carousel mode a new pick replaces any earlier one, and the refresh
					// redraws the other cells so their marks clear. Otherwise a pick with 9
					// already chosen only shows the toast and leaves the list and count unchanged.
					if (potoType == PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL) {
						selected.clear();
						notifyDataSetChanged();
					} else if (selected.size() >= MAX_SELECT) {
						MyToast.MakeToast(mContext, "最多选择" + MAX_SELECT + "张图片");
						return;
					}
					selected.add(path);
					showSelected(imageView, select, true);
				}
				PhtotoWingsActivity.instansce.initChangeTextButton(selected.size());
			}
		});
	}

	private void showSelected(ImageView imageView, ImageView select, boolean isSelected) {
		select.setImageResource(isSelected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
		if (isSelected) {
			// A half-transparent black tint darkens a selected image.
			imageView.setColorFilter(Color.parseColor("#77000000"));
		} else {
			imageView.setColorFilter(null);
		}
	}

	/**
	 * 当前文件夹全部图片的完整路径
	 */
	public List<String> getListDate() {
		List<String> paths = new ArrayList<String>();
		for (String name : mDatas) {
			paths.add(mDirPath + "/" + name);
		}
		return paths;
	}
}
