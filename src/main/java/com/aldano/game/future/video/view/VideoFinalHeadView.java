package com.aldano.game.future.video.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.GeneralWebActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.SelectADInfo;
import com.aldano.game.utils.ADUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.views.JustifyTextView;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.roundimg.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoFinalHeadView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private String newsId;
    LinearLayout moreLayout;
    /**
     * Receives the combined list height each time a related-video response has been laid out.
     */
    HeightListener playerHelper;
    /**
     * Passed as the request tag for every related-video request from this view.
     */
    String tag = "VideoFinalHeadView";
    private FrameLayout bannerContainer;
    private View headerView;
    private RoundedAuthImageView avatarView;
    private TextView nameText, fansText, introText;
    private VideoModel videoModel;
    private Activity activity;
    private JustifyTextView contentText;
    private TextView followButton;
    private RelativeLayout peopleLayout;

    private TextView lookCountText;
    private LinearLayout videoLayout, otherVideosLayout;
    /**
     * Holds only the latest response's videos, because each successful response clears it first.
     */
    private ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Shared by init and setNewDetail, so either request rebuilds the same list.
     */
    StringResponseCallback responseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int tId, String errMsg, int token, boolean cache) {
            // Only tId 200 is handled; any other response leaves the list and the views as they
            // were.
            if (tId == 200) {
                DLOG.e(result);
                videoList.clear();

                try {
                    // If parsing throws, the list ends up empty and only the header view is
                    // re-added below.
                    videoList.addAll(GsonUtils.jsonToList(result, VideoModel.class));
                } catch (Exception e) {
                    videoList.clear();
                }
                // The header view is added first, so it always stays on top, with related rows
                // after it in response order.
                otherVideosLayout.removeAllViews();
                otherVideosLayout.removeAllViewsInLayout();
                otherVideosLayout.addView(headerView);
                for (int i = 0; i < videoList.size(); i++) {
                    addOtherVideo(context, i, videoList.get(i));
                }

                // The 50 ms delay gives the newly added rows a layout pass, so getViewHeight reads
                // their measured heights rather than stale ones.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerHelper.onHeightChanged(getViewHeight());
                    }
                }, 50);
            }
            return false;
        }

    };

    /**
     * Neither this constructor nor the next sets newsId, so parseInt in init fails and the first
     * request goes out with id 0.
     */
    public VideoFinalHeadView(Context context, HeightListener playerHelper, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, playerHelper);
    }

    public VideoFinalHeadView(Context context, HeightListener playerHelper, AttributeSet attrs) {
        super(context,attrs);
        init(context, playerHelper);
    }

    public VideoFinalHeadView(Context context, String newsId, HeightListener playerHelper) {
        super(context);
        this.newsId = newsId;
        init(context, playerHelper);
    }

    private void init(Context context, HeightListener playerHelper) {
        this.context = context;
        this.playerHelper = playerHelper;
        // Inflating with this as root attaches the layout, which is why later findViewById calls
        // on this also find its views.
        View view = LayoutInflater.from(context).inflate(R.layout.head_video_final, this);
        //广告
        bannerContainer = view.findViewById(R.id.banner_container);
        otherVideosLayout = view.findViewById(R.id.linearlayout);
        peopleLayout = view.findViewById(R.id.rl_peopledetile);
        followButton = (TextView) findViewById(R.id.guanzhu);
        avatarView = (RoundedAuthImageView) findViewById(com.cheng.channel.R.id.icon);
        nameText = (TextView) findViewById(R.id.name);
        fansText = (TextView) findViewById(R.id.fans);
        introText = (TextView) findViewById(R.id.tv_jianjie);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // Inflated with no parent: it becomes visible only when responseCallback adds it to
        // otherVideosLayout after a successful response.
        headerView = View.inflate(context, R.layout.head_video_final_header, null);
        bindHeaderViews(headerView);
        TextView tvTort = (TextView) headerView.findViewById(R.id.tv_tort);
        // The stored notice is shown only if it has non-space text; a notice of "  " is set, then
        // hidden by the trim check.
        if (!TextUtils.isEmpty(PreferenceHelper.ins().getStringShareData("copyright_notice", ""))) {
            tvTort.setText(PreferenceHelper.ins().getStringShareData("copyright_notice", ""));
            if (TextUtils.isEmpty(tvTort.getText().toString().trim()))
                tvTort.setVisibility(GONE);
        } else {
            tvTort.setVisibility(GONE);
        }
        // Must run after headerView is inflated, because showAd looks up its image and wrapper
        // inside it.
        showAd();

        moreLayout = view.findViewById(R.id.ll_more);
        // Falls back to 0 whenever newsId is null or not an integer.
        int newsId = 0;
        try {
            newsId = Integer.parseInt(this.newsId);
        } catch (Exception e) {

        }
        API_News.ins().getCorrelationParticulars(tag, newsId, responseCallback);
    }
    public void showAd(){
        RoundedImageView picView = (RoundedImageView) headerView.findViewById(R.id.iv_pic);
        // The image-ad path runs when the stored "ad_detail_count" is exactly 9 or the CSJ switch
        // check is false; it then resets the counter to 0 and hides the banner container.
        if(PreferenceHelper.ins().getIntShareData("ad_detail_count",0)==9||!ADUtils.checkCSJAdSwitch()) {
            View contentWrap = headerView.findViewById(R.id.contentWrap);
            ADUtils.getParticularsSelectAD(new ADUtils.GetParticularsADCallBack() {
                @Override
                public void getAD(final SelectADInfo.ADItem item) {
                    // The ad is as wide as the screen less 23 dp, at a 3.72:1 ratio; on a 1080 px
                    // screen, where 23 dp is 69 px, that is 1011 / 3.72, giving a height of 271.
                    float width = GameEnvironment.getScreenWidth() - DeviceUtil.dipToPixel(23.0F, context);
                    double heigth = width / 3.72;
                    ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                    layoutParams.height = (int) heigth;
                    picView.setLayoutParams(layoutParams);
                    contentWrap.setVisibility(VISIBLE);
                    BitmapLoader.ins().loadImage(context, item.getPic(), R.drawable.ic_def_game, picView);
                    picView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the ad link in the in-app web screen with a single-space
                            // title.
                            GeneralWebActivity.start(context, " ", item.getLink_url());
                        }
                    });
                }
            });
            PreferenceHelper.ins().storeIntShareData("ad_detail_count",0);
            PreferenceHelper.ins().commit();
            // In this path the ad shows inside the header's contentWrap once the callback delivers
            // an item, not in the banner container.
            bannerContainer.setVisibility(GONE);
        }else{
            bannerContainer.setVisibility(VISIBLE);
            ADUtils.setCSJVideoDetailAd(context,bannerContainer);
        }
    }

    /**
     * Reuses responseCallback, so the related list and header are rebuilt for the new id.
     */
    public void setNewDetail(int newsId) {
        API_News.ins().getCorrelationParticulars(tag, newsId, responseCallback);
    }

    /**
     * 添加推荐视频
     */
    private void addOtherVideo(final Context context, final int i, final VideoModel v) {
        // Each row is appended after the header, and its position i is passed along to the row.
        VideoFinalOtherView otherView = new VideoFinalOtherView(getContext());
        otherView.bindVideo(context, i, v, otherVideosLayout);
        otherVideosLayout.addView(otherView);
        otherView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Playback is paused and every player released before the detail screen opens for
                // the clicked video; context must be a BaseActivity for the cast.
                GSYVideoManager.onPause();
                GSYVideoManager.releaseAllVideos();
                SwitchDetailActivity.startTActivity((BaseActivity) context, v.getNews_id(), "1");
            }
        });
    }

    private void bindHeaderViews(View headerView) {
        // Looked up on headerView, not on this, because the header is not attached when these
        // lookups run.
        contentText = headerView.findViewById(com.cheng.channel.R.id.content);
        lookCountText = headerView.findViewById(R.id.look_count);
        videoLayout = headerView.findViewById(R.id.video_ll);
    }

    /**
     * 获取View 高度
     */
    public int getViewHeight() {
        // Counts only the related list and the more section; the banner and publisher block are
        // reported separately by getAdHeight and getPeopleHeight.
        return otherVideosLayout.getMeasuredHeight() + moreLayout.getMeasuredHeight();
    }

    public void bindData(Activity activity, VideoModel videoModel) {
        this.videoModel = videoModel;
        this.activity = activity;

        contentText.setText("" + videoModel.getTitle());
        // The read count is shown plus one; a read count of "41" is formatted from 42. It must be
        // a numeric string, or parseLong throws.
        lookCountText.setText(StringUtil.formatCount(Long.parseLong(videoModel.getRead_count()) + 1) + "次播放");

        // Only "0" gets the unfollowed style; any other value gets the followed style.
        if (videoModel.getIs_follow().equals("0")) {
            followButton.setBackgroundResource(R.drawable.a_rectangle_bg_red);
            followButton.setTextColor(getResources().getColor(R.color.white));
            followButton.setText("关注");
        } else {
            followButton.setBackgroundResource(R.drawable.a_rectangle_line_gray);
            followButton.setTextColor(getResources().getColor(R.color.c999999));
            followButton.setText("已关注");
        }
        if (UserManager.ins().isLogin()) {
            // The follow button is hidden when the signed-in user is the issuer, and nothing in
            // this view shows it again.
            if (videoModel.getIssuer().equals(UserManager.ins().getUid())) {
                followButton.setVisibility(View.GONE);
            }
        }
        // A null signature falls back to a placeholder line.
        if (videoModel.getSignature() != null) {
            introText.setText("" + videoModel.getSignature());
        } else {
            introText.setText("这个人很懒，什么都没写~");
        }
        BitmapLoader.ins().loadImage(activity, videoModel.getHeaderimage(), R.drawable.ic_def_avatar, avatarView.getIv_avatar());
        avatarView.setSmallAuthBadge(videoModel.getFirm_finish(), videoModel.getIdcard_finish());
        nameText.setText(videoModel.getNickname());
        // The fans count must also be a numeric string for parseLong.
        fansText.setText(StringUtil.formatCountPay(Long.parseLong(videoModel.getFans_count())) + "粉丝");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cheng.channel.R.id.icon:
                // Clicks before bindData do nothing, because activity and videoModel are still
                // null.
                if (activity != null && videoModel != null) {
                    PersonActionDetailActivity.start(activity, videoModel.getNickname(), videoModel.getIssuer());
                }
                break;
            case R.id.guanzhu:
                if (activity != null && videoModel != null) {
                    // Login is checked before connectivity, so a signed-out user goes to the login
                    // screen even when offline.
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    if (!NetUtils.isConnection(activity)) {
                        ToastUtil.showBottomToast("网络异常");
                        return;
                    }
                    // "1" cancels the follow and "0" adds it; any other value sends no request.
                    if (videoModel.getIs_follow().equals("1")) {
                        API_User.ins().canaelAttentionList("http", videoModel.getIssuer(), new JsonResponseCallback() {

                            @Override
                            public boolean onJsonResponse(JSONObject json, int tId, String errMsg, int token, boolean cache) {
                                // On success the state flips to "0", the fans count drops by one
                                // (a stored "120" shows and stores 119), and the issuer id is
                                // parsed as an int for the event.
                                if (tId == 200) {
                                    GameVideoApplication.addFollowCount(videoModel.getIssuer());
                                    videoModel.setIs_follow("0");
                                    followButton.setBackgroundResource(R.drawable.a_rectangle_bgred);
                                    followButton.setTextColor(getResources().getColor(R.color.white));
                                    followButton.setText("关注");
                                    EventManager.ins().sendEvent(36887, 0, 0, null);
                                    fansText.setText(StringUtil.formatCountPay(Long.parseLong(videoModel.getFans_count()) - 1) + "粉丝");
                                    videoModel.setFans_count(String.valueOf(Long.parseLong(videoModel.getFans_count()) - 1));
                                    EventManager.ins().sendEvent(12338, Integer.parseInt(videoModel.getIssuer()), 0, videoModel.getIs_follow());
                                } else {
                                    // On failure only the server message is shown; follow state
                                    // and count stay unchanged.
                                    ToastUtil.showToast(errMsg);
                                }
                                return false;
                            }
                        });
                    } else if (videoModel.getIs_follow().equals("0")) {
                        API_User.ins().addsAttentionList("http", videoModel.getIssuer(), new JsonResponseCallback() {

                            @Override
                            public boolean onJsonResponse(JSONObject json, int tId, String errMsg, int token, boolean cache) {
                                // Mirror of the cancel branch: the state becomes "1" and the fans
                                // count rises by one, from "120" to 121.
                                if (tId == 200) {
                                    GameVideoApplication.addFollowCount(videoModel.getIssuer());
                                    videoModel.setIs_follow("1");
                                    followButton.setBackgroundResource(R.drawable.a_rectangle_bggray_wirte);
                                    followButton.setTextColor(getResources().getColor(R.color.c999999));
                                    followButton.setText("已关注");
                                    EventManager.ins().sendEvent(36887, 0, 0, null);
                                    fansText.setText(StringUtil.formatCountPay(Long.parseLong(videoModel.getFans_count()) + 1) + "粉丝");
                                    videoModel.setFans_count(String.valueOf(Long.parseLong(videoModel.getFans_count()) + 1));
                                    EventManager.ins().sendEvent(12338, Integer.parseInt(videoModel.getIssuer()), 0, videoModel.getIs_follow());
                                } else {
                                    ToastUtil.showToast(errMsg);
                                }
                                return false;
                            }
                        });
                    }

                }
                break;

        }
    }

    public int getAdHeight() {
        // getHeight is the laid-out height, so this returns 0 before the first layout pass.
        return bannerContainer.getHeight();
    }

    public int getPeopleHeight() {
        return peopleLayout.getHeight();
    }

    /**
     * Implemented by the owner to react when the header's list height changes after a response.
     */
    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
