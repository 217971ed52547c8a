package com.ixvavel.sixninexiu.fragment;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.ad;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.GameClientManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveRechargeGuideManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBInputHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveLatelyUserManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLivePrivateChatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveVoiceManeger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.d_2;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.c;

// Live room chat fragment: follow tips, private chat messages, icon states, user info refresh,
// monster blood progress and microphone permission handling.
public class MBLiveChatFragment extends BasePagerFragment
        implements View.OnClickListener,
        ActivityManagerUtils.ActivityManagerListener,
        LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2  {


    public View iv_firstCharge_novice;
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    public boolean isFullScreenMode = false;
    protected MBLiveVoiceManeger mbLiveVoiceManeger;
    private TextView bloodProgress;
    private ProgressBar monsterBloodPB;
    private ImageView firstCharge;
    private MBInputHelper mMBInputHelper;
    private PopupWindow followTipsPop;
    private MBLivePrivateChatManager mbPrivateChatManager;
    private MBLiveLatelyUserManager mbLatelyUserManager;
    private MBLivePKManager mbLivePkManage;
    private int roomType;
    private int currentPkstatus;
    private ImageView mPrivateChatIv, mGiftIv, mMoreFunIv, mScreenModIv;
    private LiveRechargeGuideManager chargeGuideDialogManager;
    private LiveUtil liveUtil;
    private String[] micPermissionList;

    @SuppressLint("HandlerLeak")
    Handler handler;
    public boolean isSendFlowChatMsg;
    public boolean isSendEnterRoomChatMsg;
    String[] localTipsArray;

    @Override
    public void onResume() {
        super.onResume();
        if (chargeGuideDialogManager != null && firstCharge != null) {
            chargeGuideDialogManager.isShowingDialog();
        }
        // Each resume posts its own refresh 3000 ms later, so quick pause/resume cycles can queue
        // several requests.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserInfo();
                }
            }, 3000);
        }
    }

    public void showFollowTipsLogic() {
        if (roomInfo == null) return;
        // Room types 8 and 10 never get a follow tip.
        if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)
            return;
        // Clears any pending message 51 first so at most one follow tip is queued per call.
        removeFollowTipsMsg();
        if (NsApp.mUserBase != null) {
            //是否关注
            if (!roomInfo.isfollow()) {
                //2分钟
                long dueTime = 2 * 60 * 1000L;
                if (NsApp.mUserBase.getWealthlevel() > 3) {
                    //三等级以上,5分钟
                    dueTime = 5 * 60 * 1000L;
                }
                handler.sendEmptyMessageDelayed(51, dueTime);
            }
        }
    }

    public void removeFollowTipsMsg() {
        if (handler != null)
            handler.removeMessages(51);
    }

    public void showFollowPop() {
        // The popup is built and shown only while followTipsPop is null, so after the first call
        // this method does nothing.
        if (followTipsPop == null && getActivity() != null) {
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_follow_tips, null, false);
            ImageView iv_anchor_avatar = (ImageView) popView.findViewById(R.id.iv_anchor_avatar);
            TextView tv_anchor_name = (TextView) popView.findViewById(R.id.tv_anchor_name);
            TextView tv_anchor_slogn = (TextView) popView.findViewById(R.id.tv_anchor_slogn);
            popView.findViewById(R.id.iv_follow_anchor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomInfo != null) {
                        if (NsApp.mUserBase != null) {
                            doUnAttTask(roomInfo, NsApp.mUserBase.getToken(), true);
                            StatisticsUtil.onEvent("8803");
                        }
                    }
                    // Dismissed whether or not the follow request was sent.
                    followTipsPop.dismiss();
                }
            });
            NsApp.displayImage(iv_anchor_avatar, roomInfo.getHeadimage());
            tv_anchor_name.setText(roomInfo.getNickname());
            tv_anchor_slogn.setText("关注主播，不错过任何一次直播");
            followTipsPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background lets outside touches dismiss the popup on older platform
            // versions.
            followTipsPop.setBackgroundDrawable(new BitmapDrawable());
            followTipsPop.setOutsideTouchable(true);
            followTipsPop.setTouchable(true);
            // Always true for a newly built popup.
            if (!followTipsPop.isShowing()) {
                followTipsPop.showAtLocation(getCurrentView(), Gravity.BOTTOM, 0, 0);
                StatisticsUtil.onEvent("8804");
            }
        }
    }

    private void dealWithPrivateChatMsg(ChatMessage chat, boolean showTip) {

        NSLog.e("chat  = " + chat.toString());

        // Only messages addressed to the current user update the recent contacts. NsApp.mUserBase
        // must be non-null here.
        if (chat.getDstuid() == NsApp.mUserBase.getUid()) {
            //私聊消息
            if (mbLatelyUserManager != null) {
                //最近联系人
                mbLatelyUserManager.checkLatelyUser(chat);
            }

        }
        if (mbPrivateChatManager != null) {
            //私信消息
            String bakKey = mbPrivateChatManager.getKey4cacheData(chat);
            // The tip icon is set when the message belongs to a different conversation than the
            // open one, or to the open one while its panel is hidden. No tip is shown when showTip
            // is false.
            if (!TextUtils.isEmpty(bakKey) && showTip) {

                if (!bakKey.equals(mbPrivateChatManager.getPrivateChatUid())) {
                    switchPrivateChatIv(true);
                } else {
                    //在面板
                    if (!mbPrivateChatManager.privateChatViewIsShow()) {
                        switchPrivateChatIv(true);
                    }
                }
            }
            // The cache and view are updated even when no tip is shown.
            mbPrivateChatManager.updateCacheAndView(chat);
        }
    }

    public void onReciveSendFlower() {
        if (NsApp.mUserBase != null) {
            // Sent at most once per fragment instance, only for wealth level 5 or below and
            // outside special rooms. isAdded is required because getResources throws on a detached
            // fragment.
            if (NsApp.mUserBase.getWealthlevel() <= 5 && !isSendFlowChatMsg && !Utils.isSpeciallyRoom(roomInfo.getRoomType()) && isAdded()) {
                Random random = new Random();
                // The thank-you tips are loaded once and reused.
                if (localTipsArray == null) {
                    localTipsArray = getResources().getStringArray(R.array.tips_thks_flower);
                }

                // nextInt(length) picks an index in 0..length-1; an empty array would make nextInt
                // throw.
                buildAnchorPrivateMsg(localTipsArray[random.nextInt(localTipsArray.length)], true);
                isSendFlowChatMsg = true;
            }
        }
    }

    public void onEnterRoom() {
        if (NsApp.mUserBase != null) {
            // The greeting is built once per fragment instance and skipped in special rooms.
            if (isSendEnterRoomChatMsg || Utils.isSpeciallyRoom(roomInfo.getRoomType())) {
                return;
            }

            // Users above wealth level 5 still get the greeting cached, but without the tip icon.
            boolean showTip = false;
            if (NsApp.mUserBase.getWealthlevel() <= 5) {
                showTip = true;
            }
            // The default greeting is written back into roomInfo, so later reads see it instead of
            // an empty value.
            if (TextUtils.isEmpty(roomInfo.getHellocontent())) {
                roomInfo.setHellocontent(getResources().getString(R.string.default_msg_enterroom));
            }
            buildAnchorPrivateMsg(roomInfo.getHellocontent(), showTip);
            isSendEnterRoomChatMsg = true;
        }
    }

    /**
     * Builds a local message from the anchor to the current user; roomInfo and NsApp.mUserBase
     * must both be non-null.
     */
    private void buildAnchorPrivateMsg(String content, boolean showTip) {

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgId(4);
        chatMessage.setUid(roomInfo.getArtistuid());
        chatMessage.setDstuid(NsApp.mUserBase.getUid());
        chatMessage.setEmojiId(-1);
        chatMessage.setContent(content);
        dealWithPrivateChatMsg(chatMessage, showTip);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMBInputHelper != null) {
            mMBInputHelper.recordKeyboardStatus(getActivity().getWindow());
        }
    }

    /**
     * Message 104 is rescheduled 60000 ms out only when isOneBag is 1 and isShowNavice is 0;
     * removing it first keeps a single pending copy.
     */
    private void firstRecharge(boolean fc) {
        if (NsApp.mUserBase != null) {
            if (NsApp.mUserBase.getIsOneBag() == 1 && NsApp.isShowNavice == 0) {
                handler.removeMessages(104);
                handler.sendEmptyMessageDelayed(104, 60000);
            } else if (NsApp.isShowNavice > 0 && NsApp.mUserBase.getIsOneBag() == 1) {
                iv_firstCharge_novice.setVisibility(View.GONE);
            }
            // When hasBuyOneAr is 0, message 106 is always cancelled and is re-posted for 5 × 60 ×
            // 1000 = 300000 ms only if fc is true, so passing false just cancels it.
            if (NsApp.mUserBase.getHasBuyOneAr() == 0) {
                handler.removeMessages(106);
                if (fc) {
                    handler.sendEmptyMessageDelayed(106, 5 * 60 * 1000);
                }
            }
        }
    }


    private void switchPrivateChatIv(boolean state) {

        if (mPrivateChatIv != null) {
            if (state) {
                mPrivateChatIv.setImageResource(R.drawable.mb_live_btn_siliao_tip);

            } else {
                mPrivateChatIv.setImageResource(R.drawable.mb_live_btn_siliao_nomal);
            }
        }
    }

    private void switchMoreIv(boolean state) {
        if (mMoreFunIv != null) {
            if (state) {
                mMoreFunIv.setImageResource(R.drawable.mb_live_btn_more_tip);
            } else {
                mMoreFunIv.setImageResource(R.drawable.mb_live_btn_more_nomal);
            }
        }
    }

    private void switchGiftIv(boolean state) {
        if (mGiftIv != null) {
            if (state) {
                mGiftIv.setImageResource(R.drawable.mb_live_btn_gift_nomal_tip);
            } else {
                mGiftIv.setImageResource(R.drawable.mb_live_btn_gift_nomal_new);
            }

        }
    }



    public void getUserInfo() {

        if (NsApp.mUserBase == null) {
            return;
        }

        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        // Sets a 1000 ms timeout on the shared client instance before this request.
        client.setTimeout(1000);

        final NSRequestParams params = new NSRequestParams();

        String url = "https://api.live-sample.example/user/getuserinfo";

        client.setURLEncodingEnabled(false);
        client.get(url, params, new ad() {
            @Override
            public void onSuccess(int i, d_2[] headers, String response) {
                if (response != null) {
                    Gson gson = new Gson();
                    try {
                        UserInfoResult result = gson.fromJson(response, UserInfoResult.class);
                        if (result != null && result.getData() != null) {
                            // With code 4101 only the token is refreshed and no other user field
                            // is copied; an empty token only raises a toast.
                            if (result.getCode() == 4101) {
                                if (!TextUtils.isEmpty(result.getData().getToken())) {
                                    NsApp.mAccountManager.updateAccountToken(result.getData().getToken());
                                } else {
                                    MyToast.MakeToast(NsApp.applicationContext, "token服务器异常");
                                }
                            } else {
                                UserBase base = result.getData();
                                NsApp.mUserBase.setMoney(base.getMoney());
                                NsApp.mUserBase.setWealth(base.getWealth());
                                NsApp.mUserBase.setTokencoin(base.getTokencoin());
                                NsApp.mUserBase.setNextlevelvalues(base.getNextlevelvalues());
                                NsApp.mUserBase.setNickname(base.getNickname());
                                // An empty avatar URL in the response keeps the existing one.
                                if (!TextUtils.isEmpty(base.getHeadimage120()))
                                    NsApp.mUserBase.setAvatarUrl120(base.getHeadimage120());
                                NsApp.mUserBase.setStealthState(base.getStealthState());
                                NsApp.mUserBase.setStealthDueTime(base.getStealthDueTime());
                                NsApp.mUserBase.setWealthlevel(base.getWealthlevel());
                                NsApp.mUserBase.setRid(base.getRid());
                                NsApp.mUserBase.setIs_anchor(base.getIs_anchor());
                                NsApp.mUserBase.setVipId(base.getVipId());
                                NsApp.mUserBase.setPhone(base.getPhone());
                                NsApp.mUserBase.setIsCharge(base.getIsCharge());
                                NsApp.mUserBase.setIsCert(base.getIsCert());
                                NsApp.mUserBase.setFansNum(base.getFansNum());
                                NsApp.mUserBase.setFollowNum(base.getFollowNum());
                                NsApp.mUserBase.setTaskStatus(base.getTaskStatus());
                                NsApp.mUserBase.setIsOneBag(base.getIsOneBag());
                                NsApp.mUserBase.setHasBuyOneAr(base.getHasBuyOneAr());
                                NsApp.showGiftIdent = base.getShow_gift_ident();
                                // The more icon is switched to its tip state only when taskStatus
                                // is 1; nothing here switches it back.
                                if (base.getTaskStatus() == 1)
                                    switchMoreIv(true);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, d_2[] headers, String responseBody, Throwable error) {

            }
        });
    }


    private void setMonsterProgress(long max, long current) {
        if (monsterBloodPB != null) {
            // Scales current to a 0–100 percentage of max; max 200 and current 50 give 25.
            // Division is done in double, so a max of 0 yields Infinity (or NaN when current is
            // also 0), which the int cast turns into Integer.MAX_VALUE (or 0).
            int sss = (int) (((double) current) / max * 100);
            monsterBloodPB.setProgress(sss);
            // The label shows current truncated to an int, not the percentage.
            bloodProgress.setText("" + (int) current);
        }
    }

    private void showMonsterAnimation(int monsterId) {
        if (liveUtil != null) {
            liveUtil.showYearAnimSvga(monsterId);
        }
    }

    private void startMonsterPB(int to) {
        // Animates the bar from 0 up to the given value over 2000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, to).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                monsterBloodPB.setProgress((Integer) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (c.a(MBLiveChatFragment.this, perms)) {
            new AppSettingsDialog.a_2(MBLiveChatFragment.this).a("权限申请").c(R.string.tips_guid_mic_permisson).a().a();
        }
    }

    public boolean checkMicPermisson() {
        if (getActivity() != null) {
            // A detached fragment counts as having no microphone permission.
            return c.a((Context) getActivity(), micPermissionList);
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the permission callbacks below are invoked.
        c.a(requestCode, permissions, grantResults, MBLiveChatFragment.this);
    }

    /**
     * Request code 110 must match the one passed in the request below.
     */
    @pub.devrel.easypermissions.a_2(a = 110)
    private void toAccessMicPer() {
        if (!checkMicPermisson()) {
            c.a(this, getString(R.string.tips_miss_mic_permisson), 110, micPermissionList);
        }
    }

    @Override
    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public void getPkData() {

    }

    @Override
    public void initPKData() {
        if (mbLivePkManage != null) {
            mbLivePkManage.getPkData();
        }
    }

    @Override
    public void shareRoom() {

    }

    @Override
    public void setPublicTalk() {

    }

    @Override
    public void setPrivateTalk() {

    }

    @Override
    public ChatFragment getChatFragment() {
        return null;
    }

    @Override
    public void isOnkeyBoradListener(boolean ison) {

    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    @Override
    public void setTabSelect(int position) {

    }

    @Override
    public int getKeyHeight() {
        return 0;
    }

    @Override
    public boolean isKeyShow() {
        return false;
    }

    @Override
    public void chatListToBottom() {

    }

    @Override
    public void chatListToTop(boolean setTop) {

    }

    @Override
    public void setPrivateChatObject(UserBase user) {

    }

    @Override
    public UserBase getPublicChatObject() {
        return null;
    }

    @Override
    public boolean isprivateChat() {
        return false;
    }

    public void swicherPhoneVideo(PKEnumUtils.PhoneVideoType type) {

        // Acts only in room type 6. onClick is called only when isFullScreenMode differs from the
        // requested type, so repeating the same type does not toggle the mode back.
        if (type == PKEnumUtils.PhoneVideoType.SCREEN && roomType == 6) {
            if (isFullScreenMode) {
                onClick(mScreenModIv);
            }
        } else if (type == PKEnumUtils.PhoneVideoType.FULLSCREEN && roomType == 6) {
            if (!isFullScreenMode) {
                onClick(mScreenModIv);
            }
        }

    }

    public void showVoiceOffLine() {
        if (mbLiveVoiceManeger != null) {
            mbLiveVoiceManeger.showOffLine();
        }
    }

    @Override
    public void onActivityClick(ActivityInformation information) {
        showLiveActivityView(information);
    }

    public int getPKStatus() {
        return currentPkstatus;
    }

    public void setPKStatus(int pkStatus) {
        this.currentPkstatus = pkStatus;
    }

    @Override
    public void setViewpagerSelect2Chat() {

    }

    @Override
    public void setViewpagerSelect1Chat() {

    }

    @Override
    public void showZodiacBets() {

    }

    public void showGuardBuy() {

    }


    @Override
    public GameClientManager getGameClient() {
        return null;
    }

    @Override
    public LiveGiftManager getLiveGiftManager() {
        return null;
    }

    @Override
    public void showBroadcast(boolean show) {

    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}
