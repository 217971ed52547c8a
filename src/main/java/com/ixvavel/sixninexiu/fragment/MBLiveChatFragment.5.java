package com.ixvavel.sixninexiu.fragment;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.BroadcastAnimManager;
import com.ixvavel.sixninexiu.common.util.EnterRoomEffectManager;
import com.ixvavel.sixninexiu.common.util.HeadlineManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveRedPacketManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewNewManager;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MBLiveVoiceManeger;
import com.ixvavel.sixninexiu.common.util.MBOperationManager;
import com.ixvavel.sixninexiu.common.util.MbLiveChestsManager;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.RunwayManager;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.TurntableManeger;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.lib.view.widget.RoundProgressBar;
import org.json.JSONObject;
import pub.devrel.easypermissions.c;

/**
 * Chat and effect layer of a mobile live room. handleMessage routes chat server messages to the
 * managers for gifts, PK, red packets, chests, voice mic and the header.
 */
public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener,
        ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {

    private static final String TAG;
    public TalkUtil talkUtil;
    private FrameLayout ns_groupgiftview;
    /**
     * 主播信息栏目管理者
     */
    private MBLiveHeadManager headManager;
    /**
     * 进入房间特效的管理类
     */
    private EnterRoomEffectManager mEnterRoomEffectManager;
    /**
     * 礼物特效的管理类
     */
    private MBLiveGiftViewNewManager mbLiveShowGiftManager;
    /**
     * 跑道的管理类
     */
    private RunwayManager mRunwayManager;
    /**
     * 头条的管理类
     */
    private HeadlineManager mHeadlineManager;

    private BroadcastAnimManager mBroadcastAnimManager;

    private ImageView mScreenModIv;

    private RoundProgressBar heartProgress;

    private ActivityManagerUtils activityManager;
    private LiveRedPacketManager redPacketManager;
    private TextView tv_turntable_popup;
    private View iv_turntable_popup;
    private TurntableManeger mTurntableManeger;

    private int roomType;
    private String heartNum;
    private FrameLayout fl_blood;
    private View rl_voice_root;
    protected MBLiveVoiceManeger mbLiveVoiceManeger;
    private AlertDialog immortalWaterDialog;
    private View iv_immortal_water;
    private MbLiveGiftManager mbLiveGiftManager;
    private MBLivePKManager mbLivePkManage;
    private FrameLayout fl_redpacket;
    public String starKey;

    /**
     * 播放视频的view
     */
    public MBLiveFragment mMBLiveFragment;
    /**
     * Heart progress, set back to 0 on every message 55.
     */
    private int progress;

    public RoomInfo roomInfo;

    public EffectSettingManager effectSettingManager;

    /**
     * 幸运星的点击控制器
     */
    private MbLiveChestsManager mbLiveChestsManager;

    private String roomId;
    private boolean canShowBroadCastLayout;
    public boolean isFullScreenMode = false;
    private boolean mIsLandScape;
    /**
     * Once set, new red packet managers are no longer created. The flag is also passed to the
     * love-fans animation.
     */
    private boolean isDestroy = false;

    @SuppressLint("HandlerLeak")
    Handler handler;

    private MBOperationManager operationManager;

    private LiveUtil liveUtil;
    private MBLiveSofaManager mLiveSofaManager;
    /**
     * Last is_pk value received from message 94.
     */
    private int currentPkstatus;

    /**
     * what 80000 carries a server message in chDatum. 80001, 80002 and 80004 add a local status
     * row to the chat. Other values are ignored.
     */
    public void handleMessage(Message msg, ChatMessage chDatum) {
        switch (msg.what) {
            case 80000:
                if (chDatum == null) {
                    return;
                }

                // 进场消息只有 uid 不小于 10000000 时才显示在聊天里
                if (chDatum.getMsgId() != 1001
                        || chDatum.getUid() >= 10000000L) {
                    changeChatAdapter(chDatum);
                }
                switch (chDatum.getMsgId()) {
                    case 2: {
                        int userCount = chDatum.getJsonObj().optInt("roomcount");
                        // optInt gives 0 for a missing roomcount, so a missing or zero count
                        // leaves the header unchanged.
                        if (userCount > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(userCount);
                            headManager.updateRoomOnlineCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
                        // Rooms "666" and "999" never show this toast. Elsewhere it shows only
                        // when the sender is the room's artist.
                        if (!roomId.equals("666") && !roomId.equals("999") && roomInfo != null
                                && chDatum.getUid() == roomInfo.getArtistuid()) {
                            Utils.MakeToast("主播下播了，去别的房间看看吧。");
                        }
                        break;
                    }
                    case 4: {// 私聊消息
                        dealWithPrivateChatMsg(chDatum, true);
                        break;
                    }
                    case 8:// 送礼物消息
                        NSLog.e("gift", "送礼消息---------------");
                        // With gift effects off, nothing is queued, but the hot price below is
                        // still updated.
                        if (effectSettingManager.isGift()) {
                            NSLog.i("MBLiveGiftViewManager", "添加到消息队列  chatMsg = " + mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(chDatum));
                            mbLiveShowGiftManager.getGiftMsgDispatcher().handlerMsg(chDatum);
                            // 通知礼物有消息
                            notifyGiftMsg(mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(chDatum));
                            // Room types 8 and 10, and landscape mode, skip this gift display. The
                            // queue and the gift notice above still run.
                            if (roomInfo != null && roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10 && !mIsLandScape) {
                                liveUtil.showGiftWithMobileLive(chDatum,
                                        NsApp.getScreenWidth(getActivity()),
                                        NsApp.getScreenWidth(getActivity()) * 3 / 4);
                            }
                        }
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chDatum.getHotprice());
                        }
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) && headManager != null) {
                            headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        // This uses the hot price set a few lines above. In room types 8 and 10
                        // the header can therefore get the same value twice.
                        if (chDatum.getDstuid() == roomInfo.getArtistuid() && chDatum.getGid() != 2000084 && chDatum.getGid() != 2000085 && chDatum.getGid() != 2000086) {//私人定制礼物不增加热力值
                            if (headManager != null) headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        break;
                    case 9:
                        // Shown only for a multiplier of at least 500 with prize effects on. 499
                        // shows nothing.
                        if (chDatum.getWin_beishu() >= 500 && effectSettingManager.isPrize())
                            liveUtil.showAward(ns_groupgiftview, chDatum.getWin_beishu());

                        break;
                    case 11:
                        if (!mIsLandScape) {
                            showHeart(chDatum.getGiftCount());
                        }
                        break;
                    case 12://跑道广播
                        if (canShowBroadCastLayout && mBroadcastAnimManager != null) {
                            mBroadcastAnimManager.handleMessage(chDatum);
                        }
                        break;
                    case 13:
                        handlerFlyWord(chDatum);
                        if (headManager != null) {
                            headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        break;
                    case 14:
                        // Only the user named by dstuid is affected. Message 14 sets manager level
                        // 1 and message 15 sets it to 0.
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == Long.valueOf(chDatum.getDstuid()).longValue()) {
                            // 房管理原改变
                            NsApp.mUserBase.setManagerLevel(1);
                        }
                        break;
                    case 15:
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == Long.valueOf(chDatum.getDstuid()).longValue()) {
                            // 房管理原改变
                            NsApp.mUserBase.setManagerLevel(0);
                        }
                        break;
                    case 16:
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == chDatum.getDstuid()) {
                            Utils.MakeToast("您被禁言");
                            // Sets the ban flag on talkUtil for the current user only; message 17
                            // clears it.
                            talkUtil.banSpeak = true;
                        }
                        break;
                    case 17:
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == chDatum.getDstuid()) {
                            Utils.MakeToast("您被解除禁言");
                            talkUtil.banSpeak = false;
                        }
                        break;
                    case 18:
                        // Both ids are compared as decimal text.
                        if (NsApp.mUserBase != null && ("" + NsApp.mUserBase.getUid()).equals("" + chDatum.getDstuid())) {
                            Utils.MakeToast("您被踢出房间");
                            finish();
                        }
                        break;
                    case 19: {
                        // 200 keeps the connection. Code 2 means another login, and any other code
                        // also closes the room, with the code in the toast.
                        int code = chDatum.getCode();
                        if (code != 200) {
                            if (code == 2) {
                                MyToast.MakeToast(getActivity(), "您的帐号在其他地方登录了，直播间连接已断开。");
                                finish();
                            } else {
                                MyToast.MakeToast(getActivity(), "账号异常，请重新登陆   code = " + code);
                                finish();
                            }
                        }
                        break;
                    }
                    case 23:
                        if (mLiveSofaManager != null) {
                            // With stealth state 1 the seat shows an empty avatar URL, hiding the
                            // user's picture.
                            if (chDatum.getStealthState() == 1) {
                                mLiveSofaManager.refreshSeatPanel(chDatum.getGid(),
                                        chDatum.getNickname(), "", chDatum.getGiftCount());
                            } else {
                                mLiveSofaManager.refreshSeatPanel(chDatum.getGid(),
                                        chDatum.getNickname(), chDatum.getAvatarUrl120(), chDatum.getGiftCount());
                            }
                        }

                        break;
                    case 24:
                        if (NsApp.mUserBase != null && chDatum.getUpdateUsers() != null) {
                            // Every entry that matches the current user overwrites money and token
                            // coin and refreshes the view, so a duplicate entry refreshes twice.
                            for (UserBase user : chDatum.getUpdateUsers()) {
                                if (NsApp.mUserBase.getUid() == user.getUid()) {
                                    NsApp.mUserBase.setMoney(user.getMoney());
                                    NsApp.mUserBase.setTokencoin(user.getTokencoin());
                                    mbLiveGiftManager.refershMoneyView();
                                }
                            }
                        }
                        break;
                    case 25:
                        // Only roomheader 1 goes to the headline. Any other value goes to the
                        // runway.
                        if (chDatum.getRoomheader() == 1) {
                            mHeadlineManager.handleMessage(chDatum);
                        } else {
                            mRunwayManager.handleMessage(chDatum);
                        }

                        break;
                    case 31://关注/取消关注主播
                        if (roomInfo != null) {
                            roomInfo.setFans_count(chDatum.getAttCount());
                        }
                        // A positive follower count redraws the header with the stored online
                        // count. A count of 0 still updates roomInfo but not the header.
                        if (getActivity() != null && !getActivity().isFinishing() && chDatum.getAttCount() > 0 && headManager != null)
                            headManager.updateRoomOnlineCount(roomInfo.getUsercount(),
                                    roomInfo.getRoomType());
                        break;
                    case 36:// 刷新库存
                        if (mbLiveGiftManager != null) {
                            mbLiveGiftManager.refreshStock(chDatum.getGid(), chDatum.getGiftCount());
                        }
                        break;
                    case 45:
                    case 50:
                        AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    case 46: {
                        NSLog.e("up ---------");
                        // The play URL is video_linedown followed by video_flow, or by the anchor
                        // rid when the flow is empty. Example: linedown "L", empty flow and rid
                        // 123 give "L123".
                        String playUrl = TextUtils.isEmpty(chDatum.getVideo_flow())
                                ? chDatum.getVideo_linedown() + chDatum.getAnchorRid()
                                : chDatum.getVideo_linedown() + chDatum.getVideo_flow();
                        // Chests are reset only in portrait in room type 8.
                        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8) {
                            mbLiveChestsManager.resetChests();
                        }
                        // The player gets the new rid and URLs before the mode switch. The room
                        // list and anchor info are refreshed only after that.
                        mMBLiveFragment.restPlayUrl("" + chDatum.getAnchorRid(), chDatum.getVideo_linedown(), playUrl,
                                chDatum.getVideo_line());
                        mMBLiveFragment.switchVideoMode(isFullScreenMode, mScreenModIv, true);
                        AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                        resetAnchorInfo("" + chDatum.getAnchorRid());
                        break;
                    }
                    case 47:
                        // The room must have voice-mic info and the message rid must be decimal
                        // text, because it is parsed with Integer.parseInt. Only a match with the
                        // mic rid resets the anchor info; the room list is refreshed in every
                        // case.
                        if (roomInfo != null && roomInfo.getVoiceMicInfo() != null && !TextUtils.isEmpty(chDatum.getRid()) && Integer.parseInt(chDatum.getRid()) == roomInfo.getVoiceMicInfo().getMicRid()) {
                            resetAnchorInfo("" + roomInfo.getRid());
                            mMBLiveFragment.releaseWhithoutStopPlay();
                        }
                        AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    case 49:
                        // Only on_off 0 closes the room. Other values are ignored.
                        if (chDatum.getOn_off() == 0) {
                            MyToast.MakeToast(getActivity(), "房间已关闭");
                            AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                            finish();
                        }
                        break;
                    case 55: {
                        JSONObject dataobj = chDatum.getJsonObj();
                        // If the message has no JSON object, heartNum keeps its previous value and
                        // the heart timer still restarts.
                        boolean isGetLoveHeart = true;
                        if (dataobj != null) {
                            heartNum = dataobj.optInt("loverCount") + "";
                            isGetLoveHeart = dataobj.optInt("isGetLover") == 1;
                        }
                        // Pending 4000 messages are dropped and progress is reset before
                        // restarting, so only one 4000 chain runs after each 55 message.
                        handler.removeMessages(4000);
                        progress = 0;
                        if (heartProgress != null) {
                            heartProgress.setProgress(progress);
                        }
                        setHeartNum(heartNum);
                        // When isGetLover is not 1, no 4000 message is sent and the bar stays at
                        // 0.
                        if (isGetLoveHeart) {
                            Message msga = handler.obtainMessage();
                            msga.what = 4000;
                            handler.sendMessage(msga);
                        }
                        break;
                    }
                    case 59:
                        if (roomInfo != null) {
                            roomInfo.setSendType(chDatum.getSendType());
                        }
                        break;
                    case 61:
                        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8)
                            mbLiveChestsManager.updateProgress(chDatum.getThestarnum());
                        break;
                    case 62:
                        if (chDatum.getInVoiceLive() == 1 && mMBLiveFragment != null) {
                            mMBLiveFragment.showTianlaiDialog(chDatum.getInRid());
                        }
                        break;
                    case 63:
                        // Nature type 2 hides the star and chests. Type 1 shows them and keeps the
                        // star key. Other types change nothing.
                        if (chDatum.getNatureType() == 2) {
                            resetNatureStar(false, 0);
                            if (mbLiveChestsManager != null) {
                                mbLiveChestsManager.hideChests();
                            }
                        } else if (chDatum.getNatureType() == 1) {
                            resetNatureStar(true, chDatum.getVoiceStar());
                            starKey = chDatum.getStarKey();
                            if (mbLiveChestsManager != null) {
                                mbLiveChestsManager.showChestsAgain();
                            }
                        }
                        break;
                    case 71:
                        if (!mIsLandScape) {
                            RedPacket redpackets = new RedPacket();
                            // The countdown handed on is two less than the received value, so 30
                            // becomes 28.
                            redpackets.setRedbag_downtime(chDatum.getRedbag_downtime() - 2);
                            redpackets.setRedbag_key(chDatum.getRedbag_key());
                            redpackets.setRedbag_count(chDatum.getRedbag_count());
                            redpackets.setRedbag_status(chDatum.getRedbag_status());
                            // The manager is created on the first red packet message only. The
                            // packet is put into roomInfo first, because the constructor is given
                            // roomInfo rather than the packet. Later messages only update the
                            // existing manager.
                            if (redPacketManager == null) {
                                // After the fragment is marked destroyed, no manager is created
                                // and this red packet message is dropped.
                                if (!isDestroy) {
                                    roomInfo.setRedbag(redpackets);
                                    redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, roomInfo);
                                }
                            } else {
                                redPacketManager.changeRedPacketInfo(redpackets);
                            }
                        }
                        break;
                    case 72:
                        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8) {
                            mbLiveChestsManager.openChests(chDatum.getBox_status());
                            // The lucky popup is shown only to the user whose uid is on the
                            // message.
                            if (operationManager != null && NsApp.mUserBase != null && NsApp.mUserBase.getUid() == chDatum.getUid())
                                operationManager.showLucky(
                                        getActivity(),
                                        chDatum.getGiftName(),
                                        chDatum.getNum(),
                                        chDatum.getGifttype());
                        }
                        break;
                    case 79:
                        // Activity updates are skipped in room types 8 and 10.
                        if (activityManager != null && roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10) {
                            ActivityInformation activityInfo = new ActivityInformation();
                            activityInfo.setId(chDatum.getId());
                            activityInfo.setActivity_type(chDatum.getActivity_type());
                            activityInfo.setCurGeneration(chDatum.getCurGeneration());
                            activityInfo.setOpenType(chDatum.getOpenType());
                            activityInfo.setPosterbg(chDatum.getPosterbg());
                            activityInfo.setPosterurl(chDatum.getPosterurl());
                            activityInfo.setTotalGeneration(chDatum.getTotalGeneration());
                            activityManager.changeActivityGeneration(activityInfo);
                        }
                        break;
                    case 81:
                        // The dan is recorded only when it rises above the user's current dan.
                        if (NsApp.mUserBase != null && chDatum.getUid() == NsApp.mUserBase.getUid() && NsApp.mUserBase.getDan() < chDatum.getDan() && mbLivePkManage != null) {
                            mbLivePkManage.showDan = chDatum.getDan();
                            mbLivePkManage.isDanChange = true;
                        }
                        break;
                    case 82:
                        // Message 82 always sets the PK remaining time to 10.
                        mbLivePkManage.updataPKRemainTime(10);
                        break;
                    case 94:
                        // Status 1 and 3 show the PK anchor info. Status 2 hides it, closes the PK
                        // video and shows both results. Any value, including unknown ones, is
                        // still stored below.
                        if (chDatum.getIs_pk() == 1) {
                            mbLivePkManage.showPKAnchorInfo(chDatum.getmPkData());
                        } else if (chDatum.getIs_pk() == 2) {
                            mbLivePkManage.hidePKAnchorInfo();
                            mMBLiveFragment.hidePKVideoView(null);
                            mbLivePkManage.showQualifyingPkEndResule(chDatum, this);
                            mbLivePkManage.showGamePKRankResult(chDatum.getPkresult());
                        } else if (chDatum.getIs_pk() == 3) {
                            mbLivePkManage.showPKAnchorInfo(chDatum.getmPkData());
                        }
                        currentPkstatus = chDatum.getIs_pk();
                        break;
                    case 95:
                        mbLivePkManage.updataPKRemainTime(chDatum.getTimer_num());
                        break;
                    case 96:
                        mbLivePkManage.updataPkAnchorValue(chDatum.getPkPriceAnchorUid() + "", chDatum.getPkPrice(), chDatum.getUserReward());
                        break;
                    case 97:
                        // Types 1 and 2 clear the black-house state only when the rid is this
                        // room's. The PK result is updated for any non-empty rid.
                        if (chDatum.getSaveType() == 1 || chDatum.getSaveType() == 2) {
                            if (!TextUtils.isEmpty(chDatum.getSaveRid())) {
                                if (chDatum.getSaveRid().equals("" + roomInfo.getRid())) {
                                    roomInfo.setBlackHouse(0);
                                    roomInfo.setBhouse(null);
                                }
                                mbLivePkManage.upDataPKResult("" + chDatum.getSaveRid());
                                if (isAdded() && headManager != null)
                                    headManager.initAnchorInfo(roomInfo);
                            } else {
                                // With an empty save rid, neither the PK result nor the header is
                                // touched.
                                return;
                            }
                        } else if (chDatum.getSaveType() == 3 || chDatum.getSaveType() == 4) {
                            PKBlackHouse pkBlackHouse = chDatum.getBhouse();
                            // Only the status text "1" marks the black house; any other status,
                            // null included, clears it. The bhouse object is stored either way.
                            if ("1".equals(pkBlackHouse.getStatus())) {
                                roomInfo.setBlackHouse(1);
                            } else {
                                roomInfo.setBlackHouse(0);
                            }
                            roomInfo.setBhouse(pkBlackHouse);
                            if (isAdded() && headManager != null)
                                headManager.initAnchorInfo(roomInfo);
                        }
                        break;
                    case 98:
                        if (chDatum.getWin_beishu() >= 500 && effectSettingManager.isPrize())
                            liveUtil.showEffect(chDatum);
                        if (chDatum.getHotprice() > 0 && headManager != null)
                            headManager.updateHotvalue(chDatum.getHotprice());
                        break;
                    case 99:
                        if (roomInfo.getSigned() == 1) {
                            // The animation starts only when the score is exactly 20 and love
                            // level is 0. Message 3 is sent 5000 ms later only if the header
                            // reports that the animation started.
                            if (chDatum.getScore() == 20L && chDatum.getLoveLevel() == 0) {
                                if (headManager != null && headManager.startLoveFansAnimation(isDestroy)) {
                                    handler.sendEmptyMessageDelayed(3, 5000);
                                }
                            } else if (chDatum.getLoveLevel() > 0) {
                                roomInfo.setLoveLevel(chDatum.getLoveLevel());
                            }
                        }
                        break;
                    case 116:
                        Log.e("RRRRRR", "年兽  ------   116   " + chDatum.getNianStatus());
                        if (liveUtil != null && !mIsLandScape) {
                            // A zero nian or activity status hides the blood bar and stops the
                            // animation. Status 5 hides the bar and plays its animation. Status 2
                            // only updates the blood. Any other status shows the bar, the
                            // animation and the blood.
                            if (chDatum.getNianStatus() == 0 || chDatum.getActStatus() == 0) {
                                if (fl_blood != null) {
                                    fl_blood.setVisibility(View.GONE);
                                }
                                //隐藏动画
                                if (liveUtil != null) {
                                    liveUtil.stopMonsterAnim();
                                }

                            } else if (chDatum.getNianStatus() == 0 || chDatum.getNianStatus() == 5) {
                                if (fl_blood != null) {
                                    fl_blood.setVisibility(View.GONE);
                                }
                                if (chDatum.getNianStatus() == 5) {
                                    liveUtil.showYearAnimSvga(chDatum.getNianStatus());
                                }
                            } else if (chDatum.getNianStatus() == 2) {
                                setMonsterProgress(chDatum.getFullBlood(), chDatum.getLeftBlood());
                            } else {
                                if (fl_blood != null) {
                                    fl_blood.setVisibility(View.VISIBLE);
                                }
                                //显示动画
                                if (liveUtil != null) {
                                    liveUtil.showYearAnimSvga(chDatum.getNianStatus());
                                }
                                //显示血量
                                setMonsterProgress(chDatum.getFullBlood(), chDatum.getLeftBlood());
                            }
                        }
                        break;
                    case 120: {
                        int airdropDowntime = chDatum.getAirdrop_downtime();
                        liveUtil.showAirDrop(0, airdropDowntime, false);
                        NSLog.e("11打印空投剩余时间" + airdropDowntime);
                        break;
                    }
                    case 201:
                        // Types other than "1" show the toast only when the dialog is open. The
                        // icon is hidden in portrait either way.
                        if (chDatum.getType().equals("1")) {
                            MyToast.MakeSysToast(getActivity(), "解救成功");
                        }
                        if (immortalWaterDialog != null && immortalWaterDialog.isShowing()) {
                            immortalWaterDialog.cancel();
                            MyToast.MakeSysToast(getActivity(), "解救成功");
                        }
                        if (!mIsLandScape) {
                            iv_immortal_water.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 202:
                        if (!mIsLandScape) {
                            // The turntable manager is created on the first 202 message in
                            // portrait and reused after that.
                            if (mTurntableManeger == null) {
                                mTurntableManeger = new TurntableManeger(getActivity(), tv_turntable_popup, iv_turntable_popup, roomInfo);
                            }
                            mTurntableManeger.sttingData(chDatum.getmInitTurntableBean());
                            // A zero hot price in the turntable data leaves the room's hot price
                            // unchanged.
                            if (chDatum != null && roomInfo != null && chDatum.getmInitTurntableBean().getHotprice() != 0) {
                                roomInfo.setHotprice(chDatum.getmInitTurntableBean().getHotprice());
                                if (headManager != null)
                                    headManager.updateHotvalue(roomInfo.getHotprice());
                            }
                        }
                        break;
                    case 210: {
                        VoiceData audoData = chDatum.getAudoData();
                        NSLog.e(TAG, "MESSAGE_VOICE_UPDATA----" + audoData + "----" + audoData.getTopicContent());
                        if (roomInfo != null) {
                            // For room type 18 a new voice manager replaces the old one on every
                            // 210 message. For type 19 a manager is built only when none exists.
                            // Other room types never create one here.
                            if ((mbLiveVoiceManeger == null && roomType == 19) || roomType == 18) {
                                mbLiveVoiceManeger = new MBLiveVoiceManeger(getActivity(), rl_voice_root,
                                        roomInfo, false);
                                mbLiveVoiceManeger.setFragment(this);
                                if (roomType == 18) {
                                    UIShowsUtils.showsMeaneger(mScreenModIv, View.GONE);
                                    mbLiveVoiceManeger.showAloeMic(18);
                                } else if (roomType == 19) {
                                    mbLiveVoiceManeger.showAloeMic(19);
                                }
                                mbLiveVoiceManeger.initAloeMicData(audoData);
                            }
                            if (mbLiveVoiceManeger != null) {
                                mbLiveVoiceManeger.initAloeMicData(audoData);
                            }
                        }
                        mbLiveVoiceManeger.showOnLine();
                        break;
                    }
                    case 1001: {
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == chDatum.getUid()) {
                            NsApp.mUserBase.setWealthlevel(Utils
                                    .getUserLevel(chDatum.getWealth()));
                            NsApp.mUserBase.setWealth(chDatum.getWealth());
                            NsApp.mUserBase.setManagerLevel(chDatum.getManagerLevel());
                            NsApp.mUserBase.setDan(chDatum.getDan());
                            NsApp.mUserBase.setGrade(chDatum.getGrade());
                            NsApp.mUserBase.setStar(chDatum.getStar());
                            NsApp.mUserBase.setIdentity(chDatum.getSrcidentity());
                            roomInfo.setLoveLevel(chDatum.getLoveLevel());
                            roomInfo.setScore(chDatum.getScore());
                            roomInfo.setGuardId(chDatum.getGuardId());
                            roomInfo.setGuardLevel(chDatum.getGuardLevel());
                            // The same exact check on score 20 with love level 0 applies to the
                            // current user's own entry. onEnterRoom runs only after the user
                            // fields and roomInfo are updated.
                            if (roomInfo.getScore() == 20L && roomInfo.getLoveLevel() == 0) {
                                if (headManager != null) headManager.showLoveFansAnimation();
                            }
                            onEnterRoom();
                        }

                        if (mEnterRoomEffectManager != null && !mIsLandScape)
                            mEnterRoomEffectManager.handleMessage(chDatum);

                        // Only a positive room count updates the header; 0 keeps the previous
                        // value.
                        if (chDatum.getRoomcount() > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(chDatum.getRoomcount());
                            headManager.updateRoomOnlineCount(
                                    roomInfo.getUsercount(),
                                    roomInfo.getRoomType());
                        }
                        // Matches the filter above: an entry message from a uid below 10000000 was
                        // already kept out of the chat list. Returning here ends handleMessage,
                        // just as the break below would.
                        if (chDatum.getUid() < 10000000L) {
                            return;
                        }
                        break;
                    }
                    case 1006:
                        if (roomInfo != null) {
                            NSLog.e("MESSAGE_ACHIEVE_EFFECT----- show");
                            liveUtil.showAchieveEffect(chDatum);
                        }
                        break;
                    case 1008:
                        if (roomInfo != null) {
                            roomInfo.setHotprice(chDatum.getHotprice());
                        }
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10) && headManager != null) {
                            headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        if (chDatum.getDstuid() == roomInfo.getArtistuid() && chDatum.getGid() != 2000084 && chDatum.getGid() != 2000085 && chDatum.getGid() != 2000086) {//私人定制礼物不增加热力值
                            if (headManager != null) headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        onReciveSendFlower();
                        break;
                    case 1009:
                        notifyGiftTip(true);
                        break;
                    case 1100:
                        if (chDatum.getRoomcount() > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(chDatum.getRoomcount());
                            headManager.updateRoomOnlineCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
                        break;
                    case 1101: {
                        ChatMessage dataMessage = chDatum;
                        JSONObject jsonobj = dataMessage.getJsonObj();
                        int userCount = jsonobj.optInt("roomcount");
                        if (userCount > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(userCount);
                            headManager.updateRoomOnlineCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
                        break;
                    }
                    case 3001:
                        // Code 3 means sending too fast. Codes 1 and 8 mean banned. Every other
                        // code is reported as sensitive words.
                        if (chDatum.getCode() == 3) {
                            MyToast.MakeToast(getActivity(), "您说话太快了,我想静静了～");
                            break;
                        }
                        if (chDatum.getCode() != 8 && chDatum.getCode() != 1) {
                            MyToast.MakeToast(getActivity(), "发送内容包含敏感词");
                            break;
                        }
                        MyToast.MakeToast(getActivity(), "您已经被禁言了。");
                        break;
                    case 4001: {// 私聊发送结果
                        int code = chDatum.getCode();
                        // Code 8 is reported as sensitive words, codes 1 to 4 get their own
                        // notices, and any other code is shown with its number.
                        if (code != 8) {
                            switch (code) {
                                case 1:
                                    MyToast.MakeToast(getActivity(), "您已被禁言!");
                                    break;
                                case 2:
                                    MyToast.MakeToast(getActivity(), "发送失败，发送内容疑似广告!");
                                    break;
                                case 3:
                                    Utils.remindUserDialog(getActivity(), "确定", "取消",
                                            "对方已被您拉黑，是否将其从黑名单内移出？",
                                            1, new Utils.CustomDialogListenner() {
                                                @Override
                                                public void confirm(String s) {
                                                    // Passing 0 takes the current private chat partner
                                                    // off the blacklist.
                                                    LiveUtil.pushToBlacklist(0,
                                                            Long.valueOf(MBLiveChatFragment.this.getPrivateChatObject().getUid()), null);
                                                }

                                                @Override
                                                public void cancle() {
                                                }
                                            });
                                    break;
                                case 4:
                                    MyToast.MakeToast(getActivity(), "你已被对方拉黑！");
                                    break;
                                default:
                                    MyToast.MakeToast(getActivity(), "聊天信息异常！code = " + chDatum.getCode());
                                    break;
                            }
                            break;
                        }
                        MyToast.MakeToast(getActivity(), "发送失败，发送内容包含敏感词！");
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 80001: {// 聊天服务器连接成功
                // A local system row with msgId 1000 skips the uid filter used for server
                // messages.
                ChatMessage hint = new ChatMessage();
                hint.setMsgId(1000);
                hint.setContent("聊天服务器连接成功");
                changeChatAdapter(hint);
                break;
            }
            case 80002: { // 正在连接聊天服务器...
                ChatMessage hint = new ChatMessage();
                hint.setMsgId(1000);
                hint.setContent("正在连接聊天服务器...");
                changeChatAdapter(hint);
                break;
            }
            case 80004: {// 聊天服务器连接失败，提示"网络异常，聊天服务器连接断开"
                ChatMessage hint = new ChatMessage();
                hint.setMsgId(1000);
                hint.setContent("网络异常，聊天服务器连接断开");
                changeChatAdapter(hint);
                break;
            }
            default:
                break;
        }
    }
}
