/*
 * Binds Tabs.DataBean entries into adapter_match_tab_pop tiles, each showing a name and a logo. On
 * every bind, bindTab sets the tile's container width to a quarter of the screen width and then
 * fills in the name and logo image.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.Tabs.DataBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class MatchTabPopAdapter extends BaseRecyclerAdapter {


    public static final String TAG = "MatchInfoAdapter";
    /**
     * Same list reference that the base adapter receives.
     */
    private ArrayList<DataBean> tabs;
    private Context context;
    private int screenWidth;

    public MatchTabPopAdapter(Context context, ArrayList<DataBean> data) {
        super(data);
        this.tabs = data;
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public TabPopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_tab_pop, parent, false);
        return new TabPopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindTab((TabPopViewHolder) mHolder, position, (DataBean) data);
    }

    /**
     * A null entry returns early, so the recycled tile keeps its previous width, name and icon.
     */
    public void bindTab(TabPopViewHolder holder, final int position, DataBean beam) {
        if (beam == null) {
            return;
        }

        // Integer division of the screen width, e.g. 1080 / 4 = 270 px, so four tiles together
        // span the screen width.
        holder.container.getLayoutParams().width = GameEnvironment.getScreenWidth() / 4;

        holder.name.setText(beam.getName());
        // No placeholder drawable is passed here, unlike the banner adapters.
        BitmapLoader.ins().loadImage(context, beam.getLogo(), holder.icon);
    }


    /**
     * Caches the tile's container, name and icon views.
     */
    class TabPopViewHolder extends BaseRecyclerViewHolder {


        private final RelativeLayout container;
        private final TextView name;
        private final ImageView icon;

        public TabPopViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rel);
            // The icon id comes from com.cheng.channel.R, while the other ids come from
            // com.aldano.esports.R. adapter_match_tab_pop must contain both.
            icon = itemView.findViewById(com.cheng.channel.R.id.image);
            name = itemView.findViewById(R.id.name);

        }
    }


}
