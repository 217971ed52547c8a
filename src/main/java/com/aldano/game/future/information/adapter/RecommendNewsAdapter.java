/*
 * Lays out the sections of a recommendation feed, each as a full-width row with a title, a
 * background color and a "more" arrow. A section's is_jump_more value sets whether the arrow is
 * visible. It also decides whether tapping the row sends an EventManager event carrying the
 * section's jump channel id.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.HomeNewsInfoBean;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;

public class RecommendNewsAdapter extends BaseRecyclerAdapter {

    private Context context;
    private final int itemWidth;

    public RecommendNewsAdapter(Context context, ArrayList<HomeNewsInfoBean.SectionListBean> data) {
        super(data);
        this.context = context;
        itemWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_new_item, null);
        SectionViewHolder viewHolder = new SectionViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindSection((SectionViewHolder) holder, position, (HomeNewsInfoBean.SectionListBean) data);
    }

    public void bindSection(SectionViewHolder holder, int position, HomeNewsInfoBean.SectionListBean sectionListBean) {
        if (sectionListBean == null) {
            return;
        }
        // Rows take the full screen width read once at construction.
        holder.rootView.getLayoutParams().width = itemWidth;

        // Style "1" gets a white background; any other value, including null, gets a light grey
        // one.
        if (TextUtils.equals("1", sectionListBean.getStyle())) {
            holder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.rootView.setBackgroundColor(Color.parseColor("#f3f3f3"));
        }
        holder.titleView.setText(sectionListBean.getName());
        // Only "0" hides the arrow; null or any other value shows it. INVISIBLE keeps the arrow's
        // space in the layout.
        if (TextUtils.equals(sectionListBean.getIs_jump_more(), "0")) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap acts only on "1", so a value other than "0" or "1" shows the arrow while
                // the tap does nothing.
                if (TextUtils.equals(sectionListBean.getIs_jump_more(), "1")) {
                    EventManager.ins().sendEvent(21809, 0 ,0, sectionListBean.getJump_channel_id());
                }
            }
        });

        if (TextUtils.equals("1", sectionListBean.getStyle())) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 reports view type 2 and every other position reports 1. onCreateViewHolder
        // inflates the same layout for both.
        return position == 2 ? 2 : 1;
    }

    public static class SectionViewHolder extends BaseRecyclerViewHolder {

        private final LinearLayout rootView;
        private final WrapRecyclerView recyclerView;
        private final TextView titleView;
        private final ImageView arrowView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rel);
            recyclerView = itemView.findViewById(R.id.recyler);
            titleView = itemView.findViewById(com.cheng.channel.R.id.title);
            arrowView = itemView.findViewById(R.id.arrow);
        }
    }

}
