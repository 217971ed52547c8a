/*
 * Binds a VideoModel to a list cell sized from the screen width: the first picture becomes the
 * cover, and the title, read count and hit count fill three text views. It matches
 * VideoItemViewHolder except that its bind method also takes a NewsListFragment.ItemClickListener.
 * It reuses that class's parseCount to turn the string counts into ints before
 * StringUtil.formatNumber formats them.
 */
package com.aldano.game.future.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cheng.channel.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.video.fragment.NewsListFragment;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.entry.Video;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.StringUtil;

public class ListenableVideoItemViewHolder extends BaseFeedHolder {

    public static final String TAG = "RecyclerItemViewHolder";
    protected Context context;
    ImageView coverImage4;
    private RelativeLayout itemLayout;
    private boolean selected;
    private TextView collectNumText;//点赞数
    private TextView titleText5;//标题
    private TextView playNumText;//播放次数


    public ListenableVideoItemViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        coverImage4 = (ImageView) v.findViewById(R.id.image);
        itemLayout = (RelativeLayout) v.findViewById(com.aldano.esports.R.id.list_item_rl);
        // The cell width is (screen width minus 1dp) / 2, and the height scales that width by
        // 600/372, all in integer division. With a 1080px screen and 1dp = 3px, the width is 1077
        // / 2 = 538 and the height is 1077 * 600 / 2 / 372 = 868.
        itemLayout.getLayoutParams().width = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 1)) / 2;
        itemLayout.getLayoutParams().height = (GameEnvironment.getScreenWidth() - PhoneUtil.dip2px(context, 1)) * 600/2/372;
        collectNumText = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_collect_num);
        titleText5 = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_list_item_title);
        playNumText = (TextView) v.findViewById(com.aldano.esports.R.id.tv_video_detail_play_num);
    }


    /**
     * 绑定封面、标题、播放数和点赞数
     *
     * @param position
     * @param model
     */
    public void bindModelWithListener(int position, VideoModel model, boolean showHoverView, boolean showBadPraise, final NewsListFragment.ItemClickListener itemClickListener) {
        if (model == null) return;
        // A null or empty picture list gives the loader an empty URL with ic_def_game as the
        // fallback image. Otherwise only the first picture is used.
        if (model.getPic() == null || model.getPic().size() == 0) {
            BitmapLoader.ins().loadImage(context, "", com.aldano.esports.R.drawable.ic_def_game, coverImage4);
        } else {
            BitmapLoader.ins().loadImage(context, model.getPic().get(0), com.aldano.esports.R.drawable.ic_def_game, coverImage4);
        }

        // A null title is shown as empty text.
        titleText5.setText(model.getTitle() == null ? "" : model.getTitle() + "");
        // A null, empty or non-numeric read_count or hit_count counts as 0, as in
        // VideoItemViewHolder.
        playNumText.setText(StringUtil.formatNumber(context, VideoItemViewHolder.parseCount(model.getRead_count())) + " 次播放");
        collectNumText.setText(StringUtil.formatNumber(context, VideoItemViewHolder.parseCount(model.getHit_count())) + " 赞");
    }


    public void bindVideo(Video item) {
        // Only the play count is updated here, and without the " 次播放" suffix that
        // bindModelWithListener adds.
        playNumText.setText(StringUtil.formatNumber(context, item.getPlayNum()));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
