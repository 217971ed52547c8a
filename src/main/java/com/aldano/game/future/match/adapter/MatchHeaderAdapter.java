/*
 * Binds MatchBanner entries into fragment_match_normal_header rows that each hold a single image.
 * Every bind sizes the image from the screen width. It then loads the banner picture, or the
 * jingqingqidai drawable when the entry has no match id.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.MatchBanner;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class MatchHeaderAdapter extends BaseRecyclerAdapter {


    /**
     * Same list reference that is handed to the base adapter.
     */
    ArrayList<MatchBanner> banners;
    private Context context;

    public MatchHeaderAdapter(Context context, ArrayList<MatchBanner> data) {
        super(data);
        this.banners = data;
        this.context = context;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_match_normal_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindHeader((HeaderViewHolder) mHolder, position, (MatchBanner) data);
    }

    /**
     * A null entry returns before any sizing or loading, so the holder keeps its previous image.
     */
    public void bindHeader(HeaderViewHolder holder, final int position, MatchBanner beam) {
        if (beam == null) {
            return;
        }
        // Integer math runs left to right. With a 1080 px screen, the width is 1080*295/375 = 849.
        // The height is 849*169/296 = 484, so the image keeps roughly a 296:169 shape at 295/375
        // of the screen width.
        holder.image.getLayoutParams().width = GameEnvironment.getScreenWidth() * 295 / 375;
        holder.image.getLayoutParams().height = GameEnvironment.getScreenWidth() * 295 / 375 * 169 / 296;

        // A null or empty match id loads an empty URL with jingqingqidai as the fallback, so that
        // drawable is what appears.
        if (!TextUtils.isEmpty(beam.getMatchid())) {
            BitmapLoader.ins().loadImage(context, beam.getPic(), R.drawable.ic_def_game, holder.image);
        } else {
            BitmapLoader.ins().loadImage(context, "", R.drawable.jingqingqidai, holder.image);
        }


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Caches the single image view of the header row.
     */
    class HeaderViewHolder extends BaseRecyclerViewHolder {


        private final ImageView image;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.cheng.channel.R.id.image);
        }
    }


}
