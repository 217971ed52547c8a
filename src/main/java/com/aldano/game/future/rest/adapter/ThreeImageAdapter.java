/*
 * Binds a list of image URLs into image cells, one URL per cell. Each cell is inflated from one
 * layout, and bindImage loads its URL into a RatioImageView with a default game image.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class ThreeImageAdapter extends BaseRecyclerAdapter<String> {


    private Context context;
    /**
     * The list passed to the constructor, kept by reference next to the one given to the base
     * adapter.
     */
    ArrayList<String> images;


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String itemData) {
        bindImage((ThreeImageViewHolder) holder, position, (String) itemData);
    }

    public ThreeImageAdapter(Context context, ArrayList<String> list) {
        super(list);
        this.context = context;
        this.images = list;
    }

    @Override
    public ThreeImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThreeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_infor_three_image, null));
    }

    public void bindImage(ThreeImageViewHolder holder, int position, String item) {
        // A null URL returns early, leaving a reused cell with its earlier image.
        if (item == null) {
            return;
        }
        BitmapLoader.ins().loadImage(context, item, R.drawable.ic_def_game, holder.image);
    }


    /**
     * Finds the image and its container once per inflated cell.
     */
    static class ThreeImageViewHolder extends BaseRecyclerViewHolder {
        RatioImageView image;
        RelativeLayout container;

        public ThreeImageViewHolder(View view) {
            super(view);
            image = (RatioImageView) view.findViewById(com.cheng.channel.R.id.image);
            container = (RelativeLayout) view.findViewById(R.id.rel);
        }
    }

}
