/*
 * Drives the PK overlay of a live room by turning PK data, timer ticks and gift broadcasts into a
 * score bar, a countdown, result images and header controls for the opposing anchor. Data enters
 * through setPKData, which posts a Message to the inner Handler. A GET_PK_DADE message with a
 * nonzero is_pk reaches showPKAnchorInfo, which fills pkAnchorInfoList, sets both scores and
 * starts either the PK countdown or the punishment countdown. Each countdown re-posts itself once
 * per second, so the view changes run on the Handler's thread and share remainTime, punishTime,
 * pkState and pktTag. showPKRankResult later merges the final scores and either shows win, lose or
 * draw images or schedules the end of the PK.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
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
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.PKBaseListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.ixvavel.sixninexiu.view.ViewUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 警告：本类中有对ui的操作
 */
public class GamePKManager extends BaseManagerBroadcasterListener implements View.OnClickListener, PKBaseListener {


    /**
     * The two PK anchors. Index 0 is labelled as our side ("我方") and index 1 as the other side in
     * refreshPKRank. showPKAnchorInfo refills the list, and score updates change its entries in
     * place.
     */
    private List<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
    /**
     * What-codes for the Handler below. They must stay distinct, because removeMessages cancels
     * pending messages by code.
     */
    private final int GET_PK_DADE = 0x1, UPDATE_PK_TIMER = 0x3, PUNISHMENT_TIMER = 0x6, GAME_PK_OVER = 0x7, GAME_PK_ERROR = 0x2, UPDATE_PK_TAG = 11;
    private RoomInfo roomInfo;
    private Context mContext;
    private PKAnchorInfo currentPkAnchorInfo;
    private View rootView;
    /**
     * Seconds left in the PK phase and in the punishment phase. Each Handler tick decrements one
     * of them, and a negative value ends that countdown.
     */
    private int remainTime, punishTime;
    private RelativeLayout mGamePKStub;
    private View mGamePKView;
    private View mPKHeaderInfoView;
    //游戏战况
    private ImageView mIv_result_1, mIv_result_2, mIv_result_draw, mIv_second;
    private TextView mTv_theme, mTv_time, tv_drgree;
    private ProgressBar mProgress_rank;
    private View iv_timer_schedule;
    private TextView mTv_rank_1, mTv_rank_2, tv_pk_anchor_nickname, tv_mic_pk_main;
    private ImageView iv_close_pk;
    private View anchorAttentionVv;
    private RelativeLayout mLayout_tips;
    private RelativeLayout mLayout_rank;
    private PKLiveFragemt parentFragment;
    /**
     * Scores of index 0 and index 1, parsed from totalprice. When isMic is 1, initShowPKView
     * returns without opening a video.
     */
    private int mAuthorRank1, mAuthorRank2, isMic = 0;

    /**
     * Punishment text taken from PKData des. The punishment countdown writes it into mTv_theme.
     */
    private String mPunish;
    /**
     * Set to 1 once the PK has ended; repairGameWindow does nothing in that state. Set back to 0
     * on each PK timer tick.
     */
    private int pkState = 0;
    /**
     * Phase marker written by the Handler: 0 when no PK is running, 1 during the PK countdown, 3
     * during punishment.
     */
    private int pktTag = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PK_DADE:
                    // A nonzero is_pk means a PK is running. Zero resets the overlay and lets the
                    // fragment show its broadcast layout again. A null obj changes nothing.
                    if (msg.obj != null && ((PKData) msg.obj).is_pk != 0) {
                        PKData pkData = ((PKData) msg.obj);
                        showPKAnchorInfo(pkData);
                    } else if (msg.obj != null && ((PKData) msg.obj).is_pk == 0) {
                        pktTag = 0;
                        hidePkInfoRoot();
                        hideGameRank();
                        parentFragment.setCanShowBroadCastLayout(true);
                    }
                    break;
                case UPDATE_PK_TAG:
                    break;
                case GAME_PK_ERROR:
                    hidePKAnchorInfo();
                    break;
                case UPDATE_PK_TIMER:
                    pktTag = 1;
                    pkState = 0;
                    updateTimer();
                    break;
                case PUNISHMENT_TIMER:
                    pktTag = 3;
                    UIShowsUtils.setText(tv_drgree, "惩罚时间");
                    hidePkInfoRoot();
                    //惩罚时间
                    if (punishTime >= 0) {
                        if (!UIShowsUtils.isViewEmpty(mIv_second)) {
                            mIv_second.setVisibility(View.GONE);
                        }
                        if (!UIShowsUtils.isViewEmpty(mTv_time)) {
                            mTv_time.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mPunish)) {
                            UIShowsUtils.setText(mTv_theme, mPunish);
                        }
                        UIShowsUtils.setText(mTv_time, Utils.countDownTimeZeroFormat(punishTime));
                        --punishTime;
                        // Removing before re-posting keeps a single pending tick, so a repeated
                        // start cannot make the countdown run faster.
                        handler.removeMessages(PUNISHMENT_TIMER);
                        handler.sendEmptyMessageDelayed(PUNISHMENT_TIMER, 1000);
                    } else {
                        // The end of punishment broadcasts end_the_pk and asks the video screen to
                        // stop. Setting pkState to 1 stops later gift broadcasts from changing the
                        // padding.
                        AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
                        sendResizeVideoScreenMsg();
                        pkState = 1;
                        hidePkInfoRoot();
                        hideGameRank();
                        parentFragment.setCanShowBroadCastLayout(true);
                    }
                    break;
                // Posted with a delay by switchRankShow: after 3 s when the PK conditions were not
                // met, after 10 s on a draw.
                case GAME_PK_OVER:
                    pkState = 1;
                    hidePkInfoRoot();
                    hideGameRank();
                    parentFragment.setCanShowBroadCastLayout(true);
                    break;
            }
        }
    };

    /**
     * fragment must be an MBLiveChatFragment, or the cast throws ClassCastException, and stubView
     * must be a RelativeLayout. When rootView is null, the header controls stay unbound.
     */
    public GamePKManager(Activity activity, View stubView, Fragment fragment, RoomInfo roomInfo, View rootView, MBLivePKPopupUtils instance) {
        super();
        this.roomInfo = roomInfo;
        if (rootView == null) {
            this.parentFragment = (MBLiveChatFragment) fragment;
        } else {
            this.parentFragment = (MBLiveChatFragment) fragment;
        }
        this.mContext = activity;
        this.mGamePKStub = (RelativeLayout) stubView;
        this.rootView = rootView;

        initView(rootView);
    }

    /**
     * Binds the header controls and routes their clicks to onClick. With a null root every header
     * field stays null.
     */
    public void initView(View root) {
        if (root != null) {
            tv_pk_anchor_nickname = (TextView) root.findViewById(R.id.tv_pk_anchor_nickname);
            tv_mic_pk_main = (TextView) root.findViewById(R.id.tv_mic_pk_main);
            anchorAttentionVv = root.findViewById(R.id.tv_pk_anchor_attention);
            // Stays hidden until getAttentionStatus reports that the viewer does not follow the
            // anchor.
            anchorAttentionVv.setVisibility(View.GONE);
            mPKHeaderInfoView = root.findViewById(R.id.ll_pk_anchor_info_header);
            iv_close_pk = (ImageView) root.findViewById(R.id.iv_close_pk);
            iv_close_pk.setOnClickListener(this);
            anchorAttentionVv.setOnClickListener(this);
            tv_pk_anchor_nickname.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_pk) {
            if (Utils.isNotClickable()) return;
            StatisticsUtil.onEvent("9284 ");
            // 关闭pk
            parentFragment.hidePKVideo(view);
            UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
            UIShowsUtils.showsMeaneger(anchorAttentionVv, View.GONE);
            UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.INVISIBLE);
        } else if (id == R.id.tv_pk_anchor_nickname) {
            if (Utils.isNotClickable()) return;
            parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
            StatisticsUtil.onEvent("920001");
        } else if (id == R.id.tv_pk_anchor_attention) {
            if (Utils.isNotClickable()) return;
            parentFragment.pkAnchorAttention(view, currentPkAnchorInfo);
            StatisticsUtil.onEvent("920002");
        }
    }


    /**
     * Inflates the rank layout only once, while mGamePKView is null. Every call then resets the
     * visibility of the result images, the tips and the timer.
     */
    private void initGamePKView() {
        /** 游戏pk */
        if (mGamePKView == null && mGamePKStub != null) {
            mGamePKView = LayoutInflater.from(mContext).inflate(R.layout.layout_pk_rank_stub, null);
            // Stops before attaching the view when the fragment or its activity is gone or
            // finishing.
            if (parentFragment == null || parentFragment.getActivity() == null || parentFragment.getActivity().isFinishing()) {
                return;
            }
            mGamePKStub.removeAllViews();
            mGamePKStub.addView(mGamePKView);
            if (mGamePKView == null) return;
            mIv_result_1 = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_1);
            mIv_result_2 = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_2);
            mIv_result_draw = (ImageView) mGamePKView.findViewById(R.id.iv_anchor_draw);
            mTv_theme = (TextView) mGamePKView.findViewById(R.id.tv_theme);
            mIv_second = (ImageView) mGamePKView.findViewById(R.id.iv_second);
            mTv_time = (TextView) mGamePKView.findViewById(R.id.tv_time);
            tv_drgree = (TextView) mGamePKView.findViewById(R.id.tv_drgree);
            mProgress_rank = (ProgressBar) mGamePKView.findViewById(R.id.progress_rank);
            // The post runs after layout, once the bar has a measured width; before that
            // getWidth() returns 0.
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
        // Starting state: result images, tips and the image countdown hidden, the draw image
        // invisible, the text timer and the rank bar visible.
        UIShowsUtils.showsMeaneger(mIv_result_1, mIv_result_2, mLayout_tips, mIv_second, View.GONE);
        UIShowsUtils.showsMeaneger(mIv_result_draw, View.INVISIBLE);
        UIShowsUtils.showsMeaneger(mTv_time, mLayout_rank, View.VISIBLE);
    }

    private void hideGameRank() {
        ViewUtils.hideView(mGamePKView);
    }

    @Override
    public void showPKAnchorInfo(PKData pkData) {
        // isMic is reset before the size check, so data with fewer than two users leaves it 0 and
        // leaves the list and scores from the previous PK.
        isMic = 0;
        initGamePKView();
        if (pkData.getUser() == null || pkData.getUser().size() <= 1) return;
        pkAnchorInfoList.clear();
        pkAnchorInfoList.addAll(pkData.getUser());
        //表示当前在自己连麦中
        isMic = pkData.getIsMic();
        // Integer.valueOf throws NumberFormatException when totalprice is not a plain integer
        // string.
        mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
        mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
        // -2 matches neither index, so refreshPKRank redraws the bar from the two scores just set
        // without reading the list again.
        refreshPKRank(-2);
        remainTime = pkData.getRemaintime();
        punishTime = pkData.getPunishtime();
        UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.VISIBLE);
        // State "3" goes straight to the punishment phase with the result images shown.
        if (pkData.getState() != null && pkData.getState().equals("3")) {
            if (mGamePKView != null) {
                switchRankShow(true);
                UIShowsUtils.showsMeaneger(mGamePKView, mPKHeaderInfoView, View.VISIBLE);
                mPunish = pkData.getDes();
                // switchRankShow(true) may have queued a PUNISHMENT_TIMER one second ahead. It is
                // removed here and replaced by an immediate tick, so the countdown starts now and
                // runs once.
                handler.removeMessages(UPDATE_PK_TIMER);
                handler.removeMessages(PUNISHMENT_TIMER);
                handler.sendEmptyMessage(PUNISHMENT_TIMER);
                parentFragment.showBroadcast(false);
                parentFragment.setCanShowBroadCastLayout(false);
            }
            return;
        }
        // A null mTv_time means initGamePKView returned before binding views, so no countdown is
        // started.
        if (mTv_time == null) {
            return;
        }
        mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
        if (!TextUtils.isEmpty(pkData.getSubject())) {
            mTv_theme.setText(pkData.getSubject());
        }
        if (mGamePKView != null) {
            mGamePKView.setVisibility(View.VISIBLE);
            mPunish = pkData.getDes();
            handler.removeMessages(UPDATE_PK_TIMER);
            handler.sendEmptyMessage(UPDATE_PK_TIMER);
            parentFragment.showBroadcast(false);
            parentFragment.setCanShowBroadCastLayout(false);
        }

        // While this room is on the mic, the opponent at index 1 is shown in the header without a
        // close button.
        if (pkData.getIsMic() == 1) {
            currentPkAnchorInfo = pkAnchorInfoList.get(1);
            getAttentionStatus(pkAnchorInfoList.get(1));
            showPKInfoRoot(pkAnchorInfoList.get(1));
            UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
        }
    }

    private void updateTimer() {
        // Above 10 s the timer shows text. From 10 down to 6 it shows the tips and an image
        // countdown, and from 5 down to 0 only the image. Starting at 12, ticks show 12 and 11 as
        // text, then 10 as an image.
        if (remainTime >= 0) {
            if (mTv_time != null) {
                if (remainTime > 10) {
                    mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
                    tv_drgree.setText("PK环节");
                } else {
                    if (remainTime > 5) {
                        mLayout_tips.setVisibility(View.VISIBLE);
                    } else {
                        mLayout_tips.setVisibility(View.GONE);
                    }
                    mTv_time.setVisibility(View.GONE);
                    mIv_second.setVisibility(View.VISIBLE);
                    Utils.setConutDown(mContext, remainTime, mIv_second);
                }
            } else {
                // Rebuilds the views when they are not bound yet. The count still goes down for
                // this tick.
                initGamePKView();
            }
            --remainTime;
            handler.removeMessages(UPDATE_PK_TIMER);
            handler.sendEmptyMessageDelayed(UPDATE_PK_TIMER, 1000);
        } else {
            handler.removeMessages(UPDATE_PK_TAG);
            handler.sendEmptyMessageDelayed(UPDATE_PK_TAG, 5000);
        }
    }


    /**
     * 隐藏pk view
     */
    @Override
    public void hidePkInfoRoot() {
        // The header controls are hidden only when a root view was bound. The header container is
        // always made invisible.
        if (rootView != null) {
            UIShowsUtils.showsMeaneger(anchorAttentionVv, iv_close_pk, tv_pk_anchor_nickname, tv_mic_pk_main, View.GONE);
        }
        UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.INVISIBLE);
    }

    /**
     * 获取当前观众与连麦主播的关注情况
     */
    private void getAttentionStatus(final PKAnchorInfo pkAnchorInfo) {
        // Asks the server by the anchor's rid whether the viewer follows that anchor, and updates
        // the follow button from the answer.
        if (pkAnchorInfo == null) return;
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", pkAnchorInfo.getRid());
        client.get("https://api.liveshow.example/v2/room_userlist/getFollowData", params, new BaseJsonHttpResponseHandler<PKAttentionResult>() {
            @Override
            protected PKAttentionResult parseResponse(String rawJsonData, boolean isJsonCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                PKAttentionResult pkAnchorData = null;
                // A JSON syntax error shows a toast and returns null, so onSuccess then changes
                // nothing.
                try {
                    pkAnchorData = gson.fromJson(rawJsonData, PKAttentionResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return pkAnchorData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PKAttentionResult response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        // isFollow 1 hides the follow button; any other value shows it. Responses
                        // with a code other than 200 leave it as it is.
                        if (response.getData().getIsFollow() == 1) {
                            isAttention(true);
                        } else {
                            isAttention(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PKAttentionResult errorResponse) {
                MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
            }
        });
    }


    /**
     * Following hides the follow button and not following shows it. Nothing happens before
     * initView has bound the button.
     */
    public void isAttention(boolean isAttention) {
        if (anchorAttentionVv != null)
            if (isAttention) {
                anchorAttentionVv.setVisibility(View.GONE);
            } else {
                anchorAttentionVv.setVisibility(View.VISIBLE);
            }

    }

    /**
     * 显示pk 直播视频view
     */
    public void showPkVideoView(PKAnchorInfo pkAnchorInfo, String rtmpUrl) {
        // Remembered so the nickname and follow clicks act on the anchor being shown.
        currentPkAnchorInfo = pkAnchorInfo;
        parentFragment.showPkVideoView(pkAnchorInfo, rtmpUrl);
        showPKInfoRoot(pkAnchorInfo);
    }


    /**
     * 显示pk
     */
    public void showPKInfoRoot(PKAnchorInfo pkAnchorInfo) {
        // The controls are shown even without a root view. The nickname is set only when both the
        // anchor and the root view exist.
        UIShowsUtils.showsMeaneger(anchorAttentionVv, iv_close_pk, tv_mic_pk_main, View.VISIBLE);
        if (pkAnchorInfo != null && rootView != null) {
            tv_pk_anchor_nickname.setText(pkAnchorInfo.getNickname());
            tv_pk_anchor_nickname.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEnterRoomPK = false;

    @Override
    public boolean isEnterRoomPK() {
        return isEnterRoomPK;
    }


    /**
     * 关闭pk后清空当前视频流地址   用以下次显示pk直播的检测条件
     */
    @Override
    public void cleanSelectVideoData() {
        selectRtmpUrl = "";
    }

    /**
     * 获取房间video rtmp流
     */
    private String initRtmpUrl(Domain domain) {
        // The stream URL is the video domain followed by the flow. An empty flow gives "", which
        // initShowPKView skips while selectRtmpUrl is also "".
        if (!TextUtils.isEmpty(domain.getVideo_flow())) {
            final StringBuilder sb = new StringBuilder();
            sb.append(domain.getVideo_domain()).append(domain.getVideo_flow());
            return sb.toString();
        } else {
            return "";
        }
    }

    private String selectRtmpUrl = "";

    /***
     * 显示主播view
     */
    @Override
    public void initShowPKView() {
        // Takes the first anchor whose rid differs from this room's and opens that anchor's
        // stream, unless it is the stream already selected.
        if (isMic == 1) {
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
                String rtmpUrl = initRtmpUrl(pkAnchorInfo.getDomain());
                // An unchanged URL skips the call, so repeated calls do not restart the same video
                // or repeat the follow request.
                if (!selectRtmpUrl.equals(rtmpUrl)) {
                    showPkVideoView(pkAnchorInfo, rtmpUrl);
                    selectRtmpUrl = rtmpUrl;
                    getAttentionStatus(pkAnchorInfo);
                    isEnterRoomPK = true;
                }
            }

        }
    }

    @Override
    public void hidePKAnchorInfo() {
        // Forgets both anchors, so initShowPKView finds nothing to open until new data arrives.
        pkAnchorInfoList.clear();
        hidePkInfoRoot();
    }



    @Override
    public void updataPKRemainTime(int remainTime) {
        handler.removeMessages(UPDATE_PK_TIMER);
        // Stores one less than the value given and ticks at once. A value of 30 is shown as 29,
        // then 28 a second later.
        this.remainTime = remainTime - 1;
        handler.sendEmptyMessage(UPDATE_PK_TIMER);
    }

    @Override
    public void updataPkAnchorValue(String uid, String totalprice, UserRewardBean userRewardBean) {
        // Matches by comparing uid as text with getUid() + "". An unknown uid changes nothing; a
        // match stores the new total and redraws the bar for that index.
        int index = -1;
        for (int i = 0; i < pkAnchorInfoList.size(); i++) {
            if (uid.equals(pkAnchorInfoList.get(i).getUid() + "")) {
                pkAnchorInfoList.get(i).setTotalprice(totalprice);
                index = i;
                break;
            }
        }
        if (index >= 0) {
            refreshPKRank(index);
        }
    }


    private void refreshPKRank(int arrayIndex) {
        if (arrayIndex == 0) {
            this.mAuthorRank1 = Integer.valueOf(this.pkAnchorInfoList.get(arrayIndex).getTotalprice());
        } else if (arrayIndex == 1) {
            this.mAuthorRank2 = Integer.valueOf(this.pkAnchorInfoList.get(arrayIndex).getTotalprice());
        }
        int i = 0;
        //计算差距 获取画布百分比大小。
        if (mAuthorRank2 == 0) {
            if (mAuthorRank1 == 0) {
                i = 50;
            } else {
                i = 100;
            }
        } else if (mAuthorRank1 == 0) {
            i = 0;
        } else {
            i = (int) (mAuthorRank1 * 1.0 / (mAuthorRank1 + mAuthorRank2) * 100);
        }
        // The animated ProgressBar.setProgress(int, boolean) exists only from API 24 (N), so older
        // systems get the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSchedule(i, true);
        } else {
            setSchedule(i, false);
        }
        if (this.mTv_rank_1 != null) {
            this.mTv_rank_1.setText(Html.fromHtml("我方 " + mAuthorRank1));
        }
        if (this.mTv_rank_2 != null) {
            this.mTv_rank_2.setText(Html.fromHtml(mAuthorRank2 + " 对方"));
        }
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        if ("action_closeing_liveroom".equals(action)) {
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        } else if ("action_gift_up".equals(action)) {
            repairGameWindow(1);
        } else if ("action_gift_down".equals(action)) {
            repairGameWindow(2);
        }
    }

    /**
     * @param giftState 1:礼物上滑  2:礼物下滑
     */
    private void repairGameWindow(int giftState) {
        // On gift up, adds bottom padding so the rank view ends above the gift area; on gift down,
        // removes it. Nothing happens after the PK has ended.
        if (pkState == 1) return;
        if (this.mGamePKView != null) {
            if (this.mTv_rank_1 != null) {
                int[] locationLocation = new int[2];
                this.mTv_rank_1.getLocationInWindow(locationLocation);
                this.mTv_rank_1.getLocationOnScreen(locationLocation);
                // The bottom is estimated as the label's screen y plus half the screen width plus
                // 155 dp. On a 1080×1920 screen at 3 px/dp with y 900, that gives 900 + 540 + 465
                // = 1905, which is above 1920 − 75 = 1845, so the padding is 60.
                int scheduleLocationY = locationLocation[1];
                int screenHeight = NsApp.getScreenWidth(mContext) / 2 + Utils.dip2px(mContext, 155);

                if (giftState == 1) {
                    if (scheduleLocationY + screenHeight > NsApp.getScreenHeight(mContext) - Utils.dip2px(mContext, 25)) {
                        int paddingBtm = scheduleLocationY + screenHeight - NsApp.getScreenHeight(mContext) + Utils.dip2px(mContext, 25);
                        this.mGamePKView.setPadding(0, 0, 0, paddingBtm);
                    }
                } else if (giftState == 2) {
                    this.mGamePKView.setPadding(0, 0, 0, 0);
                }
            }
        }

    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("action_closeing_liveroom");
        intentFilter.addAction("action_gift_up");
        intentFilter.addAction("action_gift_down");
    }


    @Override
    public void unregisterReceiver() {
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }

    }

    @Override
    public void handlePkViewOnEnd() {
        parentFragment.hidePKVideo(null);
        hidePkInfoRoot();
    }


    //显示pk战况
    @Override
    public void showPKRankResult(PKResult result) {
        // Needs at least two results. Results are matched to anchors by uid compared as text;
        // anchors with no matching result keep their old total and result.
        if (result == null || result.getPkresult() == null || result.getPkresult().size() < 2) {
            return;
        }
        for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
            for (PKAnchorResult pkResult : result.getPkresult()) {
                if ((pkAnchorInfo.getUid() + "").equals(pkResult.getUid() + "")) {
                    pkAnchorInfo.setTotalprice(pkResult.getTotalprice());
                    pkAnchorInfo.setResult(pkResult.getResult());
                }
            }
        }
        // Scores are re-read from the list only when it holds both anchors; otherwise the previous
        // scores are redrawn.
        if (pkAnchorInfoList.size() >= 2) {
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
        }

        refreshPKRank(-2);
        switchRankShow(isPKResultMeet(result));
    }

    public boolean isPKResultMeet(PKResult result) {
        // Not met when the first entry has is_bhouse 1 or when both entries have result 2. With
        // fewer than two entries the conditions count as met.
        List<PKAnchorResult> pkResultList = result.getPkresult();
        if (pkResultList != null && pkResultList.size() > 1) {
            if (pkResultList.get(0).getIs_bhouse() == 1) {
                return false;
            }
            int resultmem1 = pkResultList.get(0).getResult();
            int resultmem2 = pkResultList.get(1).getResult();
            if (resultmem1 == resultmem2 && resultmem1 == 2) {
                return false;
            }
        }
        return true;
    }

    private void switchRankShow(boolean isMeet) {
        // The outcome comes from index 0: 0 is a draw, 1 means the left side won, 2 the right
        // side. An empty list shows a toast and is treated as 0.
        int pkResult = 0;
        if (pkAnchorInfoList.size() > 0) {
            pkResult = pkAnchorInfoList.get(0).getResult();
        } else {
            MyToast.MakeToast(mContext, "服务器返回结果数据异常！");
        }
        // When the conditions are not met, the rank bar gives way to the not-met image and the PK
        // ends after 3 s.
        if (!isMeet) {//0条件不满足 1条件满足
            //未达到pk条件
            sendResizeVideoScreenMsg();
            if (mIv_result_draw != null) {
                mIv_result_draw.setImageResource(R.drawable.ic_un_meet);
                //否是显示
                if (mIv_result_draw != null) {
                    mIv_result_draw.setVisibility(View.VISIBLE);
                }
            }
            if (mLayout_rank != null) {
                mLayout_rank.setVisibility(View.INVISIBLE);
            }
            handler.removeMessages(GAME_PK_OVER);
            handler.sendEmptyMessageDelayed(GAME_PK_OVER, 3000);
            AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
        } else {
            if (mIv_result_draw == null) {
                return;
            }
            //可以显示pk战况
            if (pkResult == 0) {// 平局
                mIv_result_draw.setImageResource(R.drawable.pic_pk_draw);
                mIv_result_draw.setVisibility(View.VISIBLE);
                mLayout_rank.setVisibility(View.INVISIBLE);
                handler.removeMessages(GAME_PK_OVER);
                handler.sendEmptyMessageDelayed(GAME_PK_OVER, 10000);
                AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
            } else {
                if (pkResult == 1) {//左侧win
                    UIShowsUtils.setImageDrawable(mContext, mIv_result_1, mIv_result_2, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
                } else if (pkResult == 2) {//右侧win
                    UIShowsUtils.setImageDrawable(mContext, mIv_result_2, mIv_result_1, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
                }
                // A win starts the punishment countdown after 1 s and cancels any PK timer tick
                // still pending.
                UIShowsUtils.showsMeaneger(mIv_result_2, mIv_result_1, View.VISIBLE);
                handler.removeMessages(PUNISHMENT_TIMER);
                handler.sendEmptyMessageDelayed(PUNISHMENT_TIMER, 1000);
                handler.removeMessages(UPDATE_PK_TIMER);
            }
        }
    }

    /**
     * Width of the rank bar in pixels. It is cached and only ever shrinks to the smallest width
     * seen.
     */
    private int mProgressWidth = 0;

    /**
     * Moves the marker to schedule percent of the bar: 75 on a 400 px bar gives a 300 px left
     * margin. Multiplying before dividing keeps integer precision. The work is posted so it runs
     * after the bar has been laid out.
     */
    private void setSchedule(final int schedule, final Boolean isanimate) {
        if (iv_timer_schedule == null) {
            return;
        }
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_timer_schedule.getLayoutParams();
        mProgress_rank.post(new Runnable() {
            // The two-argument setProgress needs API 24. It is reached only when isanimate is
            // true, which refreshPKRank passes only on N and above.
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


    @Override
    public void setPKData(Message msg) {
        // msg.what must be one of the codes above. GET_PK_DADE also needs a PKData in obj, or the
        // cast in the Handler throws.
        handler.sendMessage(msg);
    }


    private void sendResizeVideoScreenMsg() {
        // Broadcasts pk_video_screen_control with stop set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("stop", true);
        AppBroadcastHelper.getInstance().sendBroadcast("pk_video_screen_control", bundle);
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

}
