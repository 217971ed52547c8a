/*
 * Adapter over programme entries, where each row is a ProgramItemViewHolder that receives the
 * adapter, its position and its entry on every bind. setData swaps in a new list and redraws every
 * row, and getData returns that same list reference.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.server.entry.MatchProgrammeListBean;

import java.util.ArrayList;
import java.util.List;

public class MatchTvProgramAdapter extends RecyclerView.Adapter {

    public static final String TAG = "MatchTvProgramAdapter";

    public List<MatchProgrammeListBean.DataBean> getData() {
        return dataList;
    }

    private List<MatchProgrammeListBean.DataBean> dataList;


    /**
     * Keeps the caller's list reference as is; a null list would fail in getItemCount.
     */
    public void setData(List<MatchProgrammeListBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public MatchTvProgramAdapter(Context context, ArrayList<MatchProgrammeListBean.DataBean> items) {
        this.dataList = items;
        this.context = context;
    }

    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the context stored at construction, not the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_match_program_item, parent, false);

        return new ProgramItemViewHolder(context, itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProgramItemViewHolder) holder).setAdapter(this);
        ((ProgramItemViewHolder) holder).bind(position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


}
