/*
 * Binds video items into list rows, each holding a cover video player sized to a 16:9 box across
 * the screen width. Binding sets up the player from the item's duration, cover, URL and quality.
 * Tapping a row records its position, caches the player, makes it the manager's last listener and
 * opens the switch-match screen with the item's news id. The comment count is shown formatted when
 * it is numeric and as the raw text otherwise.
 */
package com.aldano.game.future.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.entry.Information;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频专题adapter
 */
public class ChannelDetailAdapter extends BaseRecyclerAdapter<Information> {
    /**
     * Position of the row tapped last; it stays -1 until a row is tapped.
     */
    public int selectedPosition = -1;
    private Context context;

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Information itemData) {
        // The cast holds because every holder comes from onCreateViewHolder.
        bindItemView((VideoViewHolder) holder, position, (Information) itemData);
    }

    public ChannelDetailAdapter(Context context, ArrayList<Information> channelList) {
        super(channelList);
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_detail_item, parent, false));
    }

    public void bindItemView(final VideoViewHolder holder, final int position, final Information item) {

        // Integer math: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels of height.
        ViewGroup.LayoutParams params = holder.playerContainer.getLayoutParams();
        //设置图片的相对于屏幕的宽高比
        params.height = GameEnvironment.getScreenWidth()  * 9 / 16;
        holder.playerContainer.setLayoutParams(params);

        holder.videoPlayer.setVideoType("VIDEO_COMPETITION");
        holder.videoPlayer.setIsListVieo(true);

        // Sizing and player type are applied before this check, so a null item still gets a
        // correctly sized, empty row.
        if (item == null) {
            return;
        }

        // Sets the player library's global play manager on every bind, before setupPlayer below
        // uses it.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);

        holder.videoPlayer.getBackButton().setVisibility(View.GONE);
        holder.videoPlayer.setDuration(item.getDuration());
        holder.videoPlayer.setVideoCover(item.getHar_pic());
        holder.videoPlayer.setVideoTitle("");
        holder.videoPlayer.setVideoUrl(item.getPlay_url());
        holder.videoPlayer.setVideoBuild(holder.videoPlayer);
        holder.videoPlayer.setPlayTag("ChannelItemAdapter");
        holder.videoPlayer.setPlayPosition(position);
        holder.videoPlayer.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                // Collects play parameters: the news id, the simple class name of the context, and
                // the user id only when a user is logged in.
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("view_click", "view_video_play");
                mapParams.put("video_id", item.getNews_id());
                mapParams.put("video_channel_from", context.getClass().getSimpleName());
                if (UserManager.ins().isLogin()) {
                    mapParams.put("video_player_id", UserManager.ins().getUid());
                }
            }
        });
        VideoPlayerHelper.setupPlayer(holder.videoPlayer, item.getPlay_url(), true, "", item.getQuality());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, not one read again at
                // click time.
                selectedPosition = position;
                GameEnvironment.needUpdate = true;
                VideoPlayerHelper.cacheVideo(holder.videoPlayer);
                holder.videoPlayer.getGSYVideoManager().setLastListener(holder.videoPlayer);
                // context must be a BaseActivity or the cast fails. The last argument is true when
                // playback has moved past position 0.
                SwitchMatchActivity.startTActivity((BaseActivity) context, item.getNews_id(), holder.videoPlayer.getCurrentPositionWhenPlaying() != 0);
            }
        });
        holder.contentText.setText(item.getTitle());

        // A non-numeric count makes parseLong throw, and the catch then shows the raw string, so
        // "abc" appears unchanged.
        try {
            holder.numberText.setText(StringUtil.formatCountPay(Long.parseLong(item.getComment_count())));
        } catch (Exception e) {
            holder.numberText.setText(item.getComment_count());
        }
    }

    class VideoViewHolder extends BaseRecyclerViewHolder {
        private View itemView;
        private RelativeLayout playerContainer;
        private SampleCoverVideo videoPlayer;
        private TextView contentText;
        private TextView numberText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            playerContainer = (RelativeLayout) itemView.findViewById(R.id.rl_detailPlayer);
            videoPlayer = (SampleCoverVideo) itemView.findViewById(R.id.video_player);
            contentText = (TextView) itemView.findViewById(R.id.tv_cotent);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

}
