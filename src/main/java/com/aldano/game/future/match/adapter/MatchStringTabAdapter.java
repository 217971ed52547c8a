/*
 * Shows a list of plain strings as adapter_match_info_tab items and highlights the one at
 * selectedIndex. bindTab styles each RoundTextView from whether its position matches selectedIndex
 * and then sets the string as its text. setSelectedIndex stores the new index and rebinds every
 * row so the highlight moves; getSelectedIndex returns it.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.shape.RoundTextView;

import java.util.ArrayList;

public class MatchStringTabAdapter extends BaseRecyclerAdapter {

    public static final String TAG = "MatchRoutineTabAdapter";
    /**
     * Same list reference given to the base adapter.
     */
    ArrayList<String> tabs;
    int screenWidth;
    private Context context;
    /**
     * Highlighted position, starting at 0 so the first string is selected initially; no bounds
     * check is applied.
     */
    private int selectedIndex = 0;

    public MatchStringTabAdapter(Context context, ArrayList<String> data) {
        super(data);
        this.tabs = data;
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public StringTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_info_tab, parent, false);
        return new StringTabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindTab((StringTabViewHolder) mHolder, position, (String) data);
    }

    /**
     * A null string returns early, leaving that row with its earlier style and text.
     */
    public void bindTab(StringTabViewHolder holder, final int position, String stringViewPagerTab) {
        if (stringViewPagerTab == null) {
            return;
        }
        // Both states use a white background and 12 sp text. The selected tab adds a red stroke
        // and red text, and the others get a transparent stroke and grey text. Every property is
        // set in both branches so recycled rows show the right state.
        if (selectedIndex == position) {
            holder.tabText.getDelegate().setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tabText.getDelegate().setStrokeColor(Color.parseColor("#F64141"));
            holder.tabText.setTextColor(Color.parseColor("#F64141"));
            holder.tabText.setTextSize(12);
        } else {
            holder.tabText.getDelegate().setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tabText.getDelegate().setStrokeColor(Color.parseColor("#00000000"));
            holder.tabText.setTextColor(Color.parseColor("#525252"));
            holder.tabText.setTextSize(12);
        }

        holder.tabText.setText(stringViewPagerTab);
    }

    /**
     * Full rebind via notifyDataSetChanged; selecting index 1 after 0 restyles both rows.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Caches the tab's RoundTextView so binds only change its style and text.
     */
    class StringTabViewHolder extends BaseRecyclerViewHolder {

        private final RoundTextView tabText;

        public StringTabViewHolder(View itemView) {
            super(itemView);
            tabText = itemView.findViewById(com.cheng.channel.R.id.text);

        }
    }
}
