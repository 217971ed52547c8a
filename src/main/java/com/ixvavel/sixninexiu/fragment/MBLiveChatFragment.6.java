package com.ixvavel.sixninexiu.fragment;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.f;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBChatAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.YearActivityStatus;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.ClientManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveRedPacketManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLiveLatelyUserManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLivePrivateChatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MBLiveVoiceManeger;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MbLiveChestsManager;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.TurntableManeger;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.lib.view.widget.RoundProgressBar;
import com.ixvavel.sixninexiu.view.XCDanmuView;

import cz.msebera.android.httpclient.d_2;
import pub.devrel.easypermissions.c;

/**
 * Chat layer of the mobile live room. It wires gifts, PK, voice mics, sofa, chests, private chat
 * and posters to the room info passed to setEnterRoom.
 */
public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener,
        ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack,
        PKLiveFragemt, c.a_2 {
    private int progress;
    private String heartNum;
    private TextView heartNumTv;
    private RoundProgressBar heartProgress;
    private boolean mIsLandScape;
    private AnimationDrawable natureStarAnimation;

    public MBLiveFragment mMBLiveFragment;
    public AnchorInfo anchorInfo;
    private ActivityManagerUtils activityManager;                  //活动海报
    public ImageView iv_natureStar;                                      //自然星
    public String starKey;
    public int starNum;
    public RelativeLayout rl_natureStar;                                 //自然星头像view
    public ImageView iv_star_num;
    private MbLiveGiftManager mbLiveGiftManager;
    public PopupWindow.OnDismissListener mbLiveGiftPopOnDismissListener;
    private LiveRedPacketManager redPacketManager;                    //红包
    public RoomInfo roomInfo;
    private UserBase anchor;
    public TalkUtil talkUtil;
    public EffectSettingManager effectSettingManager;
    private MBLivePKManager mbLivePkManage;
    private InputLayoutDismissListener mInputLayoutDismissListener;
    private ViewStub privatechat_stub, latelyPrivatechatStub;//私聊
    protected MBLiveVoiceManeger mbLiveVoiceManeger;
    private FrameLayout fl_redpacket, fl_blood;//红包、年兽血条
    private ImageView mGiftIv;//礼物动画
    private MBLivePrivateChatManager mbPrivateChatManager;
    private MBLiveLatelyUserManager mbLatelyUserManager;
    private MbLiveChestsManager mbLiveChestsManager;//宝箱动画
    private ViewStub mChestsStub;//宝箱stub
    private ViewStub mOccupySeatStub;//占座stub
    private MBLiveSofaManager mLiveSofaManager;//沙发管理类
    private MBOperationManager operationManager;
    //转盘
    private TurntableManeger mTurntableManeger;
    private View iv_turntable_popup;
    private TextView tv_turntable_popup;
    private View vs_activity_poster;
    private ListView mChatListLv;
    private View mFooterView;
    private View ic_mb_live_room_sofa_gateway_cap;
    private View mPKViewStub, rl_voice_root, pk_anchorinfo_view;
    private View iv_sofa_gateway;
    private LiveUtil liveUtil;
    private String roomId;
    private MBChatAdapter mChatAdapter;
    private int roomType;
    private XCDanmuView mDanmuView, mDanmuViewChat;
    private MBLiveHeadManager headManager;

    private View rootView;
    private ViewStub giftnum_input_stub;
    private ImageView mScreenModIv;
    @SuppressLint("HandlerLeak")
    Handler handler;

    /**
     * The parent fragment is told first even when this fragment is detached. The local gift icon
     * changes only while an activity and the icon view exist.
     */
    private void notifyGiftTip(boolean isShow) {
        if (null != mMBLiveFragment) {
            mMBLiveFragment.notifyGiftTip(isShow);
        }
        if (null == getActivity()) {
            return;
        }
        if (null == mGiftIv) {
            return;
        }
        switchGiftIv(isShow);
    }

    @Override
    public void hidePKVideo(View fl_anchor) {
        setCanShowBroadCastLayout(true);
        if (mMBLiveFragment != null) {
            mMBLiveFragment.resetRadio(roomType);
        }
        // Type 6 switches to one video mode and any other type except 5 to the other. Type 5 keeps
        // its current mode.
        if (roomType == 6) {
            mMBLiveFragment.switchVideoMode(true, mScreenModIv, false);
        } else if (roomType == 5) {
        } else {
            mMBLiveFragment.switchVideoMode(false, mScreenModIv, false);
        }
        mMBLiveFragment.hidePKVideoView(fl_anchor);
    }

    public void changePKvoice(boolean is) {
        if (mMBLiveFragment != null)
            mMBLiveFragment.changePKViewvoice(is);
    }

    public void isShowChatAndFooterView(boolean isShow) {
        if (mChatListLv == null || mFooterView == null) {
            return;
        }
        if (isShow) {
            UIShowsUtils.showsMeaneger(mChatListLv, mFooterView, View.VISIBLE);
        } else {
            UIShowsUtils.showsMeaneger(mChatListLv, mFooterView, View.INVISIBLE);
        }
        // In landscape the chat list is hidden after the visibility above is applied, so it stays
        // gone whatever isShow is.
        if (mIsLandScape) {
            UIShowsUtils.showsMeaneger(mChatListLv, View.GONE);
        }
    }

    public void setEnterRoom(RoomInfo roomInfo) {
        NSLog.bfE("---LiveChatFragment  void setEnterRoom--");
        // Both the room info and the parent fragment are required, since the effect settings come
        // from the parent.
        if (roomInfo == null || mMBLiveFragment == null) {
            return;
        }
        this.roomInfo = roomInfo;
        if (mChatAdapter != null)
            mChatAdapter.setRoomInfo(this.roomInfo);
        effectSettingManager = mMBLiveFragment.getEffectSettingManager();
        if (mDanmuView != null)
            mDanmuView.start();
        if (mDanmuViewChat != null)
            mDanmuViewChat.start();
        talkUtil = new TalkUtil(getActivity(), ClientManager.getInstance(), this, true);

        talkUtil.setHearNumListener(new TalkUtil.HeartNum() {
            @Override
            public void heartNumCallBack(String heart, int flowerNum) {
                heartNum = heart;
                heartProgress.setProgress(progress);
                heartNumTv.setText(heartNum);
                // A flower count of exactly 1 posts message 4000 to the handler.
                if (flowerNum == 1) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4000;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void flowerNumCallBack(int flowerNum) {
                // Any positive flower count shows the gift tip, and zero or less clears it.
                if (flowerNum > 0) {
                    notifyGiftTip(true);
                } else {
                    notifyGiftTip(false);
                }
            }
        });
        if (this.roomInfo.isbanspeek()) {
            talkUtil.banSpeak = true;
        }
        // In room types 8 and 10 the gift and chat target depends on the mic. A mic room id of 0
        // means the artist is the anchor and the nature star is hidden. Otherwise the mic user is
        // the anchor and the star shows the voice star count.
        if (this.roomInfo.getRoomType() == 8 || this.roomInfo.getRoomType() == 10) {
            if (this.roomInfo.getVoiceMicInfo().getMicRid() == 0) {
                anchor = new UserBase(Long.valueOf(this.roomInfo.getArtistuid()), this.roomInfo.getNickname());
                resetNatureStar(false, 0);
            } else {
                anchor = new UserBase(Long.valueOf(this.roomInfo.getVoiceMicInfo().getMicUid()), this.roomInfo.getVoiceMicInfo().getMicNickname());
                resetNatureStar(true, this.roomInfo.getVoiceStar());
            }
            this.starKey = this.roomInfo.getVoiceKey();
        } else {
            anchor = new UserBase(Long.valueOf(this.roomInfo.getArtistuid()), this.roomInfo.getNickname());
        }
        talkUtil.addForAnchor(anchor);

        // The head manager is built once, as soon as the root view exists, and later calls only
        // reload the anchor info. With no root view yet, the head info is retried one second later
        // through message 5. Any pending 5 is removed first, so repeated calls leave only one
        // retry queued.
        if (headManager == null && rootView != null) {
            headManager = new MBLiveHeadManager(this, getActivity(), rootView);
        } else if (rootView != null) {
            headManager.initAnchorInfo(this.roomInfo);
        } else {
            //延迟初始化直播间信息
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(5, 1000L);
        }
        mbLiveGiftManager = new MbLiveGiftManager(getActivity(), rootView, this.roomInfo, giftnum_input_stub, this);
        mbLiveGiftManager.setSendGiftObject(anchor);
        mbLiveGiftManager.logingMBLiveGiftView();

        // On closing the gift popup, the shared gift target is cleared and the chat is shown
        // again. The gift tip is then refreshed from the current flower count, and
        // "action_gift_down" is broadcast.
        mbLiveGiftPopOnDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MbLiveGiftManager.sendGiftObject = null;
                isShowChatAndFooterView(true);
                if (null != mbLiveGiftManager) {
                    mbLiveGiftManager.removeTime();
                    if (mbLiveGiftManager.getFlowerNum() > 0) {
                        notifyGiftTip(true);
                    } else {
                        notifyGiftTip(false);
                    }
                }
                AppBroadcastHelper.getInstance().sendBroadcast("action_gift_down");
            }
        };

        // The chests manager is made only for portrait type 8 rooms and only once.
        if (!mIsLandScape && mbLiveChestsManager == null && roomInfo.getRoomType() == 8) {//宝箱管理类
            mbLiveChestsManager = new MbLiveChestsManager(mChestsStub);
        }

        // Chests are shown only in portrait type 8 rooms with box_start == 1. Prize 0 opens chest
        // 1 and prize 1 opens chest 2 when its statusX is 3. Both are checked only when the list
        // has at least two entries.
        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8 && roomInfo.getBox_start() == 1) {//宝箱动画
            mbLiveChestsManager.showChests();
            mbLiveChestsManager.updateProgress(roomInfo.getThestarnum());
            if (roomInfo.getBox_prize() != null && roomInfo.getBox_prize().size() >= 2) {
                if (roomInfo.getBox_prize().get(0) != null && roomInfo.getBox_prize().get(0).getStatusX() == 3) {
                    mbLiveChestsManager.openChests(1);
                }
                if (roomInfo.getBox_prize().get(1) != null && roomInfo.getBox_prize().get(1).getStatusX() == 3) {
                    mbLiveChestsManager.openChests(2);
                }
            }
            // This runs after the chests are shown and updated, so with no one on the mic (rid 0)
            // the chest state is still set but hidden.
            if (roomInfo.getVoiceMicInfo().getMicRid() == 0) {
                mbLiveChestsManager.hideChests();
            }
        }
        if (mLiveSofaManager == null) {
            mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, this.roomInfo, this, 1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);//沙发管理类
        }
        //最近私聊
        if (mbLatelyUserManager == null) {
            // The recent private chat list is created once and seeded with the anchor as its first
            // user.
            mbLatelyUserManager = new MBLiveLatelyUserManager(getActivity(), roomId, latelyPrivatechatStub, this);
            UserBase userBase = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
            userBase.setHeadimage120(roomInfo.getHeadimage());
            userBase.setWealthlevel(Utils.getUserLevel(roomInfo.getWealth()));
            mbLatelyUserManager.updateLatelyUbdate(userBase);
        }
        if (mbPrivateChatManager == null) {
            mbPrivateChatManager = new MBLivePrivateChatManager(getActivity(), privatechat_stub, this);
            mbPrivateChatManager.setInputLayoutDismissListener(mInputLayoutDismissListener);
        }
        // roomType must be assigned before setScreenMode and prepareMBLiveVoiceManager, because
        // the voice manager setup reads this field rather than roomInfo.
        roomType = roomInfo.getRoomType();
        setScreenMode(roomType);

        // A red packet manager is created once, and only when the room has red packet data.
        if (this.roomInfo != null && this.roomInfo.getRedbag() != null) {
            if (this.redPacketManager == null) {
                this.redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, this.roomInfo);
            }
        }
        //控制活动海报的显示隐藏
        if (roomInfo != null && roomInfo.getActivity() != null && roomInfo.getActivity().size() > 0 && roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10) {
            UIShowsUtils.showsMeaneger(vs_activity_poster, View.VISIBLE);
            if (activityManager == null)
                activityManager = new ActivityManagerUtils(getActivity(), this, roomInfo, vs_activity_poster);
            activityManager.showActivityPosterView(roomInfo.getActivity());
        } else {
            UIShowsUtils.showsMeaneger(vs_activity_poster, View.GONE);
        }
        if ((roomInfo.getInVoiceLive() != 1 || (!"666".equals(roomInfo.getInrid()) && !"999".equals(roomInfo.getInrid()))) && NsApp.currentNetType.equals(NsApp.NetType.WIFI) && !mIsLandScape) {
            roomInfo.getRoomType();
        }
        mbLivePkManage = new MBLivePKManager(getActivity(), mPKViewStub, pk_anchorinfo_view, this, roomInfo, rootView, liveUtil);
        prepareMBLiveVoiceManager();
        showFollowTipsLogic();
        mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, this.roomInfo, this, 1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);//沙发管理类
        loadSeat();
        //横屏时不显示年兽和转盘
        if (this.mIsLandScape) {
            return;
        }
        initMonsterStatus();
        mTurntableManeger = new TurntableManeger(getActivity(), tv_turntable_popup, iv_turntable_popup, this.roomInfo);
        mTurntableManeger.showIco(false);

    }

    private void prepareMBLiveVoiceManager() {
        if (roomInfo == null) {
            return;
        }
        // The voice manager exists only for room types 18 and 19 and is created once. Type 18 also
        // hides the screen-mode button. Type 19 also loads the mic list for roomId.
        if (roomType == 18 || roomType == 19) {
            if (mbLiveVoiceManeger == null) {
                mbLiveVoiceManeger = new MBLiveVoiceManeger(getActivity(), rl_voice_root, roomInfo, false);
                mbLiveVoiceManeger.setFragment(this);
                if (roomType == 18) {
                    UIShowsUtils.showsMeaneger(mScreenModIv, View.GONE);
                    mbLiveVoiceManeger.showAloeMic(18);
                } else if (roomType == 19) {
                    mbLiveVoiceManeger.showAloeMic(19);
                    mbLiveVoiceManeger.getMicListData(roomId);
                }
                mbLiveVoiceManeger.initAloeMicData(roomInfo.getAudoData());
                // Status 0 is shown as the anchor being offline.
                if (roomInfo.getStatus() == 0) {
                    mbLiveVoiceManeger.showOffLine();
                }
                //主播收到观众连麦的请求
                mbLiveVoiceManeger.setAudiencePushStreamingCallBack(new MBLiveVoiceManeger.AudiencePushStreamingCallBack() {
                    @Override
                    public <T> void audiencePushStreaming(T t, int position) {
                        showAudienceDialogs(position);
                    }
                });
                //点击麦位弹菜单
                mbLiveVoiceManeger.setMBLiveVoiceManegerAdapterCallBack(new MBLiveVoiceManeger.MBLiveVoiceManegerAdapterCallBack() {
                    @Override
                    public <T> void showAudienceDialog(T t, int type) {
                        showAudienceDialogs(type);
                    }

                    @Override
                    public <T> void showRewardDialog(MoreVoiceUserInfo moreVoiceUserInfo) {
                        // A null userId becomes "0" so Long.valueOf gets a parsable string instead
                        // of throwing.
                        UserBase userBase = new UserBase(Long.valueOf(moreVoiceUserInfo.userId == null ? "0" : moreVoiceUserInfo.userId), moreVoiceUserInfo.userName);
                        // Identity "3" opens the dialog as type 8. Other logged-in users get 2
                        // with a manager level above 0, else 3. With no logged-in user no dialog
                        // opens.
                        if (NsApp.mUserBase != null && TextUtils.equals(NsApp.mUserBase.getIdentity(), "3")) {//自己是不是主播
                            operationManager.showOperationDialog(getContext(), 8, 5, null, userBase,
                                    roomId, "", null, null, null, MBLiveChatFragment.this, roomType);
                        } else if (NsApp.mUserBase == null) {

                        } else {
                            int level = NsApp.mUserBase.getManagerLevel() > 0 ? 2 : 3;
                            operationManager.showOperationDialog(getContext(), level, 5, null, userBase,
                                    roomId, "", null, null, null, MBLiveChatFragment.this, roomType);
                        }
                    }


                    @Override
                    public <T> void showAnchorDialog(T t) {

                    }
                });

            }
        }
    }

    private void initMonsterStatus() {//获取年兽活动的状态
        NSAsyncHttpClient.getInstance().get("https://www.liveshow.example/activity/activity_2019newyear/getNianInfo", null, new f<YearActivityStatus>() {
            @Override
            public void onSuccess(int i, d_2[] headers, String s, YearActivityStatus obj) {
                // A missing response, an inactive activity (actStatus 0) or a left blood of 0 or
                // less all hide the blood bar. Otherwise message 181 carries left blood in arg1
                // and full blood in arg2, cast to int, and is delivered after one second.
                if (obj == null || obj.getData().getActStatus() == 0) {
                    UIShowsUtils.showsMeaneger(fl_blood, View.GONE);
                } else if (obj.getData().getLeftBlood() <= 0) {
                    UIShowsUtils.showsMeaneger(fl_blood, View.GONE);
                } else {
                    showMonsterAnimation(obj.getData().getNianStatus());
                    Message msg = Message.obtain();
                    msg.arg1 = (int) obj.getData().getLeftBlood();
                    msg.arg2 = (int) obj.getData().getFullBlood();
                    msg.what = 181;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void onFailure(int i, d_2[] headers, Throwable
                    throwable, String s, YearActivityStatus obj) {
                UIShowsUtils.showsMeaneger(fl_blood, View.GONE);
            }

            @Override
            protected YearActivityStatus parseResponse(String rawJsonData, boolean
                    isOnSuccess) throws Throwable {
                // A JSON syntax error is printed and yields null, which onSuccess treats the same
                // as an inactive activity.
                YearActivityStatus result = null;
                Gson gson = new GsonBuilder().create();
                try {
                    result = gson.fromJson(rawJsonData, YearActivityStatus.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 设置自然星的显示
     */
    private void resetNatureStar(boolean isVoiceAnchor, int starNum) {
        this.starNum = starNum;
        if (isVoiceAnchor) {
            UIShowsUtils.showsMeaneger(rl_natureStar, View.VISIBLE);
            if (iv_natureStar != null) {
                iv_natureStar.setImageResource(R.drawable.nature_star_anim);
                // The cast holds only while nature_star_anim is an animation drawable.
                natureStarAnimation = (AnimationDrawable) iv_natureStar.getDrawable();
                natureStarAnimation.start();
            }
            // A star count of 0 hides the count badge and leaves only the animated star.
            if (starNum == 0) {
                UIShowsUtils.showsMeaneger(iv_star_num, View.GONE);
            } else {
                UIShowsUtils.showsMeaneger(iv_star_num, View.VISIBLE);
                Utils.setStarNum(starNum, iv_star_num);
            }
        } else {
            UIShowsUtils.showsMeaneger(rl_natureStar, View.GONE);
        }
    }

    private void showAnchorInfo() {
        // Without room info or a logged-in user, the login screen is shown instead of the anchor
        // dialog.
        if (roomInfo == null || NsApp.mUserBase == null) {
            Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_sub));
            return;
        }
        int indentify = 1;
        int manageLevel = NsApp.mUserBase.getManagerLevel();
        // Room "666" and types 8/10 open dialog type 6 keyed by the mic room id. Other rooms open
        // type 4 keyed by roomId.
        if (roomId.equals("666") || roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) {
            operationManager.showOperationDialog(getActivity(), manageLevel > 0 ? 2 : 3, 6, roomInfo, null, roomInfo.getVoiceMicInfo().getMicRid() + "", "", null, anchorInfo, null, this, indentify);
        } else {
            operationManager.showOperationDialog(getActivity(), manageLevel > 0 ? 2 : 3, 4, roomInfo, null, roomId, "", null, anchorInfo, null, this, indentify);
        }
    }

    private void dismissAnchorDialog() {
        if (operationManager != null) {
            operationManager.dialogDismiss();
        }
    }

    @Override
    public void showPkAnchorInfo(PKAnchorInfo anchorInfo) {
        operationManager.showPKAnchorDialog(getActivity(), anchorInfo);
    }
}
