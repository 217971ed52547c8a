/*
 * Shows the picture entries of a list of Items.Pentry as sized cells, loading each image from its
 * content URL with the cell's pixel size added as a query. The constructor sets one cell size from
 * the screen width and the list size. For several entries the cell is a square a third of the
 * usable width; for a single entry it is a wide cell. onBindViewHolder applies that size plus
 * margins by position, then loads the image only when the URL tagged on the ImageView differs from
 * the entry's content.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Items;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class ActionPicAdapter extends BaseRecyclerAdapter<Items.Pentry> {

    private Context mContext;
    private int image_width;
    private int image_height;
    /**
     * 5dp converted to pixels; each inner side of a cell gets half of it, so neighbouring cells
     * end up one full padding apart.
     */
    private int padding = 0;

    public ActionPicAdapter(Context mContext, List<Items.Pentry> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        padding = DeviceUtil.dipToPixel(5, mContext);
        // The size is fixed here from the list size at construction. Example at 3 pixels per dp on
        // a 1080px screen: (1080 - 255) / 3 = 275, giving 275x275 cells.
        if (mDataList.size() > 1) {
            image_width = (GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(85, mContext)) / 3;
            image_height = image_width;
        } else {
            // A single entry spans the screen less 75dp, and its height is about 0.533 of that
            // width, truncated by the int cast.
            image_width = GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(75, mContext);
            image_height = (int) (0.5333333333333333 * image_width);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root layout params, so onBindViewHolder
        // always sets explicit RecyclerView.LayoutParams.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_community_image, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, Items.Pentry data) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // A null entry returns before any view is touched, so the holder keeps whatever it last
        // showed.
        if (data == null) {
            return;
        }
        holder.tv_label.setVisibility(View.GONE);
        if (getDataList().size() == 1) {
            // A remark of "1" switches the single cell to a fixed 132x200dp size. This writes the
            // fields, so the new size also holds for any later bind.
            if (TextUtils.equals(data.getRemark(), "1")) {
                image_width = DeviceUtil.dipToPixel(132, mContext);
                image_height = DeviceUtil.dipToPixel(200, mContext);
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(image_width, image_height);
            holder.itemView.setLayoutParams(params);
            // The tag under R.id.iv_pic holds the last URL requested for this ImageView. Rebinding
            // a recycled holder to the same content therefore does not start a new load.
            if (holder.iv_pic.getTag(R.id.iv_pic) == null || !data.getContent().equals(holder.iv_pic.getTag(R.id.iv_pic))) {
                holder.iv_pic.setTag(R.id.iv_pic, data.getContent());
                holder.tv_label.setVisibility(View.GONE);
                // The cell's own pixel width and height are passed in the query string, and
                // ic_def_game is the placeholder.
                BitmapLoader.ins().loadSpecilImage(mContext, data.getContent() + "?imageView2/1/w/" + image_width + "/h/" + image_height, R.drawable.ic_def_game, holder.iv_pic);
            }
        } else {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(image_width, image_height);
            // With four items the margins treat cells as two per row. Even positions get only a
            // right half-gap and odd positions only a left one.
            if (getItemCount() == 4) {
                if (position % 2 == 0) {
                    params.leftMargin = 0;
                    params.rightMargin = padding / 2;
                } else if (position % 2 == 1) {
                    params.leftMargin = padding / 2;
                    params.rightMargin = 0;
                }
            } else {
                // Otherwise the cells are treated as three per row. Column 0 gets a right
                // half-gap, column 1 gets both, and column 2 gets a left one. For example,
                // position 4 gives 4 % 3 = 1, a middle cell.
                if (position % 3 == 0) {
                    params.leftMargin = 0;
                    params.rightMargin = padding / 2;
                } else if (position % 3 == 1) {
                    params.leftMargin = padding / 2;
                    params.rightMargin = padding / 2;
                } else {
                    params.leftMargin = padding / 2;
                    params.rightMargin = 0;
                }
            }
            // Half-gaps above and below give a full padding between rows.
            params.topMargin = padding / 2;
            params.bottomMargin = padding / 2;
            holder.itemView.setLayoutParams(params);
            if (holder.iv_pic.getTag(R.id.iv_pic) == null || !data.getContent().equals(holder.iv_pic.getTag(R.id.iv_pic))) {
                holder.iv_pic.setTag(R.id.iv_pic, data.getContent());
                holder.tv_label.setVisibility(View.GONE);
                BitmapLoader.ins().loadSpecilImage(mContext, data.getContent() + "?imageView2/1/w/" + image_width + "/h/" + image_height, R.drawable.ic_def_game, holder.iv_pic);
            }
        }
    }

    static class VideoViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView iv_pic;
        TextView tv_label;

        public VideoViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
