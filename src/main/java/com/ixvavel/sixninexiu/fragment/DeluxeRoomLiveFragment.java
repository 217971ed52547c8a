/*
 * Runs a live room that shows up to three on-mic anchors, playing their streams in a main, a left
 * and a right IjkVideoView, and reacts to chat-server messages delivered through mHandler. Startup
 * is a chain of calls. onActivityCreated builds the views and calls enterRoom, whose result
 * reaches setEnterRoom, which calls getMoreMic, whose success fills deluxeRoomAnchorList and calls
 * resetAnchorRoom. The first resetAnchorRoom also connects the chat client and builds the talk,
 * gift, seat, red-packet and PK helpers. The mic-change handlers rewrite the shared state
 * (deluxeRoomAnchorList, micStatus, and the rtmpUrl and mic uid fields) and then call
 * resetAnchorRoom again. finish sets isFinish, which onPause uses to release the players and chat
 * client, while onDestroy releases them in every case.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ijkplayer.widget.media.IjkVideoView;
import com.lib.player.RtmpUrlUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.EnterRoomInputPwdActivity;
import com.ixvavel.sixninexiu.activity.LiveRoomActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DeluxePKDateInfo;
import com.ixvavel.sixninexiu.bean.DeluxePKDateResultInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomAnchorInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomGetPwdResult;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.MicMuteResultInfo;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ClientManager;
import com.ixvavel.sixninexiu.common.util.DeluxePkManager;
import com.ixvavel.sixninexiu.common.util.FullScreenGiftManager;
import com.ixvavel.sixninexiu.common.util.GameClientManager;
import com.ixvavel.sixninexiu.common.util.JSONUtil;
import com.ixvavel.sixninexiu.common.util.ListofLuxuryManager;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveOccupySeatManager;
import com.ixvavel.sixninexiu.common.util.LiveRedPacketManager;
import com.ixvavel.sixninexiu.common.util.LiveUtil;
import com.ixvavel.sixninexiu.common.util.MBLiveGiftViewManager;
import com.ixvavel.sixninexiu.common.util.MoreMicManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.NetSpeedStatistics;
import com.ixvavel.sixninexiu.common.util.NewcomerGuideUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.RunwayManager;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.EffectSettingManager;
import com.ixvavel.sixninexiu.db.NotiDbHelper;
import com.ixvavel.sixninexiu.view.ResizeLayout;
import com.ixvavel.sixninexiu.view.TextViewRunway;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One object acts as click handler, broadcast listener, LiveBaseInterface host for the child
 * fragments and helper managers, and info, error and completion listener for all three players.
 * Each callback therefore has to work out which view or player it came from.
 */
public class DeluxeRoomLiveFragment extends Fragment implements View.OnClickListener,NSDataBroadcast.DataBroadcasterListener,LiveBaseInterface,IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,IMediaPlayer.OnPreparedListener{

	/**
	 * Delay in milliseconds shared by the header auto-hide, the switch between one and three
	 * videos, and queued mic changes.
	 */
	private static final int DISAPPEAR_TIME = 3000;
	/**
	 * Handler codes for the local delayed messages. MSG_EXIT_ROOM clears the back-press flag,
	 * MSG_CHANGE_MIC applies a mic move, MSG_CHANGE_PK dismisses popupW, and MSG_CHANGE_SHOWMIC
	 * applies the one-or-three video choice.
	 */
	private static final int MSG_EXIT_ROOM = 5001;
	private static final int MSG_CHANGE_MIC = 5002;
	private static final int MSG_CHANGE_PK = 5003;
	private static final int MSG_CHANGE_SHOWMIC = 5004;
	public ViewPager viewPager;
	/**
	 *  聊天跟观众
	 */	
	private View mChatPositionLayout;
	/**
	 * Holds four slots, but initViews fills only 0 to 2 (chat, audience, more). MyPagerAdapter
	 * reports three pages, so slot 3 is never requested.
	 */
	private Fragment[] fragements = new Fragment[4];
	private ImageView landscape;
	/****直播间头部 **/
	private View videoButtonView;
	private ImageView back_btn, pauseBtn,ns_live_mic_btn,flyword,fullgift;
	private ViewStub mPlayerLoadingStub;
	private ViewStub mOccupySeatStub;
	private View guideView;
	/**** 头部动画效果 *****/
	private boolean isTitleTabShow = true;					//点击屏幕显示title
	private TextView tab_00, tab_01, tab_02, tab_03;
	private View tab_tag; 									//头部选中框
	/**
	 * Set to false while a header fade runs and back to true in the animation's end callback, so
	 * taps during a fade do not start a second animation.
	 */
	private boolean isEndAnimal = true;						//控制动画的播放
	/**** 直播间主体部分 **/
	private ChatFragment chatFragment;
	private ListofLuxuryManager listofStarRichManager;
	/***PK层信息***/
	private DeluxePkManager pkmanager;
	private LiveFansListFragment liveFansListFragment;
	private LiveMoreFragment liveMoreFragment;
	private LiveOccupySeatManager mOccupySeatManager;
	/**本地参数**/
	private TalkUtil talkUtil = null;
	private LiveUtil liveUtil;   
	/**** 头部信息功能区**/
	private RelativeLayout progress_layout;
	private LinearLayout rel_3;
	private LinearLayout rel_4;
	private RelativeLayout rel_heart;
	private LinearLayout ns_fullScreen_but;
	private LinearLayout anchorInfoView;
	private RelativeLayout rel_1_right;
	private TextView anchorName;
	private TextView playTime;
	private ImageView progressLeftImageView;
	private ImageView progressRightImageView;
	private View progressWidthView;
	private ImageView currentRankImageView;
	private ImageView nextRankImageView;
	private TextView progressTextView;
	private TextView heartNumText;
	private NetSpeedStatistics mNetSpeedStatistics;
	/**
	 * Running total of hearts built up from chat message 11; it starts at 0 when the fragment is
	 * created and is never reset by a re-entry.
	 */
	private int hostHeartNum;
	/******************直播过程所需变量*********************/
	private ClientManager mClientManager;
	private AudioManager audioManager;
	/**
	 * currentVolume is the music-stream volume saved when muting and restored when unmuting.
	 * lastIndexPositionX is the x the tab underline moved to last time, used as the start of the
	 * next move.
	 */
	private int currentVolume ,lastIndexPositionX;
	private LiveGiftManager mGiftManager;
	private FullScreenGiftManager fullScreenManager;
	/*******跑道*****/
	private TextViewRunway runwayTextView;
	private RunwayManager mRunwayManager;
	/*********美拍礼物列表****/
	private MBLiveGiftViewManager mbLiveShowGiftManager;
	private ViewStub vs_showgift_layout;
	/**********竖屏参数********/
	private int surfaceWidth, surfaceHeight;
	private RelativeLayout root,surfaceView;
	private FrameLayout groupGiftView;
	private FrameLayout fl_redpacket;
	private LiveRedPacketManager redPacketManager;
	private TextViewRunway broadcastRunwayTv; // 全服礼物
	private LinearLayout mBroadCastLinear;
	private String roomId;
	public boolean isKeyShow = false;
	/******************逻辑处理*********************/
	private RoomInfo roomInfo;
	/**
	 * Set only by finish when it closes the whole activity. onPause checks it to decide whether to
	 * tear down the players and chat connection.
	 */
	private boolean isFinish = false;
	private int audienceCount = 0;
	private ViewGroup viewGroup;
	private String LOG_TAG = "DeluxeRoomLiveFragment";
	private PopupWindow popupW;
	/**
	 * Back-press guard. The first press sets it and schedules MSG_EXIT_ROOM to clear it after
	 * MSG_EXIT_ROOM_DELAY, so only a second press inside that window finishes.
	 */
	private boolean isExit;
	private Dialog mDialog;
	private UserBase mUser;
	private ViewStub mLuckDrawStub;
	private String isPlay;
	/**
	 * Value of the notificationtype argument; dealAnchorNotification acts only when it is 0.
	 */
	private int fromNoti;
	/**
	 * currentIndex is the tab shown before the latest setTabSelect. currentTab is the tab shown
	 * now, 0 to 3, where tabs 0 and 1 both live on pager page 0 and differ only by the chat
	 * fragment's inner page.
	 */
	private int currentIndex;
	TranslateAnimation animation;
	private int currentTab;

	/* 键盘弹出所需 */
	private int keyHeight;

	@Override
	public void showPrivateChatView(UserBase mAnchorUser) {
	}

	/******************美拍直播 *********************/
	private final int MEDIA_SERVICE = 100;
    private boolean isVolumeOpen = true;
    private boolean isGiftShow = true;
    /**
     * isFullScreen is true in landscape after the ns_live_volume button. isFlyWordOpen decides
     * whether chat message 13 draws flying text over the video.
     */
    private boolean isFullScreen = false;
    private boolean isFlyWordOpen = true;
	/**
	 * Per-mic mute flags, indexed 0 main, 1 left and 2 right. It is reset to [1,0,0] in
	 * onCreateView and before each mute fetch, and each value is passed to switchMac for its
	 * player.
	 */
	private List<Integer> micStatus = new ArrayList<>();
	/**
	 * True when all three videos should show, false for main only; the mic button toggles it and
	 * resetAnchorRoom reads it.
	 */
	private boolean isShowMic = false;
	private IjkVideoView fl_videoplay;
	private IjkVideoView mPlayerViewLeft;
	private IjkVideoView mPlayerViewRight;
	//第一次进入
	private boolean isFrist = true;
	/**
	 * Last stream URLs built for the main, left and right players. rtmpUrl03 is null when no
	 * anchor holds mic "2", and MEDIA_SERVICE replays rtmpUrl01.
	 */
	private String rtmpUrl01;
	private String rtmpUrl02;
	private String rtmpUrl03;
	/**
	 * Uids of the anchors last placed on mics 0, 1 and 2. MSG_CHANGE_MIC compares the incoming uid
	 * against them to choose between swapping seats and bringing a new anchor in.
	 */
	private String micMain;
	private String micOne;
	private String micTwe;
	private EffectSettingManager effectSettingManager;
	/**
	 * The anchors currently known for this room, each carrying a mic value "0", "1" or "2". List
	 * order does not matter because every lookup goes through getMicIndexAnchorinfo by mic value.
	 */
	private List<DeluxeRoomAnchorInfo> deluxeRoomAnchorList = new ArrayList<>();
	/**
	 * Map from streamer id to the highest threshold already announced, "1" for 99 or more and "2"
	 * for 188 or more; isSuitGiftMsg reads and updates it.
	 */
	private Map<String,String> groupGiftThresholdValue=new HashMap<String,String>();
	private MoreMicManager moreMicManager;
	/**
	 * Width used to space the tab underline. It starts at 0 and setTabSelect fills it from
	 * surfaceWidth on first use.
	 */
	private int ll_width;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The global flags are set before anything else so other code sees this room type at once.
		// The receiver is registered here, because registerReceiver always returns true, and it is
		// unregistered in onDestroy.
		RoomUtils.IS_IN_LIVE_ROOM = true;
		NsApp.roomType = "DeluxeRoomLiveFragment";
		Log.e(LOG_TAG, "onCreate");
		if(registerReceiver()){
			receiver = AppBroadcastHelper.getInstance().getBroadcast().getReceiver(this);
			IntentFilter filter = new IntentFilter();
			setBroadcastFilter(filter);
			AppBroadcastHelper.getInstance().getBroadcast().registerReceiver(receiver, filter);
		}
		super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(LOG_TAG, "onActivityCreated");
		// The music-stream volume is read before initViews, which reads it again to choose the
		// mute icon.
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前的媒体音量
		effectSettingManager=new EffectSettingManager(getActivity());
		// getArguments() must be non-null here, since roomId, isPlay and notificationtype all come
		// from it. roomId is sent with every room request.
		roomId = getArguments().getString("roomId");
		isPlay=getArguments().getString("isPlay");
		fromNoti=getArguments().getInt("notificationtype");
		dealAnchorNotification(getArguments());
		mUser = NsApp.mUserBase;
		initViews(getView());
		// Stops without calling enterRoom when the main player view is missing, so none of the
		// later room setup runs.
		if(fl_videoplay==null){
			MyToast.MakeToast(getActivity(), "视频加载失败，请重新进房试试！");
			return;
		}
		enterRoom();
		// mRunwayManager is created after enterRoom starts. That works because the HTTP response,
		// and with it any chat message 25 that uses this manager, arrives only after this method
		// returns.
		mRunwayManager = new RunwayManager(runwayTextView, getActivity(), this);
		if(getActivity()!=null)
			mNetSpeedStatistics = new NetSpeedStatistics(getActivity());
		SmileyParser.getInstance();
	}

	/**
	 * Runs only when notificationtype is 0 and the passed notification is still marked "false". It
	 * then marks every stored anchor notification as read, cancels each one by its uid, zeroes the
	 * unread count, updates the database if logged in, and broadcasts a message-center refresh.
	 */
	private void dealAnchorNotification(Bundle bundle){
		if (fromNoti==0) {
			AnchorNotification anchorNotification=(AnchorNotification) bundle.getSerializable("notification");
			if (anchorNotification!=null&&TextUtils.equals(anchorNotification.getClicked(), "false")) {
				NotificationManager notificationManager= (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				if (NsApp.anchorNotifications!=null) {
					for (AnchorNotification info:NsApp.anchorNotifications) {
						info.setClicked("true");//更改通知为已经读取状态
						// The uid string is used as the notification id, so Integer.valueOf throws
						// NumberFormatException for a non-numeric uid.
						notificationManager.cancel(Integer.valueOf(info.getUid()));//把通知在通知栏中去掉
					}
					NsApp.unreadAnchors=0;//通知数据已读
				}
				if (NsApp.mUserBase!=null) {
					NotiDbHelper.GetInstance(getActivity()).updateAnchorNoti();
				}
				AppBroadcastHelper.getInstance().sendBroadcast("action_refersh_message_center"
						, NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
			}
		}
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(LOG_TAG, "onCreateView");
		// The layout is inflated with no parent. micStatus is reset here so that a recreated view
		// starts with main at 1 and both sides at 0.
		View root = inflater.inflate(R.layout.ns_deluxeroom_live_layout, null);
		micStatus.clear();
		micStatus.add(1);
		micStatus.add(0);
		micStatus.add(0);
		return root;
	}

    /**
     * Feeds the gift showcase's two display slots. When slot one is free it asks the queue with
     * code 3910. When slot one is busy, a key equal to slot one's continuous key is ignored, since
     * that gift is already showing; otherwise, if slot two is free, it asks with 3911.
     */
    private void notifyGiftMsg(String key) {
		if (mbLiveShowGiftManager != null) {
			if (!mbLiveShowGiftManager.fristViewOccupation) {
				NSLog.i("MBLiveGiftViewManager", "1号展示位   开始消息");
				mbLiveShowGiftManager.getGiftMsg4MessageQueue(3910, "");
			} else {
				if (!TextUtils.isEmpty(mbLiveShowGiftManager.fristContinuousKey) && mbLiveShowGiftManager.fristContinuousKey.equals(key)) {
					return;
				}
				if (!mbLiveShowGiftManager.secondViewOccupation) {
					NSLog.i("MBLiveGiftViewManager", "2号展示位   开始却消息");
					mbLiveShowGiftManager.getGiftMsg4MessageQueue(3911, "");
				}
			}
		}
	}

    private void initViews(View rootView) {
		// initPlayerViewSize has to run first because it assigns surfaceView, which LiveUtil, the
		// fly text and the full-screen gift manager all use later.
		initPlayerViewSize(rootView);
		initVideoView(rootView);
		giftNumInputStub = (ViewStub) rootView.findViewById(R.id.vs_input_layout);
		// 获取屏幕宽度
		surfaceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// For example, a 1080-pixel-wide display gives surfaceHeight 810.
		surfaceHeight = surfaceWidth * 3 / 4;
		root = (RelativeLayout) rootView.findViewById(R.id.ns_live_room_root);
		view_click = rootView.findViewById(R.id.view_click);
		view_click.setOnClickListener(this);
		groupGiftView = (FrameLayout) rootView.findViewById(R.id.ns_groupgiftview);
		runwayTextView = (TextViewRunway) rootView.findViewById(R.id.ns_live_gift_marquee);
		anchorInfoView = (LinearLayout) rootView.findViewById(R.id.ns_live_anchorInfo);
		liveUtil = new LiveUtil(surfaceView, groupGiftView);
		viewPager = (ViewPager) rootView.findViewById(R.id.moretab_viewPager);
		// An offscreen limit of 3 keeps all three pages alive, so the chat, audience and more
		// fragments keep their state while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);

		mChatPositionLayout = rootView.findViewById(R.id.chat_position_layout);
		tab_00 = (TextView) rootView.findViewById(R.id.tab_00);
		tab_01 = (TextView) rootView.findViewById(R.id.tab_01);
		tab_02 = (TextView) rootView.findViewById(R.id.tab_02);
		tab_03 = (TextView) rootView.findViewById(R.id.tab_03);
		tab_tag = rootView.findViewById(R.id.tab_tag);

		tab_00.setOnClickListener(this);
		tab_01.setOnClickListener(this);
		tab_02.setOnClickListener(this);
		tab_03.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Maps pager pages to the four header tabs. Page 0 becomes tab 0 or 1 depending on
				// the chat fragment's currentIndex, and pages 1 and 2 become tabs 2 and 3; for
				// example, page 2 selects tab 3.
				if(position==0){
					currentTab = position + getChatFragment().currentIndex;
				}else {
					currentTab=position+1;
				}
				setTabSelect(currentTab);
			}
		});
		mOccupySeatStub = (ViewStub)rootView.findViewById(R.id.live_occupyseat_stub);
		mPlayerLoadingStub = (ViewStub)rootView.findViewById(R.id.player_loading_stub);
		// The three child fragments get a back reference to this fragment, and roomType 1 is
		// passed where the child accepts it, before the adapter is set.
		chatFragment = new ChatFragment();
		chatFragment.setRoomType(1);
		chatFragment.setLiveFragment(this);
		fragements[0] = chatFragment;
		liveFansListFragment = new LiveFansListFragment();
		liveFansListFragment.setLiveFragment(this,1);
		fragements[1] =  liveFansListFragment;
		liveMoreFragment = new LiveMoreFragment();
		liveMoreFragment.setRoomType(1);
		liveMoreFragment.setLiveFragment(this);
		fragements[2] = liveMoreFragment;
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		videoButtonView = rootView.findViewById(R.id.ns_live_btns);
		back_btn = (ImageView) rootView.findViewById(R.id.ns_live_back_btn);
		rel_1_right = (RelativeLayout) rootView.findViewById(R.id.rel_1_right);
		rel_heart = (RelativeLayout) rootView.findViewById(R.id.rel_heart);
		rel_3 = (LinearLayout) rootView.findViewById(R.id.rel_3);
		ns_live_mic_btn = (ImageView) rootView.findViewById(R.id.ns_live_mic_btn);
		rel_4 = (LinearLayout) rootView.findViewById(R.id.rel_4);
		ns_fullScreen_but = (LinearLayout) rootView.findViewById(R.id.ns_fullscreen_but);
		currentRankImageView = (ImageView) rootView.findViewById(R.id.ns_live_current_rank);
		progress_layout = (RelativeLayout) rootView.findViewById(R.id.ns_live_progress_layout);
		progressLeftImageView = (ImageView) rootView.findViewById(R.id.ns_live_rank_progress_left);
		progressTextView = (TextView) rootView.findViewById(R.id.ns_live_rank_progress_center_text);
		progressWidthView = rootView.findViewById(R.id.ns_live_rank_progress_center_width);
		nextRankImageView = (ImageView) rootView.findViewById(R.id.ns_live_next_rank);
		progressRightImageView = (ImageView) rootView.findViewById(R.id.ns_live_rank_progress_right);
		anchorName = (TextView) rootView.findViewById(R.id.ns_live_anchor_name);
		playTime = (TextView) rootView.findViewById(R.id.ns_live_anchor_time);
		heartNumText = (TextView) rootView.findViewById(R.id.ns_live_heart_num);
		mBroadCastLinear = (LinearLayout) rootView.findViewById(R.id.live_broadcast_linear);
		broadcastRunwayTv = (TextViewRunway) mBroadCastLinear.findViewById(R.id.runway);
		vs_showgift_layout = (ViewStub) rootView.findViewById(R.id.vs_showgift_layout);
		mbLiveShowGiftManager = new MBLiveGiftViewManager(getContext(), vs_showgift_layout, roomInfo);
		fl_redpacket = (FrameLayout) rootView.findViewById(R.id.fl_redpacket);
		back_btn.setOnClickListener(this);
		rootView.findViewById(R.id.ns_live_heart).setOnClickListener(this);
		pauseBtn = (ImageView) rootView.findViewById(R.id.ns_live_close_btn);
		pauseBtn.setOnClickListener(this);
		rootView.findViewById(R.id.ns_live_volume).setOnClickListener(this);
		// The icon is picked from the current volume: a nonzero volume shows ns_live_mute1 and
		// zero shows ns_live_volume1. This matches the images the close-button handler sets for
		// the two states.
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currentVolume > 0) {
			isVolumeOpen = true;
			pauseBtn.setImageResource(R.drawable.ns_live_mute1);
		} else {
			isVolumeOpen = false;
			pauseBtn.setImageResource(R.drawable.ns_live_volume1);
		}
		landscape = (ImageView) rootView.findViewById(R.id.ns_live_landscape);
		flyword = (ImageView) rootView.findViewById(R.id.ns_live_flyword);
		fullgift = (ImageView) rootView.findViewById(R.id.ns_live_fullgift_btn);
		ns_live_mic_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles between one and three videos. The render views change at once, and the
				// matching stream start or stop is sent as MSG_CHANGE_SHOWMIC after
				// DISAPPEAR_TIME.
				if (isShowMic) {
					isShowMic = false;
					showMain();
				}else{
					isShowMic = true;
					showThree();
					resetAnchorRoom();
				}
				Message msg = new Message();
				msg.what = MSG_CHANGE_SHOWMIC;
				msg.obj = isShowMic;
				// Removing the pending message first means that taps within 3000 ms collapse into
				// one, and only the last state is applied.
				mHandler.removeMessages(MSG_CHANGE_SHOWMIC);
				mHandler.sendMessageDelayed(msg,DISAPPEAR_TIME);

			}
		});

		landscape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to portrait. The player area is sized to three quarters of the display
				// height read at click time, then the window leaves full screen and the
				// landscape-only controls are hidden.
				int h = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.75f);
				surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isFullScreen = false;
				isFlyWordOpen = true;
				controlScreenOrientationPanel();
			}
		});
		flyword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips isFlyWordOpen. The ns_live_flyword_open image is shown while
				// flying words are off, and ns_live_flyword_close while they are on.
				if (isFlyWordOpen) {
					isFlyWordOpen = !isFlyWordOpen;
					flyword.setImageResource(R.drawable.ns_live_flyword_open);
				} else {
					isFlyWordOpen = !isFlyWordOpen;
					flyword.setImageResource(R.drawable.ns_live_flyword_close);
				}
			}
		});
		fullgift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the full-screen gift panel requires a logged-in user, and
				// fullScreenManager must already exist, which it does only after the first
				// resetAnchorRoom.
				if (NsApp.mUserBase != null) {
					fullScreenManager.showLiveGiftView();
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ResizeLayout rootLayout = (ResizeLayout) rootView.findViewById(R.id.resizelayout);
		rootLayout.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {
			@Override
			public void onKeyboardShowOver() {
			}
			@Override
			public void onKeyboardShow(int h) {
				// While the gift manager shows its own number input, keyboard events are left to
				// it and the chat layout is not moved.
				if (mGiftManager != null && mGiftManager.isShowingInputView){
					return;
				}
				keyHeight = h;
				if(currentTab == 0|| currentTab == 1){
					chatListToTop(false);
				}
			}

			@Override
			public void onKeyboardHide() {
				// If the gift number input is still on screen when the keyboard hides, hiding that
				// input is the only action taken. Otherwise keyHeight is cleared and the chat list
				// is restored on tabs 0 and 1, unless the chat fragment reports its panel as
				// shown.
				if (mGiftManager != null && mGiftManager.giftNumInputView != null && mGiftManager.giftNumInputView.isShown()) {
					mGiftManager.hideGiftNumInputView();
					return;
				} else {
					keyHeight = 0;
					if((currentTab == 0|| currentTab == 1) && !chatFragment.getIsShow()){
						chatListToBottom();
					}
				}
			}
		});
		// currentTab is still 0 here, so the underline starts under the first tab.
		setTabSelect(currentTab);
		mLuckDrawStub = (ViewStub) rootView.findViewById(R.id.live_luckdraw_stub);
		setGuidePicture();
	}

	/**
	 * Shows the deluxe guide overlay once: the flag is cleared whether or not the overlay was
	 * shown. The widths of the third and fourth images scale with the display width.
	 */
	private void setGuidePicture() {
		if (NsApp.isShowDeluxeGuidePic() && getActivity() != null) {
			guideView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_guide_pic, null);
			ImageView deluxePic = (ImageView) guideView.findViewById(R.id.deluxePic);
			deluxePic.setVisibility(View.VISIBLE);
			ImageView guidePicGift1 = (ImageView) guideView.findViewById(R.id.guidePicGift1);
			guidePicGift1.setVisibility(View.INVISIBLE);
			ImageView guidePicGift2 = (ImageView) guideView.findViewById(R.id.guidePicGift2);
			guidePicGift2.setVisibility(View.INVISIBLE);
			ImageView guidePicGift3 = (ImageView) guideView.findViewById(R.id.guidePicGift3);
			RelativeLayout.LayoutParams deluxeLayout = (RelativeLayout.LayoutParams) guidePicGift3.getLayoutParams();
			// For example, at a width of 1080 this gives 1080*395/720 = 592, and the next image
			// gets 1080*257/720 = 385.
			deluxeLayout.width = surfaceWidth * 395 / 720;
			guidePicGift3.setLayoutParams(deluxeLayout);
			ImageView guidePicGift4 = (ImageView) guideView.findViewById(R.id.guidePicGift4);
			RelativeLayout.LayoutParams Layout =(RelativeLayout.LayoutParams) guidePicGift4.getLayoutParams();
			Layout.width=surfaceWidth*257/720;
			guidePicGift4.setLayoutParams(Layout);
			NewcomerGuideUtils.showGuidePic(getActivity(), guideView);
		}
		NsApp.setShowDeluxeGuidePic(false);
	}

	/**
	 * Builds stream URLs for as many mics as there are anchors and starts those players: one
	 * anchor uses only main, two use main and left, and three or more use all three. Anchors are
	 * chosen by mic value, not list position.
	 */
	private void showMicPlayView(){
		switch (deluxeRoomAnchorList.size()){
			case 0:
				break;
			case 1:
				// 停掉之前的，在启动现在的
				DeluxeRoomAnchorInfo anchorInfo_main =  getMicIndexAnchorinfo("0");
				if(effectSettingManager.getVideoLine()==1)
					rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main);
				else
					rtmpUrl01 = anchorInfo_main.getVideo_linedown() + getVideoFlow(anchorInfo_main);
				micMain = anchorInfo_main.getUid();
				startMainVideo(rtmpUrl01);
				break;
			case 2:
				 anchorInfo_main =  getMicIndexAnchorinfo("0");
				DeluxeRoomAnchorInfo  anchorInfo_one =   getMicIndexAnchorinfo("1");
				if(effectSettingManager.getVideoLine()==1){
					rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main);
					rtmpUrl02 = RtmpUrlUtils.changeVideoLine(anchorInfo_one.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_one);
				}else{
					rtmpUrl01 = anchorInfo_main.getVideo_linedown() + getVideoFlow(anchorInfo_main);
					rtmpUrl02 = anchorInfo_one.getVideo_linedown() + getVideoFlow(anchorInfo_one);
				}
				micMain = anchorInfo_main.getUid();
				micOne = anchorInfo_one.getUid();
				Log.i(LOG_TAG,"rtmpUrl01 == "+rtmpUrl01);
				Log.i(LOG_TAG,"rtmpUrl02 == "+rtmpUrl02);
				Log.i(LOG_TAG,"rtmpUrl03 == "+rtmpUrl03);
				startMainVideo(rtmpUrl01);
				startLeftVideo(rtmpUrl02);
				break;
			default:
				anchorInfo_main =  getMicIndexAnchorinfo("0");
				anchorInfo_one =   getMicIndexAnchorinfo("1");
				DeluxeRoomAnchorInfo anchorInfo_twe =   getMicIndexAnchorinfo("2");
				if(effectSettingManager.getVideoLine()==1){
					rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main);
					rtmpUrl02 = RtmpUrlUtils.changeVideoLine(anchorInfo_one.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_one);
					rtmpUrl03 = RtmpUrlUtils.changeVideoLine(anchorInfo_twe.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_twe);
				}else{
					rtmpUrl01 = anchorInfo_main.getVideo_linedown() + getVideoFlow(anchorInfo_main);
					rtmpUrl02 = anchorInfo_one.getVideo_linedown() + getVideoFlow(anchorInfo_one);
					rtmpUrl03 = anchorInfo_twe.getVideo_linedown() + getVideoFlow(anchorInfo_twe);
				}
				micMain = anchorInfo_main.getUid();
				micOne = anchorInfo_one.getUid();
				micTwe = anchorInfo_twe.getUid();
				Log.i(LOG_TAG,"rtmpUrl01 == "+rtmpUrl01);
				Log.i(LOG_TAG,"rtmpUrl02 == "+rtmpUrl02);
				Log.i(LOG_TAG,"rtmpUrl03 == "+rtmpUrl03);
				startMainVideo(rtmpUrl01);
				startLeftVideo(rtmpUrl02);
				startRightVideo(rtmpUrl03);
				break;
		}
	}

	@SuppressLint("WrongViewCast")
	private void initPlayerViewSize(View rootView) {
		int h;
		h = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.75f);
		surfaceView = (RelativeLayout) rootView.findViewById(R.id.ns_live_video_rela);
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = h;		
		surfaceView.setLayoutParams(layoutParams);
	}
	
	
	/**
	 * Returns the live list itself, so changes made by callers affect the anchors this fragment
	 * plays.
	 */
	public List<DeluxeRoomAnchorInfo> getDeluxeAnthor() {
		return deluxeRoomAnchorList;
	}

	/**
	 * @describe 控制横竖屏各空间的显示与隐藏
	 */
	private void controlScreenOrientationPanel() {
		if (isFullScreen) {
			landscape.setVisibility(View.VISIBLE);
			flyword.setVisibility(View.VISIBLE);
			fullgift.setVisibility(View.VISIBLE);
			isGiftShow = false;
			back_btn.setVisibility(View.GONE);
			getView().findViewById(R.id.ns_live_close_btn).setVisibility(View.GONE);
			getView().findViewById(R.id.ns_live_volume).setVisibility(View.GONE);
			getView().findViewById(R.id.ns_live_mic_btn).setVisibility(View.GONE);
			anchorInfoView.setVisibility(View.GONE);
			// The header is hidden only if no fade is running and it is still shown when the delay
			// ends, so a tap during the delay is not undone.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isEndAnimal && isTitleTabShow)
						startTitleTabAnim();
				}
			}, 3000);
		} else {
			landscape.setVisibility(View.GONE);
			flyword.setVisibility(View.GONE);
			fullgift.setVisibility(View.GONE);
			isGiftShow = true;
			getView().findViewById(R.id.ns_live_close_btn).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.ns_live_mic_btn).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.ns_live_volume).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.ns_live_anchorInfo).setVisibility(View.VISIBLE);
			anchorInfoView.setVisibility(View.VISIBLE);
			fullScreenManager.clearLastDate();
		}
	}

	/**
	 * Looks up the three players, hides the two side players until a stream is started, and makes
	 * this fragment the listener for all of them.
	 */
	private void initVideoView(View rootView){
		fl_videoplay =  (IjkVideoView)rootView.findViewById(R.id.fl_playerview);
		mPlayerViewLeft = (IjkVideoView)rootView.findViewById(R.id.fl_playerview_left);
		mPlayerViewRight = (IjkVideoView)rootView.findViewById(R.id.fl_playerview_right);
		mPlayerViewLeft.setVisibility(View.INVISIBLE);
		mPlayerViewRight.setVisibility(View.INVISIBLE);
		//设置监听
		fl_videoplay.setOnInfoListener(this);
		fl_videoplay.setOnErrorListener(this);
		fl_videoplay.setOnCompletionListener(this);

		mPlayerViewLeft.setOnInfoListener(this);
		mPlayerViewLeft.setOnErrorListener(this);
		mPlayerViewLeft.setOnCompletionListener(this);

		mPlayerViewRight.setOnInfoListener(this);
		mPlayerViewRight.setOnErrorListener(this);
		mPlayerViewRight.setOnCompletionListener(this);
	}

	/**
	 * Only the render views are toggled; the side players' streams keep whatever state they had.
	 */
	private void showMain(){
		// 只显示主视频
		fl_videoplay.setVisibleRenderView(true);
		mPlayerViewLeft.setVisibleRenderView(false);
		mPlayerViewRight.setVisibleRenderView(false);
	}

	private void showThree(){
		fl_videoplay.setVisibleRenderView(true);
		mPlayerViewLeft.setVisibleRenderView(true);
		mPlayerViewRight.setVisibleRenderView(true);
	}

	/**
	 * An empty main URL is treated as fatal and finishes the room, while the side players only
	 * show a toast. A player that is already playing is stopped before the new path is set.
	 */
	private  void  startMainVideo(String url){
		if(TextUtils.isEmpty(url)){
			MyToast.MakeToast(getActivity(),"播放地址数据异常!");
			finish();
			return ;
		}
		if(fl_videoplay == null)
			return ;
		if(fl_videoplay.isPlaying())
			fl_videoplay.a();
		fl_videoplay.setVideoPath(url);
		fl_videoplay.start();
	}

	/**
	 * Makes the left render view visible before starting, so a later showMain is needed to hide it
	 * again.
	 */
	private void startLeftVideo(String url){
		if(TextUtils.isEmpty(url)){
			MyToast.MakeToast(getActivity(),"播放地址数据异常!");
			return ;
		}
		if(mPlayerViewLeft == null)
			return ;
		mPlayerViewLeft.setVisibleRenderView(true);
		if(mPlayerViewLeft.isPlaying())
			mPlayerViewLeft.a();
		mPlayerViewLeft.setVideoPath(url);
		mPlayerViewLeft.start();
	}

	private void startRightVideo(String url){
		if(TextUtils.isEmpty(url)){
			MyToast.MakeToast(getActivity(),"播放地址数据异常!");
			return ;
		}
		if(mPlayerViewRight == null)
			return ;
		mPlayerViewRight.setVisibleRenderView(true);
		if(mPlayerViewRight.isPlaying())
			mPlayerViewRight.a();
		mPlayerViewRight.setVideoPath(url);
		mPlayerViewRight.start();
	}

	/**
	 * Each stop helper is a no-op once stopAndClearAllVideo has set its player field to null.
	 */
	private void stopLeftVideo(){
		if(mPlayerViewLeft != null){
			mPlayerViewLeft.a();
			mPlayerViewLeft.setVisibleRenderView(false);
		}
	}

	private void stopMainVideo(){
		if(fl_videoplay != null){
			fl_videoplay.a();
			fl_videoplay.setVisibleRenderView(false);
		}
	}

	private void stopRightVideo(){
		if(mPlayerViewRight != null){
			mPlayerViewRight.a();
			mPlayerViewRight.setVisibleRenderView(false);
		}
	}

	/**
	 * Releases the players and sets their fields to null. After this, every start, stop and mute
	 * helper returns early, which is why resetAnchorRoom finishes when fl_videoplay is null.
	 */
	private void stopAndClearAllVideo(){
		stopMainVideo();
		stopLeftVideo();
		stopMainVideo();
		if(fl_videoplay != null){
			fl_videoplay.a(true);
			fl_videoplay = null;
		}

		if(mPlayerViewRight != null){
			mPlayerViewRight.a(true);
			mPlayerViewRight = null;
		}

		if(mPlayerViewLeft != null){
			mPlayerViewLeft.a(true);
			mPlayerViewLeft = null;
		}
	}

	/**
	 * Applies a mute flag to one player: index 0 is main, 1 left and 2 right. Any other index is
	 * ignored, and a missing player is skipped.
	 */
	private void switchMac(int index,int flag){
		//设置音频
		switch (index){
			case 0:
				if(fl_videoplay != null){
					fl_videoplay.a(flag,flag);
				}
				break;
			case 1:
				if(mPlayerViewLeft != null){
					mPlayerViewLeft.a(flag,flag);
				}
				break;
			case 2:
				if(mPlayerViewRight != null){
					mPlayerViewRight.a(flag, flag);
				}
				break;
		}

	}

	@Override
	public void setTabSelect(int position) {
		if(ll_width==0){
			ll_width=surfaceWidth;
		}
		tab_00.setTextColor(position == 0 ? getResources().getColor(R.color.public_selece_textcolor) : getResources().getColor(R.color.live_tab_title_normal));
		tab_01.setTextColor(position == 1 ? getResources().getColor(R.color.public_selece_textcolor) : getResources().getColor(R.color.live_tab_title_normal));
		tab_02.setTextColor(position == 2 ? getResources().getColor(R.color.public_selece_textcolor) : getResources().getColor(R.color.live_tab_title_normal));
		tab_03.setTextColor(position == 3 ? getResources().getColor(R.color.public_selece_textcolor) : getResources().getColor(R.color.live_tab_title_normal));
		startAnimation(currentIndex, position);
		currentIndex = position;
		currentTab=position;
		if(currentTab==1){
			tab_01.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
			tab_01.setCompoundDrawablePadding(20);
		}
		calculateIndexLength(position);
	}

	@Override
	public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
		// When the first video frame renders, the loading stub is hidden 500 ms later through
		// MSG_WHAT_DISMISS_VIDEO_LOADING.
		if(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_VIDEO_LOADING, 500);
		}
		return false;
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onCompletion(IMediaPlayer player) {

	}

	@Override
	public void onPrepared(IMediaPlayer player) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
		} else if (v.getId() == R.id.view_click) {
			startTitleTabAnim();
		} else if (v.getId() == R.id.ns_live_back_btn) {
			finish();
		} else if (v.getId() == R.id.ns_live_heart) {
			heartNumText.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.ns_live_close_btn) {
			// Mutes by saving the current volume and setting the stream to 0, and unmutes by
			// restoring the saved value. For example, volume 7 is saved and set to 0, and the next
			// tap restores 7.
			if (isVolumeOpen) {
				isVolumeOpen = !isVolumeOpen;
				pauseBtn.setImageResource(R.drawable.ns_live_volume1);
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,  0);
			} else {
				isVolumeOpen = !isVolumeOpen;
				pauseBtn.setImageResource(R.drawable.ns_live_mute1);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,  0);
			} 
		} else if (v.getId() == R.id.ns_live_volume) {
			// This button switches to landscape: the video takes the whole screen, the window goes
			// full screen, and the panel is updated for full screen.
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isFullScreen = true;
			controlScreenOrientationPanel();
			flyword.setImageResource(R.drawable.ns_live_flyword_close);
		} else if (v.getId() == R.id.tab_00) {
			// Tabs 0 and 1 are both outer page 0 with chat inner pages 0 and 1. Tabs 2 and 3 are
			// outer pages 1 and 2. Clicking the tab already shown does nothing.
			if (currentTab != 0) {
				currentTab=0;
				viewPager.setCurrentItem(0);
				getChatFragment().chat_viewpager.setCurrentItem(0);
			}
		} else if (v.getId() == R.id.tab_01) {
			if (currentTab != 1) {
				currentTab=1;
				viewPager.setCurrentItem(0);
				getChatFragment().chat_viewpager.setCurrentItem(1);
			}
		} else if (v.getId() == R.id.tab_02) {
			if (currentTab != 2) {
				currentTab=2;
				getChatFragment().chat_viewpager.setCurrentItem(1);
				viewPager.setCurrentItem(1);
			}
		} else if (v.getId() == R.id.tab_03) {
			if (currentTab != 3) {
				currentTab=3;
				getChatFragment().chat_viewpager.setCurrentItem(1);
				viewPager.setCurrentItem(2);
			}
		}
	}

	/**
	 * @describe 从服务器获取进入房间的信息
	 */
	private void enterRoom() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		params.put("mac", NsApp.IMEIcode);
		if (mUser != null) {
			params.put("token", mUser.getToken());
		}
		
		client.get("https://api.liveshow.example/v2/room_live/enterRoom", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>(){
			
			@Override
			public void onStart() {
				super.onStart();
				if (mDialog != null) {
					mDialog.show();
				} else {
					if(getActivity()!=null){
						mDialog = Utils.showProgressDialog(getActivity(), "初始化房间信息……", false);
						mDialog.show();						
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, EnterRoomResultInfo obj) {
				
				// A null result, from a Gson syntax error or an empty body, closes the room.
				if(obj != null){
					setEnterRoom(obj);
				}else {
					finish();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, EnterRoomResultInfo obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试!");
				finish();
				

			}

			@Override
			protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				// Gson errors are swallowed and turned into null, so onSuccess handles them as a
				// failed entry.
				EnterRoomResultInfo obj = null;
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	/**
	 * Re-reads the anchor list after chat message 45 and writes it straight into
	 * deluxeRoomAnchorList. Unlike getMoreMic, it shows no dialog, does not restart players, and
	 * ignores failures.
	 */
	public void intoMoreMic(){
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		if (mUser != null) {
			params.put("token", mUser.getToken());
		}

		client.get("http://api.liveshow.example/grandroom/getRoomUserList", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, EnterRoomResultInfo obj) {
				try {
					// Only code 200 is parsed. Missing data, user or follow throws and is caught
					// here, leaving the list as it was.
					JSONObject jsonobj = new JSONObject(response);
					int code = jsonobj.optInt("code");
					if (200 == code) {
						JSONArray anchorJsonArray = jsonobj.getJSONObject("data").getJSONArray("user");
						JSONArray followJsonArray = jsonobj.getJSONObject("data").getJSONArray("follow");
						JSONUtil.parseDeluxeRoomAnchorArray(deluxeRoomAnchorList,anchorJsonArray);
						JSONUtil.parseAnchorFollowArray(deluxeRoomAnchorList,followJsonArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, EnterRoomResultInfo obj) {

			}

			@Override
			protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				return null;
			}
		});
	}

	/**
	 * Fetches the room's on-mic anchors and their follow states. Success rebuilds the mute flags
	 * and the players through resetAnchorRoom, and failure closes the room.
	 */
	public void getMoreMic(){
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		if (mUser != null) {
			params.put("token", mUser.getToken());
		}

		client.get("http://api.liveshow.example/grandroom/getRoomUserList", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>(){
			private List<DeluxeRoomAnchorInfo> parsedList;

			@Override
			public void onStart() {
				super.onStart();
				// Reuses the dialog created by enterRoom or a previous request, so at most one
				// progress dialog exists.
				if (mDialog != null) {
					mDialog.show();
				} else {
					if(getActivity()!=null){
						mDialog = Utils.showProgressDialog(getActivity(), "获取多麦主播信息……", false);
						mDialog.show();

					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, EnterRoomResultInfo obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// parsedList stays null when the server code was not 200, and the current anchors
				// are then kept.
				if (parsedList != null) {
					deluxeRoomAnchorList.clear();
					deluxeRoomAnchorList.addAll(parsedList);
				}
				// Mute flags return to [1,0,0] before the server's values arrive from getMicMute.
				// That call is skipped when no anchors are on mic.
				micStatus.clear();
				micStatus.add(1);
				micStatus.add(0);
				micStatus.add(0);
				if(deluxeRoomAnchorList.size()>0){
					getMicMute();
				}
				if (NsApp.isFirstIntoDeluxe()){
					MyToast.MakeToastSign(getActivity(),"豪华房多个视频展示需要更高的网络环境哦~");
					NsApp.setFirstIntoDeluxe(false);
				}
				// Runs even when the list is empty. In that case no player starts, but the first
				// call still performs the one-time setup.
				resetAnchorRoom();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, EnterRoomResultInfo obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				MyToast.MakeToast(getActivity(),"网络连接超时，请重试!!!");
				finish();
			}

			@Override
			protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				// Anchors and follow states are parsed into parsedList here, and null is always
				// returned; onSuccess copies parsedList into deluxeRoomAnchorList on the UI thread.
				// A code other than 200 leaves the list as it was. getJSONObject and getJSONArray
				// throw when data, user or follow is missing.
				NSLog.e("-----17来看-----"+rawJsonData);
				JSONObject jsonobj = new JSONObject(rawJsonData);
				int code = jsonobj.optInt("code");
				if (200 == code) {
					JSONArray anchorJsonArray = jsonobj.getJSONObject("data").getJSONArray("user");
					JSONArray followJsonArray = jsonobj.getJSONObject("data").getJSONArray("follow");
					List<DeluxeRoomAnchorInfo> list = new ArrayList<>();
					JSONUtil.parseDeluxeRoomAnchorArray(list,anchorJsonArray);
					JSONUtil.parseAnchorFollowArray(list,followJsonArray);
					parsedList = list;
				}
				return null;
			}
		});
	}

	/**
	 * Fetches the mute flags for the room and applies the first three to the players in order.
	 * Failures are ignored, and the current flags remain.
	 */
	public void getMicMute(){
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		client.get("http://www.liveshow.example/room/user_activity_mic/get_audio_mute", params, new BaseJsonHttpResponseHandler<MicMuteResultInfo>(){
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, MicMuteResultInfo obj) {
				if(obj != null&&obj.getData()!=null){
					// Each element is cast to String and parsed as an integer. For example, data
					// ["0","1","1"] makes micStatus [0,1,1] and calls switchMac(0,0),
					// switchMac(1,1) and switchMac(2,1).
					for (int i=0;i<obj.getData().size();i++){
						if(i>2){
							break;
						}
						micStatus.remove(i);
						micStatus.add(i,Integer.valueOf((String) obj.getData().get(i)));
						switchMac(i,micStatus.get(i));
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, MicMuteResultInfo obj) {

			}

			@Override
			protected MicMuteResultInfo parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				MicMuteResultInfo obj = null;
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(rawJsonData, MicMuteResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	/**
	 * Loads the room's PK ranking. A result with data replaces pkmanager and tells the chat
	 * fragment whether to show the PK view from the data's on_off value; failures leave the
	 * current state.
	 */
	private void getDeluxePkdate(){
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		client.get("http://api.liveshow.example/grandroompk/getGrandRoomPkRank", params, new BaseJsonHttpResponseHandler<DeluxePKDateResultInfo>(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, DeluxePKDateResultInfo obj) {
				if(obj != null) {
					if ( obj.getData() != null) {
						DeluxePKDateInfo data = obj.getData();
						// A new manager is built on every success, so showPkView and hitPkView
						// always act on the latest data.
						pkmanager = new DeluxePkManager(DeluxeRoomLiveFragment.this,data);
						chatFragment.setPKView(data.getOn_off());
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, DeluxePKDateResultInfo obj) {

			}

			@Override
			protected DeluxePKDateResultInfo parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				DeluxePKDateResultInfo obj = null;
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(rawJsonData, DeluxePKDateResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	/**
	 * Restarts the players from deluxeRoomAnchorList. A finished or released main player ends the
	 * room. On every call after the first, only the players, the header and the chat data are
	 * refreshed; the first call continues below with the one-time setup.
	 */
	public void resetAnchorRoom(){
		if(fl_videoplay==null){
			MyToast.MakeToast(getActivity(), "视频加载失败");
			finish();
			return;
		}
		// Here the one-time setup has already run, so this branch returns after refreshing the
		// streams, the header and the chat data.
		if(!isFrist){
			switch (deluxeRoomAnchorList.size()){
				case 0:
					break;
				case 1:
					// 停掉之前的，在启动现在的
					DeluxeRoomAnchorInfo	anchorInfo_main =  getMicIndexAnchorinfo("0");
					if(effectSettingManager.getVideoLine()==1)
						rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main);
					else
						rtmpUrl01 = anchorInfo_main.getVideo_linedown() + getVideoFlow(anchorInfo_main);
					micMain = anchorInfo_main.getUid();
					startMainVideo(rtmpUrl01);
					if (isShowMic) {
						showThree();
					}else{
						showMain();
					}
					break;
				default:
					DeluxeRoomAnchorInfo	anchorInfo_main1 =  getMicIndexAnchorinfo("0");
					DeluxeRoomAnchorInfo	anchorInfo_one =   getMicIndexAnchorinfo("1");
					DeluxeRoomAnchorInfo anchorInfo_twe =   getMicIndexAnchorinfo("2");
					if(effectSettingManager.getVideoLine()==1){
						rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main1.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main1);
						rtmpUrl02 = RtmpUrlUtils.changeVideoLine(anchorInfo_one.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_one);
						// getMicIndexAnchorinfo never returns null, so contains is what tells a
						// real mic-2 anchor apart from an empty placeholder. The right URL becomes
						// null when no one holds mic "2".
						rtmpUrl03 = deluxeRoomAnchorList.contains(anchorInfo_twe) ? RtmpUrlUtils.changeVideoLine(anchorInfo_twe.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_twe) : null;
					}else{
						rtmpUrl01 = anchorInfo_main1.getVideo_linedown() + getVideoFlow(anchorInfo_main1);
						rtmpUrl02 = anchorInfo_one.getVideo_linedown() + getVideoFlow(anchorInfo_one);
						rtmpUrl03 = deluxeRoomAnchorList.contains(anchorInfo_twe) ? anchorInfo_twe.getVideo_linedown() + getVideoFlow(anchorInfo_twe) : null;
					}
					micMain = anchorInfo_main1.getUid();
					micOne = anchorInfo_one.getUid();
					micTwe = anchorInfo_twe.getUid();
					Log.i(LOG_TAG,"rtmpUrl01 == "+rtmpUrl01);
					Log.i(LOG_TAG,"rtmpUrl02 == "+rtmpUrl02);
					Log.i(LOG_TAG,"rtmpUrl03 == "+rtmpUrl03);
					startMainVideo(rtmpUrl01);
				// With three videos shown, the left player starts and the right one starts or
				// stops depending on rtmpUrl03. With one video shown, both side players stop.
				if (isShowMic) {
					showThree();
						startLeftVideo(rtmpUrl02);
						if (rtmpUrl03 != null)
							startRightVideo(rtmpUrl03);
						else
							stopRightVideo();
				}else{
					Log.i(LOG_TAG,"isShowMic == stopNative");
					showMain();
					stopLeftVideo();
					stopRightVideo();
				}
					break;
			}
			initViewByRoomInfo();
			chatFragment.initData(mUser);
			return;
		}

		// First call: the same stream setup as above, followed by the chat, talk, helper and PK
		// setup that must happen once per entry.
		switch (deluxeRoomAnchorList.size()){
			case 0:
				break;
			case 1:
				// 停掉之前的，在启动现在的
				DeluxeRoomAnchorInfo anchorInfo_main =  getMicIndexAnchorinfo("0");
				if(effectSettingManager.getVideoLine()==1)
					rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main);
				else
					rtmpUrl01 = anchorInfo_main.getVideo_linedown() + getVideoFlow(anchorInfo_main);
				micMain = anchorInfo_main.getUid();
				startMainVideo(rtmpUrl01);
				if (isShowMic) {
					showThree();
				}else{
					showMain();
				}
				break;
			default:
				DeluxeRoomAnchorInfo	anchorInfo_main2 =  getMicIndexAnchorinfo("0");
				DeluxeRoomAnchorInfo	anchorInfo_one2 =   getMicIndexAnchorinfo("1");
				DeluxeRoomAnchorInfo anchorInfo_twe2 =   getMicIndexAnchorinfo("2");
				if(effectSettingManager.getVideoLine()==1){
					rtmpUrl01 = RtmpUrlUtils.changeVideoLine(anchorInfo_main2.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_main2);
					rtmpUrl02 = RtmpUrlUtils.changeVideoLine(anchorInfo_one2.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_one2);
					rtmpUrl03 = deluxeRoomAnchorList.contains(anchorInfo_twe2) ? RtmpUrlUtils.changeVideoLine(anchorInfo_twe2.getVideo_linedown(),RtmpUrlUtils.QNIU_PATH_HOST)+getVideoFlow(anchorInfo_twe2) : null;
				}else{
					rtmpUrl01 = anchorInfo_main2.getVideo_linedown() + getVideoFlow(anchorInfo_main2);
					rtmpUrl02 = anchorInfo_one2.getVideo_linedown() + getVideoFlow(anchorInfo_one2);
					rtmpUrl03 = deluxeRoomAnchorList.contains(anchorInfo_twe2) ? anchorInfo_twe2.getVideo_linedown() + getVideoFlow(anchorInfo_twe2) : null;
				}
				micMain = anchorInfo_main2.getUid();
				micOne = anchorInfo_one2.getUid();
				micTwe = anchorInfo_twe2.getUid();
				Log.i(LOG_TAG,"rtmpUrl01 == "+rtmpUrl01);
				Log.i(LOG_TAG,"rtmpUrl02 == "+rtmpUrl02);
				Log.i(LOG_TAG,"rtmpUrl03 == "+rtmpUrl03);
				startMainVideo(rtmpUrl01);
				if (isShowMic) {
					showThree();
					startLeftVideo(rtmpUrl02);
					if (rtmpUrl03 != null)
						startRightVideo(rtmpUrl03);
					else
						stopRightVideo();
				}else{
					Log.i(LOG_TAG,"isShowMic == stopNative");
					showMain();
					stopLeftVideo();
					stopRightVideo();
				}
				break;
		}


		initViewByRoomInfo();
		chatFragment.initData(mUser);
		// mHandler is handed to the chat client here, which is where the what-80000 and what-80001
		// messages handled below come from.
		mClientManager = ClientManager.getInstance();
		mClientManager.init(mUser, mHandler, roomInfo);
		mClientManager.connectToChatServer();
        talkUtil = new TalkUtil(getActivity(), mClientManager, this, true);
		talkUtil.setHearNumListener(new TalkUtil.HeartNum() {
			@Override
			public void heartNumCallBack(String str, int num) {

			}

			@Override
			public void flowerNumCallBack(int num) {
		}
		});
		// roomInfo was assigned in setEnterRoom before getMoreMic ran, so it is set by the time
		// this line runs.
		if (roomInfo.isbanspeek()){
			talkUtil.banSpeak = true;
		}	
		// Cleared before the managers are built. A later mic change therefore takes the short path
		// even though these managers are created only once per entry.
		isFrist = false;
		moreMicManager = new MoreMicManager(DeluxeRoomLiveFragment.this);
		// 礼物
		// A re-entry after login keeps the gift manager, whose number input stub is already inflated.
		if (mGiftManager == null)
			mGiftManager = new LiveGiftManager(DeluxeRoomLiveFragment.this, viewPager, 1, giftNumInputStub);
		// A new FullScreenGiftManager is created on each first-path call, unlike mGiftManager,
		// which is created only when null.
		fullScreenManager = new FullScreenGiftManager(DeluxeRoomLiveFragment.this, surfaceView);
		// The red-packet manager is created here only if the room already has a red packet;
		// otherwise chat message 71 creates it later.
		if ((roomInfo != null) && (roomInfo.getRedbag() != null) && (redPacketManager == null)) {
			redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, roomInfo);
		}
		UserBase anchor;
		// Private chat targets the mic-0 anchor when there is one, and otherwise the room's artist
		// uid and nickname from roomInfo. Long.valueOf throws on a non-numeric uid.
		if(getAnchorInfo()!=null)
			anchor = new UserBase(Long.valueOf(getAnchorInfo().getUid()), getAnchorInfo().getNickname());
		else
			anchor = new UserBase(Long.valueOf(roomInfo.getArtistuid()), roomInfo.getNickname());
		talkUtil.addForAnchor(anchor);
		getDeluxePkdate();
	}

	/**
	 * Returns the first anchor whose mic value equals index. When none matches it returns a fresh
	 * empty DeluxeRoomAnchorInfo, never null, so callers can read fields safely but must test
	 * membership with contains.
	 */
	private DeluxeRoomAnchorInfo getMicIndexAnchorinfo(String index){
		for(int i=0;i<deluxeRoomAnchorList.size();i++){
			if(index.equals(deluxeRoomAnchorList.get(i).getMic())){
				return deluxeRoomAnchorList.get(i);
			}
		}
		return new DeluxeRoomAnchorInfo();
	}

	// 进房成功回调处理
	private void setEnterRoom(EnterRoomResultInfo obj) {
		// Code 200 and code 5001 both lead to entry. Any other code shows a message for that code
		// and finishes. The blocked and kicked checks come before roomInfo is stored, so a refused
		// user never gets room state.
		if (obj.getCode() == 200 || 5001 == obj.getCode()) {
			RoomInfo info = obj.getData();		
			if(getActivity() == null)
				return ;

			if(info.isIs_block()){
				MyToast.MakeToast(getActivity(), "你已被封禁，请联系官方人员解禁");
				finish();
				return;
			}

			if(info.isIs_kicked()){
				MyToast.MakeToast(getActivity(), "你已被踢出房间");
				finish();
				return;
			}
			
			roomInfo = info;
			if(mOccupySeatManager == null){
				mOccupySeatManager = new LiveOccupySeatManager(getActivity(), mOccupySeatStub, info, this, 4);
			}
			// The seat panel is shown right away when the header is visible; otherwise showSeat
			// creates it the next time the header fades in.
			if(isTitleTabShow){
				showSeat();
			}
			if(fl_videoplay ==null){
				MyToast.MakeToast(getActivity(), "视频加载失败");
				finish();
				return;
			}
			// Loading the anchors continues the startup chain. The audience list is requested at
			// the same time and is not tied to the anchor result.
			getMoreMic();
			liveFansListFragment.initAudienceList();
		}else if(4401 == obj.getCode()){
			MyToast.MakeToast(getActivity(), "已在黑名单");
			finish();
			return;
		}else if(4402 == obj.getCode()){
			MyToast.MakeToast(getActivity(), "已在房间中");
			finish();
			return;
		}else if(4000 == obj.getCode()){
			MyToast.MakeToast(getActivity(), "网络异常，请检查网络连接");
			finish();
			return;
		}else if(5000 == obj.getCode()){
			MyToast.MakeToast(getActivity(), "密码错误");
			finish();
			return;
		}else if(5001 == obj.getCode()) {
			MyToast.MakeToast(getActivity(), "需要输入密码");
			finish();
			return;
		}else if(5002 == obj.getCode()){
			MyToast.MakeToast(getActivity(), "房间已过期");
			finish();
			return;
		}else{
			// A missing server message falls back to a generic text; the code is always appended.
			String message = obj.getMessage();
			if(TextUtils.isEmpty(message)){
				message = "初始化信息失败，请重试";
			}
			MyToast.MakeToast(getActivity(), message+" 错误码："+obj.getCode());
			finish();
			return;
		}
	}

	/**
	 * Fills the header from the mic-0 anchor, or shows the no-anchor text and hides the progress
	 * bar. It then updates the audience tab from roomInfo and schedules the header to hide.
	 */
	private void initViewByRoomInfo() {
		DeluxeRoomAnchorInfo anchorInfo =  getMicIndexAnchorinfo("0");
		if(!deluxeRoomAnchorList.contains(anchorInfo)){
			anchorName.setText("暂无主播");
			progress_layout.setVisibility(View.INVISIBLE);
		}else{
			progress_layout.setVisibility(View.VISIBLE);
			// Only identity "2" has its host level icons set. Every other identity hides the
			// progress bar, although setHostProgress below still updates its values.
			if ("2".equals(anchorInfo.getIdentity())) {
				setHostLevel(Utils.getHostLevel(anchorInfo.getCredit()));
			} else {
				anchorName.setText(anchorInfo.getNickname());
				progress_layout.setVisibility(View.INVISIBLE);
			}
			anchorName.setText(anchorInfo.getNickname());
			setHostProgress(anchorInfo.getWealth());
		}
		playTime.setVisibility(View.GONE);
		audienceCount = roomInfo.getUsercount();
		tab_02.setText("观众("+audienceCount+")");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isEndAnimal && isTitleTabShow)
					startTitleTabAnim();
			}
		}, DISAPPEAR_TIME);
	}

	@Override
	public void startTitleTabAnim() {
		if (currentTab == 0 && chatFragment.getInputManager().getIsShow()) {
			chatFragment.getInputManager().goneFace();
			return;
		} else if (currentTab == 1 && chatFragment.getInputManager().getIsShow()) {
			chatFragment.getInputManager().goneFace();
			return;
		}
		if (isEndAnimal) {
			isEndAnimal = false;
			if (isTitleTabShow) {
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(500);
				alpha.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						back_btn.setVisibility(View.GONE);
						anchorInfoView.setVisibility(View.GONE);
						rel_1_right.setVisibility(View.GONE);
						rel_3.setVisibility(View.GONE);
						rel_4.setVisibility(View.GONE);
						ns_fullScreen_but.setVisibility(View.GONE);
						rel_heart.setVisibility(View.GONE);
						isEndAnimal = true;
					}
				});
				// The views are set to GONE only when the fade ends, so they stay visible while
				// the fade runs.
				videoButtonView.startAnimation(alpha);
				goneSeat();
				isTitleTabShow = false;
			} else {

				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				alpha.setDuration(500);
				alpha.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						anchorInfoView.setVisibility(View.VISIBLE);
						rel_1_right.setVisibility(View.VISIBLE);
						rel_3.setVisibility(View.VISIBLE);
						rel_4.setVisibility(View.VISIBLE);
						if (isFullScreen) {
							back_btn.setVisibility(View.GONE);
						} else {
							back_btn.setVisibility(View.VISIBLE);
						}
						ns_fullScreen_but.setVisibility(View.VISIBLE);
						rel_heart.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isEndAnimal = true;
					}
				});
				videoButtonView.startAnimation(alpha);
				showSeat();
				isTitleTabShow = true;
			}
		}
	}

	@Override
	public void addToData(UserBase user) {
		if (talkUtil != null)
			talkUtil.addToData(user);
	}

	@Override
	public void addToSendGiftData(UserBase user) {
		if (talkUtil != null)
			talkUtil.addToData(user);
		if (mGiftManager != null)
			mGiftManager.setGiftObject(user);
		if (fullScreenManager != null)
			fullScreenManager.setGiftObject(user);

	}

	/**
	 * Creates the seat manager on demand once roomInfo is known, so calls made before entry
	 * succeeds do nothing.
	 */
	private void showSeat(){
		if(mOccupySeatManager == null&&getActivity()!=null&&roomInfo!=null) {
			mOccupySeatManager = new LiveOccupySeatManager(getActivity(), mOccupySeatStub, roomInfo, this, 4);
		}
		if(mOccupySeatManager != null) {
			mOccupySeatManager.showOccupySeatView();
		}
	}

	/**
	 * Returns the seat manager's result, or false when there is no seat manager yet.
	 */
	private boolean goneSeat(){
		if(mOccupySeatManager == null)
			return false;
		return mOccupySeatManager.goneOccupySeatView();
	}

	@Override
	public void showGift() {
		if (mGiftManager != null)
			mGiftManager.showLiveGiftView();
	}

	/**
	 * The luxury list manager is built on first use and reused afterwards.
	 */
	public void showStarRich(){
		if(listofStarRichManager==null){
			listofStarRichManager=new ListofLuxuryManager(this);
		}
		if (listofStarRichManager!=null){
			listofStarRichManager.showStarRichView();
		}
	}
	
	public void showMic(){
		if(moreMicManager != null){
			moreMicManager.showMoreMic();
		}
	}
	
	@Override
	public ArrayList<UserBase> getmToData() {
		// This delegates straight to talkUtil, which is null until the first resetAnchorRoom, so
		// callers must not use it earlier.
		return talkUtil.getmToData();
	}
	
	@Override
	public String getRoomId() {
		return roomId;
	}
	
	@Override
	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	/**
	 * Returns the anchor on mic "0", or null when the lookup produced only a placeholder.
	 */
	public DeluxeRoomAnchorInfo getAnchorInfo() {

		DeluxeRoomAnchorInfo anchorInfo =  getMicIndexAnchorinfo("0");
		if(!deluxeRoomAnchorList.contains(anchorInfo)){
			return null;
		}
		return anchorInfo;
	}

	@Override
	public UserBase getmUser() {
		return mUser;
	}
	
	@Override
	public ViewStub getmLuckDrawStub() {
		return mLuckDrawStub;
	}

	public void setmLuckDrawStub(ViewStub mLuckDrawStub) {
		this.mLuckDrawStub = mLuckDrawStub;
	}

	/**********************************************************************/
	private void setHostLevel(int host) {
		Utils.setHostLevel(host + "", currentRankImageView);
		Utils.setHostLevel((host + 1) + "", nextRankImageView);
	}

	/**
	 * Uses the same current and next pattern as setHostLevel, but with user level images.
	 */
	private void setUserLevel(int user) {
		Utils.setUserLevel(user + "", currentRankImageView);
		Utils.setUserLevel((user + 1) + "", nextRankImageView);
	}
	
	@Override
	public void showHeart(int count){
		if(getActivity() == null)
			return ;
		viewGroup = (RelativeLayout)getView().findViewById(R.id.heartLayout);
		liveUtil.showHeart(getActivity(),viewGroup,progressTextView.getHeight(),count);
	}

	/**
	 * Draws the level progress from the credit string: the text shows the amount still needed, and
	 * the filled width is the finished fraction of the text width. The end caps switch image when
	 * nothing is finished or when exactly 1 is still needed.
	 */
	private void setHostProgress(String myCredit) {
		long neededCredit = Utils.getRemainCredit(myCredit);
		long creditTemp = Utils.getFinishCredit(myCredit);
		progressTextView.setText("升级还差" + neededCredit + "九币");
		if (creditTemp == 0) {
			progressLeftImageView.setImageResource(R.drawable.ns_live_progress_left_nor);
		} else {
			progressLeftImageView.setImageResource(R.drawable.ns_live_progress_left_pre);
		}
		if (neededCredit == 1) {
			progressRightImageView.setImageResource(R.drawable.ns_live_progress_right_pre);
		} else {
			progressRightImageView.setImageResource(R.drawable.ns_live_progress_right_nor);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressWidthView.getLayoutParams();
		// For example, a 300-pixel text width with 25 needed and 75 finished gives 300/100*75 =
		// 225. When both are 0, the float math gives NaN and the int cast makes the width 0.
		lp.width = (int) ((progressTextView.getWidth() + 0.0f) / (neededCredit + creditTemp) * creditTemp);
		progressWidthView.setLayoutParams(lp);
	}


    /**
     * Handles keys passed in by the host activity. The volume keys only resync the mute icon and
     * flag from the stream volume read before the key takes effect. Back uses the two-press exit.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 音量键处理
        		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume down at a level of 1 or less counts as muted, because the press will take the
		// volume to 0 or keep it there. For example, at level 1 the icon changes to
		// ns_live_volume1.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && currentVolume <= 1) {
			isVolumeOpen = false;
			pauseBtn.setImageResource(R.drawable.ns_live_volume1);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			isVolumeOpen = true;
			pauseBtn.setImageResource(R.drawable.ns_live_mute1);
		}
		return true;
	} else if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键处理
		if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
			guideView.setVisibility(View.GONE);
		}
		// The first press shows a hint and arms isExit for 2000 ms. A second press in that window
		// finishes, unless finish has already closed the activity.
		if (!isExit) {
			isExit = true;
			MyToast.MakeToast(getActivity(), "再按一次退出直播间");
			mHandler.sendEmptyMessageDelayed(MSG_EXIT_ROOM, MSG_EXIT_ROOM_DELAY);
		} else if (!isFinish) {
			finish();
		}
		return false;
	} else {
		return true;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getActivity() == null) {
			return;
		}
		if (resultCode == 20) {
			resetEnterRoom();
		}
	}

	/**
	 * Leaves the chat server, takes the current global user, and sets isFrist so the next
	 * resetAnchorRoom repeats the full setup before the room is entered again.
	 */
	private void resetEnterRoom() {
		if (mClientManager != null) {
			mClientManager.exit();
		}
		mUser = NsApp.mUserBase;
		isFrist = true;
		enterRoom();
	}

	
	private final static int MSG_EXIT_ROOM_DELAY = 2000;
	/**
	 * Runs on the main thread and carries both this fragment's delayed messages and the chat
	 * client's messages. A return inside a case leaves handleMessage entirely, not just the
	 * switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_EXIT_ROOM:
					isExit = false;
					break;
				case MSG_CHANGE_MIC:
					ChatMessage message = (ChatMessage) msg.obj;
                    Log.e(LOG_TAG,"上麦  uid = "+message.getUid());
                    // If the uid is already on one of the three mics, the anchors trade seats.
                    // Otherwise the anchor holding the target mic is removed and the new anchor is
                    // placed there, or the list is reloaded.
                    if((""+message.getUid()).equals(micMain) || (""+message.getUid()).equals(micOne) || (""+message.getUid()).equals(micTwe)){
					changeAnchorIndex(message.getUid(),message.getMicIndex());
				}else{
					delAndchangeAnchorIndex(message.getUid(),message.getMicIndex());
                    }
					break;
				case MSG_CHANGE_PK:
					if (popupW!=null) {
						popupW.dismiss();
					}
					break;
				case MSG_CHANGE_SHOWMIC:
					// Three videos start their side streams through showMicPlayView. One video
					// only hides the side render views, so their streams are not stopped here.
					boolean isShow = (Boolean) msg.obj;
					if(isShow){
                        Log.e(LOG_TAG,"显示麦序 = ");
						showMicPlayView();
					}else{
                        Log.e(LOG_TAG,"隐藏麦序 = ");
						showMain();
					}
					break;
				case MSG_WHAT_DISMISS_VIDEO_LOADING:
					mPlayerLoadingStub.setVisibility(View.GONE);
					break;
				case MEDIA_SERVICE:
					startMainVideo(rtmpUrl01);
					break;
				// Each chat packet is parsed into a ChatMessage. An empty string is ignored before
				// parsing.
				case 80000: // 聊天服务器消息
					String data = (String) msg.obj;
					if ("".equals(data)) {
						return;
					}
					ChatMessage chatmsg = new ChatMessage();
					chatmsg.parseJson(data);
					// 进房消息只显示真实用户的
					if (chatmsg.getMsgId() != 1001 || chatmsg.getUid() >= 10000000L) {
						chatFragment.changeChatAdapter(chatmsg);
					}
					
					switch (chatmsg.getMsgId()) {
						case 2: // 用户离房
							JSONObject json = chatmsg.getJsonObj();
							audienceCount = json.optInt("roomcount");
							Log.i(LOG_TAG, "用户离房   观众数  == " + audienceCount);
							tab_02.setText("观众("+audienceCount+")");
							// Uids below 10000000 end the handling here, after the audience count
							// was already updated, so they never reach the audience list or seat
							// panel.
							if(chatmsg.getUid() < 10000000L){
								return;
							}
							liveFansListFragment.exitRoom(chatmsg);
							if(mOccupySeatManager != null){
								mOccupySeatManager.refreshCarSpeace(1, chatmsg);
							}
							break;
						case 4:
						case 35:
							// Messages 4 and 35 put a red dot on tab 1 unless that tab is open;
							// setTabSelect clears the dot when tab 1 is chosen.
							if (currentTab != 1) {
								tab_01.setCompoundDrawablesWithIntrinsicBounds(null, null,  getResources().getDrawable(R.drawable.ns_talk_red), null);
							}
							break;
						case 8: // 礼物
							// Only gifts to this room's artist uid update the level bar, and the
							// three listed gift ids are skipped for it.
							if (chatmsg.getDstuid() == roomInfo.getArtistuid() && chatmsg.getGid() != 2000084
									&& chatmsg.getGid() != 2000085 && chatmsg.getGid() != 2000086) {
								setHostProgress(chatmsg.getDstcredit());
								setHostLevel(Utils.getHostLevelByCredit(chatmsg.getDstcredit() + ""));
							}
							// Gift animations run only when gift effects are enabled in settings
							// and the screen is not in full screen, where isGiftShow is false.
							if (effectSettingManager.isGift() && isGiftShow) {
								mbLiveShowGiftManager.getGiftMsgDispatcher().handlerMsg(chatmsg);
								notifyGiftMsg(mbLiveShowGiftManager.getGiftMsgDispatcher().makeMsgKey(chatmsg));
								liveUtil.showGiftWithMobileLive(chatmsg, surfaceWidth, surfaceHeight);
							}
							// When the current user is the sender or the receiver, that user's
							// balances are copied from the matching side of the message into the
							// global user.
							if (mUser != null) {
								if (mUser.getUid() == chatmsg.getUid()) {
									NsApp.mUserBase.setMoney(chatmsg.getMoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getTokencoin());
								} else if (mUser.getUid() == chatmsg.getDstuid()) {
									NsApp.mUserBase.setMoney(chatmsg.getDstmoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getDsttokencoin());
								}
							}							
							break;
						case 9:
							if (chatmsg.getWin_beishu() >= 500 && effectSettingManager.isPrize() && isGiftShow) {

								liveUtil.showAward(root, chatmsg.getWin_beishu());
							}
							break;
						case 11: // 爱心数
							// Above 100000 the count is shown in units of ten thousand with one
							// decimal. For example, 123456 gives w = 12 and q = 3, shown as
							// "12.3W"; 99999 is shown as is.
							int num = chatmsg.getGiftCount();
							hostHeartNum += num;
							if (hostHeartNum >= 100000) {
								int w = hostHeartNum / 10000;
								int q = hostHeartNum % 10000 / 1000;
								heartNumText.setText(w + "." + q + "W");
							} else {
								heartNumText.setText(hostHeartNum + "");
							}
							break;
						// A server-wide gift is shown in the broadcast bar, and the user's balance
						// is synced the same way as for message 8.
						case 12: // 全服礼物
							liveUtil.showBroadCast(mBroadCastLinear, broadcastRunwayTv, chatmsg, DeluxeRoomLiveFragment.this);
							if (mUser != null){
								if (mUser.getUid() == chatmsg.getUid()) {
									NsApp.mUserBase.setMoney(chatmsg.getMoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getTokencoin());
								} else if (mUser.getUid() == chatmsg.getDstuid()) {
									NsApp.mUserBase.setMoney(chatmsg.getDstmoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getDsttokencoin());
								}
							}							
							break;
						case 13: // 飞屏
							// The sender's nickname is prefixed when it is present. The text is
							// drawn only while flying words are on, but balances are synced either
							// way.
							String content = chatmsg.getNickname() != null
									? chatmsg.getNickname() + ":" + chatmsg.getContent() : chatmsg.getContent();
							if (isFlyWordOpen) {
								liveUtil.showFly(surfaceView, content, surfaceWidth, surfaceHeight);
							}
							if (mUser != null) {
								if (mUser.getUid() == chatmsg.getUid()) {
									NsApp.mUserBase.setMoney(chatmsg.getMoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getTokencoin());
								} else if (mUser.getUid() == chatmsg.getDstuid()) {
									NsApp.mUserBase.setMoney(chatmsg.getDstmoney());
									NsApp.mUserBase.setTokencoin(chatmsg.getDsttokencoin());
								}
							}
							break;
						case 14: // 设为管理
							// The manager level is set on every anchor whose numeric uid matches
							// the target; Long.valueOf throws for a non-numeric uid.
							for(int i=0;i<deluxeRoomAnchorList.size();i++){
								if(Long.valueOf(deluxeRoomAnchorList.get(i).getUid()) == chatmsg.getDstuid()){
									deluxeRoomAnchorList.get(i).setManagerlevel("1");
								}
							}
								liveFansListFragment.setManager(chatmsg);
							break;
						case 15: // 取消管理
							for(int i=0;i<deluxeRoomAnchorList.size();i++){
								if(Long.valueOf(deluxeRoomAnchorList.get(i).getUid()) == chatmsg.getDstuid()){
									deluxeRoomAnchorList.get(i).setManagerlevel("0");
								}
							}
								liveFansListFragment.cancelManager(chatmsg);
							break;
						case 16: // 禁言
							// Mute and unmute affect only the current user, through
							// talkUtil.banSpeak, which must exist by the time these messages
							// arrive.
							if (mUser != null) {
								if (mUser.getUid() == chatmsg.getDstuid()) {
									Utils.MakeToast("您被禁言");
									talkUtil.banSpeak = true;
								}
							}
							
							break;
						case 17: // 解除禁言
							if (mUser != null) {
								if (mUser.getUid() == chatmsg.getDstuid()) {
									Utils.MakeToast("您被解除禁言");
									talkUtil.banSpeak = false;
								}
							}
							break;
						case 18: // 踢出房间
							liveFansListFragment.kickUser(chatmsg);
							if (mUser != null) {
								// The uids are compared as strings. The audience list drops the
								// kicked user in every case, and the room finishes only for the
								// current user.
								if ((mUser.getUid() + "").equals(chatmsg.getDstuid() + "")) {
									Utils.MakeToast("您被踢出房间");
									finish();
								}
							}
							break;
                        case 19:
                            // Code 200 is ignored. Code 2 and every other code end the room with
                            // different messages.
                            int code = chatmsg.getCode();
                            if (code == 200) {
                                break;
                            }
                            if (code == 2) {
                                MyToast.MakeToast(getActivity(), "您的帐号在其他地方登录了，直播间连接已断开。");
                                finish();
                            } else {
                                MyToast.MakeToast(getActivity(), "账号异常，请重新登录" + "   code = " + code);
                                finish();
                            }

                            break;						
						case 21:
							// The type picks the action: "1" draws flying text regardless of the
							// fly-word setting, "2" syncs balances, and "3" updates the level bar.
							if ("1".equals(chatmsg.getType())) {
								String txt = chatmsg.getContent();
								liveUtil.showFly(surfaceView, txt, surfaceWidth, surfaceHeight);
							} else if ("2".equals(chatmsg.getType())) {
								NsApp.mUserBase.setMoney(chatmsg.getMoney());
								NsApp.mUserBase.setTokencoin(chatmsg.getTokencoin());
							} else if ("3".equals(chatmsg.getType())) {
								setHostProgress(chatmsg.getDstcredit());
								setHostLevel(Utils.getHostLevelByCredit(chatmsg.getDstcredit() + ""));
							}
							break;
						case 23: // 占座
							// A seat purchase refreshes the seat panel when it exists, and always
							// updates the host level from the message's credit.
							if(mOccupySeatManager != null){
								mOccupySeatManager.refreshSeatPanel(chatmsg.getGid(), chatmsg.getNickname(), chatmsg.getAvatarUrl120(), chatmsg.getGiftCount());
							}
							setHostProgress(chatmsg.getDstcredit());
							setHostLevel(Utils.getHostLevelByCredit(chatmsg.getDstcredit() + ""));
							break;
						case 25: // 跑道
							mRunwayManager.handleMessage(chatmsg);
							break;
						case 26: // 背包添加礼物
							// Adding items to the backpack applies only to the current user, and
							// to each gift manager that exists.
							if (NsApp.mUserBase != null) {
								if (NsApp.mUserBase.getUid() == chatmsg.getUid()) {
									if (mGiftManager != null) {
										mGiftManager.addStock(chatmsg.getGid(), chatmsg.getGiftCount(), chatmsg.getGiftName());
									}
									if (fullScreenManager != null) {
										fullScreenManager.addStock(chatmsg.getGid(), chatmsg.getGiftCount(), chatmsg.getGiftName());
									}
								}
							}
							break;
						case 36: // 背包刷新
							// A stock refresh is applied without checking the uid.
							if (mGiftManager != null) {
								mGiftManager.refreshStock(chatmsg.getGid(), chatmsg.getGiftCount());
							}
							if (fullScreenManager != null) {
								fullScreenManager.refreshStock(chatmsg.getGid(), chatmsg.getGiftCount());
							}
							break;
						case 45:
                            Log.e(LOG_TAG,"ChatMessage   data  == "+data);
							// Message 45 reloads the anchor data in the background without
							// restarting players.
							intoMoreMic();
							break;
						case 46: // 上麦
							Log.e(LOG_TAG,"ChatMessage   data  == "+data);
							// A mic move waits DISAPPEAR_TIME. A newer move cancels the pending
							// one, so only the latest move within 3000 ms is applied.
							Message msg_req = new Message();
							msg_req.what = MSG_CHANGE_MIC;
							msg_req.obj = chatmsg;
							mHandler.removeMessages(MSG_CHANGE_MIC);
							mHandler.sendMessageDelayed(msg_req, DISAPPEAR_TIME);
							break;
						case 47: // 下麦
							Log.e(LOG_TAG,"ChatMessage   data  == "+data);
							// Leaving a mic stops that anchor's player at once and refreshes the
							// header.
							deleteAnchorIndex(chatmsg.getUid());
							break;
						case 48: // 麦克静音状态
							Log.e(LOG_TAG,"ChatMessage   data  == "+data);
							// The flag at the message's mic index is replaced, then all three
							// flags are applied again. For example, mic "1" with status "1" makes
							// micStatus [x,1,y] and reapplies each player's flag.
							if(!TextUtils.isEmpty(chatmsg.getMicIndex())) {
								micStatus.remove(Integer.parseInt(chatmsg.getMicIndex()));
								micStatus.add(Integer.valueOf(chatmsg.getMicIndex()), Integer.valueOf(chatmsg.getMicStatus()));
								for (int i = 0; i < micStatus.size(); i++) {
									if (i > 2) {
										break;
									}
									switchMac(i, micStatus.get(i));
								}
							}
							break;
						case 49:
                            Log.e(LOG_TAG,"房间状态变化 ChatMessage   data  == "+data);
							// on_off 0 means the room is closed: the anchors are cleared, the
							// players released, and the room finished.
							if(chatmsg.getOn_off() == 0){
								MyToast.MakeToast(getActivity(), "房间已关闭");
								cleanMic();
								finish();
							}
							break;
						case 51:
							Log.e(LOG_TAG,"ChatMessage   data  == "+data);
							break;
						case 55: // 爱心增加
							JSONObject loveJson = chatmsg.getJsonObj();
							Log.i(LOG_TAG, "爱心增加   爱心数  == " + (loveJson != null ? loveJson.optInt("loverCount") : 0));
							break;
						case 56: // 转移观众
							// Offers a move to another room. Confirming finishes this one, then
							// room_type "0" opens directly, while types "1", "3" and "4" first
							// check for a password through getRoompwd; any other type only
							// finishes.
							JSONObject object = chatmsg.getJsonObj();
							final String rid = object.optString("rid");
							final String room_type = object.optString("room_type");
							Log.e(LOG_TAG, "转移观众   房间号  == " +rid + "房间类型  == "+room_type);
							Utils.remindUserDialog(getActivity(), "去瞅瞅", "还是不去了", rid+"房间精彩活动开始了，赶快来围观吧!", 1, new Utils.CustomDialogListenner() {
								@Override
								public void confirm(String password) {
									finish();
									if ("0".equals(room_type)){
										Utils.openLiveRoom(getActivity(), 0, rid, 1, "");
									}else if ("1".equals(room_type) || "3".equals(room_type) || "4".equals(room_type)){
										getRoompwd(rid);
									}
								}

								@Override
								public void cancle() {
								}
							});
							break;
						case 59:
							// The send type in roomInfo is updated so later sends use it.
							if (roomInfo!=null) {
								roomInfo.setSendType(chatmsg.getSendType());
							}
							break;
						case 71: // 红包
							RedPacket params = new RedPacket();
							params.setRedbag_downtime(chatmsg.getRedbag_downtime());
							params.setRedbag_key(chatmsg.getRedbag_key());
							params.setRedbag_count(chatmsg.getRedbag_count());
							params.setRedbag_status(chatmsg.getRedbag_status());
							// The first red packet creates the manager from roomInfo with this
							// packet attached, and later ones only update it.
							if (redPacketManager == null) {
								roomInfo.setRedbag(params);
								redPacketManager = new LiveRedPacketManager(getActivity(), fl_redpacket, roomInfo);
								break;
							}
							redPacketManager.changeRedPacketInfo(params);
							break;
						case 1001: // 用户进房
							// When the current user enters, their level, manager level, balances
							// and identity are refreshed from the server's view.
							if(mUser!=null&&mUser.getUid() == chatmsg.getUid()){
								mUser.setWealthlevel(Utils.getUserLevel(chatmsg.getWealth()));
								mUser.setManagerLevel(chatmsg.getManagerLevel());
								mUser.setMoney(chatmsg.getMoney());
								mUser.setTokencoin(chatmsg.getTokencoin());
								mUser.setIdentity(chatmsg.getSrcidentity());
							}
							// A room count of 0 or less leaves the shown audience count unchanged.
							if (chatmsg.getRoomcount() > 0){
								audienceCount = chatmsg.getRoomcount();
								tab_02.setText("观众("+audienceCount+")");
							}
							if(chatmsg.getUid() < 10000000L){
								return;
							}
							// Users with stealth card 1 are counted but never added to the
							// audience list or the car seats.
							if(chatmsg.getStealthCard()!=1) {
								liveFansListFragment.enterRoom(chatmsg);
								if(mOccupySeatManager != null){
									mOccupySeatManager.refreshCarSpeace(0, chatmsg);
								}
							}
							break;
					}
					break;
				case 80001: // 重新进入聊天室
					// Rejoining the chat room reuses mClientManager, so this message can only be
					// handled after the first resetAnchorRoom.
					mClientManager.joinRoom();
					break;
			}
		}
	};

	@Override
	public void showLatelyChatUserView() {
	}

	@Override
	public void showInputEdittext(String name) {

	}

	@Override
	public boolean goneLatelyChatUserView() {
		return false;
	}

	@Override
	public boolean getShowMsgStatus() {
		return false;
	}

	
	private static final int MSG_WHAT_DISMISS_VIDEO_LOADING = 5005;
	
	@Override
	public TalkUtil getTalkUtil() {
		return talkUtil;
	}

	@Override
	public void setHeartNum(String giftID) {
	}
	
	@Override
	public UserBase getPublicChatObject() {
		// The chat-target getters and setters all go straight to talkUtil and need the first
		// resetAnchorRoom to have run.
		return talkUtil.getPublicChatObject();
	}

	@Override
	public void setPublicChatObject(UserBase user) {
		talkUtil.setPublicChatObject(user);
	}

	@Override
	public UserBase getPrivateChatObject() {
		return talkUtil.getPrivateChatObject();
	}

	@Override
	public void setPrivateChatObject(UserBase user) {
		talkUtil.setPrivateChatObject(user);
	}

	@Override
	public void finish() {
		RoomUtils.IS_IN_LIVE_ROOM = false;
		FragmentManager fm = getFragmentManager();
		if(fm!=null&&fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		}else{
			isFinish=true;
			if(getActivity()!=null){
				getActivity().finish();
			}
		}

		// Removing the queued mic and mic-display changes keeps them from being applied after leaving.
		if(mHandler!=null) {
			mHandler.removeMessages(MSG_CHANGE_MIC);
			mHandler.removeMessages(MSG_CHANGE_SHOWMIC);
		}
		if (mbLiveShowGiftManager != null) {
			mbLiveShowGiftManager.exitLiveRoom();
		}
		AppBroadcastHelper.getInstance().sendBroadcast(
				"action_closeing_liveroom", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
	}

	@Override
	public void shareRoom() {
	}

	@Override
	public void onPause() {

		super.onPause();
		StatisticsUtil.onPageEnd("活动直播间fragment");
		if(mNetSpeedStatistics!=null)
			mNetSpeedStatistics.removeSpeedView();
		if(isFinish){
			stopAndClearAllVideo();
			if(mClientManager!=null){
				mClientManager.exit();
			}
			stopMediaService();
		}
	}

	public void stopMediaService(){

	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart("活动直播间fragment");
		if (mNetSpeedStatistics!=null)
			mNetSpeedStatistics.showSpeedView();
	}
	/**
	 * Always true, so onCreate always registers the receiver that onDestroy removes.
	 */
	public boolean registerReceiver(){
		return true;
	}

    private BroadcastReceiver receiver;

	/**
	 * Removes the first anchor with this uid. The player to stop is chosen by mic value ("0"
	 * main, "1" left, "2" right), and only when the anchor has a mic value. Long.valueOf throws on a
	 * non-numeric uid.
	 */
	public void deleteAnchorIndex(long uid){
		if(deluxeRoomAnchorList!= null){
			for(int i=0;i<deluxeRoomAnchorList.size();i++){
				if(Long.valueOf(deluxeRoomAnchorList.get(i).getUid()) == uid){
					if(!TextUtils.isEmpty(deluxeRoomAnchorList.get(i).getMic())){
						if("0".equals(deluxeRoomAnchorList.get(i).getMic())){
							stopMainVideo();
						}else if("1".equals(deluxeRoomAnchorList.get(i).getMic())){
							stopLeftVideo();
						}else if("2".equals(deluxeRoomAnchorList.get(i).getMic())){
							stopRightVideo();
						}
					}
					deluxeRoomAnchorList.remove(i);
					initViewByRoomInfo();
					return ;
				}
			}
		}
	}

	/**
	 * Empties the anchor list, updates the header to the no-anchor state, and releases all players
	 * for good.
	 */
	public void cleanMic(){
		deluxeRoomAnchorList.clear();
		initViewByRoomInfo();
		stopAndClearAllVideo();
	}

	/**
	 * Frees the target mic, then moves the uid's anchor there if it is known; if it is not known,
	 * or the index is empty, the anchor list is reloaded from the server.
	 */
	public void delAndchangeAnchorIndex(long uid,String micIndex){
		Log.i(LOG_TAG,"uid  == "+ uid+"   micindex == "+micIndex);
		// The anchor holding micIndex is removed first. When no one holds it, remove is given a
		// placeholder and the list does not change.
		deluxeRoomAnchorList.remove(getMicIndexAnchorinfo(micIndex));
		if(TextUtils.isEmpty(micIndex)){
			getMoreMic();
			return ;
		}
		DeluxeRoomAnchorInfo info = new  DeluxeRoomAnchorInfo();
		int flag = -1 ;
		for(int i=0;i<deluxeRoomAnchorList.size();i++){
			if(Long.valueOf(deluxeRoomAnchorList.get(i).getUid()) == uid){
				info = deluxeRoomAnchorList.get(i);
				flag = i;
				break;
			}
		}

		// The moved anchor is removed and added again at the end with its new mic, then the
		// streams restart from the updated list.
		if(flag>=0) {
			deluxeRoomAnchorList.remove(flag);
			info.setMic("" + micIndex);
			deluxeRoomAnchorList.add(info);
			resetAnchorRoom();
		}else{
			getMoreMic();
		}
	}

	/**
	 * Swaps seats: the anchor now on micIndex takes the mover's old mic, and the mover takes
	 * micIndex. For example, with A on "0" and B on "2", a message for B with index "0" puts A on
	 * "2" and B on "0".
	 */
	public void changeAnchorIndex(long uid,String micIndex){
		Log.i(LOG_TAG,"uid  == "+ uid+"   micindex == "+micIndex);
		if(TextUtils.isEmpty(micIndex)){
			getMoreMic();
			return ;
		}
		DeluxeRoomAnchorInfo info = new  DeluxeRoomAnchorInfo();
		int flag = -1 ;
		for(int i=0;i<deluxeRoomAnchorList.size();i++){
			if(Long.valueOf(deluxeRoomAnchorList.get(i).getUid()) == uid){
				info = deluxeRoomAnchorList.get(i);
				flag = i;
				break;
			}
		}
		if(flag>=0) {
			// If micIndex is empty, the old mic is written onto a placeholder that is not in the
			// list, and the mover simply takes the new mic.
			getMicIndexAnchorinfo("" + micIndex).setMic(info.getMic());
			deluxeRoomAnchorList.remove(flag);
			info.setMic("" + micIndex);
			deluxeRoomAnchorList.add(info);
			resetAnchorRoom();
		}else{
			getMoreMic();
		}
	}

	@Override
    public void onDestroyView() {
		if(liveUtil != null &&liveUtil.mHandler != null){
			liveUtil.mHandler.removeCallbacksAndMessages(null);
			liveUtil.mHandler = null;
		}

		if(root!=null&&root.getHandler()!=null) {
			root.getHandler().removeCallbacksAndMessages(null);
			root.removeAllViews();
		}
		
		if(groupGiftView!=null&&groupGiftView.getHandler()!=null) {
			groupGiftView.getHandler().removeCallbacksAndMessages(null);
			groupGiftView.removeAllViews();
		}

		if(viewGroup!=null&&viewGroup.getHandler()!=null){
			viewGroup.getHandler().removeCallbacksAndMessages(null);
			viewGroup.removeAllViews();
		}

		if(surfaceView!=null&&surfaceView.getHandler()!=null){
			surfaceView.getHandler().removeCallbacksAndMessages(null);
			surfaceView.removeAllViews();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		stopAndClearAllVideo();
		if(mClientManager!=null)
			mClientManager.exit();
		if(talkUtil!=null)
			talkUtil.exit();
		if(mGiftManager!=null)
			mGiftManager.clearDate();
		if (receiver != null){
			AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
		}
		NsApp.roomType = "";
		super.onDestroy();
	}
	/**
	 * Serves the child fragments that initViews created. The title array fixes the count at three,
	 * and the titles are not shown by the header tabs.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private String[] TITLES = { "聊天","观众(10000)","更多" };
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
				return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			
			return fragements[position];
			
		}
	}

	@Override
	public ChatFragment getChatFragment() {
		return chatFragment;

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void chatListToTop(final boolean isface) {// 聊天列表变小（键盘弹出）
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if(!isface && (currentTab == 0 || currentTab == 1)){
					chatFragment.goneFace();
				}
				android.widget.RelativeLayout.LayoutParams layoutParamsTemp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 0);
				mChatPositionLayout.setLayoutParams(layoutParamsTemp);
				mBroadCastLinear.setBackgroundResource(R.color.ns_live_broadcast_bg);
				if(chatFragment != null){
					chatFragment.getViewpager().setBackgroundColor(getResources().getColor(R.color.ns_live_bg_trans));
				}
				viewPager.setBackgroundColor(getResources().getColor(R.color.ns_live_bg_trans));
				// Returning true here blocks swipes between pages while the keyboard is shown;
				// chatListToBottom installs a listener that returns false.
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return true;
					}
				});

				isKeyShow = true;				
				if (getChatFragment() != null) {
					getChatFragment().showOrhiteHeatView(false);
				}			
			}
		});
		
	}
	
	/**
	 * Decides whether a gift message deserves an effect. Any resource type other than 1, or 50 or
	 * more gifts, always qualifies. Non-group gifts below 50 never do. Group gifts qualify once
	 * per streamer when they first reach 99 and once more when they first reach 188.
	 */
	private boolean isSuitGiftMsg(ChatMessage message) {
		if (message.getResType() != 1) {
			return true;
		}
		if (message.getGiftCount() >= 50) {
			return true;
		}
		if (message.getIsGroup() != 1) {
			return false;
		}
		// For example, 120 for a new streamer stores "1" and returns true; a later 150 returns
		// false; 200 stores "2" and returns true; after that, false.
		if (message.getStreamerNum() >= 99
				&& message.getStreamerNum() < 188) {
			String result=groupGiftThresholdValue.get(""+message.getStreamerId());
			if (TextUtils.isEmpty(result) || "0".equals(result)) {
				groupGiftThresholdValue.put("" + message.getStreamerId(), "1");
				return true;
			}
		} else if (message.getStreamerNum() >= 188){
			String result=groupGiftThresholdValue.get(""+message.getStreamerId());
			if (TextUtils.isEmpty(result) || "0".equals(result) || "1".equals(result)) {
				groupGiftThresholdValue.put("" + message.getStreamerId(), "2");
				return true;
			}
		}
		return false;
	}

	@Override
	public void chatListToBottom() {// 聊天列表变大（键盘隐藏）
		viewPager.post(new Runnable() {
			public void run() {
				android.widget.RelativeLayout.LayoutParams layoutParamsTemp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 0);
				layoutParamsTemp.addRule(RelativeLayout.BELOW, R.id.moretab_indicator);
				mChatPositionLayout.setLayoutParams(layoutParamsTemp);
				mBroadCastLinear.setBackgroundColor(mBroadCastLinear.getResources().getColor(R.color.ns_live_broadcast_bg));
				viewPager.setBackgroundColor(getResources().getColor(R.color.live_bg));
				if(chatFragment != null){
					chatFragment.getViewpager().setBackgroundColor(getResources().getColor(R.color.live_bg));
				}
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return false;
					}
				});
				if((currentTab == 0||currentTab == 1)&&chatFragment != null){
					chatFragment.setLast();
				}
				
				isKeyShow = false;
				
				if (getChatFragment() != null) {
					getChatFragment().showOrhiteHeatView(true);
				}			
			}
		});
	}

	@Override
	public int getKeyHeight() {
		return keyHeight;
	}

	@Override
	public void isOnkeyBoradListener(boolean isChange) {

	}

	@Override
	public View getCurrentView() {
		return getView();
	}

	@Override
	public Activity getContext() {
		return getActivity();
	}

	@Override
	public boolean isKeyShow() {
		return isKeyShow;
	}
	
	@Override
	public void setPrivateTalk() {
		
	}

	@Override
	public void setPublicTalk() {
	}

	@Override
	public boolean isprivateChat() {
		if (chatFragment!=null) {
			return chatFragment.isPrivateChat();
		}
		return false;
	}

	
	public void setKeyShow(Boolean isKeyShow){
		this.isKeyShow = isKeyShow;
	}


	@Override
	public void gonePrivateChatView() {
	}

	@Override
	public GameClientManager getGameClient() {
		return null;
	}
	private ViewStub giftNumInputStub;
	private View view_click;
	@Override
	public void showZodiacBets() {
	}
	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}
	@Override
	public LiveGiftManager getLiveGiftManager() {
		return mGiftManager;
	}
	@Override
	public void setViewpagerSelect2Chat() {
		currentTab=0;
		viewPager.setCurrentItem(0);
		getChatFragment().chat_viewpager.setCurrentItem(1);
	}
	@Override
	public void setViewpagerSelect1Chat() {
		currentTab=0;
		viewPager.setCurrentItem(0);
		getChatFragment().chat_viewpager.setCurrentItem(0);
	}


	/**
	 * Checks whether another room needs a password, then starts either the password screen or a
	 * new LiveRoomActivity hosting this fragment class. Both get the room id, isPlay "1" and
	 * roomType 1.
	 */
	private void getRoompwd(final String ridstr) {
		// The activity is captured when the call is made and used in onSuccess instead of
		// getActivity(), which can be null after finish has run.
		final Activity hostActivity = getActivity();
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", ridstr);
		params.put("mac", NsApp.IMEIcode);
		if (NsApp.mUserBase!=null) {
			params.put("token", NsApp.mUserBase.getToken());
		}

		client.get("http://api.liveshow.example/room/checkUserInitRoomPassword", params, new BaseJsonHttpResponseHandler<DeluxeRoomGetPwdResult>() {

			@Override
			public void onStart() {
				super.onStart();
				if (mDialog != null) {
					mDialog.show();
				} else {
					if(getActivity()!=null) {
						mDialog = Utils.showProgressDialog(getActivity(), "获取房间信息……", false);
						mDialog.show();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response, DeluxeRoomGetPwdResult obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (obj != null && hostActivity != null) {
					// Password "1" means a password is needed; any other value opens the room
					// directly.
					if ("1".equals(obj.getData().getPassword())) {   //1有密码  0没有密码
						Intent createIntent = new Intent(hostActivity, EnterRoomInputPwdActivity.class);
						Bundle createBundle = new Bundle();
						createBundle.putString("roomId", ridstr);
						createBundle.putString("isPlay", "1");
						createBundle.putInt("roomType",1);
						createIntent.putExtra("bundle", createBundle);
						hostActivity.startActivity(createIntent);
					} else {
						Intent createIntent = new Intent(hostActivity, LiveRoomActivity.class);
						createIntent.putExtra("CLASSFRAMENT", DeluxeRoomLiveFragment.class);
						Bundle createBundle = new Bundle();
						createBundle.putString("roomId", ridstr);
						createBundle.putString("isPlay", "1");
						createBundle.putInt("roomType",1);
						createIntent.putExtra("bundle", createBundle);
						hostActivity.startActivity(createIntent);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, DeluxeRoomGetPwdResult obj) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}

			@Override
			protected DeluxeRoomGetPwdResult parseResponse(String rawJsonData, boolean isOK) throws Throwable {
				DeluxeRoomGetPwdResult obj = null;
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(rawJsonData, DeluxeRoomGetPwdResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	/**
	 * Only the close-room action is added, so onReceive sees nothing else from this receiver.
	 */
	public void setBroadcastFilter(IntentFilter filter){
		filter.addAction("action_gotoclose_liveroom");
	}

	@Override
    public void onReceive(String action, int subAction, Bundle data) {
        if ("action_gotoclose_liveroom".equals(action)) {
            finish();
        }
    }

	/**
	 * showPkView and hitPkView do nothing until getDeluxePkdate has built pkmanager.
	 */
	public void showPkView(){
		if (pkmanager!=null) {
			pkmanager.showPKView();
		}
	}

	public void hitPkView(){
		if (pkmanager!=null) {
			pkmanager.hitPKView();
		}
	}

	/**
	 * Gives the stream name appended to the base URL: the anchor's video_flow, or the room id when
	 * video_flow is empty.
	 */
	private String getVideoFlow(DeluxeRoomAnchorInfo info){
		if(!TextUtils.isEmpty(info.getVideo_flow())){
			return info.getVideo_flow();
		}
		return info.getRid();
	}

	@SuppressLint("NewApi")
	public void calculateIndexLength(int position){
		ViewGroup.LayoutParams layoutParams = tab_tag.getLayoutParams();

		int tabTagWidth = 0;
		switch (position){
			case 0:
				tabTagWidth = Utils.getTextViewLength(tab_00,tab_00.getText().toString());
				break;
			case 1:
				tabTagWidth = Utils.getTextViewLength(tab_01,tab_01.getText().toString());
				break;
			case 2:
				tabTagWidth = Utils.getTextViewLength(tab_02,tab_02.getText().toString());
				break;
			case 3:
				tabTagWidth = Utils.getTextViewLength(tab_03,tab_03.getText().toString());
				break;
		}
		layoutParams.width = tabTagWidth + 8;
		tab_tag.setLayoutParams(layoutParams);
		int newIndexPositionX = getTabTagPositionX(position,tabTagWidth);
		startAnimation(lastIndexPositionX,getTabTagPositionX(position,tabTagWidth));
		lastIndexPositionX = newIndexPositionX;
	}

	private void startAnimation(int fromX,int toX){
		animation = new TranslateAnimation(fromX,toX,0, 0);
		animation.setDuration(100);// 动画持续时间
		animation.setFillEnabled(true);
		animation.setFillAfter(true);// 如果不添加，视图会回到原位
		tab_tag.startAnimation(animation);
	}

	/**
	 * Each tab gets a quarter of ll_width. For example, with ll_width 720, position 2 and tabWidth
	 * 60: offset 180, so 180*2 + 90 - 30 - 4 = 416.
	 */
	public int getTabTagPositionX(int position,int tabWidth){
		int offset = (ll_width /4);
		int padding = tabWidth/2;
		int margin = 4;

		return (offset*position + offset/2) - padding - margin;
	}
}
