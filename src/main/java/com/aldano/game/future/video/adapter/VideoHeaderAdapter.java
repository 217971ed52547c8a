/*
 * Shows VideoModel entries as header cards that are each one screen wide. A card has a cover, a
 * title, a subtitle built from nickname, read count and comment count, and a formatted duration.
 * Tapping a card pauses and releases every GSY player, then opens SwitchDetailActivity for that
 * video's news id. The context must be a BaseActivity, because the click handler casts it to one.
 */
package com.aldano.game.future.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

public class VideoHeaderAdapter extends BaseRecyclerAdapter<VideoModel> {


    private final Context context;
    /**
     * The same list that is handed to the base adapter.
     */
    ArrayList<VideoModel> videos;
    int screenWidth;

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, int position, VideoModel rule) {
        bindHeader((VideoHeaderViewHolder) holder, position, rule);
    }

    public VideoHeaderAdapter(Context context, ArrayList<VideoModel> banners) {
        super(banners);
        this.context = context;
        this.videos = banners;
        // The screen width is read once, and each bind applies it to the container.
        screenWidth = GameEnvironment.getScreenWidth();
    }

    @Override
    public VideoHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root layout params are not applied. bindHeader
        // sets the container width itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_final_comment_header, null);
        return new VideoHeaderViewHolder(view);
    }


    public void bindHeader(VideoHeaderViewHolder holder, int position, final VideoModel video) {
        // Only the first picture is used as the cover. A null or empty picture list passes an
        // empty URL with the same default drawable.
        if (video.getPic() != null && video.getPic().size() > 0) {
            BitmapLoader.ins().loadSpecilImage(context, video.getPic().get(0), R.drawable.ic_def_game, holder.cover);
        } else {
            BitmapLoader.ins().loadSpecilImage(context, "", R.drawable.ic_def_game, holder.cover);
        }
        holder.title.setText(video.getTitle());
        // The subtitle joins nickname, three spaces, the read count with a plays label, a bar, and
        // the comment count with a comments label. For example, 120 reads and 5 comments give
        // "name   120 plays | 5 comments" in the label text.
        holder.subtitle.setText(video.getNickname() + "   " + video.getRead_count() + "次播放 | " + video.getComment_count() + "评论");
        // Long.parseLong throws on a null or non-numeric duration. The catch then shows the
        // formatting of 0 instead of failing the bind.
        try {
            holder.duration.setText(TimeUtil.formatDuration1(Long.parseLong(video.getDuration())));
        } catch (Exception e) {
            holder.duration.setText(TimeUtil.formatDuration1(0));
        }
        // The container's current params are changed in place so each card spans the full screen
        // width.
        holder.container.getLayoutParams().width = screenWidth;
        holder.container.setOnClickListener(new View.OnClickListener() {//视频跳转
            @Override
            public void onClick(View v) {
                // All GSY video playback is paused and released before the detail screen opens, so
                // no list video keeps playing behind it.
                GSYVideoManager.onPause();
                GSYVideoManager.releaseAllVideos();

                // This cast throws ClassCastException if the adapter was built with a context that
                // is not a BaseActivity.
                SwitchDetailActivity.startTActivity((BaseActivity) context, video.getNews_id(),"1");
            }
        });

    }


    class VideoHeaderViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView subtitle;
        ImageView cover;
        TextView title;
        TextView duration;
        LinearLayout container;

        public VideoHeaderViewHolder(View itemView) {
            super(itemView);
            // The subtitle, title and duration ids come from another package's R class, while the
            // cover and container use this app's R.
            subtitle = (TextView) itemView.findViewById(com.cheng.channel.R.id.content);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(com.cheng.channel.R.id.text);
            duration = (TextView) itemView.findViewById(com.cheng.channel.R.id.time);
            container = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }

}
