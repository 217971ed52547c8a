/*
 * Binds a list of MatchBannerBean entries into item_match_list_banner rows, each showing an image,
 * a title, a status label and two divider views. onCreateViewHolder inflates a row and caches its
 * views in a BannerViewHolder. The base adapter then calls onBindViewHolder, which casts the item
 * and hands it to bindBanner. A tap on a row's container is passed to the OnBannerClickListener
 * given to setClickListener. That listener must be set before the first tap, because the click
 * handler calls it without a check.
 */
package com.aldano.game.future.match.adapter;

import android.Manifest.permission;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.entry.MatchBannerBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class MatchHeadPagerAdapter extends BaseRecyclerAdapter {


    public static final String TAG = "MatchHeadPagerAdapter";
    /**
     * Same list reference that is passed to the base adapter; bindBanner reads only its size, to
     * tell which position is the last one.
     */
    List<MatchBannerBean> banners;
    OnBannerClickListener clickListener;
    int screenWidth;
    private Context context;
    private String[] permissions = {permission.WRITE_CALENDAR, permission.READ_CALENDAR};

    public MatchHeadPagerAdapter(Context context, List<MatchBannerBean> data) {
        super(data);
        this.banners = data;
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    public void setClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_list_banner, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindBanner((BannerViewHolder) mHolder, position, (MatchBannerBean) data);
    }

    /**
     * A null item returns at once, so the recycled holder keeps whatever the previous bind put in
     * its views.
     */
    public void bindBanner(BannerViewHolder holder, final int position, MatchBannerBean data) {
        if (data == null) {
            return;
        }

        // The left divider shows only on the first row and the right divider only on the last.
        // With three banners, position 0 shows the left line and position 2 the right line; with a
        // single banner, position 0 shows both.
        if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

        // When banners is null or empty this block is skipped, so rightLine keeps the visibility
        // it already had.
        if (banners != null && banners.size() > 0) {
            if (position == banners.size() - 1) {
                holder.rightLine.setVisibility(View.VISIBLE);
            } else {
                holder.rightLine.setVisibility(View.GONE);
            }
        }

        // ic_def_game is passed as the placeholder drawable for the picture URL.
        BitmapLoader.ins().loadImage(context, data.getPic(), R.drawable.ic_def_game, holder.image);

        holder.title.setText(data.getName());
        // Status "2" and "3" each get their own text colour, label and background, and are made
        // visible. Status "1" clears the text and hides the label. Any other value, including null
        // (TextUtils.equals accepts null), also hides it. The visible branches set VISIBLE again
        // because a recycled holder may have been hidden by an earlier bind.
        if (TextUtils.equals("2", data.getStatus())) {
            holder.status.setTextColor(Color.parseColor("#ffffff"));
            holder.status.setText("直播中");
            holder.status.setBackgroundResource(R.drawable.shape_match_zhibo);
            holder.status.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", data.getStatus())) {
            holder.status.setText("");
            holder.status.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.drawable.shape_match_dingyue);
        } else if (TextUtils.equals("3", data.getStatus())) {
            holder.status.setTextColor(Color.parseColor("#F64141"));
            holder.status.setText("回放");
            holder.status.setBackgroundResource(R.drawable.shape_match_huifang);
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        // Each bind installs a new listener that captures this bind's position, replacing the one
        // from any earlier bind of the same holder.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onBannerClick(v, position);
            }
        });
    }

    /**
     * Receives the tapped container view and the position captured when the row was bound.
     */
    public interface OnBannerClickListener {
        public void onBannerClick(View view, int position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that each bind only
     * updates them.
     */
    class BannerViewHolder extends BaseRecyclerViewHolder {


        private final RatioImageView image;
        private final TextView title;
        private final TextView status;
        private final LinearLayout container;
        private final View lineView;
        private final View rightLine;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            title = itemView.findViewById(R.id.tv_title);
            status = itemView.findViewById(R.id.tv_stute);
            container = itemView.findViewById(R.id.ll_banner);
            lineView = itemView.findViewById(R.id.view_line);
            rightLine = itemView.findViewById(R.id.view_rightline);

        }
    }
}
