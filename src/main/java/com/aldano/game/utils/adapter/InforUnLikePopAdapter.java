/*
 * Builds the rows of a list of UnlikeBean entries, each showing a name and an icon taken from a
 * drawable resource id. A divider sits under every row except the last. The adapter keeps its own
 * reference to the same list passed to the base class, so it can read the current size when
 * binding.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class InforUnLikePopAdapter extends BaseRecyclerAdapter<UnlikeBean> {
    private Context mContext;
    private int image_width;
    private int image_height;
    /**
     * The same list object given to the base adapter, so items added to or removed from it change
     * the last-row check.
     */
    List<UnlikeBean> mDataList;


    public InforUnLikePopAdapter(Context mContext, List<UnlikeBean> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        this.mDataList = mDataList;
        if (mDataList == null) {
            return;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the XML are dropped.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_infor_unlike, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, UnlikeBean data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        holder.tv_label.setText("" + data.getName());
        // getIvid supplies a drawable resource id, set directly rather than loaded from a URL.
        holder.iv_pic.setImageResource(data.getIvid());
        // The divider is hidden only for the final position. Because RecyclerView reuses holders,
        // it is set VISIBLE again for every other row.
        if (position == mDataList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView tv_label;
        ImageView iv_pic;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            line = itemView.findViewById(R.id.down_line);
        }
    }
}
