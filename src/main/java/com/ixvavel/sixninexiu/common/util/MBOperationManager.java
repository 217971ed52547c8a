/*
 * Builds and runs the pop-up card shown when someone taps an anchor, a PK opponent or another user
 * in a live room, along with the report, blacklist, kick and lucky-prize dialogs that hang off it.
 * showOperationDialog or showPKAnchorDialog creates a fresh AlertDialog, findViewById binds either
 * the user layer or the anchor layer according to anchorOrUser, and a FIRST_TIME pass fills the
 * views from data already held. A request then fetches fuller data; its success stores the result
 * in shared fields and posts a message to handler, which redraws with SECOND_TIME. onClick routes
 * every bound control to moderation requests, follow and friend requests, report pop-ups, or
 * delayed chat and gift actions on the host fragment, all reading the same mutable fields
 * (mUserBase, roomInfo, is_black, dialog). A broadcast on room or fragment close clears pending
 * handler work and unregisters the receiver.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.adapter.BadgeListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AcceptBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.ixvavel.sixninexiu.fragment.PersonalHomePageFragment;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.fragment.UserPageFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.sdk.NsLive;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for nearly every view it binds, so onClick tells
 * actions apart only by view id. Broadcast handling comes from BaseManagerBroadcasterListener and
 * is extended in onReceive and setBroadcastFilter below.
 */
public class MBOperationManager extends BaseManagerBroadcasterListener implements OnClickListener{

    public static final String TAG = "MBOperationManager";
    /**
     * BAN_SPEAK and RECOVERY_SPEAK are sent as the type parameter of loadAsync, where type 0 means
     * kick. loadAsync's success branch checks the literals 1, 2 and 0, so these values must stay 1
     * and 2.
     */
    private static final int BAN_SPEAK = 1;
    private static final int RECOVERY_SPEAK = 2;
    /**
     * Holds the chatType passed to showOperationDialog, which is the viewer's role (one of the
     * MBOP_*_TYPE values). initDialogBotton, setKickOutBtn, setManagerBtn and setAnchorInfo read
     * it to decide which management controls are shown or clickable.
     */
    private int type;
    /**
     * Kind of target shown in the card (MBOP_ANCHOR, MBOP_USER, MBOP_SOUNDS_ROOM_ANCHOR or
     * MBOP_OPERATOR). findViewById reads it to pick the layer to bind, so it must be set before
     * findViewById runs.
     */
    private int anchorOrUser;
    public final static int LIVE = 0;
    public final static int MB_LIVE = 1;
    public final static int MB_PLAY_LIVE = 2;
    /**
     * The *_TYPE constants (1, 2, 3, 8) describe the viewer's role and arrive as chatType.
     * MBOP_ANCHOR, MBOP_USER, MBOP_SOUNDS_ROOM_ANCHOR and MBOP_OPERATOR describe the tapped target
     * and arrive as anchorOrUser. The handler's message codes are separate integer literals, even
     * where their values coincide with these constants.
     */
    public final static int MBOP_ANCHOR_TYPE   = 1;
    public final static int MBOP_MANAGER_TYPE  = 2;
    public final static int MBOP_USER_TYPE     = 3;
    public final static int MBOP_ANCHOR        = 4;
    public final static int MBOP_USER          = 5;
    public final static int MBOP_SOUNDS_ROOM_ANCHOR = 6;//声音房间
    public final static int MBOP_OPERATOR      = 7;
    public final static int MBOP_OPERATEOR_TYPE= 8;
    private static final int GET_GUARD_LIST_SUCCESS = 9;
    private static final int GET_GUARD_LIST_FAILURE = 10;
    /**
     * Message code for redrawing the anchor's fans count; it is posted REFRESH_FANS_COUNT_DELAY
     * (300) milliseconds after a follow or unfollow succeeds.
     */
    private static final int REFRESH_FANS_COUNT = 11;
    private static final int REFRESH_FANS_COUNT_DELAY = 300;

    /**
     * Target user. It starts as the object passed to showOperationDialog, is replaced by
     * getUserInfo's server data, and is then changed in place by the ban, manager, blacklist and
     * stealth updates, so later clicks see the latest flags.
     */
    private UserBase mUserBase;
    private AnchorInfo anchorInfo;
    private String roomId;
    private RoomInfo roomInfo;
    private String uid;
    private String userName;
    /**
     * isAnchor mirrors anchorOrUser == MBOP_ANCHOR and picks how the blacklist listener updates
     * state. is_black is reset to 0 for each dialog and filled from the server: 1 leads to an
     * offer to remove the target from the viewer's blacklist, 2 leads to a "you were blacklisted
     * by them" toast.
     */
    private boolean isAnchor = false;
    private int is_black = 0;
    /**
     * Loading dialog owned by showProgressDialog and dismissProgressDialog; it is separate from
     * the main card stored in dialog.
     */
    private Dialog mDilaog;
    /**
     * Activity saved by showOperationDialog or showPKAnchorDialog. The handler, click paths and
     * network callbacks use it for resources, toasts and starting activities, so it must be set
     * before any of those run.
     */
    private Activity ctx;
    /**
     * The card currently on screen. Each show call replaces it, and getUserInfo and getAnchorInfo
     * capture it when the request starts so that replies arriving after a newer card was opened
     * are ignored.
     */
    private AlertDialog dialog; // 对话框弹窗
    /**
     * Report pop-up content. It is inflated once and shared by initPopupWindow and
     * initPersonalPopupWindow, so whichever ran last decides the click handlers.
     */
    private View popView;
    private LinearLayout mb_anchor_info_ll;
    private CircularImageView anchor_icon;
    private ImageView anchor_back;
    private TextView anchor_name;
    private ImageView operator_icon;
    private ImageView anchor_level ;
    private TextView user_name, mbop_loction_city_tv, mbop_user_fans_num, mbop_user_attention, mbop_family_tv,
            mbop_family_badge, mbop_family_title;
    private View ktPopView;
    private TextView tv_progress_tips;
    private TextView tv_del_friends, tv_add_friends;

    /**
     * Both pop-up windows are created lazily on first use and then kept for the life of this
     * manager; only their listeners are rebound on each call.
     */
    private PopupWindow popupWindow,ktPopupWindow;
    private LinearLayout ll_pop, common_info_view, ll_badge_view;
    private TextView report, tv_cancel, pushToBacklist, tv_report;

    private LinearLayout ll_manage;
    private TextView mkickOutRoomTv, tv_public_chat, tv_privatechat, tv_send_gift, tv_ban_to_post, tv_set_manager;
    private LinearLayout ll_common_layer,ll_anchor_layer, ll_operation_guidance;
    private LinearLayout ll_user_info, ll_user_name;
    private LinearLayout mbop_location_ll, ll_anchor_operation,ll_pk_anchor_operation;
    private TextView tv_anchor_attention, tv_public_chat_toanchor, tv_privatechat_toanchor, tv_homepage, tv_pk_homepage, tv_jump_room;
    private LinearLayout ll_anchor_info;
    private TextView mbop_roomid, mbop_anchor_notice,mbop_account_tv,mbop_account_content,tv_mystery_notice;
    private TextView mbop_fans_num_tv, mbop_opentime_tv;
    private ImageView iv_anchor_level,iv_level_anchor,iv_anchor_level_next;
    private MyRoundCornerProgressBar pb_anchor_uplevel_progress;
    private GridView gv_guard_list;

    private TextView tv_user_homepage, mbop_be_guard_tv, mbop_more_guard_tv, mbop_badge;
    private View operation_guidance;
    private ImageView iv_guidance_ok, iv_crown;
    /**
     * Guard entries for the anchor. The list is cleared at every showOperationDialog and read by
     * the more-guards click and by the public showGuardList().
     */
    private ArrayList<GuardEntity> guards = new ArrayList<GuardEntity>();
    /**
     * 当前弹窗是否展示PK主播信息
     */
    private boolean isPkAnchor;

    /**
     * Callback that lets the owner reset its own follow and blacklist state after an anchor is
     * blacklisted successfully through ptblListener.
     */
    public interface ResetIssubscribeAndIs_black {
        public void ResetIssubscribeAndIs_black();
    }

    private ResetIssubscribeAndIs_black resetIssubscribe;
    private TextView tv_anchor_add_friend, tv_anchor_del_friend;

    /**
     * 任务徽章相关界面
     */
    private HorizontalListView hlv_badge_list;
    /**
     * URLs handed to BadgeListAdapter. getBadgeUrls clears and refills this same list, while the
     * robot branch of setUserInfo replaces it with a default list.
     */
    private List<String> badgeUrls = new ArrayList<String>();
    /**
     * Markers for the two render passes: FIRST_TIME draws from data passed in, SECOND_TIME draws
     * from fetched data. FIRST_TIME (0) is also the handler message posted when a user fetch
     * succeeds.
     */
    private final int FIRST_TIME = 0, SECOND_TIME = 1;
    /**
     * Set when the passed user reports isRobot(); getUserInfo then returns at once, so the card
     * keeps its first-pass content.
     */
    private boolean isRobot = false;
    /**
     * When true, an "action_closeing_fragment" broadcast also unregisters this manager; set
     * through setFragmentColseReceiver.
     */
    private boolean setFragmentRecriver = false;

    public MBOperationManager() {
    }

    /**
     * When isLanSdSpace is true, setUserInfo hides the wealth crown whatever the level.
     */
    public MBOperationManager(boolean isLanSdSpace){
        this.isLanSdSpace = isLanSdSpace;
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it uses the
     * looper of the thread that builds this manager. Codes: 0 user fetched, 2 anchor fetched, 3
     * user fetch failed, 4 and 5 ban label, 6 close after kick, 7 and 8 manager label, 14 PK
     * anchor fetched, 11 fans refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_TIME:
                    // The second pass runs only when a host fragment was given; mUserBase here is
                    // the object getUserInfo just stored.
                    if (fragment != null) {
                        setUserInfo(ctx, mUserBase, MBOP_USER, SECOND_TIME);
                    }
                    break;
                case 2:
                    if (fragment != null) {
                        setAnchorInfo(ctx, SECOND_TIME);
                    }
                    break;
                case 3:
                    if (fragment != null) {
                        // A failed user fetch calls setUserInfo with null and SECOND_TIME. The
                        // second-pass branch does nothing for null, so the first-pass placeholders
                        // stay on screen.
                        setUserInfo(ctx, null, MBOP_USER, SECOND_TIME);
                    }
                    break;
                case 4:
                    // Cases 4 and 5 follow a successful ban or restore in loadAsync, which has
                    // already changed mUserBase's ban flag to match.
                    tv_ban_to_post.setText("恢复发言");
                    break;
                case 5:
                    tv_ban_to_post.setText("禁言");
                    break;
                case 6:
                    // Case 6 follows a successful kick and closes the card only if it is still
                    // showing.
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 7:
                    tv_set_manager.setText("取消管理");
                    break;
                case 8:
                    tv_set_manager.setText("设为管理");
                    break;
                case 14:
                    // Case 14 follows getPKAnchorInfo; both the fetched anchor and the PK info
                    // opened by showPKAnchorDialog are needed before setPKAnchorInfo can compare
                    // them.
                    if(pkAnchorInfo != null && pkInfo != null){
                        setPKAnchorInfo(ctx,pkInfo);
                    }
                    break;
                case REFRESH_FANS_COUNT:
                    NSLog.e("sch","刷新关注人数");
                    // Reads the fans count from roomInfo again after the follow change has had
                    // REFRESH_FANS_COUNT_DELAY to take effect.
                    if(!TextUtils.isEmpty(roomInfo.getFans_count()+"")){
                        mbop_fans_num_tv.setText(roomInfo.getFans_count()+"");
                    }
                    break;
            }
            // Whatever the message, the call is passed on to the base Handler after this class's
            // own handling.
            super.handleMessage(msg);
        }
    };

    private PKAnchorInfo pkInfo;
    private AnchorInfo pkAnchorInfo;
    /**
     * Result of liveAnsyHttpUtil.doUnAttTask, started when the viewer follows an anchor they did
     * not follow. On success it relabels the button, broadcasts the success, sends an extra
     * refresh broadcast for room types 8 and 10, marks roomInfo as followed and schedules the
     * fans-count redraw. On failure it keeps the button as "follow".
     */
    private LiveAnsyHttpUtil.AttentionAnchorNumListener attentionAnchorNumListener = new LiveAnsyHttpUtil.AttentionAnchorNumListener() {
        @Override
        public void isAttentionSuccess(boolean state) {
            // tv_anchor_attention is bound only on the anchor layer, so a user card skips the
            // update entirely.
            if (tv_anchor_attention != null) {
                if (state) {
                    tv_anchor_attention.setText("已关注");
                    AppBroadcastHelper.getInstance().sendBroadcast("action_attention_success", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                    if (roomInfo != null && (roomInfo.getRoomType()==8||roomInfo.getRoomType() == 10)) {
                        AppBroadcastHelper.getInstance().sendBroadcast("action_refersh", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                    }
                    roomInfo.setIsfollow(true);
                    handler.sendEmptyMessageDelayed(REFRESH_FANS_COUNT,REFRESH_FANS_COUNT_DELAY);
                } else {
                    tv_anchor_attention.setText("关注");
                    roomInfo.setIsfollow(false);
                }
            }
        }
    };
    /**
     * Result of LiveUtil.pushToBlacklist for an added entry. A failure changes nothing. For an
     * anchor it clears follow, marks roomInfo black and tells the owner. For a user it marks
     * mUserBase black, so the next blacklist attempt shows the already-blacklisted toast instead
     * of asking again.
     */
    private LiveUtil.PushToBlackListListener ptblListener = new LiveUtil.PushToBlackListListener() {
        @Override
        public void isPushToBlackListSuccess(boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            if (isAnchor && roomInfo != null) {
                roomInfo.setIsfollow(false);
                roomInfo.setIsBlack(1);
                if (resetIssubscribe != null) {
                    resetIssubscribe.ResetIssubscribeAndIs_black();
                }
            } else if (!isAnchor && mUserBase != null) {
                mUserBase.setIs_black(1);
            }
        }
    };
    private LiveAnsyHttpUtil liveAnsyHttpUtil = new LiveAnsyHttpUtil();
    /**
     * RGB_565 uses two bytes per pixel instead of four. The default resources are shown while
     * loading, on failure and as the stub, and a different default is shown for an empty URI,
     * which the stealth and placeholder paths use on purpose.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.drawable.anthor_moren).showImageForEmptyUri(R.drawable.mbop_headimage_default)
            .showImageOnFail(R.drawable.anthor_moren).showImageOnLoading(R.drawable.anthor_moren).cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * A badge URL is badgePreUrl + badge id + badgeEndUrl; a badge with id 12 gives the prefix
     * followed by "12_B.png".
     */
    private String badgePreUrl = "https://img.liveapp.example/public/img/badge/";
    private String badgeEndUrl = "_B.png";
    private boolean isLanSdSpace;

    /**
     * Host screen that receives chat targets, gift targets and input requests; it may be null, and
     * the chat and gift paths check for that before use.
     */
    private LiveBaseInterface fragment;
    /**
     * Room type given by the caller. A value of 0 chooses the addToData plus view-pager route for
     * chat, and any other value calls the fragment's direct chat methods.
     */
    private int roomType;

    /**
     * 显示操作dialog
     *
     * @param ctx
     * @param roomInfo
     * @param mUserBase
     * @param roomId
     * @param uid
     * @param userName
     */
    public void showOperationDialog(Activity ctx, int chatType, int anchorOrUser, RoomInfo roomInfo, UserBase mUserBase, String roomId, String uid, ResetIssubscribeAndIs_black resetIssubscribe, AnchorInfo anchorInfo, String userName, LiveBaseInterface fragment, int roomType) {
        // Read first so that the window size can be chosen after the dialog is shown.
        boolean landscape = Utils.getIsScreenLandscape();
        this.fragment = fragment;
        this.roomType = roomType;
        // Cleared so that tapping the head icon goes to the normal anchor or user branch of
        // onClick rather than the PK branch.
        isPkAnchor = false;
        // Without a logged-in viewer no card is built: the partner login hook is called, or a
        // toast is shown when none is set.
        if (NsApp.mUserBase == null) {
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            }else {
                MyToast.makeToastMiddle(ctx, "调起合作方登录");
            }
            return;
        } else if (roomInfo != null && roomInfo.getRoomType() == 8) {
            String voiceNickname = roomInfo.getVoiceMicInfo().getMicNickname();
            if (TextUtils.isEmpty(voiceNickname) || voiceNickname.equals("0")) {
                return;
            }
        }

        // A finishing activity cannot host a dialog, so the method stops before creating one.
        if (ctx.isFinishing()) {
            return;
        }

        if (anchorOrUser == MBOP_ANCHOR) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }

        this.resetIssubscribe = resetIssubscribe;

        // A new dialog is made on every call. Replacing the field is what makes older in-flight
        // requests, which captured the previous dialog, drop their replies.
        dialog = new AlertDialog.Builder(ctx, R.style.CustomBgTransparentDialog).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
        // In landscape the window is a square as wide as the screen and centred; in portrait it is
        // full width and as tall as its content.
        if (landscape) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(NsApp.getScreenWidth(ctx), NsApp.getScreenWidth(ctx));
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } else {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(NsApp.getScreenWidth(ctx), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        // Clears the chat-or-gift callback when the card closes, so hideAudienceView cannot call
        // into a callback left over from this dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != onChatOrSendGift) {
                    onChatOrSendGift = null;
                }
            }
        });
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        // Inflated without a parent, so the window sizing set above, not the layout root, decides
        // the card's size.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_anchor_info, null);

        window.setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM, which AlertDialog may set, lets this window interact
        // with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // These fields are assigned before findViewById because it reads anchorOrUser and roomId,
        // and before the setters because they read roomInfo, mUserBase, uid and type.
        this.ctx = ctx;
        this.type = chatType;
        this.anchorOrUser = anchorOrUser;
        this.roomInfo = roomInfo;
        this.mUserBase = mUserBase;
        this.roomId = roomId;
        this.uid = uid;
        this.anchorInfo = anchorInfo;
        this.userName = userName;
        // Reset for each card so a blacklist state from an earlier target never leaks into this
        // one; the fetch results set it again.
        is_black = 0;
        if (null != mUserBase && mUserBase.isRobot()) {
            isRobot = true;
        } else {
            isRobot = false;
        }
        // Both lists are emptied so that badges and guards of the previous target are not shown
        // for this one.
        badgeUrls.clear();
        guards.clear();

        // 在初始化view进行分发，那块需要显示
        findViewById(view);
        // Each case first draws from data already held and then starts a fetch whose reply
        // redraws. A chatType outside these cases leaves only the bound but unfilled layout.
        switch (chatType) {
            case MBOP_ANCHOR_TYPE:
                if (anchorOrUser == MBOP_ANCHOR) { // 主播
                    // 先用roomInfo暂存要显示的数据
                    setAnchorInfo(this.ctx, FIRST_TIME);
                    // 从接口获取，绑定相应数据
                    getAnchorInfo(ctx, roomId);
                } else if (anchorOrUser == MBOP_USER || anchorOrUser == MBOP_OPERATOR) { // 用户

                    // The manage row is shown only when the target is a user; initDialogBotton
                    // then picks which buttons within it are visible for the viewer's role.
                    ll_manage.setVisibility(View.VISIBLE);

                    initDialogBotton();
                    // With a passed user and no uid string, the card draws from that user and
                    // fetches by its uid. Otherwise it draws placeholders (null user) and fetches
                    // by the uid string.
                    if (mUserBase != null && TextUtils.isEmpty(uid)) {
                        setUserInfo(this.ctx, mUserBase, MBOP_USER, FIRST_TIME);
                        // 从接口获取，绑定相应数据,返回到handler消息
                        getUserInfo(ctx, mUserBase.getUid()+"", roomId);
                    } else {
                        setUserInfo(this.ctx, null, MBOP_USER, FIRST_TIME);
                        getUserInfo(ctx, uid, roomId);
                    }

                } else if (anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {
                    // A sound-room anchor is fetched by the mic's room id taken from roomInfo
                    // rather than by roomId.
                    setSoundsRoomAnchorInfo(this.ctx, FIRST_TIME);
                    // 从接口获取，绑定相应数据
                    getAnchorInfo(ctx, roomInfo.getVoiceMicInfo().getMicRid()+"");
                }
                break;
            // For a viewer of user type every target other than an anchor or sound-room anchor
            // goes to the user branch, and initDialogBotton then hides kick and set-manager.
            case MBOP_USER_TYPE:
                if (anchorOrUser == MBOP_ANCHOR) {
                    // 先用roomInfo暂存要显示的数据
                    setAnchorInfo(this.ctx, FIRST_TIME);
                    // 从接口获取，绑定相应数据
                    getAnchorInfo(ctx, roomId);
                    //声音房间
                } else if (anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {
                    setSoundsRoomAnchorInfo(this.ctx, FIRST_TIME);
                    // 从接口获取，绑定相应数据
                    getAnchorInfo(ctx, roomInfo.getVoiceMicInfo().getMicRid()+"");
                } else {
                    ll_manage.setVisibility(View.VISIBLE);
                    if (mUserBase != null && TextUtils.isEmpty(uid)) {
                        setUserInfo(this.ctx, mUserBase, MBOP_USER, FIRST_TIME);
                        getUserInfo(ctx, mUserBase.getUid()+"", roomId);
                    } else {
                        setUserInfo(this.ctx, null, MBOP_USER, FIRST_TIME);
                        getUserInfo(ctx, uid, roomId);
                    }

                    initDialogBotton();
                }

                break;
            // Manager and operator viewers share one case; the kick and manager buttons tell them
            // apart later through type.
            case MBOP_MANAGER_TYPE:
            case MBOP_OPERATEOR_TYPE:
                if (anchorOrUser == MBOP_ANCHOR) {
                    setAnchorInfo(this.ctx, FIRST_TIME);
                    getAnchorInfo(ctx, roomId);
                } else if (anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {
                    setSoundsRoomAnchorInfo(this.ctx, FIRST_TIME);
                    getAnchorInfo(ctx, roomInfo.getVoiceMicInfo().getMicRid()+"");
                } else {
                    ll_manage.setVisibility(View.VISIBLE);
                    if (mUserBase != null && TextUtils.isEmpty(uid)) {
                        setUserInfo(this.ctx, mUserBase, MBOP_USER, FIRST_TIME);
                        getUserInfo(ctx, mUserBase.getUid()+"", roomId);
                    } else {
                        setUserInfo(this.ctx, null, MBOP_USER, FIRST_TIME);
                        getUserInfo(ctx, uid, roomId);
                    }

                    initDialogBotton();
                }
                break;

        }

    }

    /**
     * Only three roles change visibility here. A user-type viewer loses kick and set-manager,
     * while anchor, manager and operator viewers get kick, ban and set-manager. Whether they are
     * clickable is decided separately by setKickOutBtn and setManagerBtn.
     */
    private void initDialogBotton() {
        if(type == MBOP_USER_TYPE){
            mkickOutRoomTv.setVisibility(View.GONE);
            tv_set_manager.setVisibility(View.GONE);
        }else if(type == MBOP_OPERATEOR_TYPE|| type == MBOP_MANAGER_TYPE||type == MBOP_ANCHOR_TYPE){
            mkickOutRoomTv.setVisibility(View.VISIBLE);
            tv_ban_to_post.setVisibility(View.VISIBLE);
            tv_set_manager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pk的弹出dialog
     */

    public void showPKAnchorDialog(Activity ctx, PKAnchorInfo pkInfo) {
        // Stored before the login check, so handler message 14 and the jump-room click use this PK
        // entry even if the card is not shown.
        this.pkInfo = pkInfo;
        isPkAnchor = true;
        if (NsApp.mUserBase == null) {
            if (NsLive.loginListener != null) {
                NsLive.loginListener.stratLogin();
            } else {
                MyToast.makeToastMiddle(ctx, "调起合作方登录");
            }
            return;
        }else{
            // A null pkInfo would break every PK field read below, so the method stops here.
            if(ctx.isFinishing() || pkInfo == null){
                return;
            }
        }

        dialog = new AlertDialog.Builder(ctx, R.style.CustomBgTransparentDialog).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The PK card fills the whole screen in both orientations, unlike the normal card.
        dialog.getWindow().setLayout(NsApp.getScreenWidth(ctx), NsApp.getScreenHeight(ctx));

        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != onChatOrSendGift) {
                    onChatOrSendGift = null;
                }
            }
        });
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_anchor_info, null);

        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.ctx = ctx;
        // Forced to MBOP_ANCHOR so that findViewById binds the anchor layer used by
        // setPKAnchorInfo.
        this.anchorOrUser = MBOP_ANCHOR;

        // 在初始化view进行分发，那块需要显示
        findViewById(view);

        // Head image and nickname come straight from pkInfo so the card is not blank while the
        // full anchor data loads.
        NsApp.displayImage(anchor_icon, pkInfo.getHeadimage(), mOptions);
        anchor_name.setText(pkInfo.getNickname());
        // 从接口获取，绑定相应数据接口数据
        setPKAnchorInfo(this.ctx, pkInfo);
        getPKAnchorInfo(ctx, pkInfo.getRid());

    }

    /**
     * Swaps the anchor action bar for the PK bar, then fills level, progress, location, room id,
     * notice, fans and open time from pkAnchorInfo, while the room id comes from info.
     */
    public void setPKAnchorInfo(Context ctx, PKAnchorInfo info) {
        ll_anchor_operation.setVisibility(View.GONE);
        ll_pk_anchor_operation.setVisibility(View.VISIBLE);

        if(pkAnchorInfo != null && info != null){
            // Details are written only when the fetched anchor's uid and the PK entry's uid are
            // not equal according to equals; when they match, only the bar swap above happens.
            if (!pkAnchorInfo.getUid().equals(info.getUid())) {
                NsApp.displayImage(anchor_icon, pkAnchorInfo.getHeadimage(), mOptions);
                tv_report.setVisibility(View.VISIBLE);
                anchor_name.setText(pkAnchorInfo.getNickname());
                setHostLevel(pkAnchorInfo.getCreditLevel());
                setHostProgress(pkAnchorInfo.getCredit() + "");

                mbop_location_ll.setVisibility(View.VISIBLE);
                // Location falls back in steps: city if present, else "中国 " plus province, else
                // just "中国 ". For example, an empty city and province "X" gives "中国 X".
                if (TextUtils.isEmpty(pkAnchorInfo.getCity())) {
                    if(TextUtils.isEmpty(pkAnchorInfo.getProvince())){
                        mbop_loction_city_tv.setText("中国 ");
                    }else{
                        mbop_loction_city_tv.setText("中国 "+pkAnchorInfo.getProvince());
                    }
                } else {
                    mbop_loction_city_tv.setText(pkAnchorInfo.getCity());
                }

                mbop_roomid.setText(ctx.getResources().getString(R.string.mbop_roomid, "" + info.getRid()));
                if (!TextUtils.isEmpty(pkAnchorInfo.getPublicnotice())) {
                    mbop_anchor_notice.setText(pkAnchorInfo.getPublicnotice());
                }

                if (!TextUtils.isEmpty(pkAnchorInfo.getFanscount()+"")) {
                    mbop_fans_num_tv.setText(pkAnchorInfo.getFanscount()+"");
                }

                if (!TextUtils.isEmpty(pkAnchorInfo.getOpentime())) {
                    // Adds a space after each colon; an open time of "a:b" is shown as "a: b".
                    mbop_opentime_tv.setText(pkAnchorInfo.getOpentime().replace(":", ": "));
                }

                tv_pk_homepage.setOnClickListener(this);
            }
        }

    }

    /**
     * Binds views from the inflated card and sets up the layer for anchorOrUser. MBOP_USER binds
     * the user layer, and every other value binds the anchor layer. Fields that belong to the
     * layer not bound keep whatever they held before, so code touching them has to follow the same
     * split.
     */
    private void findViewById(View view) {

        operation_guidance = view.findViewById(R.id.operation_guidance);
        ll_operation_guidance = (LinearLayout) view.findViewById(R.id.ll_operation_guidance);
        mb_anchor_info_ll = (LinearLayout) view.findViewById(R.id.mb_anchor_info_ll);
        iv_guidance_ok = (ImageView) view.findViewById(R.id.iv_guidance_ok);
        anchor_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_report = (TextView) view.findViewById(R.id.tv_report); // 举报按钮
        anchor_icon = (CircularImageView) view.findViewById(R.id.anchor_icon);

        ll_common_layer = (LinearLayout) view.findViewById(R.id.ll_common_layer);
        ll_anchor_layer = (LinearLayout) view.findViewById(R.id.ll_anchor_layer);

        // Only the user layer is visible; the anchor layer is hidden so the two never show
        // together.
        if (anchorOrUser == MBOP_USER) {

            ll_common_layer.setVisibility(View.VISIBLE);
            ll_anchor_layer.setVisibility(View.GONE);

            operator_icon = (ImageView) view.findViewById(R.id.operator_icon);

            ll_user_name = (LinearLayout) view.findViewById(R.id.ll_user_name);
            anchor_level = (ImageView) view.findViewById(R.id.anchor_level);
            user_name = (TextView) view.findViewById(R.id.user_name);
            tv_add_friends = (TextView) view.findViewById(R.id.tv_add_friends);
            tv_del_friends = (TextView) view.findViewById(R.id.tv_del_friends);
            mbop_account_content = (TextView) view.findViewById(R.id.mbop_account_content);
            mbop_family_tv = (TextView) view.findViewById(R.id.mbop_family_tv);
            mbop_family_badge = (TextView) view.findViewById(R.id.mbop_family_badge);
            mbop_family_title = (TextView) view.findViewById(R.id.mbop_family_title);

            ll_badge_view = (LinearLayout) view.findViewById(R.id.ll_badge_view);
            hlv_badge_list = (HorizontalListView) view.findViewById(R.id.hlv_badge_list);


            tv_public_chat = (TextView) view.findViewById(R.id.tv_public_chat);
            tv_privatechat = (TextView) view.findViewById(R.id.tv_privatechat);
            tv_send_gift = (TextView) view.findViewById(R.id.tv_send_gift);

            // 主播栏控件
            ll_anchor_operation = (LinearLayout) view.findViewById(R.id.ll_anchor_operation);

            // For room ids "666" and "999" the chat, gift, anchor-action and friend controls are
            // hidden. The later friend logic in setUserInfo repeats the same check so it does not
            // show them again.
            if (roomId.equals("666") || roomId.equals("999")) {
                tv_public_chat.setVisibility(View.GONE);
                tv_privatechat.setVisibility(View.GONE);
                tv_send_gift.setVisibility(View.GONE);
                ll_anchor_operation.setVisibility(View.GONE);
                tv_del_friends.setVisibility(View.GONE);
                tv_add_friends.setVisibility(View.GONE);
            }

            ll_pk_anchor_operation = (LinearLayout) view.findViewById(R.id.ll_pk_anchor_operation);

            // 管理
            ll_manage = (LinearLayout) view.findViewById(R.id.ll_manage);

            mkickOutRoomTv = (TextView) view.findViewById(R.id.tv_kickout_mbroom);

            tv_ban_to_post = (TextView) view.findViewById(R.id.tv_ban_to_post);

            tv_set_manager = (TextView) view.findViewById(R.id.tv_set_manager);

            common_info_view = (LinearLayout) view.findViewById(R.id.common_info_view);
            tv_mystery_notice = (TextView) view.findViewById(R.id.tv_mystery_notice);
            mbop_user_fans_num = (TextView) view.findViewById(R.id.mbop_user_fans_num);
            mbop_user_attention = (TextView) view.findViewById(R.id.mbop_user_attention);
            ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
            ll_user_info.setVisibility(View.VISIBLE);
            tv_user_homepage = (TextView) view.findViewById(R.id.tv_user_homepage); // 查看主页
            iv_crown = (ImageView) view.findViewById(R.id.iv_crown);
            // The crown starts hidden; setUserInfo shows it only for the wealth levels it checks.
            iv_crown.setVisibility(View.GONE);

        } else {

            ll_common_layer.setVisibility(View.GONE);
            ll_anchor_layer.setVisibility(View.VISIBLE);

            anchor_name = (TextView) view.findViewById(R.id.anchor_name);
            iv_anchor_level = (ImageView) view.findViewById(R.id.iv_anchor_level);
            iv_anchor_level_next = (ImageView) view.findViewById(R.id.iv_anchor_level_next);
            pb_anchor_uplevel_progress = (MyRoundCornerProgressBar)
                    view.findViewById(R.id.pb_anchor_uplevel_progress);
            // The progress bar starts from 0 so that setHostProgress always moves up from empty.
            pb_anchor_uplevel_progress.setProgress(0);
            tv_progress_tips = (TextView) view.findViewById(R.id.tv_progress_tips);

            tv_anchor_add_friend = (TextView) view.findViewById(R.id.tv_anchor_add_friend); // 添加好友
            tv_anchor_del_friend = (TextView) view.findViewById(R.id.tv_anchor_del_friend); // 删除好友

            mbop_location_ll = (LinearLayout) view.findViewById(R.id.mbop_location_ll);
            mbop_loction_city_tv = (TextView) view.findViewById(R.id.mbop_loction_city_tv);
            mbop_roomid = (TextView) view.findViewById(R.id.mbop_roomid);
            mbop_anchor_notice = (TextView) view.findViewById(R.id.mbop_anchor_notice);

            ll_anchor_info = (LinearLayout) view.findViewById(R.id.ll_anchor_info);
            mbop_fans_num_tv = (TextView) view.findViewById(R.id.mbop_fans_num_tv);
            mbop_opentime_tv = (TextView) view.findViewById(R.id.mbop_opentime_tv);

            ll_anchor_operation = (LinearLayout) view.findViewById(R.id.ll_anchor_operation);
            ll_pk_anchor_operation = (LinearLayout) view.findViewById(R.id.ll_pk_anchor_operation);
            tv_anchor_attention = (TextView) view.findViewById(R.id.tv_anchor_attention);
            tv_public_chat_toanchor = (TextView) view.findViewById(R.id.tv_public_chat_toanchor);
            tv_privatechat_toanchor = (TextView) view.findViewById(R.id.tv_privatechat_toanchor);
            tv_homepage = (TextView) view.findViewById(R.id.tv_homepage);
            gv_guard_list = (GridView) view.findViewById(R.id.gv_guard_list);
            mbop_more_guard_tv = (TextView) view.findViewById(R.id.mbop_more_guard_tv);
            mbop_be_guard_tv = (TextView) view.findViewById(R.id.mbop_be_guard_tv);
            // For room type 8 the chat and friend controls are hidden and the home-page link is
            // shown instead.
            if(roomInfo != null && roomInfo.getRoomType() == 8){
                tv_public_chat_toanchor.setVisibility(View.GONE);
                tv_privatechat_toanchor.setVisibility(View.GONE);
                tv_anchor_add_friend.setVisibility(View.GONE);
                tv_anchor_del_friend.setVisibility(View.GONE);
                tv_homepage.setVisibility(View.VISIBLE);
            }
            iv_level_anchor = (ImageView) view.findViewById(R.id.iv_level_anchor);
        }
        // The jump-room and PK home-page links, the back button, the report button and the head
        // icon are bound on both layers.
        tv_jump_room = (TextView) view.findViewById(R.id.tv_jump_room);
        tv_pk_homepage = (TextView) view.findViewById(R.id.tv_pk_homepage);
        tv_jump_room.setOnClickListener(this);
        anchor_back.setOnClickListener(this);
        tv_report.setOnClickListener(this);

        anchor_icon.setOnClickListener(this);
        // 配置，判断是否展示操作指引
        boolean isShowGuidePic = NsApp.isShowGuidePicOperation();
        if (isShowGuidePic) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        int height = mb_anchor_info_ll.getMeasuredHeight();
                        iv_guidance_ok.setOnClickListener(MBOperationManager.this);
                        operation_guidance.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams linearParams =
                                (FrameLayout.LayoutParams) ll_operation_guidance.getLayoutParams();
                        linearParams.height = height;
                        ll_operation_guidance.setLayoutParams(linearParams);
                    }
                }
            }, 800);

        }
    }

    /**
     * Closes the card if it is open; a card that was already closed or never made is ignored.
     */
    public void dialogDismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }



    /**
     * 设置各个控件的显示属性
     *
     * @param context
     * @param userBase
     */
    public void setUserInfo(Context context, final UserBase userBase, int operatonType, int time) {

        /**
         * 根据info的变化判断更新哪些view
         */
        if (time == FIRST_TIME) {

            if (userBase != null) {
                tv_report.setVisibility(View.VISIBLE);
                // Already blacklisted or stealthed targets get plain "举报" (report). Others get
                // "举报拉黑" (report and blacklist), whose click opens the two-option pop-up in
                // onClick.
                tv_report.setText(userBase.getIs_black() == 1 || userBase.getStealthCard() ==1  ? "举报" : "举报拉黑");
                if (userBase.getStealthCard() == 1) {
                    // An empty image URI makes mOptions show its empty-URI default, which hides
                    // the stealthed user's real picture.
                    NsApp.displayImage(anchor_icon, "", mOptions);
                } else {
                    NsApp.displayImage(anchor_icon, userBase.getHeadimage120(), mOptions);
                    // Compares the viewer's uid with the field mUserBase, not the parameter; when
                    // the viewer is looking at themself, both friend buttons are hidden.
                    if (NsApp.mUserBase.getUid() == mUserBase.getUid()) {
                        tv_del_friends.setVisibility(View.GONE);
                        tv_add_friends.setVisibility(View.GONE);
                    } else {
                        if (userBase.getIs_friend() == 1) {
                            if(!roomId.equals("666") && !roomId.equals("999")){
                                tv_add_friends.setVisibility(View.GONE);
                                tv_del_friends.setVisibility(View.VISIBLE);
                            }else{
                                tv_add_friends.setVisibility(View.GONE);
                                tv_del_friends.setVisibility(View.GONE);
                            }
                        } else {
                            if(!roomId.equals("666") && !roomId.equals("999")){
                                tv_add_friends.setVisibility(View.VISIBLE);
                                tv_del_friends.setVisibility(View.GONE);
                            }else{
                                tv_add_friends.setVisibility(View.GONE);
                                tv_del_friends.setVisibility(View.GONE);
                            }

                        }
                    }

                }
                user_name.setText(userBase.getNickname());
                Utils.setUserLevelByInt(userBase.getWealthlevel() + "", anchor_level);
                // Crown by wealth level: 13 to 18 green, 19 and up yellow, below 13 none. For
                // example, level 15 shows the green crown. isLanSdSpace overrides all of them.
                if(isLanSdSpace){
                    iv_crown.setVisibility(View.GONE);
                }else if (userBase.getWealthlevel() >= 13 && userBase.getWealthlevel() < 19) {
                    iv_crown.setVisibility(View.VISIBLE);
                    iv_crown.setBackgroundResource(R.drawable.level_crown_green);
                } else if (userBase.getWealthlevel() >= 19) {
                    iv_crown.setBackgroundResource(R.drawable.level_crown_yellow);
                    iv_crown.setVisibility(View.VISIBLE);
                } else {
                    iv_crown.setVisibility(View.GONE);

                }
                // A non-empty account id of at most 7 characters gets the highlight colour:
                // "1234567" is highlighted and "12345678" is grey. An empty id is also grey.
                if (!TextUtils.isEmpty(userBase.getAccountid()) && userBase.getAccountid().length() <= 7) {
                    mbop_account_content.setTextColor(ctx.getResources().getColor(R.color.mbop_accout_color));
                } else {
                    mbop_account_content.setTextColor(ctx.getResources().getColor(R.color.mbop_grey_3));
                }
                mbop_account_content.setText(userBase.getAccountid());
                // With no family badge the text reads "家族： 无" (family: none) and the badge is
                // hidden; a title is drawn only when one is present.
                if (TextUtils.isEmpty(userBase.getFbadge())) {
                    mbop_family_tv.setText("家族：" + " 无");
                    mbop_family_badge.setVisibility(View.GONE);
                } else {
                    mbop_family_badge.setText(userBase.getFbadge());
                    if(!TextUtils.isEmpty(userBase.getMemberTitle())){
                        Utils.setUserFamilyTitle(userBase.getMemberType(),mbop_family_title,userBase.getMemberTitle());
                    }
                }

                // getBadgeUrls reads the field mUserBase, so the field must hold a user even
                // though the parameter was checked.
                if (getBadgeUrls()) {
                    BadgeListAdapter badgeListAdapter = new BadgeListAdapter(ctx, badgeUrls);
                    hlv_badge_list.setAdapter(badgeListAdapter);
                }

                tv_public_chat.setOnClickListener(this);
                tv_privatechat.setOnClickListener(this);
                tv_send_gift.setOnClickListener(this);
                tv_del_friends.setOnClickListener(this);
                tv_add_friends .setOnClickListener(this);
                tv_user_homepage.setOnClickListener(this);

                // Labels the ban toggle from the current flag: 0 shows "禁言" (ban), anything else
                // shows "恢复发言" (restore speech).
                tv_ban_to_post.setText(userBase.getIsBanSpeak() == 0 ? "禁言" : "恢复发言");
                tv_ban_to_post.setOnClickListener(this);
                // Both helpers read type and mUserBase; setKickOutBtn also tolerates a missing
                // kick button.
                setKickOutBtn();
                setManagerBtn();
                // 当操作员开启的是非神秘人时不显示徽章
                if (TextUtils.equals(userBase.getIdentity(), "3") && !TextUtils.equals("神秘人",userName)) {
                    operator_icon.setVisibility(View.VISIBLE);
                    ll_user_info.setVisibility(View.GONE);
                } else {
                    operator_icon.setVisibility(View.GONE);
                    ll_user_info.setVisibility(View.VISIBLE);
                }
            } else {
                // Placeholder state for a first pass with no user: the report button keeps its
                // space but is hidden, the default image is shown and no family is listed.
                tv_report.setVisibility(View.INVISIBLE);
                NsApp.displayImage(anchor_icon, "", mOptions);
                mbop_family_tv.setText("家族：" + " 无");
                mbop_family_badge.setVisibility(View.GONE);
                operator_icon.setVisibility(View.GONE);
            }
        } else {
            // The second pass relabels report and ban, rebinds the click targets and then draws
            // either the robot fallback or the fetched profile.
            if (userBase != null) {
                tv_report.setVisibility(View.VISIBLE);

                if (userBase.getIs_black() == 1 || userBase.getStealthCard() ==1) {
                    tv_report.setText("举报");
                } else {
                    tv_report.setText("举报拉黑");
                }

                tv_public_chat.setOnClickListener(this);
                tv_privatechat.setOnClickListener(this);
                tv_send_gift.setOnClickListener(this);
                tv_del_friends.setOnClickListener(this);
                tv_add_friends.setOnClickListener(this);
                tv_user_homepage.setOnClickListener(this);
                tv_ban_to_post.setText(userBase.getIsBanSpeak() == 0 ? "禁言" : "恢复发言");
                tv_ban_to_post.setOnClickListener(this);
                setKickOutBtn();
                setManagerBtn();
                // An empty nickname in fetched data is treated as a robot-style profile: the uid
                // string is shown as account, default badges replace badgeUrls, the badge strip is
                // hidden, and the caller's userName is stored as the nickname.
                if(TextUtils.isEmpty(userBase.getNickname())){
                    mbop_account_content.setText(uid);
                    badgeUrls = new RobotUtil().getDefaultTaskBadgeUrls();
                    ll_badge_view.setVisibility(View.GONE);
                    BadgeListAdapter badgeListAdapter = new BadgeListAdapter(ctx, badgeUrls);
                    hlv_badge_list.setAdapter(badgeListAdapter);

                    mUserBase.setNickname(userName);
                }else{
                    // Copies the stealth flag into mUserBase so that later clicks, such as the
                    // home-page check, see it.
                    mUserBase.setStealthState(userBase.getStealthCard());
                    // A stealthed user is shown as "神秘人" (mystery person) with fixed images, the
                    // info block hidden, and a notice whose link opens the shop.
                    if (userBase.getStealthCard() == 1) {
                        anchor_icon.setImageResource(R.drawable.mystery_head_icon);
                        user_name.setText("神秘人");
                        anchor_level.setImageResource(R.drawable.mystery_level_icon);
                        common_info_view.setVisibility(View.INVISIBLE);
                        tv_mystery_notice.setVisibility(View.VISIBLE);
                        setSpannableString();
                    } else {
                        common_info_view.setVisibility(View.VISIBLE);
                        tv_mystery_notice.setVisibility(View.GONE);
                        NsApp.displayImage(anchor_icon, userBase.getHeadimage120(), mOptions);
                        user_name.setText(userBase.getNickname());
                        Utils.setUserLevelByInt(userBase.getWealthlevel() + "", anchor_level);
                        // Friend buttons are updated only for someone other than the viewer; the
                        // room-id rule matches the one in findViewById.
                        if (NsApp.mUserBase.getUid() != mUserBase.getUid()) {
                            if (userBase.getIs_friend() == 1) {
                                if(!roomId.equals("666") && !roomId.equals("999")){
                                    tv_add_friends.setVisibility(View.GONE);
                                    tv_del_friends.setVisibility(View.VISIBLE);
                                }else{
                                    tv_add_friends.setVisibility(View.GONE);
                                    tv_del_friends.setVisibility(View.GONE);
                                }

                            } else {
                                if(!roomId.equals("666") && !roomId.equals("999")){
                                    tv_add_friends.setVisibility(View.VISIBLE);
                                    tv_del_friends.setVisibility(View.GONE);
                                }else{
                                    tv_add_friends.setVisibility(View.GONE);
                                    tv_del_friends.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(userBase.getAccountid()) && userBase.getAccountid().length() <= 7) {
                        mbop_account_content.setTextColor(ctx.getResources().getColor(R.color.mbop_accout_color));
                    } else {
                        mbop_account_content.setTextColor(ctx.getResources().getColor(R.color.mbop_grey_3));
                    }
                    mbop_account_content.setText(userBase.getAccountid());
                    if (TextUtils.isEmpty(userBase.getFbadge())) {
                        mbop_family_tv.setText("家族：" + " 无");
                        mbop_family_badge.setVisibility(View.GONE);
                    } else {
                        mbop_family_tv.setText("家族：");
                        mbop_family_badge.setVisibility(View.VISIBLE);
                        mbop_family_badge.setText(userBase.getFbadge());
                        if(!TextUtils.isEmpty(userBase.getMemberTitle())){
                            Utils.setUserFamilyTitle(userBase.getMemberType(),mbop_family_title,userBase.getMemberTitle());
                        }
                    }

                    // Fans and follow counts come from mUserBase, which in this pass is the
                    // fetched user.
                    mbop_user_fans_num.setText(mUserBase.getFansnum() + "");
                    mbop_user_attention.setText(mUserBase.getFollownum() + "");

                    // The adapter is filled, but the badge strip is set to GONE in this pass.
                    if (getBadgeUrls()) {
                        ll_badge_view.setVisibility(View.GONE);
                        BadgeListAdapter badgeListAdapter = new BadgeListAdapter(ctx, badgeUrls);
                        hlv_badge_list.setAdapter(badgeListAdapter);
                    }

                    // Unlike the first pass, ll_user_info is not changed here; only the operator
                    // icon follows the identity check.
                    if (TextUtils.equals(userBase.getIdentity(), "3") && !TextUtils.equals("神秘人",userName)) {
                        operator_icon.setVisibility(View.VISIBLE);
                    } else {
                        operator_icon.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * 设置管理按钮状态
     */
    private void setManagerBtn() {
        // Only an anchor-type viewer can toggle managers. The label is "cancel manager" when
        // managerLevel > 0 and "set manager" otherwise. Any other role, or a missing user, gets
        // the disabled colour and no listener.
        if (null != mUserBase) { //有用户信息情况下
            if(type == MBOP_ANCHOR_TYPE){
                if(mUserBase.getManagerLevel()>0){
                    tv_set_manager.setTextColor(ctx.getResources().getColor(R.color.umeng_fb_color_btn_normal));
                    tv_set_manager.setText(ctx.getResources().getString(R.string.mbop_cancle_manager));
                    tv_set_manager.setOnClickListener(this);
                }else{
                    tv_set_manager.setTextColor(ctx.getResources().getColor(R.color.umeng_fb_color_btn_normal));
                    tv_set_manager.setText(ctx.getResources().getString(R.string.mbop_set_manager));
                    tv_set_manager.setOnClickListener(this);
                }

            }else{
                tv_set_manager.setTextColor(ctx.getResources().getColor(R.color.mbop_unable_text_color));
                tv_set_manager.setOnClickListener(null);
            }

        } else { //没有用户信息情况下默认为不可点击
            tv_set_manager.setTextColor(ctx.getResources().getColor(R.color.mbop_unable_text_color));
            tv_set_manager.setOnClickListener(null);
        }
    }

    /**
     * 设置踢出房间按钮状态
     */
    private void setKickOutBtn() {
        // The kick button exists only on the user layer, so an anchor card returns at once.
        if(mkickOutRoomTv == null){
            return;
        }
        if (null != mUserBase) { //有用户信息情况下
            // Anchor and operator viewers can kick; manager and user viewers see the disabled
            // colour with no listener.
            if (type == MBOP_ANCHOR_TYPE || type == MBOP_OPERATEOR_TYPE) {
                mkickOutRoomTv.setTextColor(ctx.getResources().getColor(R.color.umeng_fb_color_btn_normal));
                mkickOutRoomTv.setOnClickListener(this);
            } else {
                mkickOutRoomTv.setTextColor(ctx.getResources().getColor(R.color.mbop_unable_text_color));
                mkickOutRoomTv.setOnClickListener(null);
            }
        } else { //没有用户信息情况下默认为不可点击
            mkickOutRoomTv.setTextColor(ctx.getResources().getColor(R.color.mbop_unable_text_color));
            mkickOutRoomTv.setOnClickListener(null);
        }
    }

    /**
     * FIRST_TIME draws from the roomInfo passed to showOperationDialog and binds the anchor action
     * buttons. SECOND_TIME runs after refreshRoomInfo has merged level, credit, black, follow,
     * fans, province and city, and it redraws only those fields.
     */
    public void setAnchorInfo(Context ctx, int time) {
        /*
        根据info的变化判断更新哪些view
         */

        if (time == FIRST_TIME) {
            // Without room data nothing is drawn; the later fetch creates roomInfo in
            // refreshRoomInfo and handler message 2 redraws.
            if(roomInfo == null){
                return;
            }
            NsApp.displayImage(anchor_icon, roomInfo.getHeadimage(), mOptions);
            tv_report.setVisibility(View.VISIBLE);
            tv_report.setText(roomInfo.getIsBlack() == 1 ? "举报" : "举报拉黑");
            anchor_name.setText(roomInfo.getNickname());
            setHostLevel(roomInfo.getCreditlevel());
            setHostProgress(roomInfo.getCredit());

            // 新增属性
            mbop_location_ll.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(roomInfo.getCity())) {
                if(TextUtils.isEmpty(roomInfo.getProvince())){
                    mbop_loction_city_tv.setText("中国 ");
                }else{
                    mbop_loction_city_tv.setText("中国 "+roomInfo.getProvince());
                }
            } else {
                mbop_loction_city_tv.setText(roomInfo.getCity());
            }
            mbop_roomid.setText(ctx.getResources().getString(R.string.mbop_roomid, "" + roomInfo.getRid()));
            if (!TextUtils.isEmpty(roomInfo.getPublicnotice())) {
                mbop_anchor_notice.setText(roomInfo.getPublicnotice());
            }

            if (!TextUtils.isEmpty(roomInfo.getFans_count() + "")) {
                mbop_fans_num_tv.setText(roomInfo.getFans_count()+"");
            }

            if (!TextUtils.isEmpty(roomInfo.getOpentime())) {
                mbop_opentime_tv.setText(roomInfo.getOpentime().replace(":",": "));
            }
            tv_anchor_attention.setText(roomInfo.isfollow() ? "已关注" : "关注");
            // An anchor viewing the anchor card cannot follow or chat with it, so those three
            // buttons are hidden.
            if(type==MBOP_ANCHOR_TYPE&&anchorOrUser==MBOP_ANCHOR){
                tv_anchor_attention.setVisibility(View.GONE);
                tv_public_chat_toanchor.setVisibility(View.GONE);
                tv_privatechat_toanchor.setVisibility(View.GONE);
            }

            tv_anchor_attention.setOnClickListener(this);
            tv_public_chat_toanchor.setOnClickListener(this);
            tv_privatechat_toanchor.setOnClickListener(this);
            tv_homepage.setOnClickListener(this);
            tv_anchor_add_friend.setOnClickListener(this);
            tv_anchor_del_friend.setOnClickListener(this);
            // A non-zero is_friend hides both friend buttons; otherwise only add-friend is shown.
            // In this method delete-friend is set to GONE in every branch.
            if (anchorInfo != null && anchorInfo.getIs_friend() != 0) {
                tv_anchor_add_friend.setVisibility(View.GONE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            } else {
                tv_anchor_add_friend.setVisibility(View.VISIBLE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            }
            // Room type 8 hides both friend buttons, overriding the choice above.
            if(roomInfo != null && roomInfo.getRoomType() == 8){
                tv_anchor_add_friend.setVisibility(View.GONE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            }
        } else {
            // The icon, name, room id, notice and open time are not redrawn here, because
            // refreshRoomInfo does not change them.
            tv_report.setVisibility(View.VISIBLE);
            tv_report.setText(roomInfo.getIsBlack() == 1 ? "举报" : "举报拉黑");
            tv_anchor_attention.setText(roomInfo.isfollow() ? "已关注" : "关注");
            if (TextUtils.isEmpty(roomInfo.getCity())) {
                if(TextUtils.isEmpty(roomInfo.getProvince())){
                    mbop_loction_city_tv.setText("中国 ");
                }else{
                    mbop_loction_city_tv.setText("中国 "+roomInfo.getProvince());
                }
            } else {
                mbop_loction_city_tv.setText(roomInfo.getCity());
            }
            setHostLevel(roomInfo.getCreditlevel());
            setHostProgress(roomInfo.getCredit());

            if (!TextUtils.isEmpty(roomInfo.getFans_count() + "")) {
                mbop_fans_num_tv.setText(roomInfo.getFans_count()+"");
            }
            if (anchorInfo != null && anchorInfo.getIs_friend() != 0) {
                tv_anchor_add_friend.setVisibility(View.GONE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            } else {
                tv_anchor_add_friend.setVisibility(View.VISIBLE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            }
            if(roomInfo != null && roomInfo.getRoomType() == 8){
                tv_anchor_add_friend.setVisibility(View.GONE);
                tv_anchor_del_friend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same two passes as setAnchorInfo, but the name and room id come from roomInfo's voice mic
     * info, and friend buttons are left as findViewById set them.
     */
    public void setSoundsRoomAnchorInfo(Context ctx, int time) {
        /*
        根据info的变化判断更新哪些view
         */
        if (time == FIRST_TIME) {
            if(roomInfo == null){
                return;
            }
            NsApp.displayImage(anchor_icon, roomInfo.getHeadimage(), mOptions);
            tv_report.setVisibility(View.VISIBLE);
            tv_report.setText(roomInfo.getIsBlack() == 1 ? "举报" : "举报拉黑");
            anchor_name.setText(roomInfo.getVoiceMicInfo().getMicNickname());
            setHostLevel(roomInfo.getCreditlevel());
            setHostProgress(roomInfo.getCredit());

            // 新增属性
            mbop_location_ll.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(roomInfo.getCity())) {
                if(TextUtils.isEmpty(roomInfo.getProvince())){
                    mbop_loction_city_tv.setText("中国 ");
                }else{
                    mbop_loction_city_tv.setText("中国 "+roomInfo.getProvince());
                }
            } else {
                mbop_loction_city_tv.setText(roomInfo.getCity());
            }
            mbop_roomid.setText(ctx.getResources().getString(R.string.mbop_roomid, "" + roomInfo.getVoiceMicInfo().getMicRid()));
            if (!TextUtils.isEmpty(roomInfo.getPublicnotice())) {
                mbop_anchor_notice.setText(roomInfo.getPublicnotice());
            }

            if (!TextUtils.isEmpty(roomInfo.getFans_count() + "")) {
                mbop_fans_num_tv.setText(roomInfo.getFans_count()+"");
            }

            if (!TextUtils.isEmpty(roomInfo.getOpentime())) {
                mbop_opentime_tv.setText(roomInfo.getOpentime().replace(":",": "));
            }
            tv_anchor_attention.setText(roomInfo.isfollow() ? "已关注" : "关注");
            // An anchor viewer loses the two chat buttons here; the follow button stays visible,
            // unlike in setAnchorInfo.
            if (type == MBOP_ANCHOR_TYPE && anchorOrUser == MBOP_ANCHOR) {
                tv_public_chat_toanchor.setVisibility(View.GONE);
                tv_privatechat_toanchor.setVisibility(View.GONE);
            }

            tv_anchor_attention.setOnClickListener(this);
            tv_public_chat_toanchor.setOnClickListener(this);
            tv_privatechat_toanchor.setOnClickListener(this);
            tv_homepage.setOnClickListener(this);
        } else {
            tv_report.setVisibility(View.VISIBLE);
            tv_report.setText(roomInfo.getIsBlack() == 1 ? "举报" : "举报拉黑");
            tv_anchor_attention.setText(roomInfo.isfollow() ? "已关注" : "关注");
            if (TextUtils.isEmpty(roomInfo.getCity())) {
                if(TextUtils.isEmpty(roomInfo.getProvince())){
                    mbop_loction_city_tv.setText("中国 ");
                }else{
                    mbop_loction_city_tv.setText("中国 "+roomInfo.getProvince());
                }
            } else {
                mbop_loction_city_tv.setText(roomInfo.getCity());
            }
            setHostLevel(roomInfo.getCreditlevel());
            setHostProgress(roomInfo.getCredit());

            if (!TextUtils.isEmpty(roomInfo.getFans_count() + "")) {
                mbop_fans_num_tv.setText(roomInfo.getFans_count()+"");
            }
        }
    }

    /**
     * 创建举报/拉黑的popupwindow
     *
     * @param view
     */
    public void initPopupWindow(View view, final Activity act, final int anchorOrUser, final AnchorInfo anchorInfo) {
        if (act == null) {
            return;
        }
        if (popView == null) {
            popView = act.getLayoutInflater().inflate(R.layout.popupwindow_report, null);
        }

        if (popupWindow == null) {

            //声明popupwindow
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The pop-up fills the whole screen; ll_pop covers it, so a tap on the dim area closes
            // it.
            popupWindow.setFocusable(true);//如果不设置该属性，其他组件不会有响应（button/editext）
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//注意：设置popupwindow背景图片，否则，popupwindow消失不掉
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            //绑定控件


            ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
            report = (TextView) popView.findViewById(R.id.tv_report); // 举报
            pushToBacklist = (TextView) popView.findViewById(R.id.tv_pushto_backlist); // 拉入黑名单
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel); // 取消
        }

        // Tapping the background area of the pop-up closes it without any action.
        ll_pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        //设置监听
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act == null) {
                    return;
                }
                dialogDismiss();
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }

                // Anchors are reported by room id (reportTag 0), taken from anchorInfo when given,
                // otherwise from roomInfo. Users are reported by uid (reportTag 1).
                if (anchorOrUser == MBOP_ANCHOR) {
                    if (anchorInfo != null) {
                        Intent intent = new Intent(act, ReportActivity.class);
                        intent.putExtra("reportTag", 0);
                        intent.putExtra("reportRid", anchorInfo.getRid() + "");
                        act.startActivity(intent);

                    } else {

                        if (roomInfo == null) {
                            return;
                        }

                        Intent intent = new Intent(act, ReportActivity.class);
                        intent.putExtra("reportTag", 0);
                        intent.putExtra("reportRid", roomInfo.getRid() + "");
                        act.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(act, ReportActivity.class);
                    intent.putExtra("reportTag", 1);
                    intent.putExtra("reportUid", mUserBase.getUid() + "");
                    act.startActivity(intent);
                }
            }
        });

        pushToBacklist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blacklisting needs a logged-in viewer; the click is ignored otherwise.
                if (NsApp.mUserBase == null) {
                    return;
                }
                dialogDismiss();
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                if (anchorOrUser == MBOP_ANCHOR) {
                    // onClick passes a null anchorInfo, so from the card the anchor's uid is
                    // roomInfo.getArtistuid(); a caller that gives anchorInfo has its uid parsed
                    // into a long instead.
                    long targetUid = anchorInfo != null ? Long.valueOf(anchorInfo.getUid()).longValue() : roomInfo.getArtistuid();
                    showPushToBlacklistdialog(act, true, targetUid);
                } else {
                    if (NsApp.mUserBase == null) {
                        return;
                    }

                    // A target already flagged black gets "此用户已经在您的黑名单！" (already in your
                    // blacklist) instead of a second confirmation.
                    if (mUserBase.getIs_black() == 1) {
                        Utils.MakeToast("此用户已经在您的黑名单！");
                        return;
                    } else {
                        long targetUid = mUserBase.getUid();
                        showPushToBlacklistdialog(act, false, targetUid);
                    }
                }

            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        // The pop-up is shown only on a live activity; the listeners are bound either way.
        if (!act.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same pop-up for a bare uid, with no anchor or black-state checks; report sends reportTag 1.
     * It shares popView and popupWindow with initPopupWindow, so each call replaces the other's
     * listeners.
     */
    public void initPersonalPopupWindow(View view, final Activity act, final int uid) {
        if (act == null) {
            return;
        }
        if (popView == null) {
            popView = act.getLayoutInflater().inflate(R.layout.popupwindow_report, null);
        }

        if (popupWindow == null) {

            //声明popupwindow
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);//如果不设置该属性，其他组件不会有响应（button/editext）
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//注意：设置popupwindow背景图片，否则，popupwindow消失不掉
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);

            //绑定控件
            ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
            report = (TextView) popView.findViewById(R.id.tv_report); // 举报
            pushToBacklist = (TextView) popView.findViewById(R.id.tv_pushto_backlist); // 拉入黑名单
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel); // 取消
        }

        ll_pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        //设置监听
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act == null) {
                    return;
                }
                dialogDismiss();
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(act, ReportActivity.class);
                intent.putExtra("reportTag", 1);
                intent.putExtra("reportUid", uid + "");
                act.startActivity(intent);
            }
        });

        pushToBacklist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                showPushToBlacklistdialog(act, false, uid);
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        if (!act.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Kick confirmation pop-up with its own view and window, so it never replaces the report
     * pop-up's listeners.
     */
    public void initKickOutPopupWindow(View view, final Activity act) {
        if (act == null) {
            return;
        }
        if (ktPopView == null) {
            ktPopView = act.getLayoutInflater().inflate(R.layout.popupwindow_kickout, null);
        }
        if (ktPopupWindow == null) {

            //声明popupwindow
            ktPopupWindow = new PopupWindow(ktPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ktPopupWindow.setFocusable(true);//如果不设置该属性，其他组件不会有响应（button/editext）
            ktPopupWindow.setBackgroundDrawable(new BitmapDrawable());//注意：设置popupwindow背景图片，否则，popupwindow消失不掉
            ktPopupWindow.setOutsideTouchable(true);
        }

        // This listener is replaced by the ll_pop listener set further down, because
        // setOnClickListener keeps only the last one; a background tap ends up closing
        // ktPopupWindow.
        ktPopView.findViewById(R.id.ll_pop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        ktPopView.findViewById(R.id.tv_kickout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isNotClickable throttles repeated taps so that one kick is not sent twice.
                if (Utils.isNotClickable()) return;
                if (ktPopupWindow != null) {
                    ktPopupWindow.dismiss();
                }
                // Kick goes through loadAsync with type 0, using the saved ctx and the current
                // mUserBase and roomId; handler message 6 then closes the card.
                loadAsync(ctx, "https://api.liveapp.example/userright/kickuser", 0, mUserBase, roomId);
            }
        });

        ktPopView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ktPopupWindow != null) {
                    ktPopupWindow.dismiss();
                }
            }
        });


        ktPopView.findViewById(R.id.ll_pop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ktPopupWindow != null) {
                    ktPopupWindow.dismiss();
                }
            }
        });


        if (!act.isFinishing()) {
            ktPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Confirmation dialog for adding uid to the viewer's blacklist; isAnchn chooses the anchor or
     * user wording.
     */
    public void showPushToBlacklistdialog(Activity act, final boolean isAnchn, final long uid) {
        final AlertDialog dialog = new AlertDialog.Builder(act).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(act).inflate(R.layout.push_to_backlist_dialog, null);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The width is 80% of the display width; a 1080-pixel display gives (1080 / 10) × 8 = 864.
        layoutParams.width = (int) ((display.getWidth() / 10f) * 8);
        dialog.getWindow().setAttributes(layoutParams);

        window.setContentView(view);
        TextView tv_pulltoblacklist_tips = (TextView) view.findViewById(R.id.tv_pulltoblacklist_tips);
        Button btn_cancel = (Button) view.findViewById(R.id.cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.confirm);
        if (isAnchn) {
            tv_pulltoblacklist_tips.setText(act.getResources().getString(R.string.blacktips_anchor));
        } else {
            tv_pulltoblacklist_tips.setText(act.getResources().getString(R.string.blacktips_user));
        }
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // 确认拉黑
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (NsApp.mUserBase != null) {
                        // The first argument 1 adds to the blacklist; elsewhere 0 is passed to
                        // remove. Without a login the partner login hook runs instead.
                        LiveUtil.pushToBlacklist(1, uid, ptblListener);
                    } else {
                        if (NsLive.loginListener != null) {
                            NsLive.loginListener.stratLogin();
                        }else {
                            MyToast.makeToastMiddle(ctx, "调起合作方登录");
                        }
                    }

                }
            }
        });
    }

    /**
     * 跑马灯的弹出框
     */
    private Dialog mluckDialog;

    /**
     * Replaces any open prize dialog with a new full-screen one. The car name, type and days are
     * filled only when name and type are non-empty and all three views exist; time is shown as a
     * day count.
     */
    public void showLucky(Context ctx, String name, int time, String type) {
        if (mluckDialog != null && mluckDialog.isShowing()) {
            mluckDialog.dismiss();
        }

        mluckDialog = new Dialog(ctx, R.style.fullDialog);
        mluckDialog.setContentView(R.layout.dialog_lucky);


        // 块状宝箱相关
        ImageView ivClose = (ImageView) mluckDialog.findViewById(R.id.iv_close);
        TextView tvCarName = (TextView) mluckDialog.findViewById(R.id.tv_lucky_car_name);
        TextView tvCarType = (TextView) mluckDialog.findViewById(R.id.tv_lucky_car_type);
        TextView tvDays = (TextView) mluckDialog.findViewById(R.id.tv_lucky_days);

        ivClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mluckDialog != null && mluckDialog.isShowing()) {
                    mluckDialog.dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type) && tvCarName != null && tvDays != null && tvCarType != null) {
            tvCarType.setText(type);
            tvCarName.setText(ctx.getResources().getString(R.string.string_chests_car, name));
            tvDays.setText(ctx.getResources().getString(R.string.string_chests_days, String.valueOf(time)));
        }

        mluckDialog.show();
    }

    /**
     * Lets the owner set or replace the reset callback without opening a card.
     */
    public void setInterFace(ResetIssubscribeAndIs_black resetIssubscribe) {
        this.resetIssubscribe = resetIssubscribe;
    }

    /**
     * 显示加载等待框
     */
    public void showProgressDialog() {
        // Needs a live saved activity; a loading dialog already showing is reused instead of
        // stacked.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }

        if (mDilaog != null && mDilaog.isShowing()) {
            return;
        }

        mDilaog = Utils.showProgressDialog(ctx, "信息获取中...", false);

        mDilaog.show();
    }
    /**
     * 关闭加载等待框
     */
    public void dismissProgressDialog() {
        if (mDilaog != null && mDilaog.isShowing()) {
            mDilaog.dismiss();
        }
    }

    /**
     * Sends kick (type 0), ban (1) or restore (2) for the target in roomId. The type parameter is
     * omitted for 0. On code 200 it updates the passed user and posts the matching handler
     * message; any other code shows the server message, or text chosen by code when the message is
     * empty.
     */
    private void loadAsync(final Activity act, String url, final int type, final UserBase mUserBase, final String roomId) {

        if (NsApp.mUserBase == null) {
            return;
        }

        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();

        params.put("rid", roomId);
        params.put("token", NsApp.mUserBase.getToken());
        params.put("dstuid", mUserBase.getUid());

        // The kick request carries no type field; ban and restore send 1 or 2.
        if (type != 0) {
            params.put("type", type);
        }

        client.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject result = new JSONObject(responseString);
                        int code = result.optInt("code");
                        String message = result.optString("message");
                        // The success branches change the UserBase passed in, which onClick gives
                        // as the field mUserBase, so the ban toggle reads the new flag on the next
                        // click.
                        if (200 == code) {
                            if (type == 1) {
                                // 禁言
                                mUserBase.setIsBanSpeak(1);
                                handler.sendEmptyMessage(4);

                            } else if (type == 2) {
                                //恢复发言
                                mUserBase.setIsBanSpeak(0);
                                handler.sendEmptyMessage(5);

                            } else if (type == 0) {
                                handler.sendEmptyMessage(6);
                                MyToast.MakeToast(ctx, "该用户已经被踢出房间!");
                            }
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                MyToast.MakeToast(act, message);
                            } else {
                                MyToast.MakeToast(act, MyToast.showMessageByCode(code));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any transport failure is reported as a timeout ("连接超时").
                MyToast.MakeToast(act, "连接超时");
            }

        });
    }


    /**
     * 对指定用户设置管理
     *
     * @param mUserBase
     * @param roomId
     */
    private void setManager(final UserBase mUserBase, final String roomId) {
        // Sets or cancels the target as room manager. Token, room and target travel in the query
        // string and the type in the body; on success the level is stored and handler messages 7
        // or 8 relabel the button.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(ctx, "请先登录！");
            return;
        }

        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // A level of 0 asks to set (type 1); any other level asks to cancel (type 2). For example,
        // level 3 gives type 2.
        final int type = mUserBase.getManagerLevel() == 0 ? 1 : 2;
        params.put("type", type + "");

        String url = "https://api.liveapp.example/userright/setRoomManager" + "?token=" + NsApp.mUserBase.getToken() + "&rid=" + roomId + "&dstuid=" + mUserBase.getUid();
        client.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                NSLog.i("MBOperationManager", "获取管理数据：" + rawJsonData);
                BaseResultInfo result = null;
                Gson gson = new GsonBuilder().create();
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(ctx, "数据解析异常，请重试");
                }
                return result;
            }

            @Override
            public void onSuccess(int code, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null && response.getCode() == 200) {
                    if (1 == type) {
                        // Setting stores type itself (1) as the new level, and cancelling stores
                        // 0; both feed setManagerBtn's > 0 check.
                        mUserBase.setManagerLevel(type);
                        handler.sendEmptyMessage(7);
                    } else {
                        mUserBase.setManagerLevel(0);
                        handler.sendEmptyMessage(8);
                    }

                } else if (response != null) {
                    MyToast.MakeToast(ctx, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                MyToast.MakeToast(ctx, "网络连接超时，请重试");
            }
        });

    }


    @Override // 这里是点击控件事件的响应
    public void onClick(View v) {
        // While the guide overlay is active, the first tap on any bound control only turns the
        // guide off for good and hides it; the action itself needs another tap.
        boolean isShowGuidePic = NsApp.isShowGuidePicOperation();

        // 如果是展示图片的操作指示
        if (isShowGuidePic) {
            NsApp.setShowGuidePicOperation(false);
            operation_guidance.setVisibility(View.GONE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) { //back
            dialogDismiss();
        } else if (id == R.id.anchor_icon || id == R.id.tv_user_homepage) {
            // The PK branch acts only after getPKAnchorInfo has filled pkAnchorInfo; before that
            // the tap does nothing.
            if (isPkAnchor) {
                if (pkAnchorInfo != null) {
                    Intent intent = new Intent(ctx, TranslucentSubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomType", pkAnchorInfo.getRoomType());
                    bundle.putString("uid", pkAnchorInfo.getUid() + "");
                    bundle.putBoolean("isSelf", true);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
            } else {
                // Opening a user's page needs a login and a known user, and stealthed users are
                // refused with a toast.
                if (!isAnchor) {

                    if (NsApp.mUserBase == null) {
                        return;
                    }
                    if(mUserBase==null){
                        MyToast.MakeToast(NsApp.applicationContext,"当前用户信息异常");
                        return;
                    }
                    if (mUserBase.getStealthCard() == 1) {
                        MyToast.MakeToast(NsApp.applicationContext, "神秘人无法查看主页");
                        return;
                    }

                    Intent intent = new Intent(ctx, TranslucentSubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT",UserPageFragment.class );
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", mUserBase);
                    bundle.putString("uid", mUserBase.getUid() + "");
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                } else {
                    if (roomInfo != null) {
                        Intent intent = new Intent(ctx, TranslucentSubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("roomType", roomType);
                        // For room type 8 the page opened belongs to the mic holder rather than
                        // the room's artist.
                        if (roomInfo.getRoomType() == 8) {
                            bundle.putString("uid", roomInfo.getVoiceMicInfo().getMicUid() + "");
                        } else {
                            bundle.putString("uid", roomInfo.getArtistuid() + "");
                        }
                        bundle.putBoolean("isSelf", true);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.tv_kickout_mbroom) { // 踢出房间
            // Kick first closes the card, then opens the confirmation pop-up anchored to the
            // tapped view.
            if (Utils.isNotClickable()) return;
            if (null != mUserBase) {
                dialogDismiss();
                initKickOutPopupWindow(v, ctx);
            }
        } else if (id == R.id.tv_report) {

            dialogDismiss();
            // A target already blacklisted by the viewer (is_black 1) or stealthed goes straight
            // to reporting. Any other state, including is_black 2, opens the report or blacklist
            // pop-up with no anchorInfo.
            if (is_black == 1 || (mUserBase!=null&&mUserBase.getStealthCard() == 1)) {

                if (anchorOrUser == MBOP_ANCHOR) { // 举报
                    if (roomInfo == null) {
                        return;
                    }

                    Intent intent = new Intent(ctx, ReportActivity.class);
                    intent.putExtra("reportTag", 0);
                    intent.putExtra("reportRid", roomInfo.getRid() + "");
                    ctx.startActivity(intent);

                } else {
                    // 账户举报
                    Intent intent = new Intent(ctx, ReportActivity.class);
                    intent.putExtra("reportTag", 1);
                    intent.putExtra("reportUid", mUserBase.getUid() + "");
                    ctx.startActivity(intent);
                }
            } else {
                initPopupWindow(v, ctx, anchorOrUser, null);
            }
        } else if (id == R.id.tv_jump_room) {
            // Jump room opens the PK opponent's room, finishes the current activity and broadcasts
            // a play-control event with destroy set.
            if(pkInfo == null){
                return;
            }
            StatisticsUtil.onEvent("920003");
            Utils.openLiveRoom(ctx,pkInfo.getRoomtype(),pkInfo.getRid()+"",1,pkInfo.getNickname());
            ctx.finish();

            Bundle bundle = new Bundle();
            bundle.putInt("act",123323);
            bundle.putBoolean("destroy",true);
            AppBroadcastHelper.getInstance()
                    .sendBroadcast(
                            "act_mb_play_control",
                            bundle);

        } else if (id == R.id.tv_pk_homepage) {
            // Opens the PK opponent's home page from pkInfo and records a statistics event.
            dialogDismiss();

            if (pkInfo != null) {
                Intent intent = new Intent(ctx, TranslucentSubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("roomType", pkInfo.getRoomtype());
                bundle.putString("uid", pkInfo.getUid() + "");
                bundle.putBoolean("isSelf", true);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
                StatisticsUtil.onEvent("920005");
            }
        } else if (id == R.id.tv_public_chat_toanchor || id == R.id.tv_public_chat) { // 公聊
            // Public chat hides the audience list and the card, then waits 500 ms before setting
            // the chat target on the fragment, using either the anchor built from roomInfo or the
            // target user.
            hideAudienceView();
            dialogDismiss();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null) {
                        return;
                    }
                    if (anchorOrUser == MBOP_ANCHOR || anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {
                        if (roomInfo != null) {

                            // Room type 0 adds the target to the chat list and selects the chat
                            // page. Other room types set the target directly and open the input
                            // box showing the name.
                            if (roomType == 0) {
                                UserBase userBase;
                                if(roomInfo.getRoomType() == 8){
                                    userBase = new UserBase(Long.valueOf(roomInfo.getArtistuid()),roomInfo.getVoiceMicInfo().getMicNickname());
                                    userBase.setNickname(roomInfo.getVoiceMicInfo().getMicNickname());
                                }else{
                                    userBase = new UserBase(Long.valueOf(roomInfo.getArtistuid()), roomInfo.getNickname());
                                }

                                userBase.setHeadimage120(roomInfo.getHeadimage());
                                // The wealth value is turned into a level with Utils.getUserLevel
                                // before it is stored on the chat target.
                                userBase.setWealthlevel(Utils.getUserLevel(roomInfo.getWealth()));
                                userBase.setUnRead(0);
                                userBase.setOs(0);
                                if (anchorInfo != null) {
                                    userBase.setDan(anchorInfo.getDan());
                                    userBase.setGrade(anchorInfo.getGrade());
                                }
                                fragment.addToData(userBase);
                                fragment.getTalkUtil().setPublicChatObject(userBase);
                                fragment.setViewpagerSelect1Chat();
                                if(roomInfo.getRoomType() == 8){
                                    fragment.showInputEdittext(roomInfo.getVoiceMicInfo().getMicNickname());
                                }else{
                                    fragment.showInputEdittext(roomInfo.getNickname());
                                }

                            } else {

                                UserBase userBase;
                                if(roomInfo.getRoomType() == 8){
                                    userBase = new UserBase(Long.valueOf(roomInfo.getVoiceMicInfo().getMicUid()), roomInfo.getVoiceMicInfo().getMicNickname());
                                }else{
                                    userBase = new UserBase(Long.valueOf(roomInfo.getArtistuid()), roomInfo.getNickname());
                                }
                                userBase.setOs(0);
                                if (anchorInfo != null) {
                                    userBase.setDan(anchorInfo.getDan());
                                    userBase.setGrade(anchorInfo.getGrade());
                                    userBase.setIdentity("2");
                                    userBase.setManagerLevel(2);
                                    userBase.setStar(0);
                                    userBase.setWealth(userBase.getWealth());
                                    userBase.setTaskBadge(anchorInfo.getTaskBadge());
                                    userBase.setAccountid(anchorInfo.getAccountid());
                                    userBase.setSrcLoveLevel(0);
                                    userBase.setSrcLoveTitle("");
                                    userBase.setCredit(anchorInfo.getCredit()+"");
                                }

                                fragment.setPublicChatObject(userBase);
                                if(roomInfo.getRoomType() == 8){
                                    fragment.showInputEdittext(roomInfo.getVoiceMicInfo().getMicNickname());
                                }else{
                                    fragment.showInputEdittext(roomInfo.getNickname());
                                }

                            }
                        } else if (mUserBase != null) {
                            mUserBase.setUnRead(0);
                            fragment.addToData(mUserBase);
                            fragment.getTalkUtil().setPublicChatObject(mUserBase);
                            fragment.setViewpagerSelect1Chat();
                        }
                    } else if (mUserBase != null) {
                        if (roomType == 0) {
                            mUserBase.setUnRead(0);
                            fragment.addToData(mUserBase);
                            fragment.getTalkUtil().setPublicChatObject(mUserBase);
                            fragment.setViewpagerSelect1Chat();
                        } else {
                            fragment.setPublicChatObject(mUserBase);
                            fragment.showInputEdittext(mUserBase.getNickname());
                        }
                    }
                    // After the chat target is set, the footer is hidden and the click background
                    // shown through a broadcast.
                    AppBroadcastHelper.getInstance().sendBroadcast("action_hide_footer_and_show_clickbg", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);

                }
            }, 500);

        } else if (id == R.id.tv_privatechat_toanchor || id == R.id.tv_privatechat) {
            // 私聊对话框
            enjoyChat();
        } else if (id == R.id.tv_send_gift) { // 送礼物
            // Gift: the target is put into the fragment's gift data and into the static
            // MbLiveGiftManager.sendGiftObject, and then the gift panel opens 200 ms later through
            // showGift.
            hideAudienceView();
            dialogDismiss();
            if(fragment != null){
                if (anchorOrUser == MBOP_ANCHOR) {
                    if(roomInfo != null){
                        UserBase userBase = new UserBase(Long.valueOf(roomInfo.getArtistuid()), roomInfo.getNickname());
                        fragment.addToSendGiftData(userBase);
                        MbLiveGiftManager.sendGiftObject = userBase;
                        showGift();
                    }
                } else if (mUserBase != null) {
                    fragment.addToSendGiftData(mUserBase);
                    MbLiveGiftManager.sendGiftObject = mUserBase;
                    showGift();
                }
            }
        } else if (id == R.id.tv_ban_to_post) { // 禁言
            if (Utils.isNotClickable()) return;
            if (null != mUserBase) {
                // Sends restore when the user is currently banned, otherwise ban; the handler then
                // swaps the label.
                if (mUserBase.getIsBanSpeak() == 1) { // 恢复发言
                    loadAsync(ctx, "https://api.liveapp.example/userright/banspeak", RECOVERY_SPEAK, mUserBase, roomId);
                } else { // 禁言
                    loadAsync(ctx, "https://api.liveapp.example/userright/banspeak", BAN_SPEAK, mUserBase, roomId);
                }

            }
        } else if (id == R.id.tv_set_manager) {

            if (Utils.isNotClickable()) return;
            if (null != mUserBase) {
                setManager(mUserBase, roomId);
            }

        } else if (id == R.id.tv_anchor_attention) { // 关注
            // Follow needs a login. is_black 1 offers to remove the anchor from the blacklist,
            // is_black 2 only shows a toast, and a missing roomInfo is refused. Otherwise it
            // follows through doUnAttTask or unfollows through Utils.ClickToUnAtt.
            if (Utils.isNotClickable()) return;

            if (NsApp.mUserBase == null) {
                if (NsLive.loginListener != null) {
                    NsLive.loginListener.stratLogin();
                }else {
                    MyToast.makeToastMiddle(ctx, "调起合作方登录");
                }
                return;
            }
            if (is_black == 1) {
                Utils.remindUserDialog(ctx, "确定", "取消", "对方已被您拉黑，是否将其从黑名单内移出？", 1, new Utils.CustomDialogListenner() {
                    @Override
                    public void confirm(String str) {
                        // Without room data the unblacklist request is sent with uid -1.
                        long uid = roomInfo != null ? roomInfo.getArtistuid() : -1;
                        LiveUtil.pushToBlacklist(0, uid, null);
                    }

                    @Override
                    public void cancle() {

                    }
                });
                return;
            }else if(is_black == 2){
                MyToast.MakeToast(ctx, "您已被对方拉黑");
                return;
            }
            if (roomInfo != null) {
                if(!roomInfo.isfollow()){
                    liveAnsyHttpUtil.doUnAttTask(ctx,roomInfo.getArtistuid()+"",roomInfo.isfollow(),attentionAnchorNumListener);
                }else {
                    // A love level above 0 is sent as flag 1 to the unfollow call, and a
                    // successful unfollow resets the love level to 0.
                    Utils.ClickToUnAtt(ctx, roomInfo.getLoveLevel() > 0 ? 1 : 0, roomInfo.getArtistuid() + "", NsApp.mUserBase.getToken(), false, new Utils.UnAtt() {
                        @Override
                        public void onSuccess(BaseResultInfo response) {
                            if (response != null){
                                if(response.getCode() == 200){
                                    tv_anchor_attention.setText("关注");
                                    roomInfo.setIsfollow(false);
                                    roomInfo.setLoveLevel(0);
                                    handler.sendEmptyMessageDelayed(REFRESH_FANS_COUNT,REFRESH_FANS_COUNT_DELAY);
                                    MyToast.MakeToast(ctx,"已取消关注");
                                }else{
                                    // With no server message the code is shown, for example "操作失败！
                                    // 错误码 = 500" for code 500.
                                    String message = response.getMessage()==null ? "" :response.getMessage();
                                    if(TextUtils.isEmpty(message))
                                        message = "操作失败！ 错误码 = "+response.getCode();
                                    MyToast.MakeToast(ctx, message);
                                }
                            }
                        }
                    });
                }
            } else {
                MyToast.MakeToast(ctx,"数据尚未获取完整，您暂时无法使用该功能");
                return;
            }

        } else if (id == R.id.mbop_more_guard_tv) {
            // The card shows at most three guards (see getShowGuardList), so the full list opens
            // only when there are more than three; four guards, for example, open it.
            if(guards.size() <= 3){
                Utils.MakeToast("没有更多守护");
                return;
            }
            dialog.dismiss();
            showGuardList(guards);
        } else if (id == R.id.mbop_be_guard_tv) {
            // Opens shop page 1 with the anchor's name, uid and image; trueLove comes from the
            // fragment's room info love level.
            dialog.dismiss();
            Intent intent = new Intent(ctx, SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", ShopFragment.class);
            Bundle bundle = new Bundle();
            bundle.putInt("toPage", 1);
            bundle.putString("choosePeopleName",roomInfo.getNickname());
            bundle.putString("anchorUid",roomInfo.getArtistuid()+"");
            bundle.putString("hostImage",roomInfo.getHeadimage());
            bundle.putBoolean("trueLove",(fragment.getRoomInfo().getLoveLevel() > 0));
            bundle.putBoolean("fromLiveRoom",true);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        } else if (id == R.id.tv_homepage) {
            // The home page opens only for anchor or sound-room targets, with the same room-type-8
            // uid rule as the head icon.
            if (anchorOrUser == MBOP_ANCHOR || anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {
                dialogDismiss();
                if (roomInfo != null) {

                    Intent intent = new Intent(ctx, TranslucentSubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", PersonalHomePageFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("roomType", roomType);
                    if (roomInfo.getRoomType() == 8) {
                        bundle.putString("uid", roomInfo.getVoiceMicInfo().getMicUid() + "");
                    } else {
                        bundle.putString("uid", roomInfo.getArtistuid() + "");
                    }
                    bundle.putBoolean("isSelf", true);
                    intent.putExtras(bundle);

                    ctx.startActivity(intent);
                }

            }
        } else if (id == R.id.tv_del_friends) {
            if(ctx == null){
                return;
            }

            // Deleting a friend asks first; 5 targets the user shown, 4 targets the room's artist.
            Utils.remindUserDialog(ctx, "确定", "取消", "是否确认删除该好友?", 1, new Utils.CustomDialogListenner() {
                @Override
                public void confirm(String str) {
                    delFriend(5);
                }

                @Override
                public void cancle() {

                }
            });
        } else if (id == R.id.tv_add_friends) {
            addFriends(5);
        } else if (id == R.id.tv_anchor_add_friend) {
            addFriends(4);
        } else if (id == R.id.tv_anchor_del_friend) {
            if(ctx == null){
                return;
            }
            Utils.remindUserDialog(ctx, "确定", "取消", "是否确认删除该好友?", 1, new Utils.CustomDialogListenner() {
                @Override
                public void confirm(String str) {
                    delFriend(4);
                }

                @Override
                public void cancle() {

                }
            });
        }
    }

    /**
     * Shows the current level and the next level (level + 1). It needs the anchor-layer icons, so
     * a user card ignores the call.
     */
    public void setHostLevel(int level) {
        if (iv_anchor_level != null && iv_anchor_level_next != null) {
            Utils.setHostLevel(level + "", iv_anchor_level);
            Utils.setHostLevel((level + 1) + "", iv_anchor_level_next);
            if (iv_level_anchor != null) {
                Utils.setHostLevel(level + "", iv_level_anchor);
            }
        }
    }

    /**
     * Fills the tip and the progress bar from credit. The percentage is finish × 100 / (remain +
     * finish): remaining 300 and finished 700 give 70. A sum of 0 shows full, and a negative sum
     * leaves the bar as it was.
     */
    public void setHostProgress(String credit) {
        long remainCredit = Utils.getRemainCredit(credit);
        long finishCredit = Utils.getFinishCredit(credit);
        if (tv_progress_tips != null) {
            // The remaining count is wrapped in an HTML font tag so Html.fromHtml draws it in
            // colour inside the sentence.
            String stringFilter = "还需<font color=\"#ff638a\">" + remainCredit + "</font>" + "九币达到下一级";
            tv_progress_tips.setText(Html.fromHtml(stringFilter));
        }
        if (pb_anchor_uplevel_progress != null) {
            long l = remainCredit + finishCredit;
            if (l > 0) {
                // The bar is set to 0 before the target value, so each update starts from empty.
                pb_anchor_uplevel_progress.setProgress(0);
                // The product is computed in long before division and then narrowed to int, which
                // keeps finishCredit × 100 from overflowing int first.
                pb_anchor_uplevel_progress.setProgress((int)(finishCredit * 100 /l ));
            } else if (pb_anchor_uplevel_progress != null && remainCredit + finishCredit == 0) {
                pb_anchor_uplevel_progress.setProgress(0);
                pb_anchor_uplevel_progress.setProgress(100);
            }
        }
    }

    /**
     * Up to three entries are returned: a list of fewer than 4 is returned as the same object, and
     * a longer one gives a new list of its first three; 5 entries give 3 new references.
     */
    private List<GuardEntity> getShowGuardList(List<GuardEntity> guardLists){
        List<GuardEntity> mList;
        if(guardLists.size() < 4){
            mList = guardLists;
        }else{
            mList = new ArrayList<GuardEntity>();
            for (int i = 0; i < 3 ; i++) {
                mList.add(guardLists.get(i));
            }
        }
        return mList;
    }

    /**
     * 获取所有徽章url
     */
    private boolean getBadgeUrls() {
        badgeUrls.clear();
        List<Badge> originalBadge = mUserBase.getBadge();
        if(originalBadge != null && originalBadge.size() > 0){
            for (int i = 0; i < originalBadge.size(); i++) {
                badgeUrls.add(badgePreUrl+originalBadge.get(i).getId()+badgeEndUrl);
            }
        }
        List<TaskBadge> taskBadge = mUserBase.getTaskBadge();
        if(taskBadge != null && taskBadge.size() > 0){
            for (int i = 0; i < taskBadge.size(); i++) {
                badgeUrls.add(taskBadge.get(i).getUrl()+"?9696");
            }
        }
        return badgeUrls.size() > 0;
    }

    /**
     * The full guard list can be shown only by an MBLiveChatFragment host; other hosts ignore the
     * request.
     */
    private void showGuardList(ArrayList<GuardEntity> data) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof MBLiveChatFragment) {
            ((MBLiveChatFragment) fragment).showGuardList(data);
        }
    }

    /**
     * Public entry that shows the guards collected for the current card.
     */
    public void showGuardList(){
        showGuardList(guards);
    }

    /**
     * Asks the room to hide the audience list and calls the chat-or-gift callback, if one is set,
     * before any chat or gift action.
     */
    private void hideAudienceView() {
        AppBroadcastHelper.getInstance().sendBroadcast("action_hide_audience_view", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        if (onChatOrSendGift != null) {
            onChatOrSendGift.dismiss();
        }
    }

    /**
     * The panel opens 200 ms later, after the card's dismiss has started; the callers have checked
     * that fragment is set.
     */
    private void showGift() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                fragment.showGift();
            }
        }, 200);
    }


    /**
     * 设置SpannableString内部内容
     */
    private void setSpannableString() {
        // LinkMovementMethod is what delivers taps to ClickableSpan, so without it the link in the
        // notice would not react.
        tv_mystery_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_mystery_notice.setTextColor(ctx.getResources().getColor(R.color.umeng_fb_color_btn_normal));
        String mysteryNotice = ctx.getResources().getString(R.string.mystery_notice);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mysteryNotice);
        // Characters 10 to 14 of the mystery notice become the link (end 15 is exclusive), so the
        // resource string must be at least 15 characters or setSpan throws.
        spannableStringBuilder.setSpan(new DefaultLink(), 10, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_mystery_notice.setText(spannableStringBuilder);
    }

    /**
     * 文字点击事件跳转
     */
    class DefaultLink extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            gotoShop();
            dialog.dismiss();
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ctx.getResources().getColor(R.color.public_selece_textcolor));

            // Remove the underline from the text
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onReceive(String action, int act, Bundle param) {
        super.onReceive(action, act, param);
        if ("action_closeing_liveroom".equals(action)) {
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver();
        }
        if (setFragmentRecriver && "action_closeing_fragment".equals(action)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    unregisterReceiver();
                }
            }, 500);

        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_closeing_liveroom");
        filter.addAction("action_closeing_fragment");
    }

    /**
     * 设置是否在Fragment关闭时注销广播监听
     *
     * @param setFragmentRecriver
     */
    public void setFragmentColseReceiver(boolean setFragmentRecriver) {
        // Enable this when the manager lives with a fragment that can close before the room does.
        this.setFragmentRecriver = setFragmentRecriver;
    }

    @Override
    public void unregisterReceiver() {
        // Because registerReceiver() below returns true, the receiver is always removed from the
        // app broadcast helper here.
        if (registerReceiver()) {
            AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
        }
    }

    /**
     * Shop page 3 is the destination of the mystery notice link.
     */
    private void gotoShop() {
        Intent intent = new Intent(ctx, SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", ShopFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("toPage", 3);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public void setOnChatOrSendGift(OnChatOrSendGift onChatOrSendGift) {
        this.onChatOrSendGift = onChatOrSendGift;
    }

    private OnChatOrSendGift onChatOrSendGift;

    /**
     * Callback that hideAudienceView calls; it is cleared when the card closes.
     */
    public interface OnChatOrSendGift {
        void dismiss();
    }

    /**
     * 获取用户的信息
     *
     * @param uid
     * @param roomId
     */
    private void getUserInfo(Activity _ctx, final String uid, String roomId) {
        // Fetches the target user's profile by uid and room, sending the token when logged in;
        // robots are skipped. The dialog captured at start lets a reply for a card that was since
        // replaced be ignored.
        if(isRobot){
            return;
        }

        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        // URL encoding is turned off on the client before the parameters are built for this
        // request.
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("uid", uid);
        if (NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }

        final AlertDialog requestDialog = dialog;
        client.get("https://api.liveapp.example/v2/room_userlist/getUserInfo", params, new BaseJsonHttpResponseHandler<MBUserInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            /**
             * 对外界来说 返回数据类型
             */
            @Override
            protected MBUserInfo parseResponse(String rawJsonData,
                                               boolean isFromCache) throws Throwable {
                NSLog.i(TAG, "MBUserInfo:rawJsonData= " + rawJsonData);
                MBUserInfo userResult = null;

                Gson gson = new GsonBuilder().create();
                try {
                    userResult = gson.fromJson(rawJsonData, MBUserInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return userResult;
            }

            @Override
            public void onSuccess(int code, Header[] headers,
                                  String rawJsonResponse, MBUserInfo response) {
                // A newer showOperationDialog replaced dialog, so this reply belongs to an old
                // card and must not change the shared fields.
                if (requestDialog != dialog) {
                    return;
                }
                // A null response, a non-200 code or missing data posts message 3, which keeps the
                // first-pass content.
                if (response == null || response.getCode() != 200 || response.getData() == null) {
                    handler.sendEmptyMessage(3);
                    return;
                }
                // The server user replaces mUserBase before message 0 is posted, since the second
                // pass and every later click read the field.
                mUserBase = response.getData();
                is_black = mUserBase.getIs_black();
                handler.sendEmptyMessage(FIRST_TIME);
            }

            @Override
            public void onFailure(int code, Header[] headers,
                                  Throwable throwable, String rawJsonData, MBUserInfo response) {
            }
        });

    }


    /**
     * 获取主播信息
     *
     * @param _ctx
     * @param roomid
     */
    private void getAnchorInfo(Activity _ctx, String roomid) {
        // Fetches the anchor for a room id and needs a login. The reply is dropped if the card
        // changed; otherwise it stores anchorInfo and is_black, merges fields into roomInfo and
        // posts message 2 for the second pass.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(_ctx, "您还没有登录");
            return;
        }
        final Activity ctx = _ctx;
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();

        params.put("rid", roomid);

        final AlertDialog requestDialog = dialog;
        client.get("http://api.liveapp.example/v2/room_userlist/getAnchorInfo", params,
                new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (ctx == null || ctx.isFinishing()) {
                            return;
                        }
                    }

                    /**
                     * 对外界来说 返回数据类型
                     */
                    @Override
                    protected DynamicAnchorInfo parseResponse(
                            String rawJsonData, boolean isFromCache) {
                        NSLog.e("anchorInfo", "rawJsonData=" + rawJsonData);
                        DynamicAnchorInfo result = null;

                        Gson gson = new GsonBuilder().create();
                        try {
                            result = gson.fromJson(rawJsonData,
                                    DynamicAnchorInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          String rawJsonResponse, DynamicAnchorInfo response) {
                        if (requestDialog != dialog) {
                            return;
                        }
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            return;
                        }

                        anchorInfo = response.getData();
                        is_black = anchorInfo.getIs_black();
                        // roomInfo must be merged before message 2, because the SECOND_TIME
                        // setters read only roomInfo.
                        refreshRoomInfo(anchorInfo);
                        handler.sendEmptyMessage(2);

                    }

                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          DynamicAnchorInfo errorResponse) {
                        throwable.printStackTrace();

                        NSLog.i("mbop", "获取主播信息失败！");
                    }

                });
    }

    /**
     * 获取PK主播信息
     *
     * @param _ctx
     * @param rid
     */
    private void getPKAnchorInfo(Activity _ctx, long rid) {
        // Fetches the PK opponent for a room id; unlike getAnchorInfo there is no stale-card
        // check. It stores pkAnchorInfo and posts message 14 so setPKAnchorInfo can fill the
        // details.
        if (NsApp.mUserBase == null) {
            MyToast.MakeToast(_ctx, "您还没有登录");
            return;
        }
        final Activity ctx = _ctx;
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();

        params.put("rid", rid);

        client.get("http://api.liveapp.example/v2/room_userlist/getAnchorInfo", params,
                new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (ctx == null || ctx.isFinishing()) {
                            return;
                        }
                    }

                    /**
                     * 对外界来说 返回数据类型
                     */
                    @Override
                    protected DynamicAnchorInfo parseResponse(
                            String rawJsonData, boolean isFromCache) {
                        NSLog.e("anchorInfo", "rawJsonData=" + rawJsonData);
                        DynamicAnchorInfo result = null;

                        Gson gson = new GsonBuilder().create();
                        try {
                            result = gson.fromJson(rawJsonData,
                                    DynamicAnchorInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          String rawJsonResponse, DynamicAnchorInfo response) {
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            return;
                        }

                        pkAnchorInfo = response.getData();
                        handler.sendEmptyMessage(14);
                    }

                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          DynamicAnchorInfo errorResponse) {
                        throwable.printStackTrace();

                        NSLog.i("mbop", "获取主播信息失败！");
                    }

                });
    }

    /**
     * Copies level, credit, black state, follow (1 becomes true), fans, province and city into
     * roomInfo, creating an empty RoomInfo when there is none. Name, image and room id are not
     * touched.
     */
    private void refreshRoomInfo(AnchorInfo anchorInfo) {
        if(anchorInfo == null){
            return;
        }
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
        }
        roomInfo.setCreditlevel(anchorInfo.getCreditLevel());
        roomInfo.setCredit(anchorInfo.getCredit()+"");
        roomInfo.setIsBlack(anchorInfo.getIs_black());
        roomInfo.setIsfollow(anchorInfo.getIsfollow()==1);
        roomInfo.setFans_count(anchorInfo.getFanscount());
        roomInfo.setProvince(anchorInfo.getProvince());
        roomInfo.setCity(anchorInfo.getCity());
    }

    /**
     * Sends a friend request with fixed text; 5 targets mUserBase and 4 the room's artist, and any
     * other type sends no target. Code 408 also opens the register screen with type 3; every reply
     * shows the server message.
     */
    private void addFriends(int type) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (type == 5)
            params.put("dstuid", mUserBase.getUid());
        else if (type == 4)
            params.put("dstuid", roomInfo.getArtistuid());
        params.put("content", "请求加为好友");
        client.post("https://api.liveapp.example/im/sendfriendrequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            // 加载json数据
            @Override
            public void onSuccess(int code, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null){
                    if(response.getCode()==200){
                        MyToast.MakeSysToast(NsApp.applicationContext,response.getMessage());
                    }else if(response.getCode()==408){
                        Intent intent = new Intent(ctx, RegisterActivity.class);
                        intent.putExtra("type",3);
                        ctx.startActivity(intent);
                        MyToast.MakeSysToast(NsApp.applicationContext,response.getMessage());
                    }
                    else {
                        MyToast.MakeSysToast(NsApp.applicationContext,response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                MyToast.MakeSysToast(NsApp.applicationContext,"网络连接失败,请重试!");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                BaseResultInfo res = null;
                Gson gson = new GsonBuilder().create();
                try {
                    res = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    MyToast.MakeSysToast(NsApp.applicationContext,"数据解析异常!");
                    e.printStackTrace();
                }
                return res;
            }
        });
    }

    /**
     * Removes a friend link; on code 200 the buttons for that side flip back to add-friend. Any
     * reply shows the server message, and a failure is silent.
     */
    private void delFriend(final int type) {
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (type == 5)
            params.put("dstuid", mUserBase.getUid());
        else if (type == 4)
            params.put("dstuid", roomInfo.getArtistuid());
        client.post("https://api.liveapp.example/im/delfriendlink", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            // 加载json数据
            @Override
            public void onSuccess(int code, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null){
                    if(response.getCode()==200){
                        if (type == 5){
                            tv_add_friends.setVisibility(View.VISIBLE);
                            tv_del_friends.setVisibility(View.GONE);
                        }else if (type == 4){
                            tv_anchor_add_friend.setVisibility(View.VISIBLE);
                            tv_anchor_del_friend.setVisibility(View.GONE);
                        }
                        MyToast.MakeSysToast(NsApp.applicationContext,response.getMessage());
                    }else{
                        MyToast.MakeSysToast(NsApp.applicationContext,response.getMessage());
                    }
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                BaseResultInfo res = null;
                Gson gson = new GsonBuilder().create();
                try {
                    res = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    MyToast.MakeSysToast(NsApp.applicationContext,"数据解析异常!");
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) { }
        });
    }

    /**
     * Starts private chat. Friends go straight in. A numeric uid string above 1000 replaces the
     * target (uid "500" keeps mUserBase's uid), and a target of 0 goes straight in. Otherwise the
     * stranger-talk status is queried and chat starts only when the status is 1. A non-numeric uid
     * string makes Long.parseLong throw.
     */
    private void enjoyChat() {
        long toUid = 0;
        if (mUserBase != null){
            toUid = mUserBase.getUid();
            if(mUserBase.getIs_friend() == 1){
                startjoyChat();
                return;
            }
        }
        if (!TextUtils.isEmpty(uid) && Long.parseLong(uid) > 1000) {
            toUid = Long.parseLong(uid);
        }

        if(toUid == 0){
            startjoyChat();
            return;
        }
        if (NsApp.mUserBase == null) {
            MyToast.MakeSysToast(NsApp.applicationContext,"请您先登录！");
            return;
        }
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", toUid);

        client.get("https://api.liveapp.example/user/getStrangerTalkStatus", params,
                new BaseJsonHttpResponseHandler<AcceptBean>() {

                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          String rawJsonResponse, AcceptBean response) {
                        NSLog.e("打印获取状态" + rawJsonResponse);
                        if (response == null || response.getData() == null || response.getCode()!=200) {
                            // The error toast shows the server code, or the HTTP code when no
                            // parsed response exists.
                            MyToast.MakeSysToast(NsApp.applicationContext,"拉取失败，错误代码:" +(response == null ? code : response.getCode()));
                            return;
                        }
                        if(response.getData().getStatus()==1){
                            startjoyChat();
                        }else{
                            MyToast.MakeSysToast(NsApp.applicationContext,"对方关闭了接收陌生人消息");
                            return;
                        }

                    }

                    @Override
                    protected AcceptBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                        AcceptBean result = null;
                        Gson gson = new GsonBuilder().create();
                        try {
                            result = gson.fromJson(rawJsonData, AcceptBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable throwable, String rawJsonData, AcceptBean errorResponse) {
                        MyToast.MakeSysToast(NsApp.applicationContext,"拉取失败，请求网络失败；");
                    }

                });
    }


    /**
     * Hides the audience list and the card, applies the same blacklist checks as follow, and then
     * after 500 ms sets the private chat target, using the view pager for room type 0 and the
     * direct private view otherwise.
     */
    private void startjoyChat() {

        hideAudienceView();
        dialogDismiss();
        if (is_black == 1) {
            Utils.remindUserDialog(ctx, "确定", "取消", "对方已被您拉黑，是否将其从黑名单内移出？", 1, new Utils.CustomDialogListenner() {
                @Override
                public void confirm(String str) {
                    // The unblacklist target is the room's artist for anchor cards and the shown
                    // user otherwise, with -1 when the source object is missing.
                    long uid = anchorOrUser == MBOP_ANCHOR || anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR
                            ? roomInfo != null ? roomInfo.getArtistuid() : Long.valueOf(-1)
                            : mUserBase != null ? mUserBase.getUid() : Long.valueOf(-1);
                    LiveUtil.pushToBlacklist(0, uid, null);
                }

                @Override
                public void cancle() {

                }
            });
            return;
        } else if (is_black == 2) {
            MyToast.MakeToast(ctx, "您已被对方拉黑");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anchorOrUser == MBOP_ANCHOR || anchorOrUser == MBOP_SOUNDS_ROOM_ANCHOR) {

                    if (roomInfo == null) {
                        return;
                    }
                    UserBase userBase;
                    if(roomInfo.getRoomType() == 8){
                        userBase = new UserBase(Long.valueOf(roomInfo.getVoiceMicInfo().getMicUid()), roomInfo.getVoiceMicInfo().getMicNickname());
                    }else{
                        userBase = new UserBase(Long.valueOf(roomInfo.getArtistuid()), roomInfo.getNickname());
                    }

                    userBase.setHeadimage120(roomInfo.getHeadimage());
                    userBase.setWealthlevel(Utils.getUserLevel(roomInfo.getWealth()));
                    userBase.setUnRead(0);
                    userBase.setOs(0);
                    // Nothing happens when there is no fragment or chat helper.
                    if (fragment != null && fragment.getTalkUtil() != null) {
                        if (roomType == 0) {
                            fragment.addToData(userBase);
                            fragment.getTalkUtil().setPrivateChatObject(userBase);
                            fragment.setViewpagerSelect2Chat();
                        } else {
                            fragment.getTalkUtil().setPrivateChatObject(userBase);
                            fragment.showPrivateChatView(userBase);
                        }
                    }

                } else if (mUserBase != null && fragment != null && fragment.getTalkUtil() != null) {
                    if (roomType == 0) {
                        NSLog.e("private", "mUserBase.getNickname" + mUserBase.getNickname());
                        mUserBase.setUnRead(0);
                        fragment.addToData(mUserBase);
                        fragment.setViewpagerSelect2Chat();
                        fragment.getTalkUtil().setPrivateChatObject(mUserBase);
                    } else {
                        mUserBase.setUnRead(0);
                        fragment.getTalkUtil().setPrivateChatObject(mUserBase);
                        fragment.showPrivateChatView(mUserBase);
                    }

                }
            }
        }, 500);
    }

    /**
     * The gift button exists only on the user layer, so this must follow a card opened for a user.
     */
    public void hideSendGift() {
        tv_send_gift.setVisibility(View.GONE);
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

}
