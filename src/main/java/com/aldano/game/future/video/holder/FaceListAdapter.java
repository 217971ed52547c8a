/*
 * Feeds a list of FaceListBean items to a RecyclerView, one FaceVideoHolder per row inflated from
 * a single layout. On each bind it gives the holder this adapter, then the item at that position.
 */
package com.aldano.game.future.video.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.server.entry.FaceListBean;

import java.util.List;

public class FaceListAdapter extends RecyclerView.Adapter{
    private static final String TAG = "RecyclerBaseAdapter";
    /**
     * Must be non-null once the list is laid out, because getItemCount and onBindViewHolder use it
     * directly.
     */
    private List<FaceListBean> items = null;
    private Context context = null;

    public FaceListAdapter(Context context, List<FaceListBean> items) {
        this.items = items;
        this.context = context;
    }


    /**
     * Swaps the reference only; no notify call is made here.
     */
    public void setItems(List<FaceListBean> items2) {
        this.items = items2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.face_list_video_item_normal, parent, false);
        return new FaceVideoHolder(context,view);
     }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        FaceVideoHolder myholder = (FaceVideoHolder) holder;
            myholder.setAdapter(this);
            myholder.bindData(position,items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type, so every row uses the same layout and holder class.
        return 1;
    }


}
