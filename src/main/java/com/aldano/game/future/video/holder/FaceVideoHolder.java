/*
 * Shows one short-video item from a FaceListBean: author name and avatar, title, music name, play
 * count, like count and a video player with a cover. The constructor looks up the views once and
 * sends clicks from the like, comment, follow and share areas to onClick; bindData fills them for
 * each position. Likes toggle only the local bean and its views, with no network call, while share
 * opens a share board built from fixed app strings.
 */
package com.aldano.game.future.video.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.match.view.MarqueeTextView;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.FaceListBean;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.views.CircularImageView;
import com.aldano.library.util.StringUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class FaceVideoHolder extends BaseFeedHolder implements View.OnClickListener{

    /**
     * Cast to Activity in showShareBoard, so it must be an Activity for sharing to work.
     */
    protected Context context = null;
    /**
     * Same value as the tag in VideoItemHolder, so both holder types use one play tag.
     */
    public static final String PLAY_TAG = "RecyclerView2List";
    SampleCoverVideo videoPlayer;
    /**
     * The bean bound last; onClick reads and changes it, so a click before bindData throws on
     * null.
     */
    FaceListBean data;
    int position;
    private final TextView titleText2;
    private final RelativeLayout zanLayout;
    private final TextView zanCount;
    private final ImageView zanImage;
    private final RelativeLayout commentLayout;
    private final RelativeLayout commentBtmLayout;
    private final ImageView liveIcon;
    private final ImageView cdIcon;
    private final CircularImageView avatar;
    private TextView nameText;
    private final RelativeLayout headBg;
    private TextView followText;
    private MarqueeTextView musicName;
    private final ImageView musicIcon;
    private final TextView playTimeText;
    private RelativeLayout shareLayout;
    private ProgressBar followProgress;

    public FaceVideoHolder(Context context, View itemView) {
        super(itemView);

        this.context =context;
        videoPlayer = (SampleCoverVideo) itemView.findViewById(R.id.video_item_player);
        titleText2 = (TextView) itemView.findViewById(com.cheng.channel.R.id.text);
        zanLayout = (RelativeLayout) itemView.findViewById(R.id.zan);
        zanCount = (TextView) itemView.findViewById(R.id.zan_count);
        zanImage = (ImageView) itemView.findViewById(R.id.zan_image);
        commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment);
        commentBtmLayout = (RelativeLayout) itemView.findViewById(R.id.comment_btm);
        liveIcon =(ImageView) itemView.findViewById(R.id.iv_zhibozhong);
        cdIcon =(ImageView) itemView.findViewById(R.id.iv_cd);
        // The two comment areas and the follow text get this listener too, but onClick has no case
        // for their ids, so their clicks do nothing.
        zanLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentBtmLayout.setOnClickListener(this);
        avatar = (CircularImageView) itemView.findViewById(com.cheng.channel.R.id.icon);
        nameText = (TextView) itemView.findViewById(R.id.name);
        headBg = (RelativeLayout) itemView.findViewById(R.id.rl_headbg);
        followText = (TextView) itemView.findViewById(R.id.guanzhu);
        musicName = (MarqueeTextView) itemView.findViewById(R.id.tv_musicname);
        musicIcon =(ImageView) itemView.findViewById(R.id.iv_yinfu);
        playTimeText = (TextView) itemView.findViewById(R.id.tv_playtime);
        followText.setOnClickListener(this);
        shareLayout = (RelativeLayout) itemView.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);
        followProgress = (ProgressBar) itemView.findViewById(R.id.guanzhu_progress);
        // Hidden from the start; nothing in this class shows it.
        followProgress.setVisibility(View.INVISIBLE);
    }

    public void bindData(final int position, FaceListBean bean) {
        this.position = position;
        data = bean;

        // Selection is set before startScroll, since Android marquee text scrolls only while its
        // view is selected.
        musicName.setSelected(true);
        musicName.setRndDuration(3000);
        musicName.startScroll();

        videoPlayer.setVideoType("VIDEO_SMALL");
        nameText.setText(bean.getNickname());

        ((AnimationDrawable)headBg.getBackground()).start();
        ((AnimationDrawable)liveIcon.getBackground()).start();
        ((AnimationDrawable)musicIcon.getBackground()).start();

        if (!TextUtils.isEmpty(bean.getView_num()+"")) {
            playTimeText.setText("播放" + StringUtil.formatNumber0(context,bean.getView_num()) + "次");
        } else {
            playTimeText.setText("播放"+bean.getView_num() + "次");
        }

        if (!TextUtils.isEmpty(bean.getVideo_name())) {
            titleText2.setText(bean.getVideo_name()+"");
        } else {
            // An empty or null title becomes a single space, so the view still holds non-empty
            // text.
            titleText2.setText(" ");
        }
        if (!TextUtils.isEmpty(bean.getMusic_name())) {
            musicName.setText(bean.getMusic_name()+"");
        } else {
            musicName.setText("暂无音乐");
        }
        zanCount.setText(bean.getZannum()+"");

        BitmapLoader.ins().loadImage(context,bean.getHead_img(), R.drawable.ic_def_avatar,avatar);


        videoPlayer.setSuiYin(false);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.setVideoCover(bean.getImage_url());
        videoPlayer.setVideoTitle("");
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setStartImage(R.drawable.icon_face_play);
        videoPlayer.setFaceVideoUrl(bean.getVideo_url());
        videoPlayer.setPlayTag(PLAY_TAG);

        // The position goes to a builder shared through GameEnvironment rather than to this
        // player, so each bind overwrites the value left by the row bound before it.
        GameEnvironment.getVideoOptionBuilder().setPlayPosition(position);
        videoPlayer.setVideoBuild(videoPlayer);
        // Empty callback: tapping start triggers nothing extra here.
        videoPlayer.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {

            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen(videoPlayer);
            }
        });

        // The icon follows the bean's flag on every bind, so a reused row never keeps the previous
        // item's icon.
        if(bean.isIszan()){
            zanImage.setBackgroundResource(R.drawable.icon_face_zan_ok);
        }else{
            zanImage.setBackgroundResource(R.drawable.icon_face_dianzan);
        }

    }

    /**
     * Uses this holder's stored context, not the clicked view's.
     */
    private void startFullscreen(StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(context, true, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zan:
                // The toggle is local only: the flag flips and the count moves by one, so 10 likes
                // become 11 when liking or 9 when unliking, and nothing is sent to a server.
                if(data.isIszan()){
                    data.setIszan(false);
                    zanImage.setBackgroundResource(R.drawable.icon_face_dianzan);
                    data.setZannum(data.getZannum()-1);
                }else{
                    data.setIszan(true);
                    zanImage.setBackgroundResource(R.drawable.icon_face_zan_ok);
                    data.setZannum(data.getZannum()+1);
                }
                zanCount.setText(data.getZannum()+"");
                break;
            case R.id.share:
                showShareBoard();
                break;
        }
    }

    private void showShareBoard() {
        CustomShareBoard shareBoard = new CustomShareBoard((Activity) context);

        // Title is the app name; the description is the desc string with its HTML markup reduced
        // to plain text. Three empty strings fill the middle slots, and the link is the download
        // address from API_User.
        shareBoard.setShareInfo(context.getString(com.cheng.channel.R.string.app_name), Html.fromHtml(context.getString(R.string.desc)).toString(), "", "", "", API_User.ins().getDownload());
        shareBoard.showPopup(true);
    }
}
