/*
 * Runs the match video detail screen: a 16:9 player on top and a scrolling list whose header shows
 * video info, with comments below it and a bar for liking, collecting and commenting. initView
 * reads the launch extras, wires the views, and then fires two independent requests.
 * commentCallback fills the shared mData list page by page and drives the load-more footer.
 * callback stores videoModel and configures the player and the bar icons. Every click handler that
 * touches videoModel does nothing until the detail response has arrived. onNewIntent reuses the
 * same instance for another vid: it clears the comment state and repeats both requests.
 */
package com.aldano.game.future.match.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.video.adapter.CommentAdapter;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.MathVideoModel;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.input.DanmuInputWindow;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.future.video.view.OffsetLinearLayoutManager;
import com.aldano.game.future.video.view.VideoMathHeadView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情播放页
 */
public class SwitchMatchActivity extends BaseActivity implements LoadMoreHandler {
    /**
     * Passed as the tag argument to the comment-list, detail, collect and comment-posting
     * requests.
     */
    String TAG = "SwitchDetailActivity";
    TextView img_zan;
    TextView comment_count;
    RelativeLayout img_comment;
    ImageView img_collect;
    ImageView img_share;
    public static final String URL = "url";
    private static final String OPTION_VIEW = "view";
    private SampleCoverVideo detailPlayer;
    private View footView;
    private String vid;
    private MathVideoModel videoModel;
    private RelativeLayout rl_input_touch;
    /**
     * Current comment page number, starting at 1. onLoadMore increments it, commentCallback steps
     * it back when a later page fails or is empty, and initView and onNewIntent reset it to 1.
     */
    public int comment = 1;
    private View my_title_bar;
    private VideoMathHeadView headView;
    private CommentAdapter adapter;
    private DanmuInputWindow inputPop;
    /**
     * When true, the header height callback scrolls the list past the header, so the comments show
     * first.
     */
    boolean isComment;
    /**
     * Defaults to true when the extra is absent. When false and the device is not on mobile data,
     * initView starts playback after 20 ms.
     */
    boolean isPlay;
    /**
     * The same list object is given to every CommentAdapter built here. It is only cleared and
     * refilled, never reassigned, so changing it and then calling notifyDataSetChanged updates the
     * list.
     */
    private ArrayList<CommentNewBean> mData = new ArrayList<>();
    OffsetLinearLayoutManager linearLayoutManager;
    /**
     * Non-empty makes the detail callback start playback right after setup, and makes initData
     * skip its placeholder setup and cached-video restore.
     */
    String isNextUi;
    private RelativeLayout video_rel;
    private ImageView iv_loading;
    private AnimationDrawable loading_anim;

    /**
     * Shows the loading overlay and starts its frame animation; initView and onNewIntent call it
     * before their requests go out.
     */
    private void startAnimation() {
        if (loading_anim != null) {
            loading_anim.start();
        }
        if (video_rel != null) {
            video_rel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay 1000 ms after a comment response, using a Handler bound to the calling
     * thread's looper. The null checks cover a call that arrives before initView has found the
     * views.
     */
    private void stopAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading_anim != null)
                    loading_anim.stop();
                if (video_rel != null) {
                    video_rel.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }



    private ImageView ic_back;

    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView recycler;

    /**
     * Message 1 reattaches the player's render texture; initData posts it with a 200 ms delay only
     * below API 24.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                detailPlayer.reattachTexture();
            }
        }
    };

    /**
     * The page counter moves up before the check, so with an empty list it advances even though no
     * request is sent. When a sent page comes back failed or empty, commentCallback decrements it
     * again.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        comment += 1;
        if (mData != null && mData.size() > 0) {
            API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so this variant can be started from a non-Activity context.
     */
    public static void startTActivity(Context context, String vid, String isNextUi) {
        Intent intent = new Intent(context, SwitchMatchActivity.class);
        intent.putExtra("", vid);
        intent.putExtra("", isNextUi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Leaves out isComment, which initView then reads as false.
     */
    public static void startTActivity(Context context, String vid, boolean isPlay) {
        Intent intent = new Intent(context, SwitchMatchActivity.class);
        intent.putExtra("isPlay", isPlay);
        intent.putExtra("", vid);
        context.startActivity(intent);

    }

    /**
     * The only variant that sets isComment; isPlay is passed through unchanged.
     */
    public static void startTActivity(Context context, String vid, boolean isComment, boolean isPlay) {
        Intent intent = new Intent(context, SwitchMatchActivity.class);
        intent.putExtra("isComment", isComment);
        intent.putExtra("", vid);
        intent.putExtra("isPlay", isPlay);
        context.startActivity(intent);

    }


    /**
     * Reloads the screen for a new vid without recreating it. vid must be a decimal integer
     * string, because headView.setNewDetail parses it and Integer.parseInt throws on anything
     * else.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startAnimation();
        // Raises the persisted "ad_detail_count" value by one (read with default 0) and commits
        // it. initView does the same, so each open and each new intent counts once.
        PreferenceHelper.ins().storeIntShareData("ad_detail_count",PreferenceHelper.ins().getIntShareData("ad_detail_count",0)+1);
        PreferenceHelper.ins().commit();
        vid = intent.getStringExtra("");
        isNextUi = intent.getStringExtra("");
        isComment = intent.getBooleanExtra("isComment", false);
        isPlay = intent.getBooleanExtra("isPlay", true);
        // The list is cleared before the first page is requested because commentCallback only
        // appends; otherwise comments from the previous video would stay at the top.
        mData.clear();
        comment = 1;
        API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
        API_Video.ins().getMathVideoDetail(TAG, vid, callback);
        adapter.setAllowReply(true);
        // Tells the header about the new id and refreshes its ad, since the header view is reused
        // rather than rebuilt.
        headView.setNewDetail(Integer.parseInt(vid));
        headView.refreshAd();

    }


    @Override
    public void initView() {
        PreferenceHelper.ins().storeIntShareData("ad_detail_count",PreferenceHelper.ins().getIntShareData("ad_detail_count",0)+1);
        PreferenceHelper.ins().commit();
        vid = getIntent().getStringExtra("");
        isComment = getIntent().getBooleanExtra("isComment", false);
        isPlay = getIntent().getBooleanExtra("isPlay", true);
        // A missing or empty extra both leave isNextUi as "", which the later TextUtils.isEmpty
        // checks treat the same way.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(""))) {
            isNextUi = getIntent().getStringExtra("");
        } else {
            isNextUi = "";
        }

        GameEnvironment.setWhiteStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(SwitchMatchActivity.this, false);
        my_title_bar = findViewById(R.id.my_title_bar);
        // Sizes the title bar spacer to the status bar height, so content starts below the white
        // status bar.
        my_title_bar.getLayoutParams().height = GameEnvironment.getStatusBarHeight(this);


        ic_back = findViewById(R.id.ic_back);
        ic_back.setVisibility(View.VISIBLE);

        video_rel = findViewById(R.id.video_rel);
        iv_loading = findViewById(R.id.iv_loading);

        detailPlayer = (SampleCoverVideo) findViewById(R.id.detail_player);
        // Gives the player a 16:9 height from the screen width using integer division; for a 1080
        // px width this is 1080 * 9 / 16 = 607.
        detailPlayer.getLayoutParams().height = GameEnvironment.getScreenWidth() * 9 / 16;
        detailPlayer.setNewsId(vid);
        findViewById(R.id.rl_name).setVisibility(View.GONE);

        load_more = findViewById(R.id.load_more);
        rl_input_touch = findViewById(R.id.rl_input_touch);
        img_share = findViewById(R.id.img_share);
        img_zan = findViewById(R.id.img_zan);
        img_collect = findViewById(R.id.img_collect);
        img_comment = findViewById(R.id.img_comment);
        comment_count = findViewById(R.id.comment_count);

        ic_back.setOnClickListener(this);
        rl_input_touch.setOnClickListener(this);
        img_share.setOnClickListener(this);
        findViewById(R.id.rl_img_collect).setOnClickListener(this);
        findViewById(R.id.rl_img_zan).setOnClickListener(this);

        img_zan.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        img_comment.setOnClickListener(this);


        load_more.useDefaultFooter(0);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        detailPlayer.setVideoType("VIDEO_COMPETITION");

        // Requires the loading image's background to be an animation drawable; any other drawable
        // makes this cast throw ClassCastException.
        loading_anim = (AnimationDrawable) iv_loading.getBackground();
        startAnimation();

        // Autostart happens only when isPlay is false and NetUtils.isMobile reports false. The 20
        // ms delay lets the player finish its setup first.
        if (!isPlay) {
            if (!NetUtils.isMobile(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detailPlayer.startPlayLogic();
                    }
                }, 20);
            }
        }

        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				//先返回正常状态
                if (GSYVideoManager.backFromWindowFull(SwitchMatchActivity.this)) {
                    return;
                }
                finish();
            }
        });
        // Footer shown while there are no comments; commentCallback removes it when comments
        // arrive and adds it back in its empty branch.
        footView = View.inflate(this, R.layout.cell_comment_foot, null);
        recycler = (WrapRecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new OffsetLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // The header reports its height once laid out. After 50 ms the list scrolls down by
        // exactly that height when isComment is set, so the first comment sits at the top.
        headView = new VideoMathHeadView(this, vid, new VideoMathHeadView.HeightCallback() {
            @Override
            public void onHeightReady(final int height) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isComment) {
                            recycler.scrollBy(0, height);
                        }
                    }
                }, 50);
            }
        });

        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recycler.addHeaderView(headView);
        headView.findViewById(R.id.rl_title).setVisibility(View.GONE);
        recycler.addFootView(footView);
        // The adapter wraps mData, so later appends only need notifyDataSetChanged.
        adapter = new CommentAdapter(this, mData, findViewById(R.id.viewmark), vid, true);
        recycler.setAdapter(adapter);

        // The comment and detail requests run in parallel and can return in either order. Only the
        // click handlers depend on the detail response having landed.
        comment = 1;
        API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
        API_Video.ins().getMathVideoDetail(TAG, vid, callback);
        // This registration must be paired with the removeListener call in onDestroy, otherwise
        // the listener would outlive the screen.
        EventManager.ins().registListener(12294, eventListener);
        setSwipeBackEnable(false);
    }


    @Override
    public void initData() {
        detailPlayer.getBackButton().setVisibility(View.GONE);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recycler.canScrollVertically(1);
            }
        });
        // Without isNextUi, the player first gets an empty setup and the video cached by
        // VideoPlayerHelper, which keeps playback going until the detail response supplies the
        // real URL.
        if (TextUtils.isEmpty(isNextUi)) {
            VideoPlayerHelper.setupPlayer(detailPlayer, "", true, "", "");
            VideoPlayerHelper.restoreCachedVideo(detailPlayer);
        }
        // Player touch gestures follow the "video_switch" preference, default true.
        detailPlayer.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
        detailPlayer.reattachTexture();
        ViewCompat.setTransitionName(detailPlayer, OPTION_VIEW);

        // Below API 24 the texture is reattached a second time, 200 ms later, through the message
        // handler.
        if (Build.VERSION.SDK_INT < 24) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }


    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full-screen mode first and consumes the key; only a second press reaches the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (GSYVideoManager.backFromWindowFull(this)) {
				return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses only when the player is in a playing state, then sends event 65559 carrying the
        // player after the base pause.
        if (detailPlayer.isInPlayingState()) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        EventManager.ins().sendEvent(65559, 0, 0, detailPlayer);
    }

    @Override
    protected void onResume() {
        //恢复播放
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    /**
     * Restores the video manager's previously saved listener as the active one and clears the
     * saved slot. It then pauses and releases all videos, unregisters the event listener and drops
     * the cached video that initData restores.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameEnvironment.needUpdate = false;
        detailPlayer.getGSYVideoManager().setListener(detailPlayer.getGSYVideoManager().lastListener());
        detailPlayer.getGSYVideoManager().setLastListener(null);
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
        EventManager.ins().removeListener(12294, eventListener);
        VideoPlayerHelper.clearCachedVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.rl_input_touch:
                // videoModel stays null until the detail response arrives, so taps on this row
                // before then are ignored.
                if (videoModel == null) {
                    return;
                }
                // Comments can be posted only when is_ban_comment is exactly "0"; any other value,
                // including null, shows the disabled message.
                if (TextUtils.equals(videoModel.getIs_ban_comment(), "0")) {
                    issureComment();
                } else {
                    ToastUtil.showToast("当前视频没有开启评论");
                }

                break;
            case R.id.img_share:
                ToastUtil.showCenterToast("本视频无法分享");
                break;
			case R.id.rl_img_zan:
            // Order of checks: login first (opens LoginActivity), then connectivity, then a loaded
            // model. is_hitlike "0" means not liked, so addGood is called; any other value calls
            // likecancel. On errno 200 the flag flips and the icon is chosen again from the new
            // value.
            case R.id.img_zan:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getString(R.string.net_error));
                    return;
                }
                if (videoModel == null) {
                    return;
                }
                if (videoModel.getIs_hitlike().equals("0")) {
                    //点赞
                    API_User.ins().addGood("http", vid,
                            new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
                                    if (errno == 200) {
                                        videoModel.setIs_hitlike("1");
                                        img_zan.setBackgroundResource(videoModel.getIs_hitlike().equals("0") ? R.drawable.ic_video_detail_zan : R.drawable.ic_video_detail_zan_normal);
                                        ToastUtil.showToast("");
                                    } else {
                                        ToastUtil.showToast(errmsg);
                                    }
                                    return false;
                                }
                            });
                } else {
                    //取消点赞
                    API_User.ins().likecancel("http", vid,
                            new JsonResponseCallback() {
                                @Override
                                public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
                                    if (errno == 200) {
                                        videoModel.setIs_hitlike("0");
                                        img_zan.setBackgroundResource(videoModel.getIs_hitlike().equals("0") ? R.drawable.ic_video_detail_zan : R.drawable.ic_video_detail_zan_normal);
                                        ToastUtil.showToast("");
                                    } else {
                                        ToastUtil.showToast(errmsg);
                                    }
                                    return false;
                                }
                            });
                }

                break;
			case R.id.rl_img_collect:
            // collectState is 0 when not collected and 1 otherwise, and it is sent as the action
            // to addCollect. It is final so the callback can read which way the request went and
            // flip is_collect to the opposite value on success.
            case R.id.img_collect:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!NetUtils.isConnection(this)) {
                    ToastUtil.showBottomToast(getString(R.string.net_error));
                    return;
                }
                if (videoModel == null) {
                    return;
                }

                final int collectState = videoModel.getIs_collect().equals("0") ? 0 : 1;

                API_User.ins().addCollect(TAG, vid, collectState,
                        new StringResponseCallback() {
                            @Override
                            public boolean onStringResponse(String response, int errno, String errmsg, int id, boolean isCache) {
                                if (errno == 200) {
                                    if (collectState == 0) {
                                        videoModel.setIs_collect("1");
                                        ToastUtil.showToast("");
                                    } else {
                                        videoModel.setIs_collect("0");
                                        ToastUtil.showToast("取消收藏成功");
                                    }
                                    img_collect.setBackgroundResource(videoModel.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect : R.drawable.ic_video_detail_collect_normal);
                                } else {
                                    ToastUtil.showToast(errmsg);
                                }
                                return false;
                            }
                        });
                break;
			case R.id.img_comment:
                // If the header is still the first visible item, the list scrolls by the part of
                // the header still on screen. For example, with header height 800 and scroll
                // offset 300 it scrolls by 500. If that remainder is 0, or the header is already
                // off screen, it jumps back to position 0.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {

                    if (headView.getViewHeight() - linearLayoutManager.getScrollOffset() == 0) {
                        recycler.scrollToPosition(0);
                    } else {
                        recycler.scrollBy(0, headView.getViewHeight() - linearLayoutManager.getScrollOffset());
                    }
                } else {
                    recycler.scrollToPosition(0);
                }

                break;
        }
    }

    /**
     * Login is required before the input window opens. The window is created once and reused, and
     * the send listener is replaced on every call.
     */
    private void issureComment() {
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(this);
            return;
        }
        if (inputPop == null) {
            inputPop = new DanmuInputWindow(this);
        }
        inputPop.setOnSendListener(new DanmuInputWindow.OnSendListener() {
            @Override
            public void onSend(final String content) {
                // Connectivity and non-empty content are checked on each send, before any request
                // goes out.
                if (!NetUtils.isConnection(SwitchMatchActivity.this)) {
                    ToastUtil.showBottomToast(getResources().getString(R.string.net_error));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showBottomToast("");
                    return;
                }
                API_User.ins().issueComment(TAG, String.valueOf(vid), content, "", new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
                        // The window closes on every response, success or failure.
                        inputPop.dismiss();
                        if (errno == 200) {
                            //发送发表评论EVENT
                            EventManager.ins().sendEvent(21795, 0, 0, null);
                            try {
                                // Builds the new comment locally from the response's comment_id
                                // and the current user's profile instead of reloading the page.
                                // The time is stored as whole seconds.
                                CommentNewBean commentNewBean = new CommentNewBean();
                                commentNewBean.setComment_id(response.getString("comment_id"));
                                commentNewBean.setHeaderimage_bz(UserManager.ins().getHeaderimage());
                                commentNewBean.setNickname(UserManager.ins().getNickname());
                                commentNewBean.setContent(content);
                                commentNewBean.setComment_count(0);
                                commentNewBean.setComment_time("" + System.currentTimeMillis() / 1000);
                                commentNewBean.setFirm_finish(UserManager.ins().getFirm_finish());
                                commentNewBean.setIdcard_finish(UserManager.ins().getIdcard_finish());
                                mData.add(0, commentNewBean);
                                comment_count.setVisibility(View.VISIBLE);
                                // The count is kept as a string, so it is parsed, incremented and
                                // stored back; "12" becomes "13". A non-numeric value makes
                                // parseInt throw.
                                videoModel.setComment_count(Integer.parseInt(videoModel.getComment_count()) + 1 + "");
                                comment_count.setText(videoModel.getComment_count());
                                EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()), 0, videoModel.getComment_count());
                                recycler.removeFootView();
                                // With this comment as the only item, the load-more state is
                                // finished with (false, false).
                                if (mData.size() == 1) {
                                    load_more.loadMoreFinish(false, false);
                                }
                                String note = response.optString("note");
                                if (TextUtils.isEmpty(note)) {
                                    ToastUtil.showToast("");
                                } else {
                                    ToastUtil.showCenterToast("" + note);
                                }

                                adapter.notifyDataSetChanged();
                                // Brings the new comment into view. If the header is visible, the
                                // list scrolls by the header's remaining height; otherwise it
                                // jumps to position 1 and, 10 ms later, scrolls back up by 30 dp.
                                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                                    recycler.scrollBy(0, headView.getViewHeight() - linearLayoutManager.getScrollOffset());
                                } else {
                                    recycler.scrollToPosition(1);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recycler.scrollBy(0, -PhoneUtil.dip2px(SwitchMatchActivity.this,30));
                                        }
                                    }, 10);

                                }

                                EventManager.ins().sendEvent(65559, 0, 0, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (!TextUtils.isEmpty(errmsg)) {
                                ToastUtil.showToast(errmsg);
                            } else {
                                ToastUtil.showToast("");
                            }
                        }

                        return false;
                    }
                });

            }
        });
        inputPop.show(getWindow().getDecorView());
    }

    /**
     * The outer test passes when the response is usable (non-empty, at least four characters,
     * errno 200) or when comments are already loaded. A failed or empty first page therefore goes
     * to the else branch.
     */
    StringResponseCallback commentCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int id, boolean isCache) {
            if ((!TextUtils.isEmpty(response) && response.length() >= 4 && errno == 200) || mData.size() > 0) {
                // Reached only when the list already has items and this page is unusable. The page
                // counter is stepped back so the next onLoadMore asks for the same page again.
                if (TextUtils.isEmpty(response) || response.length() < 4 || errno != 200) {
                    comment--;
                    load_more.loadMoreFinish(false, errno != 200);
                    stopAnimation();
                    return false;
                }

                recycler.removeFootView();
                // Parsed comments are appended, then duplicates are removed with
                // Utils.removeDuplicateUser. The result is copied back into mData in place, so the
                // adapter keeps its reference.
                ArrayList<CommentNewBean> arrayList = GsonUtils.jsonToList(response, CommentNewBean.class);
                if (adapter == null) {
                    mData.addAll(arrayList);
                    adapter = new CommentAdapter(SwitchMatchActivity.this, mData, findViewById(R.id.viewmark), vid, true);
                    recycler.setAdapter(adapter);
                } else {
                    mData.addAll(arrayList);
                    ArrayList<CommentNewBean> list = Utils.removeDuplicateUser(mData);
                    mData.clear();
                    mData.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // A page of at least 20 items calls loadMoreFinish(true, true); a shorter page
                // calls loadMoreFinish(false, false).
                if (arrayList.size() >= 20) {
                    load_more.loadMoreFinish(true, true);
                } else {
                    load_more.loadMoreFinish(false, false);

                }
            } else {
                // No usable data and no loaded comments: the empty-comment footer goes back, and a
                // new adapter is attached over the still-empty list.
                recycler.addFootView(footView);
                adapter = new CommentAdapter(SwitchMatchActivity.this, mData, findViewById(R.id.viewmark), vid, true);
                recycler.setAdapter(adapter);
                load_more.loadMoreFinish(true, false);
            }
            // Every path through this callback ends the loading animation.
            stopAnimation();
            return false;
        }
    };
    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int id, boolean isCache) {
            // The response is ignored unless errno is 200 and a body is present. A body that fails
            // to parse leaves videoModel null, so the click handlers keep doing nothing.
            if (errno == 200 && response != null) {
                DLOG.e(response.toString());
                videoModel = GsonUtils.json2Bean(response.toString(), MathVideoModel.class);
                if (videoModel != null) {
                    if (!TextUtils.isEmpty(videoModel.getHar_pic())) {
                        detailPlayer.setVideoCover(videoModel.getHar_pic());
                    }
                    img_zan.setBackgroundResource(videoModel.getIs_hitlike().equals("0") ? R.drawable.ic_video_detail_zan : R.drawable.ic_video_detail_zan_normal);
                    img_collect.setBackgroundResource(videoModel.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect : R.drawable.ic_video_detail_collect_normal);
                    // The badge shows only when the count is above zero. The count string must be
                    // numeric, or parseInt throws.
                    if (Integer.parseInt(videoModel.getComment_count()) > 0) {
                        comment_count.setText(videoModel.getComment_count() + "");
                        comment_count.setVisibility(View.VISIBLE);
                    } else {
                        comment_count.setVisibility(View.INVISIBLE);
                    }
                    headView.setVideoInfo(videoModel);

                    // Both branches set the real play URL, title and quality. With isNextUi set,
                    // playback also starts 20 ms later.
                    if (!TextUtils.isEmpty(isNextUi)) {
                        VideoPlayerHelper.setupPlayer(detailPlayer, videoModel.getPlay_url(), true, videoModel.getTitle(), videoModel.getQuality());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailPlayer.startPlayLogic();
                            }
                        }, 20);

                    } else {
                        VideoPlayerHelper.setupPlayer(detailPlayer, videoModel.getPlay_url(), true, videoModel.getTitle(), videoModel.getQuality());

                    }

                    // Copies the match fields into a plain VideoModel for the player: the channel
                    // name becomes the nickname, and the cover is the single picture.
                    VideoModel model = new VideoModel();
                    model.setNews_id(videoModel.getNews_id());
                    model.setTitle(videoModel.getTitle());
                    model.setHar_pic(videoModel.getHar_pic());
                    model.setNickname(videoModel.getChannel_name());
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(videoModel.getHar_pic());
                    model.setPic(strings);


                    detailPlayer.setVideoModel(model);

                    // On mobile data, with the "wifi_is_remind" preference at its default true,
                    // the player shows the video size text.
                    if (NetUtils.isMobile(SwitchMatchActivity.this)) {
                        //打开流量提示
                        if(PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true)) {
                            detailPlayer.updateSizeText();
                        }
                    }
                }
            }
            return false;
        }
    };


    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventId, int fromId, int tag, Object data) {
            switch (eventId) {
                // Event 12294 carries a position in mData as the tag and the new sub-comment data
                // as the payload; any other event is ignored.
                case 12294:
                    upDateConmentItem(tag, data);
                    break;
            }
        }
    };

    /**
     * tag is used as an index into both mData and the adapter's list, so a position outside either
     * list throws. Both branches set the sub-comment on each list, refresh, and send event 12337
     * with the news id and the comment count. They differ only in the count they write back to the
     * adapter item.
     */
    private void upDateConmentItem(int tag, Object data) {
        if (mData.get(tag).getComment_count() == 1) {
            mData.get(tag).setSub_comment(data);
            adapter.getDataList().get(tag).setSub_comment(data);
            adapter.getDataList().get(tag).setComment_count(1);
            adapter.notifyDataSetChanged();
            EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()), Integer.parseInt(videoModel.getComment_count()), Integer.parseInt(videoModel.getComment_count()));
        } else {
            mData.get(tag).setSub_comment(data);
            adapter.getDataList().get(tag).setSub_comment(data);
            adapter.getDataList().get(tag).setComment_count(adapter.getDataList().get(tag).getComment_count());
            adapter.notifyDataSetChanged();
            EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()), Integer.parseInt(videoModel.getComment_count()), Integer.parseInt(videoModel.getComment_count()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so that results from its share screens reach its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_activity_detail_player;
    }

    /**
     * Receives a header scroll offset through its one method.
     */
    public interface HeadOffsetListener {
        void onHeadOffset(int offset);
    }
}
