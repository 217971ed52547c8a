/*
 * Lays out one to three ImageInfo pictures with a cell size picked in the constructor from the
 * item count, each cell having 2dp side margins. Binding loads an image only when the big-image
 * URL tagged on the ImageView changes. Type 2 entries load through loadGif at the plain URL with
 * tv_label shown. Every other type hides the label and requests a scaled-down copy whose size
 * depends on whether the network is mobile.
 */
package com.aldano.game.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class CommunityPicAdapter2 extends BaseRecyclerAdapter<ImageInfo> {

    private Context mContext;
    private int image_width;
    private int image_height;

    public CommunityPicAdapter2(Context mContext, List<ImageInfo> mDataList) {
        super(mDataList);
        this.mContext = mContext;
        // With no list, or with more than three items, image_width and image_height stay 0.
        if (mDataList == null) {
            return;
        }
        if (mDataList.size() == 1) {
            image_width = GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(30, mContext);
            // Multiplying before dividing keeps integer precision. At 3 pixels per dp on a 1080px
            // screen: width 1080 - 90 = 990, height 990 * 211 / 335 = 623.
            image_height = image_width * 211 / 335;
        } else if (mDataList.size() == 2) {
            // Two items are square halves of the width less 24dp.
            image_width = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(24, mContext)) / 2;
            image_height = image_width;
        } else if (mDataList.size() == 3) {
            image_width = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(28, mContext)) / 3;
            // Three items at 1080px and 3 pixels per dp: width (1080 - 84) / 3 = 332, height 332 *
            // 83 / 116 = 237.
            image_height = image_width * 83 / 116;
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_community_image, null));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, ImageInfo data) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(image_width, image_height);
        params.leftMargin = DeviceUtil.dipToPixel(2, mContext);
        params.rightMargin = DeviceUtil.dipToPixel(2, mContext);
        holder.itemView.setLayoutParams(params);
        // The tag comparison skips reloading when a recycled holder is bound to the same URL
        // again.
        if (holder.iv_pic.getTag(R.id.iv_pic) == null || !data.getBigImageUrl().equals(holder.iv_pic.getTag(R.id.iv_pic))) {
            holder.iv_pic.setTag(R.id.iv_pic, data.getBigImageUrl());
            // Type 2 is loaded unscaled through loadGif, and the label is made visible.
            if (data.getType() == 2) {
                holder.tv_label.setVisibility(View.VISIBLE);
                BitmapLoader.ins().loadGif(mContext, data.getBigImageUrl(), R.drawable.ic_def_game, holder.iv_pic);
            } else {
                holder.tv_label.setVisibility(View.GONE);
                int width = image_width;
                int height = image_height;
                // On a mobile network the request asks for 40% of the cell size, otherwise two
                // thirds. A 990x623 cell becomes 396x249 on mobile after the int casts.
                if (NetUtils.isMobile(mContext)) {
                    width = (int) (width * 0.4);
                    height = (int) (height * 0.4);
                } else {
                    width = (int) (width * 0.6666666666666666);
                    height = (int) (height * 0.6666666666666666);
                }
                BitmapLoader.ins().loadSpecilImage(mContext, data.getBigImageUrl() + "?imageView2/1/w/" + width + "/h/" + height, R.drawable.ic_def_game, holder.iv_pic);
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
