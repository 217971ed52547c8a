/*
 * Renders one related-video row in a list: cover, title, popularity or play count, tag and
 * duration, plus a close button that opens a not-interested popup. Two bind methods fill the same
 * inflated layout, one from a VideoModel and one from a MathVideoModel, and both store the parent
 * LinearLayout in container. A row is hidden in that parent at child position index + 1, which
 * skips the header child that VideoMathHeadView puts first. The hide comes either from the reason
 * chosen in the popup or from event 20483 delivered to messageListener. The listener is registered
 * on bind and on reattach after a bind, and removed on detach.
 */
package com.aldano.game.future.video.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.fragment.JuBaoActivity;
import com.aldano.game.future.video.entry.MathVideoModel;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.UnLike;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.RatioImageView;
import com.aldano.game.utils.views.popup.UnLikeInforPop;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.TimeUtil;

public class VideoFinalOtherView extends ConstraintLayout {

    /**
     * Parent list set by either bind method and null until then; onAttachedToWindow checks it, and
     * messageListener relies on it being set.
     */
    LinearLayout container;

    public VideoFinalOtherView(Context context) {
        this(context, null);
    }

    public VideoFinalOtherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFinalOtherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the row layout directly into this ConstraintLayout, so every findViewById call
        // below searches that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.item_video_final_comment_header, this);
    }

    /**
     * Keeps the parent list in container so messageListener can hide rows, and registers for event
     * 20483 on every bind. The row removes the listener when it leaves the window and registers it
     * again when a bound row comes back. With no picture, an empty URL is passed so the default
     * drawable shows.
     */
    public void bindVideo(final Context context, final int position, final VideoModel videoModel, final LinearLayout parent) {
        container = parent;
        EventManager.ins().registListener(20483, messageListener);
        if (videoModel.getPic()!=null&&videoModel.getPic().size()>0) {
            BitmapLoader.ins().loadSpecilImage(getContext(), videoModel.getPic().get(0), R.drawable.ic_def_game, (RatioImageView) findViewById(R.id.cover));
        }else {
            BitmapLoader.ins().loadSpecilImage(getContext(), "", R.drawable.ic_def_game, (RatioImageView) findViewById(R.id.cover));
        }
        ((TextView)findViewById(com.cheng.channel.R.id.text)).setText(videoModel.getTitle());
        ((TextView)findViewById(com.cheng.channel.R.id.content)).setText(videoModel.getRead_count()+"人气");
        // Empty or null tags hide the label, but the text is still set below, so with null tags
        // the hidden view holds the string "null".
        if (TextUtils.isEmpty(videoModel.getTags())) {
            ((TextView)findViewById(R.id.tv_sign)).setVisibility(GONE);
        }
        ((TextView)findViewById(R.id.tv_sign)).setText(""+videoModel.getTags());
        // A null or non-numeric duration makes parseLong throw, and the catch shows a zero
        // duration instead.
        try {

            ((TextView)findViewById(com.cheng.channel.R.id.time)).setText(TimeUtil.formatDuration1(Long.parseLong(videoModel.getDuration())));
        }catch (Exception e) {

            ((TextView)findViewById(com.cheng.channel.R.id.time)).setText(TimeUtil.formatDuration1(0L));
        }

        ((ImageView)findViewById(R.id.txt_x)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position so that a chosen reason can hide this row at child
                // position + 1 of parent.
                showUnLikePop(context,findViewById(R.id.txt_x),position,videoModel,parent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rows that were bound at least once re-register, since an unbound row has no
        // container for messageListener to act on.
        if (container != null) {
            EventManager.ins().registListener(20483, messageListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detached rows stop receiving 20483 events and register again on the next bind or attach.
        EventManager.ins().removeListener(20483, messageListener);
    }

    /**
     * VideoMathHeadView calls this for every row it builds, so its rows show no close button even
     * though the click listener is still set.
     */
    public void hideCloseButton()
    {
        ((ImageView)findViewById(R.id.txt_x)).setVisibility(GONE);
    }

    /**
     * Same flow as bindVideo for a MathVideoModel, with a single har_pic string instead of a
     * picture list and a subtitle that joins the channel name and play count. Tags are not used
     * here, so tv_sign keeps its layout state.
     */
    public void bindMathVideo(final Context context, final int position, final MathVideoModel videoModel, final LinearLayout parent) {
        container = parent;
        EventManager.ins().registListener(20483, messageListener);
        if ( !TextUtils.isEmpty(videoModel.getHar_pic())) {
            BitmapLoader.ins().loadSpecilImage(getContext(), videoModel.getHar_pic(), R.drawable.ic_def_game, (RatioImageView) findViewById(R.id.cover));
        }else {
            BitmapLoader.ins().loadSpecilImage(getContext(), "", R.drawable.ic_def_game, (RatioImageView) findViewById(R.id.cover));
        }
        ((TextView)findViewById(com.cheng.channel.R.id.text)).setText(videoModel.getTitle());
        ((TextView)findViewById(com.cheng.channel.R.id.content)).setText(videoModel.getChannel_name()+"   "+videoModel.getRead_count()+"次播放");
        try {

            ((TextView)findViewById(com.cheng.channel.R.id.time)).setText(TimeUtil.formatDuration1(Long.parseLong(videoModel.getDuration())));
        }catch (Exception e) {

            ((TextView)findViewById(com.cheng.channel.R.id.time)).setText(TimeUtil.formatDuration1(0L));
        }

        ((ImageView)findViewById(R.id.txt_x)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnLikePop(context,findViewById(R.id.txt_x),position,videoModel,parent);
            }
        });
    }

    private void showUnLikePop(Context context, View close, int index, VideoModel info, LinearLayout listView) {
        // Users who are not logged in go to the login screen and no popup is shown.
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(context);
            return;
        }
        // The popup gets the news id, type and follow flag, and the same values plus uid are
        // copied into an Information so the report branch can read uid and news id back.
        UnLikeInforPop pop = new UnLikeInforPop(context, info.getNews_id(), info.getNews_type(), info.getIs_follow());
        Information in = new Information();
        in.setNews_id(info.getNews_id());
        in.setNews_type(info.getNews_type());
        in.setIs_follow(info.getIs_follow());
        in.setUid(info.getUid());
        pop.setInformation(index, in);
        pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int index, Information information, UnLike unLike) {
                pop.dismiss();
                // The reason named 举报 opens the report screen with type 2 instead of hiding the
                // row, and login is checked again at the moment of selection.
                if (unLike.getName().equals("举报")) {
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(getContext());
                        return;
                    }
                    JuBaoActivity.start(getContext(), 2, information.getUid(), information.getNews_id());
                } else {
                    // Any other reason hides child index + 1: position 0 hides child 1, the first
                    // row after the header at child 0.
                    listView.getChildAt(index + 1).setVisibility(GONE);
                    listView.invalidate();
                }
            }
        });
        pop.showFun(close);
    }

    private void showUnLikePop(Context context, View close, int index, MathVideoModel info, LinearLayout listView) {
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(context);
            return;
        }
        // Math videos pass a fixed type "2" and follow flag "0", and only the news id is copied
        // into the Information.
        UnLikeInforPop pop = new UnLikeInforPop(context, info.getNews_id(), "2", "0");
        Information in = new Information();
        in.setNews_id(info.getNews_id());
        pop.setInformation(index, in);
        pop.setListener(new UnLikeInforPop.ICancelArticleListener() {
            @Override
            public void onCancel(int index, Information information, UnLike unLike) {
                pop.dismiss();
                if (unLike.getName().equals("举报")) {
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(getContext());
                        return;
                    }
                    JuBaoActivity.start(getContext(), 2, information.getUid(), information.getNews_id());
                } else {
                    listView.getChildAt(index + 1).setVisibility(GONE);
                    listView.invalidate();
                }
            }
        });
        pop.showFun(close);
    }
    /**
     * Handles event 20483, where result carries the row position to hide. A result of -1 hides
     * nothing, and a missing child is ignored: result 4 points at child 5, which a list with fewer
     * than 6 children does not have.
     */
    EventListener messageListener = new EventListener() {
        @Override
        public void handleMessage(int code, int result, int index, Object obj) {
            switch (code) {
                case 20483:
                    if (result != -1) {
                        if (container.getChildAt(result + 1) != null) {
                            container.getChildAt(result + 1).setVisibility(GONE);
                            container.invalidate();
                        }
                    }
                    break;
            }
        }
    };
}
