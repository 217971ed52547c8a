/*
 * RecyclerView view holder for a bet-on list row. The constructor looks up the gold icon, gift
 * icon and description views once. A click anywhere on the row is passed to the supplied listener
 * with the holder's adapter position.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;

public class BetOnItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public View rootView = null;

    public ImageView betOnGoldIv;
    public ImageView betOnGiftIv;
    public TextView betOnItemDescIv;


    private OnRecyclerViewItemClick mListener;
    public BetOnItemHolder(View itemView, OnRecyclerViewItemClick listener){
        super(itemView);
        this.rootView = itemView;
        this.mListener = listener;

        betOnGoldIv = rootView.findViewById(R.id.iv_bet_on_gold);
        betOnGiftIv = rootView.findViewById(R.id.iv_bet_on_gift);
        betOnItemDescIv = rootView.findViewById(R.id.tv_bet_on_item_desc);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            if (mListener != null) {
                // The position is read when the click happens, so it follows inserts and removals
                // since binding. It can be RecyclerView.NO_POSITION (-1) while the holder is
                // detached or pending layout. With a null listener, clicks do nothing.
                mListener.onItemClick(this.getAdapterPosition(), v);
            }
    }
}
