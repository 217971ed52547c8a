/*
 * Shows TV channel entries as rows with a name and an icon, using one layout for every row and
 * filling each row through bindItem. The list goes to the base class, which hands each entry to
 * onBindViewHolder.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.MatchTvItem;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class MatchTvAdapter extends BaseRecyclerAdapter {

    public static final String TAG = "MatchTvAdapter";
    ArrayList<MatchTvItem> items;
    private Context context;
    /**
     * Screen width, read once at construction.
     */
    int itemWidth;
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holde, int i, Object o) {
        // The casts assume every entry in the list is a MatchTvItem and every holder is a
        // MatchTvViewHolder.
        bindItem((MatchTvViewHolder) holde,i,(MatchTvItem) o);
    }



    public MatchTvAdapter(Context context, ArrayList<MatchTvItem> items) {
        super(items);
        this.items = items;
        this.context = context;
        itemWidth = GameEnvironment.getScreenWidth();
    }

    @NonNull
    @Override
    public MatchTvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_tv_item,
                parent, false);
        MatchTvViewHolder viewHolder = new MatchTvViewHolder(item);
        return viewHolder;
    }
    public void bindItem(final MatchTvViewHolder holder, final int position, final MatchTvItem item){
        // A null entry leaves the recycled holder's old name and icon in place.
        if(item==null)return;
        holder.nameView.setText(item.getName());
        BitmapLoader.ins().loadim(context, item.getIcon(), holder.iconView);
    }

    class MatchTvViewHolder extends BaseRecyclerViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final LinearLayout container;

        public MatchTvViewHolder(View view) {
            super(view);
            // The name and icon ids come from another module's R class, so the inflated layout
            // must contain views with those ids.
            nameView = (TextView) view.findViewById(com.cheng.channel.R.id.text);
            iconView = (ImageView) view.findViewById(com.cheng.channel.R.id.icon);

            container = view.findViewById(R.id.ll);
        }
    }



}
