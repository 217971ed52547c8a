/*
 * Shows the reply thread for one comment in a near-full-screen popup: a header with the parent
 * comment, a paged reply list and an input bar. The constructor stores its arguments, then runs
 * initView, which sizes the window and wires the views, then initData, which sets an empty
 * adapter, requests page 1 and registers for keyboard toggling. Every page response goes through
 * one shared callback that merges results into commentNewBeans, and onLoadMore increments page and
 * reuses that callback. Sending a reply posts it to the server, puts a locally built entry at the
 * top of the list, increments the parent's reply count and reports the new count through the count
 * callback and an event. show and the dismiss paths also recolor the host activity's status bar.
 */
package com.aldano.game.utils.views.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.activity.PersonActionDetailActivity;
import com.aldano.game.future.usercenter.adapter.CommentAdapter;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.server.entry.Recharge;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.AndroidBug5497Workaround;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.roundimg.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Function : 显示评论列表弹框
 */

public class CommentPopup extends PopupWindow implements View.OnClickListener, AndroidBug5497Workaround.OnKeyboardToggleListener, LoadMoreHandler {

    private Context mContext;
    private View rootView;
    /**
     * parent is the anchor recorded by show; it is later reused to place the input popup.
     */
    private View viewFoot, mask, ll_title, ll_bg, tv_input, rl_input_touch, vv_heand, refresh_layout, rl_root, parent;
    private WrapRecyclerView lv_common;//评论列表
    private EditText et_input;//输入框
    private Button btn_send;//发送按钮

    //下面写的是评论的头部信息
    private TextView tv_reply, root_tv_hom_name;//几条回复,主页昵称
    private RelativeLayout mask_rel;//遮罩全部布局
    private RoundedAuthImageView iv_avatar2;//头部头像框
    private RoundedImageView root_iv_avatar2;//底部头像
    private ArrayList<CommentNewBean> commentNewBeans = new ArrayList<>();//用来接收下一页评论列表
    private CommentAdapter itemCommentAdapter;
    private boolean isVideo;//是否是视频帖子
    private boolean isDiscuss;
    private boolean commentbgswitch = false;//评论页面背景开关，默认不透明
    private String Aid;//视频或帖子id
    private CommentNewBean mComment;//当前点击评论内容对像
    private LoadMoreRecycleViewContainer load_more;//分页加载更多布局
    private EditTextViewPopup editTextViewPopup;//下面弹出来的发送文本框
    private CommentCountCallBack mCallBack;
    /**
     * Passed as an event argument after a successful reply so that receivers know which item the
     * parent comment is.
     */
    private int position;//当前点击的item位置

    /**
     * The context must be a BaseActivity, because initView, initData, show and both dismiss paths
     * cast it. Fields are assigned before initView because initView reads isVideo, isDiscuss and
     * mComment. initView must run before initData, which uses views that initView looks up.
     */
    public CommentPopup(Context context, CommentNewBean commentNewBean, boolean isVideo, boolean isDiscuss, String Aid, int position, CommentCountCallBack listener) {
        super(context);
        this.mCallBack = listener;
        mContext = context;
        mComment = commentNewBean;
        this.Aid = Aid;//视频或帖子id
        this.position = position;
        this.isDiscuss = isDiscuss;
        this.isVideo = isVideo;
        initView();
        initData();
    }

    private void initData() {
        // A placeholder adapter with no data gives the list an adapter before the first page
        // arrives; the response callback replaces it.
        itemCommentAdapter = new CommentAdapter(null, null);
        lv_common.setAdapter(itemCommentAdapter);
        editTextViewPopup = new EditTextViewPopup(mContext);
        // When the count is zero, the reply-count text keeps its layout default.
        if (mComment.getComment_count() != 0)
            tv_reply.setText(mComment.getComment_count() + "条回复");

        // Posting defers opening the input popup to a later pass of the main thread's message
        // queue, after construction has finished.
        vv_heand.post(new Runnable() {
            @Override
            public void run() {
                if (isDiscuss) {//直接弹出输入框，未登录则去登录
                    if (UserManager.ins().isLogin())
                        editTextViewPopup.show(parent, editTextCallback);
                    else
                        LoginActivity.start(mContext);
                }
            }
        });
        load_more.loadMoreFinish(true, true);
        // page is initialised to 1 at its declaration, which runs before this constructor body, so
        // this requests the first page of replies. The results arrive in stringResponseCallback.
        API_User.ins().getCommentListItem("CommentPopup", Aid, String.valueOf(mComment.getComment_id()), page, stringResponseCallback);//获取回复列表
        // Registers this popup for onKeyboardShown and onKeyboardClosed; the call requires an
        // Activity context.
        AndroidBug5497Workaround.assistActivity((Activity) mContext, this);
    }

    /**
     * 下拉列表请求回调
     */
    ArrayList<CommentNewBean> newBeans;
    /**
     * Shared by the first request and every load-more request, so it handles both an empty list
     * and one that already holds replies.
     */
    StringResponseCallback stringResponseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errCode, String msg, int tag, boolean succ) {
            // A non-200 code or an empty body ends loading with no further pages.
            if (errCode == 200 && !TextUtils.isEmpty(response)) {
                newBeans = GsonUtils.jsonToList(response, CommentNewBean.class);
                if (newBeans != null && newBeans.size() > 0) {
                    // When replies already exist, the new page is appended and deduplicated with
                    // Utils.removeDuplicateUser, and the result replaces the contents of both
                    // commentNewBeans and the adapter's list. The first non-empty page instead
                    // gets a fresh adapter.
                    if (commentNewBeans != null && commentNewBeans.size() != 0) {
                        commentNewBeans.addAll(newBeans);
                        // The result is copied into a new list before commentNewBeans is cleared,
                        // so clearing cannot empty the data that is about to be reinserted.
                        ArrayList<CommentNewBean> list = new ArrayList<>(Utils.removeDuplicateUser(commentNewBeans));//去除重复数据
                        commentNewBeans.clear();
                        commentNewBeans.addAll(list);
                        itemCommentAdapter.getDataList().clear();
                        itemCommentAdapter.getDataList().addAll(list);
                        itemCommentAdapter.notifyDataSetChanged();
                    } else {
                        // commentNewBeans receives the same elements as the adapter. Later pages
                        // refill the adapter through getDataList rather than relying on a shared
                        // list.
                        itemCommentAdapter = new CommentAdapter(mContext, newBeans);
                        lv_common.setAdapter(itemCommentAdapter);
                        commentNewBeans.addAll(newBeans);
                    }
                    // A full page of 20 or more means more may follow. For example, 20 items keeps
                    // load-more active, while 7 items stops it.
                    if (newBeans.size() >= 20) {
                        load_more.loadMoreFinish(true, true);
                    } else {
                        load_more.loadMoreFinish(false, false);
                    }
                } else {
                    load_more.loadMoreFinish(false, false);
                }
            } else {
                load_more.loadMoreFinish(false, false);
            }
            // If nothing has loaded at all, the empty-list footer is added and an empty adapter is
            // installed, replacing newBeans with that empty list.
            if (commentNewBeans == null || commentNewBeans.size() == 0) {
                newBeans = new ArrayList<>();
                lv_common.addFootView(viewFoot);
                itemCommentAdapter = new CommentAdapter(mContext, newBeans);
                lv_common.setAdapter(itemCommentAdapter);
            }
            return false;
        }
    };

    /**
     * 初始化布局
     */
    private void initView() {
        // Disabling clipping lets the window extend beyond the screen bounds, which the heights
        // chosen below may need.
        setClippingEnabled(false);
        setWidth(GameEnvironment.getScreenWidth());
        // The height depends on the gap between the real screen height and the usable height. For
        // example, real 2340, usable 2200 and navigation bar 126 give a gap of 140 (over 70), then
        // 14 after subtracting the bar (not over 20), so the height becomes 2200 - 126 + status
        // bar height.
        if (GameEnvironment.getRealScreenHeight((Activity) mContext) - GameEnvironment.getScreenHeight() > 70) {
            if (GameEnvironment.getRealScreenHeight((Activity) mContext) - GameEnvironment.getScreenHeight() - GameEnvironment.getNavigationBarHeight(mContext) > 20) {
                setHeight(GameEnvironment.getScreenHeight() + GameEnvironment.getNavigationBarHeight(mContext));
            } else {
                setHeight(GameEnvironment.getScreenHeight() - GameEnvironment.getNavigationBarHeight(mContext) + GameEnvironment.getStatusBarHeight(mContext));
            }
        } else {
            // When the gap is 70 or less, the height is the usable height minus the status bar.
            setHeight(GameEnvironment.getScreenHeight() - GameEnvironment.getStatusBarHeight(mContext));
        }

        setAnimationStyle(R.style.popupwindow_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_comment_list, null);
        mask = rootView.findViewById(R.id.mask);
        mask_rel = rootView.findViewById(R.id.mask_rel);
        ll_title = rootView.findViewById(R.id.ll_title);
        // INVISIBLE rather than GONE, so the title row still keeps its space in the layout.
        ll_title.setVisibility(View.INVISIBLE);
        tv_reply = rootView.findViewById(R.id.tv_reply);
        View close = rootView.findViewById(R.id.btn_close);
        et_input = rootView.findViewById(R.id.et_input);
        tv_input = rootView.findViewById(R.id.tv_input);
        btn_send = rootView.findViewById(R.id.btn_send);
        rl_root = rootView.findViewById(R.id.rl_root);
        ll_bg = rootView.findViewById(R.id.ll_bg);
        rl_input_touch = rootView.findViewById(R.id.rl_input_touch);
        root_iv_avatar2 = rootView.findViewById(R.id.iv_avatar2);
        root_tv_hom_name = rootView.findViewById(R.id.tv_hom_name);
        vv_heand = rootView.findViewById(R.id.vv_heand);
        load_more = rootView.findViewById(R.id.load_more);
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        // This footer appears only when the reply list is empty. The response callback adds it,
        // and it is removed after a successful send.
        viewFoot = View.inflate(mContext, R.layout.cell_comment_foot, null);

        if (isVideo) {//视频处理
            // For video posts the mask gets the 16:9 height for the screen width. For example, a
            // width of 1080 gives 9720 / 16 = 607 with integer division.
            mask.getLayoutParams().height = GameEnvironment.getScreenWidth() * 9 / 16;
            mask_rel.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        if (isDiscuss && commentbgswitch) {
            rl_root.setVisibility(View.INVISIBLE);
        }
        load_more.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        load_more.useDefaultFooter(0);
        load_more.setAutoLoadMore(true);
        // Load-more requests are routed to onLoadMore, which fetches the next page.
        load_more.setLoadMoreHandler(this);

        tv_input.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        et_input.setOnClickListener(this);
        vv_heand.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
        rl_input_touch.setOnClickListener(this);
        close.setOnClickListener(this);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.popup_comment_header, null);
        lv_common = (WrapRecyclerView) rootView.findViewById(R.id.rv_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_common.setLayoutManager(linearLayoutManager);
        // The header is added here, before initData sets the first adapter, and setHeader fills it
        // from the parent comment.
        lv_common.addHeaderView(headerView);
        setHeader(headerView, mComment);
        setContentView(rootView);
        // Adjust-resize lets the window shrink when the soft keyboard opens instead of being
        // covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Fills both the list header and the bottom bar with the parent comment's name and avatar, and
     * makes all four of those views open a profile page through onClickListener.
     */
    private void setHeader(View headerView, CommentNewBean data) {
        iv_avatar2 = headerView.findViewById(R.id.iv_avatar2);
        TextView tv_hom_name = headerView.findViewById(R.id.tv_hom_name);
        TextView tv_context = headerView.findViewById(R.id.tv_context);
        TextView tv_content_timer = headerView.findViewById(R.id.tv_content_timer);
        TextView tv_content_jubao = headerView.findViewById(R.id.tv_content_jubao);
        tv_content_timer.setText(GameEnvironment.formatTimeAgo(data.getComment_time(), mContext));
        tv_hom_name.setText(data.getNickname());
        tv_context.setText(data.getContent());
        root_tv_hom_name.setText(data.getNickname());
        BitmapLoader.ins().loadSpecilImage(mContext, data.getHeaderimage_bz(), R.drawable.ic_def_avatar, iv_avatar2.getIv_avatar());
        BitmapLoader.ins().loadSpecilImage(mContext, data.getHeaderimage_bz(), R.drawable.ic_def_avatar, root_iv_avatar2);
        // The small badge is derived from the two verification flags on the comment.
        iv_avatar2.setSmallAuthBadge(data.getFirm_finish(), data.getIdcard_finish());
        tv_hom_name.setOnClickListener(onClickListener);
        iv_avatar2.setOnClickListener(onClickListener);
        root_tv_hom_name.setOnClickListener(onClickListener);
        root_iv_avatar2.setOnClickListener(onClickListener);
    }

    /**
     * 去主页
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This always opens the parent comment author's page, whichever of the four views was
            // tapped, because it reads mComment and ignores the clicked view.
            PersonActionDetailActivity.start(mContext, mComment.getNickname(), mComment.getUid());
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send://发送按钮
                String reContent = et_input.getText().toString();
                if (TextUtils.isEmpty(reContent)) {
                    ToastUtil.showToast("请您先输入内容喔！");
                    return;
                } else {
                    sendText(et_input.getText().toString());
                }
                break;
            case R.id.btn_close://返回
                dissmiss();
                break;
            case R.id.vv_heand:
                dissmiss();
            case R.id.ll_bg:
                dissmiss();
                break;
            // Both the input touch area and the input hint open the bottom input popup for a
            // logged-in user, or the login screen otherwise. Nothing is sent from here.
            case R.id.rl_input_touch://点击位置
            case R.id.tv_input:
                if (UserManager.ins().isLogin()) {
                    editTextViewPopup.show(parent, editTextCallback);
                } else {
                    LoginActivity.start(mContext);
                }
                break;
        }
    }

    /**
     * 根据用户布局软件交互弹出发送框
     */
    EditTextViewPopup.EditTextCallback editTextCallback = new EditTextViewPopup.EditTextCallback() {
        @Override
        public void sendTextReply(String content) {
            // Sending from the input popup goes through the same path as the send button.
            sendText(content);
        }

        @Override
        public void changeEditText(String content) {
            // Mirrors the input popup's text into et_input, which is the field the send button
            // reads.
            et_input.setText(content);
        }

        @Override
        public void dismiss() {
            if (isDiscuss && commentbgswitch) {//背景开关打开时关闭窗口
                dissmiss();
            }
        }
    };

    /**
     * 发送文本 即发送评论
     */
    private void sendText(final String reText) {//reText  是回复的文本内容、
        if (isDiscuss && commentbgswitch) {//背景开关打开时隐藏列表
            rl_root.setVisibility(View.GONE);
        }
        // Posts the reply under the parent comment's id. All UI updates happen in the response
        // callback, on success or failure.
        API_User.ins().issueComment("CommentPopup", String.valueOf(Aid), reText, String.valueOf(mComment.getComment_id()), new JsonResponseCallback() {
            @Override
            public boolean onJsonResponse(JSONObject json, int errCode, String msg, int tag, boolean succ) {
                if (errCode == 200) {
                    EventManager.ins().sendEvent(21795, 0, 0, null);
                    et_input.setText("");
                    // optString returns an empty string rather than null when a key is missing.
                    String comment_id = json.optString("comment_id");//获取当前评论id
                    String note = json.optString("note");
                    if (TextUtils.isEmpty(note)) {
                        ToastUtil.showToast("发布成功");
                    } else {
                        ToastUtil.showCenterToast("" + note);
                    }
                    // The new reply is built locally from the logged-in user's profile instead of
                    // reloading the list from the server.
                    CommentNewBean commentBean = new CommentNewBean();
                    commentBean.setComment_id(comment_id);
                    commentBean.setHeaderimage_bz(UserManager.ins().getHeaderimage());
                    commentBean.setContent(reText);
                    commentBean.setUid(UserManager.ins().getUid());
                    commentBean.setNickname(UserManager.ins().getNickname());
                    // The time is the local current time turned into a string, not a value from
                    // the server.
                    commentBean.setComment_time(GameEnvironment.getCurrentTime(mContext) + "");
                    commentBean.setFirm_finish(UserManager.ins().getFirm_finish());
                    commentBean.setIdcard_finish(UserManager.ins().getIdcard_finish());
                    // With existing replies, the new one goes to the top. The reference comparison
                    // adds it to the adapter's own list only when that list is a different object
                    // from commentNewBeans, so it is never inserted twice. With no replies, a
                    // fresh list and adapter are created.
                    if (commentNewBeans != null && commentNewBeans.size() > 0) {
                        commentNewBeans.add(0, commentBean);
                        if (itemCommentAdapter.getDataList() != commentNewBeans) {
                            itemCommentAdapter.getDataList().add(0, commentBean);
                        }
                        itemCommentAdapter.notifyDataSetChanged();
                    } else {
                        commentNewBeans = new ArrayList<>();
                        commentNewBeans.add(0, commentBean);
                        itemCommentAdapter = new CommentAdapter(mContext, commentNewBeans);
                        lv_common.setAdapter(itemCommentAdapter);
                    }
                    CommentNewBean.Sub_Comment sub_comment = new CommentNewBean.Sub_Comment();
                    sub_comment.setContent(reText);
                    sub_comment.setNickname(UserManager.ins().getNickname());
                    Gson gson = new Gson();
                    String json_content = gson.toJson(sub_comment);
                    // The event carries the local reply count, the parent's item position and the
                    // new reply serialized as JSON.
                    EventManager.ins().sendEvent(12294, commentNewBeans.size(), position, json_content);
                    // The parent's reply count is incremented locally, for example from 4 to 5.
                    // The new value is shown in the header and passed to mCallBack.
                    mComment.setComment_count(mComment.getComment_count() + 1);
                    tv_reply.setText(mComment.getComment_count() + "条回复");

                    if (mCallBack != null) {
                        mCallBack.commentCount(mComment.getComment_count());
                    }

                    editTextViewPopup.dismiss();
                    // Removes the empty-list footer, since at least one reply is now shown.
                    lv_common.removeFootView();
                } else {
                    // The server's message is shown if present; otherwise a fixed failure toast is
                    // shown.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    } else {
                        ToastUtil.showToast("发布失败，请稍候重试！");
                    }

                }
                if (isDiscuss && commentbgswitch) {//背景开关打开时发布完评论关闭窗口
                    dissmiss();
                }
                return false;
            }
        });
    }

    /**
     * Every dismissal, including one from an outside touch, resets the status bar to white before
     * the window closes.
     */
    @Override
    public void dismiss() {
        setBarColor((BaseActivity) mContext, "#ffffff");
        super.dismiss();
    }

    /**
     * Records the anchor for later input popups. For non-video posts, the status bar is greyed
     * while the popup is shown.
     */
    public void show(View parent) {
        if (!isVideo) {
            setBarColor((BaseActivity) mContext, "#b3b3b3");
        }
        this.parent = parent;
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }

    /**
     * The current page number: 1 for the initial request, incremented before each load-more
     * request.
     */
    int page = 1;

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Incremented before the check, so the counter advances even when no request is sent.
        page++;
        // Further pages are requested only once at least one reply has loaded; otherwise loading
        // is ended.
        if (commentNewBeans != null && commentNewBeans.size() > 0) {
            API_User.ins().getCommentListItem("CommentPopup", Aid, String.valueOf(mComment.getComment_id()), page, stringResponseCallback);
        } else {
            load_more.loadMoreFinish(false, false);
        }
    }

    /**
     * 隐藏当前评论背景
     */
    public void dissmiss() {
        // The bar color is reset even when the popup is not showing; dismiss then resets it again.
        setBarColor((BaseActivity) mContext, "#ffffff");
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The keyboard height is not used; only the closing event triggers any behaviour.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void onKeyboardClosed() {
        if (isDiscuss && commentbgswitch) {//背景开关打开时关闭窗口
            dissmiss();
        }
    }


    public View getRootView() {
        return rootView;
    }


    /**
     * 设置当前顶部状态栏颜色
     *
     * @param activity 页面
     * @param color    颜色
     */
    public void setBarColor(BaseActivity activity, String color) {
        // The status bar is recolored only on API 23 and above; lower versions leave it unchanged.
        // setSystemUiVisibility replaces the whole flag set with only the light-status-bar flag,
        // which gives dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // callers pass #RRGGBB values.
            window.setStatusBarColor(Color.parseColor(color));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * Receives the parent comment's updated reply count after each successful send.
     */
    public interface CommentCountCallBack {
        void commentCount(int comment_count);
    }


    private IPaySelectListener iPaySelectListener;

    public interface IPaySelectListener {
        /**
         * 选中支付方式
         *
         * @param paymentId 支付方式的id
         */
        void onSelect(int paymentId, Recharge s);
    }
}
