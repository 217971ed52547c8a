/*
 * Binds a list of channel entries to recycler rows that show each channel's name and icon. The
 * base adapter holds the data and hands each item to onBindViewHolder, which casts it and passes
 * it to bindItem. Every row uses the same inflated layout and a ChannelViewHolder that caches its
 * views.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.HomeInfoBannerBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

public class ChannelJumpAdapter extends BaseRecyclerAdapter{

    private Context context;

    private final int screenWidth;
    public ChannelJumpAdapter(Context context, ArrayList<HomeInfoBannerBean.ChannelList> data) {
        super(data);
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_top_jump, null);
        return new ChannelViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object o) {
        bindItem((ChannelViewHolder)holder, position, (HomeInfoBannerBean.ChannelList) o);
    }

    /**
     * A null entry returns at once and leaves the row as it was last bound. When the icon is
     * missing the image is cleared, so a reused holder does not keep the previous channel's icon.
     * Both branches skip the image when the layout has no arrow view, and the icon load uses the
     * context from ContextUtil rather than the adapter's own.
     */
    public void bindItem(ChannelViewHolder holder, int i, HomeInfoBannerBean.ChannelList channel) {
        if (channel == null) {
            return;
        }
        holder.titleView.setText(channel.getName());
        if(holder.arrowIcon != null && channel.getIcon() != null) {
            BitmapLoader.ins().loadImage(ContextUtil.getContext(),channel.getIcon(), holder.arrowIcon);
        } else if (holder.arrowIcon != null) {
            holder.arrowIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 2) {
            return 2;
        }
        return 1;
    }


    public static class ChannelViewHolder extends BaseRecyclerViewHolder {
        private final TextView titleView;
        private final ImageView arrowIcon;

        /**
         * The two views are looked up once here, so binding does not search the view tree again on
         * every scroll.
         */
        public ChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.cheng.channel.R.id.title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

}
