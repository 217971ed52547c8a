package com.ixvavel.sixninexiu.fragment;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.f;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveRechargeGuideManager;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBInputHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NaviceDialogUtils;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.TurntableManeger;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.game.MySharedPrefs;

import cz.msebera.android.httpclient.d_2;

import java.util.ArrayList;
import pub.devrel.easypermissions.c;

/**
 * 直播间聊天fragment
 */
public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {
    /**
     * Decides what a tap on the transparent float area does: hide the keyboard, or close the input
     * and show the footer.
     */
    public boolean isKeyBoardShowing;
    public View iv_firstCharge_novice;
    public ImageView iv_star_num;
    public MBLiveFragment mMBLiveFragment;
    public RelativeLayout heartlayout, rl_natureStar;
    // 全屏模式标记
    public boolean isFullScreenMode = false;
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    public String starKey;
    /**
     * Star count left to send; updated from the sendStar callback and must be above zero for a
     * star to be sent.
     */
    public int starNum;
    private String roomId;
    private int roomType;
    private MBInputHelper mMBInputHelper;
    private String heartNum;
    private ImageView firstCharge;
    private UserBase anchor;
    private AlertDialog immortalWaterDialog;
    private LiveRechargeGuideManager chargeGuideDialogManager;
    private boolean mIsLandScape;
    private TextView tv_turntable_popup;
    private View iv_turntable_popup;
    private View iv_immortal_water;
    private View iv_sofa_gateway;
    private MbLiveGiftManager mbLiveGiftManager;
    private MBLiveHeadManager headManager;
    private MBContentFloatManager mContentFltManager;
    private ViewStub mContentFloatStub;
    private AnimationDrawable fristChargeAnimation;
    private ImageView mScreenShotIv;
    private String screenShotFileName;
    private TurntableManeger mTurntableManeger;
    private int immortalWaterClike;
    private MBLivePKManager mbLivePkManage;

    @Override
    public void pkAnchorAttention(View clickView, final PKAnchorInfo anchorInfo) {

        // Logged-out users get the login prompt and no request is sent, since the token is
        // required below.
        if (NsApp.mUserBase == null) {
            Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_sub));
            return;
        }

        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", anchorInfo.getUid());
        params.put("identify", 1);
        params.put("token", NsApp.mUserBase.getToken());

        httpClient.get("https://api.liveshow.example/user/subscribeFollow", params,
                new f<BaseResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, d_2[] headers,
                                          String responseString, BaseResultInfo baseResultInfo) {

                        // No toast is shown once the activity is gone or finishing, since
                        // getActivity() is needed for the toast.
                        if (null != baseResultInfo && null != getActivity() && !getActivity().isFinishing()) {
                            // Code 200 hides the follow button, and 4403, 4404 and 4405 map to
                            // fixed messages. Any other code shows the server message, or, when
                            // that is empty, the code, e.g. 500 gives "关注失败！ 错误码 = 500".
                            if (baseResultInfo.getCode() == 200) {
                                // The visibility change is posted to the UI thread, so it runs
                                // there whichever thread delivers this callback.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickView.setVisibility(View.GONE);
                                    }
                                });
                                MyToast.MakeToast(getActivity(), "关注成功！");
                            } else if (4403 == baseResultInfo.getCode()) {
                                MyToast.MakeToast(getActivity(), "不是主播，无法关注！");
                            } else if (4404 == baseResultInfo.getCode()) {
                                MyToast.MakeToast(getActivity(), "用户在您的黑名单列表，无法关注！");
                            } else if (4405 == baseResultInfo.getCode()) {
                                MyToast.MakeToast(getActivity(), "您被对方拉黑了，无法关注！");
                            } else {
                                String messageString = baseResultInfo.getMessage();
                                if (TextUtils.isEmpty(messageString)) {
                                    messageString = "关注失败！ 错误码 = " + baseResultInfo.getCode();
                                }
                                MyToast.MakeToast(getActivity(), messageString);
                            }
                        }
                    }

                    // Every failure shows the same timeout text, whatever the status code or
                    // response.
                    @Override
                    public void onFailure(int statusCode, d_2[] headers,
                                          Throwable throwable, String responseString, BaseResultInfo baseResultInfo) {
                        MyToast.MakeToast(getActivity(), "网络连接超时，请重试");

                    }

                    // Malformed JSON is only logged and yields null, so onSuccess then gets a null
                    // result, the check there skips every branch, and the user sees no message at
                    // all.
                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {

                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo baseResultInfo = null;
                        try {
                            baseResultInfo = gson.fromJson(rawJsonData,
                                    BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {

                            e.printStackTrace();
                        }

                        return baseResultInfo;
                    }

                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 点击主播头像显示主播信息
        if (id == R.id.iv_anchor_avatar || id == R.id.iv_pk_punishment || id == R.id.ll_liveroom_liveinfo) {
            if (Utils.isNotClickable()) return;
            // A blackHouse value of 0 opens the anchor info; any other value shows the PK
            // punishment view instead.
            if (roomInfo.getBlackHouse() == 0) {
                showAnchorInfo();
            } else {
                mbLivePkManage.showPkAnchorPunishment();
            }
            // Rooms of type 18 or 19 report under 51xxx event ids, all others under 90xxx; the
            // same split repeats in the branches below.
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51000");
            } else {
                StatisticsUtil.onEvent("90015");
            }

        } else if (id == R.id.iv_mb_liveroom_gift) { //礼物
            // Clearing the voice gift target first means the panel opened below targets the
            // anchor.
            if (mbLiveGiftManager != null) {
                mbLiveGiftManager.setSendMoreVoiceGiftObject(null);
            }
            prepareLiveRoomGift();

        } else if (id == R.id.iv_mb_liveroom_more_function) { // 更多
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_car));
                return;
            }
            // When task status is 1, switchMoreIv(false) runs before the drawer opens.
            if (1 == NsApp.mUserBase.getTaskStatus()) {
                switchMoreIv(false);
            }
            showDrawerMenu();
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51003");
            } else {
                StatisticsUtil.onEvent("90020");
            }

        } else if (id == R.id.iv_sounds_attention) { // 关注
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_sub));
                return;
            }
            // A room flagged isBlack == 1 shows the blacklist tip and sends no attention request;
            // both attention buttons call doUnAttTask the same way, but only the add button
            // reports an event.
            if (roomInfo.getIsBlack() == 1) {
                Utils.MakeToast(getResources().getString(R.string.blacktips_success));
                return;
            }
            doUnAttTask(roomInfo, NsApp.mUserBase.getToken());

        } else if (id == R.id.iv_add_attention) { // 添加关注
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_sub));
                return;
            }
            if (roomInfo.getIsBlack() == 1) {
                Utils.MakeToast(getResources().getString(R.string.blacktips_success));
                return;
            }
            doUnAttTask(roomInfo, NsApp.mUserBase.getToken());
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51004");
            } else {
                StatisticsUtil.onEvent("90021");
            }
        } else if (id == R.id.ll_lovefans_hint || id == R.id.iv_lovefans) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_sub));
                return;
            }
            if (headManager != null) {
                headManager.setLoveFansIcon();
            }
            showTrueLoveFans();
        } else if (id == R.id.iv_mb_liveroom_chat) { // 触发聊天框
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_audience));
                return;
            }
            switchFooter(true, false); // 展开聊天框
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51005");
            } else {
                StatisticsUtil.onEvent("90022");
            }
        } else if (id == R.id.iv_mb_liveroom_privatechat) { // 触发私聊
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_audience));
                return;
            }
            switchPrivateChatIv(false);
            showLatelyChatUserView();
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51006");
            } else {
                StatisticsUtil.onEvent("90023");
            }
        } else if (id == R.id.iv_mb_liveroom_screenmod) { //切换屏幕模式
            isFullScreenMode = !isFullScreenMode;
            if (roomInfo == null) return;
            // In PK double-video mode fullscreen is refused only in portrait; in landscape the
            // switch still goes through.
            if (mMBLiveFragment.getPkViewStatus() && !mIsLandScape) {
                MyToast.MakeSysToast(NsApp.applicationContext, "双视频模式中无法全屏!");
                return;
            }

            // This local shadows the roomType field, so every check down to the end of this branch
            // uses the type read from roomInfo, not the field.
            int roomType = roomInfo.getRoomType();
            Log.e("RRRRRR", "切换roomType" + roomType);
            // Only room type 5 goes through switchScreenCheck and also forces the activity
            // orientation below; other types call switchScreenMod(true) and keep the current
            // orientation.
            if (roomType == 5) {
                switchScreenCheck();
            } else {
                switchScreenMod(true);
            }
            if (isFullScreenMode) {
                if (roomType == 5) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                StatisticsUtil.onEvent("97001");
            } else {
                if (roomType == 5) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
                StatisticsUtil.onEvent("97002");
            }
        } else if (id == R.id.vv_float_click) { // 透明区域触发
            if (mMBInputHelper != null) {
                // With the keyboard up, this only hides panel and keyboard; otherwise the input
                // layout is removed and the footer buttons return.
                if (isKeyBoardShowing) {
                    mMBInputHelper.hidePanelAndKeyboard();
                } else {
                    mMBInputHelper.goneInputLayout();
                }
            }
            if (!isKeyBoardShowing) {
                showFooterView(); // 展开底部按钮
            }

        } else if (id == R.id.ll_liveroom_coin) {
            showFans();
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51008");
            } else {
                StatisticsUtil.onEvent("90025");
            }
        } else if (id == R.id.iv_sofa_gateway) {
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_car));
                return;
            }
            showSeat();
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51007");
            } else {
                StatisticsUtil.onEvent("90024");
            }
        } else if (id == R.id.iv_firstCharge) {
            // This branch checks login through mAccountManager rather than mUserBase, so the
            // dismiss callback checks mUserBase again before reading the uid.
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin(getContext(), getResources().getString(R.string.live_login_more));
                return;
            }
            if (chargeGuideDialogManager != null) {
                StatisticsUtil.onEvent("95111");
                chargeGuideDialogManager.showChargeGuideDialog(new LiveRechargeGuideManager.RechargeGuideCallBack() {
                    @Override
                    public void dialogDismiss() {
                        if (NsApp.mUserBase != null) {
                            firstCharge.setVisibility(View.GONE);
                            if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                                fristChargeAnimation.stop();
                            }
                            //记录
                            MySharedPrefs.write(NsApp.applicationContext, NsApp.mUserBase.getUid() + "", "ChargeGuideHitData", Utils.getCurrentTimeDateYMD());
                            NsApp.showFirstCharge = false;
                        }
                    }
                });
            }
            StatisticsUtil.onEvent("90026");
        } else if (id == R.id.ll_novice) {
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin(getContext(), getResources().getString(R.string.live_login_more));
                return;
            }
            // The novice dialog is not opened in landscape, and the badge stays visible then.
            if (mIsLandScape) return;
            iv_firstCharge_novice.setVisibility(View.GONE);
            new NaviceDialogUtils();
        } else if (id == R.id.rl_heart_layout) {
            if (Utils.isNotClickable()) {
                return;
            }
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin(getContext(), getResources().getString(R.string.live_login_more));
                return;
            }
            // heartNum must hold a decimal integer here; Integer.parseInt throws
            // NumberFormatException on null, empty or non-numeric text.
            getTalkUtil().sendHeart(Integer.parseInt(heartNum), roomId, heartlayout);
            StatisticsUtil.onEvent("90001");
        } else if (id == R.id.rl_natureStar) {//点击点赞
            if (Utils.isNotClickable()) {
                return;
            }
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin(getContext(), getResources().getString(R.string.live_login_more));
                return;
            }
            // The animation plays on every tap, even when no star is sent.
            sendStarAnima();
            if (roomInfo.getVoiceMicInfo() != null) {
                // The star is sent only when there is mic info and the count is above zero. The
                // callback replaces starNum with the returned count, e.g. 3 shows a badge of 3,
                // while 0 hides the badge so later taps only play the animation.
                if (starNum > 0) {
                    getTalkUtil().sendStar("" + roomInfo.getVoiceMicInfo().getMicUid(),
                            starKey, "" + roomInfo.getRid(), rl_natureStar, new CallBack() {
                                @Override
                                public void doClick(String mCallBackSid, int mCallBackDonats) {
                                    starNum = mCallBackDonats;
                                    if (mCallBackDonats > 0) {
                                        Utils.setStarNum(mCallBackDonats, iv_star_num);
                                    } else {
                                        iv_star_num.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
            StatisticsUtil.onEvent("90000");

        } else if (id == R.id.fl_souds_anchor_info) {//横屏主播头像和昵称显示
            // The float manager is created once, on first tap, and takes the landscape flag only
            // at creation.
            if (mContentFltManager == null) {
                mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
                mContentFltManager.setLandSpace(mIsLandScape);
            }
            mContentFltManager.showFloat(6, null);
        } else if (id == R.id.tv_liveroom_anchor_name) { // 昵称也可以触发显示主播信息
            if (Utils.isNotClickable()) return;
            showAnchorInfo();
        } else if (id == R.id.iv_mb_liveroom_screenshot) { // 截屏
            if (Utils.isNotClickable()) return;
            // The button stays disabled from here so a second tap cannot start another capture;
            // the name uses the current millis, e.g. screenshot_1700000000000.png.
            mScreenShotIv.setEnabled(false);
            screenShotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
            requestScreenShot();
        } else if (id == R.id.view_touch) {
            if (mIsLandScape)
                checkHideScreen(); // 横屏时，隐藏朦板
        } else if (id == R.id.lav_viewer_list) {
            if (Utils.isNotClickable()) return;
            // The else-if is always true when reached. Logged-out users get the login prompt and
            // no event.
            if (NsApp.mUserBase != null) {
                showAudienceList();
            } else if (null == NsApp.mUserBase) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51009");
            } else {
                StatisticsUtil.onEvent("90028");
            }
        } else if (id == R.id.tv_guard_gateway) {
            if (Utils.isNotClickable()) return;
            if (NsApp.mUserBase != null) {
                if (anchorInfo != null) {
                    // Uses the cached anchor info when present; otherwise it fetches the anchor
                    // info for roomId instead of opening the list.
                    showGuardList((ArrayList) anchorInfo.getGuardList());
                } else {
                    fetchAnchorInfo(roomId, true);
                }
            } else if (null == NsApp.mUserBase) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            // Reports the same id as the viewer list and ignores the room type; logged-out users
            // return before it.
            StatisticsUtil.onEvent("90028");
        } else if (id == R.id.iv_mb_liveroom_voice) { // 上麦
            if (Utils.isNotClickable() || getActivity() == null) return;
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_broadcast));
                return;
            }
            toAccessMicPer();
        } else if (id == R.id.iv_turntable_popup) {
            if (mTurntableManeger == null) {
                mTurntableManeger = new TurntableManeger(getActivity(), tv_turntable_popup, iv_turntable_popup, roomInfo);
            }
            mTurntableManeger.showTurnble();
        } else if (id == R.id.iv_immortal_water) {//点击不朽之水
            // While immortalWaterClike is 0 a confirmation dialog comes first and giving happens
            // from its button; any other value gives at once.
            if (immortalWaterClike == 0) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giveImmortaWater();
                    }
                };
                immortalWaterDialog = Utils.immortalWater(getActivity(), onClickListener);
            } else {
                giveImmortaWater();
            }
        } else if (id == R.id.fl_chat_lianmai_ing) { //显示麦上列表
            showAudienceDialogs(-1);
        }

    }

    private void prepareLiveRoomGift() {
        if (NsApp.mUserBase == null) {
            Utils.startLogin(getActivity(), getResources()
                    .getString(R.string.live_login_gift));
            return;
        }
        // The anchor is set as gift target and the panel opened only when both roomInfo and the
        // manager exist; the event is still reported when they do not.
        if (roomInfo != null && mbLiveGiftManager != null) {
            mbLiveGiftManager.setSendGiftObject(anchor);
            showGift();
        }
        if (roomType == 18 || roomType == 19) {
            StatisticsUtil.onEvent("51001");
        } else {
            StatisticsUtil.onEvent("90019");
        }
    }

}
