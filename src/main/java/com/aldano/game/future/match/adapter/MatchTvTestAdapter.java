/*
 * Shows at most one row: when the TV list is non-empty, a header row whose MatchVideoViewHolder is
 * bound to the first TV entry along with the full TV and item lists. Position 0 always maps to the
 * header type, and any other position maps to a program-tab row built with the fragment manager.
 * The video helper and builder stored by setVideoHelper are passed to the header on every bind.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.server.entry.MatchTVListBean;
import com.aldano.game.server.entry.MatchTvItem;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;

public class MatchTvTestAdapter extends RecyclerView.Adapter{

    public static final String TAG = "MatchTvTestAdapter";
    private ArrayList<MatchTVListBean> tvList;
    private Context context;
    /**
     * View types: 0 for the video header, 1 for the program tab.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_PROGRAM = 1;
    private FragmentManager fragmentManager;
    private ArrayList<MatchTvItem> itemList;
    /**
     * Both stay null until setVideoHelper is called, and the header receives whatever is stored at
     * bind time.
     */
    private GSYVideoHelper videoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder;

    public MatchTvTestAdapter(Context context, ArrayList<MatchTVListBean> tvList,
                              ArrayList<MatchTvItem> items,
                              FragmentManager fragmentManager) {
        this.tvList = tvList;
        this.itemList = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header row gets a video holder, and every other view type gets a program-tab holder
        // that owns the fragment manager.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_match_tv1, parent, false);
            return new MatchVideoViewHolder(context, itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_match_program, parent, false);
            return new ProgramTabViewHolder(context, itemView, fragmentManager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // At position 0 the header is bound to tvList.get(0) plus both full lists; a program row
        // is instead refreshed with an empty string each time it binds.
        if (getItemViewType(position) == TYPE_HEADER) {
            ((MatchVideoViewHolder) holder).setVideoHelper(videoHelper,videoHelperBuilder);
            ((MatchVideoViewHolder) holder).setAdapter(this);
            ((MatchVideoViewHolder) holder).bind(position, tvList.get(position), tvList, itemList);
        } else {
            ((ProgramTabViewHolder) holder).setAdapter(this);
            ((ProgramTabViewHolder) holder).refresh("");
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 or 1 rows; for example, a TV list of 3 entries gives 1 row and an empty list
        // gives none.
        return tvList.size() > 0 ? 1 : 0;
    }

    /**
     * Call before the header binds; nothing is redrawn here, so a header that is already bound
     * keeps the old helper until it binds again.
     */
    public void setVideoHelper(GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder) {
        this.videoHelper = videoHelper;
        this.videoHelperBuilder = videoHelperBuilder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_PROGRAM;
    }
}
