package com.ixvavel.sixninexiu.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.f;
import com.ixvavel.sixninexiu.adapter.MBChatAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewNewManager;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLiveLatelyUserManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLivePrivateChatManager;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.XCDanmuView;

import cz.msebera.android.httpclient.d_2;

import java.util.ArrayList;
import pub.devrel.easypermissions.c;

public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {

    public TalkUtil talkUtil;
    /**
     * 主播的房间信息
     */
    public RoomInfo roomInfo;
    private String roomId;
    private MBLiveHeadManager headManager;
    private LiveUtil liveUtil;
    private MBLivePKManager mbLivePkManage;
    private MbLiveGiftManager mbLiveGiftManager;
    private ViewStub mLuckDrawStub;
    @SuppressLint("HandlerLeak")
    Handler handler;
    private XCDanmuView mDanmuView;
    private XCDanmuView mDanmuViewChat;
    private boolean mIsLandScape;
    /**
     * 公屏列表adapter
     */
    private MBChatAdapter mChatAdapter;
    private ActivityManagerUtils activityManager;
    public MBLiveFragment mMBLiveFragment;
    private MBLiveGiftViewNewManager mbLiveShowGiftManager;

    private MBLivePrivateChatManager mbPrivateChatManager;
    private MBLiveLatelyUserManager mbLatelyUserManager;
    private ListView mChatListLv;
    private View mFooterView;
    private boolean mHasAddMsg;

    /**
     * Gift display has two slots. Slot 1 is filled first (3910). A message whose key matches slot
     * 1's running combo is left to slot 1. Only otherwise is slot 2 tried (3911). When both slots
     * are busy, nothing is pulled.
     */
    private void notifyGiftMsg(String key) {
        if (mbLiveShowGiftManager != null) {
            if (!mbLiveShowGiftManager.fristViewOccupation) {
                NSLog.i("MBLiveGiftViewManager", "1号展示位   开始取消息");
                mbLiveShowGiftManager.getGiftMsg4MessageQueue(3910, "");
                return;
            }
            // Same combo key as slot 1: the combo continues on slot 1, so slot 2 must not take it.
            if (!TextUtils.isEmpty(mbLiveShowGiftManager.fristContinuousKey) && mbLiveShowGiftManager.fristContinuousKey.equals(key)) {
                return;
            }
            if (!mbLiveShowGiftManager.secondViewOccupation) {
                NSLog.i("MBLiveGiftViewManager", "2号展示位   开始取消息");
                mbLiveShowGiftManager.getGiftMsg4MessageQueue(3911, "");
                return;
            }
        }
    }

    @Override
    public void addToData(UserBase user) {
        setSendGiftObject(user);
    }

    /**
     * 动态显示 FootView
     */
    private void showFooterView() {
        // Acts only on a GONE footer, so repeated calls do not re-trigger the float background
        // change.
        if (mFooterView != null && mFooterView.getVisibility() == View.GONE) {
            mFooterView.setVisibility(View.VISIBLE);
            showOrDismissFloatClickBg(false);
        }
    }

    /**
     * 动态隐藏 FootView
     */
    private void hideFooterView() {
        if (mFooterView != null && mFooterView.getVisibility() == View.VISIBLE) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike addToData, this also registers the user with talkUtil before setting the gift target.
     */
    @Override
    public void addToSendGiftData(UserBase user) {
        if (talkUtil != null) {
            talkUtil.addToData(user);
        }
        setSendGiftObject(user);
    }

    /**
     * 切换展示聊天位
     */
    public void changeChatAdapter(ChatMessage chatMessage) {
        // Without a parent fragment, all messages are shown.
        if (null != mMBLiveFragment && !mMBLiveFragment.isShowAllChat()) {
            showOnlyChatMsg(chatMessage);
        } else {
            showAllMsg(chatMessage);
        }

    }

    private void showAllMsg(ChatMessage chatMessage) {
        // Relies on case fall-through. -33 and 1000 are added and scrolled straight away only
        // while the adapter exists. Otherwise they drop into the msgId 3 check, then the stealth
        // check, then the shared filter below.
        switch (chatMessage.getMsgId()) {
            case -33:
            case 1000:
                if (null != mChatAdapter) {
                    mChatAdapter.addChatMsg(chatMessage);
                    Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                    // 弹幕
                    handlerFlyChatWord(chatMessage);
                    break;
                }
            // Messages from the logged-in user's own uid are skipped here. Messages from other
            // users fall through to the stealth check, so msgId 3 is also subject to it.
            case 3:
                if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == chatMessage.getUid()) {
                    break;
                }
            case 1001:
                // Messages flagged with stealth card 1 stop here and never reach the list.
                if (chatMessage.getStealthCard() == 1) {//隐身人
                    break;
                }
            case -8:
            case -7:
            case -5:
            case -4:
            case -1:
            case 8:
            case 9:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 23:
            case 26:
            case 34:
            case 61:
            case 74:
            case 78:
            case 90:
            case 212:
            case 1008:
                // Mic-link notices (212) are hidden when they carry no link info or when the link
                // type is 2, 3, 6, 7 or 9.
                if (chatMessage.getMsgId() == 212 && (null == chatMessage.getVoiceLianMaiInfo() || chatMessage.getVoiceLianMaiInfo().type == 2 || chatMessage.getVoiceLianMaiInfo().type == 3 || chatMessage.getVoiceLianMaiInfo().type == 6 || chatMessage.getVoiceLianMaiInfo().type == 7 || chatMessage.getVoiceLianMaiInfo().type == 9)) {
                    return;
                }
                // For msgId 8, these four gift ids are never shown on the public screen.
                if (chatMessage.getMsgId() == 8 && (chatMessage.getGid() == 2000084 || chatMessage.getGid() == 2000085 || chatMessage.getGid() == 2000086 || chatMessage.getGid() == 2000240)) {
                    return;
                }

                // 特殊聊天内容过滤--玩家不能看到
                if (chatMessage.getMsgId() != -8
                        && !TextUtils.isEmpty(chatMessage.getType())) {
                    // Only a type of 1 to 6 passes, and msgId -8 skips this check. A non-numeric
                    // type throws NumberFormatException, because Integer.valueOf is not guarded.
                    switch (Integer.valueOf(chatMessage.getType())) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            return;
                    }
                }
                // A null adapter is recreated here, but the message that triggered the recreation
                // is not cached. Only later messages reach the new adapter.
                if (mChatAdapter == null) {
                    NSLog.i("MBLiveChatFragment", "publicChatAdapter 被销毁");
                    mChatAdapter = new MBChatAdapter(getActivity(), this, false);
                    mChatAdapter.setRoomInfo(roomInfo);
                } else {
                    // Marks that a message has been cached since the flag was last reset.
                    mHasAddMsg = true;
                    mChatAdapter.buildCacheChatList(chatMessage);
                    // 弹幕
                    handlerFlyChatWord(chatMessage);
                }
                break;
            // These ids are accepted and deliberately do nothing. Any id not listed is dropped by
            // default.
            case -6:
            case -3:
            case -2:
            case 4:
            case 35:
                break;
            default:
                return;
        }
    }

    /**
     * 只展示聊天消息
     */
    private void showOnlyChatMsg(ChatMessage chatMessage) {
        // Chat-only mode keeps a much smaller set: -33, 1000, 3, -4, -1 and 34. Everything else
        // returns early.
        switch (chatMessage.getMsgId()) {
            case -33:
            case 1000:
                if (null != mChatAdapter) {
                    mChatAdapter.addChatMsg(chatMessage);
                    Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                    // 弹幕
                    handlerFlyChatWord(chatMessage);
                    return;
                }
            // Unlike showAllMsg, there is no stealth check here. A msgId 3 from another user goes
            // straight to the filter below.
            case 3:
                if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == chatMessage.getUid()) {
                    return;
                }
            case -4:
            case -1:
            case 34:
                break;
            default:
                return;
        }
        if (chatMessage.getMsgId() == 8 && (chatMessage.getGid() == 2000084 || chatMessage.getGid() == 2000085 || chatMessage.getGid() == 2000086 || chatMessage.getGid() == 2000240)) {
            return;
        }

        // 特殊聊天内容过滤--玩家不能看到
        if (chatMessage.getMsgId() != -8
                && !TextUtils.isEmpty(chatMessage.getType())) {
            switch (Integer.valueOf(chatMessage.getType())) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    return;
            }
        }
        if (mChatAdapter == null) {
            NSLog.i("MBLiveChatFragment", "publicChatAdapter 被销毁");
            mChatAdapter = new MBChatAdapter(getActivity(), this, false);
            mChatAdapter.setRoomInfo(roomInfo);
        } else {
            mHasAddMsg = true;
            mChatAdapter.buildCacheChatList(chatMessage);
            // 弹幕
            handlerFlyChatWord(chatMessage);
        }
    }

    //关注
    public void doUnAttTask(RoomInfo roomInfo, final String token) {
        doUnAttTask(roomInfo, token, false);
    }

    /**
     * 直播间关注
     */
    public void doUnAttTask(RoomInfo roomInfo, final String token, final boolean popup) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        String user_focus = "https://api.live-app.example/user/subscribeFollow";
        // Room types 8 and 10 follow the current mic holder through the voice-room endpoint and
        // send rid. Other rooms follow the artist, and only these rooms send the popup flag.
        if (null != roomInfo && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
            params.put("followuid", roomInfo.getVoiceMicInfo().getMicUid());
            params.put("rid", roomInfo.getRid());
            user_focus = "https://api.live-app.example/voiceroom/follow";
        } else {
            params.put("followuid", roomInfo.getArtistuid());
            if (popup) {
                params.put("f", "popup");
            }
        }
        params.put("identify", 1);
        params.put("token", token);
        // The callback reads the roomInfo parameter, which shadows the field. The follow flag is
        // therefore set on the object that was passed in.
        client.get(user_focus, params, new f<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, d_2[] headers, String rawJsonResponse, BaseResultInfo bsr) {
                // Ignores the response when parsing gave null or the activity is gone or
                // finishing, so no toast or view update runs then.
                if (bsr != null && getActivity() != null && !getActivity().isFinishing()) {
                    if (bsr.getCode() == 200) {
                        // 设置关注状态
                        if (null != roomInfo && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
                            roomInfo.getVoiceMicInfo().setIsFollow(1);
                        } else {
                            roomInfo.setIsfollow(true);
                        }
                        if (headManager != null) {
                            headManager.setAttentionStatus(roomInfo);
                        }
                        MyToast.MakeToast(getActivity(), "关注成功！");
                    } else if (4403 == bsr.getCode()) {
                        MyToast.MakeToast(getActivity(), "不是主播，无法关注！");
                    } else if (4404 == bsr.getCode()) {
                        MyToast.MakeToast(getActivity(), "用户在您的黑名单列表，无法关注！");
                    } else if (4405 == bsr.getCode()) {
                        MyToast.MakeToast(getActivity(), "您被对方拉黑了，无法关注！");
                    } else {
                        // Unknown codes show the server message, falling back to the code.
                        // Example: code 500 with no message shows "关注失败！ 错误码 = 500".
                        String message = bsr.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "关注失败！ 错误码 = " + bsr.getCode();
                        }
                        MyToast.MakeToast(getActivity(), message);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, d_2[] headers, Throwable throwable,
                                  String rawJsonData, BaseResultInfo bsr) {
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");

            }

            // Malformed JSON yields null instead of throwing, which onSuccess then ignores.
            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });

    }


    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Clears the global in-room flag even when there is no activity to finish.
        RoomUtils.IS_IN_LIVE_ROOM = false;

        goneSeat();

        // 隐藏在线列表
        goneLatelyChatUserView();
        // 隐藏私聊
        gonePrivateChatView();
        if (mDanmuView != null) {
            mDanmuView.stop();
        }
        if (null != mDanmuViewChat) {
            mDanmuViewChat.stop();
        }
        if (null != mbLiveShowGiftManager) {
            mbLiveShowGiftManager.exitLiveRoom();
        }
        if (null != mbLiveGiftManager) {
            mbLiveGiftManager.releaseRes();
        }
        if (null != mChatAdapter) {
            mChatAdapter.cleanCache();
        }
        //结束pk
        if (mbLivePkManage != null) {
            mbLivePkManage.hidePKAnchorInfo();
        }

        // A null token removes every callback and message queued on this handler.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != liveUtil) {
            liveUtil.release();
        }
        AppBroadcastHelper.getInstance().sendBroadcast("action_closeing_liveroom", 1048581, null);
        AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_badge", 1048581, null);
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public View getCurrentView() {
        return getView();
    }

    @Override
    public boolean getShowMsgStatus() {
        return mMBLiveFragment.isShowAllChat();
    }

    @Override
    public UserBase getPrivateChatObject() {
        return talkUtil.getPrivateChatObject();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public TalkUtil getTalkUtil() {
        return talkUtil;
    }


    @Override
    public ViewStub getmLuckDrawStub() {
        return mLuckDrawStub;
    }

    @Override
    public ArrayList<UserBase> getmToData() {
        return talkUtil.getmToData();
    }

    @Override
    public UserBase getmUser() {
        return NsApp.mUserBase;
    }

    /**
     * Returns false without touching the chat area when the manager does not exist. Otherwise the
     * chat list and footer are restored.
     */
    @Override
    public boolean goneLatelyChatUserView() {
        if (null == mbLatelyUserManager) {
            return false;
        }
        boolean result = mbLatelyUserManager.goneLatelyUsBView();
        isShowChatAndFooterView(true);
        return result;
    }

    @Override
    public void gonePrivateChatView() {
        if (null == mbPrivateChatManager) {
            return;
        }
        // Re-shows the activity poster, which is only possible when the room has an activity and a
        // manager exists.
        if (null != roomInfo && null != roomInfo.getActivity() && null != activityManager) {
            activityManager.showActivityPosterView(roomInfo.getActivity());
        }
        mbPrivateChatManager.gonePrivateChatView();
        isShowChatAndFooterView(true);
    }

    /**
     * 处理弹幕消息
     */
    public void handlerFlyWord(ChatMessage chatMessage) {
        // The key is the current time in milliseconds, so two items added within the same
        // millisecond share a key.
        DanmuItem item = new DanmuItem();
        item.key = System.currentTimeMillis() + "";
        item.postContent = chatMessage.getContent();
        item.posterName = chatMessage.getNickname();
        item.posterAvatarUrl = chatMessage.getAvatarUrl120();
        item.wealthlevel = chatMessage.getSrclevel();
        mDanmuView.add(item);
    }


    /**
     * 处理弹幕消息
     * msgId =-33 和 msgId = 3 消息添加到 飞快动画中
     */
    public void handlerFlyChatWord(ChatMessage chatMessage) {
        if (chatMessage.getMsgId() == 3 || chatMessage.getMsgId() == -33) {
            DanmuItem item = new DanmuItem();
            item.key = System.currentTimeMillis() + "";
            item.postContent = chatMessage.getContent();
            item.posterName = chatMessage.getNickname();
            if (null != mDanmuViewChat && mIsLandScape && !item.postContent.contains("https://")) {
                mDanmuViewChat.addChat(item);
            }

        }
    }


}
