/*
 * Supplies a RecyclerView with a looping run of image items: the item count is Integer.MAX_VALUE,
 * and each position maps back onto the image url list by modulo. Each image is sized from the
 * screen width, two thirds wide with a 459:272 aspect, and loaded through the shared image loader.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.viewholder.CupidSpiritHolder;
import com.ixvavel.sixninexiu.application.NsApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 丘比特
 */
public class CupidAdapter extends RecyclerView.Adapter<CupidSpiritHolder> {

    private final Context mContext;
    private final List<String> mData;
    private ImageLoader mImageLoader;
    DisplayImageOptions mOptions;
    private boolean isLongBmpRes;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Default until initSize reads the real display width.
     */
    int width = 1080;

    public CupidAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        initSize(mContext);
    }

    @Override
    public CupidSpiritHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.gm_cupid_item, viewGroup, false);
        return new CupidSpiritHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CupidSpiritHolder holder, int position) {
        // Requires a non-empty list. Positions wrap, so with 4 urls position 10 shows index 2.
        String imgUri = mData.get(position % mData.size());
        mImageLoader.displayImage(imgUri, holder.mSpiritIv, mOptions);
        ViewGroup.LayoutParams params = holder.mSpiritIv.getLayoutParams();
        params.width = getImageWidth();
        params.height = getImageHeight();
        holder.mSpiritIv.setLayoutParams(params);
    }

    // Endless list: positions wrap around the image data
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
    private void initSize(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // On a 1080 px wide screen this gives width 720 and height 720*272/459 = 426 after integer
        // division.
        imageWidth = width*2/3;
        imageHeight = imageWidth*272/459;
    }
    /**
     * Recomputes the size lazily while it is still zero.
     */
    private int getImageWidth() {
        if (imageWidth == 0) initSize(mContext);
        return imageWidth;
    }
    private int getImageHeight() {
        if (imageHeight == 0) initSize(mContext);
        return imageHeight;
    }
}
