/*
 * Binds one row of the match video feed to a GSYVideoHelper that supplies the list player. Row 0
 * acts as a headline: it hides the top and bottom bars and shows a detail area holding a 4-column
 * grid of channel tabs. Every other row shows its bottom bar, and shows the channel header only
 * when its channel name differs from the row above. setVideoHelper has to be called before bind,
 * because bind and its click handlers use videoHelper and videoBuilder. The play button records
 * its row in the static playingPosition, which all holders share, and the fullscreen handler reads
 * that value to pick the video type.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.activity.ChannelParListActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.video.holder.BaseFeedHolder;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.entry.MatchTVListBean;
import com.aldano.game.server.entry.MatchTvItem;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class MatchVideoViewHolder extends BaseFeedHolder {

    public static final String TAG = "RecyclerItemViewHolder";
    private GSYVideoHelper.GSYVideoHelperBuilder videoBuilder;
    protected Context context = null;
    FrameLayout itemContainer;

    private GSYVideoHelper videoHelper;
    ImageView coverImage2;
    ImageView playButton;
    private WrapRecyclerView tvRecycler;
    private RelativeLayout bottomLayout;
    private RelativeLayout topLayout;
    private TextView moreView;
    private ImageView iconView;
    private TextView channelNameView;
    private TextView titleView;
    private TextView commentCountView;
    private LinearLayout detailLayout;
    private View footView;
    /**
     * Static, so every holder sees the row last started by any play button. It stays -1 until the
     * first play click.
     */
    static int playingPosition = -1;//记录播放位置


    public MatchVideoViewHolder(Context context, View view) {
        super(view);
        this.context = context;


        bottomLayout = (RelativeLayout) view.findViewById(R.id.rel_bottom);
        moreView = (TextView) view.findViewById(R.id.item_more);
        topLayout = (RelativeLayout) view.findViewById(R.id.rel_top);
        itemContainer = (FrameLayout) view.findViewById(R.id.list_item_container);
        playButton = (ImageView) view.findViewById(R.id.list_item_btn);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        channelNameView= (TextView) view.findViewById(R.id.item_name);
        titleView= (TextView) view.findViewById(R.id.item_title);
        iconView= (ImageView) view.findViewById(R.id.iv_icon);
        detailLayout = (LinearLayout) view.findViewById(R.id.bottom_detail);
        tvRecycler = (WrapRecyclerView) view.findViewById(R.id.recycler_tv);
        footView = view.findViewById(R.id.in_foot);
        // The cover view is created in code rather than inflated from the layout. The helper uses
        // it as the cover for this row's player.
        coverImage2 = new ImageView(context);
    }

    public void bind(int position, MatchTVListBean item, ArrayList<MatchTVListBean> datas, ArrayList<MatchTvItem> tabs) {
        //计算某个控件的大小
        if (position == 0) {
            // The new params copy the container's current params, so only the fields set below
            // change.
            RelativeLayout.LayoutParams layoutParamsPlayer = new RelativeLayout.LayoutParams(this.itemContainer.getLayoutParams());
            layoutParamsPlayer.setMargins(0, 0, 0, 0);
            layoutParamsPlayer.width = GameEnvironment.getScreenWidth();
            // Gives a 16:9 player area. For example, a screen width of 1080 gives 1080 * 9 / 16 =
            // 607 with integer division.
            layoutParamsPlayer.height = GameEnvironment.getScreenWidth() * 9 / 16;
            this.itemContainer.setLayoutParams(layoutParamsPlayer);
            this.bottomLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);

            //设置tvRecycle
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            tvRecycler.setLayoutManager(gridLayoutManager);
            // Nested scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            tvRecycler.setNestedScrollingEnabled(false);
            MatchTvAdapter matchTvAdapter = new MatchTvAdapter(context, tabs);
            tvRecycler.setAdapter(matchTvAdapter);
            matchTvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    // A player shrunk to the small window is restored to normal size before the
                    // global player is paused and the channel screen opens.
                    if (videoHelper.isSmall()){
                        videoHelper.smallVideoToNormal();
                    }
                    GSYVideoManager.onPause();
                    ChannelParListActivity.startActivity(context, tabs.get(position).getChannelid());
                }
            });

        } else {
            RelativeLayout.LayoutParams layoutParamsPlayer = new RelativeLayout.LayoutParams(this.itemContainer.getLayoutParams());
            layoutParamsPlayer.width = GameEnvironment.getScreenWidth();
            layoutParamsPlayer.height = GameEnvironment.getScreenWidth() * 9 / 16;
            this.itemContainer.setLayoutParams(layoutParamsPlayer);
            detailLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // position is at least 1 in this branch, so position - 1 is a valid index.
            // TextUtils.equals treats two null names as equal, which hides the header.
            if (TextUtils.equals(item.getChannel_name(), datas.get(position - 1).getChannel_name())) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only the last row of datas shows the footer.
        if (position == datas.size() - 1) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }


        // A numeric comment count is shown in the formatted form. If parsing throws for any
        // reason, the raw string is shown instead.
        try {
            commentCountView.setText(StringUtil.formatCount(Long.parseLong(item.getComment_count())));
        } catch (Exception e) {
            commentCountView.setText(item.getComment_count());
        }
        titleView.setText(item.getTitle());
        BitmapLoader.ins().loadim(context, item.getChannel_icon(), iconView);
        channelNameView.setText(item.getChannel_name());



        /**
         * 直播间封面图
         */
        this.coverImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default picture is set first, so it stays visible until BitmapLoader fills in
        // har_pic.
        this.coverImage2.setImageResource(R.drawable.ic_def_game);
        BitmapLoader.ins().loadImage(context, item.getHar_pic(), coverImage2);
        // Registers this row's container, cover and play button with the helper under this
        // position and TAG.
        videoHelper.addVideoPlayer(position, coverImage2, TAG, itemContainer, playButton);
        ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setIsListVieo(true);


        /**
         * 直播间
         */

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any player that is already running is released before this row takes over.
                videoHelper.releaseVideoPlayer();
                DLOG.i();
                // Stored in the static field so the fullscreen button can tell later which row is
                // playing.
                playingPosition = position;
                DLOG.e("position=" + position);
                //头条没有封面，修改封面为空
                if (position == 0) {
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoCoverTv("");
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoType("VIDEO_LIVE_FY");
                } else {
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoCover(item.getHar_pic());
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoType("VIDEO_COMPETITION");
                }
                // The helper's position and tag are set and the adapter refreshed before the
                // builder gets this item's title and URL. Only then does startPlay run.
                videoHelper.setPlayPositionAndTag(position, TAG);
                getAdapter().notifyDataSetChanged();
                videoBuilder.setVideoTitle(item.getTitle()).setUrl(item.getPlay_url());
                videoHelper.startPlay();

            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) return;
                if (videoHelper.isSmall()){
                    videoHelper.smallVideoToNormal();
                }
                GSYVideoManager.onPause();
                // Adding an empty string turns the channel id into the String that startActivity
                // takes.
                ChannelParListActivity.startActivity(context, item.getChannelid() + "");
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameEnvironment.needUpdate=true;
                // The player is given this item's URL and quality, and its manager's last listener
                // is set to the player, before SwitchMatchActivity opens. The activity is told
                // whether playback had already moved past position 0. context must be a
                // BaseActivity, or the cast throws ClassCastException.
                VideoPlayerHelper.setupPlayer((SampleCoverVideo) videoHelper.getGsyVideoPlayer(), item.getPlay_url(), true, "", item.getQuality());
                VideoPlayerHelper.cacheVideo((SampleCoverVideo) videoHelper.getGsyVideoPlayer());
                ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).getGSYVideoManager().setLastListener(((SampleCoverVideo) videoHelper.getGsyVideoPlayer()));
                SwitchMatchActivity.startTActivity((BaseActivity) context, item.getNews_id(), ((SampleCoverVideo)videoHelper.getGsyVideoPlayer()).getCurrentPositionWhenPlaying() != 0);
            }
        });

        videoHelper.getGsyVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLOG.e("position=" + playingPosition);
                // Uses the static playingPosition rather than this row's position: row 0 gets the
                // live type and all other rows get the competition type, matching the play
                // button's rule.
                if (playingPosition == 0) {
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoType("VIDEO_LIVE_FY");
                } else {
                    ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).setVideoType("VIDEO_COMPETITION");
                }
                startFullscreen(videoHelper.getGsyVideoPlayer());
            }
        });

    }
    private void startFullscreen(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player full screen with both boolean flags passed as true.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * Must run before bind, because bind calls methods on videoHelper and the play button uses
     * videoBuilder.
     */
    public void setVideoHelper(GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder videoBuilder) {
        this.videoHelper = videoHelper;
        this.videoBuilder = videoBuilder;
    }
}
