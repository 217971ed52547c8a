/*
 * Drives the team-battle PK overlay of a live room: it shows the PK progress, runs the countdowns,
 * shows the result and handles the choice of punishment. PK state comes in through PKBaseListener
 * calls such as setPKData, updataPKRemainTime, updataPkAnchorValue and showPKRankResult, and all
 * timing runs on one Handler. That Handler re-posts one-second ticks for the PK phase, the
 * punishment-selection phase and the punishment phase, and at the end of a round it restores the
 * video and the broadcast layout. The two anchors' totals in pkAnchorInfoList feed the progress
 * bar. Reward lists fetched from the server fill three avatar slots per side and the ranking
 * popup, and the MVP uid decides the crown and whether the punishment button appears. The game
 * view is inflated lazily on first use, and a room-closing broadcast cancels every pending tick.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorPKlevel;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.PkUserThmeBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.bean.UserRewardInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.PKBaseListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.ColorTypeEnum;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.OrienTation;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.PKTypeEnum;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.ShuntCallBack;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.UserNumber;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvavel.sixninexiu.view.ViewUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements PKBaseListener so the host fragment can push PK data, remaining time, anchor totals
 * and results into this manager. Implements View.OnClickListener so one onClick serves both the
 * header views and the inflated game views.
 */
public class CampGamePKManager extends BaseManagerBroadcasterListener implements View.OnClickListener,PKBaseListener {


    /**
     * The opponent anchor whose nickname and follow button are shown. It is set by showPkVideoView
     * and by the co-hosting branch of showPKAnchorInfo, and read by the nickname and follow
     * clicks.
     */
    private PKAnchorInfo currentPkAnchorInfo;

    /**
     * The host fragment. Video switching, broadcast-layout toggling, the anchor card, follow
     * actions and PK data refetching are all delegated to it.
     */
    private PKLiveFragemt parentFragment;
    private TextView tv_pk_anchor_nickname;
    private View anchorAttentionVv;
    private RoomInfo roomInfo;
    private View mPKHeaderInfoView;
    private View rootView;
    private ImageView iv_close_pk;
    private TextView tv_mic_pk_main;
    /**
     * The two anchors of the current PK. Index 0 feeds mAuthorRank1 (our side) and index 1 feeds
     * mAuthorRank2. It is replaced only when a PKData carries more than one user, and emptied by
     * hidePKAnchorInfo.
     */
    private List<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
    private Context mContext;
    /**
     * Rebuilt each time a non-empty MVP uid is applied in sttingMVPIco. Its callbacks recolour the
     * avatar rows.
     */
    private ShuntMVPUtil shuntMVPUtil;
    private MBLivePKPopupUtils mMBLivePKPopupUtils;
    /**
     * Message codes for the handler. Each must stay distinct because removeMessages cancels by
     * code. Only GET_PK_DADE carries a payload, a PKData in msg.obj. The others are bare timer
     * ticks.
     */
    private final int GET_PK_DADE = 1;//获取PK数据
    private final int UPDATE_PK_TIMER = 3;//更新PK计时器
    private final int PUNISHMENT_TIMER = 6;//惩罚时间
    private final int SELECT_PUNISHMENT_TIMER = 4;//选择惩罚计时器
    private final int GAME_PK_OVER = 7;
    private final int GAME_PK_ERROR = 2;
    private RelativeLayout mGamePKStub;//主视频游戏PK区域
    private View mGamePKView;//游戏PK视图
    /**
     * The MVP ranking popup. While it is showing it is reused, so repeated list refreshes do not
     * stack dialogs. It is cancelled once a tapped user's info has loaded.
     */
    private AlertDialog pkDateDialog;
    private ImageView head_on_one, head_on_two, head_on_three,
            head_right_one, head_right_three, head_right_two,
            border_on_one, border_on_three, border_on_two,
            border_right_one, border_right_three, border_right_two;
    private TextView number_on_one, number_on_two, number_on_three,
            number_right_one, number_right_two, number_right_three;
    private View mvp_right, mvp_left;//中MVP区域
    private TextView select_punishment;

    /**
     * Sent with the MVP ranking request and the punishment submission. It is taken from each
     * PKData in showPKAnchorInfo before the first ranking request.
     */
    private String pkid;
    /**
     * 1 while the two anchors are co-hosting. In that case the opponent is shown in the header
     * only, and initShowPKView returns without opening a separate stream.
     */
    private int isMic = 0;
    /**
     * Empty or "0" means no MVP yet. While that holds, sttingMvpDate redraws the avatar rows from
     * the reward lists. Once it holds a uid, the rows are left to ShuntMVPUtil.
     */
    private String mvpUid = null;
    private ArrayList<PkUserThmeBean> mIcolistOne;// 左方用户
    private ArrayList<PkUserThmeBean> mIcolistTwo;//右方用户
    /**
     * Only the value 2 has an effect later: when the punishment countdown expires it triggers the
     * "pk_immortal_water_visible" broadcast.
     */
    private int pktype = -1;//PK结果类型  2:对方胜  1：我方胜 0:平局 -1:刚进来既不是
    /**
     * The side (LEFT or RIGHT) that holds this room's anchor, as worked out in sttingMvpDate.
     * EXCEPTION means unknown. It is passed on to ShuntMVPUtil.
     */
    private OrienTation mvpSelects;//当前选中的
    private int punishTime;//结果惩罚计时器
    private String des;//结果惩罚描叙
    /**
     * Seconds left in the PK phase. Each UPDATE_PK_TIMER tick lowers it by one until it reaches 0.
     */
    private int remainTime;//剩余时间
    public boolean isEnterRoomPK = false;//是否进入PK状态
    private String selectRtmpUrl = "";//视频流地址
    /**
     * Measured width in pixels of the rank progress bar, used to place the marker. It is read
     * inside post() because a view reports width 0 before layout.
     */
    private int mProgressWidth;
    private View iv_timer_schedule;
    private ProgressBar mProgress_rank;
    private RelativeLayout mLayout_rank;
    private TextView mTv_rank_1;
    private TextView mTv_rank_2;
    /**
     * Totals of anchor 0 and anchor 1, parsed with Integer.valueOf from the anchors' totalprice
     * strings. A non-numeric total throws NumberFormatException.
     */
    private int mAuthorRank1;
    private int mAuthorRank2;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the manager, and every UI update runs there. Each countdown re-posts itself one
     * second later. A chain ticks alone only as long as whoever starts it first removes pending
     * messages of the same code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PK_DADE:

                    // Only a non-null PKData is handled. A non-zero is_pk means a PK is running
                    // and goes to showPKAnchorInfo. Zero means no PK: the overlay is hidden and
                    // the fragment may show its broadcast layout again.
                    if ((msg.obj != null) && (((PKData) msg.obj).is_pk != 0)) {
                        PKData obj = (PKData) msg.obj;
                        showPKAnchorInfo(obj);
                    } else if (msg.obj != null && ((PKData) msg.obj).is_pk == 0) {
                        hidePkInfoRoot();
                        hideGameRank();
                        parentFragment.setCanShowBroadCastLayout(true);
                    }
                    break;
                // Drops the anchor list and hides the header, so initShowPKView finds no opponent
                // afterwards.
                case GAME_PK_ERROR:
                    hidePKAnchorInfo();
                    break;
                case UPDATE_PK_TIMER:
                     updateTimer();
                    break;
                // Counts mvpsettime down to -1 and then stops. For example, 3 shows 3, 2, 1 and 0
                // on four ticks, and a fifth tick only resets the label. Nothing here moves on to
                // PUNISHMENT_TIMER; that starts when showPKAnchorInfo receives is_pk 3.
                case SELECT_PUNISHMENT_TIMER: //选择惩罚计时
                    UIShowsUtils.setText(tv_drgree, "选择惩罚");
                    hidePkInfoRoot();
                    if (mvpsettime >= 0) {

                        mTv_theme.setVisibility(View.INVISIBLE);
                        mIv_second.setVisibility(View.GONE);
                        mTv_time.setVisibility(View.VISIBLE);
                        //显示选择惩罚的剩余时间
                        mTv_time.setText(Utils.countDownTimeZeroFormat(mvpsettime));
                        mvpsettime--;
                        handler.sendEmptyMessageDelayed(SELECT_PUNISHMENT_TIMER, 1000);
                    }
                    break;
                // The label first gets a fixed text and, while time remains, is replaced by des.
                // With punishTime 2 the ticks show 2, 1 and 0, and the next tick ends the round.
                case PUNISHMENT_TIMER://惩罚说明计数器
                    UIShowsUtils.setText(tv_drgree, "惩罚时间");
                    hidePkInfoRoot();
                    if (punishTime >= 0) {
                        UIShowsUtils.setText(tv_drgree, des);
                        UIShowsUtils.showsMeaneger(mTv_theme, mTv_time, View.VISIBLE);
                        UIShowsUtils.showsMeaneger(select_punishment, View.GONE);
                        UIShowsUtils.showsMeaneger(select_punishment, View.INVISIBLE);
                        //显示惩罚的剩余时间
                        UIShowsUtils.setText(mTv_time, Utils.countDownTimeZeroFormat(punishTime));
                        punishTime--;
                        // Removing before re-posting leaves a single pending tick even when
                        // another path has already queued one.
                        handler.removeMessages(PUNISHMENT_TIMER);
                        handler.sendEmptyMessageDelayed(PUNISHMENT_TIMER, 1000);
                    } else {//惩罚时间到当前局结束 恢复界面原状
                        // Round over: clearing the MVP uid and both lists lets the next round
                        // start without a crown or stale avatars.
                        mvpUid = null;
                        AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
                        hidePkInfoRoot();
                        hideGameRank();
                        parentFragment.setCanShowBroadCastLayout(true);
                        if (pktype == 2) {
                            AppBroadcastHelper.getInstance().sendBroadcast("pk_immortal_water_visible");
                        }
                        sendResizeVideoScreenMsg();
                        mIcolistOne = null;
                        mIcolistTwo = null;
                    }
                    break;
                // Scheduled by switchRankShow 3 seconds after an invalid result or 10 seconds
                // after a draw. It hides the overlay without running any punishment phase.
                case GAME_PK_OVER:
                    hidePkInfoRoot();
                    hideGameRank();
                    parentFragment.setCanShowBroadCastLayout(true);
                    break;


            }

        }
    };

    private TextView tv_drgree;
    private TextView mTv_theme;
    private ImageView mIv_second;
    private TextView mTv_time;
	private int mvpsettime;
    private ClickUserCallBack clickUserCallBack;
    private ImageView mIv_result_1;
    private ImageView mIv_result_2;
    private ImageView mIv_result_draw;
    private ArrayList<String> punishs;
    private RelativeLayout mLayout_tips;


    /**
     * Sent on every path that ends a round: punishment expiry, invalid result and draw.
     */
    private void sendResizeVideoScreenMsg() { //恢复video的宽,高
        Bundle data = new Bundle();
        data.putBoolean("stop", true);
        AppBroadcastHelper.getInstance().sendBroadcast("pk_video_screen_control", data);
    }


    /**
     * 布局初始化 (初始化后只是一个空的壳,暂未显示)
     */
    public CampGamePKManager(Activity mActivity, View view, Fragment mFragment, RoomInfo mRoomInfo, View rootView, MBLivePKPopupUtils mMBLivePKPopupUtils) {
        // The fragment must really be an MBLiveChatFragment, or this cast throws
        // ClassCastException.
        this.roomInfo = mRoomInfo;
        parentFragment = (MBLiveChatFragment) mFragment;
        mContext = mActivity;
        mGamePKStub = (RelativeLayout) view;//PK的INCLUDE标签
        this.mMBLivePKPopupUtils = mMBLivePKPopupUtils;
        // initView binds the header from the parameter before the field is set. The game view
        // itself is not inflated until PK data arrives. The punishment list is prefetched with
        // type 0, so no popup opens.
        initView(rootView);
        this.rootView = rootView;
        //获取PK惩罚列表
        getobbPKlist(0);
    }


    /**
     * 初始化主播互动PK点赞界面
     **/

    public void initView(View rootView) {

        // With a null rootView none of the header views is bound and no click listener is set. The
        // follow button starts hidden until getAttentionStatus reports that the user is not
        // following.
        if (rootView != null) {
            tv_pk_anchor_nickname = (TextView) rootView.findViewById(R.id.tv_pk_anchor_nickname);
            tv_mic_pk_main = (TextView) rootView.findViewById(R.id.tv_mic_pk_main);
            anchorAttentionVv = rootView.findViewById(R.id.tv_pk_anchor_attention);
            anchorAttentionVv.setVisibility(View.GONE);
            mPKHeaderInfoView = rootView.findViewById(R.id.ll_pk_anchor_info_header);
            iv_close_pk = (ImageView) rootView.findViewById(R.id.iv_close_pk);
            iv_close_pk.setOnClickListener(this);
            anchorAttentionVv.setOnClickListener(this);
            tv_pk_anchor_nickname.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View view) {
        // The three header branches are debounced with Utils.isNotClickable so that quick repeated
        // taps cannot fire several requests.
        int id = view.getId();
        if (id == R.id.iv_close_pk) {//关闭当前PK的主播画面
            //解决快速点击导致多个分站接口请求
            if (Utils.isNotClickable()) return;
            StatisticsUtil.onEvent("9284 ");
            // Closing hides the opponent stream through the fragment. The header goes INVISIBLE
            // rather than GONE, so the layout around it keeps its place.
            parentFragment.hidePKVideo(view);
            //隐藏关闭按钮
            UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
            //隐藏关注按钮
            UIShowsUtils.showsMeaneger(anchorAttentionVv, View.GONE);
            //隐藏PK Bar
            UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.INVISIBLE);
        } else if (id == R.id.tv_pk_anchor_nickname) {//主播名称
            //解决快速点击导致多个分站接口请求
            if (Utils.isNotClickable()) return;
            parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
            StatisticsUtil.onEvent("920001");
        } else if (id == R.id.tv_pk_anchor_attention) {//主播关注
            //解决快速点击导致多个分站接口请求
            if (Utils.isNotClickable()) return;
            parentFragment.pkAnchorAttention(view, currentPkAnchorInfo);
            StatisticsUtil.onEvent("920002");
        } else if (id == R.id.select_punishment) {//惩罚
            // If the punishment list is not loaded yet, it is fetched with type 1, which opens the
            // selection popup once the response arrives.
            if (punishs == null || punishs.size() == 0) {
                getobbPKlist(1);
                MyToast.MakeSysToast(mContext, "初始化PK惩罚列表中,请稍候！");
            } else
                mMBLivePKPopupUtils.popupSelectPunish(mContext, punishs, this);
        } else if (id == R.id.rl_mvp_1) {
            // Each of the six MVP slots asks for the top 10. Slots 1 to 3 pass LEFT and slots 4 to
            // 6 pass RIGHT, and that side reaches the popup. With TEN, sttingMvpDate neither
            // redraws the avatars nor reapplies the crown.
            getSttingMVPdata(UserNumber.TEN,OrienTation.LEFT);
        } else if (id == R.id.rl_mvp_2) {
            getSttingMVPdata(UserNumber.TEN,OrienTation.LEFT);
        } else if (id == R.id.rl_mvp_3) {
            getSttingMVPdata(UserNumber.TEN,OrienTation.LEFT);
        } else if (id == R.id.rl_mvp_4) {
            getSttingMVPdata(UserNumber.TEN,OrienTation.RIGHT);
        } else if (id == R.id.rl_mvp_5) {
            getSttingMVPdata(UserNumber.TEN,OrienTation.RIGHT);
        } else if (id == R.id.rl_mvp_6) {
            getSttingMVPdata(UserNumber.TEN,OrienTation.RIGHT);
        }
    }


    /**
     * 游戏布局初始化
     */
    private void initGamePKView() {
        // The layout is inflated once and replaces the stub's children. Later calls skip inflation
        // but still reset the result images, the tips and the time, and rebind the rows through
        // initCampView.
        if (mGamePKView == null && mGamePKStub != null) {
            mGamePKView = LayoutInflater.from(mContext).inflate(R.layout.layout_game_pk, null);
            mGamePKStub.removeAllViews();
            mGamePKStub.addView(mGamePKView);
            if (mGamePKView == null) return;
            mGamePKView.findViewById(R.id.mvp_root).setOnClickListener(this);
            mIv_result_1 = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_1);
            mIv_result_2 = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_2);
            mIv_result_draw = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_draw);
            mTv_theme = (TextView) mGamePKView.findViewById(R.id.tv_theme);
            mIv_second = (ImageView) mGamePKView.findViewById(R.id.iv_second);
            mTv_time = (TextView) mGamePKView.findViewById(R.id.tv_time);
            tv_drgree = (TextView) mGamePKView.findViewById(R.id.tv_drgree);
            mProgress_rank = (ProgressBar) mGamePKView.findViewById(R.id.progress_rank);

            // The width can only be read after layout, hence post(). setSchedule re-measures later
            // in the same way.
            mProgress_rank.post(new Runnable() {
                @Override
                public void run() {
                    mProgressWidth = mProgress_rank.getWidth();
                }
            });
            iv_timer_schedule = mGamePKView.findViewById(R.id.iv_timer_schedule);
            mTv_rank_1 = (TextView) mGamePKView.findViewById(R.id.tv_rank_1);
            mTv_rank_2 = (TextView) mGamePKView.findViewById(R.id.tv_rank_2);
            mLayout_tips = (RelativeLayout) mGamePKView.findViewById(R.id.layout_tips);
            mLayout_rank = (RelativeLayout) mGamePKView.findViewById(R.id.layout_rank);

        }

        //初始化默认不显示
        UIShowsUtils.showsMeaneger(mIv_result_1, mIv_result_2, mLayout_tips,mIv_second, View.GONE);
        UIShowsUtils.showsMeaneger(mIv_result_draw, View.INVISIBLE);
        UIShowsUtils.showsMeaneger(mTv_time, mLayout_rank, View.VISIBLE);
        initCampView(mGamePKView);
    }


    /**
     * 阵营视图初始化
     *
     * @param view
     */
    private void initCampView(View view) {
        // Binds the three avatar, border and number views for each side from the given view. The
        // view must be the inflated game layout, because every lookup dereferences it.
        head_on_one = (ImageView) view.findViewById(R.id.head_on_one);
        head_on_two = (ImageView) view.findViewById(R.id.head_on_two);
        head_on_three = (ImageView) view.findViewById(R.id.head_on_three);
        head_right_one = (ImageView) view.findViewById(R.id.head_right_one);
        head_right_two = (ImageView) view.findViewById(R.id.head_right_two);
        head_right_three = (ImageView) view.findViewById(R.id.head_right_three);
        border_on_one = (ImageView) view.findViewById(R.id.border_on_one);
        border_on_two = (ImageView) view.findViewById(R.id.border_on_two);
        border_on_three = (ImageView) view.findViewById(R.id.border_on_three);
        border_right_one = (ImageView) view.findViewById(R.id.border_right_one);
        border_right_two = (ImageView) view.findViewById(R.id.border_right_two);
        border_right_three = (ImageView) view.findViewById(R.id.border_right_three);
        number_on_one = (TextView) view.findViewById(R.id.number_on_one);
        number_on_two = (TextView) view.findViewById(R.id.number_on_two);
        number_on_three = (TextView) view.findViewById(R.id.number_on_three);
        number_right_one = (TextView) view.findViewById(R.id.number_right_one);
        number_right_two = (TextView) view.findViewById(R.id.number_right_two);
        number_right_three = (TextView) view.findViewById(R.id.number_right_three);


        // 选择惩罚
        select_punishment = (TextView) view.findViewById(R.id.select_punishment);
        select_punishment.setOnClickListener(this);
        mvp_right = view.findViewById(R.id.mvp_right);
        mvp_left = view.findViewById(R.id.mvp_left);

        view.findViewById(R.id.rl_mvp_1).setOnClickListener(this);
        view.findViewById(R.id.rl_mvp_2).setOnClickListener(this);
        view.findViewById(R.id.rl_mvp_3).setOnClickListener(this);
        view.findViewById(R.id.rl_mvp_4).setOnClickListener(this);
        view.findViewById(R.id.rl_mvp_5).setOnClickListener(this);
        view.findViewById(R.id.rl_mvp_6).setOnClickListener(this);
        // Clears the previous lists in place, then resets both rows to their default colours and
        // placeholders with no avatars.
        if (mIcolistOne != null && mIcolistOne.size() > 0)
            mIcolistOne.clear();
        if (mIcolistTwo != null && mIcolistTwo.size() > 0)
            mIcolistTwo.clear();
        setPKImage(PKTypeEnum.ONESELF, ColorTypeEnum.DEFAULT, null);
        setPKImage(PKTypeEnum.OPPOSITE, ColorTypeEnum.DEFAULT, null);

    }

    /**
     * 隐藏游戏排行榜 恢复界面原状
     */
    private void hideGameRank() {
        ViewUtils.hideView(mGamePKView);
    }


    @Override
    public void showPKAnchorInfo(PKData tachorinfo) {
        //处于结果惩罚阶段,直接进入惩罚计时
        if (tachorinfo.getIs_pk() == 3) {
            mvpsettime = 0;
            handler.removeMessages(SELECT_PUNISHMENT_TIMER);
            des = tachorinfo.getDes();
            switchRankShow(true, null);
            UIShowsUtils.showsMeaneger(mGamePKView, mPKHeaderInfoView, View.VISIBLE);
            //处于结果惩罚中
            handler.removeMessages(PUNISHMENT_TIMER);
            handler.sendEmptyMessage(PUNISHMENT_TIMER);
            handler.removeMessages(UPDATE_PK_TIMER);
            parentFragment.showBroadcast(false);
            parentFragment.setCanShowBroadCastLayout(false);
            return;
        } else if (tachorinfo.getIs_pk() == 1) {
            mIcolistOne = null;
            mIcolistTwo = null;
            mvpSelects = OrienTation.EXCEPTION;
        }
        // pkid and mvpUid are stored before the top-3 ranking request, so the request carries this
        // PK's id. If the response lands first, setPKImage inflates the view itself.
        pkid = tachorinfo.getPkid();
        if (!TextUtils.isEmpty(tachorinfo.getMvpuid()))
            mvpUid = tachorinfo.getMvpuid();
        //此处调用接口获取数据
        getSttingMVPdata(UserNumber.THREE,OrienTation.EXCEPTION);
        isMic = 0;
        initGamePKView();
        initCampView(mGamePKView);
        // The anchors, totals and timers are replaced only when at least two users are present.
        // Otherwise the earlier values stay.
        if (tachorinfo.getUser() != null && tachorinfo.getUser().size() > 1) {
            pkAnchorInfoList.clear();
            pkAnchorInfoList.addAll(tachorinfo.getUser());
            isMic = tachorinfo.getIsMic();
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
            // -2 matches neither index, so the bar is recomputed from the totals just stored
            // without re-reading the list.
            refreshPKRank(-2);
            remainTime = tachorinfo.getRemaintime();
            punishTime = tachorinfo.getPunishtime();
			mvpsettime = tachorinfo.getMvpsettime();
			
            if (mPKHeaderInfoView != null) {
                mPKHeaderInfoView.setVisibility(View.VISIBLE);
            }
            //处于结果惩罚中
            if (tachorinfo.getState() != null && tachorinfo.getState().equals("3")) {

                //判断是否为主播赢,然后显示结果惩罚界面
                if (mGamePKView != null) {
                    switchRankShow(true, null);
                    UIShowsUtils.showsMeaneger(mGamePKView, mPKHeaderInfoView, View.VISIBLE);
					parentFragment.showBroadcast(false);
					parentFragment.setCanShowBroadCastLayout(false);
                    if (mvpsettime != 0) {
                        handler.removeMessages(SELECT_PUNISHMENT_TIMER);
                        handler.sendEmptyMessage(SELECT_PUNISHMENT_TIMER);
                    } else {
                        des = tachorinfo.getDes();
                        //处于结果惩罚中
                        handler.removeMessages(PUNISHMENT_TIMER);
                        handler.sendEmptyMessage(PUNISHMENT_TIMER);
                        handler.removeMessages(UPDATE_PK_TIMER);
                    }
                }
                return;//结束下面代码逻辑
            } else if (mTv_time == null) {
                return;//结束下面代码逻辑
            }
            //显示剩余时间
            mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
            if (!TextUtils.isEmpty(tachorinfo.getSubject())) {//显示PK名称
                mTv_theme.setText(tachorinfo.getSubject());
            }
            if (mGamePKView != null) {
                mGamePKView.setVisibility(View.VISIBLE);
                handler.removeMessages(UPDATE_PK_TIMER);
                //从头开始
                handler.sendEmptyMessage(UPDATE_PK_TIMER);
                parentFragment.showBroadcast(false);
                parentFragment.setCanShowBroadCastLayout(false);
            }
            // When co-hosting, the opponent is always index 1. It is shown in the header only, and
            // its close button is hidden. Other rounds open the opponent stream later through
            // initShowPKView.
            if (tachorinfo.getIsMic() == 1) {//连麦  隐藏小窗口
                currentPkAnchorInfo = pkAnchorInfoList.get(1);
                getAttentionStatus(pkAnchorInfoList.get(1));
                showPKInfoRoot(pkAnchorInfoList.get(1));
                UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
                return;
            }
        }
    }


    /**
     * 更新计时器数据
     */
    private void updateTimer() {
        // Above 10 seconds the formatted time is shown under a PK-phase label. In the last 10
        // seconds the text is replaced by a per-second image from Utils.setConutDown. The tips
        // show for 6 to 10 seconds and are hidden for 5 or fewer. For example, remainTime 8 shows
        // the tips and the image for 8, then schedules 7.
        if (mTv_time != null) {
            if (remainTime > 10) {
                //显示剩余时间
                mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
                tv_drgree.setText("PK环节");
            } else {
                if (remainTime > 5) {
                    mLayout_tips.setVisibility(View.VISIBLE);
                } else {
                    mLayout_tips.setVisibility(View.GONE);
                }
                //隐藏PK剩余时间
                mTv_time.setVisibility(View.GONE);


                //显示读秒
                mIv_second.setVisibility(View.VISIBLE);
                NSLog.e("打印当前读秒" + remainTime);
                Utils.setConutDown(mContext, remainTime, mIv_second);
            }
        } else {
            // If the view was never bound, it is inflated here, and the countdown below still
            // advances.
            initGamePKView();
        }
        // The chain stops after the tick that shows 0. Nothing here starts the next phase.
        if (remainTime > 0) {
            remainTime--;
            handler.removeMessages(UPDATE_PK_TIMER);
            handler.sendEmptyMessageDelayed(UPDATE_PK_TIMER, 1000);
        }
    }


    /**
     * 隐藏主播信息
     */
    @Override
    public void hidePkInfoRoot() {
        // The header goes INVISIBLE rather than GONE, so its slot in the layout keeps its size.
        UIShowsUtils.showsMeaneger(anchorAttentionVv, iv_close_pk, tv_pk_anchor_nickname, tv_mic_pk_main, View.GONE);
        UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.INVISIBLE);
    }

    /**
     * 获取关注状态
     */
    private void getAttentionStatus(PKAnchorInfo currentPkAnchorInfo) {
        // Asks the server whether the user follows the anchor's room. A code-200 reply hides the
        // follow button when followed and shows it otherwise. The reply's data object is read
        // without a null check.
        if (currentPkAnchorInfo == null)
            return;
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", currentPkAnchorInfo.getRid());
        client.get("https://api.liveshow.example/v2/room_userlist/getFollowData", params, new BaseJsonHttpResponseHandler<PKAttentionResult>() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, PKAttentionResult result) {
                if (result != null && result.getCode() == 200) {
                    if (result.getData().getIsFollow() == 1) {
                        isAttention(true);
                    } else {
                        isAttention(false);
                    }
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String response, PKAttentionResult result) {
                MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
            }


            // Malformed JSON gives a null result, which onSuccess ignores, so the button keeps its
            // current state.
            @Override
            protected PKAttentionResult parseResponse(String responseBody, boolean isFailure) throws Throwable {
                PKAttentionResult getGiftData = null;
                Gson gson = new GsonBuilder().create();
                try {
                    getGiftData = gson.fromJson(responseBody, PKAttentionResult.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                    getGiftData = null;

                }
                return getGiftData;
            }
        });
    }

    /**
     * 是否关注
     *
     * @param isAttention
     */
    public void isAttention(boolean isAttention) {
        // Following hides the follow button; not following shows it. Nothing happens while the
        // header is unbound.
        if (anchorAttentionVv != null) {
            if (isAttention) {
                UIShowsUtils.showsMeaneger(anchorAttentionVv, View.GONE);
            } else {
                UIShowsUtils.showsMeaneger(anchorAttentionVv, View.VISIBLE);
            }
        }

    }

    /**
     * 显示PK状态下，对方主播视频流
     */
    public void showPkVideoView(PKAnchorInfo currentPkAnchorInfo, String rtmpUrl) {
        // Stores the opponent for later header clicks, asks the fragment to play its stream, then
        // fills the header.
        this.currentPkAnchorInfo = currentPkAnchorInfo;
        parentFragment.showPkVideoView(currentPkAnchorInfo, rtmpUrl);
        //显示关闭按钮、关注、主播昵称
        showPKInfoRoot(currentPkAnchorInfo);
    }


    /**
     * 显示主播信息
     *
     * @param pkAnchorInfo
     */
    public void showPKInfoRoot(PKAnchorInfo pkAnchorInfo) {
        // The buttons are shown even for a null anchor. The nickname is set only when both the
        // anchor and the header root exist.
        UIShowsUtils.showsMeaneger(anchorAttentionVv, iv_close_pk, tv_mic_pk_main, View.VISIBLE);
        if (pkAnchorInfo == null || rootView == null) return;
        tv_pk_anchor_nickname.setText(pkAnchorInfo.getNickname());
        tv_pk_anchor_nickname.setVisibility(View.VISIBLE);
    }

    /**
     * 是否已进入PK视频状态
     *
     * @return
     */
    @Override
    public boolean isEnterRoomPK() {
        return isEnterRoomPK;
    }

    /**
     * 清空视频流状态标记
     */
    @Override
    public void cleanSelectVideoData() {
        // Resetting the remembered stream lets the next initShowPKView open the same opponent
        // stream again.
        selectRtmpUrl = "";
    }

    /**
     * 初始化视频流
     *
     * @param domain
     * @return
     */
    private String initRtmpUrl(Domain domain) {
        // Concatenates the video domain and the flow. For example, domain "D/" and flow "f" give
        // "D/f". An empty flow gives "", which initShowPKView still compares against the last
        // stream.
        return !TextUtils.isEmpty(domain.getVideo_flow()) ? domain.getVideo_domain() + domain.getVideo_flow() : "";
    }


    @Override
    public void handlePkViewOnEnd() {
        // Passes null as the view, then hides the header and buttons.
        parentFragment.hidePKVideo(null);
        hidePkInfoRoot();
    }

    @Override
    public void updataPKRemainTime(int remainTime) {
        // The pushed value is lowered once here and then shown at once. For example, a push of 30
        // displays 29, and the tick leaves 28 for one second later.
        handler.removeMessages(UPDATE_PK_TIMER);
        // 统一在这里做 -1 操作
        this.remainTime = remainTime - 1;
        handler.sendEmptyMessage(UPDATE_PK_TIMER);
    }

    @Override
    public void updataPkAnchorValue(String uid, String rank, UserRewardBean rewardBean) {
        // Uids are compared as strings, and only the first match is updated. refreshPKRank(i) then
        // re-reads that anchor's total.
        for (int i = 0; i < pkAnchorInfoList.size(); i++) {
            if (uid.equals("" + pkAnchorInfoList.get(i).getUid())) {
                pkAnchorInfoList.get(i).setTotalprice(rank);
                refreshPKRank(i);
                break;
            }
        }

        //刷新点赞 列表
        if (rewardBean != null && rewardBean.getRewardList() != null) {
            sttingMvpDate(UserNumber.EXCEPTION,rewardBean,OrienTation.EXCEPTION);
        }
    }

    // 设置MVP数据
    public void sttingMvpDate(UserNumber userNumber,UserRewardBean data,OrienTation oriento) {
        // The user-tap callback is created once and reused. It looks up the tapped user in the
        // current room.
        if(clickUserCallBack == null){
            clickUserCallBack = new ClickUserCallBack(){

                @Override
                public void userTitleWindow(String uid) {
                    getUserBase(uid,roomInfo.getRid());//点赞的人
                }
            };
        }
        mvpSelects = OrienTation.EXCEPTION;
        // list0 belongs to uidlist[0] and list1 to uidlist[1]. uidlist needs at least two numeric
        // entries: a missing one throws IndexOutOfBoundsException and a non-numeric one throws
        // NumberFormatException.
        mIcolistOne = data.getRewardList().getList0();//左方列表
        mIcolistTwo = data.getRewardList().getList1();//右方列表
        ArrayList<String> uidlist = data.getPkuidList();
        String uid0 = uidlist.get(0);
        String uid1 = uidlist.get(1);
        boolean is_add = false;
        // Whichever list belongs to this room's artist uid is drawn in the ONESELF row and listed
        // first in the popup, and that side becomes mvpSelects. For example, with artist 100,
        // uidlist ["100","200"] and list0 not empty, list0 is ours and the side is LEFT.
        if (mIcolistOne != null && mIcolistOne.size() > 0) {
            if (roomInfo.getArtistuid() == Integer.parseInt(uid0)) {
            	 if (userNumber != UserNumber.TEN && (TextUtils.isEmpty(mvpUid) || mvpUid.equals("0"))){
	            	setPKImage(PKTypeEnum.ONESELF, ColorTypeEnum.DEFAULT, mIcolistOne);
            	 }
                is_add = true;
                if (pkDateDialog == null || !pkDateDialog.isShowing())
                    pkDateDialog = mMBLivePKPopupUtils.popupFinalsPK(mContext, mIcolistOne, mIcolistTwo,oriento, clickUserCallBack);
                mvpSelects = OrienTation.LEFT;
            } else {
            	 if (userNumber != UserNumber.TEN && (TextUtils.isEmpty(mvpUid) || mvpUid.equals("0"))){
	            	setPKImage(PKTypeEnum.OPPOSITE, ColorTypeEnum.DEFAULT, mIcolistOne);
            	 }
                is_add = true;
                if (pkDateDialog == null || !pkDateDialog.isShowing())
                    pkDateDialog = mMBLivePKPopupUtils.popupFinalsPK(mContext, mIcolistTwo, mIcolistOne,oriento, clickUserCallBack);
                mvpSelects = OrienTation.RIGHT;
            }
        }

        // list1 decides the popup and the side only when list0 was empty, because is_add records
        // that list0 already did. Its avatars are still redrawn into the matching row.
        if (mIcolistTwo != null && mIcolistTwo.size() > 0) {
            if (roomInfo.getArtistuid() == Integer.parseInt(uid1)) {
            	if (userNumber != UserNumber.TEN && (TextUtils.isEmpty(mvpUid) || mvpUid.equals("0"))){
	            	setPKImage(PKTypeEnum.ONESELF, ColorTypeEnum.DEFAULT, mIcolistTwo);
            	}
                if (!is_add) {
                    if (pkDateDialog == null || !pkDateDialog.isShowing())
                        pkDateDialog = mMBLivePKPopupUtils.popupFinalsPK(mContext, mIcolistTwo, mIcolistOne,oriento, clickUserCallBack);

                    is_add = true;
                    mvpSelects = OrienTation.RIGHT;
                }
            } else {
            	if (userNumber != UserNumber.TEN && (TextUtils.isEmpty(mvpUid) || mvpUid.equals("0"))){
	            	setPKImage(PKTypeEnum.OPPOSITE, ColorTypeEnum.DEFAULT, mIcolistTwo);
            	}
                if (!is_add) {
                    if (pkDateDialog == null || !pkDateDialog.isShowing())
                        pkDateDialog = mMBLivePKPopupUtils.popupFinalsPK(mContext, mIcolistOne, mIcolistTwo,oriento, clickUserCallBack);

                    is_add = true;
                    mvpSelects = OrienTation.LEFT;
                }
            }
        }
        // With both lists empty, the popup still opens with two empty lists and the side stays
        // unknown. Every call therefore opens the popup unless it is already showing.
        if ((mIcolistTwo == null || mIcolistTwo.size() == 0) &&
                (mIcolistOne == null || mIcolistOne.size() == 0) && !is_add) {
            if (pkDateDialog == null || !pkDateDialog.isShowing())
                pkDateDialog = mMBLivePKPopupUtils.popupFinalsPK(mContext, new ArrayList<PkUserThmeBean>(), new ArrayList<PkUserThmeBean>(), oriento,clickUserCallBack);
            mvpSelects = OrienTation.EXCEPTION;
        }
        // Only EXCEPTION calls (pushed updates and the initial top-3 fetch) reapply the crown.
        // Slot taps leave it unchanged.
        if(oriento == OrienTation.EXCEPTION)
        	sttingMVPIco(mvpUid);
    }

    /**
     * Loads a user's profile for the room and opens the user window for it. The token is added
     * only when a user is signed in.
     */
    private void getUserBase(final String uid, int rid) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
				params.put("rid", rid);
				if (NsApp.mUserBase != null) {
						params.put("token", NsApp.mUserBase.getToken());
				}
        client.get("https://api.liveshow.example/v2/room_userlist/getUserInfo", params, new BaseJsonHttpResponseHandler<MBUserInfo>() {

				
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response,
                                  MBUserInfo userInfo) {
                // The ranking popup is cancelled before the user window opens, whether or not the
                // profile loaded.
                if (pkDateDialog != null&&pkDateDialog.isShowing()) {
                    pkDateDialog.cancel();
                }
                if (userInfo != null && userInfo.getCode() == 200 && (userInfo.getData() != null)) {
                    UserBase  base = userInfo.getData();
                    // mContext is cast to Activity. It holds the Activity passed to the
                    // constructor.
                    new LiveUserWindowShowHelp((Activity) mContext, base, roomInfo, parentFragment);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String response, MBUserInfo userInfo) {
                MyToast.MakeSysToast(mContext, "网络连接超时");
            }

            @Override
            protected MBUserInfo parseResponse(String responseBody, boolean isFailure)
                    throws Throwable {
                MBUserInfo getGiftData = null;
                Gson gson = new GsonBuilder().create();
                try {
                    getGiftData = gson.fromJson(responseBody, MBUserInfo.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    getGiftData = null;
                }
                return getGiftData;
            }

        });
    }

    /**
     * 刷新PK进度(本地计算)
     *
     * @param position
     */
    private void refreshPKRank(int position) {
        // Index 0 or 1 re-reads that anchor's total. Any other index, such as -2, reuses the
        // stored totals. progress is our share in percent: both zero gives 50, only theirs zero
        // gives 100, only ours zero gives 0. Otherwise it is truncated, so 30 and 70 give 30, and
        // 1 and 2 give 33.
        int progress = 0;
        if (0 == position) {
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(position).getTotalprice());
        } else if (1 == position) {
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(position).getTotalprice());
        }
        if (mAuthorRank2 == 0) {
            if (mAuthorRank1 == 0) {
                progress = 50;
            } else {
                progress = 100;
            }
        } else {
            if (mAuthorRank1 == 0) {
                progress = 0;
            } else {
                progress = (int) (((mAuthorRank1 * 1.0) / (mAuthorRank1 + mAuthorRank2)) * 100);
            }
        }
        // ProgressBar.setProgress(int, boolean) exists only from API 24, so animation is requested
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSchedule(progress, true);
        } else {
            setSchedule(progress, false);
        }

        if (mTv_rank_1 != null) {
            mTv_rank_1.setText(Html.fromHtml("我方 " + mAuthorRank1));
        }
        if (mTv_rank_2 != null) {
            mTv_rank_2.setText(Html.fromHtml(mAuthorRank2 + " 对方"));
        }
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // On room closing every pending tick is dropped, so no countdown fires against a closed
        // room, and the receiver is unregistered.
        super.onReceive(action, resultCode, data);
        if ("action_closeing_liveroom".equals(action)) {
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Adds the room-closing action to the base filter, so onReceive sees it.
        super.setBroadcastFilter(filter);
        filter.addAction("action_closeing_liveroom");
    }

    @Override
    public void unregisterReceiver() {
        // registerReceiver always returns true here, so unregistering always reaches the broadcast
        // helper.
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * 初始化 PK状态下的画面状态
     */
    @Override
    public void initShowPKView() {
        // The opponent is the first anchor whose rid differs from this room's. Its stream opens
        // only when the URL differs from the last one opened, so repeated calls do nothing until
        // cleanSelectVideoData resets it.
        if (isMic == 1) {//连麦中
            return;
        }
        PKAnchorInfo pkAnchorInfo = null;
        if (pkAnchorInfoList.size() > 0) {
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                if (roomInfo.getRid() != pkAnchorInfoList.get(i).getRid()) {
                    pkAnchorInfo = pkAnchorInfoList.get(i);
                    break;
                }
            }
            if (pkAnchorInfo != null) {
                //初始化视频流路径
                String rtmpUrl = initRtmpUrl(pkAnchorInfo.getDomain());
                if (!selectRtmpUrl.equals(rtmpUrl)) {
                    showPkVideoView(pkAnchorInfo, rtmpUrl);
                    selectRtmpUrl = rtmpUrl;
                    //请求关注状态
                    getAttentionStatus(pkAnchorInfo);
                    isEnterRoomPK = true;
                }
            }
        }
    }

    /**
     * 隐藏PK状态下的画面状态
     */
    @Override
    public void hidePKAnchorInfo() {
        // Emptying the list makes later initShowPKView calls find no opponent, and switchRankShow
        // treats the result as a draw.
        pkAnchorInfoList.clear();
        hidePkInfoRoot();
    }

    /**
     * 显示PK结果
     *
     * @param pkResult
     */
    @Override
    public void showPKRankResult(PKResult pkResult) {
        // At least two results are needed. Totals and results are copied onto the anchors by uid,
        // compared as strings.
        if (pkResult == null || pkResult.getPkresult() == null || pkResult.getPkresult().size() < 2) {
            return;
        }
        //刷新界面排行数据
        for (PKAnchorInfo anchorInfo : pkAnchorInfoList) {
            for (PKAnchorResult result : pkResult.getPkresult()) {
                if (("" + anchorInfo.getUid()).equals("" + result.getUid())) {
                    anchorInfo.setTotalprice(result.getTotalprice());
                    anchorInfo.setResult(result.getResult());
                }
            }
        }
        if (pkAnchorInfoList.size() >= 2) {
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
        }
        refreshPKRank(-2);
        //是否符合结果要求
        boolean isResultMeet = isPKResultMeet(pkResult);
        switchRankShow(isResultMeet, pkResult);
        //obb结束后,如果有 mvpuid,则设置mvp头像
        mvpUid = pkResult.getMvpuid();
        sttingMVPIco(pkResult.getMvpuid());
    }
    
    /**
     * mvp皇冠处理
     * @param mvpuid
     */
    private void sttingMVPIco(String mvpuid){

        // Empty or "0" means no MVP, so nothing changes. When a user is signed in and the room's
        // uid equals the MVP uid, the punishment button is shown.
        if (!TextUtils.isEmpty(mvpuid) && !mvpuid.equals("0")) {
            if (NsApp.mAccountManager.isUserLogin() && roomInfo.getUid() == Integer.parseInt(mvpuid)) {
                //当我是当前选中的MVP用户
                select_punishment.setVisibility(View.VISIBLE);
            }
            // Both callbacks go to setPKImage. The util gets the current lists, the side and the
            // stored MVP uid, and recolours the rows through these callbacks.
            ShuntCallBack mShuntCallback = new ShuntCallBack() {

                @Override
                public void leftPKImages(PKTypeEnum pketype,
                                         ColorTypeEnum colortype, ArrayList<PkUserThmeBean> iconlist) {
                    setPKImage(pketype, colortype, iconlist);
                    NSLog.e("A打印UID返回数据" + pketype + "," + colortype);
                }

                @Override
                public void rightPKImages(PKTypeEnum pketype,
                                          ColorTypeEnum colortype, ArrayList<PkUserThmeBean> iconlist) {
                    setPKImage(pketype, colortype, iconlist);
                    NSLog.e("B打印UID返回数据" + pketype + "," + colortype);
                }
            };
            shuntMVPUtil = new ShuntMVPUtil(mIcolistOne, mIcolistTwo, mvpSelects, mvpUid, mShuntCallback);
        }
    	
    }

    /**
     * 是否符合PK结果
     *
     * @param pkResult
     * @return
     */
    public boolean isPKResultMeet(PKResult pkResult) {
        // A result is invalid when the first anchor has is_bhouse 1, or when both results are 2.
        // Fewer than two results count as valid.
        List<PKAnchorResult> anchorResults = pkResult.getPkresult();
        if (anchorResults != null && anchorResults.size() > 1) {
            if (anchorResults.get(0).getIs_bhouse() == 1) {
                return false;
            }
            int r1 = anchorResults.get(0).getResult();
            int r2 = anchorResults.get(1).getResult();
            if (r1 == r2 && r1 == 2) {//双方都输时，认为流程错误
                return false;
            }
        }
        return true;
    }


    /**
     * 切换排行榜界面显示
     *
     * @param resultMeet
     * @param pkResult
     */
    private void switchRankShow(boolean resultMeet, PKResult pkResult) {
        // The outcome comes from anchor 0: 0 is a draw, 1 means anchor 0 won, 2 means anchor 0
        // lost. An empty list shows an error toast and then falls into the draw branch.
        int result = 0;
        if (pkAnchorInfoList.size() > 0) {
            result = pkAnchorInfoList.get(0).getResult();
        } else {
            MyToast.MakeToast(mContext, "服务器返回结果数据异常！");
        }
        // An invalid result shows its image, hides the rank bar and ends the PK. The overlay
        // closes 3 seconds later without any punishment phase.
        if (!resultMeet) {
            //显示不符合条件提示
            if (mIv_result_draw != null) {
                mIv_result_draw.setImageResource(R.drawable.ic_un_meet);
                if (mIv_result_draw != null) {
                    mIv_result_draw.setVisibility(View.VISIBLE);
                }
            }
            //隐藏排行
            if (mLayout_rank != null) {
                mLayout_rank.setVisibility(View.INVISIBLE);
            }
            handler.removeMessages(GAME_PK_OVER);
            handler.sendEmptyMessageDelayed(GAME_PK_OVER, 3000);
            AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
            //恢复视频画面
            sendResizeVideoScreenMsg();
            return;
        }
        if (mIv_result_draw == null) return;
        // A draw shows the draw image and ends the round after 10 seconds. pktype 0 blocks the
        // broadcast that a loss would send later.
        if (result == 0) {//平局
            mIv_result_draw.setImageResource(R.drawable.pic_pk_draw);
            mIv_result_draw.setVisibility(View.VISIBLE);
            //隐藏排行
            mLayout_rank.setVisibility(View.INVISIBLE);
            handler.removeMessages(GAME_PK_OVER);
            handler.sendEmptyMessageDelayed(GAME_PK_OVER, 10000);
            AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
            sendResizeVideoScreenMsg();
            pktype = 0;
            return;
        }
        if (result == 1) {
            UIShowsUtils.setImageDrawable(mContext, mIv_result_1, mIv_result_2, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
            pktype = 1;
        } else if (result == 2) {//主播失败
            UIShowsUtils.setImageDrawable(mContext, mIv_result_2, mIv_result_1, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
            pktype = 2;
            // A loss with no result object returns here. In that case no phase timer is scheduled,
            // and showPKAnchorInfo starts its own.
            if (pkResult == null) return;
            showPunishStiker(pkResult.getFailPunishId());
        }
        UIShowsUtils.showsMeaneger(mIv_result_2, mIv_result_1, View.VISIBLE);
        // Win and loss both continue after one second: into punishment selection when selection
        // time remains, otherwise straight into the punishment countdown, which also stops the PK
        // tick.
        if (mvpsettime != 0) {
            handler.removeMessages(SELECT_PUNISHMENT_TIMER);
            handler.sendEmptyMessageDelayed(SELECT_PUNISHMENT_TIMER, 1000);
        } else {
            //显示惩罚的剩余时间
            handler.removeMessages(PUNISHMENT_TIMER);
            handler.sendEmptyMessageDelayed(PUNISHMENT_TIMER, 1000);
            handler.removeMessages(UPDATE_PK_TIMER);
        }
    }

    /**
     * 显示失败惩罚贴纸
     *
     * @param stickerId
     */
    public void showPunishStiker(long stickerId) {
        NSLog.e("pk", "stickerid = " + stickerId);
        // Sticker id 0 asks the fragment to refetch PK data. Any other id is broadcast as an
        // AR-effect request with status "1" and end time "0".
        if (stickerId == 0) {
            parentFragment.getPkData();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("status", "1");
            bundle.putString("endtime", "0");
            bundle.putString("stickerid", stickerId + "");
            AppBroadcastHelper.getInstance().sendBroadcast("ar_special_effects", bundle);
        }
    }

    /**
     * 设置进度
     *
     * @param schedule
     * @param isanimate
     */
    private void setSchedule(final int schedule, final Boolean isanimate) {
        // Runs after layout through post(). It keeps the smallest non-zero width measured so far
        // and offsets the marker by schedule percent of it. For example, 30 on a 600 px bar gives
        // a 180 px left margin. The marker's layout params must be RelativeLayout.LayoutParams.
        if (iv_timer_schedule != null) {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_timer_schedule.getLayoutParams();
            mProgress_rank.post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void run() {
                    if (mProgressWidth == 0) {
                        mProgressWidth = mProgress_rank.getWidth();
                    } else {
                        if (mProgress_rank.getWidth() < mProgressWidth) {
                            mProgressWidth = mProgress_rank.getWidth();
                        }
                    }
                    lp.setMargins(schedule * mProgressWidth / 100, 0, 0, 0);
                    iv_timer_schedule.setLayoutParams(lp);
                    if (mProgress_rank != null) {
                        if (isanimate) {
                            mProgress_rank.setProgress(schedule, isanimate);
                        } else {
                            mProgress_rank.setProgress(schedule);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setPKData(Message msg) {
        // The Message must not already be queued; Android's Handler refuses to send one that is in
        // use.
        handler.sendMessage(msg);
    }


    /**
     * 设置PK界面所有图片
     *
     * @param pketype
     * @param colortype
     * @param iconlist
     */
    public void setPKImage(PKTypeEnum pketype, ColorTypeEnum colortype, ArrayList<PkUserThmeBean> iconlist) {

        // Inflates the game view on first use, so reward data that arrives early still has rows to
        // draw into.
        if(border_on_one == null)initGamePKView();//如果初始化未完成则继续初始化
        int settInt = 0;
        // ONESELF is the left row (gray or yellow) and OPPOSITE is the right row (gray or blue).
        // MVP hides the first slot's number and shows that side's crown view; DEFAULT restores the
        // number and hides the crown. Other colour types leave the placeholders as they are.
        if (pketype == PKTypeEnum.ONESELF) {
            if (colortype == ColorTypeEnum.GRAY) {
                border_on_one.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                border_on_two.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                border_on_three.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                head_on_one.setImageResource(R.drawable.game_pk_ico_gray);
                head_on_two.setImageResource(R.drawable.game_pk_ico_gray);
                head_on_three.setImageResource(R.drawable.game_pk_ico_gray);
                number_on_one.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
                number_on_two.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
                number_on_three.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
            } else if ((colortype == ColorTypeEnum.DEFAULT) || (colortype == ColorTypeEnum.MVP)) {
                border_on_one.setBackgroundResource(R.drawable.game_pk_ico_border_yellow);
                border_on_two.setBackgroundResource(R.drawable.game_pk_ico_border_yellow);
                border_on_three.setBackgroundResource(R.drawable.game_pk_ico_border_yellow);
                head_on_one.setImageResource(R.drawable.game_pk_ico_yellow);
                head_on_two.setImageResource(R.drawable.game_pk_ico_yellow);
                head_on_three.setImageResource(R.drawable.game_pk_ico_yellow);
                number_on_one.setBackgroundResource(R.drawable.game_pk_number_bg_yellow);
                number_on_two.setBackgroundResource(R.drawable.game_pk_number_bg_yellow);
                number_on_three.setBackgroundResource(R.drawable.game_pk_number_bg_yellow);
                if (colortype == ColorTypeEnum.MVP) {
                    number_on_one.setVisibility(View.INVISIBLE);
                    mvp_left.setVisibility(View.VISIBLE);
                }else {
                    number_on_one.setVisibility(View.VISIBLE);
                    mvp_left.setVisibility(View.INVISIBLE);
                }
            }
            // Only the first three entries are drawn, and extra ones are skipped. With fewer
            // entries the remaining slots keep the placeholder set above.
            if (iconlist != null && iconlist.size() > 0) {
                for (settInt = 0; settInt < iconlist.size(); settInt++) {
                    if (settInt == 0) {
                        settingImageTitle(head_on_one, iconlist.get(settInt), colortype);
                    } else if (settInt == 1) {
                        settingImageTitle(head_on_two, iconlist.get(settInt), colortype);
                    } else if (settInt == 2) {
                        settingImageTitle(head_on_three, iconlist.get(settInt), colortype);
                    }

                }
            }

        } else {
            if (colortype == ColorTypeEnum.GRAY) {
                border_right_one.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                border_right_two.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                border_right_three.setBackgroundResource(R.drawable.game_pk_ico_border_gray);
                head_right_one.setImageResource(R.drawable.game_pk_ico_gray);
                head_right_two.setImageResource(R.drawable.game_pk_ico_gray);
                head_right_three.setImageResource(R.drawable.game_pk_ico_gray);
                number_right_one.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
                number_right_two.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
                number_right_three.setBackgroundResource(R.drawable.game_pk_number_bg_gray);
            } else if ((colortype == ColorTypeEnum.DEFAULT) || (colortype == ColorTypeEnum.MVP)) {
                border_right_one.setBackgroundResource(R.drawable.game_pk_ico_border_blue);
                border_right_two.setBackgroundResource(R.drawable.game_pk_ico_border_blue);
                border_right_three.setBackgroundResource(R.drawable.game_pk_ico_border_blue);
                head_right_one.setImageResource(R.drawable.game_pk_ico_blue);
                head_right_two.setImageResource(R.drawable.game_pk_ico_blue);
                head_right_three.setImageResource(R.drawable.game_pk_ico_blue);
                number_right_one.setBackgroundResource(R.drawable.game_pk_number_bg_blue);
                number_right_two.setBackgroundResource(R.drawable.game_pk_number_bg_blue);
                number_right_three.setBackgroundResource(R.drawable.game_pk_number_bg_blue);
                if (colortype == ColorTypeEnum.MVP) {
                    number_right_one.setVisibility(View.INVISIBLE);
                    mvp_right.setVisibility(View.VISIBLE);
                }else {
                    number_right_one.setVisibility(View.VISIBLE);
                    mvp_right.setVisibility(View.INVISIBLE);
                }

            }
            if (iconlist != null && iconlist.size() > 0) {
                for (settInt = 0; settInt < iconlist.size(); settInt++) {
                    if (settInt == 0) {
                        settingImageTitle(head_right_one, iconlist.get(settInt), colortype);
                    } else if (settInt == 1) {
                        settingImageTitle(head_right_two, iconlist.get(settInt), colortype);
                    } else if (settInt == 2) {
                        settingImageTitle(head_right_three, iconlist.get(settInt), colortype);
                    }
                }
            }
        }
    }

    /**
     * 设置头像
     *
     * @param head_on_one
     * @param pkUserThmeBean
     */
    private void settingImageTitle(final ImageView head_on_one,
                                   PkUserThmeBean pkUserThmeBean, final ColorTypeEnum type) {
        // A mystery-user nickname gets a fixed icon instead of a download. The nickname must not
        // be null.
        if (pkUserThmeBean.getNickname().equals("神秘人")) {
            head_on_one.setImageResource(R.drawable.sendgift_mystery_head_icon);
        } else {
            NsApp.displayImage(head_on_one, pkUserThmeBean.getHeadimage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // GRAY images are passed through Utils.createBitmap twice: once on the current
                    // drawable right away, and again when the download completes. Both need a
                    // BitmapDrawable in the view, or the cast throws ClassCastException.
                    if (type == ColorTypeEnum.GRAY) {
                        head_on_one.setImageBitmap(Utils.createBitmap(((BitmapDrawable) head_on_one.getDrawable()).getBitmap()));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            if (type == ColorTypeEnum.GRAY) {
                head_on_one.setImageBitmap(Utils.createBitmap(((BitmapDrawable) head_on_one.getDrawable()).getBitmap()));
            }
        }
    }

    /**
     * 获取实时MVP数据
     * @param userNumber 所需要选中的人数
     * @param type OrienTation  设置MVP方向
     */
    private void getSttingMVPdata(final UserNumber userNumber, final OrienTation type) {
        // TEN asks for 10 entries per side; anything else asks for 3. The reply's code and message
        // are read from the raw JSON, while the lists come from Gson in parseResponse.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("pkid", pkid);
        if(userNumber == UserNumber.TEN){
        	params.put("num", 10);
        }else{
        	params.put("num", 3);
        }
        client.get("https://www.liveshow.example/room/anchorpk/getMvpPkRewardRank", params, new BaseJsonHttpResponseHandler<UserRewardInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, UserRewardInfo rewardInfo) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            // A malformed reply leaves rewardInfo null. The resulting exception
                            // falls into the catch below and shows a parse-error toast.
                            if (rewardInfo.getData() != null && rewardInfo.getData().getRewardList() != null)
                                sttingMvpDate(userNumber,rewardInfo.getData(),type);
                        } else {
                            Utils.MakeToast("" + message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("数据解析出错");
                    }
                } else {
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            protected UserRewardInfo parseResponse(String responseBody, boolean isFailure) throws Throwable {
                UserRewardInfo getGiftData = null;
                Gson gson = new GsonBuilder().create();
                try {
                    getGiftData = gson.fromJson(responseBody, UserRewardInfo.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    getGiftData = null;
                    MyToast.MakeToast(mContext, "数据解析异常，请重试");
                }
                return getGiftData;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, UserRewardInfo rewardInfo) {
                Utils.MakeToast("连接超时！");
            }
        });
    }

    /**
     * 获取所有的pk惩罚列类型
     */
    public void getobbPKlist(final int type) {
        // type 0 only fills punishs; type 1 also opens the selection popup. The data field must be
        // a JSON array of strings, and optString returns its JSON text for Gson.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        client.get("https://api.liveshow.example/live/roompk/getPkDesList", params, new BaseJsonHttpResponseHandler<AnchorPKlevel>() {
            @Override

            public void onSuccess(int statusCode, Header[] headers, String response,AnchorPKlevel anchorpk) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject pkjsonObject = new JSONObject(response);
                        int code = pkjsonObject.optInt("code");
                        String message = pkjsonObject.optString("message");
                        if (code == 200) {
                            String onbbdata = pkjsonObject.optString("data");
                            Gson gson = new Gson();
                            punishs = gson.fromJson(onbbdata, new TypeToken<List<String>>() {
                            }.getType());
                            if (type == 1) {
                                mMBLivePKPopupUtils.popupSelectPunish(mContext, punishs, CampGamePKManager.this);
                            }
                        } else {
                            Utils.MakeToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("数据解析出错");
                    }
                } else {
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            protected AnchorPKlevel parseResponse(String responseBody, boolean isFailure) throws Throwable {
                AnchorPKlevel getGiftData = null;
                Gson gson = new GsonBuilder().create();
                try {
                    getGiftData = gson.fromJson(responseBody, AnchorPKlevel.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    getGiftData = null;
                    MyToast.MakeToast(mContext, "数据解析异常，请重试");
                }
                return getGiftData;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, AnchorPKlevel anchorpk) {
                Utils.MakeToast("连接超时！");
            }
        });
    }


    /**
     * 提交选择的惩罚
     *
     * @param des
     * @param pkDateDialog
     */
    public void selectObb(String des, final AlertDialog pkDateDialog) {
        // Posts the chosen punishment description for this pkid. On code 200 it closes the given
        // dialog and hides the punishment button, so a second choice cannot be sent from it.
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("pkid", pkid);
        params.put("des", des);
        client.post("https://api.liveshow.example/live/roompk/setMvpPkPunish", params, new BaseJsonHttpResponseHandler<AnchorPKlevel>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, AnchorPKlevel anchorpk) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject pkjsonObject = new JSONObject(response);
                        int code = pkjsonObject.optInt("code");
                        String message = pkjsonObject.optString("message");
                        if (code == 200) {
                            MyToast.MakeSysToast(mContext, "选择成功");
                            pkDateDialog.cancel();
                            select_punishment.setVisibility(View.INVISIBLE);
                        } else {
                            Utils.MakeToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.MakeToast("数据解析出错");
                    }
                } else {
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            protected AnchorPKlevel parseResponse(String responseBody, boolean isFailure) throws Throwable {
                AnchorPKlevel getGiftData = null;
                Gson gson = new GsonBuilder().create();
                try {
                    getGiftData = gson.fromJson(responseBody, AnchorPKlevel.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    getGiftData = null;
                    MyToast.MakeToast(mContext, "数据解析异常，请重试");
                }
                return getGiftData;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, AnchorPKlevel anchorpk) {
                Utils.MakeToast("连接超时！");
            }
        });
    }

    /**
     * Passed to popupFinalsPK. userTitleWindow receives the uid of a tapped ranking entry, and
     * that user's profile window is then opened.
     */
    public interface ClickUserCallBack {
        public void userTitleWindow(String uid);
    }
}
