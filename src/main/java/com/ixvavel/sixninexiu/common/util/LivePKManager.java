/*
 * Drives the PK overlay of a live room. PK data arrives as a Handler message (setPKData) and fills
 * up to four anchor slots with a head image and a contribution value, then runs a one-second
 * countdown that hides everything once it passes below zero. Clicking a slot builds an RTMP URL
 * from that anchor's domain, asks the parent MBLiveChatFragment to play it, and fetches the follow
 * state over HTTP to show or hide the follow button. pkAnchorInfoList, remainTime, isMic,
 * selectRtmpUrl and currentPkAnchorInfo are shared by the handler, the click paths and the
 * listener callbacks. A close-room broadcast drops every pending handler message and unregisters
 * the receiver.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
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
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间PK状态更新及处理管理类
 */
public class LivePKManager extends BaseManagerBroadcasterListener implements View.OnClickListener,PKBaseListener {
    // 视频流的UI(用于显示PK列表)
    private LinearLayout ll_pk_fristAnchor, ll_pk_secondAnchor, ll_pk_thirdAnchor, ll_pk_fourthAnchor;
    /**
     * The fields from here to iv_qualifying are all looked up once in initView; the slot, voice
     * and countdown views come from the PK view, and the header views from headerView.
     */
    private CircularImageView fristAnchor_icon, secondAnchor_icon, thirdAnchor_icon, fourthAnchor_icon;
    private TextView fristAnchor_contributionvalue, secondAnchor_contributionvalue, thirdAnchor_contributionvalue, fourthAnchor_contributionvalue;
    private TextView tv_pk_endtime;
    private View normalPkView;// pk状态下直播间全部的view
    private ImageView fristAnchor_voice_on, fristAnchor_mute, secondAnchor_voice_on, secondAnchor_mute,
            thirdAnchor_voice_on, thirdAnchor_mute, fourthAnchor_voice_on, fourthAnchor_mute;
    private TextView tv_pk_anchor_nickname;// pk主播昵称
    private ImageView iv_close_pk;//关闭播放视频按钮
    /**
     * Like the nickname, label, follow and close views, this stays null when the constructor gets
     * no headerView; the header methods null-check one of that group before touching it.
     */
    private View mPKHeaderInfoView;// 状态栏
    private View anchorAttentionVv;
    private TextView tv_mic_pk_main; // pkmic 主播标签
    private ImageView iv_qualifying; // 资格赛图标

    // 当前正在显示的主播对象
    private LinearLayout current_ll;
    /**
     * Together with current_ll, these are scratch pointers that fillItemView aims at the slot it
     * is filling; they hold no meaning outside that call.
     */
    private CircularImageView currentIcon;
    private TextView currentPrice;
    /**
     * Anchor whose header info is on screen; follow and nickname clicks hand it to the parent
     * fragment. In mic mode it is list entry 1, otherwise whatever showPkVideoView last received,
     * and it can still be null when no anchor has been shown.
     */
    private PKAnchorInfo currentPkAnchorInfo;

    /**
     * remainTime is in seconds and drops by one per timer tick; the countdown ends once it goes
     * below 0. isMic is 1 in mic-linked PK, which makes initShowPKView return without choosing a
     * video.
     */
    private int remainTime, isMic = 0; // pk剩余时间,是否连麦
    private List<PKAnchorInfo> pkAnchorInfoList = new ArrayList<PKAnchorInfo>(); //pk主播信息

    /**
     * Message codes that setPKData callers must use; code 1 must carry a PKData or null in obj.
     */
    private final int GET_PK_DADE = 1;
    private final int UPDATE_PK_TIMER = 3;
    private final int GAME_PK_ERROR = 2;

    private RoomInfo roomInfo;
    private Context mContext;
    private MBLiveChatFragment parentFragment;// 观众pk播放界面
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_PK_DADE:// 接收到PK信息,开始显示PK图标

                    // Null obj or is_pk 0 both hide the overlay; a non-null obj of another type
                    // would fail the cast.
                    if (msg.obj != null && ((PKData) msg.obj).is_pk != 0) {
                        PKData obj = (PKData) msg.obj;
                        showPKAnchorInfo(obj);
                    } else {
                        hidePKAnchorInfo();
                    }

                    break;
                case UPDATE_PK_TIMER:
                    updateTimer();
                    break;
                case GAME_PK_ERROR:
                    hidePKAnchorInfo();
                    break;
            }
        }
    };

    /**
     * parentFragment is set only when headerView is non-null, so without a header every call into
     * the fragment is skipped. When a header is passed, the fragment must be an MBLiveChatFragment
     * or the cast throws.
     */
    public  LivePKManager(Activity mContext, Fragment fragment ,View normalPkView , RoomInfo roomInfo, View headerView, final MBLivePKPopupUtils utils) {

        this.roomInfo = roomInfo;
        this.mContext = mContext;
        this.normalPkView = normalPkView;
        if (headerView != null) {
            parentFragment = (MBLiveChatFragment) fragment;
        }
        // Must come after normalPkView is stored, because initView hides it through the field
        // rather than through its parameter.
        initView(normalPkView,headerView);
    }

    /**
     * 显示PK主播信息
     *
     * @param pkData
     */
    @Override
    public void showPKAnchorInfo(PKData pkData) {
        // Cleared first so that data with no users leaves isMic at 0.
        isMic = 0;
        // This branch hides only the slot grid; the timer, list and header keep their state.
        if (pkData == null || pkData.getIs_pk() == 0) {
            normalPkView.setVisibility(View.GONE);
        }else{
            // 类型为6时显示资格赛图标
            if (pkData.getType() == 6) {
                iv_qualifying.setVisibility(View.VISIBLE);
            } else {
                iv_qualifying.setVisibility(View.GONE);
            }

            // An empty or null user list changes nothing except the qualifying icon, so the
            // previous slots and countdown remain.
            if (pkData.getUser() != null && pkData.getUser().size() > 0) {
                pkAnchorInfoList.clear();
                pkAnchorInfoList.addAll(pkData.getUser());
                isMic = pkData.getIsMic();
                normalPkView.setVisibility(View.VISIBLE);

                // Each slot index beyond the list size is hidden, so a two-anchor PK shows slots 0
                // and 1 and hides 2 and 3.
                fillItemView(0);
                fillItemView(1);
                fillItemView(2);
                fillItemView(3);
                // 开始倒计时
                remainTime = pkData.getRemaintime();
                // The first value is shown at once; the tick sent below shows the same value again
                // before counting down.
                tv_pk_endtime.setText(Utils.countDownTimeFormat(remainTime));
                // Removing pending ticks before sending a new one keeps a single tick chain; two
                // chains would lower remainTime twice per second.
                handler.removeMessages(UPDATE_PK_TIMER);
                handler.sendEmptyMessage(UPDATE_PK_TIMER);

                if(mPKHeaderInfoView != null){
                    mPKHeaderInfoView.setVisibility(View.VISIBLE);
                }

                // Mic mode reads list entry 1 below, so it needs at least two anchors in the data.
                if (pkData.getIsMic() == 1) {
                    ll_pk_fristAnchor.setClickable(false);
                    ll_pk_secondAnchor.setClickable(false);
                    ll_pk_thirdAnchor.setClickable(false);
                    ll_pk_fourthAnchor.setClickable(false);

                    // 连麦时主播列表不可点击,默认展示第二个主播的信息
                    currentPkAnchorInfo = pkAnchorInfoList.get(1);
                    getAttentionStatus(pkAnchorInfoList.get(1));
                    showPKInfoRoot(pkAnchorInfoList.get(1));
                    if (iv_close_pk != null) {
                        iv_close_pk.setVisibility(View.GONE);
                    }
                   // In mic mode any PK video the viewer opened is closed, and the fragment is
                   // told not to show its broadcast layout.
                   if (parentFragment != null) {
                       parentFragment.hidePKVideo(null);
                       parentFragment.setCanShowBroadCastLayout(false);
                   }
                }else {
                    ll_pk_fristAnchor.setClickable(true);
                    ll_pk_secondAnchor.setClickable(true);
                    ll_pk_thirdAnchor.setClickable(true);
                    ll_pk_fourthAnchor.setClickable(true);
                }
            }
        }
    }

    @Override
    public void showPKRankResult(PKResult pkResult) {
    }

    @Override
    public void hidePKAnchorInfo() {
        // Clearing the list makes later slot clicks and initShowPKView find nothing to play; code
        // 0 matches no voice case, so all voice icons end up hidden.
        normalPkView.setVisibility(View.GONE);
        handler.removeMessages(UPDATE_PK_TIMER);
        pkAnchorInfoList.clear();
        setPkAudioview(0);
        hidePkInfoRoot();
    }

    /**
     * 隐藏 pk主播信息 状态栏
     */
    @Override
    public void hidePkInfoRoot() {
        if (mPKHeaderInfoView != null) {
            // INVISIBLE rather than GONE keeps the header's space in the layout while its child
            // views are set to GONE.
            UIShowsUtils.showsMeaneger(anchorAttentionVv,iv_close_pk,tv_pk_anchor_nickname,tv_mic_pk_main,View.GONE);
            mPKHeaderInfoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示 pk主播信息 状态栏
     *
     * @param anchorInfo
     */
    public void showPKInfoRoot(PKAnchorInfo anchorInfo) {
        if (iv_close_pk != null) {
            // The close button stands in as the check for whether header views exist at all.
            UIShowsUtils.showsMeaneger(anchorAttentionVv,iv_close_pk,tv_mic_pk_main,View.VISIBLE);
            if (null != anchorInfo) {
                tv_pk_anchor_nickname.setText(anchorInfo.getNickname());
                tv_pk_anchor_nickname.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新pk剩余时间
     *
     * @param remaintime
     */
    @Override
    public void updataPKRemainTime(int remaintime) {
        // One second is taken off before the immediate tick, so a server value of 10 displays 9
        // right away, then 8 a second later.
        handler.removeMessages(UPDATE_PK_TIMER);
        remainTime = remaintime - 1;
        handler.sendEmptyMessage(UPDATE_PK_TIMER);
    }


    /**
     * RTMP URL of the PK stream last opened; slot clicks and initShowPKView only start playback
     * when the new URL differs from it. It starts as "" and cleanSelectVideoData resets it to "".
     */
    private String selectRtmpUrl = "";

    /**
     * 设置pk房间声音图标
     *
     * @param aduioCode
     */
    public void setPkAudioview(int aduioCode) {
        // Codes use the tens digit for the slot (1 to 4) and the units digit for the icon: 0 shows
        // the mute icon, 1 shows the voice-on icon. For example, 21 shows secondAnchor_voice_on.
        // Any other value, such as 0, leaves every voice icon hidden.
        hideVoiceIcon();
        switch (aduioCode) {
            case 10:
                fristAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 11:
                fristAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 20:
                secondAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 21:
                secondAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 30:
                thirdAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 31:
                thirdAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
            case 40:
                fourthAnchor_mute.setVisibility(View.VISIBLE);
                break;
            case 41:
                fourthAnchor_voice_on.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * 隐藏声音图标
     */
    private void hideVoiceIcon() {
        // All eight icons are hidden first, so at most one voice icon is visible at a time.
        UIShowsUtils.showsMeaneger(fristAnchor_voice_on, fristAnchor_mute, secondAnchor_voice_on, secondAnchor_mute, thirdAnchor_voice_on, thirdAnchor_mute, fourthAnchor_voice_on, fourthAnchor_mute,View.GONE);
    }

    /**
     * 根据 position结合 pkanchorInfoList 填充数据
     *
     * @param position
     */
    private void fillItemView(int position) {

        // Callers pass positions 0 to 3; any other value matches no case and leaves the scratch
        // pointers on whatever slot they pointed to before.
        switch (position) {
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

        // Slots past the end of the list are hidden, which also covers an empty list.
        if (position < pkAnchorInfoList.size()) {
            current_ll.setVisibility(View.VISIBLE);
            // The icon's tag caches the loaded URL, so the image is reloaded only when the head
            // image changes. The equals call needs a non-null head image.
            if (!pkAnchorInfoList.get(position).getHeadimage().equals(currentIcon.getTag())) {
                NsApp.displayImage(currentIcon, pkAnchorInfoList.get(position).getHeadimage());
                currentIcon.setTag(pkAnchorInfoList.get(position).getHeadimage());
            }
            // The total is turned into text by string concatenation.
            currentPrice.setText(pkAnchorInfoList.get(position).getTotalprice() + "");
        } else {
            current_ll.setVisibility(View.GONE);
        }

    }

    /**
     * A null anchor sends no request; otherwise the room id is sent and the reply only toggles the
     * follow button through isAttention.
     */
    private void getAttentionStatus(PKAnchorInfo pkAnchorInfo) {
        if (pkAnchorInfo == null) {
            return;
        }
        NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid",pkAnchorInfo.getRid());
        String url = "https://api.live.example/v2/room_userlist/getFollowData";

        nsAsyncHttpClient.get(url,nsRequestParams, new BaseJsonHttpResponseHandler<PKAttentionResult>() {

            @Override
            protected PKAttentionResult parseResponse(String rawJsonData, boolean isOnSuccess) throws Throwable {
                // A syntax error in the JSON shows a toast and returns null, and onSuccess then
                // ignores the null result.
                Gson gson = new GsonBuilder().create();
                PKAttentionResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, PKAttentionResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return result;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PKAttentionResult pkAttentionResult) {
                // Only code 200 updates the button: isFollow 1 hides it, and any other value shows
                // it. getData() must be non-null for a 200 reply.
                if (pkAttentionResult != null && pkAttentionResult.getCode() == 200) {
                    if (pkAttentionResult.getData().getIsFollow() == 1) {
                        isAttention(true);
                    } else {
                        isAttention(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PKAttentionResult pkAttentionResult) {
                // A transport or HTTP failure shows the same toast as a parse error, and the
                // button is left as it was.
                MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
            }
        });
    }

    /**
     * 是否已经关注
     * @param isFollow
     */
    public void isAttention(boolean isFollow) {
        // The follow button is shown only for anchors the viewer does not follow; without a header
        // this does nothing.
        if (anchorAttentionVv != null) {
            if (isFollow) {
                anchorAttentionVv.setVisibility(View.GONE);
            } else {
                anchorAttentionVv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each tick shows remainTime, lowers it and schedules the next tick one second later. Starting
     * at 2, it shows 2, 1 and 0, and the fourth tick sees -1 and ends the PK.
     */
    private void updateTimer() {

        if (remainTime >= 0) {
            tv_pk_endtime.setText(Utils.countDownTimeFormat(remainTime));
            remainTime--;
            handler.sendEmptyMessageDelayed(UPDATE_PK_TIMER, 1000);
        } else {
            // 倒计时结束了.将pk界面移除
            AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
            hidePKAnchorInfo();
            if (parentFragment != null) {
                parentFragment.hidePKVideo(null);
            }
            setPkAudioview(0);
            hidePkInfoRoot();
        }
    }


    /**
     * 初始化View
     * @param pkView
     * @param headerView
     */
    private void initView(View pkView,View headerView){
        // Header views are wired only when a header is given, and they share this one click
        // listener.
        if (headerView != null) {
            tv_pk_anchor_nickname = (TextView) headerView.findViewById(R.id.tv_pk_anchor_nickname);
            tv_mic_pk_main =(TextView) headerView.findViewById(R.id.tv_mic_pk_main);
            anchorAttentionVv = headerView.findViewById(R.id.tv_pk_anchor_attention);
            // The follow button stays hidden until a follow-state reply or showPKInfoRoot reveals
            // it.
            anchorAttentionVv.setVisibility(View.GONE);
            mPKHeaderInfoView = headerView.findViewById(R.id.ll_pk_anchor_info_header);
            iv_close_pk = (ImageView) headerView.findViewById(R.id.iv_close_pk);
            iv_close_pk.setOnClickListener(this);
            anchorAttentionVv.setOnClickListener(this);
            tv_pk_anchor_nickname.setOnClickListener(this);
        }

        // The grid starts hidden until PK data arrives.
        normalPkView.setVisibility(View.GONE);

        iv_qualifying = (ImageView) pkView.findViewById(R.id.iv_qualifying);
        ll_pk_fristAnchor = (LinearLayout) pkView.findViewById(R.id.ll_pk_fristAnchor);
        fristAnchor_icon = (CircularImageView) pkView.findViewById(R.id.fristAnchor_icon);
        fristAnchor_contributionvalue = (TextView) pkView.findViewById(R.id.fristAnchor_contributionvalue);

        ll_pk_secondAnchor = (LinearLayout) pkView.findViewById(R.id.ll_pk_secondAnchor);
        secondAnchor_icon = (CircularImageView) pkView.findViewById(R.id.secondAnchor_icon);
        secondAnchor_contributionvalue = (TextView) pkView.findViewById(R.id.secondAnchor_contributionvalue);

        ll_pk_thirdAnchor = (LinearLayout) pkView.findViewById(R.id.ll_pk_thirdAnchor);
        thirdAnchor_icon = (CircularImageView) pkView.findViewById(R.id.thirdAnchor_icon);
        thirdAnchor_contributionvalue = (TextView) pkView.findViewById(R.id.thirdAnchor_contributionvalue);

        ll_pk_fourthAnchor = (LinearLayout) pkView.findViewById(R.id.ll_pk_fourthAnchor);
        fourthAnchor_icon = (CircularImageView) pkView.findViewById(R.id.fourthAnchor_icon);
        fourthAnchor_contributionvalue = (TextView) pkView.findViewById(R.id.fourthAnchor_contributionvalue);
        tv_pk_endtime = (TextView) pkView.findViewById(R.id.tv_pk_endtime);


        fristAnchor_voice_on = (ImageView) pkView.findViewById(R.id.fristAnchor_voice_on);
        fristAnchor_mute = (ImageView) pkView.findViewById(R.id.fristAnchor_mute);

        secondAnchor_voice_on = (ImageView) pkView.findViewById(R.id.secondAnchor_voice_on);
        secondAnchor_mute = (ImageView) pkView.findViewById(R.id.secondAnchor_mute);

        thirdAnchor_voice_on = (ImageView) pkView.findViewById(R.id.thirdAnchor_voice_on);
        thirdAnchor_mute = (ImageView) pkView.findViewById(R.id.thirdAnchor_mute);

        fourthAnchor_voice_on = (ImageView) pkView.findViewById(R.id.fourthAnchor_voice_on);
        fourthAnchor_mute = (ImageView) pkView.findViewById(R.id.fourthAnchor_mute);

        // The voice icons and the four slot layouts all route to onClick, which tells them apart
        // by view id.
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
    }

    @Override
    public void onClick(View v) {
        // The four slot branches repeat one flow for list index 0 to 3, and their index must match
        // the slot and the voice code in tens (index 0 uses 11, index 1 uses 21, and so on).
        int viewid = v.getId();

        if (viewid == R.id.ll_pk_fristAnchor) {
            // A guest is sent to login instead of opening a PK stream.
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
            } else {
                // When Utils.isNotClickable() is true the click is dropped; every branch below
                // checks it the same way.
                if (Utils.isNotClickable()) {
                } else {
                    // 点击PK主播,播放其视频流
                    if (Utils.getIsScreenLandscape() || roomInfo.getRoomType() == 5) {// 横屏或房间类型为5时不做处理
                        // Landscape or room type 5 ignores slot clicks.
                        return;
                    } else {
                        // The size check keeps a slot from reading past the list after
                        // hidePKAnchorInfo has cleared it.
                        if (pkAnchorInfoList.size() > 0) {
                            // Clicking the room's own anchor does nothing.
                            if (roomInfo.getRid() == pkAnchorInfoList.get(0).getRid()) {
                                return;
                            }
                            // When the anchor's video flow is empty the URL is ""; while nothing
                            // has been selected yet that equals selectRtmpUrl, so no playback
                            // starts.
                            String rtmpurl = initRtmpUrl(pkAnchorInfoList.get(0).getDomain());
                            // Repeating a click on the stream already selected skips playback, the
                            // voice reset, the follow lookup and the statistics event.
                            if (!selectRtmpUrl.equals(rtmpurl)) {
                                showPkVideoView(pkAnchorInfoList.get(0), rtmpurl);
                                selectRtmpUrl = rtmpurl;
                                setPkAudioview(11);
                                getAttentionStatus(pkAnchorInfoList.get(0));
                                StatisticsUtil.onEvent("920004");
                            }

                            // The close button is shown even when the same stream was clicked
                            // again.
                            if (iv_close_pk != null) {
                                iv_close_pk.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (viewid == R.id.ll_pk_secondAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
            } else {
                if (Utils.isNotClickable()) {
                } else {
                    // 点击PK主播,播放其视频流
                    if (Utils.getIsScreenLandscape() || roomInfo.getRoomType() == 5) {// 横屏或房间类型为5时不做处理
                        return;
                    } else {
                        // Slot 2 needs at least two anchors in the list.
                        if (pkAnchorInfoList.size() > 1) {
                            if (roomInfo.getRid() == pkAnchorInfoList.get(1).getRid()) {
                                return;
                            }
                            String rtmpurl = initRtmpUrl(pkAnchorInfoList.get(1).getDomain());
                            if (!selectRtmpUrl.equals(rtmpurl)) {
                                showPkVideoView(pkAnchorInfoList.get(1), rtmpurl);
                                selectRtmpUrl = rtmpurl;
                                setPkAudioview(21);
                                getAttentionStatus(pkAnchorInfoList.get(1));
                                StatisticsUtil.onEvent("920004");
                            }

                        }
                    }
                }
            }
        } else if (viewid == R.id.ll_pk_thirdAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
            } else {
                if (Utils.isNotClickable()) {
                } else {
                    // 点击PK主播,播放其视频流
                    if (Utils.getIsScreenLandscape() || roomInfo.getRoomType() == 5) {// 横屏或房间类型为5时不做处理
                        return;
                    } else {
                        // Slot 3 needs at least three anchors in the list.
                        if (pkAnchorInfoList.size() > 2) {
                            if (roomInfo.getRid() == pkAnchorInfoList.get(2).getRid()) {
                                return;
                            }
                            String rtmpurl = initRtmpUrl(pkAnchorInfoList.get(2).getDomain());
                            if (!selectRtmpUrl.equals(rtmpurl)) {
                                showPkVideoView(pkAnchorInfoList.get(2), rtmpurl);
                                selectRtmpUrl = rtmpurl;
                                setPkAudioview(31);
                            }
                            // In this branch and the fourth one, the follow lookup and the
                            // statistics event run even when the same stream is clicked again.
                            getAttentionStatus(pkAnchorInfoList.get(2));
                            StatisticsUtil.onEvent("920004");
                        }
                    }
                }
            }
        } else if (viewid == R.id.ll_pk_fourthAnchor) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin((Activity) mContext, NsApp.applicationContext.getResources().getString(R.string.live_login_more));
            } else {
                if (Utils.isNotClickable()) {
                } else {
                    // 点击PK主播,播放其视频流
                    if (Utils.getIsScreenLandscape() || roomInfo.getRoomType() == 5) {// 横屏或房间类型为5时不做处理
                        return;
                    } else {
                        // Slot 4 needs at least four anchors in the list.
                        if (pkAnchorInfoList.size() > 3) {
                            if(roomInfo.getRid() == pkAnchorInfoList.get(3).getRid()){
                                return;
                            }
                            String rtmpurl = initRtmpUrl(pkAnchorInfoList.get(3).getDomain());
                            if (!selectRtmpUrl.equals(rtmpurl)) {
                                showPkVideoView(pkAnchorInfoList.get(3), rtmpurl);
                                selectRtmpUrl = rtmpurl;
                                setPkAudioview(41);
                            }
                            getAttentionStatus(pkAnchorInfoList.get(3));
                            StatisticsUtil.onEvent("920004");
                        }
                    }
                }
            }
        } else if (viewid == R.id.iv_close_pk) {
            if (Utils.isNotClickable()) {

            } else {
                // Closing hides the video and the header but keeps selectRtmpUrl, so clicking the
                // same slot again does not reopen that stream until cleanSelectVideoData clears
                // it.
                StatisticsUtil.onEvent("9284 ");
                // 直接把view隐藏
                if (parentFragment != null) {
                    parentFragment.hidePKVideo(v);
                }
                if (null != mPKHeaderInfoView) {
                    iv_close_pk.setVisibility(View.GONE);
                    anchorAttentionVv.setVisibility(View.GONE);
                    mPKHeaderInfoView.setVisibility(View.INVISIBLE);
                }
                setPkAudioview(0);
            }
        } else if (viewid == R.id.tv_pk_anchor_attention) {
            if (Utils.isNotClickable()) {

            } else {
                if (parentFragment != null) {
                    // currentPkAnchorInfo can be null here if no anchor has been shown yet.
                    parentFragment.pkAnchorAttention(v, currentPkAnchorInfo);
                }
                StatisticsUtil.onEvent("920002");// 主播关注
            }
        } else if (viewid == R.id.tv_pk_anchor_nickname) {
            if (Utils.isNotClickable()) {

            } else {
                if (parentFragment != null) {
                    // The nickname click opens the profile of the same anchor that the follow
                    // button targets.
                    parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
                }
                StatisticsUtil.onEvent("920001");// 显示主播个人信息
            }
        } else if (viewid == R.id.fristAnchor_voice_on) {
            // Each voice icon flips the fragment's PK sound and then shows the other icon of its
            // slot: voice_on sends true and shows the mute icon (code X0), and mute sends false
            // and shows voice_on (code X1).
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(true);
                }
                setPkAudioview(10);
            }
        } else if (viewid == R.id.fristAnchor_mute) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(false);
                }
                setPkAudioview(11);
            }
        } else if (viewid == R.id.secondAnchor_voice_on) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(true);
                }
                setPkAudioview(20);
            }
        } else if (viewid == R.id.secondAnchor_mute) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(false);
                }
                setPkAudioview(21);
            }
        } else if (viewid == R.id.thirdAnchor_voice_on) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(true);
                }
                setPkAudioview(30);
            }
        } else if (viewid == R.id.thirdAnchor_mute) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(false);
                }
                setPkAudioview(31);
            }
        } else if (viewid == R.id.fourthAnchor_voice_on) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(true);
                }
                setPkAudioview(40);
            }
        } else if (viewid == R.id.fourthAnchor_mute) {
            if (Utils.isNotClickable()) {
            } else {
                if (parentFragment != null) {
                    parentFragment.changePKvoice(false);
                }
                setPkAudioview(41);
            }
        }
    }


    @Override
    public void onReceive(String action, int serviceType, Bundle bundle) {
        // The base handling runs first, then closing the room stops all work on this manager.
        super.onReceive(action, serviceType, bundle);
        if ("action_closeing_liveroom".equals(action)) {
            // A null token removes every pending message, including the countdown tick that would
            // otherwise keep rescheduling itself.
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Without this action in the filter, the close-room branch in onReceive would never fire.
        intentFilter.addAction("action_closeing_liveroom");
    }

    @Override
    public void unregisterReceiver() {
        // registerReceiver is always true here, so unregistering is never skipped.
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public boolean isEnterRoomPK() {
        return false;
    }

    /**
     * Set to true by initShowPKView when it opens a stream on room entry; the isEnterRoomPK()
     * method above returns false no matter what this holds.
     */
    public boolean isEnterRoomPK = false;


    /**
     * pk 更新pk主播贡献值
     *
     * @param userid
     * @param price
     * @param bonus
     */
    @Override
    public void updataPkAnchorValue(String userid, String price, UserRewardBean bonus) {
        // The incoming userid is compared with each uid turned into text, so "123" matches uid
        // 123. Only the first match is updated, a userid that matches nothing is ignored, and
        // userid must be non-null.
        int index = -1;
        for (int i = 0; i < pkAnchorInfoList.size(); i++) {
            if (userid.equals(pkAnchorInfoList.get(i).getUid() + "")) {
                pkAnchorInfoList.get(i).setTotalprice(price);
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // Only the changed slot is redrawn.
            fillItemView(index);
        }
    }

    @Override
    public void initShowPKView() {
        // In mic mode the list is not clickable and entry 1 is already shown, so no video is
        // picked.
        if (isMic == 1) {
            return;
        }
        int index = 0;
        String rtmpurl;
        // 进入直播间，显示出来第一个不为当前房间主播的pkposition位置
        if (pkAnchorInfoList.size() > 0) {
            PKAnchorInfo pkAnchorInfo = null;

            // Picks the first anchor that is not this room's own anchor. If every entry is the
            // room's anchor, nothing is shown.
            for (int i = 0; i < pkAnchorInfoList.size(); i++) {
                if (roomInfo.getRid() != pkAnchorInfoList.get(i).getRid()) {
                    pkAnchorInfo = pkAnchorInfoList.get(i);
                    index = i;
                    break;
                }
            }

            if (pkAnchorInfo != null) {
                rtmpurl = initRtmpUrl(pkAnchorInfo.getDomain());
                if (!selectRtmpUrl.equals(rtmpurl)) {
                    showPkVideoView(pkAnchorInfo, rtmpurl);
                    selectRtmpUrl = rtmpurl;
                    // (index + 1) * 10 selects that slot's mute icon, so index 1 gives 20 and
                    // shows secondAnchor_mute.
                    setPkAudioview((index + 1) * 10);
                    getAttentionStatus(pkAnchorInfo);
                    isEnterRoomPK = true;
                }

                // The close button is shown whenever an anchor was found, even if its stream was
                // already selected.
                if (iv_close_pk != null) {
                    iv_close_pk.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 展示 PKvideo 界面.
     *
     * @param pkAnchorInfo pk主播信息
     * @param rtmpurl
     */
    public void showPkVideoView(PKAnchorInfo pkAnchorInfo, String rtmpurl) {
        // The anchor is recorded before the fragment is called, so follow and nickname clicks
        // refer to this one.
        this.currentPkAnchorInfo = pkAnchorInfo;
        // 展示 pk主播信息 用于互动 +关注
        if (parentFragment != null) {
            parentFragment.showPkVideoView(pkAnchorInfo, rtmpurl);
        }
        showPKInfoRoot(pkAnchorInfo);
    }

    @Override
    public void cleanSelectVideoData() {
        // After this, the next slot click or initShowPKView replays a stream even if its URL has
        // not changed.
        selectRtmpUrl = "";
    }

    // 拼接成PK主播RTMPurl
    private String initRtmpUrl(Domain domain) {
        // domain must be non-null. The URL is the video domain followed by the flow, or "" when
        // the flow is empty, whatever the domain holds.
        String rtmpurl = "";
        if (!TextUtils.isEmpty(domain.getVideo_flow())) {
            rtmpurl = domain.getVideo_domain() + domain.getVideo_flow();
        }
        return rtmpurl;
    }

    @Override
    public void handlePkViewOnEnd() {
        // Hides the video, the header and the voice icons, but leaves the slot list, the grid and
        // the countdown as they are.
        if (parentFragment != null) {
            parentFragment.hidePKVideo(null);
        }
        hidePkInfoRoot();
        hideVoiceIcon();
    }

    @Override
    public void setPKData(Message message) {
        // The message is queued on the handler, so its processing happens later on the handler's
        // thread, in order with timer ticks. Its what must be one of the three codes above.
        handler.sendMessage(message);
    }
}
