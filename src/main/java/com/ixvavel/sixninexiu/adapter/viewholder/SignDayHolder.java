/*
 * RecyclerView view holder for one sign-in day row. The constructor resolves the day label, award
 * icon and its light background, award value and content texts, selection background, result
 * button and content container once, so binding only sets their contents. A click on the row goes
 * to the listener with the adapter position.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;

public class SignDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public View rootView = null;

    public TextView mSignDayId;
    public ImageView mAwardIcon, mAwardLigntBg;
    public TextView mAwardValueTv, mAwardContentTv;
    public ImageView mSelectDayBg;
    public ImageButton mSignResultIv;
    public View mContentRoot;

    private OnRecyclerViewItemClick mListener;
    public SignDayHolder(View itemView,OnRecyclerViewItemClick listener){
        super(itemView);
        this.rootView = itemView;
        this.mListener = listener;

        mSignDayId = rootView.findViewById(R.id.tv_sign_day_id);
        mAwardIcon = rootView.findViewById(R.id.iv_day_award_icon);
        mAwardValueTv = rootView.findViewById(R.id.tv_day_award_value);
        mAwardContentTv = rootView.findViewById(R.id.tv_day_award);
        mSelectDayBg = rootView.findViewById(R.id.iv_select_bg);
        mSignResultIv = rootView.findViewById(R.id.iv_sign_result);
        mContentRoot = rootView.findViewById(R.id.cv_content);
        mAwardLigntBg = rootView.findViewById(R.id.iv_day_award_icon_bg);
        // Only the root view gets this listener. A tap on the result ImageButton, which is
        // clickable by default, is handled by that button and does not reach this handler.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The adapter position is taken at click time and may be NO_POSITION (-1) for a holder
            // being removed. A null listener makes the click a no-op.
            mListener.onItemClick(this.getAdapterPosition(), v);
        }
    }
}
