/*
 * Lists match entries with a cover image and title, and opens one of two detail screens when a row
 * is tapped. Binding takes the first picture as the cover and hides the divider on the last row.
 * The item's type decides which screen the click starts.
 */
package com.aldano.game.future.rest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.match.activity.ComPetitionDetailActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

public class MatchVideoAdapter extends BaseRecyclerAdapter<Information> {

    private Context context;

    public MatchVideoAdapter(Context context, List<Information> list) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Information itemData) {
        bindVideo((MatchVideoViewHolder) holder, position, (Information) itemData);
    }

    @Override
    public MatchVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_match_video, null));
    }

    public void bindVideo(MatchVideoViewHolder holder, int position,final Information item) {
        if (item == null) {
            return;
        }
        holder.title.setText(item.getBuilder());
        // Only the first picture is used. A null or empty picture list passes a fixed string
        // instead, with the same default drawable.
        if (item.getPic() != null && item.getPic().size() > 0) {
            BitmapLoader.ins().loadSpecilImage(context, item.getPic().get(0), R.drawable.ic_def_game, holder.cover);
        } else {
            BitmapLoader.ins().loadSpecilImage(context, "www", R.drawable.ic_def_game, holder.cover);
        }
        // Example: with 5 items, position 4 is last and its divider is hidden, while positions 0
        // to 3 show it. Both branches set visibility because holders are reused.
        if (position == getDataList().size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read at click time from the bound item. "1" opens
                // SwitchMatchActivity with the news id and a fixed "1", and "2" opens the
                // competition detail with the schedule and session ids. Any other value, including
                // null, does nothing.
                final String type = item.getType();
                if(TextUtils.equals("1",type)){
                    SwitchMatchActivity.startTActivity(context,item.getNews_id(),"1");
                }else if(TextUtils.equals("2",type)){
                    // Companion is the Kotlin companion object of that activity, which holds its
                    // start method.
                    ComPetitionDetailActivity.Companion.start(context,item.getSchedule_id(),item.getSession_id());
                }

            }
        });
    }


    public class MatchVideoViewHolder extends BaseRecyclerViewHolder {
        View root;
        ImageView cover;
        TextView title;
        View divider;

        public MatchVideoViewHolder(View view) {
            super(view);
            root = view;
            cover = (ImageView) view.findViewById(R.id.iv_pic);
            title = (TextView) view.findViewById(R.id.txt_top);
            divider = view.findViewById(R.id.v_line);
        }
    }

}
