package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBChatAdapter;
import com.ixvavel.sixninexiu.adapter.MBLiveViewerListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.BroadcastAnimManager;
import com.ixvavel.sixninexiu.common.util.EnterRoomEffectManager;
import com.ixvavel.sixninexiu.common.util.HeadlineManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveEditNickManager;
import com.ixvavel.sixninexiu.common.util.LiveRechargeGuideManager;
import com.ixvavel.sixninexiu.common.util.LiveRedPacketManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBInputHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewNewManager;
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
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NaviceDialogUtils;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.RunwayManager;
import com.ixvavel.sixninexiu.common.util.Shotter;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.TurntableManeger;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.lib.view.widget.PeriscopeLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RoundProgressBar;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.ixvavel.sixninexiu.view.popuwindo.LiveMoreVoiceAudiencePopup;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.c;

public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener,
        LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {
    private static final String TAG = "MBLiveChatFragment";
    private static final String GIF_PIC = "https://";
    private static final int MIC_REQUEST_CODE = 110;
    private static final int MSG_FIRST_RECHARGE = 104;
    private static final int MSG_HEART_UP = 4000;
    private static final int MSG_REFRESH_CHAT = 105;
    private static final int MSG_SHOW_ONE_RMB_AR = 106;
    private static final int MSG_TIPS_FOLLOW = 51;
    private static final int REFRESH_CHAT_TAP = 1000;
    private ViewPager mViewPager;

    private ListView mChatListLv;
    private HorizontalListView mViewerListHlv;
    public RelativeLayout heartlayout;
    private ImageView mVoiceInput;
    protected LiveMoreVoiceAudiencePopup liveMroeVoicePopup;
    private MBLiveHeadManager headManager;
    private PopupWindow menuPopupWindow;
    private ViewStub lockChatLvStub;
    public ImageView iv_star_num;

    private List<UserBase> roomUser = new ArrayList<UserBase>();
    private static final int REQUEST_MEDIA_PROJECTION = 14;
    private LiveAuditoriumView mViewerListLav;
    private MBLiveViewerListAdapter mViewerAdapter;

    private RoundProgressBar heartProgress;
    private TextView heartNumTv;
    public TalkUtil talkUtil;
    private MBOperationManager operationManager;
    public MBLiveFragment mMBLiveFragment;
    public EffectSettingManager effectSettingManager;

    private String roomId;
    private int roomType;
    public AnchorInfo anchorInfo;
    private UserBase anchor;
    private PeriscopeLayout heart;

    private View mPKViewStub;
    private ViewStub pkCompetitionStub;

    private final int SEND_HEART = 1;
    private final int SHARE_ROOM = 2;
    private final int LODING_ROOM = 5;
    private final int LOVEFANS = 3;
    private int progress = 0;
    private String heartNum = "5";
    public RoomInfo roomInfo;

    /**
     * 编辑昵称
     */
    private LiveEditNickManager mEditManager;

    private FrameLayout fl_redpacket;
    private LiveRedPacketManager redPacketManager;
    private MBLiveLatelyUserManager mbLatelyUserManager;
    private ViewStub latelyPrivatechatStub;
    private ImageView firstCharge;
    private View lockView;
    private TextView tv_lock;
    private boolean isLock = false;

    private boolean isFloatViewShowing = false;
    public boolean isFullScreenMode = false;
    private View rootView;

    private boolean isgetViewerListFinished = false;
    private boolean isAddRobot = false;
    private ArrayList<UserBase> roomUserRobot;
    private final int CANCLE_LOCK = 6;
    private View mFooterView;
    private View mFooterLayout;

    private PopupWindow followTipsPop;

    private EnterRoomEffectManager mEnterRoomEffectManager;
    private boolean canShowBroadCastLayout = true;


    /**
     * 小喇叭样式
     */
    TextViewRunway runwayTextView;
    private RunwayManager mRunwayManager;
    public String starKey = "";

    private boolean qulifyTaskNotify = false;

    public int starNum = 0;
    private ActivityManagerUtils activityManager;
    public View iv_firstCharge_novice;
    View headLineView;
    private HeadlineManager mHeadlineManager;

    View broadcastContentView;
    View enterRoomAnimLayout;
    View mFloatClickBg;
    private ViewStub activity_webview;
    private LiveRechargeGuideManager chargeGuideDialogManager;
    private FrameLayout fl_heart;
    private ViewStub giftnum_input_stub;
    private View ic_mb_live_room_sofa_gateway_cap;
    private AlertDialog immortalWaterDialog;
    public boolean isKeyBoardShowing;
    private boolean isShowSeatView;
    private View iv_immortal_water;
    private View iv_sofa_gateway;
    private LiveUtil liveUtil;
    private BroadcastAnimManager mBroadcastAnimManager;
    private MBChatAdapter mChatAdapter;
    private View mChatIv;
    private ViewStub mChestsStub;
    private ViewStub mContentFloatStub;
    private MBContentFloatManager mContentFltManager;
    private XCDanmuView mDanmuView;
    private XCDanmuView mDanmuViewChat;
    private Dialog mDialog;
    private ImageView mGiftIv;
    private InputLayoutDismissListener mInputLayoutDismissListener;
    private ViewStub mInputViewStub;
    private MBLiveSofaManager mLiveSofaManager;
    private ViewStub mLuckDrawStub;
    private MBInputHelper mMBInputHelper;
    private ImageView mMoreFunIv;
    private ViewStub mOccupySeatStub;
    private ImageView mPrivateChatIv;
    private ImageView mScreenModIv;
    private ImageView mScreenShotIv;
    private int mShowMorePopupWindowHeight;
    private int mShowMorePopupWindowWidth;
    private TurntableManeger mTurntableManeger;
    private MbLiveChestsManager mbLiveChestsManager;
    private MbLiveGiftManager mbLiveGiftManager;
    public PopupWindow.OnDismissListener mbLiveGiftPopOnDismissListener;
    private MBLivePKManager mbLivePkManage;
    private MBLiveGiftViewNewManager mbLiveShowGiftManager;
    protected MBLiveVoiceManeger mbLiveVoiceManeger;
    private View pk_anchorinfo_view;
    private ViewStub privatechat_stub;
    private View rl_voice_root;
    private String screenShotFileName;
    private WebView taskWebview;
    private TextView tv_turntable_popup;
    private int unRead;
    private View vs_activity_poster;
    private ViewStub vs_showgift_layout;
    private WebView webView;
    public boolean isWebviewInited = false;
    public boolean isTaskWebviewInited = false;
    private boolean webviewIsShowing = false;
    private boolean taskWebviewIsShowing = false;
    private boolean isDestroy = false;
    private boolean mIsLandScape = false;
    private boolean mHasAddMsg = false;
    private int immortalWaterClike = 0;
    private boolean showBindPhone = true;
    private int currentPkstatus = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must carry "roomId" and "roomType". A missing roomType reads as 0.
        Bundle bundle = getArguments();
        roomId = bundle.getString("roomId");
        roomType = bundle.getInt("roomType");
        // This is a static field, so it is shared by every instance. The room type of the most
        // recently created fragment wins.
        MbLiveGiftManager.MBLIVE_GIFT_MANAGER_ROOM_TYPE = roomType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is requested again. initView,
        // initData and firstRecharge therefore run only once per fragment instance, not on each
        // view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mb_liveroom_chat_layout, null);
            initView();
            initData();
            firstRecharge(true);
        }
        // This is reset on every view creation. It is later passed to the love-fans animation end
        // in the LOVEFANS case.
        isDestroy = false;
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the media projection request is handled. A cancelled request, or one with no data,
        // leaves the screenshot button in whatever state it is in.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                new Shotter(getActivity(), data).startScreenShot(new Shotter.OnShotListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        if (bitmap != null) {
                            MyToast.MakeToast(NsApp.applicationContext, "截屏成功");
                            mScreenShotIv.setEnabled(true);
                        } else {
                            MyToast.MakeToast(NsApp.applicationContext, "截屏失败");
                            mScreenShotIv.setEnabled(true);
                        }
                    }
                }, screenShotFileName);
            }
        }
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        if (mbLiveGiftManager != null)
            mbLiveGiftManager.clearLastDate();
        // Passing null removes every pending message and callback. This ends the self-rescheduling
        // MSG_REFRESH_CHAT and MSG_HEART_UP loops, which otherwise keep posting to a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The first-charge animation is stopped and dropped only while it is running. One that has
        // already finished keeps its reference.
        if(null != fristChargeAnimation && fristChargeAnimation.isRunning()){
            fristChargeAnimation.stop();
            fristChargeAnimation = null;
        }
        // The activity listener data is released before super.onDestroy runs.
        if (activityManager != null) {
            activityManager.cleanData();
        }

        super.onDestroy();
    }

    private static final int START_PROGRESS_ANIM = 181;
    /**
     * The handler is an inner class holding the fragment. It is built with the no-argument
     * constructor, so it uses the looper of the thread that constructs the fragment. All message
     * codes below share one switch, so the constants must stay distinct.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Robot users are appended only after the real viewer list has arrived and while
                // isAddRobot is false. roomUserRobot must be filled before this message is sent.
                case 0:
                    if (isgetViewerListFinished && !isAddRobot) {
                        roomUser.addAll(roomUserRobot);
                        if (null != mViewerListLav) {
                            mViewerListLav.fillDatas(roomUser);
                        }

                    }

                    break;
                // The anchor header is filled from roomInfo, which must be loaded before this
                // message is sent.
                case LODING_ROOM:
                    if (null != headManager)
                        headManager.initAnchorInfo(roomInfo);
                    break;
                case 1:
                    if (null != heart) {
                        if (mIsLandScape) {
                        } else {
                        }
                    }
                    break;
                case LOVEFANS:
                    if (null != headManager) {
                        // This runs only while attached, because the animation end needs a live
                        // activity.
                        if (getActivity() != null) {
                            headManager.endLoveFansAnimation(getActivity(), isDestroy);
                        }
                    }
                    break;
                case SHARE_ROOM:
                    // The sender must put a ShareInfo under the key "shareinfo" in the message
                    // data, and roomInfo must already be set.
                    ShareInfo shareInfo = (ShareInfo) msg.getData().getSerializable("shareinfo");
                    roomInfo.setShare(shareInfo);
                    break;
                // Chat rows are batched. Producers set mHasAddMsg and leave rows in the adapter
                // cache, and this tick merges them at most once per second so a busy room does not
                // redraw the list on every message.
                case MSG_REFRESH_CHAT:
                    if (mHasAddMsg && getActivity() != null && !getActivity().isFinishing() && mChatAdapter != null) {
                        //此方法用来优化 当用户往上拖动的时候不会再跳转到最下面
                        if (isLock) {
                            // While locked, rows are merged but the list is not scrolled, so the
                            // user's reading position is kept.
                            mChatAdapter.mergeCacheDataAndNotify();
                            //“回到最新”刷新处理
                            updateLockView();
                        } else {
                            // The threshold is 8 rows from the end. With 50 rows, a last visible
                            // position of 42 or less counts as the user having scrolled up, so new
                            // rows are merged without scrolling and the back-to-newest view
                            // appears. Otherwise the list follows the newest row.
                            if (mChatListLv.getLastVisiblePosition() <= mChatAdapter.getCount() - 8 && !forbidLock) {
                                mChatAdapter.mergeCacheDataAndNotify();
                                // The back-to-newest view is kept off in landscape. The rows are
                                // still merged there.
                                if (!mIsLandScape) {
                                    showLockView();
                                }

                            } else {
                                mChatAdapter.mergeCacheDataAndNotify();
                                Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                            }
                        }

                    }
                    // The flag is cleared on every tick, including ticks skipped because the
                    // activity is finishing or the adapter is missing. Rows queued before that
                    // stay in the cache until a later message sets the flag again.
                    mHasAddMsg = false;

                    // The tick reschedules itself every 1000 ms whether or not anything was
                    // merged. It keeps running until onDestroy clears the handler.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, 1000);
                    break;
                // Clearing forbidLock lets the scroll-up check show the lock view again.
                case CANCLE_LOCK:
                    forbidLock = false;
                    break;
                case MSG_TIPS_FOLLOW:
                    // roomInfo must be non-null when this fires. The follow prompt is shown only
                    // to users who have not followed and only in portrait.
                    if (!roomInfo.isfollow() && !mIsLandScape) {
                        showFollowPop();
                    }
                    break;
                case MSG_HEART_UP:
                    // The progress bar advances by 1 every 1200 ms from its current value up to
                    // 100. From 0, that is 101 ticks, roughly 121 seconds. The loop then stops,
                    // and progress is not reset here.
                    if (progress <= 100) {
                        if (heartProgress != null)
                            heartProgress.setProgress(progress);
                        if (heartNumTv != null)
                            heartNumTv.setText(heartNum);
                        progress++;
                        Message heartMsg = handler.obtainMessage();
                        heartMsg.what = MSG_HEART_UP;
                        handler.sendMessageDelayed(heartMsg, 1200);
                    }
                    break;
                case MSG_FIRST_RECHARGE:
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // This shared counter is incremented every time the message arrives and the
                    // activity is alive.
                    NsApp.isShowNavice += 1;
                    NaviceDialogUtils mNaviceDialogUtils = new NaviceDialogUtils();
                    break;
                case START_PROGRESS_ANIM:
                    if (fl_blood != null) {
                        fl_blood.setVisibility(View.VISIBLE);
                        // arg1 is the current value and arg2 the total. For example, 30 of 120
                        // gives 25 percent. If arg2 is 0, the double division gives Infinity, or
                        // NaN when arg1 is also 0, and the int cast turns these into
                        // Integer.MAX_VALUE or 0.
                        int curBloodValue = msg.arg1;
                        double a  = ((double) curBloodValue / (double) msg.arg2) * 100;
                        startMonsterPB((int) a);
                        bloodProgress.setText(curBloodValue + "");
                    }

                    break;
            }
        }
    };


    private FrameLayout ns_groupgiftview;


    private boolean canSwitchVideo = true;

    private ViewStub task_webview;
    int halfModeChatLvHeight = -1;


    private boolean isGettShare = true;

    private MBLivePrivateChatManager mbPrivateChatManager;
    private boolean forbidLock = false;
    private boolean isHidingLockView = false;


    private FrameLayout fl_blood;
    private TextView bloodProgress;
    private ProgressBar monsterBloodPB;


    public boolean isSendFlowChatMsg = false;
    public boolean isSendEnterRoomChatMsg = false;
    public TextView tv_lianmai_content;
    private FrameLayout flChatLianmaiIng;

    String[] localTipsArray = null;

    /**
     * 大转盘入口
     */
    private View iv_turntable_popup;
    private AnimationDrawable fristChargeAnimation;

    // 星球数动画
    public RelativeLayout rl_natureStar ;
    public ImageView iv_natureStar ;
    private AnimationDrawable natureStarAnimation ;

    private String[] micPermissionList = {Manifest.permission.RECORD_AUDIO};

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // The base filter is built first so its actions are kept. Each string below must match
        // exactly the action used by the sender, or the broadcast is never received.
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction("action_mblive_back");
        intentFilter.addAction("action_hide_background_view");
        intentFilter.addAction("action_show_background_view");
        intentFilter.addAction("action_show_chat_and_footer_view");
        intentFilter.addAction("action_hide_audience_view");
        intentFilter.addAction("action_hide_footer_and_show_clickbg");
        intentFilter.addAction("action_hide_chat_and_footer_view");
        intentFilter.addAction("action_attention_success");
        intentFilter.addAction("action_refersh");
        intentFilter.addAction("by_doutu_refersh");
        intentFilter.addAction("show_pk_charge_huodong");
        intentFilter.addAction("pk_dialog_btn_click");
        intentFilter.addAction("show_true_love");
        intentFilter.addAction("navice_layout_dismiss");
        intentFilter.addAction("act_guard_pay_dialog");
        intentFilter.addAction("pk_immortal_water_visible");
        intentFilter.addAction("pk_immortal_water_invisible");
        intentFilter.addAction("end_the_pk");
        intentFilter.addAction("cut_screen_type");
        intentFilter.addAction("click_home_anchor");
        intentFilter.addAction("turntable_show_popup");
    }

}
