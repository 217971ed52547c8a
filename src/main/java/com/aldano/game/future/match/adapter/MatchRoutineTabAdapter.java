/*
 * Shows LineDetailBean entries as adapter_match_info_tab items and highlights the one at
 * selectedIndex. bindTabItem styles each RoundTextView from whether its position matches
 * selectedIndex, then sets its display name. Calling setSelectedIndex changes the highlight by
 * storing the index and rebinding every row; getSelectedIndex reports the current choice.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.video.entry.MatchZhiBoBean.FlvMultiBean.LineDetailBean;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.shape.RoundTextView;

import java.util.ArrayList;

/**
 * Tab 指示器
 */

public class MatchRoutineTabAdapter extends BaseRecyclerAdapter {

    public static final String TAG = "MatchRoutineTabAdapter";
     /**
      * Same list reference passed to the base adapter.
      */
     ArrayList<LineDetailBean> lineDetails;
    private Context context;
    /**
     * Index of the highlighted tab. It starts at 0, so the first tab is highlighted before any
     * call. Values outside the list simply match no row.
     */
    private int selectedIndex = 0;

    public MatchRoutineTabAdapter(Context context, ArrayList<LineDetailBean> data) {
        super(data);
        this.lineDetails = data;
        this.context = context;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_info_tab, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindTabItem((TabViewHolder) mHolder, position, (LineDetailBean) data);
    }

    /**
     * A null item returns early, so that row keeps the styling and text of its previous bind.
     */
    public void bindTabItem(TabViewHolder holder, final int position, LineDetailBean beam) {
        if (beam == null) {
            return;
        }
        // The selected tab gets a red stroke and red text on a transparent background, and the
        // others get white text with no visible stroke. Both branches set every property so a
        // recycled holder never keeps the other state's style.
        if (selectedIndex == position) {
            holder.tabText.getDelegate().setBackgroundColor(Color.parseColor("#00000000"));
            holder.tabText.getDelegate().setStrokeColor(Color.parseColor("#F64141"));
            holder.tabText.setTextColor(Color.parseColor("#F64141"));
            holder.tabText.setTextSize(15);
        } else {
            holder.tabText.getDelegate().setBackgroundColor(Color.parseColor("#00000000"));
            holder.tabText.getDelegate().setStrokeColor(Color.parseColor("#00000000"));
            holder.tabText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tabText.setTextSize(15);
        }
        holder.tabText.setText(beam.getDisplayName());
    }

    /**
     * notifyDataSetChanged rebinds all rows, so moving from index 0 to 2 restyles both the old and
     * the new tab in one pass.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Caches the tab's RoundTextView, whose delegate carries the background and stroke colours.
     */
    class TabViewHolder extends BaseRecyclerViewHolder {

        private final RoundTextView tabText;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabText = itemView.findViewById(com.cheng.channel.R.id.text);

        }
    }


}
