/*
 * Turns a list of image URLs into an endless RecyclerView strip. getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder wraps each position with a modulo so the URLs repeat in
 * order. Each image is loaded through the shared ImageLoader with RGB_565, disk-cached options. It
 * is sized to the full display width and three quarters of that as height.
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

public class CupidBgAdapter extends RecyclerView.Adapter<CupidSpiritHolder>{

    private final Context mContext;
    private final List<String> mData;
    private ImageLoader mImageLoader;
    DisplayImageOptions mOptions;
    private int width = 1080;
    private int bgWidth = 0;
    private int bgHeight = 0;

    public CupidBgAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
        WindowManager wm = (WindowManager)mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // This width is refreshed again by the lazy size getters the first time a cell is bound.
        width = wm.getDefaultDisplay().getWidth();
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public CupidSpiritHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.gm_cupid_bg_item, parent, false);
        return new CupidSpiritHolder(root);
    }

    @Override
    public void onBindViewHolder(CupidSpiritHolder holder, int position) {
        // The list must be non-empty, because a modulo by zero throws ArithmeticException. With
        // three URLs, position 7 maps to index 1.
        String url = mData.get(position % mData.size());
        mImageLoader.displayImage(url, holder.mSpiritIv, mOptions);
        ViewGroup.LayoutParams layoutParams = holder.mSpiritIv.getLayoutParams();
        // The size is set on every bind because holders are reused and their layout params may
        // come from an earlier inflate.
        layoutParams.width = getBgWidth();
        layoutParams.height = getBgHeight();
        holder.mSpiritIv.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A maximum count makes the strip effectively unbounded in both scroll directions; the
        // modulo above maps every position back into the list.
        return Integer.MAX_VALUE;
    }

    private int getBgWidth() {
        // Both getters compute both fields, so whichever is called first fills width and height
        // together. A 1080 px display gives 1080 by 810.
        if(bgWidth == 0) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            bgWidth = width;
            bgHeight = (bgWidth * 3)/4;
        }

        return bgWidth;
    }

    private int getBgHeight() {
        // Same lazy computation as getBgWidth, so the order of the two calls in onBindViewHolder
        // does not matter.
        if(bgHeight == 0 ){
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            bgWidth = width;
            bgHeight = (bgWidth * 3)/4;
        }
        return bgHeight;
    }
}
