/*
 * Shows one video item from a VideoModel with author, title, follow state, like and comment counts
 * and a video player, and turns taps on like, share and follow into server calls. The constructor
 * finds the views once and sends clicks from the like, comment, bottom comment, follow and share
 * areas to onClick; bindData fills them and sets up the player for a position. Like and follow
 * requests change the bound model and views only when the callback reports code 200, otherwise the
 * server message is shown as a toast.
 */
package com.aldano.game.future.video.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.views.CircularImageView;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.StringUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONObject;

public class VideoItemHolder extends BaseFeedHolder implements View.OnClickListener{

    /**
     * Used for resources, toasts, login and network checks, and cast to BaseActivity when sharing,
     * so it must be one for share to work.
     */
    protected Context context = null;
    public static final String PLAY_TAG = "RecyclerView2List";
    SampleCoverVideo videoPlayer;
    /**
     * Async callbacks read this field when they run, not when their request was sent.
     */
    VideoModel data;
    int position;
    private final TextView titleText3;
    private final RelativeLayout zanLayout;
    private final TextView zanCount;
    private final ImageView zanImage;
    private final RelativeLayout commentLayout;
    private final TextView commentCount;
    private final RelativeLayout commentBtmLayout;
    private final CircularImageView avatar;
    private TextView nameText;
    private TextView followText;
    private RelativeLayout shareLayout;
    private ProgressBar followProgress;

    public VideoItemHolder(Context context, View itemView) {
        super(itemView);

        this.context =context;
        videoPlayer = (SampleCoverVideo) itemView.findViewById(R.id.video_item_player);
        // The title view's id comes from a different R class than most other views here.
        titleText3 = (TextView) itemView.findViewById(com.cheng.channel.R.id.text);
        zanLayout = (RelativeLayout) itemView.findViewById(R.id.zan);
        zanCount = (TextView) itemView.findViewById(R.id.zan_count);
        zanImage = (ImageView) itemView.findViewById(R.id.zan_image);
        commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment);
        commentCount = (TextView) itemView.findViewById(R.id.comment_count);
        commentBtmLayout = (RelativeLayout) itemView.findViewById(R.id.comment_btm);
        zanLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentBtmLayout.setOnClickListener(this);
        avatar = (CircularImageView) itemView.findViewById(com.cheng.channel.R.id.icon);
        nameText = (TextView) itemView.findViewById(R.id.name);
        followText = (TextView) itemView.findViewById(R.id.guanzhu);
        followText.setOnClickListener(this);
        shareLayout = (RelativeLayout) itemView.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);
        followProgress = (ProgressBar) itemView.findViewById(R.id.guanzhu_progress);
        // Hidden from the start; nothing in this class shows it.
        followProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Preconditions: comment_count and hit_count must parse as int. Otherwise binding throws.
     * A video without pictures gets an empty cover.
     */
    public void bindData(final int position, VideoModel bean) {
        this.position = position;
        data = bean;
        videoPlayer.setVideoType("VIDEO_SMALL");
        // Appending "" turns a null title into the text "null".
        titleText3.setText(bean.getTitle()+"");
        nameText.setText(bean.getNickname());
        // Only the exact string "1" counts as followed; null or any other value gets the follow
        // style.
        if (TextUtils.equals(bean.getIs_follow(), "1")) {
            followText.setBackgroundResource(R.drawable.shape_guanzhu_success);
            followText.setTextColor(context.getResources().getColor(R.color.c999999));
            followText.setText("已关注");
        } else {
            followText.setBackgroundResource(R.drawable.shape_guanzhu_normal);
            followText.setTextColor(context.getResources().getColor(R.color.white));
            followText.setText("关注");
        }
        commentCount.setText(StringUtil.formatNumber(context, Integer.parseInt(bean.getComment_count())));
        zanCount.setText(StringUtil.formatNumber(context,Integer.parseInt(bean.getHit_count())));

        BitmapLoader.ins().loadImage(context,bean.getHeaderimage(),avatar);
        // A flag of "1" picks smallvideo_zan_normal, anything else smallvideo_zan; the click
        // callbacks apply the same rule.
        zanImage.setBackgroundResource(TextUtils.equals(bean.getIs_hitlike(), "1") ?
                R.drawable.smallvideo_zan_normal : R.drawable.smallvideo_zan);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        if (bean.getPic() != null && bean.getPic().size() > 0) {
            // Only the first picture becomes the cover, cast to String.
            videoPlayer.setVideoCover((String) bean.getPic().get(0));
        } else {
            videoPlayer.setVideoCover("");
        }
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setVideoUrl(bean.getPlay_url());
        videoPlayer.setPlayTag(PLAY_TAG);
        // The position goes to the builder shared through GameEnvironment, so each bind replaces
        // the value set by the one before.
        GameEnvironment.getVideoOptionBuilder().setPlayPosition(position);
        videoPlayer.setVideoBuild(videoPlayer);
        videoPlayer.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {

            }
        });
        // The play URL reaches the player both through setVideoUrl above and through this helper,
        // which also gets the title and quality.
        VideoPlayerHelper.setupPlayer(videoPlayer,bean.getPlay_url(),true,bean.getTitle(),bean.getQuality());
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFullscreen(videoPlayer);
            }
        });
    }
    private void startFullscreen(StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(context, true, true);
    }
    /**
     * Handles like, share and follow; comment_btm has an empty case and the comment area has none,
     * so both do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zan:
                // Like checks the network before login, while follow below checks login first, so
                // a logged-out offline user gets a toast here but the login screen there.
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                    return;
                }
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(context);
                    return;
                }
                // "0" sends a like request; any other value sends a cancel.
                if (data.getIs_hitlike().equals("0")) {
                    API_User.ins().addGood("http", data.getNews_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errorcode, String msg, int pathid, boolean fromCache) {
                            // The flag and the like count change only on a 200 response. Until
                            // then both keep their old values.
                            if (errorcode == 200) {
                                data.setIs_hitlike("1");
                                // The count is rebuilt from the model, not the view: a hit_count
                                // of "41" becomes 42 and is formatted back onto zanCount.
                                int hits = Integer.parseInt(data.getHit_count()) + 1;
                                data.setHit_count(hits + "");
                                zanCount.setText(StringUtil.formatNumber(context, hits));
                                // Same icon rule as in bindData; the flag was just set to "1", so
                                // this picks smallvideo_zan_normal.
                                zanImage.setBackgroundResource(
                                        TextUtils.equals(data.getIs_hitlike(), "1") ?
                                                R.drawable.smallvideo_zan_normal : R.drawable.smallvideo_zan);
                                ToastUtil.showToast("点赞成功");
                            } else {
                                ToastUtil.showToast(msg);
                            }
                            return false;
                        }
                    });
                    
                } else {
                    API_User.ins().likecancel("http", data.getNews_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errorcode, String msg, int pathid, boolean fromCache) {
                            if (errorcode == 200) {
                                data.setIs_hitlike("0");
                                // Mirror of the like path: "42" becomes 41 and the flag goes back
                                // to "0", so the icon becomes smallvideo_zan.
                                int hits = Integer.parseInt(data.getHit_count()) - 1;
                                data.setHit_count(hits + "");
                                zanCount.setText(StringUtil.formatNumber(context, hits));
                                zanImage.setBackgroundResource(
                                        TextUtils.equals(data.getIs_hitlike(), "1") ?
                                                R.drawable.smallvideo_zan_normal : R.drawable.smallvideo_zan);
                                ToastUtil.showToast("取消成功");
                            } else {
                                ToastUtil.showToast(msg);
                            }
                            return false;
                        }
                    });
                }
                break;
            case R.id.share:
                // context must be a BaseActivity for this cast, and news_id must parse as int for
                // the share URL below.
                CustomShareBoard shareBoard = new CustomShareBoard((BaseActivity) context, CustomShareBoard.ShareFrom.DETAIL, data.getNews_id(), data.getUid());
                String shareTitle = context.getString(com.cheng.channel.R.string.app_name);
                // An empty or null title falls back to the share_desc string; the Sina text is
                // that description plus "@" and a prefix string.
                String shareDesc = TextUtils.isEmpty(data.getTitle()) ? context.getString(R.string.share_desc) : data.getTitle();
                String sinaDesc = shareDesc + "@" + context.getString(R.string.share_prefix_sina);
                // A null har_pic becomes empty, so both icon slots of setShareInfo get a string.
                String shareIcon = data.getHar_pic() != null ? data.getHar_pic() : "";
                String shareUrl = ServerAddressManager.getVideoShareUrl(Integer.parseInt(data.getNews_id()));
                shareBoard.setBottomVisiable(true);
                shareBoard.setShareInfo(shareDesc, data.getNickname() + " - " + context.getString(com.cheng.channel.R.string.app_name), sinaDesc,
                        shareIcon, shareIcon, shareUrl);
                shareBoard.setReportInfo(1, String.valueOf(data.getNews_id()));
                shareBoard.showPopup();
                break;
            case R.id.comment_btm:
                break;
            case R.id.guanzhu:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(context);
                    return;
                }
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                    return;
                }
                // Only "1" and "0" start a request; any other non-null flag does nothing.
                if(data.getIs_follow().equals("1")){//已关注，取消关注

                    API_User.ins().canaelAttentionList("http", data.getIssuer(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errorcode, String msg, int pathid, boolean fromCache) {
                            if (errorcode == 200) {
                                // On success the app-wide count, the model flag, the button style
                                // and the model's fan count change together; fans_count must parse
                                // as long, so "15" becomes "14".
                                GameVideoApplication.reduceFollowCount(data.getIssuer());

                                data.setIs_follow("0");
                                followText.setBackgroundResource(R.drawable.shape_guanzhu_normal);
                                followText.setTextColor(context.getResources().getColor(R.color.white));
                                followText.setText("关注");
                                data.setFans_count((Long.parseLong(data.getFans_count())-1)+"");
                                // Two events follow: one carries the issuer as an int plus the new
                                // flag "0", the other has no payload; issuer must parse as int
                                // here.
                                EventManager.ins().sendEvent(12338, Integer.parseInt(data.getIssuer()), 0,data.getIs_follow());
                                EventManager.ins().sendEvent(36887, 0, 0, null);


                            } else {
                                ToastUtil.showToast(msg);
                            }
                            return false;
                        }
                    });
                }else if(data.getIs_follow().equals("0")){
                    API_User.ins().addsAttentionList("http", data.getIssuer(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errorcode, String msg, int pathid, boolean fromCache) {
                            if (errorcode == 200) {
                                // Mirror of the cancel path: the flag becomes "1", fans_count "14"
                                // becomes "15", and the same two events go out with flag "1".
                                GameVideoApplication.addFollowCount(data.getIssuer());
                                data.setIs_follow("1");
                                followText.setBackgroundResource(R.drawable.shape_guanzhu_success);
                                followText.setTextColor(context.getResources().getColor(R.color.c999999));
                                followText.setText("已关注");
                                data.setFans_count((Long.parseLong(data.getFans_count())+1)+"");
                                EventManager.ins().sendEvent(12338, Integer.parseInt(data.getIssuer()), 0,data.getIs_follow());
                                EventManager.ins().sendEvent(36887, 0, 0, null);



                            } else {
                                ToastUtil.showToast(msg);
                            }
                            return false;
                        }
                    });
                }
                break;
        }
    }
}
