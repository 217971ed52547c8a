/*
 * Shows one video's detail screen: it fetches the video's metadata, a paged comment list and a
 * list of related videos, then fills the header, like, collect and comment-count controls and the
 * comment list, and passes the play URL to the SampleCoverVideo player through VideoPlayerHelper.
 * initView reads the launch extras, finds and wires the views and sends the three requests;
 * initData then configures the player. The network callbacks write shared state (videoModel,
 * mData, mHeadData) that the click handlers and the auto-next logic read later, so most actions
 * need the detail response to have arrived first. A broadcast on the TAG action starts a
 * three-second countdown that relaunches this activity with the next related video, which can
 * arrive through onNewIntent and restart comment paging. onDestroy releases the player, the event
 * listener, the receiver and the timer.
 */
package com.aldano.game.future.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.adapter.CommentAdapter;
import com.aldano.game.future.video.helper.VideoPlayerHelper;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.input.DanmuInputWindow;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.future.video.view.OffsetLinearLayoutManager;
import com.aldano.game.future.video.view.VideoFinalHeadView;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.CountDownTimerCopyFromAPI26;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.StringUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.doubleUseUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个获取视频播放地址的activity 但是他的播放逻辑和播放器实现都在{@link SampleCoverVideo}
 * 这里只负责获取连接和社交分享的一些逻辑实现
 */
public class SwitchDetailActivity extends BaseActivity implements LoadMoreHandler {

    /**
     * Serves as the request tag for every API call, as the player's broadcast tag, and as the only
     * action the NextVideoReceiver is registered for.
     */
    String TAG = "SwitchDetailActivity";
    private SampleCoverVideo detailPlayer;
    private static final String OPTION_VIEW = "view";
    public static final String URL = "url";
    private RelativeLayout rl_input_touch;
    ImageView img_share;
    TextView img_zan;
    ImageView img_collect;
    RelativeLayout img_comment;
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView recycler;
    private View my_title_bar;
    private ImageView ic_back;
    TextView comment_count;
    private VideoModel videoModel;
    private String vid;
    private DanmuInputWindow inputPop;
    private CommentAdapter adapter;
    /**
     * One-based page number of the comment list: reset to 1 in initView and onNewIntent, and
     * raised by one in onLoadMore before the next page is requested.
     */
    public int comment = 1;
    /**
     * Backing list handed to each CommentAdapter built here; code changes it in place and then
     * calls notifyDataSetChanged rather than replacing the list object.
     */
    private ArrayList<CommentNewBean> mData = new ArrayList<CommentNewBean>();
    private View footView;
    boolean isComment;
    boolean isPlay;
    /**
     * Non-empty when the screen was opened by the auto-next path; then the detail callback starts
     * playback itself and initData skips restoring the cached video.
     */
    String isNextUi;
    int distance = 0;
    private RoundedAuthImageView icon;
    private TextView name;
    private TextView fans;
    TextView guanzhu;
    ImageView lines;
    int barStatusBarHeight = 25;
    OffsetLinearLayoutManager linearLayoutManager;
    private VideoFinalHeadView headView;
    int titleHeight = 0;
    private TextView tv_title;
    private TextView tv_renqi;
    private TextView tv_time;
    private TextView tv_biaoqian;
    private RelativeLayout video_rel;
    private ImageView iv_loading;
    private AnimationDrawable loading_anim;

    /**
     * Height for a 16:9 frame from the screen width, using integer division: a 1080 px wide screen
     * gives 1080 * 9 / 16 = 607.
     */
    int hgt = GameEnvironment.getScreenWidth() * 9 / 16;

    /**
     * Message 1 reattaches the player's texture; initData posts it 200 ms later on SDK levels
     * below 24, after its own immediate reattach.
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
     * Shows the loading overlay and starts its frame animation; both fields are null-checked
     * because the overlay is looked up inside initView.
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
     * Hides the overlay one second after being called, on a Handler bound to the calling thread's
     * looper; both branches of commentCallback call it, so the overlay follows the comment
     * response, not the detail response.
     */
    private void stopAnimation() {
        //停止动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading_anim != null) {
                    loading_anim.stop();
                }
                if (video_rel != null) {
                    video_rel.setVisibility(View.GONE);
                }
            }
        }, 1000);

    }

    StringResponseCallback commentCallback = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String json, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
            // && binds tighter than ||, so this branch runs for a status-200 body of at least four
            // characters, or whenever comments are already loaded; an empty JSON array "[]" has
            // two characters and, with no comments yet, falls to the else branch.
            if ((!TextUtils.isEmpty(json) && json.length() >= 4 && statusCode == 200 || mData.size() > 0)) {
                recycler.removeFootView();
                ArrayList<CommentNewBean> jsonList = GsonUtils.jsonToList(json, CommentNewBean.class);

                // Only reached if no adapter exists yet; initView always creates one, so appends
                // normally go through the else branch.
                if (adapter == null) {
                    mData.addAll(jsonList);
                    adapter = new CommentAdapter(SwitchDetailActivity.this, mData, findViewById(R.id.main_layout), vid, true);
                    recycler.setAdapter(adapter);
                } else {
                    mData.addAll(jsonList);
                    // After appending the new page, mData is rebuilt from whatever
                    // Utils.removeDuplicateUser returns, so the list can shrink when a page
                    // overlaps earlier data.
                    ArrayList<CommentNewBean> arrayList = Utils.removeDuplicateUser(mData);
                    mData.clear();
                    mData.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                }

                // A full page of 20 tells the load-more container more may follow; a shorter page
                // ends paging, e.g. 13 comments on page 3 means no page 4 is requested
                // automatically.
                if (jsonList.size() >= 20) {
                    load_more.loadMoreFinish(true, true);
                } else {
                    load_more.loadMoreFinish(false, false);
                }
                stopAnimation();
            } else {
                // With no usable data the footer view is shown and a fresh adapter is bound to the
                // same, possibly empty, mData.
                recycler.addFootView(footView);

                adapter = new CommentAdapter(SwitchDetailActivity.this, mData, findViewById(R.id.main_layout), vid, true);
                recycler.setAdapter(adapter);

                load_more.loadMoreFinish(true, false);
                stopAnimation();
            }
            return false;
        }
    };

    /**
     * Runs when the container's auto load-more fires; the page counter rises even when no request
     * is sent, and a request goes out only when at least one comment is loaded, e.g. after 20
     * comments on page 1 it asks for page 2.
     */
    @Override
    public void onLoadMore(LoadMoreContainer container) {
        comment++;
        if (mData != null) {
            if (mData.size() > 0) {
                API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
            }
        }
    }

    /**
     * Parses the detail JSON into videoModel and fills every header field from it; this is the
     * only place videoModel is set, and the like, collect, share and comment actions read it
     * afterwards.
     */
    JsonResponseCallback callback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject json, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
            if (statusCode == 200) {
                if (json != null) {
                    DLOG.e(json.toString());
                    videoModel = GsonUtils.json2Bean(json.toString(), VideoModel.class);
                    if (videoModel != null) {
                        if (videoModel.getTitle() != null) {
                            tv_title.setText("" + videoModel.getTitle());
                        }
                        if (videoModel.getRead_count() != null) {
                            tv_renqi.setText(videoModel.getRead_count() + "");
                        }
                        if (videoModel.getRelease_time() != null) {
                            tv_time.setText("" + GameEnvironment.formatDateTime(videoModel.getRelease_time()));
                        }
                        if (videoModel.getTags() != null) {
                            // Splits the comma-separated tags; only the first tag is shown, and
                            // tapping it opens the search screen with mode 2 for that tag,
                            // re-checking the same captured list.
                            final List tags = StringUtil.parseStringToList(videoModel.getTags(), ",");

                            if (tags != null && tags.get(0) != null) {
                                tv_biaoqian.setText("" + tags.get(0));
                            } else {
                                tv_biaoqian.setVisibility(View.GONE);
                            }
                            tv_biaoqian.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tags != null && tags.get(0) != null) {
                                        SearchVideoActivity.start(SwitchDetailActivity.this, 2, "" + tags.get(0));
                                    }
                                }
                            });

                        } else {
                            tv_biaoqian.setVisibility(View.GONE);
                        }

                        if (videoModel.getPic() != null && videoModel.getPic().size() != 0) {
                            detailPlayer.setVideoCover(videoModel.getPic().get(0));
                        }
                        // is_hitlike "1" means the user already liked the video and gets the red
                        // icon; any other value gets the neutral one. Bounds must be set because
                        // setCompoundDrawables draws with the drawable's current bounds.
                        if ("1".equals(videoModel.getIs_hitlike())) {
                            Drawable drawable_two = getResources().getDrawable(R.drawable.follow_zan_red);
                            drawable_two.setBounds(0, 0, drawable_two.getMinimumWidth(), drawable_two.getMinimumHeight());
                            img_zan.setCompoundDrawables(drawable_two, null, null, null);
                        } else {
                            Drawable drawable_two = getResources().getDrawable(R.drawable.follow_dianzan2);
                            drawable_two.setBounds(0, 0, drawable_two.getMinimumWidth(), drawable_two.getMinimumHeight());
                            img_zan.setCompoundDrawables(drawable_two, null, null, null);
                        }

                        // is_collect "0" picks ic_video_detail_collect, anything else the normal
                        // icon; the collect click handler later applies the same rule after
                        // toggling.
                        img_collect.setBackgroundResource(videoModel.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect : R.drawable.ic_video_detail_collect_normal);
                        // comment_count must be a decimal integer string; a count of 0 hides the
                        // badge but keeps its layout space (INVISIBLE, not GONE).
                        if (Integer.parseInt(videoModel.getComment_count()) > 0) {
                            comment_count.setText("" + videoModel.getComment_count());
                            comment_count.setVisibility(View.VISIBLE);
                        } else {
                            comment_count.setVisibility(View.INVISIBLE);
                        }

                        headView.bindData(SwitchDetailActivity.this, videoModel);
                        // Both branches set up the player with the URL, title and quality; only
                        // the auto-next case also starts playback, 20 ms later through a posted
                        // Runnable.
                        if (!TextUtils.isEmpty(isNextUi)) {
                            VideoPlayerHelper.setupPlayer(detailPlayer, videoModel.getPlay_url(), true, videoModel.getTitle(), videoModel.getQuality());
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    detailPlayer.startPlayLogic();
                                }
                            }, 20);

                        } else {
                            VideoPlayerHelper.setupPlayer(detailPlayer, videoModel.getPlay_url(), true, videoModel.getTitle(), videoModel.getQuality());
                        }
                        detailPlayer.setVideoModel(videoModel);
                        // On a mobile connection, and unless the wifi_is_remind preference is
                        // false (default true), the player is told to refresh its size text.
                        if (NetUtils.isMobile(SwitchDetailActivity.this)) {
                            if (PreferenceHelper.ins().getBooleanShareData("wifi_is_remind", true)) {
                                detailPlayer.updateSizeText();
                            }
                        }
                        // Any check_status other than "1" shows the server's note, closes the
                        // screen one second later and returns true instead of the usual false.
                        if (!TextUtils.equals("1", videoModel.getCheck_status())) {
                            hideLoadingDialog();
                            ToastUtil.showBottomToast(videoModel.getCheck_status_note() + "");
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);

                            return true;
                        }

                    }
                }

            }
            return false;
        }
    };

    /**
     * Launches with the id and the isNextUi marker; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context call it, and the countdown in NextVideoReceiver passes "1" here. initView and
     * onNewIntent read the extras back with the same key strings used here.
     */
    public static void startTActivity(Context context, String id, String isNextUi) {
        Intent intent = new Intent(context, SwitchDetailActivity.class);
        intent.putExtra("", id);
        intent.putExtra("", isNextUi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * isPlay defaults to true when absent; initView starts playback automatically only when it is
     * false and the device is not on a mobile connection.
     */
    public static void startTActivity(Context context, String id, boolean isPlay) {
        Intent intent = new Intent(context, SwitchDetailActivity.class);
        intent.putExtra("isPlay", isPlay);
        intent.putExtra("", id);
        context.startActivity(intent);
    }

    /**
     * Like the two-flag overload above, but also sets isComment for the launched screen.
     */
    public static void startTActivity(Context context, String id, boolean isComment, boolean isPlay) {
        Intent intent = new Intent(context, SwitchDetailActivity.class);
        intent.putExtra("isComment", isComment);
        intent.putExtra("", id);
        intent.putExtra("isPlay", isPlay);
        context.startActivity(intent);
    }

    /**
     * Reuses this instance for another video: re-reads the extras, clears the loaded comments,
     * resets paging to page 1 and re-requests comments and detail. setIntent is not called, so
     * getIntent() still returns the first launch intent. mHeadData and looknum are not refreshed,
     * so auto-next keeps walking the same related list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        startAnimation();
        // Read-modify-write of the stored counter, e.g. 4 becomes 5, followed by commit so the
        // value is persisted.
        PreferenceHelper.ins().storeIntShareData("ad_detail_count", PreferenceHelper.ins().getIntShareData("ad_detail_count", 0) + 1);
        PreferenceHelper.ins().commit();
        vid = intent.getStringExtra("");
        isNextUi = intent.getStringExtra("");
        isComment = intent.getBooleanExtra("isComment", false);
        isPlay = intent.getBooleanExtra("isPlay", true);
        mData.clear();
        comment = 1;
        API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
        API_Video.ins().getVideoDetail(TAG, vid, callback);
        // adapter was created in initView, so this relies on initView having run before any new
        // intent arrives.
        adapter.setAllowReply(true);
        // vid must parse as an int here, otherwise Integer.parseInt throws NumberFormatException.
        headView.setNewDetail(Integer.parseInt(vid));
        headView.showAd();

    }

    /**
     * Order matters: views are found and the adapter bound to mData before the requests are sent,
     * because the callbacks write straight into these views and the list.
     */
    @Override
    public void initView() {

        PreferenceHelper.ins().storeIntShareData("ad_detail_count", PreferenceHelper.ins().getIntShareData("ad_detail_count", 0) + 1);
        PreferenceHelper.ins().commit();
        vid = getIntent().getStringExtra("");
        isComment = getIntent().getBooleanExtra("isComment", false);
        isPlay = getIntent().getBooleanExtra("isPlay", true);
        // Normalises a missing marker to "" so the TextUtils.isEmpty checks in the detail callback
        // and initData treat "absent" and "empty" the same.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(""))) {
            isNextUi = getIntent().getStringExtra("");
        } else {
            isNextUi = "";
        }
        GameEnvironment.setWhiteStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this, false);
        my_title_bar = findViewById(R.id.my_title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_renqi = (TextView) findViewById(R.id.tv_renqi);
        tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The title bar spacer is sized to the status bar height so the content starts below the
        // status bar.
        my_title_bar.getLayoutParams().height = GameEnvironment.getStatusBarHeight(this);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        video_rel = (RelativeLayout) findViewById(R.id.loading_rel);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        detailPlayer = (SampleCoverVideo) findViewById(R.id.detail_player);
        detailPlayer.setBroacastTag(TAG);
        // Same 16:9 rule as hgt: the player is as wide as the screen and 9/16 of that tall.
        detailPlayer.getLayoutParams().height = GameEnvironment.getScreenWidth() * 9 / 16;
        detailPlayer.setNewsId(vid);
        detailPlayer.setOnShareViewListener(new SampleCoverVideo.ShareViewListener() {
            @Override
            public void onShare() {
            }
        });
        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        rl_input_touch = (RelativeLayout) findViewById(R.id.rl_input_touch);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_zan = (TextView) findViewById(R.id.img_zan);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        img_comment = (RelativeLayout) findViewById(R.id.img_comment);
        comment_count = (TextView) findViewById(R.id.comment_count);
        ic_back.setOnClickListener(this);
        rl_input_touch.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        // Auto load-more makes the container call onLoadMore when the list is scrolled to its end.
        load_more.useDefaultFooter(0);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        detailPlayer.setVideoType("VIDEO_DETAIL");
        // The loading ImageView's background must be an AnimationDrawable, otherwise this cast
        // throws ClassCastException.
        loading_anim = (AnimationDrawable) iv_loading.getBackground();

        startAnimation();

        // Starts playback on its own only when isPlay is false and the device is not on a mobile
        // connection, posted 20 ms later rather than run inline.
        if (!isPlay && !NetUtils.isMobile(this)) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailPlayer.startPlayLogic();
                }
            }, 20);
        }
        // The first back tap only leaves window full screen when backFromWindowFull handles it;
        // the screen closes only when the player was not full screen.
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先返回正常状态
                if (GSYVideoManager.backFromWindowFull(SwitchDetailActivity.this)) {
                    return;
                }
                finish();
            }
        });

        footView = View.inflate(this, R.layout.cell_comment_foot, null);
        recycler = (WrapRecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new OffsetLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        headView = new VideoFinalHeadView(this, vid, new VideoFinalHeadView.HeightListener() {
            @Override
            public void onHeightChanged(final int height) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isComment) {
                        }
                    }
                }, 50);

            }
        });
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The head view is added as a list header before the adapter is set, so comments start at
        // adapter position 1; issureComment relies on that when scrolling.
        recycler.addHeaderView(headView);
        adapter = new CommentAdapter(this, mData, findViewById(R.id.main_layout), vid, true);
        recycler.setAdapter(adapter);
        comment = 1;

        API_User.ins().getCommentListHom(TAG, vid, comment, commentCallback);
        API_Video.ins().getVideoDetail(TAG, vid, callback);
        // Registered for event type 12294 and removed again in onDestroy.
        EventManager.ins().registListener(12294, eventListener);

        // This local shadows the looknum field; it only carries the numeric id for the
        // related-list request, and stays 0 when vid is not a number.
        int looknum = 0;
        try {
            looknum = Integer.parseInt(vid);
        } catch (Exception e) {

        }
        // Receives broadcasts whose action equals TAG, the same string given to the player through
        // setBroacastTag; unregistered in onDestroy.
        recevier = new NextVideoReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(TAG);
        registerReceiver(recevier, intent);
        // The related list fills mHeadData through layoutCallback, and the countdown picks the
        // next video from it.
        API_News.ins().getCorrelationParticulars(TAG, looknum, layoutCallback);

        my_title_bar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    /**
     * Configures the player after initView has found it: hides its title, decides whether to
     * restore a cached video and applies the touch preference.
     */
    @Override
    public void initData() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recycler.canScrollVertically(1)) {
                }
            }
        });
        // Outside the auto-next path the player is set up with empty values and then given the
        // cached video from VideoPlayerHelper, which onDestroy clears.
        if (TextUtils.isEmpty(isNextUi)) {
            VideoPlayerHelper.setupPlayer(detailPlayer, "", true, "", "");
            VideoPlayerHelper.restoreCachedVideo(detailPlayer);
        }

        // Touch gestures on the player follow the video_switch preference, on by default.
        detailPlayer.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));
        detailPlayer.reattachTexture();
        // The transition name equals OPTION_VIEW so a shared-element transition can match this
        // player view.
        ViewCompat.setTransitionName(detailPlayer, OPTION_VIEW);
        if (Build.VERSION.SDK_INT < 24) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DLOG.e("stopstopstopstopstop");
        // Resets the static videoType that initView set to VIDEO_DETAIL through setVideoType, so
        // the value does not outlive the visible screen.
        SampleCoverVideo.videoType = "";

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key follows the same rule as the player's back button: leave window
        // full screen first and consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GSYVideoManager.backFromWindowFull(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses only when playing, before super.onPause, then sends event 65559 carrying the
        // player object.
        if (detailPlayer.isInPlayingState()) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        EventManager.ins().sendEvent(65559, 0, 0, detailPlayer);
    }

    @Override
    protected void onResume() {
        // Resumes the current player before super.onResume; the false argument is passed to the
        // player's own resume logic.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Puts back the manager listener saved as lastListener, then clears lastListener; reading
        // it first matters because the second call erases it.
        detailPlayer.getGSYVideoManager().setListener(detailPlayer.getGSYVideoManager().lastListener());
        detailPlayer.getGSYVideoManager().setLastListener(null);
        // Pauses and releases every video held by GSYVideoManager, so nothing keeps playing after
        // this screen is gone.
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
        EventManager.ins().removeListener(12294, eventListener);
        unregisterReceiver(recevier);
        // A pending next-video countdown is cancelled so its onFinish cannot launch a new screen
        // after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        VideoPlayerHelper.clearCachedVideo();
    }

    /**
     * i comes from msg2 of event 12294 and must be a valid index into both mData and the adapter's
     * list, otherwise get throws IndexOutOfBoundsException. Both branches store the reply object
     * as the item's sub-comment and send event 12337 with the news id and comment count; only the
     * first forces a count of 1, the second keeps the existing count.
     */
    private void upDateConmentItem(int i, Object object) {
        if (mData.get(i).getComment_count() == 1) {
            mData.get(i).setSub_comment(object);
            adapter.getDataList().get(i).setSub_comment(object);
            adapter.getDataList().get(i).setComment_count(1);
            adapter.notifyDataSetChanged();
            // news_id and comment_count must be numeric strings for these parseInt calls.
            EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()), Integer.parseInt(videoModel.getComment_count()), Integer.parseInt(videoModel.getComment_count()));
        } else {
            mData.get(i).setSub_comment(object);
            adapter.getDataList().get(i).setSub_comment(object);
            adapter.getDataList().get(i).setComment_count(adapter.getDataList().get(i).getComment_count());
            adapter.notifyDataSetChanged();
            EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()), Integer.parseInt(videoModel.getComment_count()), Integer.parseInt(videoModel.getComment_count()));
        }

    }

    /**
     * Registered for 12294 in initView; 21813 cancels the auto-next countdown, gated by
     * doubleUseUtil.isFastClick and a running timer.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int type, int msg1, int msg2, Object object) {
            switch (type) {
                case 12294:
                    upDateConmentItem(msg2, object);
                    break;
                case 21813:
                    // 取消自动播放下一条的倒计时
                    if (doubleUseUtil.isFastClick() && timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;

            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon:
                PersonActionDetailActivity.start(SwitchDetailActivity.this, videoModel.getNickname(), videoModel.getIssuer());
                break;
            // Follow toggle: needs a logged-in user and a connection, then is_follow "1" unfollows
            // and "0" follows; any other value sends nothing.
            case R.id.guanzhu:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!NetUtils.isConnection(this)) { //无网络--
                    ToastUtil.showBottomToast(getString(R.string.net_error));
                    return;
                }
                //1代表已经关注，0代表未关注
                if (videoModel.getIs_follow().equals("1")) {
                    API_User.ins().canaelAttentionList("http", videoModel.getIssuer(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                            if (statusCode == 200) {
                                GameVideoApplication.addFollowCount(videoModel.getIssuer());
                                videoModel.setIs_follow("0");
                                guanzhu.setBackgroundResource(R.drawable.a_rectangle_bgred);
                                guanzhu.setTextColor(getResources().getColor(R.color.white));
                                guanzhu.setText("");
                                EventManager.ins().sendEvent(36887, 0, 0, null);
                                // The fan count is a string: it is parsed as a long, lowered by
                                // one for display and stored back, e.g. "120" shows and stores
                                // 119.
                                fans.setText(com.aldano.library.util.StringUtil.formatCountPay(Long.parseLong(videoModel.getFans_count()) - 1) + "");
                                videoModel.setFans_count((Long.parseLong(videoModel.getFans_count()) - 1) + "");
                                EventManager.ins().sendEvent(12338, Integer.parseInt(videoModel.getIssuer()), 0, videoModel.getIs_follow());
                            } else {
                                ToastUtil.showToast(errorMsg);
                            }
                            return false;
                        }
                    });
                } else if (videoModel.getIs_follow().equals("0")) {
                    API_User.ins().addsAttentionList("http", videoModel.getIssuer(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                            if (statusCode == 200) {
                                GameVideoApplication.addFollowCount(videoModel.getIssuer());
                                videoModel.setIs_follow("1");
                                guanzhu.setBackgroundResource(R.drawable.a_rectangle_bggray_wirte);
                                guanzhu.setTextColor(getResources().getColor(R.color.c999999));
                                guanzhu.setText("");
                                EventManager.ins().sendEvent(36887, 0, 0, null);
                                // Mirror of the unfollow branch: "120" becomes 121 both on screen
                                // and in videoModel, then event 12338 carries the issuer id and
                                // new follow state.
                                fans.setText(com.aldano.library.util.StringUtil.formatCountPay(Long.parseLong(videoModel.getFans_count()) + 1) + "");
                                videoModel.setFans_count((Long.parseLong(videoModel.getFans_count()) + 1) + "");
                                EventManager.ins().sendEvent(12338, Integer.parseInt(videoModel.getIssuer()), 0, videoModel.getIs_follow());
                            } else {
                                ToastUtil.showToast(errorMsg);
                            }

                            return false;
                        }
                    });
                }
                break;
            case R.id.ic_back:
                finish();
                break;
            // Share needs the loaded detail; the cover image falls back to "" when the picture
            // list is null or empty, and the share URL is built from vid as an int.
            case R.id.img_share:    //转发
                if (videoModel == null) {
                    return;
                }
                CustomShareBoard board = new CustomShareBoard(SwitchDetailActivity.this, CustomShareBoard.ShareFrom.DETAIL, vid, videoModel.getIssuer());
                String imgPath = "";
                try {
                    imgPath = videoModel.getPic().get(0);
                } catch (Exception e) {

                }
                board.setShareInfo(videoModel.getTitle(), videoModel.getNickname() + " - " + getString(R.string.app_name), "", imgPath, imgPath, ServerAddressManager.getVideoShareUrl(Integer.parseInt(vid)));

                board.setReportInfo(1, String.valueOf("videoid"));
                board.setOnViewClickListener(new CustomShareBoard.OnViewClickListener() {
                    @Override
                    public void onViewClick(int which) {
                    }
                });
                board.showPopup();
                break;
            case R.id.img_zan:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!NetUtils.isConnection(this)) { //无网络--
                    ToastUtil.showBottomToast(getString(R.string.net_error));
                    return;
                }
                if (videoModel != null) {
                    // is_hitlike "0" sends a like, anything else sends an unlike; videoModel and
                    // the icon change only after a status-200 response, so a failed call leaves
                    // both as they were.
                    if (videoModel.getIs_hitlike().equals("0")) {
                        API_User.ins().addGood("http", vid, new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject response, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                                if (statusCode == 200) {
                                    videoModel.setIs_hitlike("1");
                                    Drawable drawable_two = getResources().getDrawable(R.drawable.follow_zan_red);
                                    drawable_two.setBounds(0, 0, drawable_two.getMinimumWidth(), drawable_two.getMinimumHeight());
                                    img_zan.setCompoundDrawables(drawable_two, null, null, null);
                                    ToastUtil.showToast("");
                                } else {
                                    ToastUtil.showToast(errorMsg);
                                }

                                return false;
                            }
                        });

                    } else {
                        API_User.ins().likecancel("http", vid, new JsonResponseCallback() {
                            @Override
                            public boolean onJsonResponse(JSONObject response, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                                if (statusCode == 200) {
                                    videoModel.setIs_hitlike("0");
                                    Drawable drawable_two = getResources().getDrawable(R.drawable.follow_zan);
                                    drawable_two.setBounds(0, 0, drawable_two.getMinimumWidth(), drawable_two.getMinimumHeight());
                                    img_zan.setCompoundDrawables(drawable_two, null, null, null);
                                    ToastUtil.showToast("");
                                } else {
                                    ToastUtil.showToast(errorMsg);
                                }

                                return false;
                            }
                        });
                    }
                }

                break;

            case R.id.img_collect:
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!NetUtils.isConnection(this)) { //无网络--
                    ToastUtil.showBottomToast(getString(R.string.net_error));
                    return;
                }
                if (videoModel == null) {
                    return;
                }
                // 0 asks the server to collect (video not yet collected), 1 to remove it; the
                // response handler uses this captured value to flip is_collect the right way.
                final int collectAction = videoModel.getIs_collect().equals("0") ? 0 : 1;
                API_User.ins().addCollect(TAG, vid, collectAction, new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String json, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                        if (statusCode == 200) {
                            if (collectAction == 0) {
                                videoModel.setIs_collect("1");
                                ToastUtil.showToast("");
                            } else {
                                videoModel.setIs_collect("0");
                                ToastUtil.showToast("取消收藏成功");
                            }
                            img_collect.setBackgroundResource(videoModel.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect : R.drawable.ic_video_detail_collect_normal);
                        } else {
                            ToastUtil.showToast(errorMsg);
                        }

                        return false;
                    }
                });
                break;
            case R.id.img_comment:
                // 滚动到评论列表开始处
                int adHeight = headView.getAdHeight();
                int peopleHeight = headView.getPeopleHeight();
                recycler.scrollBy(0, headView.getViewHeight() - linearLayoutManager.getVerticalOffset() + adHeight + peopleHeight);

                Log.e("adadadadadad", adHeight + "head--" + headView.getViewHeight() + "---" + linearLayoutManager.getVerticalOffset());
                break;
            case R.id.rl_input_touch:
                if (videoModel == null) {
                    return;
                }
                // Comments open only when is_ban_comment is exactly "0"; any other value,
                // including null, shows the "comments disabled" toast.
                if (TextUtils.equals(videoModel.getIs_ban_comment(), "0")) {
                    issureComment();
                } else {
                    ToastUtil.showToast("当前视频没有开启评论");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_activity_detail_player;
    }


    /**
     * 发表评论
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
                if (!NetUtils.isConnection(SwitchDetailActivity.this)) {
                    ToastUtil.showBottomToast(getResources().getString(R.string.net_error));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showBottomToast("");
                    return;
                }
                // On any response the window is dismissed first; on success a local comment row is
                // built instead of reloading the list.
                API_User.ins().issueComment(TAG, String.valueOf(vid), content, "", new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject json, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
                        inputPop.dismiss();
                        if (statusCode == 200) {
                            EventManager.ins().sendEvent(21795, 0, 0, null);
                            try {
                                CommentNewBean commentNewBean = new CommentNewBean();
                                // getString throws JSONException when comment_id is missing,
                                // before anything is added, so the list and the count stay
                                // unchanged in that case.
                                commentNewBean.setComment_id(json.getString("comment_id"));
                                commentNewBean.setHeaderimage_bz(UserManager.ins().getHeaderimage());
                                commentNewBean.setNickname(UserManager.ins().getNickname());
                                commentNewBean.setContent(content);
                                commentNewBean.setComment_count(0);
                                // comment_time is stored in whole seconds since the epoch, e.g.
                                // 1700000000123 ms becomes "1700000000".
                                commentNewBean.setComment_time(System.currentTimeMillis() / 1000 + "");

                                commentNewBean.setFirm_finish(UserManager.ins().getFirm_finish());
                                commentNewBean.setIdcard_finish(UserManager.ins().getIdcard_finish());

                                // The new comment goes to index 0, directly below the header,
                                // since the server's order is not reloaded.
                                mData.add(0, commentNewBean);

                                comment_count.setVisibility(View.VISIBLE);
                                // The count string is incremented in place, e.g. "5" becomes "6",
                                // and the badge is shown even if it was hidden for zero comments.
                                videoModel.setComment_count(Integer.parseInt(videoModel.getComment_count()) + 1 + "");
                                comment_count.setText("" + videoModel.getComment_count());
                                EventManager.ins().sendEvent(12337, Integer.parseInt(videoModel.getNews_id()),
                                        Integer.parseInt(videoModel.getComment_count()), videoModel.getComment_count());
                                // Removes the empty-list footer that commentCallback may have
                                // added, now that at least one comment exists.
                                recycler.removeFootView();
                                load_more.loadMoreFinish(false, false);
                                String msg = json.optString("note");
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast("");
                                } else {
                                    ToastUtil.showCenterToast(msg + "");
                                }


                                adapter.notifyDataSetChanged();
                                // If the header is still the first visible item, scrolling by the
                                // header's remaining height brings the new comment to the top;
                                // otherwise the list jumps to position 1 and moves back 30 dp
                                // after 10 ms so the comment is not pinned under the edge.
                                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                                    recycler.scrollBy(0, headView.getViewHeight() - linearLayoutManager.getVerticalOffset());
                                } else {
                                    recycler.scrollToPosition(1);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recycler.scrollBy(0, -PhoneUtil.dip2px(SwitchDetailActivity.this, 30));
                                        }
                                    }, 10);

                                }

                                EventManager.ins().sendEvent(65559, 0, 0, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.showToast(errorMsg);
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
     * Index into mHeadData of the related video last chosen by the countdown; it starts at 0 and
     * survives onNewIntent.
     */
    private int looknum = 0;

    private class NextVideoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first broadcast inside doubleUseUtil's fast-click window starts a
            // countdown; others are ignored.
            if (doubleUseUtil.isFastClick()) {
                final TextView nextTipView = (TextView) SwitchDetailActivity.this.findViewById(R.id.tv_next);
                nextTipView.setVisibility(View.VISIBLE);
                // Three-second countdown with one-second ticks; the field keeps it so event 21813
                // and onDestroy can cancel it.
                timer = new CountDownTimerCopyFromAPI26(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds to the nearest second so the text reads 3, 2, 1: a tick at 2998
                        // ms gives round(2.998) = 3.
                        long time = Math.round(millisUntilFinished / 1000.0);
                        nextTipView.setText(time + "秒播放下一条");
                    }

                    @Override
                    public void onFinish() {
                        nextTipView.setVisibility(View.GONE);
                        GSYVideoManager.onPause();
                        GSYVideoManager.releaseAllVideos();
                        if (mHeadData != null && mHeadData.size() > 0) {
                            // At or past the last index the walk wraps to the first related video.
                            if ((looknum >= mHeadData.size() - 1)) {
                                looknum = 0;
                                SwitchDetailActivity.startTActivity(SwitchDetailActivity.this, mHeadData.get(looknum).getNews_id(), "1");
                            } else {
                                // Advances by one unless that item is the video already showing;
                                // then it skips it by two, e.g. with 5 items, looknum 1 and item 2
                                // equal to vid, looknum becomes 3. If skipping would run past the
                                // end, only a toast is shown.
                                if (!TextUtils.equals(mHeadData.get(looknum + 1).getNews_id(), vid)) {
                                    ++looknum;
                                    SwitchDetailActivity.startTActivity(SwitchDetailActivity.this, mHeadData.get(looknum).getNews_id(), "1");
                                } else {
                                    if ((looknum + 2) < mHeadData.size()) {
                                        looknum += 2;
                                        SwitchDetailActivity.startTActivity(SwitchDetailActivity.this, mHeadData.get(looknum).getNews_id(), "1");
                                    } else {
                                        ToastUtil.showBottomToast("播放列表为空");
                                    }
                                }
                            }
                        }
                        // Clears the finished timer so later checks against null see that no
                        // countdown is running.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                };
                timer.start();
            }
        }
    }

    /**
     * Related videos for auto-next; filled only by layoutCallback.
     */
    private ArrayList<VideoModel> mHeadData = new ArrayList<>();
    StringResponseCallback layoutCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int statusCode, String errorMsg, int sysCode, boolean parseOK) {
            // A status-200 response replaces the whole list; a parse failure leaves it empty,
            // while a non-200 response keeps the previous contents.
            if (statusCode == 200) {
                DLOG.e(result);
                mHeadData.clear();
                try {
                    mHeadData.addAll(GsonUtils.jsonToList(result, VideoModel.class));
                } catch (Exception e) {
                    mHeadData.clear();
                }

            }
            return false;
        }
    };
    /**
     * Created and registered in initView and unregistered in onDestroy.
     */
    private NextVideoReceiver recevier;
    /**
     * Set only while a countdown runs; cancelled and nulled on finish, on event 21813 and in
     * onDestroy.
     */
    private CountDownTimerCopyFromAPI26 timer;

}
