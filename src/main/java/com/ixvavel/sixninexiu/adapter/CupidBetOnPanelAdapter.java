/*
 * Shows a list of CupidView.BetOnItem entries as RecyclerView cells that are each a quarter of the
 * display width wide. The constructor calls initSize first, which reads the display width into
 * scWidth, and onCreateViewHolder sizes every new cell from that value. onBindViewHolder then
 * fills the gold icon, the optional gift icon and the description. It also tags the root view with
 * its item, and the click callback is handed to each BetOnItemHolder.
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
import com.ixvavel.sixninexiu.adapter.viewholder.BetOnItemHolder;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.view.game.CupidView;

import java.util.List;

public class CupidBetOnPanelAdapter extends RecyclerView.Adapter<BetOnItemHolder>{

    private final Context mContext;
    private final List<CupidView.BetOnItem> mData;
    private ImageLoader mImageLoader;
    DisplayImageOptions mOptions;
    private boolean isLongBmpRes;

    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * 1080 is only a starting value: initSize in the constructor replaces it with the real display
     * width before any cell is created.
     */
    int scWidth = 1080;

    OnRecyclerViewItemClick onItemClick;

    public CupidBetOnPanelAdapter(Context context, List<CupidView.BetOnItem> data ,OnRecyclerViewItemClick onItemClick) {
        mContext = context;
        mData = data;
        mImageLoader = NsApp.getImageLoaderConfig();
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // Must run before any cell is created, because onCreateViewHolder divides scWidth.
        initSize(mContext);
        this.onItemClick = onItemClick;
    }

    @Override
    public BetOnItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.gm_cupid_bet_on_item, parent, false);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Four cells fill the width; for example, a 1080 px display gives 270 px cells.
        layoutParams.width = scWidth / 4;
        root.setLayoutParams(layoutParams);
        return new BetOnItemHolder(root, onItemClick);
    }

    @Override
    public void onBindViewHolder(BetOnItemHolder holder, int position) {
        // A null list binds nothing, and getItemCount already reports 0 in that case.
        if (mData != null) {
           CupidView.BetOnItem bOnItem = mData.get(position);
            // The tag ties the view to the item it currently shows, so code that only has the view
            // can find the item.
            holder.rootView.setTag(bOnItem);
           holder.betOnGoldIv.setImageResource(bOnItem.resId);
           // A giftResId of -1 marks an item with no gift. The explicit GONE matters because a
           // reused holder may still show the previous item's gift.
           if(bOnItem.giftResId != -1){
               holder.betOnGiftIv.setVisibility(View.VISIBLE);
               holder.betOnGiftIv.setImageResource(bOnItem.giftResId);
           }else{
               holder.betOnGiftIv.setVisibility(View.GONE);
           }
           holder.betOnItemDescIv.setText(bOnItem.desc);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private void initSize(Context context) {
        WindowManager wm = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        scWidth = wm.getDefaultDisplay().getWidth();
        // Worked example: a 1080 px width gives imageWidth 648 and imageHeight 648*272/459 = 384,
        // keeping a 459:272 aspect.
        imageWidth = (scWidth * 3)/5;
        imageHeight = (imageWidth * 272)/459;
    }

    private int getImageWidth() {
        // A zero here means initSize has not produced a size yet, so it runs again before the
        // value is returned.
        if(imageWidth == 0)
            initSize(mContext);
        return imageWidth;
    }

    private int getImageHeight() {
        if(imageHeight == 0)
            initSize(mContext);
        return imageHeight;
    }
}
