/*
 * Shows and updates the PK overlay of a live room: a strip of up to four anchor slots for ordinary
 * PKs, and a lazily inflated two-sided rank bar with countdown and result images for gift PKs
 * (types 9 and 10). The constructor binds the views and asks the server for the room's PK state.
 * The server reply, the follow-state replies, the countdowns and the delayed hides all run as
 * messages on the Handler created with the manager. The anchor list, the two rank totals, the
 * remaining and punishment seconds, isGamePK and the selected stream URL are the state these paths
 * share. Clicking a slot opens that anchor's stream through the parent fragment, and a
 * room-closing broadcast drops all pending messages and unregisters the receiver.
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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MBLivePKAnchorManager extends BaseManagerBroadcasterListener implements View.OnClickListener {

    private ImageView iv_close_pk;
    private TextView tv_pk_anchor_nickname;
    private ImageView tv_pk_anchor_attention;
    private RoomInfo roomInfo;
    private MBLiveChatFragment parentFragment;
    private Context mContext;

    private LinearLayout ll_pk_fristAnchor;
    private CircularImageView fristAnchor_icon;
    private TextView fristAnchor_contributionvalue;
    private LinearLayout ll_pk_secondAnchor;
    private CircularImageView secondAnchor_icon;
    private TextView secondAnchor_contributionvalue;
    private LinearLayout ll_pk_thirdAnchor;
    private CircularImageView thirdAnchor_icon;
    private TextView thirdAnchor_contributionvalue;
    private LinearLayout ll_pk_fourthAnchor;
    private CircularImageView fourthAnchor_icon;
    private TextView fourthAnchor_contributionvalue;

    private TextView tv_pk_endtime;

    /**
     * Anchors of the current PK in server order. Entries 0 and 1 are the two sides of a gift PK,
     * and indexes 0 to 3 map to the four slots of an ordinary PK.
     */
    private List<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
    private View pkView;
    private LinearLayout ll_anchor_info_root;
    private ImageView iv_qualifying;

    private ImageView fristAnchor_voice_on;
    private ImageView fristAnchor_mute;
    private ImageView secondAnchor_voice_on;
    private ImageView secondAnchor_mute;
    private ImageView thirdAnchor_voice_on;
    private ImageView thirdAnchor_mute;
    private ImageView fourthAnchor_voice_on;
    private ImageView fourthAnchor_mute;
    /**
     * Scratch references that fillItemView points at the slot it is filling; they hold no meaning
     * between calls.
     */
    LinearLayout current_ll;
    CircularImageView currentIcon;
    TextView currentPrice;
    /**
     * Anchor acted on by the follow button and the nickname click; set by showPkVideoView and by
     * the isMic path of showPKAnchorInfo.
     */
    private PKAnchorInfo currentPkAnchorInfo;
    /**
     * isMic flag from the last PK data. A value of 1 fixes the view on the second entry and makes
     * initShowPKView return at once.
     */
    private int isMic = 0;
    /**
     * True once a gift PK rank view is running. It decides which branch ticks 3 and 6 take and
     * whether hidePKAnchorInfo acts; only an ordinary PK update sets it back to false.
     */
    private boolean isGamePK = false;
    private ViewStub mPKStub;
    private View mPKRankView;
    private ProgressBar mProgress_rank;
    private TextView mTv_rank_1, mTv_rank_2, mTv_theme, mTv_time;
    private RelativeLayout mLayout_rank, mLayout_tips;

    private ImageView mIv_result_1, mIv_result_2, mIv_result_draw, mIv_second;
    /**
     * Punishment text shown in the theme field while tick 6 runs.
     */
    private String mPunish;
    /**
     * Seconds left, counted down by tick 3 for both PK kinds.
     */
    private int remainTime;
    private int punishTime;
    /**
     * Totals of list entries 0 and 1, kept so refreshPKRank can redraw after only one side has
     * changed.
     */
    private int mAuthorRank1;
    private int mAuthorRank2;
    /**
     * Message codes: 1 shows or hides from a PKData in obj, 2 hides, 3 is the one-second PK
     * countdown tick, 4 and 5 hide and show the follow button, 6 is the one-second punishment
     * countdown tick, and 7 closes the gift rank view. Ticks 3 and 6 re-post themselves every 1000
     * ms until their counter drops below zero, so callers remove pending copies before starting a
     * new run to keep a single chain counting.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A null obj or an is_pk of 0 hides the ordinary PK view. getPkData also sends
                // null here when a running PK has fewer than two users.
                case 1:
                    if (msg.obj != null && ((PKData) msg.obj).is_pk != 0) {
                        showPKAnchorInfo((PKData) msg.obj);
                    } else {
                        hidePKAnchorInfo();
                    }
                    break;
                case 2:
                    hidePKAnchorInfo();
                    break;
                case 3: //游戏PK 倒计时
                    if(isGamePK){
                        // In gift PK, values above 10 show as formatted text. From 10 down to 0
                        // the text is swapped for a digit image, with the tips layout shown only
                        // at 10, 9 and 8. Example: remainTime 9 shows the tips and
                        // pic_pk_second_9, and the next tick shows 8. Once remainTime is below
                        // zero this chain stops re-posting and hides nothing.
                        if (remainTime >= 0) {
                            if(remainTime>10){//游戏开始阶段 倒计时
                                mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
                            }else{//最后10秒 显示秒数图片
                                if (remainTime>7){
                                    mLayout_tips.setVisibility(View.VISIBLE);
                                }else{
                                    mLayout_tips.setVisibility(View.GONE);
                                }
                                mTv_time.setVisibility(View.GONE);
                                mIv_second.setVisibility(View.VISIBLE);

                            switch (remainTime){
                                case 10:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_10));
                                    break;
                                case 9:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_9));
                                    break;
                                case 8:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_8));
                                    break;
                                case 7:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_7));
                                    break;
                                case 6:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_6));
                                    break;
                                case 5:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_5));
                                    break;
                                case 4:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_4));
                                    break;
                                case 3:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_3));
                                    break;
                                case 2:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_2));
                                    break;
                                case 1:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_1));
                                    break;
                                case 0:
                                    mIv_second.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.pic_pk_second_0));
                                    break;
                            }
                        }
                        remainTime--;
                        handler.sendEmptyMessageDelayed(3, 1000);
                        }
                   }else{
                        // In ordinary PK the end-time text counts down each second. After zero has
                        // been shown, the next tick closes the whole overlay: the slots are
                        // hidden, the PK video is closed, the voice icons are cleared and the info
                        // bar is hidden.
                        if (remainTime >= 0) {
                            tv_pk_endtime.setText(Utils.countDownTimeFormat(remainTime));
                            remainTime--;
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }else {
                            hidePKAnchorInfo();
                            parentFragment.hidePKVideo(null);
                            setPkAudioview(0);
                            hidePkInfoRoot();
                        }
                    }

                    break;
                case 4://隐藏关注
                    if (tv_pk_anchor_attention != null)
                        tv_pk_anchor_attention.setVisibility(View.GONE);
                    break;
                case 5://显示关注
                    if (tv_pk_anchor_attention != null)
                        tv_pk_anchor_attention.setVisibility(View.VISIBLE);
                    break;
                case 6://惩罚倒计时
                    // Acts only in gift PK. It switches from the digit image back to the text
                    // timer and shows the punishment text if there is any. At the end it closes
                    // the info bar and rank view and lets the parent fragment show its broadcast
                    // layout again.
                    if (isGamePK) {
                        if (punishTime >= 0) {
                            mIv_second.setVisibility(View.GONE);
                            mTv_time.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mPunish)) {
                                mTv_theme.setText(mPunish);
                            }
                            mTv_time.setText(Utils.countDownTimeZeroFormat(punishTime));
                            punishTime--;
                            handler.sendEmptyMessageDelayed(6, 1000);
                        } else {
                            hidePkInfoRoot();
                            hideGameRank();
                            parentFragment.setCanShowBroadCastLayout(true);
                        }
                    }
                    break;
                case 7://隐藏礼物排行榜
                    // Posted by switchRankShow after 3 or 10 seconds for outcomes that start no
                    // punishment countdown.
                    hidePkInfoRoot();
                    hideGameRank();
                    parentFragment.setCanShowBroadCastLayout(true);
                    break;
            }
        }
    };

    /**
     * pk排行布局的stub是否已inflate
     */
    private boolean isPkStubInflate=false;
    /**
     * Set by initShowPKView once it has opened a stream; it is not read inside this class.
     */
    public boolean isEnterRoomPK = false;
    /**
     * The views must be bound before getPkData runs, because its reply reaches showPKAnchorInfo
     * through the handler and writes to them. The Activity is kept as a Context and cast back to
     * Activity when the login screen is started.
     */
    public MBLivePKAnchorManager(Activity mContext,ViewStub pkStub,View anchorView, MBLiveChatFragment parentFragment, RoomInfo roomInfo, View infoView) {
        pkView = anchorView;
        this.roomInfo = roomInfo;
        this.parentFragment = parentFragment;
        this.mContext = mContext;
        this.mPKStub=pkStub;
        initView(anchorView, infoView);
        getPkData();
    }

    /**
     * 初始化rank布局
     */

    private void initRankView() {
        // Inflates the rank stub at most once: after the first inflate mPKRankView is non-null, so
        // later calls only reset visibility. The inflate listener sets isPkStubInflate, which also
        // keeps inflate from being called again on a stub that is already inflated. Each call then
        // shows the rank layout and timer text and hides the result images, tips and digit image.
        // The draw image is made INVISIBLE rather than GONE, so it keeps its layout space.
        if (mPKRankView == null && mPKStub!=null) {
            mPKStub.setLayoutResource(R.layout.layout_pk_rank_stub);
            mPKStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    isPkStubInflate=true;
                }
            });
            if(!isPkStubInflate){
                NSLog.bfE("--initRankView--");
                mPKRankView = mPKStub.inflate();}

            mIv_result_1 = (ImageView) mPKRankView.findViewById(R.id.iv_anchor_1);
            mIv_result_2 = (ImageView) mPKRankView.findViewById(R.id.iv_anchor_2);
            mIv_result_draw = (ImageView) mPKRankView.findViewById(R.id.iv_anchor_draw);
            mTv_theme = (TextView) mPKRankView.findViewById(R.id.tv_theme);
            mIv_second = (ImageView) mPKRankView.findViewById(R.id.iv_second);
            mTv_time = (TextView) mPKRankView.findViewById(R.id.tv_time);
            mProgress_rank = (ProgressBar) mPKRankView.findViewById(R.id.progress_rank);
            mTv_rank_1 = (TextView) mPKRankView.findViewById(R.id.tv_rank_1);
            mTv_rank_2 = (TextView) mPKRankView.findViewById(R.id.tv_rank_2);
            mLayout_tips = (RelativeLayout) mPKRankView.findViewById(R.id.layout_tips);
            mLayout_rank = (RelativeLayout) mPKRankView.findViewById(R.id.layout_rank);
        }
        // Skipped when the stub was null and nothing was inflated or bound.
        if (mIv_result_1 != null && mIv_result_2 != null && mIv_result_draw != null && mLayout_tips != null && mIv_second != null && mTv_time != null && mLayout_rank != null) {
            mIv_result_1.setVisibility(View.GONE);
            mIv_result_2.setVisibility(View.GONE);
            mIv_result_draw.setVisibility(View.INVISIBLE);
            mLayout_tips.setVisibility(View.GONE);
            mIv_second.setVisibility(View.GONE);
            mTv_time.setVisibility(View.VISIBLE);
            mLayout_rank.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides both the anchor strip and the info bar until PK data arrives, looks up every slot,
     * icon, value and voice view, and routes all their clicks to onClick. The qualifying icon,
     * slots and end-time text come from anchorView; the close button, nickname, follow button and
     * info root come from infoView.
     */
    private void initView(View anchorView, View infoView) {
        pkView.setVisibility(View.GONE);
        iv_qualifying = (ImageView) anchorView.findViewById(R.id.iv_qualifying);
        iv_close_pk = (ImageView) infoView.findViewById(R.id.iv_close_pk);
        tv_pk_anchor_nickname = (TextView) infoView.findViewById(R.id.tv_pk_anchor_nickname);
        tv_pk_anchor_attention = (ImageView) infoView.findViewById(R.id.tv_pk_anchor_attention);
        ll_anchor_info_root = (LinearLayout) infoView.findViewById(R.id.ll_anchor_info_root);
        ll_anchor_info_root.setVisibility(View.GONE);


        ll_pk_fristAnchor = (LinearLayout) anchorView.findViewById(R.id.ll_pk_fristAnchor);
        fristAnchor_icon = (CircularImageView) anchorView.findViewById(R.id.fristAnchor_icon);
        fristAnchor_contributionvalue = (TextView) anchorView.findViewById(R.id.fristAnchor_contributionvalue);

        ll_pk_secondAnchor = (LinearLayout) anchorView.findViewById(R.id.ll_pk_secondAnchor);
        secondAnchor_icon = (CircularImageView) anchorView.findViewById(R.id.secondAnchor_icon);
        secondAnchor_contributionvalue = (TextView) anchorView.findViewById(R.id.secondAnchor_contributionvalue);

        ll_pk_thirdAnchor = (LinearLayout) anchorView.findViewById(R.id.ll_pk_thirdAnchor);
        thirdAnchor_icon = (CircularImageView) anchorView.findViewById(R.id.thirdAnchor_icon);
        thirdAnchor_contributionvalue = (TextView) anchorView.findViewById(R.id.thirdAnchor_contributionvalue);

        ll_pk_fourthAnchor = (LinearLayout) anchorView.findViewById(R.id.ll_pk_fourthAnchor);
        fourthAnchor_icon = (CircularImageView) anchorView.findViewById(R.id.fourthAnchor_icon);
        fourthAnchor_contributionvalue = (TextView) anchorView.findViewById(R.id.fourthAnchor_contributionvalue);

        tv_pk_endtime = (TextView) anchorView.findViewById(R.id.tv_pk_endtime);

        fristAnchor_voice_on = (ImageView) anchorView.findViewById(R.id.fristAnchor_voice_on);
        fristAnchor_mute = (ImageView) anchorView.findViewById(R.id.fristAnchor_mute);
        secondAnchor_voice_on = (ImageView) anchorView.findViewById(R.id.secondAnchor_voice_on);
        secondAnchor_mute = (ImageView) anchorView.findViewById(R.id.secondAnchor_mute);
        thirdAnchor_voice_on = (ImageView) anchorView.findViewById(R.id.thirdAnchor_voice_on);
        thirdAnchor_mute = (ImageView) anchorView.findViewById(R.id.thirdAnchor_mute);
        fourthAnchor_voice_on = (ImageView) anchorView.findViewById(R.id.fourthAnchor_voice_on);
        fourthAnchor_mute = (ImageView) anchorView.findViewById(R.id.fourthAnchor_mute);

        fristAnchor_voice_on.setOnClickListener(this);
        fristAnchor_mute.setOnClickListener(this);
        secondAnchor_voice_on.setOnClickListener(this);
        secondAnchor_mute.setOnClickListener(this);
        thirdAnchor_voice_on.setOnClickListener(this);
        thirdAnchor_mute.setOnClickListener(this);
        fourthAnchor_voice_on.setOnClickListener(this);
        fourthAnchor_mute.setOnClickListener(this);


        ll_pk_fristAnchor.setOnClickListener(this);
        ll_pk_secondAnchor.setOnClickListener(this);
        ll_pk_thirdAnchor.setOnClickListener(this);
        ll_pk_fourthAnchor.setOnClickListener(this);
        iv_close_pk.setOnClickListener(this);
        tv_pk_anchor_attention.setOnClickListener(this);
        tv_pk_anchor_nickname.setOnClickListener(this);
    }

    /**
     * isMic is reset first, so an empty or non-PK update leaves it at 0 and initShowPKView can
     * run. Gift PK needs at least two users because the rank bar compares entries 0 and 1; other
     * types need one. Both early returns leave the earlier anchor list untouched.
     */
    public void showPKAnchorInfo(PKData mPkdata) {
        isMic = 0;
        if (mPkdata == null || mPkdata.getIs_pk() == 0) {
            pkView.setVisibility(View.GONE);
        } else {
            if (mPkdata.getType() == 9 || mPkdata.getType() == 10) {//礼物PK
                initRankView();

                if (iv_qualifying != null)
                    iv_qualifying.setVisibility(View.GONE);

                if (mPkdata.getUser() == null || mPkdata.getUser().size() <= 1) {
                    return;
                }
                pkAnchorInfoList.clear();
                pkAnchorInfoList.addAll(mPkdata.getUser());
                isMic = mPkdata.getIsMic();
                // Seeds both totals from the first two entries. refreshPKRank(-2) then only
                // redraws, since -2 matches neither side.
                mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
                mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
                refreshPKRank(-2);

                remainTime = mPkdata.getRemaintime();
                punishTime = mPkdata.getPunishtime();
                if (mPkdata.getState() != null && mPkdata.getState().equals("3")) //PK结束后惩罚 动画开始
                {
                    // Nothing in this branch runs when the rank view was never inflated.
                    // switchRankShow(true) picks the result images from entry 0's result and may
                    // post a delayed tick 6. Removing pending 6s right after drops that tick, so
                    // the immediate send starts the only chain.
                    if (mPKRankView != null) {
                        switchRankShow(true);
                        mPKRankView.setVisibility(View.VISIBLE);
                        mPunish = mPkdata.getDes();
                        isGamePK = true;
                        handler.removeMessages(6);
                        handler.sendEmptyMessage(6);
                        parentFragment.showBroadcast(false);
                        parentFragment.setCanShowBroadCastLayout(false);
                    }
                } else {
                    // This relies on initRankView having bound mTv_time and mTv_theme from the
                    // inflated rank view.
                    mTv_time.setText(Utils.countDownTimeZeroFormat(remainTime));
                    if (!TextUtils.isEmpty(mPkdata.getSubject())) {
                        mTv_theme.setText(mPkdata.getSubject());
                    }
                    if (mPKRankView != null) {
                        mPKRankView.setVisibility(View.VISIBLE);
                        mPunish = mPkdata.getDes();
                        isGamePK = true;
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(3);
                        parentFragment.showBroadcast(false);
                        parentFragment.setCanShowBroadCastLayout(false);
                    }
                    // With isMic 1, the second entry becomes the current anchor for the info bar
                    // and follow button, and the close button is hidden.
                    if (mPkdata.getIsMic() == 1) {
                        currentPkAnchorInfo = pkAnchorInfoList.get(1);
                        getAttentionStatus(pkAnchorInfoList.get(1));
                        showPKInfoRoot(pkAnchorInfoList.get(1));
                        iv_close_pk.setVisibility(View.GONE);
                    }
                }
            } else {//非礼物PK
                if (mPkdata.getType() == 6) {
                    iv_qualifying.setVisibility(View.VISIBLE);
                } else {
                    iv_qualifying.setVisibility(View.GONE);
                }

                if (mPkdata.getUser() == null || mPkdata.getUser().size() <= 0) {
                    return;
                }

                pkAnchorInfoList.clear();
                pkAnchorInfoList.addAll(mPkdata.getUser());
                isMic = mPkdata.getIsMic();
                // The strip becomes visible and all four slots are filled; slots past the list
                // size turn INVISIBLE. Example: three users fill slots 0 to 2 and hide slot 3.
                pkView.setVisibility(View.VISIBLE);
                fillItemView(0);
                fillItemView(1);
                fillItemView(2);
                fillItemView(3);

                // Setting isGamePK to false routes tick 3 to the end-time text and to closing the
                // overlay when time runs out.
                remainTime = mPkdata.getRemaintime();
                tv_pk_endtime.setText(Utils.countDownTimeFormat(remainTime));
                isGamePK = false;
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);

                // With isMic 1, the slots are made unclickable, the second entry becomes the
                // current anchor and the parent fragment's broadcast layout is disabled. Otherwise
                // the slots are made clickable again, which undoes an earlier isMic update.
                if (mPkdata.getIsMic() == 1) {
                    ll_pk_fristAnchor.setClickable(false);
                    ll_pk_secondAnchor.setClickable(false);
                    ll_pk_thirdAnchor.setClickable(false);
                    ll_pk_fourthAnchor.setClickable(false);
                    currentPkAnchorInfo = pkAnchorInfoList.get(1);
                    getAttentionStatus(pkAnchorInfoList.get(1));
                    showPKInfoRoot(pkAnchorInfoList.get(1));
                    iv_close_pk.setVisibility(View.GONE);
                    parentFragment.setCanShowBroadCastLayout(false);
                } else {
                    ll_pk_fristAnchor.setClickable(true);
                    ll_pk_secondAnchor.setClickable(true);
                    ll_pk_thirdAnchor.setClickable(true);
                    ll_pk_fourthAnchor.setClickable(true);
                }
            }
        }
    }

    /**
     * 填充不同item的view
     * 主要做同一的切换
     *
     * @param anchorType 主播位置
     */
    private void fillItemView(int anchorType) {
        switch (anchorType) {
            case 0:
                current_ll = ll_pk_fristAnchor;
                currentIcon = fristAnchor_icon;
                currentPrice = fristAnchor_contributionvalue;
                break;
            case 1:
                current_ll = ll_pk_secondAnchor;
                currentIcon = secondAnchor_icon;
                currentPrice = secondAnchor_contributionvalue;
                break;
            case 2:
                current_ll = ll_pk_thirdAnchor;
                currentIcon = thirdAnchor_icon;
                currentPrice = thirdAnchor_contributionvalue;
                break;
            case 3:
                current_ll = ll_pk_fourthAnchor;
                currentIcon = fourthAnchor_icon;
                currentPrice = fourthAnchor_contributionvalue;
                break;
        }
        // Callers pass 0 to 3, the only cases the switch handles. The head image tag caches the
        // last loaded URL, so a value-only update does not reload the same avatar.
        if (anchorType < pkAnchorInfoList.size()) {
            current_ll.setVisibility(View.VISIBLE);
            if (!pkAnchorInfoList.get(anchorType).getHeadimage().equals(currentIcon.getTag())) {
                NsApp.displayImage(currentIcon, pkAnchorInfoList.get(anchorType).getHeadimage());
                currentIcon.setTag(pkAnchorInfoList.get(anchorType).getHeadimage());
            }
            currentPrice.setText(pkAnchorInfoList.get(anchorType).getTotalprice() + "");
        } else {
            current_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slot clicks start the login screen when NsApp.mUserBase is null. They are ignored when
     * Utils.isNotClickable reports true or the room type is 5, and they do nothing for a slot
     * whose rid is this room's own. A stream opens only when its URL differs from selectRtmpUrl,
     * and code x1 then shows that slot's voice-on icon. Voice-on clicks call changePKvoice(true)
     * and show the mute icon (code x0). Mute clicks call changePKvoice(false) and show the
     * voice-on icon (code x1), so the two icons toggle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pk_fristAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                return;
            }
            if (Utils.isNotClickable()||roomInfo.getRoomType()==5) return;
            if (pkAnchorInfoList.size() > 0) {
                if (roomInfo.getRid() == pkAnchorInfoList.get(0).getRid())
                    return;
                String s = initRtmpUrl(pkAnchorInfoList.get(0).getDomain());
                if (!selectRtmpUrl.equals(s)) {
                    showPkVideoView(pkAnchorInfoList.get(0), s);
                    selectRtmpUrl = s;
                    setPkAudioview(11);
                    getAttentionStatus(pkAnchorInfoList.get(0));
                    StatisticsUtil.onEvent("920004");
                }
                // Shown even when the stream was already selected. For the other slots the close
                // button appears only through showPKInfoRoot when a new stream opens.
                iv_close_pk.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_pk_secondAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                return;
            }
            if (Utils.isNotClickable()||roomInfo.getRoomType()==5) return;
            if (pkAnchorInfoList.size() > 1) {
                if (roomInfo.getRid() == pkAnchorInfoList.get(1).getRid())
                    return;
                String s = initRtmpUrl(pkAnchorInfoList.get(1).getDomain());
                if (!selectRtmpUrl.equals(s)) {
                    showPkVideoView(pkAnchorInfoList.get(1), s);
                    selectRtmpUrl = s;
                    setPkAudioview(21);
                    getAttentionStatus(pkAnchorInfoList.get(1));
                    StatisticsUtil.onEvent("920004");
                }
            }
        } else if (id == R.id.ll_pk_thirdAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                return;
            }
            if (Utils.isNotClickable()||roomInfo.getRoomType()==5) return;
            if (pkAnchorInfoList.size() > 2) {
                if (roomInfo.getRid() == pkAnchorInfoList.get(2).getRid())
                    return;
                String s = initRtmpUrl(pkAnchorInfoList.get(2).getDomain());
                if (!selectRtmpUrl.equals(s)) {
                    showPkVideoView(pkAnchorInfoList.get(2), s);
                    selectRtmpUrl = s;
                    setPkAudioview(31);
                }
                // For slots three and four, the follow status is fetched and the event logged even
                // when the stream is already selected.
                getAttentionStatus(pkAnchorInfoList.get(2));
                StatisticsUtil.onEvent("920004");
            }
        } else if (id == R.id.ll_pk_fourthAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                return;
            }
            if (Utils.isNotClickable()||roomInfo.getRoomType()==5) return;
            if (pkAnchorInfoList.size() > 3) {
                if (roomInfo.getRid() == pkAnchorInfoList.get(3).getRid())
                    return;
                String s = initRtmpUrl(pkAnchorInfoList.get(3).getDomain());
                if (!selectRtmpUrl.equals(s)) {
                    showPkVideoView(pkAnchorInfoList.get(3), s);
                    selectRtmpUrl = s;
                    setPkAudioview(41);
                }
                getAttentionStatus(pkAnchorInfoList.get(3));
                StatisticsUtil.onEvent("920004");
            }
        } else if (id == R.id.iv_close_pk) {
            if (Utils.isNotClickable()) return;
            // Closing the PK video also clears the voice icons. selectRtmpUrl keeps its value, so
            // clicking the same slot again opens nothing until cleanSelectVideoData runs.
            StatisticsUtil.onEvent("9284 ");
            parentFragment.hidePKVideo(v);
            iv_close_pk.setVisibility(View.GONE);
            ll_anchor_info_root.setVisibility(View.GONE);
            setPkAudioview(0);
        } else if (id == R.id.tv_pk_anchor_attention) {
            if (Utils.isNotClickable()) return;
            // Passes currentPkAnchorInfo, which stays null until a stream or an isMic update has
            // set it.
            parentFragment.pkAnchorAttention(v, currentPkAnchorInfo);
            StatisticsUtil.onEvent("920002");
        } else if (id == R.id.tv_pk_anchor_nickname) {
            if (Utils.isNotClickable()) return;
            parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
            StatisticsUtil.onEvent("920001");
        } else if (id == R.id.fristAnchor_voice_on) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(true);
            setPkAudioview(10);
        } else if (id == R.id.fristAnchor_mute) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(false);
            setPkAudioview(11);
        } else if (id == R.id.secondAnchor_voice_on) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(true);
            setPkAudioview(20);
        } else if (id == R.id.secondAnchor_mute) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(false);
            setPkAudioview(21);
        } else if (id == R.id.thirdAnchor_voice_on) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(true);
            setPkAudioview(30);
        } else if (id == R.id.thirdAnchor_mute) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(false);
            setPkAudioview(31);
        } else if (id == R.id.fourthAnchor_voice_on) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(true);
            setPkAudioview(40);
        } else if (id == R.id.fourthAnchor_mute) {
            if (Utils.isNotClickable()) return;
            parentFragment.changePKvoice(false);
            setPkAudioview(41);
        }
    }

    /**
     * Asks the server for the follow state of the given anchor's rid and answers through the
     * handler, after 500 ms: isFollow 1 posts message 4 to hide the follow button, and any other
     * value posts 5 to show it. The reply is checked twice, first as the JSON code string "200"
     * and then as Gson's int code 200. A non-200 code toasts the server message, while a parse
     * error, a null body or a network failure each toast a fixed text.
     */
    private void getAttentionStatus(PKAnchorInfo pkAnchorInfo) {
        final NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", pkAnchorInfo.getRid());
        client.get("https://api.liveshow.example/v2/room_userlist/getFollowData", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] d_2s, String s) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String retcode = jsonObject.optString("code");
                        String retmsg = jsonObject.optString("message");
                        if ("200".equals(retcode)) {
                            Gson gson = new Gson();
                            PKAttentionResult pkAttentionResult = gson.fromJson(s, PKAttentionResult.class);
                            if (pkAttentionResult != null && pkAttentionResult.getCode() == 200) {
                                if (pkAttentionResult.getData().getIsFollow() == 1) {// 0 未关注
                                    handler.sendEmptyMessageDelayed(4, 500);//稍微做下延迟显示
                                } else {
                                    handler.sendEmptyMessageDelayed(5, 500);//稍微做下延迟显示
                                }
                            }
                        } else {
                            Utils.MakeToast(retmsg.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.MakeToast("数据解析出错！");
                    }
                } else {
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            public void onFailure(int i, Header[] d_2s, String s, Throwable throwable) {
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    /**
     * The code is the slot number times ten plus a flag: flag 1 shows that slot's voice-on icon
     * and flag 0 shows its mute icon. All eight icons are hidden first, so any other value, such
     * as 0, leaves them all hidden. Example: 21 shows only secondAnchor_voice_on.
     */
    public void setPkAudioview(int i) {
        hideVoiceIcon();
        switch (i) {
            case 11:
                fristAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 10://点击了第一个，显示第一个的按钮
                fristAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 21:
                secondAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 20:
                secondAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 31:
                thirdAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 30:
                thirdAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 41:
                fourthAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 40:
                fourthAnchor_mute.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideVoiceIcon() {
        fristAnchor_voice_on.setVisibility(View.GONE);
        fristAnchor_mute.setVisibility(View.GONE);
        secondAnchor_voice_on.setVisibility(View.GONE);
        secondAnchor_mute.setVisibility(View.GONE);
        thirdAnchor_voice_on.setVisibility(View.GONE);
        thirdAnchor_mute.setVisibility(View.GONE);
        fourthAnchor_voice_on.setVisibility(View.GONE);
        fourthAnchor_mute.setVisibility(View.GONE);
    }

    /**
     * Records the anchor for the follow and nickname clicks, asks the parent fragment to play the
     * stream, and shows the info bar with the nickname.
     */
    public void showPkVideoView(PKAnchorInfo info, String rtmpUrl) {
        currentPkAnchorInfo = info;
        parentFragment.showPkVideoView(info, rtmpUrl);
        showPKInfoRoot(info);
    }

    /**
     * Also shows the close button. A null info leaves the previous nickname text in place.
     */
    public void showPKInfoRoot(PKAnchorInfo info) {
        ll_anchor_info_root.setVisibility(View.VISIBLE);
        iv_close_pk.setVisibility(View.VISIBLE);
        if (info != null)
            tv_pk_anchor_nickname.setText(info.getNickname());
    }

    public void hidePkInfoRoot() {
        ll_anchor_info_root.setVisibility(View.GONE);
        iv_close_pk.setVisibility(View.GONE);
    }

    /**
     * Clearing selectRtmpUrl lets the next slot click or initShowPKView reopen a stream even if
     * its URL matches the last one.
     */
    public void cleanSelectVideoData() {
        selectRtmpUrl = "";
    }


    /**
     * URL of the PK stream currently shown; an empty string means none is shown.
     */
    private String selectRtmpUrl = "";

    //    拼接视频流地址
    private String initRtmpUrl(Domain domain) {
        // Joins the video domain and flow. An empty flow yields an empty string, which equals the
        // initial selectRtmpUrl, so an anchor with no flow opens nothing while no stream is
        // selected.
        return !TextUtils.isEmpty(domain.getVideo_flow()) ? domain.getVideo_domain() + domain.getVideo_flow() : "";
    }

    //    剩余时间更新
    public void updataPKRemainTime(int remaintime) {
        // Restarts tick 3 from a value supplied from outside. One second is taken off before the
        // immediate tick. Example: remaintime 30 shows 29 now and 28 a second later.
        handler.removeMessages(3);
        remainTime = remaintime - 1;
        handler.sendEmptyMessage(3);
    }

    /**
     * Matches uid as a string against each entry's uid and updates only the first match. In gift
     * PK the rank bar is redrawn, and a stored total changes only when the match is entry 0 or 1;
     * otherwise the matching slot is redrawn. An unknown uid changes nothing. Example: if entry 1
     * matches with price "120", mAuthorRank2 becomes 120.
     */
    public void updataPkAnchorValue(String uid, String price) {
        int index = -1;//是否能找到uid对应的用户
        for (int i = 0; i < pkAnchorInfoList.size(); i++) {
            if (uid.equals("" + pkAnchorInfoList.get(i).getUid())) {
                pkAnchorInfoList.get(i).setTotalprice(price);
                index = i;
                break;
            }
        }
        if (isGamePK) { // 礼物PK更新排行榜
            if (index >= 0)
                refreshPKRank(index);
        } else {//非礼物PK 更新items
            if (index >= 0)
                fillItemView(index);
        }
    }

    /**
     * A pos of 0 or 1 re-reads that entry's total; any other pos, such as -2, only redraws from
     * the stored totals. Progress is our side's share in percent, truncated: totals of 300 and 100
     * give 300/400*100 = 75. Zero totals are handled first: both zero gives 50, only the second
     * zero gives 100, and only the first zero gives 0. API 24 and up animate the change.
     */
    private void refreshPKRank(int pos) {
        if (pos == 0) {
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(pos).getTotalprice());
        } else if (pos == 1) {
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(pos).getTotalprice());
        }
        int rank;
        if (mAuthorRank2 == 0) {
            if (mAuthorRank1 == 0) {
                rank = 50;
            } else {
                rank = 100;
            }
        } else {
            if (mAuthorRank1 == 0) {
                rank = 0;
            } else {
                rank = (int) (((mAuthorRank1 * 1.0) / (mAuthorRank1 + mAuthorRank2)) * 100);
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            if (mProgress_rank != null)
                mProgress_rank.setProgress(rank, true);
        } else {
            if (mProgress_rank != null)
                mProgress_rank.setProgress(rank);
        }
        if (mTv_rank_1 != null) {
            mTv_rank_1.setText("我方" + " " + mAuthorRank1);
        }
        if (mTv_rank_2 != null) {
            mTv_rank_2.setText(mAuthorRank2 + " " + "对方");
        }
    }

    //  非礼物PK 关闭时隐藏pk视图
    public void hidePKAnchorInfo() {
        // Acts only when isGamePK is false, because gift PK views are closed by ticks 6 and 7.
        // Message 2, or a null or non-PK message 1, therefore leaves a running gift PK on screen.
        if (!isGamePK) {
            pkView.setVisibility(View.GONE);
            pkAnchorInfoList.clear();
            setPkAudioview(0);
            hidePkInfoRoot();
        }
    }


    //  隐藏礼物PK排行榜
    private void hideGameRank() {
        // Hides the rank view only if it exists and is showing.
        if (mPKRankView != null && mPKRankView.getVisibility() == View.VISIBLE)
            mPKRankView.setVisibility(View.GONE);
    }

    /**
     * Fetches the room's PK state by rid and hands it to the handler as message 1. A PK reported
     * as running with fewer than two users is sent as null, so the handler hides instead of
     * showing. A null user list passes through and is rejected by the checks in showPKAnchorInfo.
     * Errors are handled as in getAttentionStatus.
     */
    private void getPkData() {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        client.get("http://api.liveshow.example/v2/room_live/getRoomPkState", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] d_2s, String s) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String retcode = jsonObject.optString("code");
                        String retmsg = jsonObject.optString("message");
                        if ("200".equals(retcode)) {
                            Gson gson = new Gson();
                            PKResponse pkResponse = gson.fromJson(s, PKResponse.class);
                            Message msg = handler.obtainMessage();
                            if (pkResponse == null)
                                msg.obj = null;
                            else {
                                PKData pkData =  pkResponse.getData();
                                if (pkData != null && pkData.is_pk != 0 && pkData.getUser() != null && pkData.getUser().size() < 2) {
                                    pkData = null;
                                }
                                msg.obj = pkData;
                            }
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            Utils.MakeToast(retmsg.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Utils.MakeToast("数据解析出错！");
                    }
                } else {
                    Utils.MakeToast("服务端异常！");
                }
            }

            @Override
            public void onFailure(int i, Header[] d_2s, String s, Throwable throwable) {
                Utils.MakeToast("网络连接超时");
            }
        });
    }

    @Override
    public boolean registerReceiver() {
        // Always returns true, so unregisterReceiver always unregisters through
        // AppBroadcastHelper.
        return true;
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        // On room close every pending handler message is dropped, which stops both countdown
        // chains and any delayed hide or follow-button change. The receiver is then unregistered.
        if ("action_closeing_liveroom".equals(action)) {

            this.handler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Adds the room-closing action on top of the base class filter so that onReceive sees it.
        intentFilter.addAction("action_closeing_liveroom");
    }

    @Override
    public void unregisterReceiver() {
        // receiver is the field inherited from the base class.
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }
    }

    //处理退出pk视图时的一些状态
    public void handlePkViewOnEnd() {
        // Closes the PK video, the info bar and the voice icons but keeps the anchor list and
        // selected URL. Any countdown that is running keeps going.
        parentFragment.hidePKVideo(null);
        hidePkInfoRoot();
        hideVoiceIcon();
    }

    /**
     * 显示第一个不属于当前房间的PK主播的视频
     */
    public void initShowPKView() {
        // Returns at once when isMic is 1. Otherwise it picks the first entry whose rid differs
        // from this room's, opens that stream if it is not already selected, and shows the slot's
        // mute icon through code (position+1)*10. Example: if entry 0 is this room and entry 1 is
        // another, position 1 gives code 20 and secondAnchor_mute shows. With no other anchor in
        // the list nothing happens; whenever one is found, the close button shows.
        if(isMic==1) return;
        PKAnchorInfo enterRoomAnchorInfo=null;
        int position=0;
        if (pkAnchorInfoList.size() > 0) {
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                if (roomInfo.getRid() != pkAnchorInfoList.get(i).getRid()) {
                    position=i;
                    enterRoomAnchorInfo=pkAnchorInfoList.get(i);
                    break;
                }
            }
           if(enterRoomAnchorInfo!=null){
            String s = initRtmpUrl(enterRoomAnchorInfo.getDomain());
            if (!selectRtmpUrl.equals(s)) {
                showPkVideoView(enterRoomAnchorInfo, s);
                selectRtmpUrl = s;
                setPkAudioview((position+1)*10);
                getAttentionStatus(enterRoomAnchorInfo);
                isEnterRoomPK=true;
            }
                iv_close_pk.setVisibility(View.VISIBLE);
        }
        }
    }

    /**
     * 显示pk结果
     */
    public void showPKRankResult( PKResult mPKResult) {
        // Needs at least two result entries. Each anchor's total and result are copied from every
        // result whose uid, compared as a string, matches. The two totals are reloaded from
        // entries 0 and 1, the bar is redrawn with -2, and isPKResultMeet chooses between the
        // punishment display and the unmet display.
        if (mPKResult == null || mPKResult.getPkresult() == null|| mPKResult.getPkresult().size()<2)
            return;
        for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
            for (PKAnchorResult pkAnchorResult : mPKResult.getPkresult()) {
                if (("" + pkAnchorInfo.getUid()).equals("" + pkAnchorResult.getUid())) {
                    pkAnchorInfo.setTotalprice(pkAnchorResult.getTotalprice());
                    pkAnchorInfo.setResult(pkAnchorResult.getResult());
                }
            }
        }
        if (pkAnchorInfoList.size() >= 2) {
            mAuthorRank1 = Integer.valueOf(pkAnchorInfoList.get(0).getTotalprice());
            mAuthorRank2 = Integer.valueOf(pkAnchorInfoList.get(1).getTotalprice());
        }
        refreshPKRank(-2);
        switchRankShow(isPKResultMeet(mPKResult));
    }

    /**
     * 判断pk结果是否满足惩罚条件
     *
     * @return 满足返回true
     */
    public boolean isPKResultMeet(PKResult pkResult) {
        // The rules apply in order: fewer than two results counts as met; is_bhouse 1 on the first
        // result counts as unmet; different results for the first two count as met; equal results
        // count as met unless both are 2. Example: results 1 and 1 give true, 2 and 2 give false,
        // and 1 and 2 give true.
        List<PKAnchorResult> pkresult = pkResult.getPkresult();
        if (pkresult == null || pkresult.size() <= 1) return true;
        if (pkresult.get(0).getIs_bhouse() == 1) {//不满足PK惩罚
            return false;
        }
        int result = pkresult.get(0).getResult();
        if (result != pkresult.get(1).getResult())
            return true;
        else {
            if (result != 2)
                return true;
            else
                return false;
        }
    }

    /**
     * 切换排行与结果显示
     *
     * @param isMeet false未满足，true满足
     */
    private void switchRankShow(boolean isMeet) {
        // Reads the outcome from entry 0's result, using 0 and showing a toast when the list is
        // empty. Unmet shows ic_un_meet in the draw slot, hides the rank layout and posts message
        // 7 after 3 s. Met with result 0 shows the draw image and closes after 10 s. Result 1
        // marks side one as the winner and result 2 side two, and both start the punishment
        // countdown after 1 s. Any other result changes nothing.
        int result = 0;
        if (pkAnchorInfoList.size() > 0) {
            result = pkAnchorInfoList.get(0).getResult();
        } else {
            MyToast.MakeToast(mContext, "服务器返回结果数据异常！");
        }
        if (!isMeet) {
            if (mIv_result_draw != null) {
                mIv_result_draw.setImageResource(R.drawable.ic_un_meet);
                mIv_result_draw.setVisibility(View.VISIBLE);
            }
            mLayout_rank.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessageDelayed(7, 3 * 1000);
        } else {
            if (result == 0) {//平局结果特殊处理
                mIv_result_draw.setImageResource(R.drawable.pic_pk_draw);
                mIv_result_draw.setVisibility(View.VISIBLE);
                mLayout_rank.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessageDelayed(7, 10 * 1000);
            } else if (result == 1) {
                mIv_result_1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_pk_win));
                mIv_result_2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_pk_fail));
                mIv_result_1.setVisibility(View.VISIBLE);
                mIv_result_2.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(6, 1000);
            } else if (result == 2) {
                mIv_result_2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_pk_win));
                mIv_result_1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_pk_fail));
                mIv_result_1.setVisibility(View.VISIBLE);
                mIv_result_2.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(6, 1000);
            }
        }
    }
}
