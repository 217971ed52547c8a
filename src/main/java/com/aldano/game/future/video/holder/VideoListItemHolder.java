/*
 * Binds one VideoModel into a row of a video feed list: it sizes and configures the embedded
 * SampleCoverVideo player, fills in the author, counters and follow button, and wires the click
 * handlers for like, share, follow, comments and opening the detail screen. The field videoModel
 * holds whichever model was bound last. The event listener, updateFollowButton and every network
 * callback read it, and the callbacks compare their captured model against it so that a recycled
 * row is not repainted with another video's data. When a model has no play_url, loadVideoDetail
 * fetches it first and then either starts inline playback or opens the detail screen. setChannel
 * should run before bindData, because channelFrom and sourceTag go into the player's broadcast tag
 * at bind time and into analytics at click time.
 */
package com.aldano.game.future.video.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.StringUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频列表的ViewHolder item
 */

public class VideoListItemHolder extends BaseFeedHolder {

    /**
     * Used three ways: as the player's video tag, as its play tag, and as the request tag for
     * getVideoDetail.
     */
    public static final String TAG = "RecyclerItemNormalHolder";
    /**
     * Cast to BaseActivity when a share board is built or the detail screen is launched, so those
     * clicks require the holder to be created with such an activity.
     */
    protected Context context = null;

    /**
     * Set only through setChannel. It stays null until then, and string concatenation then writes
     * the word "null" into the broadcast tag.
     */
    private String channelFrom;
    private String sourceTag;
    /**
     * bindData auto-starts playback only when this value is nonzero and equal to the bound
     * position, so position 0 can never be auto-started this way.
     */
    private int playPosition = 0;
    /**
     * Null until the first bindData. It is reassigned on every bind, and the callbacks compare
     * against it by reference, not by news id.
     */
    VideoModel videoModel;
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public SampleCoverVideo videoPlayer;
    public RoundedAuthImageView avatarView;
    TextView nicknameView;
    TextView followButton;
    RelativeLayout followLayout;
    private final TextView gameNameView;
    ProgressBar followProgress;
    private final ImageView arrowView;
    private final LinearLayout shareLayout;
    private final LinearLayout likeLayout;
    private final TextView likeCountView;
    private final TextView shareCountView;
    TextView commentView;
    TextView jumpButton;
    RelativeLayout contentLayout;
    private final TextView fansView;
    ImageView placeholderImage;
    private final RelativeLayout tagLayout;

    /**
     * Each holder registers the same listener for both event ids when it is constructed, and again
     * each time its row is attached to the window. It is removed when the row leaves the window.
     */
    public VideoListItemHolder(Context context, View v) {
        super(v);
        this.context = context;
        placeholderImage = new ImageView(context);
        // 评论数变化
        EventManager.ins().registListener(12337, eventListener);
        // 关注状态变化
        EventManager.ins().registListener(12338, eventListener);
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                EventManager.ins().registListener(12337, eventListener);
                EventManager.ins().registListener(12338, eventListener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // While the row is detached, the listener is unregistered, so events sent in that
                // time do not update this row's model.
                EventManager.ins().removeListener(12337, eventListener);
                EventManager.ins().removeListener(12338, eventListener);
            }
        });

        // Each cast must match the view type in the row layout, or construction fails with a
        // ClassCastException.
        avatarView = (RoundedAuthImageView) v.findViewById(R.id.ri_avatar);
        followButton = (TextView) v.findViewById(R.id.guanzhu);//关注
        jumpButton = (TextView) v.findViewById(R.id.tv_jump);
        nicknameView = (TextView) v.findViewById(R.id.tv_video_detail_list_item_nickname);
        contentLayout = ((RelativeLayout) v.findViewById(R.id.list_item_rl2));
        videoPlayer = (SampleCoverVideo) v.findViewById(R.id.video_item_player);
        videoPlayer.setIsListVieo(true);
        commentView = (TextView) v.findViewById(R.id.tv_video_detail_list_item_comment);
        followLayout = (RelativeLayout) v.findViewById(R.id.rel_guanzhu);
        gameNameView = (TextView) v.findViewById(R.id.gamename);
        followProgress = ((ProgressBar) v.findViewById(R.id.guanzhu_progress));
        arrowView = ((ImageView) v.findViewById(R.id.jiantou));
        shareLayout = ((LinearLayout) v.findViewById(R.id.ll_fenxiang));
        likeLayout = (LinearLayout) v.findViewById(R.id.ll_dianzan);
        tagLayout = (RelativeLayout) v.findViewById(R.id.rl_biaoqian);
        fansView = (TextView) v.findViewById(R.id.tv_fans);
        shareCountView=(TextView) v.findViewById(R.id.tv_video_detail_list_item_share);
        likeCountView=(TextView) v.findViewById(R.id.tv_video_detail_list_item_zan);

    }

    /**
     * i is the adapter position handed to the player and checked against playPosition. model
     * becomes the holder's current model before any view is touched.
     */
    public void bindData(final int i, final VideoModel model) {
        // This has to come first: updateFollowButton below reads videoModel rather than the model
        // parameter, and the like callbacks compare against it.
        videoModel=model;
        try {
            // Display "2" gives a square player; anything else gives 16:9. On a 1080 px wide
            // screen that is 1080×1080, or 1080×1080*9/16 = 9720/16 = 607 px high, because integer
            // division drops the .5.
            if (TextUtils.equals(model.getDisplay(), "2")){
                videoPlayer.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                videoPlayer.getLayoutParams().height =context.getResources().getDisplayMetrics().widthPixels;

            }else {
                videoPlayer.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
                videoPlayer.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels*9/16;

            }
        }catch (Exception e){
            videoPlayer.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
            videoPlayer.getLayoutParams().height =context.getResources().getDisplayMetrics().widthPixels*9/16;

        }
        BitmapLoader.ins().loadImage(context, model.getHeaderimage(), R.drawable.ic_def_avatar, avatarView.getIv_avatar());
        avatarView.setSmallAuthBadge(model.getFirm_finish(), model.getIdcard_finish());
        // A count of exactly "0" is shown as a single space, so the icon stays and no number
        // appears. Any other string, such as "12", is shown as it is.
        if(model.getHit_count().equals("0")){
            likeCountView.setText(" ");
        }else{
            likeCountView.setText("" + model.getHit_count());
        }
        // A null or empty fans count is shown as "0粉丝". Otherwise the raw string gets the suffix,
        // e.g. "35" becomes "35粉丝".
        if(model.getFans_count()!=null && !model.getFans_count().equals("")){
            fansView.setText(model.getFans_count()+"粉丝");
        }else{
            fansView.setText("0粉丝");
        }
        if(model.getShare_count().equals("0")){
            shareCountView.setText(" ");
        }else{
            shareCountView.setText("" +  model.getShare_count());
        }
        nicknameView.setText("" + model.getNickname());
        if(model.getComment_count().equals("0")){
            commentView.setText(" ");
        }else{
            commentView.setText("" + model.getComment_count());
        }
        // Styles the button from videoModel's is_follow, which the line above has just set to this
        // model.
        updateFollowButton(followButton);
        // Tags are a comma-separated string. For "A,B" the game name view shows "A". tagLayout is
        // set to GONE in both branches, so the name is filled in but the tag area is not visible.
        if(model.getTags()==null  || model.getTags().equals("")) {
            tagLayout.setVisibility(View.GONE);
        }else {
            List<String> tagList=  StringUtil.parseStringToList(model.getTags(), ",");
            if (tagList!=null && tagList.get(0)!=null){

                gameNameView.setText(""+tagList.get(0));
            }
            tagLayout.setVisibility(View.GONE);

        }

        videoPlayer.showPlayNum();
        videoPlayer.setDuration(model.getDuration());
        videoPlayer.setVideoModel(model);
        videoPlayer.setVideoTitle(model.getTitle());
        videoPlayer.setSetPlayNum(""+model.getRead_count());
        videoPlayer.setVideoUrl(model.getPlay_url());
        videoPlayer.setVideoTag(TAG);
        // Concatenates the fixed prefix with channelFrom and sourceTag. For example, channel "3"
        // and source "home" give "VideoNormalFragment3home".
        videoPlayer.setBroacastTag("VideoNormalFragment"+channelFrom+sourceTag);

        // Only the first picture is used as the cover. String.replace swaps every "https"
        // occurrence in it for "http". With no pictures, an empty cover string is set.
        if (model.getPic() != null && model.getPic().size() > 0) {
            videoPlayer.setVideoCover(model.getPic().get(0).replace("https", "http"));
        } else {
            videoPlayer.setVideoCover("");
        }
        try {
            // The thumbnail type is "2" only when proportion is non-empty, contains ':' and
            // display is "2". Every other case, including any exception thrown in the block, gives
            // "1".
            if(!TextUtils.isEmpty(model.getProportion()) && model.getProportion().contains(":")){
                String proportion = model.getProportion();
                String[] split = proportion.split(":");
                if (TextUtils.equals(model.getDisplay(),"2")) {
                    Log.e("ddddddddd", model.getDisplay() + "---" + model.getPic().get(0).replace("https", "http"));

                    videoPlayer.setThumbImageviewType("2");

                }else{
                    videoPlayer.setThumbImageviewType("1");

                }

            } else{
                videoPlayer.setThumbImageviewType("1");

            }
        }catch (Exception e){
            videoPlayer.setThumbImageviewType("1");

        }
        videoPlayer.setVideoBuild(videoPlayer);
        videoPlayer.setPlayTag(TAG);
        videoPlayer.setPlayPosition(i);
        // Reports a play event with the video id and channel, and adds the user id only when
        // logged in. If the URL is missing, the detail is fetched and played inline. If a URL is
        // present, this handler only reports a button event.
        videoPlayer.setOnStartViewClickListener(new SampleCoverVideo.StartViewClickListener() {
            @Override
            public void onStartClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("view_click", "view_video_play");
                params.put("video_id", model.getNews_id());
                params.put("video_channel_from",channelFrom);
                if (UserManager.ins().isLogin()) {
                    params.put("video_player_id", UserManager.ins().getUid());
                }
                UMUtil.eventWithParams(context.getApplicationContext()
                        , "event_click_videoplay", params);
                if (TextUtils.equals("6",channelFrom)){
                    params.clear();
                    params.put("view_click", "view_video_play");

                }

                if (TextUtils.isEmpty(model.getPlay_url())) {
                    playVideo(model.getNews_id());
                } else {
                    Map<String, Object> vidoe = new HashMap<>();
                    vidoe.put("buttonType", "播放按钮");
                    vidoe.put("url", model.getPlay_url());
                    vidoe.put("type", model.getNews_type());
                    vidoe.put("title", model.getTitle());
                    vidoe.put("news_id", model.getNews_id());
                    UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                }
            }
        });
        // Retrying after a player error always goes back to the server for the detail and starts
        // inline playback from the returned URL.
        videoPlayer.setOnErrorClickListener(new SampleCoverVideo.ErrorClickListener() {
            @Override
            public void onErrorClick() {
                playVideo(model.getNews_id());
            }
        });

        // Rows without a URL are not set up here. They get a player URL later, when
        // loadVideoDetail's response arrives.
        if (!TextUtils.isEmpty(model.getPlay_url())) {
            VideoPlayerHelper.setupPlayer(videoPlayer, model.getPlay_url(), true, "", model.getQuality());
        }
        // 给播放器配置返回按键,列表播放隐藏返回按键
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // 给播放器配置标题,列表播放显示标题
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        // Auto-play for a row that the list has marked through setPlayPosition, e.g. playPosition
        // 4 starts the row bound with i == 4.
        if (playPosition!=0&&playPosition==i){
            Log.e("dddddd","视频播放完"+playPosition);
            videoPlayer.startPlayLogic();
        }

        // Opens the search screen in mode 2 with the first tag. Nothing happens when tags are
        // null. An empty string still reaches the parse.
        gameNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model.getTags()!=null){
                    List<String> tagList=  StringUtil.parseStringToList(model.getTags(), ",");
                    if (tagList!=null && tagList.get(0)!=null){
                        SearchVideoActivity.start(context,2,""+tagList.get(0));
                    }
                }
            }
        });

        // Only the exact string "1" shows the red liked icon. Any other value, null included,
        // shows the outline icon.
        if("1".equals(model.getIs_hitlike())) {//赞
            Drawable zan = context.getResources().getDrawable(R.drawable.follow_zan_red);
            zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
            likeCountView.setCompoundDrawables(zan, null, null, null);
        }else{
            Drawable zan = context.getResources().getDrawable(R.drawable.follow_dianzan2);
            zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
            likeCountView.setCompoundDrawables(zan, null, null, null);
        }

        // Checks in order: network first, then login, then the like state. Only a logged-in,
        // connected user sends a like or unlike request.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                } else {
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(context);
                    } else {
                        // Exactly "0" sends a like. Every other value, including "1", sends a
                        // cancel.
                        if (model.getIs_hitlike().equals("0")) {
                            API_User.ins().addGood("http", model.getNews_id(), new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject object, int ret, String msg, int code, boolean isCachedData) {
                                    // On success the model itself is always updated, whatever the
                                    // row shows now. For example, a hit count of "5" becomes "6",
                                    // and an empty count becomes "1".
                                    if (ret == 200) {
                                        model.setIs_hitlike("1");
                                        if(TextUtils.isEmpty(model.getHit_count())){
                                            model.setHit_count("1");
                                        }else{
                                            int count=Integer.valueOf(model.getHit_count());
                                            model.setHit_count((count+1)+"");
                                        }
                                        // Holders are recycled, so the label and icon are
                                        // repainted only if this row still shows the same model
                                        // instance that was clicked.
                                        if (videoModel == model) {
                                            likeCountView.setText(""+model.getHit_count());
                                            if("1".equals(model.getIs_hitlike())) {//赞
                                                Drawable zan = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                                zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
                                                likeCountView.setCompoundDrawables(zan, null, null, null);
                                            }else{
                                                Drawable zan = context.getResources().getDrawable(R.drawable.follow_dianzan2);
                                                zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
                                                likeCountView.setCompoundDrawables(zan, null, null, null);
                                            }
                                        }
                                        Map<String, Object> vidoe = new HashMap<>();
                                        vidoe.put("buttonType", "点赞按钮");
                                        vidoe.put("url", model.getPlay_url());
                                        vidoe.put("type", model.getNews_type());
                                        vidoe.put("title", model.getTitle());
                                        vidoe.put("news_id", model.getNews_id());
                                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                                        ToastUtil.showToast("点赞成功");
                                    } else {
                                        ToastUtil.showToast(msg);
                                    }
                                    return false;
                                }
                            });
                        } else {
                            API_User.ins().likecancel("http", model.getNews_id(), new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject object, int ret, String msg, int code, boolean isCachedData) {
                                    if (ret == 200) {
                                        // A successful cancel turns "5" into "4", and an empty
                                        // count stays empty. If the count reaches "0" this view
                                        // shows "0", while the next bindData shows a blank for it.
                                        model.setIs_hitlike("0");
                                        if(TextUtils.isEmpty(model.getHit_count())){
                                            model.setHit_count("");
                                        }else{
                                            int count=Integer.valueOf(model.getHit_count());
                                            model.setHit_count((count-1)+"");
                                        }
                                        if (videoModel == model) {
                                            likeCountView.setText(""+model.getHit_count());
                                            if("1".equals(model.getIs_hitlike())) {//赞
                                                Drawable zan = context.getResources().getDrawable(R.drawable.follow_zan_red);
                                                zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
                                                likeCountView.setCompoundDrawables(zan, null, null, null);
                                            }else{
                                                Drawable zan = context.getResources().getDrawable(R.drawable.follow_dianzan2);
                                                zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
                                                likeCountView.setCompoundDrawables(zan, null, null, null);
                                            }
                                        }
                                        Map<String, Object> vidoe = new HashMap<>();
                                        vidoe.put("buttonType", "点赞按钮");
                                        vidoe.put("url", model.getPlay_url());
                                        vidoe.put("type", model.getNews_type());
                                        vidoe.put("title", model.getTitle());
                                        vidoe.put("news_id", model.getNews_id());
                                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                                        ToastUtil.showToast("取消成功");
                                    } else {
                                        ToastUtil.showToast(msg);
                                    }
                                    return false;
                                }
                            });

                        }
                    }
                }
            }
        });
        // Builds a fresh share board on each tap. The title falls back to the share_desc string
        // when empty, and the description is the title followed by "@" and the share prefix
        // string.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareBoard shareBoard;
                shareBoard = new CustomShareBoard((BaseActivity) context, CustomShareBoard.ShareFrom.DETAIL, model.getNews_id(), model.getUid());
                String appName = context.getString(com.cheng.channel.R.string.app_name);
                String title = TextUtils.isEmpty(model.getTitle()) ? context.getString(R.string.share_desc) : model.getTitle();
                String desc =  title + "@" + context.getString(R.string.share_prefix_sina);
                String playerIcon ="";
                // When the picture list is null or empty, the exception is swallowed and the share
                // icon stays "".
                try {
                     playerIcon = model.getPic().get(0);
                }catch (Exception e){

                }
                shareBoard.setBottomVisiable(true);
                // The share link is built from the news id parsed as an int, so the share board
                // appears only for numeric ids.
                shareBoard.setShareInfo(title, model.getNickname() + " - " + context.getString(com.cheng.channel.R.string.app_name), desc, playerIcon, playerIcon, ServerAddressManager.getVideoShareUrl(Integer.parseInt(model.getNews_id())));
                shareBoard.setReportInfo(1, String.valueOf(model.getNews_id()));
                shareBoard.setOnViewClickListener(new CustomShareBoard.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId) {
                        if (TextUtils.equals("6",channelFrom)){

                        }

                    }
                });
                shareBoard.showPopup();

            }
        });
        // Same share board as the arrow tap, but this path also reports a share-button analytics
        // event after the popup is shown.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareBoard shareBoard;
                shareBoard = new CustomShareBoard((BaseActivity) context, CustomShareBoard.ShareFrom.DETAIL, model.getNews_id(), model.getUid());
                String appName = context.getString(com.cheng.channel.R.string.app_name);
                String title = TextUtils.isEmpty(model.getTitle()) ? context.getString(R.string.share_desc) : model.getTitle();
                String desc =  title + "@" + context.getString(R.string.share_prefix_sina);
                String playerIcon ="";
                try {
                     playerIcon = model.getPic().get(0);
                }catch (Exception e){

                }
                shareBoard.setBottomVisiable(true);
                shareBoard.setShareInfo(title, model.getNickname() + " - " + context.getString(com.cheng.channel.R.string.app_name), desc, playerIcon, playerIcon, ServerAddressManager.getVideoShareUrl(Integer.parseInt(model.getNews_id())));
                shareBoard.setReportInfo(1, String.valueOf(model.getNews_id()));
                shareBoard.setOnViewClickListener(new CustomShareBoard.OnViewClickListener() {
                    @Override
                    public void onViewClick(int viewId) {
                        if (TextUtils.equals("6",channelFrom)){

                        }

                    }
                });
                shareBoard.showPopup();
                Map<String, Object> vidoe = new HashMap<>();
                vidoe.put("buttonType", "分享按钮");
                vidoe.put("url", model.getPlay_url());
                vidoe.put("type", model.getNews_type());
                vidoe.put("title", model.getTitle());
                vidoe.put("news_id", model.getNews_id());
                UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);

            }
        });
        // Without a URL, the detail is fetched first and the screen then opens with the extra true
        // flag. With a URL, the player is cached, set as the last listener and the screen opens
        // without that flag. The last argument is true when the player has a nonzero current
        // position.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("6",channelFrom)){

                }
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                } else {
                    if(TextUtils.isEmpty(model.getPlay_url())){
                        loadVideoDetail(model.getNews_id(),true);
                    }else {
                        // The same cacheVideo, then setLastListener, then launch order is used on
                        // every path that opens the detail screen.
                        VideoPlayerHelper.cacheVideo(videoPlayer);
                        videoPlayer.getGSYVideoManager().setLastListener(videoPlayer);
                        SwitchDetailActivity.startTActivity((BaseActivity) context, model.getNews_id(), videoPlayer.getCurrentPositionWhenPlaying() != 0);
                        Map<String, Object> vidoe = new HashMap<>();
                        vidoe.put("buttonType", "空白按钮（进详情）");
                        vidoe.put("url", model.getPlay_url());
                        vidoe.put("type", model.getNews_type());
                        vidoe.put("title", model.getTitle());
                        vidoe.put("news_id", model.getNews_id());
                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                    }

                }
            }
        });
        // Behaves exactly like a tap on the content area: same network check, same two paths, same
        // analytics event.
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("6",channelFrom)){

                }
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                } else {
                    if(TextUtils.isEmpty(model.getPlay_url())){
                        loadVideoDetail(model.getNews_id(),true);
                    }else {
                        VideoPlayerHelper.cacheVideo(videoPlayer);
                        videoPlayer.getGSYVideoManager().setLastListener(videoPlayer);
                        SwitchDetailActivity.startTActivity((BaseActivity) context, model.getNews_id(), videoPlayer.getCurrentPositionWhenPlaying() != 0);
                        Map<String, Object> vidoe = new HashMap<>();
                        vidoe.put("buttonType", "空白按钮（进详情）");
                        vidoe.put("url", model.getPlay_url());
                        vidoe.put("type", model.getNews_type());
                        vidoe.put("title", model.getTitle());
                        vidoe.put("news_id", model.getNews_id());
                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                    }
                }
            }
        });
        // Unlike the content and jump taps, this passes the extra true flag to the detail screen,
        // the same as loadVideoDetail does when it opens the detail.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                } else {
                    if (!TextUtils.isEmpty(model.getPlay_url())){
                        VideoPlayerHelper.cacheVideo(videoPlayer);
                        videoPlayer.getGSYVideoManager().setLastListener(videoPlayer);
                        SwitchDetailActivity.startTActivity((BaseActivity) context, model.getNews_id(), true ,videoPlayer.getCurrentPositionWhenPlaying() != 0);
                        Map<String, Object> vidoe = new HashMap<>();
                        vidoe.put("buttonType", "空白按钮（进详情）");
                        vidoe.put("url", model.getPlay_url());
                        vidoe.put("type", model.getNews_type());
                        vidoe.put("title", model.getTitle());
                        vidoe.put("news_id", model.getNews_id());
                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                    }else{
                        loadVideoDetail(model.getNews_id(),true);
                    }

                }
            }
        });
        // Network, then login, then is_follow. Only the exact values "1" and "0" send a request.
        // The progress bar is shown before the request and set to INVISIBLE in the callback
        // whether or not it succeeded.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnection(context)) {
                    ToastUtil.showBottomToast(context.getString(R.string.net_error));
                } else {
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(context);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                        followProgress.setVisibility(View.VISIBLE);
                        if (model.getIs_follow().equals("1")) {
                            API_User.ins().canaelAttentionList("http", model.getUid(), new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject object, int ret, String msg, int code, boolean isCachedData) {
                                    followButton.setVisibility(View.VISIBLE);
                                    followProgress.setVisibility(View.INVISIBLE);
                                    if (ret == 200) {
                                        // A successful unfollow updates the app-wide count for
                                        // this uid, sets the model to "0", restyles the button and
                                        // broadcasts event 36887.
                                        GameVideoApplication.reduceFollowCount(model.getUid());
                                        model.setIs_follow("0");
                                        // updateFollowButton styles from videoModel, the model
                                        // bound at that moment, not from the model captured by
                                        // this click.
                                        updateFollowButton(followButton);
                                        ToastUtil.showToast("取消关注成功");
                                        EventManager.ins().sendEvent(36887, 0, 0,null);
                                        Map<String, Object> vidoe = new HashMap<>();
                                        vidoe.put("buttonType", "取消关注");
                                        vidoe.put("url", model.getPlay_url());
                                        vidoe.put("type", model.getNews_type());
                                        vidoe.put("title", model.getTitle());
                                        vidoe.put("news_id", model.getNews_id());
                                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                                    } else {
                                        ToastUtil.showToast(msg);
                                    }

                                    return false;
                                }
                            });
                        } else if (model.getIs_follow().equals("0")) {
                            API_User.ins().addsAttentionList("http", model.getUid(), new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject jsonObject, int ret, String msg, int code, boolean isCachedData) {
                                    followButton.setVisibility(View.VISIBLE);
                                    followProgress.setVisibility(View.INVISIBLE);
                                    if (ret == 200) {
                                        // On a successful follow, event 36887 is sent before the
                                        // model's is_follow is set to "1". The unfollow path sets
                                        // the model first.
                                        GameVideoApplication.addFollowCount(model.getUid());
                                        EventManager.ins().sendEvent(36887, 0, 0,null);
                                        model.setIs_follow("1");
                                        updateFollowButton(followButton);
                                        ToastUtil.showToast("关注成功");
                                        Map<String, Object> vidoe = new HashMap<>();
                                        vidoe.put("buttonType", "关注");
                                        vidoe.put("url", model.getPlay_url());
                                        vidoe.put("type", model.getNews_type());
                                        vidoe.put("title", model.getTitle());
                                        vidoe.put("news_id", model.getNews_id());
                                        UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                                    } else {
                                        ToastUtil.showToast(msg);
                                    }
                                    return false;

                                }
                            });
                        }
                    }
                }
            }
        });

    }
    /**
     * Changes only videoModel, never a view, so new values appear the next time the row is bound.
     * The ids are compared as ints: the news id or uid string is parsed for each event.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int cmd, int iParam, int iParam2, Object stParam) {
            if (cmd == 12337) {
                // 评论数变化
                if (iParam == Integer.parseInt(videoModel.getNews_id())) {
                  // A nonzero iParam2 is itself the new count, e.g. 12 becomes "12". A zero
                  // iParam2 means the count comes in stParam as a String.
                  if (iParam2 == 0) {
                        videoModel.setComment_count((String) stParam);
                    } else {

                        videoModel.setComment_count("" + iParam2);
                    }
                }
            } else if (cmd == 12338) {
                // 关注状态变化
                if(iParam == Integer.parseInt(videoModel.getUid())) {
                    // stParam is taken as the new is_follow string, which updateFollowButton and
                    // the follow click read.
                    videoModel.setIs_follow((String) stParam);
                }
             }
        }
    };
    /**
     * Inline-playback entry into loadVideoDetail. It is used by the start-button tap when no URL
     * is known, and by the retry after a player error.
     */
    private void playVideo(String news_id) {
        loadVideoDetail(news_id,false);
    }

    /**
     * Only play_url is copied from the response into the model bound when the request was made;
     * the rest of it is kept, and nothing more happens once the holder shows another model. A
     * non-200 status or a null body does nothing, with no toast. When isDetail is true the
     * detail screen opens with the extra true flag, the same as a comment click. Otherwise
     * playback starts inline.
     */
    private void loadVideoDetail(String news_id,boolean isDetail) {
        final VideoModel requestModel = videoModel;
        API_Video.ins().getVideoDetail(TAG, news_id, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject ret, int status, String msg, int code, boolean isCachedData) {
                if (status == 200) {
                    if (ret != null) {
                        DLOG.e(ret.toString());
                        // Gson maps the whole response into a VideoModel, but only its play_url is
                        // read.
                        VideoModel data = (VideoModel) GsonUtils.json2Bean(ret.toString(), VideoModel.class);
                        requestModel.setPlay_url(data.getPlay_url());
                        if (videoModel != requestModel) {
                            return false;
                        }
                        // The player gets the new URL before either branch, so both inline
                        // playback and the detail hand-off start from a configured player.
                        VideoPlayerHelper.setupPlayer(videoPlayer, videoModel.getPlay_url(), true, "", videoModel.getQuality());
                        if (!isDetail) {
                            videoPlayer.startPlayLogic();
                            Map<String, Object> vidoe = new HashMap<>();
                            vidoe.put("buttonType", "播放按钮");
                            vidoe.put("url", videoModel.getPlay_url());
                            vidoe.put("type", videoModel.getNews_type());
                            vidoe.put("title", videoModel.getTitle());
                            vidoe.put("news_id", videoModel.getNews_id());
                            UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);
                        }else {
                            VideoPlayerHelper.cacheVideo(videoPlayer);
                            videoPlayer.getGSYVideoManager().setLastListener(videoPlayer);
                            SwitchDetailActivity.startTActivity((BaseActivity) context, videoModel.getNews_id(), true,videoPlayer.getCurrentPositionWhenPlaying() != 0);
                            Map<String, Object> vidoe = new HashMap<>();
                            vidoe.put("buttonType", "空白按钮（进详情）");
                            vidoe.put("url", videoModel.getPlay_url());
                            vidoe.put("type", videoModel.getNews_type());
                            vidoe.put("title", videoModel.getTitle());
                            vidoe.put("news_id", videoModel.getNews_id());
                            UMUtil.eventWithParams(context, "djtt_videoList_button", vidoe);

                        }

                    }
                }

                return false;
            }

        });
    }

    /**
     * 启动全屏
     */
    private void startFullscreen(StandardGSYVideoPlayer gsyVideoPlayer) {
        // The two true flags are GSYVideoPlayer's actionBar and statusBar options for the
        // full-screen window.
        gsyVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * 设置频道来源
     */
    public void setChannel(String channelFrom, String sourceTag) {
        // The broadcast tag is read only inside bindData, so a later call changes only the
        // analytics values sent on clicks.
        this.channelFrom = channelFrom;
        this.sourceTag = sourceTag;
    }

    /**
     * 设置监听器
     */
    private ItemActionListener itemActionListener;

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * 更新关注按钮样式
     */
    private void updateFollowButton(TextView followView) {
        // Only the exact value "0" gives the red "关注" style. Any other value, including "1", gives
        // the gray "已关注" style.
        if (videoModel.getIs_follow().equals("0")) {
            followView.setBackgroundResource(R.drawable.a_rectangle_bg_red);
            followView.setTextColor(Color.parseColor("#ffffffff"));
            followView.setText("关注");
        } else {
            followView.setBackgroundResource(R.drawable.a_rectangle_line_gray);
            followView.setTextColor(Color.parseColor("#999999"));
            followView.setText("已关注");
        }
    }


    /*
        监听列表中对item的动作
     */
    public interface ItemActionListener {
        /**
         * 监听列表中布局item的所有动作
         */
        void onItemAction(int action);
    }


}
