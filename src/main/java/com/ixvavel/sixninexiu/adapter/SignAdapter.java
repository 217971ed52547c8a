/*
 * Lays out a fixed strip of seven sign-in cells: each shows a day id, award icon, award name and,
 * for award type 0, a count, with highlight and result icons chosen by the sign state. Holders
 * receive the shared click listener when created, and every bind resizes the cell because the last
 * cell is twice as wide as the rest. Each layout change is undone in the opposite branch, since
 * RecyclerView reuses a holder at any position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.viewholder.SignDayHolder;
import com.ixvavel.sixninexiu.bean.SignCellInfo;
import com.ixvavel.sixninexiu.common.inter.OnRecyclerViewItemClick;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignDayHolder> {

    private boolean isModifyLp = false;
    private Context mContext;
    private List<SignCellInfo> datas;
    private OnRecyclerViewItemClick mListener;

    public SignAdapter(Context context, List<SignCellInfo> datas, OnRecyclerViewItemClick listener) {
        this.mContext = context;
        this.datas = datas;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SignDayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_day_cell, parent, false);
        return new SignDayHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SignDayHolder holder, final int position) {
        // With no data the cells are left unbound; with fewer than seven entries get(position)
        // throws, because getItemCount always reports seven.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        SignCellInfo signCellInfo = datas.get(position);
        resetCellSize(position, holder);
        holder.mSignDayId.setText(signCellInfo.getSignDayId());
        holder.mAwardIcon.setImageResource(signCellInfo.getAwardResId());
        holder.mAwardContentTv.setText(signCellInfo.getSignAwardName());
        holder.mAwardValueTv.setText("" + signCellInfo.getSignAwardCount());
        // The numeric award count shows only for award type 0; other types show just the name.
        if (signCellInfo.getSignAwardType() == 0) {
            holder.mAwardValueTv.setVisibility(View.VISIBLE);
        } else {
            holder.mAwardValueTv.setVisibility(View.GONE);
        }
        // State 2 turns on both highlight backgrounds and, by falling to the last branch below,
        // hides the result icon; states 1 and -1 show the already-signed icon and state 0 the
        // buy-a-day icon.
        if (signCellInfo.getSignState() == 2) {
            holder.mSelectDayBg.setVisibility(View.VISIBLE);
            holder.mAwardLigntBg.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectDayBg.setVisibility(View.GONE);
            holder.mAwardLigntBg.setVisibility(View.GONE);
        }
        if (signCellInfo.getSignState() == 1 || signCellInfo.getSignState() == -1) {
            holder.mSignResultIv.setVisibility(View.VISIBLE);
            holder.mSignResultIv.setImageResource(R.drawable.ic_sign_over_sign);
        } else if (signCellInfo.getSignState() == 0) {
            holder.mSignResultIv.setVisibility(View.VISIBLE);
            holder.mSignResultIv.setImageResource(R.drawable.ic_sign_buy_day);
        } else {
            holder.mSignResultIv.setVisibility(View.GONE);
        }
        // Only the third cell shifts its award icon 4 dp right; every other position resets the
        // margin to zero so a reused holder drops the shift.
        if (position == 2) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mAwardIcon.getLayoutParams();
            layoutParams.setMargins(Utils.dip2px(mContext, 4), 0, 0, 0);
            holder.mAwardIcon.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mAwardIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.mAwardIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Position 6, the seventh and last cell, gets a 138 dp root and 128 dp content width with its
     * day label start-aligned 12 dp in; the rest get 69 and 58 dp with the label centered. The
     * else branch removes ALIGN_PARENT_START because a holder last bound at position 6 still
     * carries that rule.
     */
    private void resetCellSize(int position, SignDayHolder holder) {
        if (position == 6) {
            ViewGroup.LayoutParams rootLp = holder.rootView.getLayoutParams();
            rootLp.width = Utils.dip2px(mContext, 138);
            holder.rootView.setLayoutParams(rootLp);
            ViewGroup.LayoutParams contentLp = holder.mContentRoot.getLayoutParams();
            contentLp.width = Utils.dip2px(mContext, 128);
            holder.mContentRoot.setLayoutParams(contentLp);
            RelativeLayout.LayoutParams daylp = (RelativeLayout.LayoutParams) holder.mSignDayId.getLayoutParams();
            daylp.addRule(RelativeLayout.ALIGN_PARENT_START);
            daylp.leftMargin = Utils.dip2px(mContext, 12);
            holder.mSignDayId.setLayoutParams(daylp);
        } else {
            ViewGroup.LayoutParams rootLp = holder.rootView.getLayoutParams();
            rootLp.width = Utils.dip2px(mContext, 69);
            holder.rootView.setLayoutParams(rootLp);
            ViewGroup.LayoutParams contentLp = holder.mContentRoot.getLayoutParams();
            contentLp.width = Utils.dip2px(mContext, 58);
            holder.mContentRoot.setLayoutParams(contentLp);
            RelativeLayout.LayoutParams daylp = (RelativeLayout.LayoutParams) holder.mSignDayId.getLayoutParams();
            daylp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            daylp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            daylp.leftMargin = Utils.dip2px(mContext, 0);
            holder.mSignDayId.setLayoutParams(daylp);
        }
    }

    @Override
    public int getItemCount() {
        // Always seven cells, whatever the size of the data list.
        return 7;
    }
}
