/*
 * Lazily created singleton that wraps Glide so screens load an image with one call. Each method
 * starts a fresh request from Glide.with(context) and targets either an ImageView or a
 * SimpleTarget. The variants differ in decode type (default drawable, Bitmap, BitmapDrawable, GIF)
 * and in the RequestOptions applied. Every overload that takes defResId builds its options through
 * options(), then may add rounding, center-crop or a size override on top.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.aldano.game.utils.glide.GlideRoundTransform;

import java.io.File;

/**
 * 图片加载，基于 Glide
 */
public class BitmapLoader {
    private static BitmapLoader instance;

    private BitmapLoader() {
    }

    /**
     * Synchronized so concurrent first calls still create just one instance.
     */
    public static synchronized BitmapLoader ins() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * 网络图片，无占位图
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 网络图片，加载中和失败时显示 defResId（0 为不显示）
     */
    public void loadImage(Context context, String url, int defResId, ImageView imageView) {
        Glide.with(context).load(url).apply(options(defResId)).into(imageView);
    }

    public void loadImage(Context context, String url, int defResId, ImageView imageView, RequestListener listener) {
        // asBitmap() makes the listener receive Bitmap results rather than Drawables; the listener
        // parameter is raw, so that type is not checked.
        Glide.with(context).asBitmap().load(url).apply(options(defResId)).listener(listener).into(imageView);
    }

    /**
     * 以 BitmapDrawable 加载（开屏广告图）
     */
    public void loadImage1(Context context, String url, ImageView imageView, RequestListener<BitmapDrawable> listener) {
        // No placeholder or error image is set here, so the view stays as it was until the load
        // succeeds.
        Glide.with(context).as(BitmapDrawable.class).load(url).listener(listener).into(imageView);
    }

    /**
     * 圆角图
     */
    public void loadRoundImage(Context context, String url, int defResId, ImageView imageView) {
        Glide.with(context).load(url).apply(options(defResId).transform(new GlideRoundTransform())).into(imageView);
    }

    /**
     * 居中裁剪的封面图
     */
    public void loadSpecilImage(Context context, String url, int defResId, ImageView imageView) {
        Glide.with(context).load(url).apply(options(defResId).centerCrop()).into(imageView);
    }

    /**
     * 本地文件，width/height 大于 0 时按该尺寸解码
     */
    public void loadLocalImage(Context context, String path, int defResId, ImageView imageView, int width, int height) {
        RequestOptions options = options(defResId).centerCrop();
        // Both sizes must be positive for the override; with 200 and 0, for example, the target
        // view's own size is used.
        if (width > 0 && height > 0) options = options.override(width, height);
        Glide.with(context).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }

    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public void loadGif(Context context, String url, int defResId, ImageView imageView) {
        Glide.with(context).asGif().load(url).apply(options(defResId)).into(imageView);
    }

    public void loadGif(Context context, String url, int defResId, SimpleTarget target) {
        Glide.with(context).asGif().load(url).apply(options(defResId)).into(target);
    }

    /**
     * 小图标，不做渐显
     */
    public void loadim(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().dontAnimate()).into(imageView);
    }

    /**
     * With defResId 0 the options stay empty, so nothing shows while loading or after failure; any
     * other id is used both as placeholder and as error image.
     */
    private RequestOptions options(int defResId) {
        RequestOptions options = new RequestOptions();
        if (defResId != 0) options = options.placeholder(defResId).error(defResId);
        return options;
    }
}
