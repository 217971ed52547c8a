/*
 * Shows a list of VideoModel entries as small home cards, each bound through a
 * ListenableVideoItemViewHolder. The holder also gets the item listener, the highlighted flag
 * fixed at construction, and a last-row flag. Tapping a card opens SmallVideoActivity with the
 * whole list and the tapped position. setCompact only stores a flag that is read on the next bind,
 * while setVideoList swaps the list and rebinds every row.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.video.activity.SmallVideoActivity;
import com.aldano.game.future.video.holder.ListenableVideoItemViewHolder;
import com.aldano.game.future.video.entry.SmallVideoBean;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.fragment.NewsListFragment;

import java.util.ArrayList;

/**
 * 首页适配器类
 */
public class SmallVideoHomeAdapter extends RecyclerView.Adapter {
    // 新闻信息列表data
    private ArrayList<VideoModel> videoList = null;
    // 静态常量初始化TAG类数据
    private static final String TAG = "RecyclerBaseHomeAdapter";
    private Context context = null;
    /**
     * Passed to each holder through setSelected on every bind. Because setCompact does not notify,
     * a change shows only once rows are rebound.
     */
    private boolean compact;
    /**
     * Fixed at construction and passed to every bind; the shorter constructor sets it to false.
     */
    private final boolean highlighted;
    private final NewsListFragment.ItemClickListener listener;

    public SmallVideoHomeAdapter(Context context, ArrayList<VideoModel> list, boolean highlighted, NewsListFragment.ItemClickListener listener) {
        super();
        videoList = list;
        this.context = context;
        this.highlighted = highlighted;
        this.listener = listener;
    }

    public SmallVideoHomeAdapter(Context context, ArrayList<VideoModel> list, NewsListFragment.ItemClickListener listener) {
        this(context, list, false, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView;

        itemView = LayoutInflater.from(context).inflate(R.layout.list_video_home_small_item,
                parent, false);

        return new ListenableVideoItemViewHolder(context, itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListenableVideoItemViewHolder viewHolder = (ListenableVideoItemViewHolder) holder;
        // The holder gets the adapter, the compact flag and, in the next call, a last-row flag
        // that is true only when position is size-1 (position 9 of 10 rows, for example).
        viewHolder.setAdapter(this);
        viewHolder.setSelected(compact);
        // 传入item的listener,用于监听用户操作
        viewHolder.bindModelWithListener(position, videoList.get(position), position == videoList.size() - 1, highlighted, listener);
        // The click opens SmallVideoActivity with the full list and the position captured at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallVideoBean smallVideoBean = new SmallVideoBean();
                smallVideoBean.setList(videoList);
                smallVideoBean.setPosition(position);
                SmallVideoActivity.startActivity(context, smallVideoBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // videoList must not be null. Both constructors and setVideoList store the list without
        // checking it.
        return videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 1;
    }

    /**
     * Takes effect the next time rows are bound, since no refresh is requested here.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setVideoList(ArrayList<VideoModel> list) {
        videoList = list;
        notifyDataSetChanged();
    }


}
