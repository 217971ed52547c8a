/*
 * Binds a VideoModel to a list cell sized from the screen width: the first picture becomes the
 * cover, and the title, read count and hit count fill three text views. parseCount turns the
 * model's string counts into ints before StringUtil.formatNumber formats them.
 * ListenableVideoItemViewHolder calls parseCount as well, so changing it changes both holders.
 * bindVideo is a lighter path that only refreshes the play count from a server Video.
 */
package com.aldano.game.future.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cheng.channel.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.entry.Video;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;

public class VideoItemViewHolder extends BaseFeedHolder {

    public static final String TAG = "RecyclerItemViewHolder";
    protected Context context;
    private RelativeLayout itemLayout;
    private boolean selected;
    private TextView collectNumText;//点赞数
    private TextView titleText4;//标题
    private TextView playNumText;//播放次数

    ImageView coverImage3;

    public VideoItemViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        coverImage3 = (ImageView) v.findViewById(R.id.image);
        itemLayout = (RelativeLayout) v.findViewById(com.aldano.esports.R.id.list_item_rl);
        itemLayout.getLayoutParams().width = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 1)) / 2;
        // The height multiplies before it divides, so integer division loses less. For example,
        // 1077 * 600 = 646200, then / 2 = 323100, then / 372 = 868.
        itemLayout.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 1)) * 600/2/372;
        collectNumText = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_collect_num);
        titleText4 = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_list_item_title);
        playNumText = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_play_num);
    }


    /**
     * 绑定封面、标题、播放数和点赞数
     *
     * @param position
     * @param model
     */
    public void bindModel(int position, VideoModel model, boolean showHoverView, boolean showBadPraise) {
        if (model == null) return;
        // A null or empty picture list gives the loader an empty URL, with ic_def_game as the
        // fallback image either way.
        if (model.getPic() == null || model.getPic().size() == 0) {
            BitmapLoader.ins().loadImage(context, "", com.aldano.esports.R.drawable.ic_def_game, coverImage3);

        } else {
            BitmapLoader.ins().loadImage(context, model.getPic().get(0), com.aldano.esports.R.drawable.ic_def_game, coverImage3);

        }
        // A null title is shown as empty text.
        titleText4.setText(model.getTitle() == null ? "" : model.getTitle() + "");
        // parseCount yields 0 if read_count is null or not a plain integer, and caps values
        // above Integer.MAX_VALUE. The same holds for hit_count below.
        playNumText.setText(StringUtil.formatNumber(context, parseCount(model.getRead_count())) + " 次播放");

        collectNumText.setText(StringUtil.formatNumber(context, parseCount(model.getHit_count())) + " 赞");
    }


    static int parseCount(String value) {
        if (value == null) return 0;
        try {
            // Parsing as a long lets values past int range parse before they are capped:
            // "3000000000" gives 2147483647 and "42" gives 42, while "" or "12k" throws and gives
            // 0. A negative string such as "-5" passes through unchanged.
            return (int) Math.min(Integer.MAX_VALUE, Long.parseLong(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void bindVideo(Video item) {
        playNumText.setText(StringUtil.formatNumber(context, item.getPlayNum()));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
