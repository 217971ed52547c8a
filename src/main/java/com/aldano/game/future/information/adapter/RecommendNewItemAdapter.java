/*
 * Binds the content items of one recommendation section: cover, title, author, channel, duration
 * and view count, plus click handling. Tapping an item logs an analytics event and opens an
 * article or video page according to its news type. Taps on the channel label and the more button
 * go to an ItemActionListener along with the bound position. The listener must be set through
 * setListener before either view is clicked, since the handlers call it without a null check.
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
import com.aldano.game.server.entry.HomeNewsInfoBean;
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

public class RecommendNewItemAdapter extends BaseRecyclerAdapter {


    private final int itemWidth;



    private GridLayoutManager layoutManager;
    private Context context;
    private String sourceName;


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object data) {
        bindItem((NewItemViewHolder) holder, position, (HomeNewsInfoBean.SectionListBean.SourceListBean) data);
    }


    private static final String TAG = "RecommendNewItemAdapter";
    private List<UnlikeBean> unlikeList = new ArrayList<>();

    public RecommendNewItemAdapter(Context context, String sourcename, ArrayList<HomeNewsInfoBean.SectionListBean.SourceListBean> data, List<UnlikeBean> unlikeList) {
        super(data);
        this.context = context;
        this.unlikeList = unlikeList;
        itemWidth = GameEnvironment.getScreenWidth();
        this.sourceName = sourcename;

    }

    ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public NewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_new_item_item, null);
        NewItemViewHolder viewHolder = new NewItemViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Fields that fail to parse are shown as empty text rather than stopping the bind.
     */
    public void bindItem(final NewItemViewHolder holder, final int position, final HomeNewsInfoBean.SectionListBean.SourceListBean sourceListBean) {
        if (sourceListBean == null) {
            return;
        }
        // The cover is har_pic if it is non-empty. Otherwise it is the first entry of pic if that
        // is non-empty, otherwise "" with ic_def_game.
        BitmapLoader.ins().loadImage(context, !TextUtils.isEmpty(sourceListBean.getHar_pic()) ?sourceListBean.getHar_pic() :!sourceListBean.getPic().isEmpty() && !TextUtils.isEmpty(sourceListBean.getPic().get(0))?sourceListBean.getPic().get(0):"",R.drawable.ic_def_game,holder.coverImage);
        holder.titleView.setText(sourceListBean.getTitle());
        holder.nicknameView.setText(sourceListBean.getNickname());
        if (sourceListBean.getChannel_name() != null && !sourceListBean.getChannel_name().equals("")) {
            holder.channelView.setText("" + sourceListBean.getChannel_name());
        }
        // Duration is a string of seconds, parsed as a long and formatted by
        // TimeUtil.secondToTime. A null or non-numeric value throws, and the view is left empty.
        try {
            holder.durationView.setText("" + TimeUtil.secondToTime(Long.parseLong(sourceListBean.getDuration())));
        } catch (Exception e) {
            holder.durationView.setText("");
        }

        try {
            String read_count = sourceListBean.getRead_count();
            if (!TextUtils.isEmpty(read_count)) {
                // Counts strictly above 10000 go through StringUtil.formatNumber0; 10000 and below
                // are shown as given. For example, "9500" shows as 9500, while "25000" is
                // formatted. A non-numeric value, or one outside int range, throws
                // NumberFormatException and the view is emptied.
                if (Integer.valueOf(read_count) > 10000) {
                    holder.hotView.setText("" + StringUtil.formatNumber0(context, Integer.parseInt(read_count)));
                } else {
                    holder.hotView.setText("" + read_count);
                }
            } else {
                holder.hotView.setText("");
            }
        } catch (Exception e) {
            holder.hotView.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event carries the play URL, news id, type and title. It is sent on every
                // tap, even when the type matches no page below.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", sourceListBean.getPlay_url());
                map.put("news_id", sourceListBean.getNews_id());
                map.put("type", sourceListBean.getNews_type());
                map.put("title", sourceListBean.getTitle());
                UMUtil.eventWithParams(context.getApplicationContext(), "djtt_recommend", map);

                // Type "1" opens the article detail page and "2" the video detail page; any other
                // type opens nothing. The video branch casts context to BaseActivity, so for it
                // the adapter must be built with such an activity.
                if (TextUtils.equals(sourceListBean.getNews_type(), "1")){
                    GameInformationDetailActivity.start(context, sourceListBean.getNews_id());
                } else if(TextUtils.equals(sourceListBean.getNews_type(), "2")){
                    SwitchDetailActivity.startTActivity((BaseActivity) context, sourceListBean.getNews_id(), "-1");

                }
            }
        });

        holder.channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; it tells the listener which row was
                // acted on.
                listener.onDislike(position);
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMore(position, view);
            }
        });
    }

    /**
     * Callbacks for each item's channel label and more button. Both receive the bound position,
     * and onMore also gets the clicked view.
     */
    public interface ItemActionListener{
        void onDislike(int position);
        void onMore(int position, View view);
    }


    public static class NewItemViewHolder extends BaseRecyclerViewHolder {

        private final ImageView backgroundView;
        private final RatioImageView coverImage;
        private final TextView nicknameView;
        private final TextView titleView;
        private final TextView channelView;
        private final TextView durationView;
        private final TextView hotView;
        private final ImageView moreButton;
 

        public NewItemViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.rel_bg);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nicknameView = itemView.findViewById(R.id.des);
            titleView = itemView.findViewById(com.cheng.channel.R.id.title);
            channelView = itemView.findViewById(R.id.titlename);
            durationView = itemView.findViewById(R.id.duration);
            hotView = itemView.findViewById(R.id.renqi);
            moreButton = itemView.findViewById(R.id.txt_x);
        }
    }

}
