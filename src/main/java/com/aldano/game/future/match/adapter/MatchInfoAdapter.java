/*
 * Binds MatchInfoListBean entries into adapter_match_info cards. Each card has a date heading, two
 * sides with icon, name and score, and an embedded SampleCoverVideo player. bindMatch sizes the
 * card to a 16:9 box from the screen width. It shows the date only when it differs from the
 * previous entry's date, colours the higher score, and configures the player through its setters
 * and VideoPlayerHelper.setupPlayer. Tapping the card content caches the player, makes it the
 * video manager's last listener and opens ComPetitionDetailActivity.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.match.activity.ComPetitionDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.entry.MatchInfoListBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事列表
 */

public class MatchInfoAdapter extends BaseRecyclerAdapter {


    public static final String TAG = "MatchInfoAdapter";
    /**
     * Same list as the base adapter; bindMatch reads the previous entry's start_time from it to
     * group cards by day.
     */
    private ArrayList<MatchInfoListBean> matches;
    private Context context;
    private int screenWidth;

    public MatchInfoAdapter(Context context, ArrayList<MatchInfoListBean> data) {
        super(data);
        this.matches = data;
        this.context = context;
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public MatchInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_info, parent, false);
        return new MatchInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder mHolder, int position, Object data) {
        bindMatch((MatchInfoViewHolder) mHolder, position, (MatchInfoListBean) data);
    }

    /**
     * A null entry returns early, leaving the recycled holder's previous content in place.
     */
    public void bindMatch(MatchInfoViewHolder holder, final int position, final MatchInfoListBean beam) {
        if (beam == null) {
            return;
        }
        // Width is the screen width minus 24 dp, and height is 9/16 of that. For example, if the
        // screen is 1080 px and dip2px gives 72, the card is 1008 x 567.
        holder.container.getLayoutParams().width = screenWidth - PhoneUtil.dip2px(context, 24);
        holder.container.getLayoutParams().height = ((screenWidth - PhoneUtil.dip2px(context, 24)) * 9) / 16;

        // Any exception in this block, such as a non-numeric start_time here or on the previous
        // entry, hides the date heading instead of failing the bind.
        try {
            if (!TextUtils.isEmpty(beam.getStart_time())) {
                holder.matchTime.setVisibility(View.VISIBLE);
                // start_time is multiplied by 1000 before formatting, so it is read as seconds and
                // turned into milliseconds.
                holder.matchTime.setText(TimeUtil.getCustonFormatTime(Long.parseLong(beam.getStart_time()) * 1000, "yyyy年MM月dd日"));

                // Position 0 always keeps its heading. Later rows hide it when their formatted day
                // equals the previous entry's, so three matches on one day show a single heading
                // above the first of them.
                if (position != 0) {
                    if (TextUtils.equals(TimeUtil.getCustonFormatTime(Long.parseLong(beam.getStart_time()) * 1000, "yyyy年MM月dd日"),
                            TimeUtil.getCustonFormatTime(Long.parseLong(matches.get(position - 1).getStart_time()) * 1000, "yyyy年MM月dd日"))) {
                        holder.matchTime.setVisibility(View.GONE);
                    } else {
                        holder.matchTime.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                holder.matchTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.matchTime.setVisibility(View.GONE);
        }


        BitmapLoader.ins().loadImage(context, beam.getLeft_pic(), holder.leftIcon);
        BitmapLoader.ins().loadImage(context, beam.getRight_pic(), holder.rightIcon);
        holder.leftName.setText(beam.getLeft_name());
        holder.rightName.setText(beam.getRight_name());
        // These parses sit outside the try above, so a null or non-numeric score throws out of
        // bindMatch.
        int leftScore = Integer.parseInt(beam.getLeft_score());
        int rightScore = Integer.parseInt(beam.getRight_score());
        // Only a strictly higher left score highlights the left side. A tie such as 2-2 falls to
        // the else branch and highlights the right score.
        if (leftScore > rightScore) {

            holder.leftScore.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.rightScore.setTextColor(context.getResources().getColor(R.color.c666666));

        } else {
            holder.leftScore.setTextColor(context.getResources().getColor(R.color.c666666));
            holder.rightScore.setTextColor(context.getResources().getColor(R.color.main_color));

        }
        // The parsed integers are written back, so a score string like "03" is shown as "3".
        holder.leftScore.setText(leftScore + "");
        holder.rightScore.setText(rightScore + "");

        holder.videoPlayer.getBackButton().setVisibility(View.GONE);

        if (TextUtils.equals("1", beam.getStatus())) {
        } else {
        }
        //增加封面
        holder.videoPlayer.setDuration(beam.getVideo_duration());
        // Cover, title, URL, play tag, one-based play position and video type are set on the
        // player before setupPlayer is called with the same URL.
        holder.videoPlayer.setVideoCover(beam.getPic());
        holder.videoPlayer.setVideoTitle("");
        holder.videoPlayer.setVideoUrl(beam.getVideo_url());
        holder.videoPlayer.setVideoBuild(holder.videoPlayer);
        holder.videoPlayer.setPlayTag(MatchInfoAdapter.TAG);
        holder.videoPlayer.setPlayPosition(position + 1);
        holder.videoPlayer.setVideoType("VIDEO_COMPETITION");
        holder.videoPlayer.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("view_click", "view_video_play");
                params.put("video_channel_from", MatchInfoAdapter.this.context.getClass().getSimpleName());
                if (UserManager.ins().isLogin())
                    params.put("video_player_id", UserManager.ins().getUid());
            }
        });
        // Passes the video URL, true, an empty string and the entry's video quality to the shared
        // player setup.
        VideoPlayerHelper.setupPlayer(holder.videoPlayer, beam.getVideo_url(), true, "", beam.getVideo_quarlity());

        // Registers the player with the video manager before starting the detail screen. The last
        // argument tells that screen whether playback had moved past position 0.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VideoPlayerHelper.cacheVideo(holder.videoPlayer);
                holder.videoPlayer.getGSYVideoManager().setLastListener(
                        holder.videoPlayer);
                ComPetitionDetailActivity.Companion.start(context, beam.getSchedule_id(),
                        beam.getSession_id(), beam.getVideo_url(), beam.getVideo_quarlity(),
                        holder.videoPlayer.getCurrentPositionWhenPlaying() != 0);
            }
        });
    }


    /**
     * Caches the card's views so each bind only updates them; the container and contentLayout are
     * the views that bindMatch sizes and makes clickable.
     */
    class MatchInfoViewHolder extends BaseRecyclerViewHolder {


        private final RoundedImageView leftIcon;
        private final TextView leftName;
        private final TextView leftScore;
        private final RoundedImageView rightIcon;
        private final TextView rightName;
        private final TextView rightScore;
        private final ImageView statusIcon;
        private final TextView matchTime;
        private final RelativeLayout container;
        private final SampleCoverVideo videoPlayer;
        private final LinearLayout contentLayout;

        public MatchInfoViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.match_left_icon);
            leftName = itemView.findViewById(R.id.match_left_name);
            leftScore = itemView.findViewById(R.id.match_left_score);
            rightIcon = itemView.findViewById(R.id.match_right_icon);
            rightName = itemView.findViewById(R.id.match_right_name);
            rightScore = itemView.findViewById(R.id.match_right_score);
            statusIcon = itemView.findViewById(R.id.match_status);
            matchTime = itemView.findViewById(R.id.match_time);
            container = itemView.findViewById(R.id.container);
            videoPlayer = itemView.findViewById(R.id.covervideo);
            contentLayout = itemView.findViewById(R.id.rel);

        }
    }


}
