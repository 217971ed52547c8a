/*
 * One page of the large-image preview: a PhotoView filling a FrameLayout, into which loadImage has
 * the given ImageLoader show an image.
 */
package com.ixvavel.sixninexiu.view.photowings;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixvavel.sixninexiu.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图预览的一页：可缩放地显示一张本地图片
 */
public class PhotoPreview extends FrameLayout {
	private PhotoView photoView;

	public PhotoPreview(Context context) {
		super(context);
		photoView = new PhotoView(context);
		addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadImage(ImageLoader imageLoader, String path) {
		imageLoader.displayImage(path.startsWith("/") ? "file://" + path : path, photoView);
	}
}
