/*
 * Drives the overlay of a live room screen: the public chat list, the viewer strip, the footer
 * buttons and the many pop-ups and managers layered over the video. onCreate reads roomId and
 * roomType from the arguments, onCreateView inflates the layout once and runs initView then
 * initData, and setEnterRoom, which needs setMBLiveFragment to have run first, builds the chat,
 * gift, PK, seat, voice and chest managers around the shared roomInfo. Socket traffic arrives
 * through handleMessage(Message, ChatMessage), which routes each msgId to the chat adapter, the
 * head bar or a manager, while onReceive reacts to the app broadcasts registered in
 * setBroadcastFilter. A single Handler carries timed work such as the once-a-second chat refresh,
 * the heart progress chain and the follow tip, and onDestroy and finish clear it. Rotation swaps
 * in a new layout and repeats the whole initialisation through reinitializeView.
 */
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
import com.ixvavel.sixninexiu.adapter.MBLiveHorizontalGiftAdapter;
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
import pub.devrel.easypermissions.EasyPermissions;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MBUserBaseResult;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import cz.msebera.android.httpclient.Header;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.FringeAdapterHelper;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.view.NSEffectView;
import com.ixvavel.sixninexiu.view.YearMonsterView;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import android.util.Log;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;
import org.json.JSONObject;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.YearActivityStatus;
import com.ixvavel.sixninexiu.common.util.ClientManager;
import android.content.pm.ActivityInfo;
import com.ixvavel.sixninexiu.bean.CallBack;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.WebViewJsCallback;
import java.util.Random;
import android.view.KeyEvent;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.RenewGuardDialog;
import com.ixvavel.sixninexiu.common.util.UIUtils;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import org.json.JSONArray;
import org.json.JSONException;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.common.util.GameClientManager;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Besides LiveBaseInterface, the fragment receives PK end callbacks through onQulifyingPKEnd and
 * EasyPermissions results through onPermissionsGranted and onPermissionsDenied. Those permission
 * callbacks arrive only because onRequestPermissionsResult forwards every system result to
 * EasyPermissions, so that forwarding must stay in place for the microphone flow to work.
 */
public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener,
        LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MBLiveChatFragment";
    private static final String GIF_PIC = "https://";
    /**
     * The literal 110 in toAccessMicPer and in its AfterPermissionGranted annotation carries this
     * same value. Those two literals must match each other, because EasyPermissions reruns the
     * annotated method only for results whose request code equals the annotation value.
     */
    private static final int MIC_REQUEST_CODE = 110;
    /**
     * Delivered 60 seconds after firstRecharge schedules it, and scheduled only while the user has
     * isOneBag 1 and no novice display has been counted yet. The handler case increments
     * NsApp.isShowNavice, so later calls to firstRecharge stop rescheduling it and hide the novice
     * entry instead.
     */
    private static final int MSG_FIRST_RECHARGE = 104;
    private static final int MSG_HEART_UP = 4000;
    /**
     * Drives the batched chat refresh. initData posts it once and every delivery re-posts it one
     * second later, so lines cached by showAllMsg or showOnlyChatMsg reach the list at most about
     * a second after they arrive, in one merge instead of one redraw per line.
     */
    private static final int MSG_REFRESH_CHAT = 105;
    private static final int MSG_SHOW_ONE_RMB_AR = 106;
    /**
     * Posted by showFollowTipsLogic with a two or five minute delay. On delivery the follow pop-up
     * appears only if the room is still not followed and the screen is in portrait; otherwise the
     * message is simply consumed.
     */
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

    /**
     * Viewers shown in the portrait auditorium view or the landscape strip. getViewerList replaces
     * its contents with the server page, cleanMysteryMen then drops stealth users, and robot
     * entries are appended last. The landscape adapter is built over this same list object, which
     * is why a later refresh only needs notifyDataSetChanged.
     */
    private List<UserBase> roomUser = new ArrayList<UserBase>();
    /**
     * Request code passed along with the screen-capture intent in requestScreenShot and compared
     * again in onActivityResult before the Shotter is started.
     */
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

    /**
     * SEND_HEART, SHARE_ROOM, LOVEFANS, LODING_ROOM and CANCLE_LOCK share the one handler with the
     * MSG_ constants, START_PROGRESS_ANIM and the literal case 0, so every value must stay
     * distinct; a collision would run the wrong case.
     */
    private final int SEND_HEART = 1;
    private final int SHARE_ROOM = 2;
    private final int LODING_ROOM = 5;
    private final int LOVEFANS = 3;
    /**
     * Heart progress in percent. The MSG_HEART_UP chain shows the current value and then
     * increments it every 1200 ms until it passes 100; a 55 message resets it to 0 before
     * restarting the chain.
     */
    private int progress = 0;
    /**
     * Heart count shown beside the progress ring. It is kept as a string because it comes from
     * server JSON and TalkUtil, but the heart click parses it with Integer.parseInt, so only
     * numeric text may be stored here.
     */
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
    /**
     * True while the chat list is held at the user's scroll position and the unread bar is
     * showing. New lines are then merged without moving the list and only the unread count on the
     * bar grows; hideLockView clears it when its exit animation ends.
     */
    private boolean isLock = false;

    /**
     * Set when the song list, guard list, audience or fans float is opened, so the back key and
     * the mblive back broadcast close that float before anything else; both clear it again as they
     * hide the float.
     */
    private boolean isFloatViewShowing = false;
    public boolean isFullScreenMode = false;
    private View rootView;

    /**
     * isgetViewerListFinished and isAddRobot together let the handler's case 0 append
     * roomUserRobot only after a viewer list has loaded and only when getViewerList did not
     * already append the robots itself.
     */
    private boolean isgetViewerListFinished = false;
    private boolean isAddRobot = false;
    private ArrayList<UserBase> roomUserRobot;
    private final int CANCLE_LOCK = 6;
    private View mFooterView;
    private View mFooterLayout;

    private PopupWindow followTipsPop;

    private EnterRoomEffectManager mEnterRoomEffectManager;
    /**
     * Cleared while the PK double video is shown by showPkVideoView and set again by hidePKVideo.
     * While it is false, case 12 runway broadcast messages are dropped instead of being animated
     * over the two video streams.
     */
    private boolean canShowBroadCastLayout = true;


    /**
     * 小喇叭样式
     */
    TextViewRunway runwayTextView;
    private RunwayManager mRunwayManager;
    /**
     * Key sent back with every star the user gives. setEnterRoom copies it from roomInfo, and a 63
     * message that turns the nature star on replaces it with the key carried by the message.
     */
    public String starKey = "";

    private boolean qulifyTaskNotify = false;

    /**
     * Stars the user can still give. A star click sends a request only while this is positive, and
     * the request callback writes the count returned by the server back here and into the number
     * image.
     */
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
    /**
     * Natural size of the long-press menu content, measured once when the menu is first built and
     * used only to offset the drop-down below the chat icon.
     */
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
    /**
     * Whether the activity and task ViewStubs have been inflated. A ViewStub can be inflated only
     * once, so these flags choose between inflating and reusing the WebView; reinitializeView
     * clears them because a rotation brings fresh stubs from the new layout.
     */
    public boolean isWebviewInited = false;
    public boolean isTaskWebviewInited = false;
    /**
     * webviewIsShowing and taskWebviewIsShowing tell hideWebView and hideTaskWebView whether there
     * is a panel to slide out. Each is set when its panel opens and cleared only when its exit
     * animation ends, so a second hide during the animation still returns true.
     */
    private boolean webviewIsShowing = false;
    private boolean taskWebviewIsShowing = false;
    /**
     * Set in onDestroy and cleared in onCreateView. Red packet creation and the love-fans
     * animation check it, so no new view work starts for a fragment that has already been
     * destroyed.
     */
    private boolean isDestroy = false;
    /**
     * Orientation as last seen by onConfigurationChanged. It starts false, so the first inflate
     * always uses the portrait layout file, and many message cases skip their portrait-only views
     * while it is true.
     */
    private boolean mIsLandScape = false;
    /**
     * Marks that a chat line was cached since the last MSG_REFRESH_CHAT. The next refresh merges
     * the cache only when it is set and then clears it, so an idle room causes no list updates.
     */
    private boolean mHasAddMsg = false;
    /**
     * Immortal water sends made since the button last appeared. While it is 0 a click opens the
     * confirmation dialog; after one send further clicks send directly, and the
     * pk_immortal_water_invisible broadcast resets it to 0.
     */
    private int immortalWaterClike = 0;
    private boolean showBindPhone = true;
    /**
     * Last is_pk value from a 94 message, where 1 and 3 show the PK anchor panel and 2 ends the
     * PK; setPKStatus can overwrite it from outside and getPKStatus reads it.
     */
    private int currentPkstatus = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // roomId and roomType come from the arguments written by newInstance, so the fragment has
        // to be created through that method; without arguments getArguments returns null and the
        // reads below fail.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        roomId = bundle.getString("roomId");
        roomType = bundle.getInt("roomType");
        // This static is shared by every MbLiveGiftManager, so the room type of the most recently
        // created chat fragment is the one the gift code sees, even if an older fragment is still
        // alive.
        MbLiveGiftManager.MBLIVE_GIFT_MANAGER_ROOM_TYPE = roomType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance. When the fragment's view
        // is recreated, the same rootView is returned, so initView, initData and firstRecharge are
        // not repeated and no second refresh loop is started.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mb_liveroom_chat_layout, null);
            initView();
            initData();
            // Passing true lets firstRecharge schedule both the first-recharge message and the
            // one-yuan reminder; the landscape branch of onConfigurationChanged calls it with
            // false to cancel the reminder.
            firstRecharge(true);
        }
        isDestroy = false;
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the media projection request is handled. A cancelled request, or one with no data,
        // re-enables the screenshot button.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // The Shotter writes to the file name chosen just before the capture request. The
                // screenshot button was disabled at that point and is enabled again in both
                // outcomes, whether a bitmap came back or not.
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
            } else {
                mScreenShotIv.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag goes up first, so callbacks that are still queued, such as the red packet case
        // or the love-fans end, see the fragment as destroyed while the rest of the teardown runs.
        isDestroy = true;
        if (mbLiveGiftManager != null)
            mbLiveGiftManager.clearLastDate();
        // This static field lives on the adapter class, so clearing it stops the last selected
        // gift row from being held after this room closes.
        MBLiveHorizontalGiftAdapter.lastSelect_item_ll = null;
        if (handler != null) {
            // Removes every pending message and callback, which also stops the self-reposting
            // MSG_REFRESH_CHAT loop, the MSG_HEART_UP chain and any follow tip still waiting.
            handler.removeCallbacksAndMessages(null);
        }
        // The first-charge frame animation is stopped and dropped only when it is running; an
        // animation that already stopped keeps its reference.
        if(null != fristChargeAnimation && fristChargeAnimation.isRunning()){
            fristChargeAnimation.stop();
            fristChargeAnimation = null;
        }
        if (activityManager != null) {
            activityManager.cleanData();
        }

        super.onDestroy();
    }

    private static final int START_PROGRESS_ANIM = 181;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Robots are appended here only after getViewerList succeeded and only when
                    // that callback did not append them itself, so this path does not add a second
                    // copy of robots that are already in the list.
                    if (isgetViewerListFinished && !isAddRobot) {
                        roomUser.addAll(roomUserRobot);
                        if (null != mViewerListLav) {
                            mViewerListLav.fillDatas(roomUser);
                        }

                    }

                    break;
                case LODING_ROOM:
                    // Retry queued by setEnterRoom when the root view did not exist yet. By the
                    // time it runs, the head manager loads the anchor info from the roomInfo
                    // stored during that call.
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
                    // Fires 5000 ms after a 99 message started the love-fans animation. The
                    // current isDestroy is passed along so the header can skip its work if the
                    // fragment died during those five seconds.
                    if (null != headManager) {
                        if (getActivity() != null) {
                            headManager.endLoveFansAnimation(getActivity(), isDestroy);
                        }
                    }
                    break;
                case SHARE_ROOM:
                    // Expects a Serializable ShareInfo in the message data under "shareinfo" and a
                    // roomInfo that is already set; the share info is simply stored on the room.
                    ShareInfo shareInfo = (ShareInfo) msg.getData().getSerializable("shareinfo");
                    roomInfo.setShare(shareInfo);
                    break;
                case MSG_REFRESH_CHAT:
                    if (mHasAddMsg && getActivity() != null && !getActivity().isFinishing() && mChatAdapter != null) {
                        //此方法用来优化 当用户往上拖动的时候不会再跳转到最下面
                        if (isLock) {
                            // While locked the cached lines are merged without moving the scroll
                            // position, and updateLockView raises the unread count shown on the
                            // bar by one per refresh tick.
                            mChatAdapter.mergeCacheDataAndNotify();
                            //“回到最新”刷新处理
                            updateLockView();
                        } else {
                            // Locks when the last visible row is at least 8 rows above the end and
                            // no lock release is pending. With 50 rows, a last visible position of
                            // 40 is below the threshold of 42, so the bar appears; at 45 the list
                            // follows new lines down to row 49. Landscape merges without showing
                            // the bar.
                            if (mChatListLv.getLastVisiblePosition() <= mChatAdapter.getCount() - 8 && !forbidLock) {
                                mChatAdapter.mergeCacheDataAndNotify();
                                if (!mIsLandScape) {
                                    showLockView();
                                }

                            } else {
                                mChatAdapter.mergeCacheDataAndNotify();
                                Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                            }
                        }

                    }
                    // The flag is cleared even when nothing was merged, and the loop re-posts
                    // itself every second until onDestroy or finish removes all handler messages.
                    mHasAddMsg = false;

                    handler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, 1000);
                    break;
                case CANCLE_LOCK:
                    forbidLock = false;
                    break;
                case MSG_TIPS_FOLLOW:
                    // Only showFollowTipsLogic posts this message, and it returns early on a null
                    // roomInfo, so roomInfo is set here.
                    if (!roomInfo.isfollow() && !mIsLandScape) {
                        showFollowPop();
                    }
                    break;
                case MSG_HEART_UP:
                    // Each pass shows the value, increments it and re-posts in 1200 ms. Starting
                    // from 0 the ring shows 0 through 100 over 101 passes, about 120 seconds, then
                    // one more delivery sees 101 and ends the chain.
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
                    // A missing or finishing activity ends the message here, before a novice
                    // display is counted.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Counting the display makes NsApp.isShowNavice nonzero, which stops
                    // firstRecharge from scheduling this message again and makes it hide the
                    // novice entry instead.
                    NsApp.isShowNavice += 1;
                    NaviceDialogUtils mNaviceDialogUtils = new NaviceDialogUtils();
                    break;
                case START_PROGRESS_ANIM:
                    // arg1 holds the left blood and arg2 the full blood, both set by
                    // initMonsterStatus. With 300 left of 1000, bloodPercent is 30.0, the bar
                    // animates from 0 to 30 and the label reads 300.
                    if (fl_blood != null) {
                        fl_blood.setVisibility(View.VISIBLE);
                        int curBloodValue = msg.arg1;
                        double bloodPercent = ((double) curBloodValue / (double) msg.arg2) * 100;
                        startMonsterPB((int) bloodPercent);
                        bloodProgress.setText(curBloodValue + "");
                    }

                    break;
            }
        }
    };


    private FrameLayout ns_groupgiftview;


    /**
     * setScreenMode flips this to false on its first run and nothing in this class sets it back,
     * so only the first setScreenMode call of a fragment instance applies a mode; later calls,
     * including the one made after rotation, return at once.
     */
    private boolean canSwitchVideo = true;

    private ViewStub task_webview;
    /**
     * Chat list height for half-screen mode, computed by switchChatListHeight the first time it
     * takes the small branch and reused afterwards; any value below 1 means it has not been
     * computed yet.
     */
    int halfModeChatLvHeight = -1;


    private boolean isGettShare = true;

    private MBLivePrivateChatManager mbPrivateChatManager;
    /**
     * Set for two seconds after the lock bar is tapped. While set, a refresh scrolls to the newest
     * line instead of re-locking, which keeps the bar from coming straight back while the smooth
     * scroll is still running.
     */
    private boolean forbidLock = false;
    /**
     * True while the lock bar's exit animation runs. Scroll events and taps on the bar are ignored
     * meanwhile, and updateLockView skips relabelling, so hideLockView is not started twice.
     */
    private boolean isHidingLockView = false;


    private FrameLayout fl_blood;
    private TextView bloodProgress;
    private ProgressBar monsterBloodPB;


    /**
     * isSendFlowChatMsg and isSendEnterRoomChatMsg make the simulated thank-you and greeting
     * private messages appear at most once per fragment instance.
     */
    public boolean isSendFlowChatMsg = false;
    public boolean isSendEnterRoomChatMsg = false;
    public TextView tv_lianmai_content;
    private FrameLayout flChatLianmaiIng;

    /**
     * Thank-you texts loaded from resources the first time a flower arrives and reused for every
     * later random pick.
     */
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

    /**
     * The single permission that checkMicPermisson tests and toAccessMicPer requests.
     */
    private String[] micPermissionList = {Manifest.permission.RECORD_AUDIO};

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Each action added here has a matching branch in onReceive. A new action needs both: an
        // action that is not registered never reaches onReceive, and one without a branch falls
        // through every comparison there.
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

    /**
     * initView hands this pager to the landscape viewer strip, so it must be set before a rotation
     * to landscape rebuilds the view.
     */
    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }
    private void turntablePopup() {
        // Shows a short-lived bubble beside the turntable entry: it is placed 30 dp to the left of
        // and 25 dp above the icon's screen position, and a Runnable posted on the icon dismisses
        // it after 2000 ms.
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
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(iv_item, Gravity.START|Gravity.TOP, location[0]- Utils.dip2px(getActivity(),30),location[1]- Utils.dip2px(getActivity(),25));
        iv_turntable_popup.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        },2000);
    }


    /**
     * Returns false when no seat manager exists yet; otherwise clears isShowSeatView and returns
     * the manager's own result for whether the seat view was hidden.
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
            // Only one open float is closed per back broadcast; the flag is cleared before the
            // manager hides the float.
            if (isFloatViewShowing) {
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
            // For room 666 and room types 8 and 10 the follow state lives on the voice mic info,
            // so the refresh marks it followed there and redraws the head; headManager has to
            // exist for this branch.
            if (roomInfo != null && ("666".equals(roomId) || roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
                roomInfo.getVoiceMicInfo().setIsFollow(1);
                headManager.setAnchorInfo(roomInfo);
            }
        } else if ("by_doutu_refersh".equals(action)) {


        } else if ("show_pk_charge_huodong".equals(action)) {
            showChargeActivityView();
        } else if ("pk_dialog_btn_click".equals(action)) {
            // Only a confirm click (clickMsg 1) on dialog type 2 starts a screenshot, and it
            // passes true as the qualifying-task flag.
            if (data.getInt("clickMsg") == 1 && data.getInt("dialogType") == 2) {
                doScreenShort(true);
            }
        }else if ("show_true_love".equals(action)){
            // The anchor operation dialog is closed before the true-love float opens, so the two
            // are not stacked on top of each other.
            dismissAnchorDialog();
            showTrueLoveFans();
        }else if ("navice_layout_dismiss".equals(action)){
            iv_firstCharge_novice.setVisibility(View.GONE);
        }else if ("act_guard_pay_dialog".equals(action)){
            dredgeGuard();
        }else if ("pk_immortal_water_visible".equals(action)){
            if( !mIsLandScape) {
                iv_immortal_water.setVisibility(View.VISIBLE);
            }
        }else if ("pk_immortal_water_invisible".equals(action)){
            if( !mIsLandScape) {
                iv_immortal_water.setVisibility(View.INVISIBLE);
                immortalWaterClike = 0;
            }
        }else if ("end_the_pk".equals(action)){
            // end_the_pk and cut_screen_type both go through swicherPhoneVideo, which acts only
            // for room type 6 and only when the screen mode actually has to change.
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
        // Room 666 skips the anchor lookup; every other non-null room id fetches anchor info
        // without opening the guard list.
        if (roomId != null&&!roomId.equals("666"))
            fetchAnchorInfo(roomId, false);
        // The runway, headline, enter-effect and broadcast managers take views that initView just
        // looked up, so initData has to run after initView, as both onCreateView and
        // reinitializeView do.
        mRunwayManager = new RunwayManager(runwayTextView, getActivity(),this);
        mHeadlineManager = new HeadlineManager(getActivity(), headLineView,this);
        mEnterRoomEffectManager = new EnterRoomEffectManager(getActivity().getApplicationContext(), enterRoomAnimLayout);
        mBroadcastAnimManager = new BroadcastAnimManager(getActivity().getApplicationContext(), broadcastContentView,this);
        // Built with the orientation current at this call; reinitializeView runs initData again
        // after a rotation, which replaces it with one for the new orientation.
        operationManager = new MBOperationManager(mIsLandScape);
        mChatAdapter = new MBChatAdapter(getActivity(), this, false);
        mChatListLv.setAdapter(mChatAdapter);
        mChatListLv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Scrolling back to the bottom by hand also releases the lock, unless the bar is already
        // animating out.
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

        // The handler must already be assigned when initData runs. MSG_REFRESH_CHAT fires one second
        // later.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, 1000);

        //获取房间用户列表
        getViewerList();
        // Replaced by the parent fragment's EffectSettingManager once setEnterRoom runs.
        effectSettingManager = new EffectSettingManager(getActivity());

            // System notices go through changeChatAdapter, so they are cached and reach the list
            // on the first refresh tick posted above rather than immediately.
            initSystemMessage();

    }

    /**
     * 初始化系统信息
     */
    private void initSystemMessage() {
        // Each stored notice becomes a msgId -8 chat line with rid "0". A URL containing "http:"
        // becomes the activity link; otherwise a URL containing "/" has its slashes removed and
        // becomes the rid, so "/123" gives rid "123". showAllMsg exempts -8 from the type filter,
        // but showOnlyChatMsg drops it, so notices show only in all-chat mode.
        List<RoomSystemMessage> roomSystemMessageList = NsApp.sgetRoomSystemMessageList();
        for (RoomSystemMessage systemMessage : roomSystemMessageList) {
            ChatMessage msg = new ChatMessage();
            msg.setMsgId(-8);
            msg.setContent(systemMessage.getTitle());
            msg.setRid("0");
            if (!TextUtils.isEmpty(systemMessage.getUrl())) {
                if (systemMessage.getUrl().contains("http:")) {
                    msg.setActivityUrl(systemMessage.getUrl());
                } else if (systemMessage.getUrl().contains("/")) {
                    msg.setRid(systemMessage.getUrl().replace("/", ""));
                }
            }
            msg.setType(systemMessage.getId() + "");
            changeChatAdapter(msg);
        }
    }

    /**
     * 获取观众列表
     */
    private void getViewerList() {
        // The finished flag is cleared and the robots emptied before the request is made, so a
        // handler case 0 that fires before the reply arrives appends nothing.
        isgetViewerListFinished = false;
        if (roomUserRobot != null)
            roomUserRobot.clear();
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        // URL encoding is turned off on the client instance before the GET. Page 0 asks for the
        // first page, and the token is added only when a user is logged in.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("os", "1");
        params.put("page", 0);
        if (NsApp.mUserBase != null)
            params.put("token", NsApp.mUserBase.getToken());
        httpClient.get("https://api.liveapp.example/v2/room_userlist/getUserList", params, new BaseJsonHttpResponseHandler<MBUserBaseResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int resultCode, Header[] headers, String responseString, MBUserBaseResult result) {
                // Only a 200 reply with a user array replaces the list; any other reply, or a
                // failure, leaves the previous viewers in place with the finished flag still
                // false.
                if (result != null && result.getCode() == 200) {
                    if (result.getData() != null && result.getData().getUser() != null) {
                        roomUser.clear();
                        roomUser.addAll(result.getData().getUser());
                        // Stealth users are removed before robots are appended, so robot entries
                        // never pass through the stealth filter.
                        cleanMysteryMen();
                        isgetViewerListFinished = true;
                        if (roomUserRobot != null && roomUserRobot.size() > 0) {
                            isAddRobot = true;
                            roomUser.addAll(roomUserRobot);
                        }
                        // Landscape builds the strip adapter on the first success and only
                        // notifies it afterwards; portrait refills the auditorium view with the
                        // same list.
                        if (mIsLandScape) {
                            mViewerListHlv.setVisibility(View.VISIBLE);
                            if (mViewerAdapter == null) {
                                mViewerAdapter = new MBLiveViewerListAdapter(MBLiveChatFragment.this.getContext(), roomUser);
                                mViewerListHlv.setAdapter(mViewerAdapter);
                            }else  {
                                mViewerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mViewerListLav.fillDatas(roomUser);
                        }

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, MBUserBaseResult errorResponse) {
            }

            @Override
            protected MBUserBaseResult parseResponse(String responseString, boolean isFailure) throws Throwable {
                // Invalid JSON makes this return null, which onSuccess then treats like a reply
                // without a 200 code.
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

    private void initView() {
        // Header padding is adapted for notched screens before any other view is wired.
        View view = rootView.findViewById(R.id.ll_mblive_head);
        FringeAdapterHelper.disposFrings(getActivity(), view);
        NSLog.bfE("---LiveChatFragment  void initView--");
        RelativeLayout rootLayout = (RelativeLayout) rootView
                .findViewById(R.id.rszl_root);
        headManager = new MBLiveHeadManager(this, getActivity(), rootView);
        runwayTextView = (TextViewRunway) rootView.findViewById(R.id.ns_live_gift_marquee);

        mChatListLv = (ListView) rootView.findViewById(R.id.lv_chat_list);
        rl_voice_root = rootView.findViewById(R.id.rl_voice_root);

        //房间用户列表
        mViewerListLav = (LiveAuditoriumView) rootView.findViewById(R.id.lav_viewer_list);
        // Landscape hides the auditorium view and the chat list and uses the horizontal strip
        // instead; portrait shows the chat list and the auditorium view, which pulls a fresh
        // viewer list through getViewerList when it asks for a refresh.
        if (mIsLandScape) {
            //横屏做调整
            mViewerListLav.setVisibility(View.GONE);
            mChatListLv.setVisibility(View.GONE);

            mViewerListHlv = (HorizontalListView) rootView.findViewById(R.id.hlv_viewer_list);
            mViewerListHlv.setVisibility(View.VISIBLE);
            mViewerListHlv.setOutViewPager(mViewPager);
            mViewerListHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // isNotClickable throttles repeated taps. A logged-in tap on a real viewer
                    // opens the audience float, a logged-out tap asks for login and returns, and a
                    // logged-in tap past the end of the list still records the statistics event.
                    if (Utils.isNotClickable())
                        return;

                    if (position < roomUser.size()
                            && NsApp.mUserBase != null) {
                        showAudienceList();
                    } else if (NsApp.mUserBase == null) {
                        Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                        return;
                    }
                    StatisticsUtil.onEvent("90028");
                }
            });

        } else {
            mChatListLv.setVisibility(View.VISIBLE);
            mViewerListLav.setVisibility(View.GONE);
            if (mViewerListHlv != null) {
                mViewerListHlv.setVisibility(View.GONE);
            }

            mViewerListLav.setVisibility(View.VISIBLE);
            mViewerListLav.setOnClickListener(this);
            mViewerListLav.setRefreshAuditoriumListenter(new LiveAuditoriumView.RefreshAuditoriumListenter() {
                @Override
                public void onRefresh() {
                    getViewerList();
                }
            });

        }

        //礼物
        mGiftIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_gift);
        mChatIv = rootView.findViewById(R.id.iv_mb_liveroom_chat);
        iv_sofa_gateway = rootView.findViewById(R.id.iv_sofa_title);
        ic_mb_live_room_sofa_gateway_cap = rootView.findViewById(R.id.ic_mb_live_room_sofa_gateway_cap);
        //设置聊天长按监听
        mChatIv.setOnLongClickListener(new View.OnLongClickListener() {
            // Long-pressing the chat button opens the shortcut menu instead of the plain input;
            // returning true consumes the long press so the normal click does not also fire.
            @Override
            public boolean onLongClick(View view) {
                StatisticsUtil.onEvent("921000");
                showLongClickMenu(view);
                return true;
            }
        });
        mPrivateChatIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_privatechat);
        mScreenModIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_screenmod);
        // The full-screen toggle is shown for every room type except 6, 18 and 19.
        if(roomType!=19&&roomType!=18 && roomType != 6){
            mScreenModIv.setVisibility(View.VISIBLE);
        }else
            mScreenModIv.setVisibility(View.GONE);
        mScreenShotIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_screenshot);
        // Private chat is hidden for room type 8 and for room 666 and forced visible for type 10;
        // every other type keeps the visibility set in the layout.
        if (roomType == 8 || TextUtils.equals("666", roomId)) {
            mPrivateChatIv.setVisibility(View.GONE);

        } else if (roomType == 10) {
            mPrivateChatIv.setVisibility(View.VISIBLE);
        }
        mMoreFunIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_more_function);
        mMoreFunIv.setOnClickListener(this);
        mGiftIv.setOnClickListener(this);
        mScreenShotIv.setOnClickListener(this);
        mChatIv.setOnClickListener(this);
        mPrivateChatIv.setOnClickListener(this);
        mScreenModIv.setOnClickListener(this);
        mFloatClickBg = rootView.findViewById(R.id.vv_float_click);
        mFloatClickBg.setOnClickListener(this);
        //输入法布局上下选项
        mInputViewStub = (ViewStub) rootView.findViewById(R.id.vs_input_layout);
        //抢座
        mOccupySeatStub = (ViewStub) rootView.findViewById(R.id.live_occupyseat_stub);
        //最近私聊
        latelyPrivatechatStub = (ViewStub) rootView.findViewById(R.id.live_lately_privatechat_stub);
        privatechat_stub = (ViewStub) rootView.findViewById(R.id.live_privatechat_stub);
        activity_webview = (ViewStub) rootView.findViewById(R.id.viewstub_webview);
        task_webview = (ViewStub) rootView.findViewById(R.id.viewstub_task);
        giftnum_input_stub = (ViewStub) rootView.findViewById(R.id.giftnum_input_stub);
        //PK赛
        pkCompetitionStub = (ViewStub) rootView.findViewById(R.id.live_pk_competition_stub);
        lockChatLvStub = (ViewStub) rootView.findViewById(R.id.vs_lock_layout);
        ns_groupgiftview = (FrameLayout) rootView.findViewById(R.id.ns_groupgiftview);
        // liveUtil owns the group gift and effect overlays; the effect view and year-monster view
        // attached next let gift, prize and monster animations run through it.
        liveUtil = new LiveUtil(rootLayout, ns_groupgiftview);
        NSEffectView efv = (NSEffectView) rootView.findViewById(R.id.ns_efv);
        liveUtil.setNSEffectView(efv);
        //年兽相关
        YearMonsterView yearMonsterView =(YearMonsterView)rootView.findViewById(R.id.ns_year_view);
        liveUtil.setYearMonsterView(yearMonsterView);



        vs_showgift_layout = (ViewStub) rootView.findViewById(R.id.vs_showgift_layout);
        mbLiveShowGiftManager = new MBLiveGiftViewNewManager(getContext(), vs_showgift_layout,roomInfo);
        mFooterLayout = rootView.findViewById(R.id.ll_footer);
        mFooterView = rootView.findViewById(R.id.ll_mb_liveroom_footer);
        mLuckDrawStub = (ViewStub) rootView.findViewById(R.id.mblive_luckdraw_stub);
        mContentFloatStub = (ViewStub) rootView.findViewById(R.id.vs_content_float);
        // Closing the input helper removes the transparent click-catcher that covered the screen
        // while the user was typing.
        mMBInputHelper = new MBInputHelper(getActivity(), mInputViewStub, this, new MBInputHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                showOrDismissFloatClickBg(false);
            }
        });
        // Shared by the input helper and the private chat manager. The footer comes back 100 ms
        // after the input layout closes, and keyboard state is mirrored into isKeyBoardShowing for
        // the float-click and back-key logic.
        mInputLayoutDismissListener = new InputLayoutDismissListener() {
            @Override
            public void onInputLayoutDismiss() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFooterView();
                    }
                }, 100);
            }

            @Override
            public void onKeyboardShowing(boolean showing) {
                isKeyBoardShowing = showing;
            }
        };
        mMBInputHelper.setInputLayoutDismissListener(mInputLayoutDismissListener);
        heartProgress = (RoundProgressBar) rootView.findViewById(R.id.heart_progress);
        heartlayout = (RelativeLayout) rootView.findViewById(R.id.rl_heart_layout);
        rl_natureStar = (RelativeLayout) rootView.findViewById(R.id.rl_natureStar);
        iv_natureStar = (ImageView) rootView.findViewById(R.id.iv_natureStar);
        iv_star_num = (ImageView) rootView.findViewById(R.id.iv_star_num);
        if (!mIsLandScape) {
            // The immortal water and turntable entries are looked up only in portrait, so after a
            // rotation to landscape these fields keep the views from the previous portrait layout.
            iv_immortal_water = rootView.findViewById(R.id.iv_immortal_water);
            iv_immortal_water.setOnClickListener(this);

            iv_turntable_popup=rootView.findViewById(R.id.iv_turntable_popup);
            tv_turntable_popup=(TextView)rootView.findViewById(R.id.tv_turntable_popup);
            iv_turntable_popup.setOnClickListener(this);


        }

        /*
          麦宝爱心
         */
        if (roomType == 8||roomType==10) {
            heartlayout.setVisibility(View.GONE);
        }else {
            heartlayout.setVisibility(View.GONE);
            rl_natureStar.setVisibility(View.GONE);
        }

        heartlayout.setOnClickListener(this);
        rl_natureStar.setOnClickListener(this);
        heartNumTv = (TextView) rootView.findViewById(R.id.heart_num_tv);
        heartNumTv.setText(heartNum);
        heart = (PeriscopeLayout) rootView.findViewById(R.id.heart2);
        fl_heart = (FrameLayout) rootView.findViewById(R.id.fl_heart);
        mDanmuView = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu);
        chargeGuideDialogManager=new LiveRechargeGuideManager(getActivity());
        fl_redpacket = (FrameLayout) rootView.findViewById(R.id.fl_redpacket);

        vs_activity_poster = rootView.findViewById(R.id.vs_activity_poster);
        pk_anchorinfo_view = rootView.findViewById(R.id.pk_anchorinfo);
        ViewGroup.LayoutParams layoutParams = pk_anchorinfo_view.getLayoutParams();
        // The PK anchor panel is as tall as the 4:3 video, screen width × 3 / 4, minus 25 dp. On a
        // 1080-pixel-wide screen that is 810 pixels less the pixel value of 25 dp.
        layoutParams.height = NsApp.getScreenWidth(getActivity()) * 3 / 4 - Utils.dip2px(getContext(), 25f);
        pk_anchorinfo_view.setLayoutParams(layoutParams);


        headLineView = rootView.findViewById(R.id.tv_headline_content);
        broadcastContentView = rootView.findViewById(R.id.tv_broadcast_content);
        enterRoomAnimLayout = rootView.findViewById(R.id.ll_enter_anim_layout);
        monsterBloodPB= (ProgressBar)rootView.findViewById(R.id.monster_pb);
        fl_blood = (FrameLayout) rootView.findViewById(R.id.fl_blood);
        bloodProgress = (TextView) rootView.findViewById(R.id.blood_progress);

        tv_lianmai_content=(TextView)rootView.findViewById(R.id.tv_lianmai_content);
        flChatLianmaiIng=(FrameLayout)rootView.findViewById(R.id.fl_chat_lianmai_ing);

        NSLog.e("----","roomType----"+roomType);
        // The on-mic hint bar is shown only for room type 19 in portrait and hidden for other
        // types in portrait; in landscape its visibility is left as the layout sets it.
        if(roomType==19){
            if (!mIsLandScape) {
                //显示连麦提示
                if(flChatLianmaiIng!=null)
                    flChatLianmaiIng.setVisibility(View.VISIBLE);
            }
        }else{
            if (!mIsLandScape) {
                //隐藏连麦提示
                if(flChatLianmaiIng!=null)
                    flChatLianmaiIng.setVisibility(View.GONE);
            }
        }
        if(flChatLianmaiIng!=null)
            flChatLianmaiIng.setOnClickListener(this);

        // Landscape stops the first-charge animation, uses the second danmu view for fast chat
        // lines and hides the hearts; portrait wires the PK rank stub, the chests stub and the
        // first-charge views instead.
        if (mIsLandScape) {

            if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                fristChargeAnimation.stop();
            }
            mDanmuViewChat = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu_chat);
            heart.setVisibility(View.GONE);
            fl_heart.setVisibility(View.GONE);
            View ivAudio = rootView.findViewById(R.id.iv_mb_liveroom_voice);
            ivAudio.setOnClickListener(this);
        } else {
            heart.setVisibility(View.GONE);
            fl_heart.setVisibility(View.VISIBLE);
            mPKViewStub = rootView.findViewById(R.id.vs_pk_rank);
            mChestsStub = (ViewStub) rootView.findViewById(R.id.vs_chests);
            firstCharge=(ImageView)rootView.findViewById(R.id.iv_firstCharge);
            iv_firstCharge_novice=rootView.findViewById(R.id.ll_novice);
            iv_firstCharge_novice.setOnClickListener(this);
            firstCharge.setOnClickListener(this);
            // Logged-out users see the animated first-charge icon. A logged-in user who never
            // charged sees it unless today's date was stored for their uid when the guide was
            // closed and NsApp.showFirstCharge is false; a user who has charged gets the icon
            // hidden.
            if(NsApp.mUserBase==null){
                firstCharge.setVisibility(View.VISIBLE);
                firstCharge.setImageResource(R.drawable.first_charge_anim);
                fristChargeAnimation = (AnimationDrawable) firstCharge.getDrawable();
                fristChargeAnimation.start();
            }else{
                if (NsApp.mUserBase != null && NsApp.mUserBase.getIsCharge() == 0) {
                    String saveData = MySharedPrefs.read(NsApp.applicationContext, "" + NsApp.mUserBase.getUid(), "ChargeGuideHitData");
                    if (Utils.getCurrentTimeDateYMD().equals(saveData) && !NsApp.showFirstCharge) {
                        firstCharge.setVisibility(View.GONE);
                        if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                            fristChargeAnimation.stop();
                        }
                    } else {
                        firstCharge.setVisibility(View.VISIBLE);
                        firstCharge.setImageResource(R.drawable.first_charge_anim);
                        fristChargeAnimation = (AnimationDrawable) firstCharge.getDrawable();
                        fristChargeAnimation.start();
                    }
                } else {
                    firstCharge.setVisibility(View.GONE);
                    if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                        fristChargeAnimation.stop();
                    }
                }
            }





            View btnVoice = rootView.findViewById(R.id.iv_mb_liveroom_voice);
            if (btnVoice != null)
                btnVoice.setOnClickListener(this);

        }
    }
    /**
     * 长按显示菜单
     */
    private void showLongClickMenu(View anchor) {
        // The menu is built once and then reused. Its three entries open input panels 3, 1 and 2;
        // each first dismisses the menu, requires a login, and calls switchFooter(true, true) so
        // the input is open before the panel is chosen.
        if(menuPopupWindow == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.chat_menu_popup_view, null,false);
            menuPopupWindow = new PopupWindow(content, 300, 400);
            menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.setTouchable(true);
            // measure(0, 0) passes unspecified specs, giving the content's natural size before it
            // has ever been shown.
            content.measure(0, 0);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();

            content.findViewById(R.id.tv_doutu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("921001");
                    menuPopupWindow.dismiss();
                    if (NsApp.mUserBase == null) {
                        Utils.startLogin(getActivity(), NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                        return;
                    }
                    switchFooter(true, true);
                    mMBInputHelper.toPanel(3);
                }
            });
            content.findViewById(R.id.tv_vip_face).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopupWindow.dismiss();
                    StatisticsUtil.onEvent("921002");
                    if (NsApp.mUserBase == null) {
                        Utils.startLogin(getActivity(), NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                        return;
                    }
                    switchFooter(true, true);
                    mMBInputHelper.toPanel(1);
                }
            });
            content.findViewById(R.id.tv_caitiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("921003 ");
                    menuPopupWindow.dismiss();
                    if (NsApp.mUserBase == null) {
                        Utils.startLogin(getActivity(), NsApp.applicationContext.getResources().getString(R.string.live_login_more));
                        return;
                    }
                    switchFooter(true, true);
                    mMBInputHelper.toPanel(2);
                }
            });
        }
        // A second long press closes the open menu. The drop-down offsets are the measured size
        // divided by 5 dp in pixels; a 300-pixel-wide content on a screen where 5 dp is 15 pixels
        // gives an x offset of 20.
        if(menuPopupWindow.isShowing()){
            menuPopupWindow.dismiss();
        }else
            menuPopupWindow.showAsDropDown(anchor, mShowMorePopupWindowWidth / Utils.dip2px(NsApp.applicationContext, 5), mShowMorePopupWindowHeight / Utils.dip2px(NsApp.applicationContext, 5));
    }

    private void notifyGiftMsg(String key) {
        // Two display slots share the gift queue. A free first slot pulls the next message; when
        // the first slot is busy and its continuous key equals this key, nothing more is done;
        // otherwise a free second slot pulls. With both slots busy, nothing is pulled here.
        if (mbLiveShowGiftManager != null) {
            if (!mbLiveShowGiftManager.fristViewOccupation) {
                NSLog.i("MBLiveGiftViewManager", "1号展示位   开始取消息");
                mbLiveShowGiftManager.getGiftMsg4MessageQueue(3910, "");
                return;
            }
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
        // Sets only the gift recipient; addToSendGiftData also adds the user to TalkUtil's target
        // list.
        setSendGiftObject(user);
    }

    /**
     * 动态显示 FootView
     */
    private void showFooterView() {
        // Acts only when the footer is gone, and then also removes the transparent click-catcher.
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
        // With no parent fragment set, every message takes the all-chat path.
        if (null != mMBLiveFragment && !mMBLiveFragment.isShowAllChat()) {
            showOnlyChatMsg(chatMessage);
        } else {
            showAllMsg(chatMessage);
        }

    }

    private void showAllMsg(ChatMessage chatMessage) {
        // Cases fall through on purpose. -33 and 1000 go straight into the list when an adapter
        // exists; otherwise they fall into the checks below. A 3 from the current user and a 1001
        // from a stealth user are dropped, and everything reaching the long list is filtered and
        // cached for the next refresh. -6, -3, -2, 4 and 35 are accepted but not shown; any other
        // id is dropped.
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
            case 3:
                if (NsApp.mUserBase != null && NsApp.mUserBase.getUid() == chatMessage.getUid()) {
                    break;
                }
            case 1001:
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
                // Voice link messages (212) with no link info, or with link types 2, 3, 6, 7 or 9,
                // produce no chat line.
                if (chatMessage.getMsgId() == 212 && (null == chatMessage.getVoiceLianMaiInfo() || chatMessage.getVoiceLianMaiInfo().type == 2 || chatMessage.getVoiceLianMaiInfo().type == 3 || chatMessage.getVoiceLianMaiInfo().type == 6 || chatMessage.getVoiceLianMaiInfo().type == 7 || chatMessage.getVoiceLianMaiInfo().type == 9)) {
                    return;
                }
                // Gifts 2000084, 2000085, 2000086 and 2000240 produce no chat line in this path.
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
                // A missing adapter is recreated with the room info; the message that found it
                // missing is not cached.
                if (mChatAdapter == null) {
                    NSLog.i("MBLiveChatFragment", "publicChatAdapter 被销毁");
                    mChatAdapter = new MBChatAdapter(getActivity(), this, false);
                    mChatAdapter.setRoomInfo(roomInfo);
                } else {
                    // Cached lines reach the list on the next MSG_REFRESH_CHAT tick, at most about
                    // a second later, where the lock logic decides whether the list scrolls.
                    mHasAddMsg = true;
                    mChatAdapter.buildCacheChatList(chatMessage);
                    // 弹幕
                    handlerFlyChatWord(chatMessage);
                }
                break;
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
        // A narrower filter for chat-only mode: -33 and 1000 go straight in, a 3 from someone else
        // and -4, -1 and 34 are cached after the type filter, and every other id, system notices
        // included, is dropped.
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
        // Sends the follow request without the popup marker.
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
        client.get(user_focus, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo bsr) {
                // Results are applied only while the activity is alive. 200 marks the room
                // followed, on the mic info for types 8 and 10 or on the room otherwise, and
                // redraws the head; 4403, 4404 and 4405 have fixed messages; other codes show the
                // server message or a fallback naming the code.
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
                        String message = bsr.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "关注失败！ 错误码 = " + bsr.getCode();
                        }
                        MyToast.MakeToast(getActivity(), message);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, BaseResultInfo bsr) {
                // Every transport failure shows the same timeout toast, whatever the status code.
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");

            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                // Bad JSON returns null, and onSuccess then shows nothing.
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
        // The activity is asked to finish first; the cleanup below still runs within this call,
        // before the activity is actually torn down.
        if (getActivity() != null) {
            getActivity().finish();
        }
        // This static flag tells the rest of the app that the user is no longer inside a live
        // room.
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

        // Stops the chat refresh loop and every other timed message before the two broadcasts
        // announce that the room is closing and the badge should refresh.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != liveUtil) {
            liveUtil.release();
        }
        AppBroadcastHelper.getInstance().sendBroadcast("action_closeing_liveroom", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_badge", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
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
        // Requires setMBLiveFragment to have been called.
        return mMBLiveFragment.isShowAllChat();
    }

    @Override
    public UserBase getPrivateChatObject() {
        // talkUtil exists only after setEnterRoom.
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
        // Closing private chat brings back the activity poster that showPrivateChatView hid.
        if (null == mbPrivateChatManager) {
            return;
        }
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
        // The key is the current time in milliseconds, so two danmu items built within the same
        // millisecond get the same key.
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
        // Only msgId 3 and -33 are mirrored, and only in landscape, where the second danmu view
        // exists; content containing an https link is left out. The content must not be null,
        // since contains is called on it.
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

    public void handleMessage(Message msg, ChatMessage chDatum) {
        switch (msg.what) {
            // 80000 carries a parsed chat message. 80001, 80002 and 80004 report connection state
            // as msgId 1000 lines, which bypass the cache and go straight into the list.
            case 80000:
                if (chDatum == null) {
                    return;
                }

                // 进场消息只有 uid 不小于 10000000 时才显示在聊天里
                if (chDatum.getMsgId() != 1001
                        || chDatum.getUid() >= 10000000L) {
                    changeChatAdapter(chDatum);
                }
                // After the chat line is queued, the same message updates state according to its
                // id; ids without a case only produce the chat line.
                switch (chDatum.getMsgId()) {
                    case 2: {
                        // A roomcount above 0 updates the online count. The toast fires when the
                        // message's uid is the artist, outside rooms 666 and 999; roomId must not
                        // be null for these comparisons.
                        int userCount = chDatum.getJsonObj().optInt("roomcount");
                        if (userCount > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(userCount);
                            headManager.updateRoomOnlineCount(roomInfo.getUsercount(), roomInfo.getRoomType());
                        }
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
                        // With gift effects enabled the message is queued in the dispatcher and a
                        // display slot is asked to pull it; outside room types 8 and 10, portrait
                        // also plays the full effect sized to the 4:3 video area. The room's hot
                        // value is taken from the message whether effects are on or not.
                        if (effectSettingManager.isGift()) {
                            NSLog.i("MBLiveGiftViewManager", "添加到消息队列  chatMsg = " + mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(chDatum));
                            mbLiveShowGiftManager.getGiftMsgDispatcher().handlerMsg(chDatum);
                            // 通知礼物有消息
                            notifyGiftMsg(mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(chDatum));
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
                        if (chDatum.getDstuid() == roomInfo.getArtistuid() && chDatum.getGid() != 2000084 && chDatum.getGid() != 2000085 && chDatum.getGid() != 2000086) {//私人定制礼物不增加热力值
                            if (headManager != null) headManager.updateHotvalue(roomInfo.getHotprice());
                        }
                        break;
                    case 9:
                        // Prize effects play only for a multiplier of 500 or more and only when
                        // prize effects are enabled.
                        if (chDatum.getWin_beishu() >= 500 && effectSettingManager.isPrize())
                            liveUtil.showAward(ns_groupgiftview, chDatum.getWin_beishu());

                        break;
                    case 11:
                        if (!mIsLandScape) {
                            // The gift count is the number of heart animation steps requested
                            // through showHeart.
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
                        // 14 grants and 15 removes manager level 1 for the current user, when the
                        // target uid is theirs.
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
                        // 16 and 17 set and clear TalkUtil's banSpeak for the current user, after
                        // a toast.
                        if (NsApp.mUserBase != null
                                && NsApp.mUserBase.getUid() == chDatum.getDstuid()) {
                            Utils.MakeToast("您被禁言");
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
                        // The uids are compared as strings; a match closes the room through
                        // finish.
                        if (NsApp.mUserBase != null && ("" + NsApp.mUserBase.getUid()).equals("" + chDatum.getDstuid())) {
                            Utils.MakeToast("您被踢出房间");
                            finish();
                        }
                        break;
                    case 19: {
                        // Any code other than 200 closes the room; code 2 gets the
                        // signed-in-elsewhere message and other codes show the code in the toast.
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
                            // For a user with stealth state 1 the seat shows the nickname with an
                            // empty avatar URL.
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
                        // Only the entry for the current user updates the balances and the gift
                        // panel's money view; the gift manager has to exist at that point.
                        if (NsApp.mUserBase != null && chDatum.getUpdateUsers() != null) {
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
                        // roomheader 1 sends the broadcast to the headline bar; any other value
                        // sends it to the runway.
                        if (chDatum.getRoomheader() == 1) {
                            mHeadlineManager.handleMessage(chDatum);
                        } else {
                            mRunwayManager.handleMessage(chDatum);
                        }

                        break;
                    case 31://关注/取消关注主播
                        if (roomInfo != null) {
                            // The fan count is stored, and with a positive count the head is
                            // redrawn with the online count.
                            roomInfo.setFans_count(chDatum.getAttCount());
                        }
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
                        // rid when video_flow is empty; a line prefix L and rid 123 give L123.
                        // Chests reset for type 8 in portrait, the parent restarts playback with
                        // the current screen mode, and the anchor info is fetched again for the
                        // new rid.
                        String playUrl = TextUtils.isEmpty(chDatum.getVideo_flow())
                                ? chDatum.getVideo_linedown() + chDatum.getAnchorRid()
                                : chDatum.getVideo_linedown() + chDatum.getVideo_flow();
                        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8) {
                            mbLiveChestsManager.resetChests();
                        }
                        mMBLiveFragment.restPlayUrl("" + chDatum.getAnchorRid(), chDatum.getVideo_linedown(), playUrl,
                                chDatum.getVideo_line());
                        mMBLiveFragment.switchVideoMode(isFullScreenMode, mScreenModIv, true);
                        AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                        resetAnchorInfo("" + chDatum.getAnchorRid());
                        break;
                    }
                    case 47:
                        // When the message's rid matches the room in the mic info, the anchor info
                        // is fetched again for this room and playback is released without
                        // stopping; Integer.parseInt requires the rid to be numeric text.
                        if (roomInfo != null && roomInfo.getVoiceMicInfo() != null && !TextUtils.isEmpty(chDatum.getRid()) && Integer.parseInt(chDatum.getRid()) == roomInfo.getVoiceMicInfo().getMicRid()) {
                            resetAnchorInfo("" + roomInfo.getRid());
                            mMBLiveFragment.releaseWhithoutStopPlay();
                        }
                        AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                        break;
                    case 49:
                        // on_off 0 closes the room after the toast and the room list refresh
                        // broadcast.
                        if (chDatum.getOn_off() == 0) {
                            MyToast.MakeToast(getActivity(), "房间已关闭");
                            AppBroadcastHelper.getInstance().sendBroadcast("action_sounds_room_list");
                            finish();
                        }
                        break;
                    case 55: {
                        // optInt returns 0 for a missing field, so an object without isGetLover
                        // turns the chain off; with no JSON object at all the old count stays and
                        // the chain restarts.
                        JSONObject dataobj = chDatum.getJsonObj();
                        boolean isGetLoveHeart = true;
                        if (dataobj != null) {
                            heartNum = dataobj.optInt("loverCount") + "";
                            isGetLoveHeart = dataobj.optInt("isGetLover") == 1;
                        }
                        // Pending MSG_HEART_UP messages are dropped and progress is reset before
                        // restarting, so only one MSG_HEART_UP chain runs after each 55 message.
                        handler.removeMessages(MSG_HEART_UP);
                        progress = 0;
                        if (heartProgress != null) {
                            heartProgress.setProgress(progress);
                        }
                        setHeartNum(heartNum);
                        // When isGetLover is not 1, no MSG_HEART_UP message is sent and the bar stays at
                        // 0.
                        if (isGetLoveHeart) {
                            Message heartMsg = handler.obtainMessage();
                            heartMsg.what = MSG_HEART_UP;
                            handler.sendMessage(heartMsg);
                        }
                        break;
                    }
                    case 59:
                        if (roomInfo != null) {
                            roomInfo.setSendType(chDatum.getSendType());
                        }
                        break;
                    case 61:
                        // Chest progress follows the star count only for room type 8 in portrait.
                        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8)
                            mbLiveChestsManager.updateProgress(chDatum.getThestarnum());
                        break;
                    case 62:
                        if (chDatum.getInVoiceLive() == 1 && mMBLiveFragment != null) {
                            mMBLiveFragment.showTianlaiDialog(chDatum.getInRid());
                        }
                        break;
                    case 63:
                        // natureType 2 hides the star and the chests; 1 shows the star with the
                        // new count and key and shows the chests again; other values change
                        // nothing.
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
                            // The countdown is shortened by 2, so a downtime of 30 is stored as
                            // 28. The first packet creates the manager with the packet stored on
                            // roomInfo, unless the fragment is destroyed; later packets only
                            // update it.
                            redpackets.setRedbag_downtime(chDatum.getRedbag_downtime() - 2);
                            redpackets.setRedbag_key(chDatum.getRedbag_key());
                            redpackets.setRedbag_count(chDatum.getRedbag_count());
                            redpackets.setRedbag_status(chDatum.getRedbag_status());
                            if (redPacketManager == null) {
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
                            // The chest is opened with the box status; when the message's uid is
                            // the current user, the lucky result is shown with the gift name,
                            // count and type.
                            mbLiveChestsManager.openChests(chDatum.getBox_status());
                            if (operationManager != null && NsApp.mUserBase != null && NsApp.mUserBase.getUid() == chDatum.getUid())
                                operationManager.showLucky(
                                        getActivity(),
                                        chDatum.getGiftName(),
                                        chDatum.getNum(),
                                        chDatum.getGifttype());
                        }
                        break;
                    case 79:
                        // Rooms other than types 8 and 10 copy the activity fields into a new
                        // ActivityInformation and hand it to the poster manager.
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
                        // A higher dan for the current user is stored on the PK manager along with
                        // isDanChange.
                        if (NsApp.mUserBase != null && chDatum.getUid() == NsApp.mUserBase.getUid() && NsApp.mUserBase.getDan() < chDatum.getDan() && mbLivePkManage != null) {
                            mbLivePkManage.showDan = chDatum.getDan();
                            mbLivePkManage.isDanChange = true;
                        }
                        break;
                    case 82:
                        // Sets the PK remaining time to the fixed value 10.
                        mbLivePkManage.updataPKRemainTime(10);
                        break;
                    case 94:
                        // is_pk 1 and 3 show the PK anchor panel; 2 hides it and the PK video,
                        // then shows the qualifying and rank results with this fragment as the end
                        // callback. The value is stored for getPKStatus in every case, including
                        // unknown ones.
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
                        // Save types 1 and 2 carry a rid: if it is this room, its black house
                        // state is cleared, then the PK result and the head are refreshed; a
                        // missing rid ends the handling. Types 3 and 4 set black house to 1 for
                        // status "1" and to 0 otherwise.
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
                                return;
                            }
                        } else if (chDatum.getSaveType() == 3 || chDatum.getSaveType() == 4) {
                            PKBlackHouse pkBlackHouse = chDatum.getBhouse();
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
                        // Big-win effects need a multiplier of 500 or more and prize effects
                        // enabled; a positive hot price updates the head.
                        if (chDatum.getWin_beishu() >= 500 && effectSettingManager.isPrize())
                            liveUtil.showEffect(chDatum);
                        if (chDatum.getHotprice() > 0 && headManager != null)
                            headManager.updateHotvalue(chDatum.getHotprice());
                        break;
                    case 99:
                        // Love-fans handling applies only to rooms whose signed value is 1.
                        if (roomInfo.getSigned() == 1) {
                            // The animation starts only when the score is exactly 20 and love
                            // level is 0. LOVEFANS is sent 5000 ms later only if the header
                            // reports that the animation started.
                            if (chDatum.getScore() == 20L && chDatum.getLoveLevel() == 0) {
                                if (headManager != null && headManager.startLoveFansAnimation(isDestroy)) {
                                    handler.sendEmptyMessageDelayed(LOVEFANS, 5000);
                                }
                            } else if (chDatum.getLoveLevel() > 0) {
                                // A positive love level is only stored on roomInfo; no animation
                                // runs.
                                roomInfo.setLoveLevel(chDatum.getLoveLevel());
                            }
                        }
                        break;
                    case 116:
                        Log.e("RRRRRR", "年兽  ------   116   " + chDatum.getNianStatus());
                        if (liveUtil != null && !mIsLandScape) {
                            // The first branch hides the bar and stops the animation whenever
                            // nianStatus or actStatus is 0. Past it nianStatus is nonzero, so the
                            // next branch handles status 5: bar hidden, animation 5. Status 2 only
                            // updates the blood. Any other status shows the bar, plays the
                            // animation and updates the blood. All of this is portrait only.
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
                        // The air drop starts with the remaining downtime taken from the message.
                        int airdropDowntime = chDatum.getAirdrop_downtime();
                        liveUtil.showAirDrop(0, airdropDowntime, false);
                        NSLog.e("11打印空投剩余时间" + airdropDowntime);
                        break;
                    }
                    case 201:
                        // The type string must not be null. A type "1" and an open dialog each
                        // show the success toast on their own.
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
                            // The turntable manager is created on first use and fed the init data;
                            // a nonzero hot price in that data updates the room and the head.
                            if (mTurntableManeger == null) {
                                mTurntableManeger = new TurntableManeger(getActivity(), tv_turntable_popup, iv_turntable_popup, roomInfo);
                            }
                            mTurntableManeger.sttingData(chDatum.getmInitTurntableBean());
                            if (chDatum != null && roomInfo != null && chDatum.getmInitTurntableBean().getHotprice() != 0) {
                                roomInfo.setHotprice(chDatum.getmInitTurntableBean().getHotprice());
                                if (headManager != null)
                                    headManager.updateHotvalue(roomInfo.getHotprice());
                            }
                        }
                        break;
                    case 210: {
                        VoiceData audoData = chDatum.getAudoData();
                        // audoData must not be null, because it is read for the log line before
                        // any check.
                        NSLog.e(TAG, "MESSAGE_VOICE_UPDATA----" + audoData + "----" + audoData.getTopicContent());
                        if (roomInfo != null) {
                            // For room types 18 and 19 a manager is built only when none exists.
                            // Other room types never create one here.
                            if (mbLiveVoiceManeger == null && (roomType == 19 || roomType == 18)) {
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
                            } else if (mbLiveVoiceManeger != null) {
                                mbLiveVoiceManeger.initAloeMicData(audoData);
                            }
                        }
                        // showOnLine runs for any existing manager, including one created earlier
                        // by prepareMBLiveVoiceManager.
                        if (mbLiveVoiceManeger != null) {
                            mbLiveVoiceManeger.showOnLine();
                        }
                        break;
                    }
                    case 212:
                        // 麦位有变（上麦、下麦、换麦、闭麦）：重新取麦序
                        if (mbLiveVoiceManeger != null) {
                            mbLiveVoiceManeger.getMicListData(roomId);
                        }
                        break;
                    case 1001: {
                        // For the current user the profile is synced, love data stored, the
                        // love-fans animation shown for score 20 at level 0, and onEnterRoom sends
                        // the greeting once.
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
                            if (roomInfo.getScore() == 20L && roomInfo.getLoveLevel() == 0) {
                                if (headManager != null) headManager.showLoveFansAnimation();
                            }
                            onEnterRoom();
                        }

                        // Enter effects run for every entering user in portrait; the online count
                        // updates when roomcount is positive.
                        if (mEnterRoomEffectManager != null && !mIsLandScape)
                            mEnterRoomEffectManager.handleMessage(chDatum);

                        if (chDatum.getRoomcount() > 0 && headManager != null && getActivity() != null && !getActivity().isFinishing()) {
                            roomInfo.setUsercount(chDatum.getRoomcount());
                            headManager.updateRoomOnlineCount(
                                    roomInfo.getUsercount(),
                                    roomInfo.getRoomType());
                        }
                        if (chDatum.getUid() < 10000000L) {
                            return;
                        }
                        break;
                    }
                    case 1006:
                        // Achievement effects need only a room to be set.
                        if (roomInfo != null) {
                            NSLog.e("MESSAGE_ACHIEVE_EFFECT----- show");
                            liveUtil.showAchieveEffect(chDatum);
                        }
                        break;
                    case 1008:
                        // Flower messages update the hot value the same way gifts do, then may add
                        // the one-time thank-you private message.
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
                        // Turns the gift tip on, in the parent and on the gift button.
                        notifyGiftTip(true);
                        break;
                    case 1100:
                        // 1100 takes the count from the message field, 1101 from its JSON object,
                        // which must be present.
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
                        // Code 3 shows the too-fast message; codes 8 and 1 show the banned
                        // message; any other code shows the sensitive-word message, so a code 5
                        // shows that one.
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
                        // Private chat send results: 8 is the sensitive-word case, 1 to 4 each
                        // have their own response, 3 offers to move the partner out of the
                        // blacklist, and any other code is shown with its number.
                        int code = chDatum.getCode();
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

    private void notifyGiftTip(boolean isShow) {
        // The parent is told first, even when this fragment has no activity; the gift icon changes
        // only while attached and after initView has found it.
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
        // Broadcast animations are allowed again. Room type 6 returns to full screen, type 5 keeps
        // its mode, and other types go to half screen; mMBLiveFragment must exist even though only
        // resetRadio checks it.
        setCanShowBroadCastLayout(true);
        if (mMBLiveFragment != null) {
            mMBLiveFragment.resetRadio(roomType);
        }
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
        // Does nothing before initView. In landscape the chat list is hidden whatever isShow says.
        if (mChatListLv == null || mFooterView == null) {
            return;
        }
        if (isShow) {
            UIShowsUtils.showsMeaneger(mChatListLv, mFooterView, View.VISIBLE);
        } else {
            UIShowsUtils.showsMeaneger(mChatListLv, mFooterView, View.INVISIBLE);
        }
        if (mIsLandScape) {
            UIShowsUtils.showsMeaneger(mChatListLv, View.GONE);
        }
    }

    /**
     * Returns silently without room data or before setMBLiveFragment. TalkUtil, gift, PK, seat and
     * turntable managers are rebuilt on every call, while recent-user, private chat, chest and red
     * packet managers are created only when missing; reinitializeView calls this again after
     * rotation.
     */
    public void setEnterRoom(RoomInfo roomInfo) {
        NSLog.bfE("---LiveChatFragment  void setEnterRoom--");
        if (roomInfo == null || mMBLiveFragment == null) {
            return;
        }
        this.roomInfo = roomInfo;
        if (mChatAdapter != null)
            mChatAdapter.setRoomInfo(this.roomInfo);
        // Effect settings are taken from the parent fragment, replacing the one initData built.
        effectSettingManager = mMBLiveFragment.getEffectSettingManager();
        if (mDanmuView != null)
            mDanmuView.start();
        if (mDanmuViewChat != null)
            mDanmuViewChat.start();
        // A new TalkUtil is built per call, so the heart listener, ban state and anchor below are
        // applied to the fresh instance each time.
        talkUtil = new TalkUtil(getActivity(), ClientManager.getInstance(), this, true);

        talkUtil.setHearNumListener(new TalkUtil.HeartNum() {
            @Override
            public void heartNumCallBack(String heart, int flowerNum) {
                // Updates the count and the ring from TalkUtil's callback.
                heartNum = heart;
                heartProgress.setProgress(progress);
                heartNumTv.setText(heartNum);
                // A flower count of exactly 1 posts MSG_HEART_UP to the handler.
                if (flowerNum == 1) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_HEART_UP;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void flowerNumCallBack(int flowerNum) {
                // A positive flower count lights the gift tip; zero or less clears it.
                if (flowerNum > 0) {
                    notifyGiftTip(true);
                } else {
                    notifyGiftTip(false);
                }
            }
        });
        // A room-wide ban from the server carries over to the new TalkUtil.
        if (this.roomInfo.isbanspeek()) {
            talkUtil.banSpeak = true;
        }
        if (this.roomInfo.getRoomType() == 8 || this.roomInfo.getRoomType() == 10) {
            // In room types 8 and 10 the anchor is the artist when no one holds the mic (mic rid
            // 0) and the mic holder otherwise, and the nature star shows only for a mic holder.
            // Every other type uses the artist.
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
        // through LODING_ROOM. Any pending LODING_ROOM is removed first, so repeated calls leave only one
        // retry queued.
        if (headManager == null && rootView != null) {
            headManager = new MBLiveHeadManager(this, getActivity(), rootView);
        } else if (rootView != null) {
            headManager.initAnchorInfo(this.roomInfo);
        } else {
            //延迟初始化直播间信息
            handler.removeMessages(LODING_ROOM);
            handler.sendEmptyMessageDelayed(LODING_ROOM, 1000L);
        }
        // The gift target starts as the anchor, and the panel is prepared right away.
        mbLiveGiftManager = new MbLiveGiftManager(getActivity(), rootView, this.roomInfo, giftnum_input_stub, this);
        mbLiveGiftManager.setSendGiftObject(anchor);
        mbLiveGiftManager.logingMBLiveGiftView();

        // When the gift panel closes, the static target is cleared, chat and footer return,
        // removeTime runs, the tip follows the flower count and other components are told through
        // a broadcast.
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

        // Chests exist only for room type 8 in portrait.
        if (!mIsLandScape && mbLiveChestsManager == null && roomInfo.getRoomType() == 8) {//宝箱管理类
            mbLiveChestsManager = new MbLiveChestsManager(mChestsStub);
        }

        if (mbLiveChestsManager != null && !mIsLandScape && roomInfo.getRoomType() == 8 && roomInfo.getBox_start() == 1) {//宝箱动画
            mbLiveChestsManager.showChests();
            mbLiveChestsManager.updateProgress(roomInfo.getThestarnum());
            // The first two prize entries map to chests 1 and 2, and status 3 opens them; no mic
            // holder hides the chests again.
            if (roomInfo.getBox_prize() != null && roomInfo.getBox_prize().size() >= 2) {
                if (roomInfo.getBox_prize().get(0) != null && roomInfo.getBox_prize().get(0).getStatusX() == 3) {
                    mbLiveChestsManager.openChests(1);
                }
                if (roomInfo.getBox_prize().get(1) != null && roomInfo.getBox_prize().get(1).getStatusX() == 3) {
                    mbLiveChestsManager.openChests(2);
                }
            }
            if (roomInfo.getVoiceMicInfo().getMicRid() == 0) {
                mbLiveChestsManager.hideChests();
            }
        }
        if (mLiveSofaManager == null) {
            mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, this.roomInfo, this, 1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);//沙发管理类
        }
        //最近私聊
        if (mbLatelyUserManager == null) {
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
        // roomType is refreshed from roomInfo before setScreenMode reads it, so it can differ from
        // the value passed to newInstance.
        roomType = roomInfo.getRoomType();
        setScreenMode(roomType);

        // A red packet already in the room data creates the manager immediately.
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
        // The PK manager is rebuilt on every call with the current views.
        mbLivePkManage = new MBLivePKManager(getActivity(), mPKViewStub, pk_anchorinfo_view, this, roomInfo, rootView, liveUtil);
        prepareMBLiveVoiceManager();
        showFollowTipsLogic();
        mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, this.roomInfo, this, 1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);//沙发管理类
        // Loads the seat panel through showOccupySeatView(false) for logged-in users.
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
        // Only room types 18 and 19 get a voice manager, built once. Type 18 hides the screen-mode
        // button, type 19 also fetches the mic list, and an offline room (status 0) shows the
        // offline state.
        if (roomInfo == null) {
            return;
        }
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
                        // A null user id becomes 0. Identity "3" opens the dialog with level 8, a
                        // manager with level 2 and others with level 3; logged-out users get
                        // nothing.
                        UserBase userBase = new UserBase(Long.valueOf(moreVoiceUserInfo.userId == null ? "0" : moreVoiceUserInfo.userId), moreVoiceUserInfo.userName);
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

    /**
     * Failures and unparsable replies hide the blood bar; the start message is delayed one second
     * after the monster animation begins.
     */
    private void initMonsterStatus() {//获取年兽活动的状态
        NSAsyncHttpClient.getInstance().get("https://www.liveshow.example/activity/activity_2019newyear/getNianInfo", null, new BaseJsonHttpResponseHandler<YearActivityStatus>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, YearActivityStatus obj) {
                // A missing response, an inactive activity (actStatus 0) or a left blood of 0 or
                // less all hide the blood bar. Otherwise START_PROGRESS_ANIM carries left blood in arg1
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
                    msg.what = START_PROGRESS_ANIM;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable
                    throwable, String s, YearActivityStatus obj) {
                UIShowsUtils.showsMeaneger(fl_blood, View.GONE);
            }

            @Override
            protected YearActivityStatus parseResponse(String rawJsonData, boolean
                    isOnSuccess) throws Throwable {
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
        // The count is stored even when hiding. Showing restarts the star frame animation each
        // call, and a count of 0 hides the number image.
        this.starNum = starNum;
        if (isVoiceAnchor) {
            UIShowsUtils.showsMeaneger(rl_natureStar, View.VISIBLE);
            if (iv_natureStar != null) {
                iv_natureStar.setImageResource(R.drawable.nature_star_anim);
                natureStarAnimation = (AnimationDrawable) iv_natureStar.getDrawable();
                natureStarAnimation.start();
            }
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
        // A missing roomInfo also sends the user to login. Managers open level 2 and others 3.
        // Room 666 and types 8 and 10 use dialog type 6 with the mic room id; other rooms use type
        // 4 with roomId.
        if (roomInfo == null || NsApp.mUserBase == null) {
            Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_sub));
            return;
        }
        int indentify = 1;
        int manageLevel = NsApp.mUserBase.getManagerLevel();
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

    @Override
    public void pkAnchorAttention(View clickView, final PKAnchorInfo anchorInfo) {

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
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString, BaseResultInfo baseResultInfo) {

                        if (null != baseResultInfo && null != getActivity() && !getActivity().isFinishing()) {
                            if (baseResultInfo.getCode() == 200) {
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

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString, BaseResultInfo baseResultInfo) {
                        MyToast.MakeToast(getActivity(), "网络连接超时，请重试");

                    }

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
            // Throttled. A room in the black house opens the PK punishment view instead of the
            // anchor info, and roomInfo must be set. Types 18 and 19 log the voice-room event.
            if (Utils.isNotClickable()) return;
            if (roomInfo.getBlackHouse() == 0) {
                showAnchorInfo();
            } else {
                mbLivePkManage.showPkAnchorPunishment();
            }
            if (roomType == 18 || roomType == 19) {
                StatisticsUtil.onEvent("51000");
            } else {
                StatisticsUtil.onEvent("90015");
            }

        } else if (id == R.id.iv_mb_liveroom_gift) { //礼物
            if (mbLiveGiftManager != null) {
                // Clears any multi-voice recipient so the panel targets the anchor.
                mbLiveGiftManager.setSendMoreVoiceGiftObject(null);
            }
            prepareLiveRoomGift();

        } else if (id == R.id.iv_mb_liveroom_more_function) { // 更多
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources()
                        .getString(R.string.live_login_car));
                return;
            }
            // Opening the menu clears the task tip that getUserInfo set.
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
            // isBlack 1 shows a tip and skips the follow request.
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
            if (roomInfo == null) return;
            // Blocked while the PK double video shows in portrait. The flag flips first; room type
            // 5 only swaps the icon and rotates the activity, while other types resize through
            // switchScreenMod. The local roomType shadows the field here.
            if (mMBLiveFragment.getPkViewStatus() && !mIsLandScape) {
                MyToast.MakeSysToast(NsApp.applicationContext, "双视频模式中无法全屏!");
                return;
            }
            isFullScreenMode = !isFullScreenMode;

            int roomType = roomInfo.getRoomType();
            Log.e("RRRRRR", "切换roomType" + roomType);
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
                // With the keyboard up, the tap closes panel and keyboard; otherwise it closes the
                // input and brings back the footer.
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
            if (!NsApp.mAccountManager.isUserLogin()) {
                Utils.startLogin(getContext(), getResources().getString(R.string.live_login_more));
                return;
            }
            if (chargeGuideDialogManager != null) {
                StatisticsUtil.onEvent("95111");
                // Closing the guide records today's date for the user, which initView reads to
                // keep the icon hidden for the rest of the day, and clears NsApp.showFirstCharge.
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
            // The heart count is parsed as an integer, so heartNum must be numeric text.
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
            // The star bounce always plays; a request is sent only with stars left and mic info
            // present, and its callback stores the new count and hides the number at zero.
            sendStarAnima();
            if (roomInfo.getVoiceMicInfo() != null) {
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
            if (mContentFltManager == null) {
                // The landscape anchor float is type 6.
                mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
                mContentFltManager.setLandSpace(mIsLandScape);
            }
            mContentFltManager.showFloat(6, null);
        } else if (id == R.id.tv_liveroom_anchor_name) { // 昵称也可以触发显示主播信息
            if (Utils.isNotClickable()) return;
            showAnchorInfo();
        } else if (id == R.id.iv_mb_liveroom_screenshot) { // 截屏
            if (Utils.isNotClickable()) return;
            // The button stays disabled until onActivityResult or a failed request enables it; the
            // file name embeds the click time.
            mScreenShotIv.setEnabled(false);
            screenShotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
            requestScreenShot();
        } else if (id == R.id.view_touch) {
            if (mIsLandScape)
                checkHideScreen(); // 横屏时，隐藏朦板
        } else if (id == R.id.lav_viewer_list) {
            if (Utils.isNotClickable()) return;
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
                    // Cached anchor info opens the guard list directly; otherwise it is fetched
                    // and opened when it arrives.
                    showGuardList((ArrayList) anchorInfo.getGuardList());
                } else {
                    fetchAnchorInfo(roomId, true);
                }
            } else if (null == NsApp.mUserBase) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            StatisticsUtil.onEvent("90028");
        } else if (id == R.id.iv_mb_liveroom_voice) { // 上麦
            if (Utils.isNotClickable() || getActivity() == null) return;
            if (NsApp.mUserBase == null) {
                Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_broadcast));
                return;
            }
            // Requests the microphone if missing; after a grant EasyPermissions reruns
            // toAccessMicPer through its annotation.
            toAccessMicPer();
        } else if (id == R.id.iv_turntable_popup) {
            if (mTurntableManeger == null) {
                mTurntableManeger = new TurntableManeger(getActivity(), tv_turntable_popup, iv_turntable_popup, roomInfo);
            }
            mTurntableManeger.showTurnble();
        } else if (id == R.id.iv_immortal_water) {//点击不朽之水
            // The first send since the button appeared goes through the confirmation dialog; later
            // ones send at once.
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
            // -1 is passed as the wait sequence.
            showAudienceDialogs(-1);
        }

    }

    private void prepareLiveRoomGift() {
        // Each open resets the target to the anchor; the statistics event is logged only after the
        // login check passes.
        if (NsApp.mUserBase == null) {
            Utils.startLogin(getActivity(), getResources()
                    .getString(R.string.live_login_gift));
            return;
        }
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


	/***
	 * 重连麦pop
	 */
	private void showAudienceDialogs(int waitSquenon) {
		// An existing popup is updated: wait sequence, status text and a forced mic list reload. A
		// new one is built with its listeners and outside touch. Either way the popup is then
		// fitted over the status bar, animated, centered on the root view and synced with the
		// status.
		if (NsApp.mUserBase == null) {
			Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			return;
		}
		if (Utils.isNotClickable())
			return;

		if (liveMroeVoicePopup != null && mbLiveVoiceManeger != null) {
			liveMroeVoicePopup.setMicNum(waitSquenon);
			setLianmaiCancle();
			mbLiveVoiceManeger.getMicListData(roomId, true);
		}

		if (liveMroeVoicePopup == null) {
			closePopupWindow();
			liveMroeVoicePopup = new LiveMoreVoiceAudiencePopup(getContext(), 2, waitSquenon, roomInfo);
			liveMroeVoicePopup.setRefuseListener(new LiveMoreVoiceAudiencePopup.RefuseListener() {

				@Override
				public <T> void refuseConnect(T t) {
					NSLog.i(TAG, "取消连麦-------L：3390");
					liveMroeVoicePopup.setLayoutData("取消连麦");
				}
			}).setConnectListener(new LiveMoreVoiceAudiencePopup.ConnectListener() {

				@Override
				public <T> void connect(T t) {


					NSLog.e(TAG, "申请连麦-------L：3397");
					MyToast.MakeToast(getContext(), getContext().getString(R.string.mb_voice_tips_have_applied_for));
					liveMroeVoicePopup.setLayoutData("申请连麦");
					StatisticsUtil.onEvent("67772");
				}
			}).setHangUpListener(new LiveMoreVoiceAudiencePopup.HangUpListener() {

				@Override
				public <T> void hangUp(T t) {
					NSLog.e(TAG, "挂断-------L：3405");
					liveMroeVoicePopup.setLayoutData("取消连麦");
				}
			}).setVoiceListener(new LiveMoreVoiceAudiencePopup.VoiceListener() {

				@Override
				public <T> void hasVoice(T t) {
					NSLog.e(TAG, "麦克风-------L：3410");
				}
			}).setContentClickListner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setOutsideTouchable(true);
		}

		Utils.fitPopupWindowOverStatusBar(true, liveMroeVoicePopup);
		liveMroeVoicePopup.startAnimation();
		liveMroeVoicePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		setLianmaiCancle();
	}


	/**
	 * Reads the static RoomInfo.myRequsetStatus. For status 2 the loop looks for the user's own
	 * row, i + 1 being their mic position, and break stops at the first match; with no match the
	 * labels are unchanged.
	 */
	private void setLianmaiCancle() {
		liveMroeVoicePopup.setTvTitleContent();
		//0未申请，1申请，2在连麦列表中
		NSLog.e("连麦状态", "RoomInfo ---- " + RoomInfo.myRequsetStatus);
		switch (RoomInfo.myRequsetStatus) {
			case 0:
				liveMroeVoicePopup.setLayoutData("取消连麦");
				tv_lianmai_content.setText("申请连麦");
				break;
			case 1:
				liveMroeVoicePopup.setLayoutData("申请连麦");
				tv_lianmai_content.setText("申请连麦");
				break;
			case 2:
				if (mbLiveVoiceManeger != null && mbLiveVoiceManeger.getMoreVioiceBaseAdapter() != null) {
					for (int i = 0; i < mbLiveVoiceManeger.getMoreVioiceBaseAdapter().getCount(); i++) {
						if (NsApp.mUserBase != null && TextUtils.equals(((MoreVoiceUserInfo) mbLiveVoiceManeger.getMoreVioiceBaseAdapter().getItem(i)).userId, "" + NsApp.mUserBase.getUid())) {
							NSLog.e("你正在连麦", "麦序为 ---- " + (i + 1));
							tv_lianmai_content.setText("连麦中");
							liveMroeVoicePopup.setLayoutData("挂断");
							liveMroeVoicePopup.setLianmaiCancle((MoreVoiceUserInfo) mbLiveVoiceManeger.getMoreVioiceBaseAdapter().getItem(i), i);
							break;
						}
					}
				}
				break;

		}

	}

	private void closePopupWindow() {
		if (liveMroeVoicePopup != null) {
			liveMroeVoicePopup.security();
		}
	}

	/**
	 * 赠送神仙水
	 */
	private void giveImmortaWater() {
		// Always gift 2000470 with count "1". The counter increase makes later clicks skip the
		// dialog, and the gift manager is created here if setEnterRoom has not built one.
		if (immortalWaterDialog != null && immortalWaterDialog.isShowing()) {
			immortalWaterDialog.cancel();
		}
		GiftInfo giftList = new GiftInfo();
		giftList.setGid(2000470);
		giftList.setName("神仙水");

		if (mbLiveGiftManager == null) {
			mbLiveGiftManager = new MbLiveGiftManager(getActivity(),
					rootView, roomInfo,  giftnum_input_stub, this);
			mbLiveGiftManager.giveImmortaWater(giftList, "1");
			immortalWaterClike++;
		} else {
			mbLiveGiftManager.giveImmortaWater(giftList, "1");
			immortalWaterClike++;
		}
	}


	/**
	 *
	 * 真爱团
	 */
	private void showTrueLoveFans() {
		// Float types used in this class: 1 song, 2 guard list, 3 audience, 4 fans, 5 true love, 6
		// landscape anchor. This one and type 6 do not set isFloatViewShowing, so the back key
		// does not close them first.
		if (mContentFltManager == null) {
			mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
			mContentFltManager.setLandSpace(mIsLandScape);
		}
		mContentFltManager.showFloat(5, null);

	}
	/**
	 * 管理商界面状态
	 */
	private void checkHideScreen() {
		if (mMBLiveFragment != null) {
			mMBLiveFragment.checkHideScreen(true);
		}
	}

	/**
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The parent is captured before rootView is swapped, and rootView is replaced before
		// reinitializeView runs, so initView finds its ids in the new layout.
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup parent = (ViewGroup) getView();

		// 检查是否为竖屏
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rootView = inflater.inflate(R.layout.mb_liveroom_chat_layout, null);
			mIsLandScape = false;
			if (mViewerListLav != null) mViewerListLav.setVisibility(View.VISIBLE);
			// Portrait restarts the follow tip; landscape cancels it and the one-yuan reminder and
			// hides the novice entry.
			reinitializeView(mIsLandScape);
			showFollowTipsLogic();
            switchScreenCheck();
		} else {
			mIsLandScape = true;
			rootView = inflater.inflate(R.layout.mb_liveroom_chat_layout_land, null);
			if (mViewerListLav != null) mViewerListLav.setVisibility(View.GONE);
			reinitializeView(mIsLandScape);
			removeFollowTipsMsg();
			firstRecharge(false);

			if (iv_firstCharge_novice != null) {
				iv_firstCharge_novice.setVisibility(View.GONE);
			}
            switchScreenCheck();
		}
		// 用新布局替换当前内容
		if (parent != null) {
			// The old content is removed and the new root is added in its place.
			parent.removeAllViews();
			parent.addView(rootView);
		}
	}

	/**
	 * 当前界面横竖屏切换
	 * @param isLandSpace
	 *            :是否为横屏
	 */
	private void reinitializeView(boolean isLandSpace) {
		// Managers holding views from the old layout are dropped so they rebuild against the new
		// stubs; initView, initData and setEnterRoom then run in that order, and a null roomInfo
		// makes setEnterRoom return at once.
		isWebviewInited = false;
		isTaskWebviewInited = false;
		mContentFltManager = null;
		activityManager = null;
		mLiveSofaManager = null;
		// 实例化所有控件
		initView();
		initData();
		setEnterRoom(roomInfo);
		if (mbLatelyUserManager != null) {
			// 重置最近聊天和私聊界面
			mbLatelyUserManager.resetLatelyUserView(latelyPrivatechatStub);
		}

		if (mbPrivateChatManager != null) {
			mbPrivateChatManager.resetChatView(privatechat_stub);
		}


		// 调整弹幕和私聊列表的高度
		switchChatListHeight(isLandSpace, false);
	}

	/**
	 * 截屏操作
	 */
	public void doScreenShort(boolean qulifyTaskNotify) {
		// Stores the flag passed by a PK end or a dialog click, then follows the same path as the
		// screenshot button.
		this.qulifyTaskNotify = qulifyTaskNotify;
		mScreenShotIv.setEnabled(false);

		// 图片存储的文件名
		screenShotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
		requestScreenShot();
	}

	/**
	 * 申请截屏权限
	 */
	public void requestScreenShot() {
		// Screen capture needs API 21. The result comes back with REQUEST_MEDIA_PROJECTION; any
		// exception while asking re-enables the button.
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				getActivity().startActivityForResult(((MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
			} catch (Exception e) {
				mScreenShotIv.setEnabled(true);
				MyToast.MakeToast(NsApp.applicationContext, "当前设备不支持该行为。");
			}

		} else {
			mScreenShotIv.setEnabled(true);
			MyToast.MakeToast(NsApp.applicationContext, "系统版本过低,无法截屏");
		}
	}

	/**
	 * 根据类型切换视频的全屏模式
	 *
	 * @param type 模式类型
	 */
	public void setScreenMode(int type) {
		//防止频繁切换
		if (!canSwitchVideo) {
			return;
		}
		//切换过了之后取反
		canSwitchVideo = !canSwitchVideo;

		// Types 0, 5 and 7 select half screen and 6 full screen; other types keep the current
		// flag. The layout then updates without hiding.
		switch (type) {
		case 0:
			isFullScreenMode = false;
			break;
		case 5:
			isFullScreenMode = false;
			break;
		case 6:
			//全屏模式
			isFullScreenMode = true;
			break;
		case 7:
			isFullScreenMode = false;
			break;
		}
		switchScreenMod(false);
	}

	/**
	 *
	 * 切换全屏,半屏视图
	 */
    public void switchScreenMod(boolean isHidden) {
        // Refused during the PK double video. Otherwise the parent switches the video, the chat
        // list resizes, and the icon shows the mode a tap would switch to.
        if (mMBLiveFragment.getPkViewStatus()) {
            MyToast.MakeSysToast(NsApp.applicationContext, "双视频模式中无法全屏!");
            return;
        }
        mMBLiveFragment.switchVideoMode(isFullScreenMode, mScreenModIv, isHidden);
        switchChatListHeight(isFullScreenMode, false);
		if (mScreenModIv != null) {
			if (isFullScreenMode) {
				mScreenModIv.setImageResource(R.drawable.mb_live_btn_halfscreen);
			} else {
				mScreenModIv.setImageResource(R.drawable.mb_live_btn_fullscreen);
			}
		}
    }
	public void switchScreenCheck() {
		// Only swaps the icon to its normal variants; called for room type 5 and after rotation.
		if (mMBLiveFragment == null) return;
		if (mMBLiveFragment.getPkViewStatus()) {
			MyToast.MakeSysToast(NsApp.applicationContext, "双视频模式中无法全屏!");
			return;
		}
		if (mScreenModIv != null) {
			if (isFullScreenMode) {
				mScreenModIv.setImageResource(R.drawable.mb_live_btn_halfscreen_normal);
			} else {
				mScreenModIv.setImageResource(R.drawable.mb_live_btn_fullscreen_normal);
			}
		}
	}

	/**
	 * 直播活动界面
	 */
	public void showLiveActivityView(final ActivityInformation activityInfo) {
        // The stub is inflated once and shared with showChargeActivityView. The height is the
        // screen minus the 4:3 video, the status bar and 45 dp: on 1920 by 1080 with a 72-pixel
        // bar, 1920 - 810 - 72 = 1038 pixels less 45 dp.
        final HtmlUserInfo htmlUserInfo = Utils.makeHtmlInfo(roomId);
		Utils.hiddenKeyBoard(getContext());

		if (!isWebviewInited) {
			activity_webview.setLayoutResource(R.layout.ns_mblive_room_activity_view);
			View inflated = activity_webview.inflate();
			// 1.Layout
			FrameLayout interception = (FrameLayout) inflated.findViewById(R.id.interception_touch);

			// 2.WebView
			webView = (WebView) inflated.findViewById(R.id.webview_activity);
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			params.height = NsApp.getScreenHeight(getContext()) - NsApp.getScreenWidth(getContext()) * 3 / 4 - NsApp.getStatusBarHeight(getContext()) - Utils.dip2px(getActivity(), 45);
			params.width = NsApp.getScreenWidth(getActivity());
			webView.setLayoutParams(params);

			// 3.Event,点击遮罩层时隐藏活动页面
			interception.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideWebView();
				}
			});
			// 4.Change flag
			isWebviewInited = true;
		}

		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// 防止webview溢出,适配手机大小
        WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// 屏蔽长按事件
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// The settings are applied on each show. Links open in AdvertiseActivity, SSL errors
		// cancel the load, and the JS bridge is named "myFun", whose close callback hides the
		// panel.
		if (null != webView && null != activityInfo) {
			webView.loadUrl(activityInfo.getPosterurl());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					handler.cancel(); // 证书无效时不加载
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					if (getActivity() != null) {
						Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "九秀活动");
						getActivity().startActivity(intent);
					}
					return true;
				}
			});
			WebViewInterface wvi = new WebViewInterface(getActivity(), htmlUserInfo,
					new WebViewJsCallback( getActivity(), String.valueOf(htmlUserInfo.getRid()), 2) {

						@Override
						public void resetWebViewBackground() {
							MBLiveChatFragment.this.webView.setBackgroundColor(0x00000000);
						}

						@Override
						public void closeWebViewPage() {
							hideWebView();
						}
					});
			webView.addJavascriptInterface(wvi, "myFun");
		}
		webviewIsShowing = true;
		activity_webview.startAnimation(AnimationUtils.loadAnimation(NsApp.applicationContext, R.anim.push_bottom_in));
		activity_webview.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏活动界面，正在显示时返回true，否则返回false
	 */
	public boolean hideWebView() {
		// Returns true when a visible panel starts sliding out; the stub hides and the flag clears
		// when the animation ends.
		if (activity_webview != null) {
			if (webviewIsShowing) {
				Animation pushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
				pushBottomOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						activity_webview.setVisibility(View.GONE);
						webviewIsShowing = false;
					}
				});
				webView.startAnimation(pushBottomOut);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 隐藏任务界面，正在显示时返回true，否则返回false
	 */
	public boolean hideTaskWebView() {
		// Works like hideWebView, for the task panel.
		if (task_webview != null) {
			if (taskWebviewIsShowing) {
				Animation pushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
				pushBottomOut.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						task_webview.setVisibility(View.GONE);
						taskWebviewIsShowing = false;
					}
				});
				taskWebview.startAnimation(pushBottomOut);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}



	/**
	 * 播放爱心动画
	 */
	@Override
	public void showHeart(final int heartsize) {

		// A background thread posts message 1 every 200 ms, so 5 hearts take about a second; the
		// posts run on the handler's thread.
		new Thread() {
			public void run() {
				for (int i = 0; i < heartsize; i++) {
					handler.sendEmptyMessage(1);
					try {
						Random random = new Random();
						int delayTime = random.nextInt(201);
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	/**
	 * 点亮爱心
	 */
	@Override
	public void setHeartNum(String heartNum) {
		// An empty string is stored, but the label keeps its old text.
		this.heartNum = heartNum;
		if (!TextUtils.isEmpty(this.heartNum)) {
			heartNumTv.setText(this.heartNum);
		}
	}

	/**
	 * 设置是否允许显示广播布局
	 *
	 * @param isShowBroadCastLayout 是否允许显示
	 */
	@Override
	public void setCanShowBroadCastLayout(boolean isShowBroadCastLayout) {
		canShowBroadCastLayout = isShowBroadCastLayout;
	}



	/**
	 * 展示pk双视频
	 * @param pkAnchorInfo pk主播信息
	 * @param selfFlv 自己的视频地址
	 */
	@Override
	public void showPkVideoView(PKAnchorInfo pkAnchorInfo, String selfFlv) {
		// Broadcasts are paused, the radio is reset to 0 and the video is set to half screen
		// before the parent shows both streams.
		setCanShowBroadCastLayout(false);
		if (mMBLiveFragment != null) {
			mMBLiveFragment.resetRadio(0);
			mMBLiveFragment.switchVideoMode(false, mScreenModIv, false);
			mMBLiveFragment.showPKVideoView(pkAnchorInfo, selfFlv);
		}
	}

	public void cleanPkVideoData() {
		if (mbLivePkManage != null) {
			mbLivePkManage.cleanSelectVideoData();
		}
	}

	public MBLivePKManager getMbLivePkAnchorManage() {
		return mbLivePkManage;
	}

	public void setMBLiveFragment(MBLiveFragment mFrament) {
		// Must run before setEnterRoom, which returns early without it.
		mMBLiveFragment = mFrament;
	}

	/**
	 * 重置主播公聊对象
	 */
	@Override
	public void setPublicChatObject(UserBase titleUserInfo) {
		// Requires the TalkUtil built by setEnterRoom.
		talkUtil.setPublicChatObject(titleUserInfo);
	}

	public void setSendGiftObject(UserBase titleUserInfo) {
		if (mbLiveGiftManager != null) {
			mbLiveGiftManager.setSendGiftObject(titleUserInfo);
		}
	}
	/**
	 * 显示礼物面板
	 */
	@Override
	public void showGift() {
		// Needs the gift manager; chat and footer stay hidden until the panel's dismiss listener
		// restores them.
		mbLiveGiftManager.showMBLiveGiftView();
		mbLiveGiftManager.setPopWindOnDismissListener(mbLiveGiftPopOnDismissListener);
		isShowChatAndFooterView(false);
	}

	public void showOrDismissFloatClickBg(boolean isShow) {
		if (mFloatClickBg == null) {
			return;
		}
		if (isShow) {
			mFloatClickBg.setVisibility(View.VISIBLE);
		} else {
			mFloatClickBg.setVisibility(View.GONE);
		}

	}

	// 弹出输入框，未登录时跳转登录
	@Override
	public void showInputEdittext(String mChatHint) {

		// Logged-out users are sent to login; the hint is set only when non-empty.
		if (NsApp.mUserBase == null) {
			Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
			return;
		}

		if (mMBInputHelper != null) {
			mMBInputHelper.showInputView(false, false);
			if (!TextUtils.isEmpty(mChatHint)) {
				mMBInputHelper.setInputViewHint(mChatHint);
			}
		}
	}

	@Override
	public void showLatelyChatUserView() {

		// The manager is created lazily but needs an activity; the private chat icon tip is
		// cleared before the list shows.
		if (mbLatelyUserManager == null && getActivity() != null) {
			mbLatelyUserManager = new MBLiveLatelyUserManager(getActivity(), roomId, latelyPrivatechatStub, this);
		}

		switchPrivateChatIv(false);
		isShowChatAndFooterView(false);
		mbLatelyUserManager.showLatelyUsBView();
	}

	@Override
	public void showPrivateChatView(UserBase userBase) {

		// Updates and hides the recent list, clears unread, shows the conversation, hides the
		// close button through a broadcast, and hides the poster until gonePrivateChatView brings
		// it back.
		if (mbLatelyUserManager != null) {
			mbLatelyUserManager.updateLatelyUbdate(userBase);
			mbLatelyUserManager.goneLatelyUsBView();
		}

		if (mbPrivateChatManager == null && getActivity() != null) {
			mbPrivateChatManager = new MBLivePrivateChatManager(getActivity(), privatechat_stub, this);
			mbPrivateChatManager.setInputLayoutDismissListener(mInputLayoutDismissListener);
		}
		isShowChatAndFooterView(false);
		userBase.setUnRead(0);
		mbPrivateChatManager.showPrivateChatView(userBase);
		AppBroadcastHelper.getInstance().sendBroadcast("action_hide_mblive_close_btn",
				NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
		if (activityManager != null) {
			activityManager.hideActivityPosterView();
		}
	}

	public void showDrawerMenu() {
		if (mMBLiveFragment != null) {
			mMBLiveFragment.openOrCloseDrawer();
		}
	}

	public void showSeat() {
		// Creates and loads the seat manager when missing, then expands it; isShowSeatView lets
		// the back key close it.
		if (mLiveSofaManager == null && getActivity() != null && roomInfo != null) {
			mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, roomInfo, this,
					1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);
			loadSeat();
		}
		mLiveSofaManager.showOccupySeatView(true);
		isShowSeatView = true;
	}

	public void loadSeat() {
		// Logged-out users get no seat panel.
		if (!NsApp.mAccountManager.isUserLogin())
			return;
		if (mLiveSofaManager == null && getActivity() != null && roomInfo != null) {
			mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, roomInfo, this,
					1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);
		}
		mLiveSofaManager.showOccupySeatView(false);
		isShowSeatView = true;
	}


	@Override
	public void startTitleTabAnim() {
		// Collapses the seat view only while it is shown.
		if (isShowSeatView) {
			goneSeat();
		}
	}

	public void handleClickListener(int viewId) {

		// Menu items are identified by their drawable resource ids. Recharge passes the room id as
		// an integer, so roomId must be numeric.
		if (viewId == R.drawable.live_more_charge) {//充值

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			} else {
				Intent intent = new Intent(getActivity(), ZhifuActivity.class);
				int rid = Integer.parseInt(roomId);
				intent.putExtra("rid", rid);
				startActivity(intent);
			}

			StatisticsUtil.onEvent("90041");

		} else if (viewId == R.drawable.live_more_shop) {// 商城

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			} else {
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", ShopFragment.class);
				startActivity(intent);
			}

			StatisticsUtil.onEvent("90029");

		} else if (viewId == R.drawable.live_more_task) {// 任务

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			} else {
				hideTaskWebView();
				showTaskView();
			}

		} else if (viewId == R.drawable.live_more_song) {// 点歌
			// Song requests check mobile live, offline, login, then missing data, in that order.
			if (roomInfo != null && roomInfo.getRoomType() == 6) {
				MyToast.MakeToast(getActivity(), "亲，主播正在使用手机直播，暂时没法儿接受点歌呢");
				return;
			}
			if (roomInfo != null && roomInfo.getStatus() == 0) {
				MyToast.MakeToast(getActivity(), "亲，主播还没有开播呢，暂时没法儿接受点歌呢");
				return;
			}

			if (!NsApp.mAccountManager.isUserLogin()) {
				Utils.startLogin(getActivity(), getString(R.string.live_login_more));
				return;
			} else if (roomId == null || roomId.equals("") || roomInfo == null) {
				MyToast.MakeToast(getActivity(), "数据尚未获取完整，您暂时无法使用该功能");
			} else {
				showSong();
			}

			StatisticsUtil.onEvent("90031");

		} else if (viewId == R.drawable.live_more_broadcast) {// 全场广播

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_broadcast));
			} else {
				mMBInputHelper.showLiveBroadCastView();
				showOrDismissFloatClickBg(true);
			}

			StatisticsUtil.onEvent("90032");

		} else if (viewId == R.drawable.live_more_service) {// 客服中心

			Intent intent = new Intent(getActivity(), ServiceCenterActivity.class);
			startActivity(intent);

			StatisticsUtil.onEvent("90033");

		} else if (viewId == R.drawable.live_more_guard) {// 守护席

			// Guard event 90034 is logged before the throttle and 90028 after the login check.
			StatisticsUtil.onEvent("90034");
			if (Utils.isNotClickable()) {
				return;
			}

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
				return;
			} else {
				if (anchorInfo != null) {
					showGuardList((ArrayList) anchorInfo.getGuardList());
				} else {
					fetchAnchorInfo(roomId, true);
				}
			}

			StatisticsUtil.onEvent("90028");
		} else if (viewId == R.drawable.ns_live_more_netchek) {
			// Opens feedback with the room, chat and video hosts; an empty video domain cancels.
			if(roomInfo == null){
				return;
			}
			Intent intent = new Intent(getContext(), FeedbackActivity.class);
			intent.putExtra("intoType", 1);
			intent.putExtra("roomId", roomInfo.getRid() + "");
			intent.putExtra("chatIp", roomInfo.getG_ip());
			String url = roomInfo.getVideo_domain();
			if(TextUtils.isEmpty(url)){
				return;
			}
			intent.putExtra("videoIp", Uri.parse(url).getHost());
			startActivity(intent);
		} else if (viewId == R.drawable.mb_live_setting_btn) {// 设置
			if (getActivity() != null) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}

		} else if (viewId == R.drawable.mb_live_only_chat_btn) {// 仅聊天

		}
	}

	/**
	 * 开通守护
	 */
	public void dredgeGuard() {

		// Price lists for 1, 3, 6 and 12 months, indexed 0 to 3.
		ArrayList<Integer> normalPrices = new ArrayList<Integer>();
		normalPrices.add(299000);
		normalPrices.add(897000);
		normalPrices.add(1794000);
		normalPrices.add(3588000);

		ArrayList<Integer> diamondPrices = new ArrayList<Integer>();
		diamondPrices.add(499000);
		diamondPrices.add(1497000);
		diamondPrices.add(2994000);
		diamondPrices.add(5988000);

		new RenewGuardDialog(getActivity(), mIsLandScape, normalPrices, diamondPrices, "普通守护", "钻石守护", true,
				RenewGuardDialog.UNLOCK_DIRET) {

			@Override
			protected void goPay(final int tag, int position) {
				int index = 0;
				// Maps months to the price index, and unknown months use index 0. Tag 1 with 6
				// months gives 2994000.
				switch (position) {
				case 1:
					index = 0;
					break;

				case 3:
					index = 1;
					break;

				case 6:
					index = 2;
					break;

				case 12:
					index = 3;
					break;
				}

				final int finalIndex = index;
				final int lastIndex = position;

				String guardType = null;
				int money = finalIndex;
				// Tag 0 is normal and 1 diamond; any other tag leaves money at the index and
				// guardType null.
				if (tag == 0) {
					guardType = "normal";
					money = normalPrices.get(finalIndex);
				}

				else if (tag == 1) {
					guardType = "diamond";
					money = diamondPrices.get(finalIndex);
				}
				StringBuffer sb = new StringBuffer().append(money + "/" + position + "个月");
				Utils.remindShopUserDialog(MBLiveChatFragment.this.getActivity(), mIsLandScape, null,
						roomInfo.getNickname(), sb.toString(), guardType, null, new Utils.CustomDialogListenner() {

							@Override
							public void confirm(String editText) {
								// Confirming buys the chosen number of months.
								buyNobelTask(tag, lastIndex);
							}

							@Override
							public void cancle() {

							}

						});

			}
		};

	}

	private void buyNobelTask(int tag, int month) {

		if (NsApp.mUserBase == null) {
			Utils.MakeToast("请登录！");
			return;
		}
		NSAsyncHttpClient mInstance = NSAsyncHttpClient.getInstance();
		NSRequestParams param = new NSRequestParams();
		int gid = 0;
		// Gid is 90001 for tag 0, 90003 for tag 1 and 0 otherwise. anchorInfo must be loaded,
		// because its uid is read here.
		if (tag == 0) {
			gid = 90001;
		} else if (tag == 1) {
			gid = 90003;
		}
		NSLog.e("打印值" + "GID" + gid + "month" + month + "anchor_uid" + anchorInfo.getUid() + "");
		param.put("gid", gid);
		param.put("month", month);
		param.put("anchor_uid", anchorInfo.getUid());
		mInstance.get("https://api.liveshow.example/shop/buyGuard", param, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				Log.e("buynobel", "onSuccess" + content);
				mDialog.dismiss();
				if (content != null) {
					try {
						// A parse error shows the retry toast.
						JSONObject object = new JSONObject(content);
						String code = object.optString("code");
						handleCode(code, object);
					} catch (Exception e) {
						e.printStackTrace();
						Utils.MakeToast("购买失败，请重试！");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				Log.e("buyvip", "onFailure" + content);
				mDialog.dismiss();
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.e("buynobel", "start");
				// onStart creates the progress dialog that both success and failure dismiss.
				mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
				mDialog.show();
			}

		});
	}

	private void handleCode(String code, JSONObject object) {
		// Success fetches anchor info again and opens the guard list, takes balances from the
		// first data entry, and broadcasts the anchor uid. 4305 and 4301 have their own responses.
		if ("200".equals(code)) {
			Utils.MakeToast("购买成功");
			fetchAnchorInfo(roomId, true);
			JSONArray transmissData = object.optJSONArray("data");
			if (transmissData != null && transmissData.length() > 0) {
				try {
					JSONObject transJson = transmissData.getJSONObject(0);
					if (NsApp.mUserBase != null) {
						NsApp.mUserBase.setMoney(transJson.optLong("money"));
						NsApp.mUserBase.setTokencoin(transJson.optLong("tokencoin"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("id", anchorInfo.getUid());
			AppBroadcastHelper.getInstance().sendBroadcast("act_guard_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
		} else if ("4305".equals(code)) {
			Utils.MakeToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
		} else if ("4301".equals(code)) {
			MyDialogs.showBuyWindow(getActivity());
		} else {
			Utils.MakeToast("购买失败");
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes one layer at a time: input, recent list, seat view, float; otherwise false
		// lets the caller handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMBInputHelper != null) {
				if (mMBInputHelper.goneInputLayout()) {
					mFooterView.setVisibility(View.VISIBLE);
					return true;
				}
			}

			if (goneLatelyChatUserView()) {
				return true;
			}
			if (isShowSeatView) {
				startTitleTabAnim();
				return true;
			}

			if (isFloatViewShowing) {
				isFloatViewShowing = !isFloatViewShowing;
				if (mContentFltManager != null) {
					mContentFltManager.goneFloat();
				}
				return true;
			}
		}
		return false;
	}

	// 点击便捷的广播或弹幕
	public void switchFooter(boolean isBrodOrBar, boolean isHide) {
		// Open mode hides the footer and shows the input aimed at everyone (uid 0) with the anchor
		// hint; close mode restores the footer.
		if (isBrodOrBar) {
			showOrDismissFloatClickBg(true);
			hideFooterView();
			if (mMBInputHelper != null) {
				mMBInputHelper.showInputView(false, isHide);
				/**发送对象默认为主播**/
				setPublicChatObject(new UserBase(0L, "所有人"));
				mMBInputHelper.setInputViewHint("主播");
			}
		} else {
			if (mMBInputHelper != null) {
				mMBInputHelper.goneInputLayout();
			}
			if (mFooterView != null && mFooterView.getVisibility() == View.GONE) {
				mFooterView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 切换聊天列表的高度
	 *
	 */
	public void switchChatListHeight(boolean bigOrSmall, boolean isPrivateChatListShow) {

		// The screen-mode button is hidden on every call; with private chat hidden, the more
		// button moves to 10 dp from the left.
		mScreenModIv.setVisibility(View.GONE);
		if (mPrivateChatIv.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams moreFunParams = (RelativeLayout.LayoutParams) mMoreFunIv.getLayoutParams();
			moreFunParams.setMargins(Utils.dip2px(getActivity(), 10), 0, 0, 0);
			mMoreFunIv.setLayoutParams(moreFunParams);// 更多功能按钮居左显示，距离左边10dp
		}

		if (getActivity() == null) {
			return;
		}

		// Video height is width × 3 / 4. Full mode gives the list a third of the screen height.
		int videoHeight = NsApp.getScreenWidth(getActivity()) * 3 / 4;
		// 小聊天列表高度
		float sChatListHeight = getResources().getDimension(R.dimen.mb_live_chat_height);
		int screenHeight = NsApp.getScreenHeight(getActivity());
		ViewGroup.LayoutParams lp = mChatListLv.getLayoutParams();
		MBLiveRoomActivity mblrActivity = ((MBLiveRoomActivity) getActivity());
		int videoViewYPos = mblrActivity.getVideoViewYPos();
		if (bigOrSmall) {// 全屏显示大聊天列表

			lp.height = screenHeight / 3;
			if (roomType == 6) {//手机直播下大聊天列表无屏幕模式切换
				mScreenModIv.setVisibility(View.GONE);
			}
			Log.e("RRRRRR","switchChatListHeight lp.height"+lp.height+" pkstatus =="+getPKStatus());
		} else {// 小聊天列表
			if (mblrActivity != null) {
				// The half-mode height is computed once. With a known video y it is footer top
				// minus video height, y, top margin and 5 dp: 1700 - 810 - 200 - 30 - 15 = 645.
				// Types 18 and 19 use y - 120 and skip the margin.
				if (halfModeChatLvHeight < 1) {// 计算一次后复用
					float margin_top_ = getResources().getDimension(R.dimen.mb_live_chat_margin_top);
					Log.e("RRRRRR","switchChatListHeight videoYpos"+videoViewYPos);
					if (videoViewYPos > 1) {
						int[] itemLocation = new int[2];
						mFooterLayout.getLocationOnScreen(itemLocation);
						if (roomType == 18 || roomType == 19) {
							int videoBottom = videoViewYPos - 120;
							halfModeChatLvHeight = itemLocation[1] - videoHeight - videoBottom
									- Utils.dip2px(getActivity(), 5);
						} else {
							halfModeChatLvHeight = (int) (itemLocation[1] - videoHeight - videoViewYPos - margin_top_)
									- Utils.dip2px(getActivity(), 5);
							Log.e("RRRRRR","switchChatListHeight halfModeChatLvHeight"+halfModeChatLvHeight);
						}

					} else {
						// Without a video y, the height comes from dimensions, the footer height
						// and the status bar on notched screens.
						lp.height = (int) (getResources().getDimension(R.dimen.mb_live_video_margin_top) + videoHeight
								+ margin_top_ + mFooterLayout.getHeight());
						int statusBarHeight = 0;
						if (FringeAdapterHelper.hasNotchScreen(getActivity()))
							statusBarHeight = NsApp.getStatusBarHeight(NsApp.applicationContext);
						halfModeChatLvHeight = UIUtils.getScreenHeight(getActivity()) - lp.height - statusBarHeight
								- Utils.dip2px(getActivity(), 5);
					}
				}
				// Type 6 with a known video position uses the screen minus video y, video height,
				// footer and 20 dp; otherwise half height minus chat height / 1.8. Other types use
				// half height minus 5 dp, and an open private chat list overrides with half height
				// minus chat height / 1.8.
				if (roomType == 6) {//手机直播
					mScreenModIv.setVisibility(View.GONE);
					if (videoViewYPos != 0 && videoHeight != 0) {
						int videoBottom = videoViewYPos;
						lp.height = screenHeight - videoBottom - videoHeight - mFooterLayout.getHeight()
								- Utils.dip2px(getActivity(), 20);
					} else {
						lp.height = (int) ((halfModeChatLvHeight) - sChatListHeight / 1.8f);
					}
				} else {
					lp.height = halfModeChatLvHeight - Utils.dip2px(getActivity(), 5);
				}

				if (isPrivateChatListShow) {
					lp.height = (int) ((halfModeChatLvHeight) - sChatListHeight / 1.8f);
				}
			}
		}

		mChatListLv.setLayoutParams(lp);

	}

    /**
     * 显示歌单View
     */
    public void showSong() {
        // Sets the float flag so the back key closes the song list.
        this.isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        mContentFltManager.showFloat(1, null);
    }

    /**
     * 获取主播信息
     */
    public void fetchAnchorInfo(final String rid, final boolean isShowGuardList) {
        // Stores anchorInfo on a 200 reply with data and optionally opens the guard list; failures
        // are only logged.
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.get("http://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, DynamicAnchorInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    anchorInfo = response.getData();
                    if(isShowGuardList)showGuardList((ArrayList<GuardEntity>) anchorInfo.getGuardList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String content, DynamicAnchorInfo response) {
                e.printStackTrace();
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String content, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo userInfo = null;
                try {
                    userInfo = gson.fromJson(content, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        });
    }

    /**
     * 重新获取主播信息
     */
    public void resetAnchorInfo(final String rid) {
        // The mic info is updated on the UI thread, and the uid and rid must be numeric. anchor
        // must exist, because its uid is updated and pushed to chat and gifts.
        if(TextUtils.isEmpty(rid)){
            return  ;
        }
        NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.get("http://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, final DynamicAnchorInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    if(getActivity() == null){
                        return ;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorInfo = response.getData();
                            roomInfo.getVoiceMicInfo().setMicNickname(response.getData().getNickname());
                            roomInfo.getVoiceMicInfo().setIsFollow(response.getData().getIsfollow());
                            roomInfo.getVoiceMicInfo().setMicUid(Integer.parseInt(response.getData().getUid()));
                            roomInfo.getVoiceMicInfo().setMicRid(Integer.parseInt(rid));
                            headManager.setAnchorInfo(roomInfo);
                            anchor.setUid(Integer.parseInt(response.getData().getUid()));
                            addToSendGiftData(anchor);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String content, DynamicAnchorInfo response) {
                e.printStackTrace();
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String content, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo userInfo = null;
                try {
                    userInfo = gson.fromJson(content, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        });
    }
    public void showGuardList(ArrayList<GuardEntity> guardList) {
        // The guard list travels in the bundle as Serializable.
        isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("guardList", guardList);
        mContentFltManager.showFloat(2, bundle);
    }
    private void hideBackGroundView(){
        // Only VISIBLE and INVISIBLE are toggled, so views that are GONE stay gone.
        hideView(mDanmuView);
        hideView(ns_groupgiftview);
    }

    private void showBackGroundView(){
        showView(mDanmuView);
        showView(ns_groupgiftview);
    }

    private void hideView(View view){
        if(UIUtils.isViewVisible(view)){
            view.setVisibility(View.INVISIBLE);
        }
    }
    private void showView(View view){
        if(view!=null && view.getVisibility() == View.INVISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }
    private void sendStarAnima(){
        // Grows to 1.8 and rises 12 dp in 100 ms, then returns in 300 ms; the whole set runs 400
        // ms.
        ObjectAnimator scaleXAnimatorUp = ObjectAnimator.ofFloat(iv_star_num, "scaleX", 1f,1.8f);
        scaleXAnimatorUp.setDuration(100);
        ObjectAnimator scaleYAnimatorUp = ObjectAnimator.ofFloat(iv_star_num, "scaleY", 1f,1.8f);
        scaleYAnimatorUp.setDuration(100);
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(iv_star_num, "translationY",0,Utils.dip2px(getActivity(),-12));
        translationUp.setDuration(100);
        AnimatorSet animationUp = new AnimatorSet();
        animationUp.play(scaleXAnimatorUp).with(scaleYAnimatorUp).with(translationUp);


        ObjectAnimator scaleXAnimatorDown = ObjectAnimator.ofFloat(iv_star_num, "scaleX", 1.8f,1f);
        scaleXAnimatorDown.setDuration(300);
        ObjectAnimator scaleYAnimatorDown = ObjectAnimator.ofFloat(iv_star_num, "scaleY", 1.8f,1f);
        scaleYAnimatorDown.setDuration(300);
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(iv_star_num, "translationY",Utils.dip2px(getActivity(),-12),0);
        translationDown.setDuration(300);
        AnimatorSet animationDown = new AnimatorSet();
        animationDown.play(scaleXAnimatorDown).with(scaleYAnimatorDown).with(translationDown);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationDown).after(animationUp);
        animatorSet.start();
    }
    private void showAudienceList() {
        // Passes room info, anchor info and robots to the float as Serializable.
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        this.isFloatViewShowing = true;
        if (mContentFltManager == null) {
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        bundle.putSerializable("anchorInfo", anchorInfo);
        bundle.putSerializable("roomUserRobot", roomUserRobot);
        mContentFltManager.showFloat(3, bundle);
    }
    private void showFans(){
        if(getActivity()==null || getActivity().isFinishing()){
            return;
        }
        this.isFloatViewShowing = true;
        if(mContentFltManager == null){
            mContentFltManager = new MBContentFloatManager(getActivity(), mContentFloatStub, this, getActivity().getSupportFragmentManager());
            mContentFltManager.setLandSpace(mIsLandScape);
        }
        Bundle bundle = new Bundle();
        bundle.putString("rid", roomId);
        mContentFltManager.showFloat(4, bundle);
    }
    private void cleanMysteryMen(){
        // i is decremented after each removal so the next item is not skipped: [A, B*, C*, D]
        // removes B and C and leaves [A, D].
        if(roomUser.size()>0){
            for(int i=0; i<roomUser.size(); i++){
                UserBase user = roomUser.get(i);
                if (user.getStealthCard() == 1 || user.getStealthState() == 1){
                    roomUser.remove(i);
                    i--;
                }
            }
        }
    }
    public static MBLiveChatFragment newInstance(String roomId, int type) {
        // The construction path that onCreate relies on for its arguments.
        MBLiveChatFragment fragment = new MBLiveChatFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putInt("roomType", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void showLockView() {
        // Requires an attached fragment. The stub is inflated once; a tap scrolls to the newest
        // line and sets forbidLock for 2000 ms.
        if(!isAdded()){
            NSLog.e("MBLiveChatFragment showLockView getActivity  = "+getActivity());
            return ;
        }
        isLock = true;
        unRead = 1;
        if(lockView==null){
            lockChatLvStub.setLayoutResource(R.layout.ns_mb_lockview_layout);
            lockView = lockChatLvStub.inflate();
            tv_lock = (TextView) lockView.findViewById(R.id.tv_lock);
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHidingLockView)
                        return;
                    forbidLock = true;
                    hideLockView();
                    handler.sendEmptyMessageDelayed(CANCLE_LOCK, 2000);
                    Utils.smoothScrollToPosition("MBLiveFragment", mChatListLv, mChatAdapter.getCount() - 1);
                }
            });
        }
        tv_lock.setText(getResources().getString(R.string.unread_msg,unRead+""));
        lockView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.lockview_bottom_in);
        lockView.startAnimation(animation);

    }
    public void hideLockView() {
        // Without a lock view only the count resets; otherwise isLock clears when the exit
        // animation ends.
        if(lockView==null ||getActivity()==null){
        }else {
            isHidingLockView = true;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.lockview_bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lockView.setVisibility(View.GONE);
                    isLock = false;
                    isHidingLockView = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            lockView.startAnimation(animation);
        }
        unRead = 0;
    }

    public void updateLockView() {
        // Counts increase before the guards, so hidden counts still accrue; above 999 the bar
        // shows 999+.
        unRead++;
        if(Utils.isNotUpdaptable() || isHidingLockView){
            return ;
        }
        if (!this.isAdded()) {
            NSLog.e("MBLiveChatFragment updateLockView  getActivity  = " + getActivity());
            return;
        }
        if (lockView != null) {
            if (unRead > 999) {
                tv_lock.setText(getResources().getString(R.string.unread_msg, "999+"));
            } else {
                tv_lock.setText(getResources().getString(R.string.unread_msg, unRead + ""));
            }
        }
    }
    public void endAllPkStuff(){
        // Lets the PK manager tear down its PK views.
        if (mbLivePkManage!=null){
            mbLivePkManage.handlePkViewOnEnd();
        }
    }
    @Override
    public void onQulifyingPKEnd(boolean mopk) {
        doScreenShort(mopk);
    }
    public void showChargeActivityView(){
        // Shares the activity web view and its stub with showLiveActivityView; the fixed address
        // loads the PK charge page.
        HtmlUserInfo mhuInfo = Utils.makeHtmlInfo(roomId);
        Utils.hiddenKeyBoard(getContext());
        if (!isWebviewInited) {
            activity_webview.setLayoutResource(R.layout.ns_mblive_room_activity_view);
            View view  = activity_webview.inflate();
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.interception_touch);
            webView = (WebView) view.findViewById(R.id.webview_activity);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = NsApp.getScreenHeight(getContext())-NsApp.getScreenWidth(getContext()) * 3 / 4-NsApp.getStatusBarHeight(getContext())-Utils.dip2px(getActivity(),45);
            params.width = NsApp.getScreenWidth(getActivity());
            webView.setLayoutParams(params);
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideWebView();
                }
            });
            isWebviewInited = true;
        }
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (webView != null) {
            webView.loadUrl("https://www.liveshow.example/activity/activity_2018pk/pay");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (getActivity()!= null){
                        Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "九秀活动");
                        getActivity().startActivity(intent);
                    }
                   return true;
                }
            });
            WebViewInterface wvi = new WebViewInterface(getActivity(), mhuInfo, new WebViewJsCallback(getActivity(), String.valueOf(mhuInfo.getRid()), 2) {

                @Override
                public void resetWebViewBackground() {
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void closeWebViewPage() {
                    hideWebView();
                }
            });
            webView.addJavascriptInterface(wvi, "myFun");
        }
        webviewIsShowing = true;
        activity_webview.startAnimation(AnimationUtils.loadAnimation(
                NsApp.applicationContext, R.anim.push_bottom_in));
        activity_webview.setVisibility(View.VISIBLE);
    }

    public void showTaskView() {
        // The token is appended to the URL, so mUserBase must be set. Same-host links load inside,
        // others go to an external viewer; back steps through history, then closes.
        HtmlUserInfo mhuInfo = Utils.makeHtmlInfo(roomId);
        Utils.hiddenKeyBoard(getContext());
        if (!isTaskWebviewInited) {
            task_webview.setLayoutResource(R.layout.ns_mblive_room_task_view);
            View view = task_webview.inflate();
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.interception_touch);
            taskWebview = (WebView) view.findViewById(R.id.webview_task);
            ViewGroup.LayoutParams params = taskWebview.getLayoutParams();
            params.height = NsApp.getScreenHeight(getContext())-NsApp.getScreenWidth(getContext()) * 3 / 4-NsApp.getStatusBarHeight(getContext())-Utils.dip2px(getActivity(),45);
            params.width = NsApp.getScreenWidth(getActivity());
            taskWebview.setLayoutParams(params);
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideTaskWebView();
                }
            });
            isTaskWebviewInited = true;
        }
        WebSettings webSettings = taskWebview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        taskWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (i == KeyEvent.KEYCODE_BACK){
                        if (taskWebview.canGoBack()){
                            taskWebview.goBack();
                            return true;
                        }else {
                            hideTaskWebView();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        taskWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (taskWebview != null) {
            final String taskUrl = "https://www.liveshow.example/mobileapp/mobile_task?openSource=2&token=" + NsApp.mUserBase.getToken();
            taskWebview.loadUrl(taskUrl);
            taskWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    handler.cancel();
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri target = Uri.parse(url);
                    if (TextUtils.equals(target.getHost(), Uri.parse(taskUrl).getHost())) {
                        taskWebview.loadUrl(url);
                    } else if (getActivity() != null) {
                        try {
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });

            WebViewInterface wvi = new WebViewInterface(getActivity(), mhuInfo, new WebViewJsCallback(getActivity(), "", 2) {
                @Override
                public void resetWebViewBackground() {
                    taskWebview.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void closeWebViewPage() {
                    hideTaskWebView();
                }
            });
            taskWebview.addJavascriptInterface(wvi, "myFun");
        }
        taskWebviewIsShowing = true;
        task_webview.startAnimation(AnimationUtils.loadAnimation(
                NsApp.applicationContext, R.anim.push_bottom_in));
        task_webview.setVisibility(View.VISIBLE);
    }

    public void resetPortrait() {
        // Runs the screen-mode branch of onClick.
        if (mScreenModIv != null) {
            mScreenModIv.performClick();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the user's profile 3 s after each resume.
        super.onResume();
        if (chargeGuideDialogManager != null && firstCharge != null) {
            chargeGuideDialogManager.isShowingDialog();
        }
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
        if (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)
            return;
        // Clears any pending MSG_TIPS_FOLLOW first so at most one follow tip is queued per call.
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
                handler.sendEmptyMessageDelayed(MSG_TIPS_FOLLOW, dueTime);
            }
        }
    }

    public void removeFollowTipsMsg() {
        if (handler != null)
            handler.removeMessages(MSG_TIPS_FOLLOW);
    }

    public void showFollowPop() {
        // Built and shown only on the first call; later calls do nothing while followTipsPop
        // exists.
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
                    followTipsPop.dismiss();
                }
            });
            NsApp.displayImage(iv_anchor_avatar, roomInfo.getHeadimage());
            tv_anchor_name.setText(roomInfo.getNickname());
            tv_anchor_slogn.setText("关注主播，不错过任何一次直播");
            followTipsPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            followTipsPop.setBackgroundDrawable(new BitmapDrawable());
            followTipsPop.setOutsideTouchable(true);
            followTipsPop.setTouchable(true);
            if (!followTipsPop.isShowing()) {
                followTipsPop.showAtLocation(getCurrentView(), Gravity.BOTTOM, 0, 0);
                StatisticsUtil.onEvent("8804");
            }
        }
    }

    private void dealWithPrivateChatMsg(ChatMessage chat, boolean showTip) {

        NSLog.e("chat  = " + chat.toString());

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
            mbPrivateChatManager.updateCacheAndView(chat);
        }
    }

    public void onReciveSendFlower() {
        // Once per fragment, for wealth 5 or less in a normal room while attached; a random
        // thank-you text from resources is used.
        if (NsApp.mUserBase != null) {
            if (NsApp.mUserBase.getWealthlevel() <= 5 && !isSendFlowChatMsg && !Utils.isSpeciallyRoom(roomInfo.getRoomType()) && isAdded()) {
                Random random = new Random();
                if (localTipsArray == null) {
                    localTipsArray = getResources().getStringArray(R.array.tips_thks_flower);
                }

                buildAnchorPrivateMsg(localTipsArray[random.nextInt(localTipsArray.length)], true);
                isSendFlowChatMsg = true;
            }
        }
    }

    public void onEnterRoom() {
        // Once per fragment in a normal room; wealth 5 or less gets the tip, and a default
        // greeting is stored when the room has none.
        if (NsApp.mUserBase != null) {
            if (isSendEnterRoomChatMsg || Utils.isSpeciallyRoom(roomInfo.getRoomType())) {
                return;
            }

            boolean showTip = false;
            if (NsApp.mUserBase.getWealthlevel() <= 5) {
                showTip = true;
            }
            if (TextUtils.isEmpty(roomInfo.getHellocontent())) {
                roomInfo.setHellocontent(getResources().getString(R.string.default_msg_enterroom));
            }
            buildAnchorPrivateMsg(roomInfo.getHellocontent(), showTip);
            isSendEnterRoomChatMsg = true;
        }
    }

    private void buildAnchorPrivateMsg(String content, boolean showTip) {

        ChatMessage chatMessage = new ChatMessage();
        // A simulated message 4 from the artist to the user, with no emoji.
        chatMessage.setMsgId(4);
        chatMessage.setUid(roomInfo.getArtistuid());
        chatMessage.setDstuid(NsApp.mUserBase.getUid());
        chatMessage.setEmojiId(-1);
        chatMessage.setContent(content);
        dealWithPrivateChatMsg(chatMessage, showTip);
    }

    @Override
    public void onPause() {
        // Keyboard status is saved on pause.
        super.onPause();
        if (mMBInputHelper != null) {
            mMBInputHelper.recordKeyboardStatus(getActivity().getWindow());
        }
    }

    /**
     * MSG_FIRST_RECHARGE is rescheduled 60000 ms out only when isOneBag is 1 and isShowNavice is 0;
     * removing it first keeps a single pending copy.
     */
    private void firstRecharge(boolean fc) {
        if (NsApp.mUserBase != null) {
            if (NsApp.mUserBase.getIsOneBag() == 1 && NsApp.isShowNavice == 0) {
                handler.removeMessages(MSG_FIRST_RECHARGE);
                handler.sendEmptyMessageDelayed(MSG_FIRST_RECHARGE, 60000);
            } else if (NsApp.isShowNavice > 0 && NsApp.mUserBase.getIsOneBag() == 1) {
                iv_firstCharge_novice.setVisibility(View.GONE);
            }
            // When hasBuyOneAr is 0, MSG_SHOW_ONE_RMB_AR is always cancelled and is re-posted for 5 × 60 ×
            // 1000 = 300000 ms only if fc is true, so passing false just cancels it.
            if (NsApp.mUserBase.getHasBuyOneAr() == 0) {
                handler.removeMessages(MSG_SHOW_ONE_RMB_AR);
                if (fc) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_ONE_RMB_AR, 5 * 60 * 1000);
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
        client.setTimeout(1000);

        final NSRequestParams params = new NSRequestParams();

        String url = "https://api.live-sample.example/user/getuserinfo";

        client.setURLEncodingEnabled(false);
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                if (response != null) {
                    Gson gson = new Gson();
                    try {
                        UserInfoResult result = gson.fromJson(response, UserInfoResult.class);
                        if (result != null && result.getData() != null) {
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
                                if (base.getTaskStatus() == 1)
                                    switchMoreIv(true);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }


    private void setMonsterProgress(long max, long current) {
        // Percent of full blood: 250 of 1000 gives 25.
        if (monsterBloodPB != null) {
            int percent = (int) (((double) current) / max * 100);
            monsterBloodPB.setProgress(percent);
            bloodProgress.setText("" + (int) current);
        }
    }

    private void showMonsterAnimation(int monsterId) {
        if (liveUtil != null) {
            liveUtil.showYearAnimSvga(monsterId);
        }
    }

    private void startMonsterPB(int to) {
        // Animates the bar from 0 to the target over 2 s.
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
        if (EasyPermissions.somePermissionPermanentlyDenied(MBLiveChatFragment.this, perms)) {
            new AppSettingsDialog.Builder(MBLiveChatFragment.this).setTitle("权限申请").setRationale(R.string.tips_guid_mic_permisson).build().show();
        }
    }

    public boolean checkMicPermisson() {
        if (getActivity() != null) {
            return EasyPermissions.hasPermissions((Context) getActivity(), micPermissionList);
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can call the callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MBLiveChatFragment.this);
    }

    @pub.devrel.easypermissions.AfterPermissionGranted(110)
    private void toAccessMicPer() {
        if (!checkMicPermisson()) {
            EasyPermissions.requestPermissions(this, getString(R.string.tips_miss_mic_permisson), 110, micPermissionList);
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

    /**
     * These LiveBaseInterface methods return null, 0 or false or have empty bodies here, so
     * callers going through the interface must accept those values.
     */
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

        // Acts only for room type 6: SCREEN leaves full screen and FULLSCREEN enters it, both by
        // reusing onClick.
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
