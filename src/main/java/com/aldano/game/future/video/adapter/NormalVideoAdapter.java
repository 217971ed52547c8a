/*
 * Binds each VideoModel in the given list to one VideoItemHolder, all of one view type. The holder
 * receives the adapter before its data, and the list is held as passed, not copied.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.video.holder.VideoItemHolder;
import com.aldano.game.future.video.entry.VideoModel;

import java.util.List;

public class NormalVideoAdapter extends RecyclerView.Adapter {

    // 新闻信息列表data
    private List<VideoModel> videos = null;


    // 静态常量初始化TAG类数据
    private static final String TAG = "RecyclerBaseAdapter";
    private Context context = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching it, so the parent's layout params apply
        // and RecyclerView can add the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_video_item_normal,
                parent, false);

        return new VideoItemHolder(context, itemView);
    }

    public NormalVideoAdapter(Context context, List<VideoModel> list) {
        super();
        videos = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoItemHolder videoHolder = (VideoItemHolder) holder;
        // Gives the holder its adapter before bindData, so the holder already has the adapter
        // while it binds.
        videoHolder.setAdapter(this);
        videoHolder.bindData(position, videos.get(position));

    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws when the RecyclerView asks for the count.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same constant view type, so holders are shared across all positions.
        return 1;
    }
}
