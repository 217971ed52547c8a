/*
 * Lays out saved search strings as equal-width cells and turns a tap into event 16385 carrying the
 * tapped string, the same id HotWordAdapter posts with a HotWord. The cell width is computed once
 * in the constructor, and bindHistory applies it with margins that alternate by position.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

/**
 * @description 搜索历史
 */


public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {
    private Context context;
    private List<String> histories;
    private int itemWidth = 0;

    public SearchHistoryAdapter(Context context, List<String> histories) {
        super(histories);
        this.context = context;
        this.histories = histories;
        // Half of the screen width minus 50dp: on a 1080px screen where 50dp is 150px, each cell
        // is (1080 - 150) / 2 = 465px. It is computed only here, not on each bind.
        itemWidth = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(50, context)) / 2;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_history_item, null);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i, String s) {
        bindHistory((HistoryViewHolder) holder, i, s);
    }

    public void bindHistory(HistoryViewHolder holder, int position, final String history) {
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Even positions get 10dp left and 5dp right, odd ones 5dp left and 10dp right, so
        // neighboring cells mirror each other.
        if (position % 2 == 0) {
            itemParams.leftMargin = PhoneUtil.dipToPixel(10, context);
            itemParams.rightMargin = PhoneUtil.dipToPixel(5, context);
        } else {
            itemParams.leftMargin = PhoneUtil.dipToPixel(5, context);
            itemParams.rightMargin = PhoneUtil.dipToPixel(10, context);
        }
        holder.itemView.setLayoutParams(itemParams);
        // Empty entries clear both the text and the click listener, so a recycled cell shows
        // nothing and posts no event.
        if (TextUtils.isEmpty(history)) {
            holder.historyView.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.historyView.setText(history);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.ins().sendEvent(16385, 0, 0, history);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        if (histories != null) {
            return histories.size();
        }
        return 0;
    }

    static class HistoryViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView historyView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            historyView = (TextView) itemView.findViewById(R.id.tv_history);
        }

    }
}
