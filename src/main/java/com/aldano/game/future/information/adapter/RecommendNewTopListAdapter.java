/*
 * Binds recommended news items, articles or videos, to recycler rows that show a cover, title,
 * nickname, channel label, duration and read count. The base adapter stores the data and passes
 * each item through onBindViewHolder to bindItem, which fills the RecommendNewViewHolder and wires
 * three click targets. A tap on the row logs an analytics event and opens the article or video
 * detail by news type. Taps on the channel label and the close icon go, with the row position, to
 * the OnItemActionListener set through setListener.
 */
package com.aldano.game.future.information.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnlikeBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.library.util.StringUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendNewTopListAdapter extends BaseRecyclerAdapter{

    private final static String TAG = "RecommendNewTopListAdapter";

    private Context context;
    OnItemActionListener listener;

    private final int screenWidth;
    private List<UnlikeBean> unlikeList = new ArrayList<>();
    private String sourceName;

    private GridLayoutManager layoutManager;

    /**
     * The context must be a BaseActivity for video rows to open, because the row click casts it.
     */
    public RecommendNewTopListAdapter(Context context, String sourceName , ArrayList<Information> data, List<UnlikeBean> unlikeBeanList) {
        super(data);
        this.context = context;
        unlikeList = unlikeBeanList;
        screenWidth = GameEnvironment.getScreenWidth();
        this.sourceName = sourceName;
    }

    /**
     * This must be called before the channel label or close icon can be tapped, since those clicks
     * call the listener directly.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecommendNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_new_item_item, null);
        return new RecommendNewViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object o) {
        bindItem((RecommendNewViewHolder)holder, position, (Information) o);
    }

    /**
     * A null item returns early and leaves whatever the reused holder showed last.
     */
    public void bindItem(RecommendNewViewHolder holder, final int i, final Information information) {
        if (information == null) {
            return;
        }


        // The cover is har_pic when it is non-empty. Otherwise it is the first entry of the
        // picture list, if both the list and that entry are non-empty. Failing both, an empty
        // string is passed to the loader.
        BitmapLoader.ins().loadImage(context, !TextUtils.isEmpty(information.getHar_pic()) ? information.getHar_pic() :
                !information.getPic().isEmpty() && !TextUtils.isEmpty(information.getPic().get(0)) ? information.getPic().get(0) : "",
                R.drawable.ic_def_game, holder.coverImage);
        holder.title.setText(information.getTitle());
        holder.description.setText(information.getNickname());
        // The channel label is hidden when the name is null or empty, so no blank tag is shown.
        if(information.getChannel_name() != null && !information.getChannel_name().equals("")){
            holder.titleName.setVisibility(View.VISIBLE);
            holder.titleName.setText(""+information.getChannel_name());
        }else {
            holder.titleName.setVisibility(View.GONE);
        }
        try {
            // The duration is parsed as seconds and formatted by TimeUtil. A null or non-numeric
            // value throws, and the field is blanked instead.
            holder.duration.setText(""+TimeUtil.secondToTime(Long.parseLong(information.getDuration())));
        }catch (Exception e){
            holder.duration.setText("");
        }
        try {
            String read_count = information.getRead_count();
            if (!TextUtils.isEmpty(read_count)) {
                // Counts above 10000 go through StringUtil.formatNumber0, while 10000 and below
                // show as written. For example, "25000" is formatted and "9800" is shown as is.
                // Text that is not an integer throws, is caught and is shown blank.
                if (Integer.valueOf(read_count) > 10000) {
                    holder.popularity.setText("" + StringUtil.formatNumber0(context,Integer.parseInt(read_count)));
                }else {
                    holder.popularity.setText("" + read_count);
                }

            } else {
                holder.popularity.setText("");
            }
        }catch (Exception e){
            holder.popularity.setText("");
        }
        // The listeners are set again on every bind and replace those from the holder's previous
        // item, so each click acts on the item bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Map<String,Object> map = new HashMap<>();
                map.put("url", information.getPlay_url());
                map.put("news_id", information.getNews_id());
                map.put("type", information.getNews_type());
                map.put("title", information.getTitle());
                UMUtil.eventWithParams(context.getApplicationContext(), "djtt_recommend", map);
                // News type "1" opens the article detail, and "2" opens the video detail with "-1"
                // as its second argument. Other types only log the event.
                if (TextUtils.equals(information.getNews_type(), "1")) {
                    GameInformationDetailActivity.start(context, information.getNews_id());
                } else if (TextUtils.equals(information.getNews_type(), "2")) {
                    SwitchDetailActivity.startTActivity((BaseActivity)context,information.getNews_id(),"-1");
                }
            }
        });
        holder.titleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the position captured at bind time, not the holder's current
                // position.
                listener.onItemClick(i);
            }
        });
        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(i, v);
            }
        });
    }


    /**
     * These are callbacks for a tap on the channel label (onItemClick) and a tap on the close icon
     * (onMoreClick, which also receives the tapped view).
     */
    public interface OnItemActionListener {
        void onItemClick(int i);
        void onMoreClick(int pos, View view);
    }

    public static class RecommendNewViewHolder extends BaseRecyclerViewHolder {
        private final ImageView relativeBg;
        private final RatioImageView coverImage;
        private final TextView description;
        private final TextView title;
        private final TextView titleName;
        private final TextView duration;
        private final TextView popularity;
        private final ImageView closeIcon;


        /**
         * The views are resolved once per holder and reused for every item bound to it.
         */
        public RecommendNewViewHolder(View itemView) {
            super(itemView);
            relativeBg = (ImageView) itemView.findViewById(R.id.rel_bg);
            coverImage = (RatioImageView) itemView.findViewById(R.id.iv_cover);
            description = (TextView) itemView.findViewById(R.id.des);
            title = (TextView) itemView.findViewById(com.cheng.channel.R.id.title);
            titleName = (TextView) itemView.findViewById(R.id.titlename);
            duration = (TextView) itemView.findViewById(R.id.duration);
            popularity = (TextView) itemView.findViewById(R.id.renqi);
            closeIcon = (ImageView) itemView.findViewById(R.id.txt_x);
        }
    }

}
