/*
 * Wraps the Universal Image Loader in a lazily created singleton that holds one ImageLoader and
 * one shared set of display options. getInstance must run before any displayImage call, because it
 * is what sets mImageLoader and the default mOptions that the display overloads fall back on. The
 * static builders return RGB_565, disk-cached, integer-downsampled options that show a placeholder
 * drawable while loading, for empty URIs and on failure; they differ in corner rounding.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils {
    private static final String TAG = "ImageLoaderUtils";
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile ImageLoaderUtils  instance;
    private static ImageLoader       mImageLoader;
    private static DisplayImageOptions mOptions;
    
    public static ImageLoaderUtils getInstance()
    {
    	if(instance==null)
    	{
    	  synchronized (ImageLoaderUtils.class) {
    	      // Checked again under the lock so that two threads racing past the first check set
    	      // up the options and loader only once.
    	      if(instance==null)
    	      {
    	    	  // The shared mOptions starts as rounded options with radius 11.
    	    	  // getDefaultOptionsNotRounded later overwrites this same field.
    	    	  mOptions = ImageLoaderUtils.getDefaultOptions();
    	    	  initImageLoader(); 
    	    	  instance = new ImageLoaderUtils();
    	      }
		  }
    	}
    	return instance;
    }
    
    	
    /**
     * Reuses the application's loader when NsApp already holds one; otherwise it takes the library
     * singleton and, if no configuration exists yet, has NsApp build one and initialises the
     * loader with it.
     */
    private static void initImageLoader()
    {
    	if(NsApp.mImageLoader==null)
		 {
			 mImageLoader =ImageLoader.getInstance();
			 if(NsApp.configuration==null)
			 {
				NsApp.getImageLoaderConfig();
				mImageLoader.init(NsApp.configuration);
			 }
		 }else
		 {
			 mImageLoader =NsApp.mImageLoader;
		 }
    }

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 image needs about 2 MB rather
	 * than 4 MB.
	 */
	private static DisplayImageOptions getDefaultOptions()
    {
    	mOptions =  new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(11))
				.build();
    	return mOptions;
    }
    
    /**
     * Uses the same settings as getDefaultOptions but without the rounded displayer, and also
     * replaces the shared mOptions.
     */
    private static DisplayImageOptions getDefaultOptionsNotRounded()
    {
    	mOptions =  new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.anthor_moren)
				.showImageForEmptyUri(R.drawable.anthor_moren)
				.showImageOnFail(R.drawable.anthor_moren)
				.showImageOnLoading(R.drawable.anthor_moren)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
    	return mOptions;
    }
    
    /**
     * 只设定颜色，方便加载大图显示
     */
    public static DisplayImageOptions getOptionsRGB565()
    {
    	// Only the color depth is set, so there are no placeholders or disk cache. The shared
    	// mOptions is left untouched.
    	return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Builds a fresh object on each call and leaves mOptions alone; the corner radius comes from
     * the caller, and a different placeholder drawable is used.
     */
    public static DisplayImageOptions getDefaultOptionsRounded(int rounder)
    {
    	return   new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.anthor_moren_item)
				.showImageForEmptyUri(R.drawable.anthor_moren_item)
				.showImageOnFail(R.drawable.anthor_moren_item)
				.showImageOnLoading(R.drawable.anthor_moren_item)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(rounder))
				.build();
    }
    
    public static void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
   }
    
    /**
     * A null options argument falls back to the shared mOptions.
     */
    public static void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options) {
        displayImage(uri, imageView, options != null ? options : mOptions, null);
    }

	/**
	 * No fallback is applied here: options and listener reach the loader exactly as given.
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		mImageLoader.displayImage(uri, imageView, options, listener);
	}
}
