/*
 * Feeds a RecyclerView with HotWord entries, one row per item, each showing a 1-based rank number
 * and the title. onCreateViewHolder inflates the cell and HotWordViewHolder caches its views;
 * onBindViewHolder casts the holder and hands off to bindHotWord, which styles the rank badge by
 * position and wires the row click. A tap posts event 16385 through EventManager with the tapped
 * HotWord as payload, so the row itself does no navigation.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.HotWord;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

/**
 * @description 搜索发现
 */


public class HotWordAdapter extends BaseRecyclerAdapter<HotWord> {
    private Context context;
    private List<HotWord> hotWords;

    public HotWordAdapter(Context context, List<HotWord> hotWords) {
        super(hotWords);
        this.context = context;
        this.hotWords = hotWords;
    }

    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the cell's root, which is why
        // bindHotWord sets fresh ones on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_hot, null);
        return new HotWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i, HotWord hotWord) {
        bindHotWord((HotWordViewHolder) holder, i, hotWord);
    }

    public void bindHotWord(HotWordViewHolder holder, final int position, final HotWord hotWord) {
        // Runs before the null/empty check, so even a skipped item still gets full width and
        // wrapped height.
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(itemParams);
        // Items with no title return early with only the layout params set; rank, title and click
        // listener are left as they were.
        if (hotWord == null || TextUtils.isEmpty(hotWord.getTitle())) {
            return;
        }
        // Rank is the position plus one, so position 0 shows "1".
        holder.rankView.setText(String.valueOf(position + 1));
        holder.titleView.setText(hotWord.getTitle());
        // Positions 0, 1 and 2 each get white text on their own background color; position 3
        // onward shares the black_50 text color and the rank_4 background.
        if (position == 0) {
            holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rankView.setBackgroundColor(ContextCompat.getColor(context, R.color.search_hot_rank_1_color));
        } else if (position == 1) {
            holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rankView.setBackgroundColor(ContextCompat.getColor(context, R.color.search_hot_rank_2_color));
        } else if (position == 2) {
            holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rankView.setBackgroundColor(ContextCompat.getColor(context, R.color.search_hot_rank_3_color));
        } else {
            holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.black_50));
            holder.rankView.setBackgroundColor(ContextCompat.getColor(context, R.color.search_hot_rank_4_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.ins().sendEvent(16385, 0, 0, hotWord);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (hotWords != null) {
            return hotWords.size();
        }
        return 0;
    }

    static class HotWordViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView rankView;
        TextView titleView;
        View lineView;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.tv_num);
            titleView = (TextView) itemView.findViewById(R.id.tv_hotword);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
