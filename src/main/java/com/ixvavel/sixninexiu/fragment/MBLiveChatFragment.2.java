package com.ixvavel.sixninexiu.fragment;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.f;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBChatAdapter;
import com.ixvavel.sixninexiu.adapter.MBLiveViewerListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MBUserBaseResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.BroadcastAnimManager;
import com.ixvavel.sixninexiu.common.util.EnterRoomEffectManager;
import com.ixvavel.sixninexiu.common.util.HeadlineManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.RunwayManager;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;

import cz.msebera.android.httpclient.d_2;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.c;

public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {



    private View rootView;
    public RoomInfo roomInfo;
    private String roomId;

    // 消息列表
    private ListView mChatListLv;
    private MBChatAdapter mChatAdapter;

    // 横向观众列表
    private HorizontalListView mViewerListHlv;
    private MBLiveViewerListAdapter mViewerAdapter;
    private LiveAuditoriumView mViewerListLav;

    /**
     * Shared by reference with the viewer adapter and auditorium view. It is cleared and refilled,
     * never replaced.
     */
    private List<UserBase> roomUser = new ArrayList<>();
    private ArrayList<UserBase> roomUserRobot;

    private ViewPager mViewPager;

    private MBContentFloatManager mContentFltManager;
    private boolean isFloatViewShowing = false;
    //headline
    View headLineView;
    TextViewRunway runwayTextView;

    // head
    private MBLiveHeadManager headManager;

    //首次充值 toast 提示框
    public View iv_firstCharge_novice;

    private boolean isgetViewerListFinished = false;
    private boolean isAddRobot = false;
    public EffectSettingManager effectSettingManager;
    private boolean isLock;
    private boolean isHidingLockView;

    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    private View iv_turntable_popup;
    private void turntablePopup() {
        // Does nothing until the anchor view has been set.
        if (iv_turntable_popup ==null ){ return; }

        int [] location = new int[2];
        iv_turntable_popup.getLocationOnScreen(location);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.turntable_popup_item, null);
        View iv_item = view.findViewById(R.id.iv_item);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部可消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so outside touches can dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Placed 30dp left of and 25dp above the anchor's screen position. At density 3 that is
        // 90px and 75px.
        popupWindow.showAtLocation(iv_item, Gravity.START|Gravity.TOP, location[0]- Utils.dip2px(getActivity(),30),location[1]- Utils.dip2px(getActivity(),25));
        // Posted on the anchor view, so the popup closes after 2000 ms.
        iv_turntable_popup.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        },2000);
    }

    View broadcastContentView;
    View enterRoomAnimLayout;

    @SuppressLint("HandlerLeak")
    Handler handler;

    private boolean mIsLandScape;

    // manager
    private MBLiveSofaManager mLiveSofaManager;
    private BroadcastAnimManager mBroadcastAnimManager;
    private HeadlineManager mHeadlineManager;
    private EnterRoomEffectManager mEnterRoomEffectManager;
    private RunwayManager mRunwayManager;

    // operation
    private MBOperationManager operationManager;

    private int immortalWaterClike;

    private boolean isShowSeatView;
    private View iv_immortal_water;


    /**
     * Returns false when there is no sofa manager. Otherwise it clears the seat flag and returns
     * the manager's result.
     */
    private boolean goneSeat() {
        if (mLiveSofaManager == null)
            return false;
        isShowSeatView = false;
        return mLiveSofaManager.goneOccupySeatView();
    }

    /**
     * 传来的广播任务
     */
    @Override
    public void onReceive(String action, int id, Bundle data) {
        super.onReceive(action, id, data);

        if ("action_mblive_back".equals(action)) {
            if (isFloatViewShowing) {
                // Always resets the flag to false, since this branch only runs when it is true.
                isFloatViewShowing = !isFloatViewShowing;
                if (mContentFltManager != null)
                    mContentFltManager.goneFloat();
            }
        } else if ("action_show_chat_and_footer_view".equals(action)) {
            isShowChatAndFooterView(true);
        } else if ("action_hide_chat_and_footer_view".equals(action)) {
            isShowChatAndFooterView(false);
        } else if ("action_hide_background_view".equals(action)) {
            isShowChatAndFooterView(false);
            hideBackGroundView();
        } else if ("action_show_background_view".equals(action)) {
            isShowChatAndFooterView(true);
            showBackGroundView();
        } else if ("action_hide_audience_view".equals(action)) {
            if (mContentFltManager != null)
                mContentFltManager.goneFloat();
        } else if ("action_hide_footer_and_show_clickbg".equals(action)) {
            hideFooterView();
            showOrDismissFloatClickBg(true);
        } else if ("action_attention_success".equals(action)) {
            if (roomInfo != null) {
                if (headManager != null)
                    headManager.setAttentionStatus(roomInfo);
                roomInfo.setIsfollow(true);
            }
        } else if ("action_refersh".equals(action)) {
            // Only room id "666" and room types 8 and 10 take this refresh. It marks the voice-mic
            // info as followed and redraws the head.
            if (roomInfo != null && ("666".equals(roomId) || roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
                roomInfo.getVoiceMicInfo().setIsFollow(1);
                headManager.setAnchorInfo(roomInfo);
            }
        } else if ("by_doutu_refersh".equals(action)) {


        } else if ("show_pk_charge_huodong".equals(action)) {
            showChargeActivityView();
        } else if ("pk_dialog_btn_click".equals(action)) {
            // Missing keys read as 0, so the screenshot only happens when both values are present
            // and match.
            if (data.getInt("clickMsg") == 1 && data.getInt("dialogType") == 2) {
                doScreenShort(true);
            }
        }else if ("show_true_love".equals(action)){
            dismissAnchorDialog();
            showTrueLoveFans();
        }else if ("navice_layout_dismiss".equals(action)){
            iv_firstCharge_novice.setVisibility(View.GONE);
        }else if ("act_guard_pay_dialog".equals(action)){
            dredgeGuard();
        }else if ("pk_immortal_water_visible".equals(action)){
            // Ignored in landscape, where the immortal water view is not toggled.
            if( !mIsLandScape) {
                iv_immortal_water.setVisibility(View.VISIBLE);
            }
        }else if ("pk_immortal_water_invisible".equals(action)){
            if( !mIsLandScape) {
                iv_immortal_water.setVisibility(View.INVISIBLE);
                // Hiding also resets the click count, so the next appearance starts from zero.
                immortalWaterClike = 0;
            }
        }else if ("end_the_pk".equals(action)){
            swicherPhoneVideo(PKEnumUtils.PhoneVideoType.FULLSCREEN);
        }else if ("cut_screen_type".equals(action)){
            swicherPhoneVideo(PKEnumUtils.PhoneVideoType.SCREEN);
        } else if ("click_home_anchor".equals(action)){
            // 点击首页主播的时候打开房间
            onClick(rootView.findViewById(R.id.ll_liveroom_liveinfo));
        }else if ("turntable_show_popup".equals(action)){
            if( !mIsLandScape ) {
                turntablePopup();
            }
        }

    }

    private void initData() {
        // Anchor info is fetched for every room except a null id or "666".
        if (roomId != null&&!roomId.equals("666"))
            fetchAnchorInfo(roomId, false);
        mRunwayManager = new RunwayManager(runwayTextView, getActivity(),this);
        mHeadlineManager = new HeadlineManager(getActivity(), headLineView,this);
        mEnterRoomEffectManager = new EnterRoomEffectManager(getActivity().getApplicationContext(), enterRoomAnimLayout);
        mBroadcastAnimManager = new BroadcastAnimManager(getActivity().getApplicationContext(), broadcastContentView,this);
        operationManager = new MBOperationManager(mIsLandScape);
        mChatAdapter = new MBChatAdapter(getActivity(), this, false);
        mChatListLv.setAdapter(mChatAdapter);
        mChatListLv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mChatListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //在滚动到底部的时候 如果 解锁界面显示出来了 就要消失掉
                if (isLock&&(firstVisibleItem + visibleItemCount == totalItemCount)&&!isHidingLockView){
                    hideLockView();
                }
            }
        });

        // The handler must already be assigned when initData runs. Message 105 fires one second
        // later.
        handler.sendEmptyMessageDelayed(105, 1000);

        //获取房间用户列表
        getViewerList();
        effectSettingManager = new EffectSettingManager(getActivity());

            // Runs after the chat adapter is attached, so changeChatAdapter has an adapter to add
            // to.
            initSystemMessage();

    }

    /**
     * 初始化系统信息
     */
    private void initSystemMessage() {
        List<RoomSystemMessage> roomSystemMessageList = NsApp.sgetRoomSystemMessageList();
        for (RoomSystemMessage systemMessage : roomSystemMessageList) {
            ChatMessage msg = new ChatMessage();
            // System entries carry msgId -8 and rid "0" unless the URL supplies a room.
            msg.setMsgId(-8);
            msg.setContent(systemMessage.getTitle());
            msg.setRid("0");
            if (!TextUtils.isEmpty(systemMessage.getUrl())) {
                // Only a URL containing "http:" becomes an activity link. Any other URL with "/"
                // has every "/" removed and becomes the rid, e.g. "/12345" gives "12345".
                if (systemMessage.getUrl().contains("http:")) {
                    msg.setActivityUrl(systemMessage.getUrl());
                } else if (systemMessage.getUrl().contains("/")) {
                    msg.setRid(systemMessage.getUrl().replace("/", ""));
                }
            }
            // The message type is the system message id as text, e.g. id 3 gives "3".
            msg.setType(systemMessage.getId() + "");
            changeChatAdapter(msg);
        }
    }

    /**
     * 获取观众列表
     */
    private void getViewerList() {
        // Reset first so a stale finished flag or robot list from an earlier load is not merged
        // into this one.
        isgetViewerListFinished = false;
        if (roomUserRobot != null)
            roomUserRobot.clear();
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("os", "1");
        // Only the first page of viewers is requested.
        params.put("page", 0);
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        httpClient.get("https://api.liveapp.example/v2/room_userlist/getUserList", params, new f<MBUserBaseResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int resultCode, d_2[] headers, String responseString, MBUserBaseResult result) {
                // Only code 200 with a non-null user list replaces the viewers. Any other reply, a
                // parse failure or onFailure leaves the previous list shown.
                if (result != null && result.getCode() == 200) {
                    if (result.getData() != null && result.getData().getUser() != null) {
                        roomUser.clear();
                        roomUser.addAll(result.getData().getUser());
                        // Runs on the server list alone, before robots are appended, so robot
                        // entries are never passed through this cleanup.
                        cleanMysteryMen();
                        // Set before robots are merged. It only says the server list has arrived,
                        // not that robots were added.
                        isgetViewerListFinished = true;
                        if (roomUserRobot != null && roomUserRobot.size() > 0) {
                            isAddRobot = true;
                            roomUser.addAll(roomUserRobot);
                        }
                        if (mIsLandScape) {
                            mViewerListHlv.setVisibility(View.VISIBLE);
                            // The adapter is built once around roomUser. Later loads refill that
                            // same list in place and only notify, so roomUser must never be
                            // reassigned.
                            if (mViewerAdapter == null) {
                                mViewerAdapter = new MBLiveViewerListAdapter(MBLiveChatFragment.this.getContext(), roomUser);
                                mViewerListHlv.setAdapter(mViewerAdapter);
                            }else  {
                                mViewerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Portrait shows viewers in the auditorium view, landscape in the
                            // horizontal list.
                            mViewerListLav.fillDatas(roomUser);
                        }

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, d_2[] headers, Throwable error, String responseString, MBUserBaseResult errorResponse) {
            }

            @Override
            protected MBUserBaseResult parseResponse(String responseString, boolean isFailure) throws Throwable {
                MBUserBaseResult entity = null;
                Gson gson = new GsonBuilder().create();
                try {
                    entity = gson.fromJson(responseString, MBUserBaseResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return entity;
            }

        });

    }


}
