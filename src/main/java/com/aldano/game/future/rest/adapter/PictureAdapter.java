/*
 * Sizes and loads the pictures of a post in a grid. A single picture gets a larger cell whose
 * shape depends on whether it is portrait. Two or more pictures each get a square a third of the
 * screen wide. The image is then loaded from pic_bz.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PictureAdapter extends BaseRecyclerAdapter<Information.PicArrBean> {


    private Context context;
    /**
     * The list given to the constructor, kept by reference. Its size, not the position, picks the
     * layout branch below.
     */
    ArrayList<Information.PicArrBean> pictures;


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Information.PicArrBean itemData) {
        bindPicture((PictureViewHolder) holder, position, (Information.PicArrBean) itemData);
    }

    public PictureAdapter(Context context, ArrayList<Information.PicArrBean> list) {
        super(list);
        this.context = context;
        this.pictures = list;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_dynamic_image, null));
    }

    public void bindPicture(PictureViewHolder holder, int position, Information.PicArrBean item) {
        if (item == null) {
            return;
        }
        if (pictures.size() == 1) {
            // width and height are strings parsed as numbers, so each must be numeric or
            // parseDouble throws. Equal sides count as landscape.
            if (Double.parseDouble(item.getWidth()) < Double.parseDouble(item.getHeight())) { //竖图
                // Example at 1080 px wide, if 15 dp comes to 45 px: 1080 - 45 = 1035, so a
                // portrait picture is 1035 / 3 = 345 px wide and 1035 * 9 / 16 = 582 px high with
                // integer division.
                holder.image.getLayoutParams().width = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 15.0F)) / 3;
                holder.image.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 15.0F)) * 9 / 16;
            } else {
                // A landscape or square picture gets a square cell two thirds wide: in the same
                // example, 1035 * 2 / 3 = 690 px on each side.
                holder.image.getLayoutParams().width = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 15.0F)) * 2 / 3;
                holder.image.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 15.0F)) *2 / 3;
            }
        }else {
            // With several pictures each cell is square. At 1080 px, if 20 dp comes to 60 px, each
            // side is 1020 / 3 = 340 px.
            holder.image.getLayoutParams().width = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 20.0F)) / 3;
            holder.image.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 20.0F)) / 3;
        }
        // The same pic_bz URL is loaded at every cell size, with ic_def_game as the default image.
        BitmapLoader.ins().loadImage(context, item.getPic_bz(), R.drawable.ic_def_game, holder.image);
    }


    static class PictureViewHolder extends BaseRecyclerViewHolder {
        ImageView image;
        RelativeLayout container;

        public PictureViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(com.cheng.channel.R.id.image);
            container = (RelativeLayout) view.findViewById(R.id.rel);
        }
    }

}
