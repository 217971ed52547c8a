/*
 * Shows an article detail page: a header view filled from the detail response, a paged comment
 * list under it, and a bottom bar for posting comments. initData sends the detail, first comment
 * page and read-count requests. When the server confirms the view, detailCallback starts a
 * one-second handler tick that calls the reading reward endpoint after fifteen ticks.
 * refreshCallback appends pages into commentNewBeans, the list behind commentAdapter, and
 * sendComment puts new comments at its front. Keyboard callbacks, the back key and outside touches
 * share isShowSoft and the input panel's visibility to decide whether to close the input or pass
 * the event on.
 */
package com.aldano.game.future.rest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.view.GameInformationDetailHeadView;
import com.aldano.game.future.video.adapter.CommentAdapter;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_Task;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.server.entry.InforDetail;
import com.aldano.game.server.entry.ShareInfo;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.game.utils.SoftKeyboardUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.dialog.LoadingDialog;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.AndroidBug5497Workaround;
import com.aldano.library.util.ClickUtil;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.util.ViewUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.aldano.library.widget.roundimg.RoundedImageView;
import com.aldano.library.widget.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Besides the page itself, it takes keyboard show and hide callbacks that drive isShowSoft,
 * load-more callbacks for comment paging, and pull-to-refresh callbacks. The item click callback
 * is left empty.
 */
public class GameInformationDetailActivity extends BaseActivity implements AndroidBug5497Workaround.OnKeyboardToggleListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    private ImageButton ib_back, ib_more, ib_input_close;
    private FrameLayout fl_content;
    private RelativeLayout rl_input_touch, rl_title_wrap, rl_title_wrap1;
    private ImageView img_share;
    private RoundedImageView iv_user_avatar;
    private Button btn_send;
    private View bg_half, rl_rootview, title_bg, footView;
    private TextView tv_comment_num;
    /**
     * Article id read from the "iid" extra and sent with every request. initData stops before any
     * request when it is empty or "0". detailCallback also copies it into the detail's news id,
     * which later code parses as an int.
     */
    private String iid;
    /**
     * Null until the first successful detail response and replaced by each later one. The input
     * opener and the delayed type-1 handler do nothing while it is null.
     */
    private InforDetail inforDetail;
    private LoadMoreRecycleViewContainer load_more;
    private CommentAdapter commentAdapter;
    private WrapRecyclerView rv_comment;
    private LinearLayout ll_input;
    private EditText et_input;
    private EmptyLayout emptyLayout;
    /**
     * The list that refreshCallback and sendComment hand to commentAdapter. Pages are appended at
     * the end, new local comments are inserted at index 0, and the list is refilled in place, so
     * the adapter keeps the same reference.
     */
    private ArrayList<CommentNewBean> commentNewBeans = new ArrayList<>();
    /**
     * Set to null with every first-page request and to the last loaded comment's id with every
     * load-more request.
     */
    private String isCommentUpdata;
    private SlidingUpPanelLayout sliding_layout;
    private GameInformationDetailHeadView headView;
    private LinearLayoutManager layoutManager;
    /**
     * Set by onKeyboardShown and onKeyboardClosed. While it is true, the first back press or
     * outside touch only hides the keyboard.
     */
    private boolean isShowSoft = false;
    /**
     * Reused buffer for getLocationOnScreen in onScrollListener. Index 1 holds the header avatar's
     * on-screen y.
     */
    private int[] locations = new int[2];
    /**
     * Copied from the detail response; sendComment checks it before sending anything.
     */
    private int is_ban_comment = 0;//0允评论  1禁止评论
    /**
     * onLoadMore raises it before asking for that page, while first-page requests pass 1 directly.
     */
    public int comment = 1;//第几页评论
    private LoadingDialog mLoadingDialog;
    /**
     * Counts one-second reading ticks. It is reset to 0 on reaching 15 and in onRestart.
     */
    private int timer = 0;//浏览记金币计时
    public static final int SHOW_CONTENT_PUPOP = 1;
    /**
     * Tag passed with every request, so onDestroy can cancel all of them with one cancelTag call.
     */
    public static final String TAG = "GameInformationDetailActivity";

    @Override
    public void initView() {
        // Everything below the lookups only wires listeners. Data loading waits for initData.
        iid = getIntent().getStringExtra("iid");
        bg_half = findViewById(R.id.bg_half);
        sliding_layout = findViewById(R.id.sliding_layout);
        ib_more = findViewById(R.id.ib_more);
        fl_content = findViewById(R.id.fl_content);
        ib_back = findViewById(R.id.ib_back);
        rl_input_touch = findViewById(R.id.rl_input_touch);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        iv_user_avatar.setOnClickListener(this);
        btn_send = findViewById(R.id.btn_send);
        rl_rootview = findViewById(R.id.rl_rootview);
        load_more = findViewById(R.id.load_more);
        rv_comment = findViewById(R.id.rv_comment);
        title_bg = findViewById(R.id.title_bg);
        ll_input = findViewById(R.id.ll_input);
        ib_input_close = findViewById(R.id.ib_input_close);
        et_input = findViewById(R.id.et_input);
        rl_title_wrap = findViewById(R.id.rl_title_wrap);
        rl_title_wrap1 = findViewById(R.id.rl_title_wrap1);
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        // Registers this activity as the keyboard toggle listener, which is the only source of
        // isShowSoft updates.
        AndroidBug5497Workaround.assistActivity(this, this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        load_more.useDefaultFooter(View.VISIBLE);
        // With auto load-more on, reaching the list's end calls onLoadMore without a tap on the
        // footer.
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        ib_more.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        rl_input_touch.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        ib_input_close.setOnClickListener(this);
        initHead();
        // Subscribes eventListener to app-wide events; onDestroy removes the same instance with
        // delect, so the two calls must stay paired.
        EvtRunManager.Companion.startEvent(eventListener);
    }

    /**
     * Refuses to open the page when offline and shows a toast. It always adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the caller is not an activity.
     */
    public static void start(Context context, String iid) {
        if (!NetUtils.isConnection(context)) {
            ToastUtil.showToast("请检查网络连接");
            return;
        }
        Intent intent = new Intent(context, GameInformationDetailActivity.class);
        intent.putExtra("iid", iid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes a "type" extra; a value of 1 makes initData scroll to the comments and open the input
     * after one second. No new-task flag is added, so the context must be an activity.
     */
    public static void start(Context context, String iid, int type) {
        if (!NetUtils.isConnection(context)) {
            ToastUtil.showToast("网络连接失败");
            return;
        }
        Intent intent = new Intent(context, GameInformationDetailActivity.class);
        intent.putExtra("iid", iid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Adds the new-task flag only when asked, for callers that may hold either an activity or
     * another context.
     */
    public static void start(Context context, String iid, boolean newTask) {
        if (!NetUtils.isConnection(context)) {
            ToastUtil.showToast("网络连接失败");
            return;
        }
        Intent intent = new Intent(context, GameInformationDetailActivity.class);
        intent.putExtra("iid", iid);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Inflates the header and hands it the title-bar views that live in the activity layout
     * (second avatar, nicknames, follow button, fans count, collect, loading view and praise), so
     * the header can update them itself. As the list's header, it sits at position 0, which is why
     * other code scrolls to position 1 to reach the first comment.
     */
    private void initHead() {
        headView = (GameInformationDetailHeadView) LayoutInflater.from(GameInformationDetailActivity.this).inflate(R.layout.view_gameinformationdetail_head, null);
        headView.setIv_avatar2(findViewById(R.id.iv_avatar2));
        headView.setTv_nick2(findViewById(R.id.tv_nick2));
        headView.setTv_nick3(findViewById(R.id.tv_nick3));
        headView.setBtn_follow2(findViewById(R.id.btn_follow2));
        headView.setFansCount(findViewById(R.id.tv_fans));
        headView.setImg_collect(findViewById(R.id.img_collect));
        headView.setlogdingView(findViewById(R.id.lodingview));
        headView.setPraise(findViewById(R.id.img_dianzan));
        rv_comment.addHeaderView(headView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removing the pending tick stops the reading count, because each tick schedules the next one.
     * timer is kept as it is here and is reset in onRestart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(RECORD_READ_GOLD);
        // Pausing Glide is wrapped so that a failure here, for example after the activity is torn
        // down, is only printed in debug builds.
        try {
            Glide.with(this).pauseRequests();
        } catch (Exception e) {
            if (GameEnvironment.debug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the image-loader pause that onPause or a scroll drag may have left in place.
        GameVideoApplication.instance.resumeImageLoader(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the 15-tick count from zero, so time read before leaving is not added to the
        // next reward.
        timer = 0;
        API_Task.ins().userReadLook(TAG, iid, new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject jsonData, int code, String note, int operation, boolean isFordward) {
                if (code == 200) {
                    handler.removeMessages(RECORD_READ_GOLD);
                    handler.sendEmptyMessageDelayed(RECORD_READ_GOLD, 1000);
                }
                return false;
            }
        });
        // Uses redetailCallback, which refreshes the existing header in place instead of
        // rebuilding the page.
        API_News.ins().getInformationParticulars(TAG, iid, redetailCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG keeps in-flight callbacks from updating views after destruction.
        // Removing the tick and the event listener stops the handler and the bus from calling back
        // into this dead activity.
        headView.destroyWebView();
        HttpUtils.ins().cancelTag(TAG);
        //记录浏览时间，每15s加金币

        handler.removeMessages(RECORD_READ_GOLD);
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void initData() {
        // Counts detail-page opens in preferences. It runs before the iid check, so an open with
        // an invalid id is counted too.
        PreferenceHelper.ins().storeIntShareData("ad_detail_count", PreferenceHelper.ins().getIntShareData("ad_detail_count", 0) + 1);
        PreferenceHelper.ins().commit();
        if (TextUtils.isEmpty(iid) || iid.equals("0")) {
            return;
        }
        if (UserManager.ins().isLogin()) {
            BitmapLoader.ins().loadImage(this, UserManager.ins().getHeaderimage(), R.drawable.ic_def_avatar, iv_user_avatar);
        }
        rv_comment.addOnScrollListener(onScrollListener);
        sliding_layout.addPanelSlideListener(panelSlideListener);
        footView = LayoutInflater.from(this).inflate(R.layout.cell_comment_foot, null);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comment.setLayoutManager(layoutManager);
        load_more.setOnScrollListener(onScrollListenerThis);
        // The empty layout covers the refresh area and shows a loading state until detailCallback
        // switches it to content, empty or error.
        emptyLayout = new EmptyLayout(this, findViewById(R.id.refresh_layout));
        emptyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(emptyButtonOnClickListener);
        // Installs an adapter with no data so the header shows at once. commentAdapter stays null,
        // which tells refreshCallback to build the real adapter from commentNewBeans.
        rv_comment.setAdapter(new CommentAdapter(this, null, findViewById(R.id.rl_rootview), iid, false));
        showLoadingDialog();
        API_News.ins().getInformationParticulars(TAG, iid, detailCallback);
        // The detail, first comment page and read-count requests run side by side, so their
        // callbacks may arrive in any order.
        API_User.ins().getCommentListHom(TAG, iid, 1, refreshCallback);
        API_User.ins().readCount(TAG, iid, new ResponseCallback());
        isCommentUpdata = null;
        // Waits one second, mostly to give the detail request time to finish. If inforDetail is
        // still null by then, the list scrolls to the comments but the input stays closed, and a
        // logged-out user is sent to login instead.
        rv_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                int type = getIntent().getIntExtra("type", 0);
                if (type == 1) {//跳转评论输入框
                    rv_comment.scrollToPosition(1);
                    if (!UserManager.ins().isLogin()) {
                        LoginActivity.start(GameInformationDetailActivity.this);
                        return;
                    }
                    if (inforDetail == null) {
                        return;
                    }
                    bg_half.setVisibility(View.VISIBLE);
                    ll_input.setVisibility(View.VISIBLE);
                    et_input.requestFocus();
                    SoftKeyboardUtil.showSoftKeyboard(et_input);
                }
            }
        }, 1000);
        // Pixel values for the title-bar switch in onScrollListener. At density 3 with a 72 px
        // status bar, the values are 150, 102 and 72 px, giving a threshold of 150 + 72 − 102 =
        // 120 px.
        scroll_offset = PhoneUtil.dipToPixel(50, GameInformationDetailActivity.this);
        avatar_height = PhoneUtil.dipToPixel(34, GameInformationDetailActivity.this);
        statebarH = PhoneUtil.getStatusHeight(this);
    }

    /**
     * Each RECORD_READ_GOLD message adds one to timer. Below 15 it schedules the next message in
     * 1000 ms, so about fifteen seconds after a successful userReadLook the fifteenth tick sends
     * one userRead call, and the chain stops until another userReadLook success restarts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORD_READ_GOLD) {
                DLOG.e("timer=" + timer);
                timer++;
                if (timer == 15) {
                    timer = 0;
                    handler.removeMessages(RECORD_READ_GOLD);
                    API_Task.ins().userRead(GameInformationDetailActivity.TAG, iid, new JsonResponseCallback(){
                        @Override
                        public boolean onJsonResponse(JSONObject jsonData, int code, String note, int operation, boolean isFordward) {
                            if (code == 200) {
                                // Broadcasts event 21795 only on success; sendComment sends the
                                // same event after posting.
                                EventManager.ins().sendEvent(21795, 0, 0, null);
                            }
                            // The server note is shown whatever the result code was.
                            if (jsonData != null && !TextUtils.isEmpty(jsonData.optString("note"))){
                                ToastUtil.showToast(jsonData.optString("note"));
                            }
                            return false;
                        }
                    });
                } else {
                    handler.sendEmptyMessageDelayed(RECORD_READ_GOLD, 1000);
                }
            }
        }
    };

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int event, int subCode, int channelId, Object object) {
            switch (event) {
                case 36887: {
                    // The payload is the issuer id as a string. It is compared with the text form
                    // of this article's issuer, so only a follow change for this author refreshes
                    // the follow button.
                    String issuer = (String) object;
                    if (inforDetail != null) {
                        String tempIssuer = String.valueOf(inforDetail.getIssuer());
                        if (TextUtils.equals(issuer, tempIssuer)) {
                            headView.updateFollowButton(inforDetail);
                        }
                    }
                    break;
                }
                case 20484:
                    shareClick();
                    break;
                case 4099:
                    // Events 4099 and 36883 both reload the bottom bar avatar from the current
                    // user profile.
                    BitmapLoader.ins().loadImage(GameInformationDetailActivity.this, UserManager.ins().getHeaderimage(), R.drawable.ic_def_avatar, iv_user_avatar);
                    break;
                case 36883:
                    BitmapLoader.ins().loadImage(GameInformationDetailActivity.this, UserManager.ins().getHeaderimage(), R.drawable.ic_def_avatar, iv_user_avatar);
                    break;
                case 20482:
                    // Reloads page one into the existing list through refreshCallback, which
                    // appends and then removes duplicates rather than replacing the list.
                    API_User.ins().getCommentListHom(TAG, iid, 1, refreshCallback);
                    isCommentUpdata = null;
                    break;
                case 12294:
                    // The channel id carries the comment's list position and the object carries
                    // its new sub-comment data.
                    upDateConmentItem(channelId, object);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes the sub-comment payload into the item at position in both commentNewBeans and the
     * adapter's data list, so position must be valid in both. An empty list returns first. Each
     * branch then broadcasts 12337 with the news id parsed as an int, which relies on
     * detailCallback having set it from a numeric iid, together with the detail's comment count.
     */
    private void upDateConmentItem(int position, Object object) {
        if (commentNewBeans == null || commentNewBeans.size() == 0) {
            return;
        }
        // When the stored count is 1, the adapter item's count is set to 1 explicitly. Otherwise
        // it is written back with its own value.
        if (commentNewBeans.get(position).getComment_count() == 1) {
            commentNewBeans.get(position).setSub_comment(object);
            commentAdapter.getDataList().get(position).setSub_comment(object);
            commentAdapter.getDataList().get(position).setComment_count(1);
            commentAdapter.notifyDataSetChanged();
            EventManager.ins().sendEvent(12337, Integer.parseInt(inforDetail.getNews_id()), 0, inforDetail.getCommentNum());
        } else {
            commentNewBeans.get(position).setSub_comment(object);
            commentAdapter.getDataList().get(position).setSub_comment(object);
            commentAdapter.getDataList().get(position).setComment_count(commentAdapter.getDataList().get(position).getComment_count());
            commentAdapter.notifyDataSetChanged();
            EventManager.ins().sendEvent(12337, Integer.parseInt(inforDetail.getNews_id()), 0, inforDetail.getCommentNum());
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
    }

    @Override
    public void onClick(final View v) {
        // A second tap that comes too soon after the first is dropped before any branch runs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_comment:
                // Position 1 is the first comment, because the header occupies position 0.
                rv_comment.scrollToPosition(1);
                break;
            case R.id.img_share://分享按钮
                shareClick();
                break;
            case R.id.ib_more://分享按钮
                shareClick();
                break;
            case R.id.btn_send://发送评论
                // Sending requires login; a logged-out user goes to the login page and the typed
                // text stays.
                if (!UserManager.ins().isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                sendComment(et_input.getText().toString().trim());
                break;
            case R.id.ib_back://返回
                onBackPressed();
                break;
            case R.id.rl_input_touch:
                // The input opens only for a logged-in user once the detail has loaded, because
                // sendComment needs the detail's news id.
                if (UserManager.ins().isLogin()) {
                    if (inforDetail == null) {
                        return;
                    }
                    bg_half.setVisibility(View.VISIBLE);
                    ll_input.setVisibility(View.VISIBLE);
                    et_input.requestFocus();
                    SoftKeyboardUtil.showSoftKeyboard(et_input);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.ib_input_close:
                SoftKeyboardUtil.hideSoftKeyboard(et_input);
                hideCommentInput();
                break;
            case R.id.iv_user_avatar:
                if (UserManager.ins().isLogin()) {
                    // Opens the article author's page, using the nickname and issuer id from the
                    // loaded detail.
                    PersonActionDetailActivity.start(this, inforDetail.getNickname(), String.valueOf(inforDetail.getIssuer()));
                } else {
                    LoginActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareClick() {
        // Builds share data from the loaded detail. It expects inforDetail to be set and its
        // picture list to hold at least one entry, because it reads getPic().get(0). The share
        // view is the page root and the aid is iid.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setMContext(this);
        shareInfo.setShareTitle(inforDetail.getTitle());
        shareInfo.setAid(iid);
        shareInfo.setPic(inforDetail.getPic().get(0));
        shareInfo.setContent(inforDetail.getContent());
        shareInfo.setSharView(findViewById(R.id.rl_rootview));
        shareInfo.setBuid(String.valueOf(inforDetail.getIssuer()));
        GameEnvironment.showShareBoard(shareInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that results returning from the share flow
        // reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the input panel, an open keyboard is hidden first. With the keyboard
        // already closed, a visible input panel is hidden instead. Either way the touch is
        // consumed, so it does not reach the views underneath. Hiding the keyboard also leads to
        // onKeyboardClosed, which closes the panel.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!ViewUtil.isInsideView(ev, ll_input)) {
                if (isShowSoft) {
                    SoftKeyboardUtil.hideSoftKeyboard(et_input);
                    return true;
                } else if (ll_input.getVisibility() == View.VISIBLE) {
                    hideCommentInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Uses the same order as outside touches: keyboard first, then input panel, and only then
        // the normal back action.
        if (isShowSoft) {
            SoftKeyboardUtil.hideSoftKeyboard(et_input);
        } else if (ll_input.getVisibility() == View.VISIBLE) {
            hideCommentInput();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Thresholds filled in initData and read by onScrollListener below.
     */
    int scroll_offset = 0;
    int avatar_height = 0;
    int statebarH = 0;
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When the header avatar's screen y falls to the threshold or below, the compact title
            // bar rl_title_wrap1 is shown and tv_nick2 is hidden. With the 120 px example from
            // initData, a y of 120 shows the compact bar and a y of 121 keeps the full one.
            headView.getIv_avatar().getLocationOnScreen(locations);
            if (locations[1] <= scroll_offset + statebarH - avatar_height) {
                rl_title_wrap1.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_nick2).setVisibility(View.INVISIBLE);
            } else {
                rl_title_wrap1.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_nick2).setVisibility(View.VISIBLE);
            }
        }
    };

    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {

        @Override
        public void onPanelSlide(View view, float v) {

        }

        @Override
        public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            // When expanded, the status bar is tinted with the dark color on API 19 and above.
            // Only MIUI 6+, Flyme 4+ or API 23+ also have dark mode switched off before the tint;
            // other systems get the tint alone. When collapsed, the content frame is hidden and
            // setStatusBar restores the bar.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= 23) {
                        SystemBarHelper.setStatusBarDarkMode(GameInformationDetailActivity.this, false);
                        SystemBarHelper.tintStatusBar(GameInformationDetailActivity.this, ContextCompat.getColor(GameInformationDetailActivity.this, R.color.status_bar_dark), 0);
                    } else {
                        SystemBarHelper.tintStatusBar(GameInformationDetailActivity.this, ContextCompat.getColor(GameInformationDetailActivity.this, R.color.status_bar_dark), 0);
                    }
                }
            } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                fl_content.setVisibility(View.GONE);
                setStatusBar();
            }
        }
    };

    @Override
    public void onKeyboardShown(int height) {
        // Only records the state; the input panel stays as it is.
        isShowSoft = true;
    }

    @Override
    public void onKeyboardClosed() {
        // Closing the keyboard by any means also closes and clears the input panel through
        // hideCommentInput.
        isShowSoft = false;
        hideCommentInput();
    }

    /**
     * Closing the panel discards any draft, since the text is cleared and the hint restored each
     * time.
     */
    private void hideCommentInput() {
        bg_half.setVisibility(View.GONE);
        ll_input.setVisibility(View.GONE);
        et_input.setText("");
        et_input.setHint("请输入评论内容");
    }

    private void sendComment(String content) {
        // Banned comments and blank text are refused with a toast before the input closes, so in
        // those cases the typed text is kept.
        if (is_ban_comment == 1) {
            ToastUtil.showToast("当前资讯没有开启评论");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getString(R.string.information_comment_input_hint));
            return;
        }
        // After these checks the input is closed and cleared before the request, so a failed send
        // loses the text.
        SoftKeyboardUtil.hideSoftKeyboard(et_input);
        hideCommentInput();
        showLoadingDialog();
        API_User.ins().issueComment(TAG, inforDetail.getNews_id(), content, "", new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject jsonData, int code, String note, int operation, boolean isFordward) {
                if (code == 200) {
                    // On success the detail's comment count goes up by one and a local comment is
                    // built from the returned comment id and the current user's profile, with no
                    // second list fetch.
                    inforDetail.setCommentNum(inforDetail.getCommentNum() + 1);
                    String commentId = jsonData.optString("comment_id");
                    String message = jsonData.optString("note");
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast("发布成功");
                    } else {
                        ToastUtil.showCenterToast("" + message);
                    }
                    CommentNewBean commentNewBean = new CommentNewBean();
                    commentNewBean.setComment_id(commentId);
                    commentNewBean.setUid(UserManager.ins().getUid());
                    commentNewBean.setHeaderimage_bz(UserManager.ins().getHeaderimage());
                    commentNewBean.setContent(content);
                    commentNewBean.setNickname(UserManager.ins().getNickname());
                    commentNewBean.setComment_time(GameEnvironment.getCurrentTime(GameInformationDetailActivity.this) + "");
                    commentNewBean.setFirm_finish(UserManager.ins().getFirm_finish());
                    commentNewBean.setIdcard_finish(UserManager.ins().getIdcard_finish());
                    // When no comment page has built an adapter yet, a new list and adapter start
                    // with this comment, and the list scrolls to position 1 to show it.
                    if (commentNewBeans == null || commentAdapter == null) {
                        commentNewBeans = new ArrayList<>();
                        commentNewBeans.add(0, commentNewBean);
                        commentAdapter = new CommentAdapter(GameInformationDetailActivity.this, commentNewBeans, findViewById(R.id.rl_rootview), iid, false);
                        rv_comment.setAdapter(commentAdapter);
                        rv_comment.scrollToPosition(1);
                    } else {
                        // Otherwise the comment goes to index 0 of the shared list and the adapter
                        // is refreshed.
                        commentNewBeans.add(0, commentNewBean);
                        commentAdapter.setmDataList(commentNewBeans);
                        commentAdapter.notifyDataSetChanged();
                    }
                    tv_comment_num.setVisibility(View.VISIBLE);
                    // Relies on tv_comment_num holding a plain number: "5" becomes "6".
                    tv_comment_num.setText("" + (Integer.parseInt(tv_comment_num.getText().toString()) + 1));
                    if (commentNewBeans.size() != 0) {
                        // The list now holds at least this comment, so the "no comments" footer is
                        // removed.
                        rv_comment.removeFootView();
                    }
                    EventManager.ins().sendEvent(21795, 0, 0, null);
                    // Broadcasts the news id parsed as an int together with the updated badge
                    // text.
                    EventManager.ins().sendEvent(12337, Integer.parseInt(inforDetail.getNews_id()), 0, tv_comment_num.getText());
                } else {
                    if (!TextUtils.isEmpty(note)) {
                        ToastUtil.showToast(note);
                    } else {
                        ToastUtil.showToast("发布失败，请稍候重试！");
                    }
                }
                // Runs on both success and failure, so the dialog shown before the request is
                // always closed.
                hideLoadingDialog();
                return false;
            }
        });
    }

    /**
     * 资讯详情回调
     */
    StringResponseCallback detailCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String s, int code, String note, int operation, boolean isFordward) {
            if (code == 200 && s != null) {
                //详情返回
                inforDetail = new Gson().fromJson(s, InforDetail.class);
                // Only a check_status of "1" goes on to display the article.
                if (TextUtils.equals("1", inforDetail.getCheck_status())) {
                } else {
                    hideLoadingDialog();
                    ToastUtil.showBottomToast("" + inforDetail.getCheck_status_note());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            GameInformationDetailActivity.this.finish();
                        }
                    }, 1000);
                    return true;
                }
                inforDetail.setNews_id(iid);
                is_ban_comment = inforDetail.getIs_ban_comment();
                headView.setData(s, inforDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideLoadingDialog();
                    }
                });
                emptyLayout.showContent();
                API_Task.ins().userReadLook(TAG, iid, new JsonResponseCallback() {
                    @Override
                    public boolean onJsonResponse(JSONObject jsonData, int code, String note, int operation, boolean isFordward) {
                        if (code == 200) {
                            handler.removeMessages(RECORD_READ_GOLD);
                            handler.sendEmptyMessageDelayed(RECORD_READ_GOLD, 1000);
                        }
                        return false;
                    }
                });
            } else if (code == 200 && s == null) {
                hideLoadingDialog();
                emptyLayout.showEmpty();
            } else {
                emptyLayout.showEmpty();
                emptyLayout.showEmptyOrError(code);
                hideLoadingDialog();
            }
            // The badge shows the comment count only when it is above zero. After a failed request
            // it falls back on whatever detail was loaded before.
            if (inforDetail != null && inforDetail.getComment_count() > 0) {
                tv_comment_num.setText("" + inforDetail.getComment_count());
                tv_comment_num.setVisibility(View.VISIBLE);
            } else {
                tv_comment_num.setVisibility(View.GONE);
            }
            return false;
        }
    };

    /**
     * 资讯详情回调
     */
    StringResponseCallback redetailCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String s, int code, String note, int operation, boolean isFordward) {
            if (code == 200 && s != null) {
                inforDetail = new Gson().fromJson(s, InforDetail.class);
                headView.updateDetail(inforDetail);
            } else if (code == 200 && s == null) {
                hideLoadingDialog();
                emptyLayout.showEmpty();
            } else {
                emptyLayout.showEmpty();
                emptyLayout.showEmptyOrError(code);
                hideLoadingDialog();
            }
            if (inforDetail != null && inforDetail.getComment_count() > 0) {
                tv_comment_num.setText("" + inforDetail.getComment_count());
                tv_comment_num.setVisibility(View.VISIBLE);
            } else {
                tv_comment_num.setVisibility(View.GONE);
            }
            return false;
        }
    };

    /**
     * 评论回调
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String json, int code, String note, int operation, boolean isFordward) {
            // The response is read as a page when it is a 200 with a body of at least four
            // characters, so a body such as "[]" (two characters) counts as empty. It is also read
            // as a page whenever the list already holds comments, whatever the response.
            if ((!TextUtils.isEmpty(json) && json.length() >= 4 && code == 200) || commentNewBeans.size() > 0) {
                ArrayList<CommentNewBean> list = GsonUtils.jsonToList(json, CommentNewBean.class);
                if (commentAdapter == null) {
                    commentNewBeans.addAll(list);
                    commentAdapter = new CommentAdapter(GameInformationDetailActivity.this, commentNewBeans, findViewById(R.id.rl_rootview), iid, false);
                    rv_comment.setAdapter(commentAdapter);
                } else {
                    commentNewBeans.addAll(list);
                    // Appended pages are passed through removeDuplicateUser, and the result is
                    // copied back into the same list so the adapter keeps its reference.
                    ArrayList<CommentNewBean> commentNewBeans2 = Utils.removeDuplicateUser(commentNewBeans);
                    commentNewBeans.clear();
                    commentNewBeans.addAll(commentNewBeans2);
                    commentAdapter.notifyDataSetChanged();
                }
                // Pages hold up to 20 comments. For example, 20 items leave load-more enabled for
                // the next page, while 7 items end paging.
                if (list.size() < 20) {
                    load_more.loadMoreFinish(false, false);
                } else {
                    load_more.loadMoreFinish(true, true);
                }
            } else {
                // An empty first result shows the "no comments" footer and turns off load-more.
                rv_comment.addFootView(footView);
                load_more.loadMoreFinish(false, false);
            }
            return false;
        }
    };

    /**
     * 网络异常点击事件
     */
    View.OnClickListener emptyButtonOnClickListener = new View.OnClickListener() {
        // The retry button checks the network first. It then repeats the first-load requests for
        // the detail and comment page one, without a new read-count call.
        public void onClick(View v) {
            if (!NetUtils.isConnection(GameEnvironment.application)) {
                ToastUtil.showToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                return;
            }
            if (emptyLayout != null) {
                emptyLayout.showLoading();
            }
            API_News.ins().getInformationParticulars(TAG, iid, detailCallback);
            API_User.ins().getCommentListHom(TAG, iid, 1, refreshCallback);
            isCommentUpdata = null;
        }
    };

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // A pull starts only when the comment list is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_comment, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The shared list is emptied before page one is requested, so the response refills it in
        // the adapter's place.
        commentNewBeans.clear();
        API_User.ins().getCommentListHom(TAG, iid, 1, refreshCallback);
        isCommentUpdata = null;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page number is raised before the guard, so a call that returns early still counts as
        // a page. Loading waits for both the detail and at least one loaded comment.
        comment++;
        if (commentNewBeans == null || inforDetail == null || commentNewBeans.size() <= 0) {
            return;
        }
        API_User.ins().getCommentListHom(TAG, iid, comment, refreshCallback);
        isCommentUpdata = String.valueOf(commentNewBeans.get(commentNewBeans.size() - 1).getComment_id());
    }

    /**
     * Attached through the load-more container rather than directly to rv_comment.
     */
    RecyclerView.OnScrollListener onScrollListenerThis = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // The image loader is resumed when the list stops and paused while it is dragged
                // or settling.
                case RecyclerView.SCROLL_STATE_IDLE:
                    GameVideoApplication.instance.resumeImageLoader(GameInformationDetailActivity.this);
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    GameVideoApplication.instance.pauseImageLoader(GameInformationDetailActivity.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the white status bar right after the base class has set up the activity.
        GameEnvironment.setWhiteStatusBar(this);
    }


    @Override
    protected void showLoadingDialog() {
        // The dialog is created once and reused for every request.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    protected void hideLoadingDialog() {
        // Dismisses only a dialog that is showing, so several callbacks can call this in turn
        // without effect after the first.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The message code of the one-second reading tick and the only message type the handler acts
     * on.
     */
    private final int RECORD_READ_GOLD = 1001;
}
