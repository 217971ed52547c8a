/*
 * Shows a row of tab labels built from Tabs.SubBean items and highlights one of them. The row at
 * selectedPosition gets a red background with white text, and every other row gets a gray outline
 * with gray text. Changing the selection through setSelectedPosition redraws all rows, so the old
 * and new tabs both switch style.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Tabs;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class MatchRoutineTabAdapter2 extends BaseRecyclerAdapter {

    public static final String TAG = "MatchRoutineTabAdapter";
    private Context context;
    ArrayList<Tabs.SubBean> tabs;
    /**
     * Index of the highlighted tab. It starts at the first tab and is not checked against the list
     * size, so an out-of-range value leaves no tab highlighted.
     */
    private int selectedPosition = 0;
    int screenWidth;

    public MatchRoutineTabAdapter2(Context context, ArrayList<Tabs.SubBean> datas) {
        super(datas);
        this.tabs = datas;
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_normal_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object item) {
        // The cast is valid because onCreateViewHolder only ever creates TabViewHolder instances.
        bindTab((TabViewHolder) holder, position, (Tabs.SubBean) item);
    }

    public void bindTab(TabViewHolder holder, int position, Tabs.SubBean tab) {

        // A null item returns before any styling, so a recycled holder keeps the text and colors
        // of whatever row it showed last.
        if (tab == null) return;
        if (selectedPosition == position) {
            holder.titleView.setBackgroundResource(R.drawable.a_rectangle_bg_red);
            holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.titleView.setBackgroundResource(R.drawable.a_rectangle_line_gray);
            holder.titleView.setTextColor(Color.parseColor("#999999"));
        }
        holder.titleView.setText(tab.getName());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because two rows change: the tab losing the highlight and the tab
        // gaining it.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class TabViewHolder extends BaseRecyclerViewHolder {

        private final TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.cheng.channel.R.id.text);
        }
    }
}
