/*
 * Shows one post in detail, with its comments below it. The post id arrives as an intent extra.
 * initView reports a read and requests the detail, and the detail callback fills the header, the
 * action icons and the follow button before it asks for the first page of comments.
 * commentCallback and onLoadMore page through the comments and share the page counter comment and
 * the list mData, which the adapter is bound to. The follow, like, collect, share and comment
 * actions all work on detailBean, so each one waits until the detail has loaded and changes the
 * bean or icon only after the server answers with 200.
 */
package com.aldano.game.future.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.login.LoginActivity;
import com.aldano.game.future.rest.adapter.PictureAdapter;
import com.aldano.game.future.rest.activity.PicPreviewActivity;
import com.aldano.game.future.usercenter.view.RoundedAuthImageView;
import com.aldano.game.future.video.adapter.CommentAdapter;
import com.aldano.game.future.video.input.DanmuInputWindow;
import com.aldano.game.future.video.view.OffsetLinearLayoutManager;
import com.aldano.game.server.api.API_Dynamic;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommentNewBean;
import com.aldano.game.server.entry.DynamicDetailBean;
import com.aldano.game.server.entry.ImageInfo;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.ServerAddressManager;
import com.aldano.game.utils.BitmapLoader;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.game.utils.umeng.CustomShareBoard;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.StringUtil;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.NesRecylerView;
import com.aldano.library.widget.recycle.WrapRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every action view and as the load-more handler of the comment
 * list.
 */
public class DynamicDetailActivity extends BaseActivity implements LoadMoreHandler {
    private RoundedAuthImageView icon;
    /**
     * Post id taken from the launching intent. It is used for the read count, detail, collect and
     * comment-list requests.
     */
    private String newsId;
    String TAG = "DynamicDetailActivity";
    private CommentAdapter adapter;//自定义的Adapter
    private NesRecylerView headerRecyler;
    private LoadMoreRecycleViewContainer load_more;
    private TextView tv_nick2;
    /**
     * Comments currently shown. The same list instance is handed to every CommentAdapter built
     * here, so it is changed in place and never reassigned.
     */
    private ArrayList<CommentNewBean> mData = new ArrayList<>();
    private ImageButton ib_back, ib_more;
    private ImageView img_share, img_collect, img_zan;
    private Button btn_follow2;
    private RelativeLayout rl_input_touch;
    private View headerView;//Recyler头部View
    private View footView;//Recyler尾部加载提示
    private WrapRecyclerView recycler;
    /**
     * Page number of the next comment request. It starts at 1, goes up in onLoadMore and goes back
     * down when a later page fails.
     */
    public int comment = 1;
    private TextView comment_count;
    private TextView tv_nick;
    private TextView txt_top;
    private TextView tv_post_read;
    private TextView tv_post_time;
    private LinearLayout headerLayout;
    private OffsetLinearLayoutManager linearLayoutManager;
    private DanmuInputWindow inputPop;
    /**
     * Stays null until the detail request succeeds. The click handlers and the comment sender
     * check it and do nothing while it is null.
     */
    private DynamicDetailBean detailBean;

    /**
     * Starts this screen for one post. The id is stored under the "newsId" extra, which initView
     * reads.
     */
    public static void start(Context context, String newsId) {
        Intent intent=new Intent(context,DynamicDetailActivity.class);
        intent.putExtra("newsId",newsId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow2:
                // The follow state and author uid come from the loaded detail, so the click is
                // ignored until the detail exists.
                if (detailBean==null){
                    return;
                }
                if (!UserManager.ins().isLogin()){
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                // Is_follow "1" means the author is already followed, so this click unfollows.
                // Both requests share jsonResponseCallback, which reads the same flag to decide
                // which change succeeded.
                if (detailBean.getIs_follow().equals("1")){
                    API_User.ins().canaelAttentionList(TAG, detailBean.getUid(),jsonResponseCallback);
                }else {
                    API_User.ins().addsAttentionList(TAG, detailBean.getUid(),jsonResponseCallback);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_zan:
                if (detailBean==null){
                    break;
                }
                // Is_hitlike "0" means not yet liked, so a like is sent. Otherwise the like is
                // cancelled. The flag changes only after a 200 answer.
                if (detailBean.getIs_hitlike().equals("0")){
                    API_User.ins().addGood("http", detailBean.getDynamic_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int returnCode, boolean isCache) {

                            if (errno == 200) {
                                detailBean.setIs_hitlike("1");
                                // The icon is picked from the flag just set: "0" selects
                                // ic_video_detail_zan, and any other value selects the _normal
                                // drawable.
                                img_zan.setBackgroundResource(detailBean.getIs_hitlike().equals("0") ? R.drawable.ic_video_detail_zan
                                        : R.drawable.ic_video_detail_zan_normal);
                                ToastUtil.showToast("点赞成功");
                            } else {
                                ToastUtil.showToast(errmsg);
                            }
                            return false;
                        }
                    });
                }else {
                    API_User.ins().likecancel("http", detailBean.getDynamic_id(), new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int returnCode, boolean isCache) {

                            if (errno == 200) {
                                detailBean.setIs_hitlike("0");
                                img_zan.setBackgroundResource(detailBean.getIs_hitlike().equals("0") ? R.drawable.ic_video_detail_zan
                                        : R.drawable.ic_video_detail_zan_normal);
                                ToastUtil.showToast("取消成功");
                            } else {
                                ToastUtil.showToast(errmsg);
                            }
                            return false;
                        }
                    });
                }
                break;
            case R.id.img_share:
            case R.id.ib_more:
                if (detailBean==null){
                    return;
                }
                // The share board gets the post id and the author uid. The share text pairs the
                // post content with "nickname - app name", followed by three empty strings and the
                // post's share link from ServerAddressManager.
                CustomShareBoard shareBorad = new CustomShareBoard(this, CustomShareBoard.ShareFrom.DETAIL,detailBean.getDynamic_id(),detailBean.getUid());
                shareBorad.setShareInfo(detailBean.getContent(), detailBean.getNickname()+" - "+getString(com.cheng.channel.R.string.app_name), "", "", "", ServerAddressManager.getDynamicShareUrl(detailBean.getDynamic_id()));
                shareBorad.showPopup();
                break;
            case R.id.img_collect:
                if (detailBean==null){
                    return;
                }
                // Maps the current flag to the value sent with addCollect: is_collect "0" gives 0,
                // and anything else gives 1. The final copy lets the callback know which way the
                // request went.
                final int newCollectState = detailBean.getIs_collect().equals("0") ? 0 : 1;
                API_User.ins().addCollect(TAG, newsId, newCollectState,  new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String response, int errno, String errmsg, int returnCode, boolean isCache) {
                        if (errno == 200) {

                            // A request sent with 0 marks the post collected ("1"). A request sent
                            // with 1 marks it uncollected ("0"). The icon is then redrawn from the
                            // new flag.
                            if (newCollectState == 0) {
                                detailBean.setIs_collect("1");
                                ToastUtil.showToast("收藏成功");
                            } else {
                                detailBean.setIs_collect("0");
                                ToastUtil.showToast("取消收藏成功");
                            }
                            img_collect.setBackgroundResource(detailBean.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect
                                    : R.drawable.ic_video_detail_collect_normal);
                        } else {
                            ToastUtil.showToast(errmsg);
                        }
                        return false;
                    }
                });
                break;
            case R.id.rl_input_touch:
                //发表评论
                issureComment();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynameic_detail;
    }

    /**
     * Intentionally empty. All setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Reports one read for this post before anything else. The detail callback later shows the
        // server's read count plus one to include this visit.
        newsId = getIntent().getStringExtra("newsId");
        //阅读 +1
        API_User.ins().readCount(TAG, newsId,new ResponseCallback());
        GameEnvironment.setWhiteStatusBar(this);
        tv_nick2=findViewById(R.id.tv_nick2);
        ib_back=findViewById(R.id.ib_back);
        btn_follow2=findViewById(R.id.btn_follow2);
        ib_more=findViewById(R.id.ib_more);
        img_share=findViewById(R.id.img_share);
        img_collect=findViewById(R.id.img_collect);
        img_zan=findViewById(R.id.img_zan);
        comment_count=findViewById(R.id.comment_count);
        rl_input_touch=findViewById(R.id.rl_input_touch);

        ib_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        ib_more.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        btn_follow2.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        rl_input_touch.setOnClickListener(this);

        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        // The footer is configured with auto-loading on, so scrolling to the end calls onLoadMore.
        load_more.useDefaultFooter(0);
        /* 设置是否可以自动加载. */
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        load_more.loadMoreFinish(true, false);
        // Inflated once and added to the list only when the post has no comments. commentCallback
        // and the comment sender remove it again.
        footView = View.inflate(this, R.layout.cell_comment_foot, null);

        recycler = (WrapRecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new OffsetLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // The header holds the post itself. initHeaderView must look up its child views before the
        // detail callback writes into them, and the header is added before the adapter is set.
        headerView = View.inflate(this, R.layout.cell_dynamic_header, null);
        initHeaderView();
        recycler.addHeaderView(headerView);
        // The adapter is bound to the still empty mData, so later additions only need
        // notifyDataSetChanged.
        adapter = new CommentAdapter(this, mData, findViewById(R.id.rl_comment_layout), newsId, false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The detail is requested last, so every view the callback touches already exists.
        API_Dynamic.ins().getDynamicDetail(TAG,newsId,callback);
    }
    /**
     * 计算滚动距离
     */
    public int getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
    private void initHeaderView() {
        icon = headerView.findViewById(com.cheng.channel.R.id.icon);
        txt_top = headerView.findViewById(R.id.txt_top);
        tv_post_read = headerView.findViewById(R.id.tv_post_read);
        tv_post_time = headerView.findViewById(R.id.tv_post_time);
        tv_nick = headerView.findViewById(R.id.tv_nick);
        headerLayout = headerView.findViewById(R.id.ll);
        // Stretches the header's content layout to the full screen width taken from
        // GameEnvironment.
        headerLayout.getLayoutParams().width = GameEnvironment.getScreenWidth();
        headerRecyler = headerView.findViewById(R.id.headerRecycler);
    }
    JsonResponseCallback callback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int returnCode, boolean isCache) {
            // Nothing is filled in unless the answer is 200 and carries a body. Otherwise
            // detailBean stays null and the comment list is never requested.
            if (errno == 200 && null != response) {
                DLOG.e(response.toString());
                detailBean = GsonUtils.json2Bean(response.toString(), DynamicDetailBean.class);
                tv_nick2.setText(detailBean.getNickname());
                tv_nick.setText(detailBean.getNickname());
                txt_top.setText(detailBean.getContent());
                // Adds one to the server's read count to include the read reported in initView.
                // For example, "41" is shown as formatCount(42) followed by "次阅读".
                tv_post_read.setText(StringUtil.formatCount((Long.parseLong(detailBean.getRead_count()) + 1)) + "次阅读");
                String add_timeAgo = GameEnvironment.formatTimeAgo(detailBean.getAdd_time(),DynamicDetailActivity.this);
                tv_post_time.setText(add_timeAgo);

                // A count of "0" keeps the text but hides the badge. Any other count shows it.
                if (TextUtils.equals(detailBean.getComment_count(), "0")){
                    comment_count.setVisibility(View.INVISIBLE);
                    comment_count.setText(detailBean.getComment_count());
                }else {
                    comment_count.setText(detailBean.getComment_count());
                    comment_count.setVisibility(View.VISIBLE);
                }
                BitmapLoader.ins().loadImage(DynamicDetailActivity.this, detailBean.getHeaderimage(), R.drawable.ic_def_avatar, icon.getIv_avatar());
                icon.setSmallAuthBadge(detailBean.getFirm_finish(), detailBean.getIdcard_finish());
                img_collect.setBackgroundResource(detailBean.getIs_collect().equals("0") ? R.drawable.ic_video_detail_collect
                        : R.drawable.ic_video_detail_collect_normal);
                img_zan.setBackgroundResource(TextUtils.equals(detailBean.getIs_hitlike(),"0") ? R.drawable.ic_video_detail_zan
                        : R.drawable.ic_video_detail_zan_normal);
                // Sets the follow button's look, or hides the button when the post belongs to the
                // signed-in user.
                refreshFollow(detailBean);

                // Pictures are laid out in one column when there is exactly one, and in three
                // columns otherwise. A missing or empty list removes the adapter so no grid is
                // shown.
                if(null!=detailBean.getPic_arr()&&detailBean.getPic_arr().size()!=0){
                    GridLayoutManager gridLayoutManager;
                    if (detailBean.getPic_arr().size() == 1) {
                        gridLayoutManager = new GridLayoutManager(DynamicDetailActivity.this, 1);
                    } else {
                        gridLayoutManager = new GridLayoutManager(DynamicDetailActivity.this, 3);
                    }
                    headerRecyler.setLayoutManager(gridLayoutManager);
                    PictureAdapter pictureAdapter = new PictureAdapter(DynamicDetailActivity.this, detailBean.getPic_arr());
                    headerRecyler.setAdapter(pictureAdapter);
                    pictureAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, long id) {
                            // Opens the preview at the tapped picture, with the post's whole
                            // picture list.
                            seeImage(DynamicDetailActivity.this,position,detailBean.getPic_arr());
                        }
                    });
                }else {
                    headerRecyler.setAdapter(null);
                }

                // Comments are requested only after the detail arrives. The page counter is reset
                // to 1 so a fresh load always starts at the first page.
                comment = 1;
                API_User.ins().getCommentListHom(TAG, newsId, comment, commentCallback);
            }
            return false;
        }
    };
    StringResponseCallback commentCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String data, int errno, String errmsg, int returnCode, boolean isCache) {
            // A body that is empty or shorter than four characters (such as "[]"), or any non-200
            // answer, counts as no data. When no comments are shown yet, the "no comments" footer
            // is added and the list is rebound to the empty mData.
            if ((TextUtils.isEmpty(data) || data.length() < 4 || errno != 200) && mData.size() <= 0) {//当前页没数据啦~
                recycler.addFootView(footView);
                adapter = new CommentAdapter(DynamicDetailActivity.this, mData, findViewById(R.id.rl_comment_layout), newsId, false);
                recycler.setAdapter(adapter);
                load_more.loadMoreFinish(true, false);
                return false;
            }
            // A failed or empty later page steps the counter back, so the next load-more asks for
            // the same page again.
            if (TextUtils.isEmpty(data) || data.length() < 4 || errno != 200) {
                comment--;
                load_more.loadMoreFinish(false, errno != 200);
                return false;
            }
            // Data arrived, so the empty-list footer is taken off before the new rows are shown.
            recycler.removeFootView();
            List<CommentNewBean> beans = GsonUtils.jsonToList(data, CommentNewBean.class);
            if (adapter == null) {
                mData.addAll(beans);
                adapter = new CommentAdapter(DynamicDetailActivity.this, mData, findViewById(R.id.rl_comment_layout), newsId, false);
                recycler.setAdapter(adapter);

            } else {
                // New rows are appended, then Utils.removeDuplicateUser is applied to the whole
                // list, and its result replaces the contents of mData in place so the adapter
                // still sees the same list.
                mData.addAll(beans);
                ArrayList<CommentNewBean> list = Utils.removeDuplicateUser(mData);
                mData.clear();
                mData.addAll(list);
                adapter.notifyDataSetChanged();
            }
            // A page of 20 or more rows means more may follow, so loading stays on. A shorter page
            // ends paging.
            if (beans.size() >= 20) {
                load_more.loadMoreFinish(true, true);
            } else {
                load_more.loadMoreFinish(false, false);
            }
            return false;
        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Moves to the next page. A request is sent only when some comments are already shown,
        // because the first page is requested by the detail callback.
        comment++;
        if (mData != null && mData.size() > 0) {
            API_User.ins().getCommentListHom(TAG, newsId, comment, commentCallback);
        }
    }

    //发表评论
    private void issureComment() {
        // Signed-out users are sent to login instead of getting the input window.
        if (!UserManager.ins().isLogin()) {
            LoginActivity.start(this);
            return;
        } else {

            // The input window is created once and reused. The send listener is set again on every
            // open.
            if (inputPop == null) {
                inputPop = new DanmuInputWindow(this);
            }

            inputPop.setOnSendListener(new DanmuInputWindow.OnSendListener() {

                @Override
                public void onSend(final String text) {

                    // A send is rejected without a network connection or with empty text, and it
                    // is dropped while the detail is not loaded, because the request needs the
                    // post id from detailBean.
                    if (!NetUtils.isConnection(DynamicDetailActivity.this)) {
                        ToastUtil.showBottomToast(getResources().getString(R.string.net_error));
                        return;
                    }
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.showBottomToast("请填写评论哦");
                        return;
                    }
                    if (detailBean == null) {
                        return;
                    }
                    API_User.ins().issueComment(TAG, String.valueOf(detailBean.getDynamic_id()), text, "", new JsonResponseCallback() {
                        @Override
                        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int returnCode, boolean isCache) {
                            // The input window closes on any answer, success or failure.
                            inputPop.dismiss();
                            if (errno == 200) {
                                DLOG.e(response.toString());
                                try {
                                    // Builds the new comment locally from the server's comment_id
                                    // and the signed-in user's profile, instead of reloading the
                                    // list. The time is stored as seconds since the epoch, as a
                                    // string.
                                    CommentNewBean bean = new CommentNewBean();
                                    bean.setComment_id(response.getString("comment_id"));
                                    bean.setHeaderimage_bz(UserManager.ins().getHeaderimage());
                                    bean.setNickname(UserManager.ins().getNickname());
                                    bean.setContent(text);
                                    bean.setComment_count(0);
                                    bean.setComment_time((System.currentTimeMillis() / 1000) + "");
                                    bean.setFirm_finish(UserManager.ins().getFirm_finish());
                                    bean.setIdcard_finish(UserManager.ins().getIdcard_finish());
                                    // Inserted at index 0 so the new comment appears at the top of
                                    // the list.
                                    mData.add(0, bean);

                                    comment_count.setVisibility(View.VISIBLE);
                                    // The stored count is a numeric string. It is parsed,
                                    // incremented and stored back, so "5" becomes "6", and the
                                    // badge is shown even if it was hidden at zero.
                                    detailBean.setComment_count((Integer.parseInt(detailBean.getComment_count()) + 1) + "");
                                    comment_count.setText(detailBean.getComment_count() + "");
                                    // Having at least one comment now, the empty-list footer is
                                    // removed, and paging is switched off when this is the only comment.
                                    recycler.removeFootView();
                                    if (mData.size() == 1) {
                                        load_more.loadMoreFinish(false, false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Posts three EventManager events with the codes shown. One of
                                    // them carries the new comment count and the post id.
                                    EventManager.ins().sendEvent(21795, 0, 0, null);
                                    EventManager.ins().sendEvent(12321, Integer.parseInt(detailBean.getComment_count()), 0, detailBean.getDynamic_id());
                                    EventManager.ins().sendEvent(65559,0, 0, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A non-empty "note" in the answer is shown centred in place of
                                // the default success toast.
                                String note = response.optString("note");
                                if (TextUtils.isEmpty(note)) {
                                    ToastUtil.showToast("发布成功");
                                } else {
                                    ToastUtil.showCenterToast("" + note);
                                }
                            } else {
                                // Shows the server's error message, or a fixed retry message when
                                // the server gives none.
                                if (!TextUtils.isEmpty(errmsg)) {
                                    ToastUtil.showToast(errmsg);
                                } else {
                                    ToastUtil.showToast("发布失败，请稍候重试！");
                                }
                            }
                            return false;
                        }
                    });
                }
            });
            inputPop.show(getWindow().getDecorView());
        }
    }
    JsonResponseCallback jsonResponseCallback=new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject response, int errno, String errmsg, int returnCode, boolean isCache) {
            if (errno == 200) {
                //取消
                if (detailBean.getIs_follow().equals("1")){
                    GameVideoApplication.reduceFollowCount(detailBean.getUid());
                    detailBean.setIs_follow("0");
                    ToastUtil.showToast("取消关注成功");
                    follwBt(false);
                }else {
                    GameVideoApplication.addFollowCount(detailBean.getUid());
                    detailBean.setIs_follow("1");
                    ToastUtil.showToast("关注成功");
                    follwBt(true);
                }
                // Sends EventManager event 36887 after either change succeeds. Errors only show
                // the message.
                EventManager.ins().sendEvent(36887, 0, 0, null);
            } else {
                ToastUtil.showCenterToast(errmsg);
            }

            return false;
        }
    };
    /**
     * Redraws the follow button from a known state. true gives the grey followed style, and false
     * gives the white "关注" style.
     */
    public void follwBt(boolean isFollow) {
        if (isFollow) {
            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_yes);
            btn_follow2.setTextColor(Color.parseColor("#cccccc"));
            btn_follow2.setText("已关注");
        } else {
            btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_no);
            btn_follow2.setTextColor(Color.parseColor("#ffffff"));
            btn_follow2.setText("关注");
        }
    }

    /**
     * 刷新关注按钮
     *
     * @param mNewsDataBean
     */
    public void refreshFollow(DynamicDetailBean mNewsDataBean) {
        // The author uid is turned into a string and compared with the signed-in uid. A match
        // hides the button, because users cannot follow themselves. Otherwise the button's text,
        // background and text colour come from is_follow.
        if (!TextUtils.equals(String.valueOf(mNewsDataBean.getUid()), UserManager.ins().getUid())) {
            if (mNewsDataBean.getIs_follow().equals("1")) {
                if (btn_follow2 != null) {
                    btn_follow2.setText(getString(R.string.follow_ok));
                    btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_yes);
                    btn_follow2.setTextColor(ContextCompat.getColor(this, R.color.ccccccc));
                }
            } else {
                if (btn_follow2 != null) {
                    btn_follow2.setText(getString(R.string.personal_follow_add));
                    btn_follow2.setBackgroundResource(R.drawable.bg_news_follow_no);
                    btn_follow2.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }
        } else {
            if (btn_follow2 != null) {
                btn_follow2.setVisibility(View.GONE);
            }
        }
    }
    //查看大图
    public static void seeImage(Context context, int item, ArrayList<Information.PicArrBean> bigUrls) {
        // Copies each picture's URL into an ImageInfo as bigImageUrl, keeping the list order so
        // the index item still points at the tapped picture.
        List<ImageInfo> mImageBean = new ArrayList<>();
        for (int i = 0; i < bigUrls.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.bigImageUrl = bigUrls.get(i).getPic();
            mImageBean.add(imageInfo);
        }
        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The preview screen receives the list under "IMAGE_INFO" and the starting index under
        // "CURRENT_ITEM".
        bundle.putSerializable("IMAGE_INFO", (Serializable) mImageBean);
        bundle.putInt("CURRENT_ITEM", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
