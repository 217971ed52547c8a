/*
 * Decodes bitmaps in RGB_565, which uses 2 bytes per pixel and drops alpha, and shrinks or crops
 * them to a target size.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 位图的读取与缩放
 */
public class BitMapUtil {

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	public static Bitmap readBitMapStream(Context context, InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 按比例缩小到长边不超过 maxSize
	 */
	public static Bitmap getSmallBitamp(Bitmap bitmap, int maxSize) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= maxSize) {
			return bitmap;
		}
		// For example, 2000x1000 with maxSize 500 gives a scale of 0.25 and a 500x250 result. An
		// image already within maxSize comes back as the same object.
		float scale = (float) maxSize / max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * 通知大图：缩放后居中裁成 width x height
	 */
	public static Bitmap notiLargeImage(Bitmap bitmap, int width, int height) {
		// Taking the larger ratio makes the image cover both target sides. For example, 400x200
		// into 100x100 gives a scale of 0.5 and a 200x100 image, which is then cropped from x 50,
		// y 0.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Math.max keeps rounding from leaving the scaled image one pixel smaller than the crop
		// size.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
				Math.max(height, Math.round(bitmap.getHeight() * scale)), true);
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
	}
}
