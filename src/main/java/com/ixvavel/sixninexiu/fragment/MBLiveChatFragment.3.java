package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.FringeAdapterHelper;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveRechargeGuideManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBInputHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewNewManager;
import com.ixvavel.sixninexiu.common.util.MBLiveHeadManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.lib.view.widget.HorizontalListView;
import com.ixvavel.sixninexiu.lib.view.widget.PeriscopeLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RoundProgressBar;
import com.ixvavel.sixninexiu.view.NSEffectView;
import com.ixvavel.sixninexiu.view.TextViewRunway;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.YearMonsterView;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.c;

/**
 * 麦布直播间-直播页聊天列表fragment
 */
public class MBLiveChatFragment extends BasePagerFragment implements
        View.OnClickListener, ActivityManagerUtils.ActivityManagerListener ,
        LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack,PKLiveFragemt, c.a_2 {
    private ImageView mPrivateChatIv, mScreenModIv;
    View mFloatClickBg;
    private int roomType;
    /**
     * Natural size of the long-press menu content, used to offset the drop-down.
     */
    private int mShowMorePopupWindowHeight;
    private int mShowMorePopupWindowWidth;

    private View rootView;
    private View pk_anchorinfo_view;
    private View mChatIv;
    private InputLayoutDismissListener mInputLayoutDismissListener;
    private FrameLayout flChatLianmaiIng;//聊天上面的连麦提示
    public TextView tv_lianmai_content;//连麦消息的内容
    public boolean isKeyBoardShowing;
    private FrameLayout ns_groupgiftview;
    private MBLiveGiftViewNewManager mbLiveShowGiftManager;
    private ViewStub vs_showgift_layout;
    public View iv_firstCharge_novice;
    public RelativeLayout rl_natureStar;
    public ImageView iv_natureStar;
    public ImageView iv_star_num;
    TextViewRunway runwayTextView;
    View headLineView;
    View broadcastContentView;
    View enterRoomAnimLayout;
    private View iv_sofa_gateway;
    private View ic_mb_live_room_sofa_gateway_cap;
    private ImageView mGiftIv;
    private ImageView mMoreFunIv;

    private ViewStub mChestsStub;
    private FrameLayout fl_heart;
    private boolean mIsLandScape;
    private FrameLayout fl_redpacket;
    private XCDanmuView mDanmuViewChat;
    private View rl_voice_root;
    private View iv_immortal_water;
    private View iv_turntable_popup;
    private TextView tv_turntable_popup;
    private RoundProgressBar heartProgress;
    private String roomId;
    /**
     * 幸运抽奖入口
     */
    private ViewStub mLuckDrawStub;

    /**
     * 房间弹出的内容
     */
    private View mFooterLayout;
    private View mFooterView;
    /**
     * 底部弹窗抽奖或房间设置的窗口内容
     */
    private ViewStub mContentFloatStub;

    private LiveRechargeGuideManager chargeGuideDialogManager;
    private TextView bloodProgress;
    private FrameLayout fl_blood;
    private ProgressBar monsterBloodPB;
    private ImageView firstCharge;
    /**
     * Kept so the first-charge animation can be stopped when the icon is hidden or the screen is
     * landscape.
     */
    private AnimationDrawable fristChargeAnimation;
    private ViewStub latelyPrivatechatStub;

    /**
     * 输入法布局上下选项
     */
    private MBInputHelper mMBInputHelper;
    private ViewStub mInputViewStub;
    //抢座
    private ViewStub mOccupySeatStub;

    //私聊
    private ViewStub privatechat_stub;
    //webview
    private ViewStub activity_webview;
    //webview
    private ViewStub task_webview;
    //pk赛
    private ViewStub pkCompetitionStub;
    //PK抽屉
    private View  mPKViewStub;
    /**
     * 礼物数量输入
     */
    private ViewStub giftnum_input_stub;
    private LiveUtil liveUtil;
    private ViewPager mViewPager;
    @SuppressLint("HandlerLeak")
    Handler handler;
    private HorizontalListView mViewerListHlv;
    private View vs_activity_poster;

    private MBLiveHeadManager headManager;
    private LiveAuditoriumView mViewerListLav;

    private ListView mChatListLv;
    private ImageView mScreenShotIv;
    private PopupWindow menuPopupWindow;

    /**
     * Item positions in the horizontal viewer list are checked against this list's size.
     */
    private List<UserBase> roomUser = new ArrayList<>();
    public RoomInfo roomInfo;
    private ViewStub lockChatLvStub;
    private String heartNum;
    private TextView heartNumTv;
    public RelativeLayout heartlayout;
    private PeriscopeLayout heart;
    private XCDanmuView mDanmuView;

    /**
     * Binds the views and sets their visibility from mIsLandScape, roomType, roomId and login
     * state. rootView, mIsLandScape, roomType and roomInfo must be set before this runs.
     */
    private void initView() {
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
        // Landscape shows only the horizontal viewer list. The chat list and the auditorium view
        // are hidden.
        if (mIsLandScape) {
            //横屏做调整
            mViewerListLav.setVisibility(View.GONE);
            mChatListLv.setVisibility(View.GONE);

            mViewerListHlv = (HorizontalListView) rootView.findViewById(R.id.hlv_viewer_list);
            mViewerListHlv.setVisibility(View.VISIBLE);
            // The outer ViewPager is handed over so the horizontal list can handle its own swipes.
            mViewerListHlv.setOutViewPager(mViewPager);
            mViewerListHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Repeated fast taps are ignored.
                    if (Utils.isNotClickable())
                        return;

                    // A tap inside the loaded user list opens the audience list for a logged-in
                    // user. A tap past the list end only records the event. A guest is sent to
                    // login and no event is recorded.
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
            // In portrait the chat list and auditorium view are shown. The horizontal list is
            // hidden only if it was created by an earlier landscape call.
            mChatListLv.setVisibility(View.VISIBLE);
            mViewerListLav.setVisibility(View.GONE);
            if (mViewerListHlv != null) {
                mViewerListHlv.setVisibility(View.GONE);
            }

            mViewerListLav.setVisibility(View.VISIBLE);
            mViewerListLav.setOnClickListener(this);
            // Pulling to refresh the auditorium reloads the viewer list.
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
            @Override
            public boolean onLongClick(View view) {
                StatisticsUtil.onEvent("921000");
                showLongClickMenu(view);
                return true;
            }
        });
        mPrivateChatIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_privatechat);
        mScreenModIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_screenmod);
        // The screen mode button is hidden for room types 19, 18 and 6 and shown for every other
        // type.
        if(roomType!=19&&roomType!=18 && roomType != 6){
            mScreenModIv.setVisibility(View.VISIBLE);
        }else
            mScreenModIv.setVisibility(View.GONE);
        mScreenShotIv = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_screenshot);
        // Private chat is hidden for room type 8 or room id "666" and forced visible for type 10.
        // Other types keep the layout's visibility.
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
        liveUtil = new LiveUtil(rootLayout, ns_groupgiftview);
        NSEffectView efv = (NSEffectView) rootView.findViewById(R.id.ns_efv);
        liveUtil.setNSEffectView(efv);
        //年兽相关
        YearMonsterView yearMonsterView =(YearMonsterView)rootView.findViewById(R.id.ns_year_view);
        liveUtil.setYearMonsterView(yearMonsterView);



        vs_showgift_layout = (ViewStub) rootView.findViewById(R.id.vs_showgift_layout);
        // roomInfo is passed as it is at this moment, so it must be set before initView runs.
        mbLiveShowGiftManager = new MBLiveGiftViewNewManager(getContext(), vs_showgift_layout,roomInfo);
        mFooterLayout = rootView.findViewById(R.id.ll_footer);
        mFooterView = rootView.findViewById(R.id.ll_mb_liveroom_footer);
        mLuckDrawStub = (ViewStub) rootView.findViewById(R.id.mblive_luckdraw_stub);
        mContentFloatStub = (ViewStub) rootView.findViewById(R.id.vs_content_float);
        mMBInputHelper = new MBInputHelper(getActivity(), mInputViewStub, this, new MBInputHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                showOrDismissFloatClickBg(false);
            }
        });
        mInputLayoutDismissListener = new InputLayoutDismissListener() {
            @Override
            public void onInputLayoutDismiss() {
                // The footer comes back 100 ms after the input layout closes. The handler must be
                // assigned before any input layout is dismissed.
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
        // These views are looked up only in portrait. In landscape the fields stay null, so any
        // code using them must check orientation first.
        if (!mIsLandScape) {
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
        // heartNum may still be null here. setText(null) shows empty text.
        heartNumTv.setText(heartNum);
        heart = (PeriscopeLayout) rootView.findViewById(R.id.heart2);
        fl_heart = (FrameLayout) rootView.findViewById(R.id.fl_heart);
        mDanmuView = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu);
        chargeGuideDialogManager=new LiveRechargeGuideManager(getActivity());
        fl_redpacket = (FrameLayout) rootView.findViewById(R.id.fl_redpacket);

        vs_activity_poster = rootView.findViewById(R.id.vs_activity_poster);
        pk_anchorinfo_view = rootView.findViewById(R.id.pk_anchorinfo);
        ViewGroup.LayoutParams layoutParams = pk_anchorinfo_view.getLayoutParams();
        layoutParams.height = NsApp.getScreenWidth(getActivity()) * 0 - Utils.dip2px(getContext(), 25f);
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
        // The lianmai hint is shown only for room type 19 in portrait. In landscape its visibility
        // is left as the layout sets it.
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
        // The click listener is attached in both orientations whenever the view exists.
        if(flChatLianmaiIng!=null)
            flChatLianmaiIng.setOnClickListener(this);

        if (mIsLandScape) {

            // The animation field survives a repeated initView, so an animation started earlier is
            // stopped here.
            if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                fristChargeAnimation.stop();
            }
            // mDanmuViewChat is assigned only in landscape.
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
            // Guests always see the animated first-charge icon.
            if(NsApp.mUserBase==null){
                firstCharge.setVisibility(View.VISIBLE);
                firstCharge.setImageResource(R.drawable.first_charge_anim);
                fristChargeAnimation = (AnimationDrawable) firstCharge.getDrawable();
                fristChargeAnimation.start();
            }else{
                // A logged-in user who has not charged has the icon hidden only when the date
                // saved under their uid is today and showFirstCharge is false. In every other case
                // the animated icon is shown.
                if (NsApp.mUserBase != null && NsApp.mUserBase.getIsCharge() == 0) {
                    // The preference key is the user's uid as a string, so each account keeps its
                    // own date.
                    String saveData = MySharedPrefs.read(NsApp.applicationContext, "" + NsApp.mUserBase.getUid(), "ChargeGuideHitData");
                    if (Utils.getCurrentTimeDateYMD().equals(saveData) && !NsApp.showFirstCharge) {
                        firstCharge.setVisibility(View.GONE);
                        if (fristChargeAnimation != null && fristChargeAnimation.isRunning()) {
                            fristChargeAnimation.stop();
                        }
                    } else {
                        firstCharge.setVisibility(View.VISIBLE);
                        firstCharge.setImageResource(R.drawable.first_charge_anim);
                        // The drawable is read again after setImageResource so the new animation
                        // is the one started. An AnimationDrawable does not run until start() is
                        // called.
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
        // The popup and its listeners are built once and reused. The listeners read the field, so
        // it must not be replaced while the window is showing.
        if(menuPopupWindow == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.chat_menu_popup_view, null,false);
            // The window size is fixed in pixels, so its physical size changes with screen
            // density.
            menuPopupWindow = new PopupWindow(content, 300, 400);
            // A background drawable is set so that touches outside the window and the back key can
            // dismiss it.
            menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.setTouchable(true);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured size is the
            // content's natural size, not the fixed 300 by 400 px window.
            content.measure(0, 0);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();

            content.findViewById(R.id.tv_doutu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("921001");
                    // The menu closes before the login check, so it goes away even when a guest is
                    // sent to login.
                    menuPopupWindow.dismiss();
                    // Guests are sent to login and no input panel is opened for them.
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
        // A second long press while the menu is open closes it instead of showing it again.
        if(menuPopupWindow.isShowing()){
            menuPopupWindow.dismiss();
        }else
            menuPopupWindow.showAsDropDown(anchor, mShowMorePopupWindowWidth / Utils.dip2px(NsApp.applicationContext, 5), mShowMorePopupWindowHeight / Utils.dip2px(NsApp.applicationContext, 5));
    }
}
