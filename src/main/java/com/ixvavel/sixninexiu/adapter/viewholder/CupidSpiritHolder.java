/*
 * RecyclerView view holder that caches the row's single spirit image view. It registers no click
 * handling, so taps on these rows are not reported.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nineshow.nineshowsdk.R;

public class CupidSpiritHolder  extends RecyclerView.ViewHolder {
    View rootView = null;

    public ImageView mSpiritIv;

    public CupidSpiritHolder(View itemView){
        super(itemView);
        rootView  = itemView;
        mSpiritIv = rootView.findViewById(R.id.iv_item_spirit);
    }
}
