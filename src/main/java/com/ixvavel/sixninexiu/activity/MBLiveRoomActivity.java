/*
 * Runs a live-room screen. It builds a main IjkVideoView and a hidden second one side by side in a
 * horizontal LinearLayout, loads the fragment class named in the intent into R.id.main, and starts
 * the stream built from the anchor's domain and flow. After that, playback is driven mostly by
 * broadcasts: onReceive turns "act_mb_play_control" and "act_mb_pk_play_control" bundles into
 * play, pause, stop, resize and rebuild calls on the two views. The player callbacks report
 * rendering and errors back through AppBroadcastHelper. The fields radio, roomType and
 * changedRoomType set the main video's height, and comparing mRtmpUrl with currentRtmpUrl decides
 * whether a start call reloads the stream.
 */
package com.ixvavel.sixninexiu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ijkplayer.widget.media.IjkVideoView;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.NotificationExtend;
import com.ixvavel.sixninexiu.common.util.UIShowsUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint("NewApi")
public class MBLiveRoomActivity extends BaseActivity implements View.OnClickListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		IMediaPlayer.OnPreparedListener {
	public static final String CLASSFRAMENT = "CLASSFRAMENT";
	private static final String TAG = "MBLiveRoomActivity";
	private String roomId;
	private String mVideoDomain;

	/**
	 * Filled only by the landscape branch of onConfigurationChanged; the portrait branch puts
	 * these saved sizes back.
	 */
	private int screenCacheWidth;
	private int screenCacheHeight;
	private NotificationExtend notification;
	private int videoLine;
	private String anchorRid;
	public String mainVideoDomain;
	private IjkVideoView mVideoView;

	private LinearLayout videoLinear;
	private IjkVideoView mPKVideoView;

	/**
	 * Values read from the "act" key of an "act_mb_play_control" bundle; onReceive switches on
	 * them.
	 */
	public static final int MBLIVE_PLAYER_START = 123321;
	public static final int MBLIVE_PLAYER_PUASE = 123322;
	public static final int MBLIVE_PLAYER_END = 123323;
	public static final int MBLIVE_PLAYER_RETRY = 123324;
	public static final int MBLIVE_PLAYER_RESET = 123325 ;
	public static final int MBLIVE_PLAYER_SWITCH_VIEW = 123326 ;
	public static final int MBLIVE_PLAYER_SWITCH_URL = 123327 ;//重置url
	public static final int MBLIVE_PLAYER_RESET_ROOM_TYPE = 123328 ;//重置房间类型
	
	/**
	 * Values read from the "pk_act" key of an "act_mb_pk_play_control" bundle and applied to
	 * mPKVideoView.
	 */
	public static final int MBLIVE_PK_PLAYER_SHOW = 123432 ;
	public static final int MBLIVE_PK_PLAYER_HIDE = 123433 ;
	public static final int MBLIVE_PK_PLAYER_START_PLAY = 123435 ;
	public static final int MBLIVE_PK_PLAYER_START_STOP = 123436 ;
	public static final int MBLIVE_PK_PLAYER_CHANGE_VOICE = 123437;
	
	private String mVideoFllow;
	private AnchorInfo mMBAnchor;
	public boolean isStopPlay = true;
	private FrameLayout mVideoParentView;
	public String mRtmpUrl;
	public String currentRtmpUrl; 
	/**
	 * Height-to-width ratio of the non-fullscreen video; switchVideoMode multiplies the screen
	 * width by it, and resetRadio sets it from a room type.
	 */
	private float radio = 0.75f;
	boolean isAudioMode = false;
	private int roomType; // 0 ：大屏。 5：小屏 7 ：横屏
	/**
	 * Room type whose ratio was last applied. onInfo compares it with roomType on each buffering
	 * start and re-applies the ratio when they differ.
	 */
	private int changedRoomType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the flags are set ahead of
		// super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_liveroom);

		Intent intent = getIntent();

		// The players must exist before playback starts below, since startPlayUrl finishes the
		// activity when mVideoView is null.
		initVideoView();

		if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
			changeFragment((Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT));
		}

		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			mMBAnchor = (AnchorInfo) bundle.getSerializable("mb_anchor");
		}
		if (mMBAnchor != null) {
			roomId = mMBAnchor.getRid() + "";
			mVideoFllow = mMBAnchor.getVideo_flow();
			mVideoDomain = mMBAnchor.getVideo_domain();
			// The ratio is set before switchVideoMode runs below, so the first layout uses this
			// room's height.
			resetRadio(mMBAnchor.getRoomType());
			roomType = mMBAnchor.getRoomType(); // 0 ：大屏。 5：小屏 7 ：横屏
			changedRoomType = mMBAnchor.getRoomType();
		}
		// Playback starts here only when both domain and flow are present; otherwise it waits for
		// a MBLIVE_PLAYER_START broadcast.
		if (!TextUtils.isEmpty(mVideoDomain) && !TextUtils.isEmpty(mVideoFllow)) {
			initRtmpUrl(mVideoDomain, mVideoFllow);
			switchVideoMode(false, false);
			startPlayUrl();
			Log.e("RRRRRR", "setContentView startPlayUrl");
		}
		settings();
	}
	
	/**
	 * Joins the domain and flow with no separator, so domain "D/" and flow "F" give "D/F". An
	 * empty flow falls back to roomId, or leaves the previous flow when roomId is also empty.
	 * Setting currentRtmpUrl as well marks this URL as the one in use.
	 */
	public void initRtmpUrl(String video_domain, String video_flow) {
		if (TextUtils.isEmpty(video_flow)) {
			if (!TextUtils.isEmpty(roomId)) {
				mVideoFllow = roomId;
			}
		} else {
			mVideoFllow = video_flow;
		}
		mRtmpUrl = video_domain + mVideoFllow;
		currentRtmpUrl = mRtmpUrl;
	}
	
	/**
	 * Plays mRtmpUrl on mVideoView. An empty URL or a missing view ends the activity. A view that
	 * is already playing the same URL is left alone. A different URL pauses the current stream
	 * before the new path is set and started.
	 */
	public void startPlayUrl(){
		StatisticsUtil.onEvent("8802");
		 //play rtmp:
		if (TextUtils.isEmpty(mRtmpUrl)) {
			MyToast.MakeToast(this, "播放地址数据异常!");

			finish();
			return;
		}

		if (mVideoView == null) {
			// 不应该发生的情况
			finish();
			return;
		}

		if (mVideoView.isPlaying()) {
			if (TextUtils.equals(currentRtmpUrl, mRtmpUrl)) {
				return;
			}
			currentRtmpUrl = mRtmpUrl;
			mVideoView.pause();
		}else{
			if (!TextUtils.equals(currentRtmpUrl, mRtmpUrl)) {
				currentRtmpUrl = mRtmpUrl;
			}
		}
		if (TextUtils.isEmpty(mRtmpUrl)) {
			NSLog.e("--mRtmpUrl---" + mRtmpUrl);

			// In audio mode the flag is appended as a query parameter: "&only-audio=1" when the
			// URL already holds a "?", otherwise "?only-audio=1".
			if (isAudioMode) {
				StringBuffer buffer = new StringBuffer(mRtmpUrl);
				if (mRtmpUrl.contains("?")) {
					buffer.append("&");
				} else {
					buffer.append("?");
				}
				mVideoView.setVideoPath(buffer.append("only-audio=1").toString());
			} else {
				mVideoView.setVideoPath(mRtmpUrl);
			}
		} else {
			NSLog.e("--mRtmpUrl---" + mRtmpUrl);
			if (isAudioMode) {
				StringBuffer buffer = new StringBuffer(mRtmpUrl);
				if (mRtmpUrl.contains("?")) {
					buffer.append("&");
				} else {
					buffer.append("?");
				}
				mVideoView.setVideoPath(buffer.append("only-audio=1").toString());
			} else {
				mVideoView.setVideoPath(mRtmpUrl);
			}
		}
		mVideoView.start();
	}

	/**
	 * Maps a room type to the video ratio. Type 5 gives 9/16 = 0.5625, types 0, 7, 8 and 10 give
	 * 0.75, and any other type, such as 3, gives 1, a square view.
	 */
	public void resetRadio(int roomType) {
		switch (roomType) {
		case 10:
			radio = 0.75f;
			break;
		case 0:
			radio = 0.75f;
			break;
		case 5:
			radio = 9f / 16f;
			break;
		case 7:
			radio = 0.75f;
			break;
		case 8:
			radio = 0.75f;
			break;
		default:
			radio = 1f;
			break;
		}
	}

	/**
	 * The close-system-dialogs receiver is registered only up to Android M, while the volume
	 * receiver is always registered. Both go through the same mLiveRoomReceiver, which onDestroy
	 * unregisters.
	 */
	private void settings() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			registerReceiver(mLiveRoomReceiver, new IntentFilter(
					"android.intent.action.CLOSE_SYSTEM_DIALOGS"));
		}
		registerReceiver(mLiveRoomReceiver,new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
	}

	private BroadcastReceiver mLiveRoomReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		// Home键
		String SYSTEM_HOME_KEY = "homekey";
		// Home键长按
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A home-key press sends the room to the background with a notification for the
			// anchor, unless a game is running or no anchor was loaded.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 判断手游是否存在，手游存在的话不进行活动前台化处理
					if (!Utils.isGameRunning()) {
						if (mMBAnchor != null) {
							notification = new NotificationExtend(
									MBLiveRoomActivity.this);
							notification.showNotification(mMBAnchor);
							try {
								// Any exception from moveTaskToBack is swallowed, so the keyboard
								// is still hidden afterwards.
								moveTaskToBack(true);
							} catch (Exception e) {
							}
							Utils.hiddenKeyBoard(context);
						}
					}
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键
				}
			} else if("android.media.VOLUME_CHANGED_ACTION".equals(action)){
				// 点击音量键
				AppBroadcastHelper.getInstance().sendBroadcast("android.media.VOLUME_CHANGED_ACTION");
			}
		}
	};

	/**
	 * Cached screen Y of the video, -1 until getVideoViewYPos first measures a positive value.
	 */
	private int firstVideoYpos = -1;

	/**
	 * Clears the container and rebuilds both players, each with weight 1 in a horizontal row. The
	 * main view is added first, so it sits on the left.
	 */
	public void initVideoView() {

		mVideoParentView = (FrameLayout) findViewById(R.id.ijk_videoview);
		mVideoParentView.removeAllViews();
		videoLinear = new LinearLayout(this);
		videoLinear.setOrientation(LinearLayout.HORIZONTAL);
		videoLinear.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mVideoView = new IjkVideoView(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		videoLinear.addView(mVideoView);
		
		initPKVideoView();
		
		mVideoParentView.addView(videoLinear);
	}
	
	private void initPKVideoView(){
		mPKVideoView = new IjkVideoView(this);
		mPKVideoView.setOnInfoListener(this);
		mPKVideoView.setOnErrorListener(this);
		mPKVideoView.setOnCompletionListener(this);
		mPKVideoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		// The PK view starts out GONE, so the main video takes the full width until a PK show or
		// start-play message arrives.
		mPKVideoView.setVisibility(View.GONE);
		videoLinear.addView(mPKVideoView);
	}

	/**
	 * Creates the fragment through its no-argument constructor and hands it the same "bundle"
	 * extra the activity reads. If instantiation fails, the exception is only printed and no
	 * fragment is shown.
	 */
	private void changeFragment(Class<? extends Fragment> frament) {
		try {
			Fragment data = (Fragment) frament.newInstance();
			data.setArguments(getIntent().getBundleExtra("bundle"));

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.main, data);
			// Allowing state loss keeps the commit from throwing if the activity state has already
			// been saved.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	/**
	 * Adds the three actions this activity handles in onReceive to the filter set up by the base
	 * class.
	 */
	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction("act_mb_play_control");
		filter.addAction("act_mb_pk_play_control");
		filter.addAction("enter_voice_room");//进入语音房背景

	}

	@Override
	protected void setContentView() {
	}

	@Override
	public void onReceive(String action, int onWhat, Bundle bundle) {
		super.onReceive(action, onWhat, bundle);

		if ("act_mb_play_control".equals(action)) {
			if (bundle != null) {
				int act = bundle.getInt("act");
				switch (act) {
				case MBLIVE_PLAYER_START:
					 // A missing "url" becomes "", and startPlayUrl then shows a toast and
					 // finishes the activity.
					 mRtmpUrl = bundle.getString("url", "");
					 Log.e("RRRRRR","action == "+ action + "   act == " + act +
					" 播放 "
					+ mRtmpUrl);
					startPlayUrl();
					break;
				case MBLIVE_PLAYER_PUASE:
					Log.e("RRRRRR", "action == "+ action + "   act == " + act +
					" 暂停");
					// With "withOutStop" the player is paused and released, but the view keeps its
					// place; otherwise both players are only paused.
					if (bundle != null && bundle.getBoolean("withOutStop")) {
						releaseWhithoutStopPlay();
					} else {
						pausePlay();
					}
					break;
				case MBLIVE_PLAYER_END:
					boolean destroy = bundle.getBoolean("destroy", false);
					boolean isRemove = bundle.getBoolean("isRemove", false);
					 Log.e("RRRRRR", "action == "+ action + "   act == " + act +
					 " 停止 destroy ="+destroy + " remove = " + isRemove);
						stopPlay(destroy);
					// When destroy was true, stopPlay has already set mVideoView to null, so the
					// view removal is skipped.
					if (isRemove && mVideoView != null) {
						mVideoView.removeAllViews();
					}
					break;
				case MBLIVE_PLAYER_RETRY:
					 Log.e("RRRRRR", "action == "+ action + "   act == " + act +
					 " 重试");
					break;
				case MBLIVE_PLAYER_RESET:
					 Log.e("RRRRRR", "action == "+ action + "   act == " + act +
					 " 重置");
					boolean isFull = bundle.getBoolean("isFull");
					boolean isVideoLine = bundle.getBoolean("isVideoLine", false);
					// Both branches swap mVideoView for a fresh player with no URL, so a later
					// START message is needed to play again.
					if (isVideoLine) {
						resetVideoLineView(isFull);
					} else {
						resetVideoView(isFull);
					}
					break;

				case MBLIVE_PLAYER_SWITCH_VIEW:
					boolean toFullScreen = bundle.getBoolean("flag");
					boolean hasAnima = bundle.getBoolean("hasAnima");
					switchVideoMode(toFullScreen, hasAnima);
					break;

				case MBLIVE_PLAYER_SWITCH_URL://重置地址
					String realUrl = bundle.getString("url", "");
					Log.e("RRRRRR", "action == "+ action + "   act == " + act +
							" 重置url = "
							+ realUrl);
						// Only stores the URL. startPlayUrl uses it the next time it is called,
						// but a START message replaces it with that message's own "url".
						mRtmpUrl = realUrl ;
					break;
				case MBLIVE_PLAYER_RESET_ROOM_TYPE://重置房间类型
					int newRoomType = bundle.getInt("roomType", 0);
					resetRadio(newRoomType);
					// roomType changes while changedRoomType does not, so the next buffering start
					// in onInfo also re-applies this type's ratio.
					roomType = newRoomType;
					Log.e("RRRRRR", "action == "+ action + "   act == " + act +
							" 重置房间类型 "
							+ newRoomType);
					switchVideoMode(false, false);
					break;

				}

			}
		} else if ("act_mb_pk_play_control".equals(action)) {
			if (bundle != null) {
				int pk_act = bundle.getInt("pk_act");
				switch (pk_act) {
				case MBLIVE_PK_PLAYER_SHOW:
					if (mPKVideoView != null) {
						mPKVideoView.setVisibility(View.VISIBLE);
					}
					break;
				case MBLIVE_PK_PLAYER_HIDE:
					if (mPKVideoView != null) {
						mPKVideoView.stopPlayback();
						mPKVideoView.setVisibility(View.GONE);
					}
					break;
				case MBLIVE_PK_PLAYER_START_PLAY:
					String url = bundle.getString("url");
					if (mPKVideoView == null) {
						MyToast.MakeToast(this, "直播间状态异常");
						return;
					}
					if (mPKVideoView.isPlaying()) {
						mPKVideoView.stopPlayback();
					}
					mPKVideoView.setVisibility(View.VISIBLE);
					// The PK stream starts muted; MBLIVE_PK_PLAYER_CHANGE_VOICE turns its sound on
					// or off.
					mPKVideoView.setVolume(0f, 0f);
					mPKVideoView.setVideoPath(url);
					mPKVideoView.start();
					break;
				case MBLIVE_PK_PLAYER_START_STOP:
					if (mPKVideoView != null) {
						mPKVideoView.stopPlayback();
						// The reference is cleared while the view stays in videoLinear. Later show
						// and hide messages then do nothing, and start-play shows a toast.
						mPKVideoView = null;
					}
					break;
				case MBLIVE_PK_PLAYER_CHANGE_VOICE:
					boolean isClosed = bundle.getBoolean("isClosed",false);
					// Volume changes apply only while the PK player is actually playing.
					if(mPKVideoView!=null&&mPKVideoView.isPlaying()){
						if(isClosed){
							mPKVideoView.setVolume(0f,0f);
						}else{
							mPKVideoView.setVolume(1f,1f);
						}
					}
					break;
				}
			}
		}else if("enter_voice_room".equals(action)){
			//进入语音房
			ImageView ilive = (ImageView) findViewById(R.id.mb_live_half_bg);
			ilive.setImageResource(R.drawable.mb_live_voice_screen_bg);
			// Hides the video container as INVISIBLE, not GONE, so the layout keeps its space over
			// the voice-room background.
			UIShowsUtils.showsMeaneger(mVideoParentView, View.INVISIBLE);
		}
	}

	/**
	 * Sizes the main video either to the full screen height at Y 0, or to screenWidth * radio
	 * pushed down by the top-margin dimension. With a 1080-pixel width and radio 0.75, the small
	 * height is 810. The PK view is always resized at once, without animation.
	 */
	public void switchVideoMode(final boolean toFullScreen, boolean hasAnima) {
		if (mVideoView == null) {
			return;
		}
		int screenHeight = NsApp.getScreenHeight(this);
		int screenWidth = NsApp.getScreenWidth(this);
		// The status bar height stays 0 here, so the fullscreen height equals the screen height.
		int statusBarHeight = 0;
		Log.e("RRRRRR", "radio ==" + radio);

		final float margintop = MBLiveRoomActivity.this.getResources()
				.getDimension(R.dimen.mb_live_video_margin_top);
		if (hasAnima) {

			final int sh = screenHeight;
			final int barHeight = statusBarHeight;
			final int sw = screenWidth;
			// Steps from 1 to 100 over 240 ms. For a 1920x1080 screen with radio 0.75, going to
			// fullscreen at step 50 gives 1920 - (1920 - 810) * 50 / 100 = 1365, and Y is half the
			// top margin.
			ValueAnimator va = ValueAnimator.ofInt(1, 100);
			va.setInterpolator(new DecelerateInterpolator());
			va.setDuration(240);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (mVideoView != null) {
						ViewGroup.LayoutParams layoutParams = mVideoView
								.getLayoutParams();
						int percent = (Integer) animation.getAnimatedValue();
						if (toFullScreen) {
							layoutParams.height = (int) (sh + barHeight
									- (sh + barHeight - sw * radio)
									* (100 - percent) / 100.0f);
							mVideoView.setLayoutParams(layoutParams);
							mVideoView.setY(margintop - margintop * percent
									/ 100);
						} else {
							// Going to the small view runs the same formula in reverse: the height
							// shrinks from the full height toward the ratio height while Y moves
							// down to the margin.
							layoutParams.height = (int) (sh + barHeight
									- (sh + barHeight - sw * radio)
									* percent / 100.0f);
							mVideoView.setLayoutParams(layoutParams);
							mVideoView.setY(margintop * percent / 100);
						}
					}
				}
			});
			va.addListener(new ValueAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			va.start();
		} else {
			if (mVideoView != null) {
				ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
				if (toFullScreen) {
					layoutParams.height = screenHeight + statusBarHeight;
					mVideoView.setLayoutParams(layoutParams);
					mVideoView.setY(0);
				} else {
					layoutParams.height = (int) (screenWidth * radio);
					mVideoView.setLayoutParams(layoutParams);
					mVideoView.setY(margintop);
				}
			}
		}
		if(mPKVideoView!=null){
			ViewGroup.LayoutParams layoutParams = mPKVideoView.getLayoutParams();
			if (toFullScreen) {
				layoutParams.height = screenHeight + statusBarHeight;
				mPKVideoView.setLayoutParams(layoutParams);
				mPKVideoView.setY(0);
			} else {
				layoutParams.height = (int) (screenWidth * radio);
				mPKVideoView.setLayoutParams(layoutParams);
				mPKVideoView.setY(margintop);
			}
		}
	}

	/**
	 * Pauses whichever of the two players is playing and keeps both views for resuming.
	 */
	public void pausePlay() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			NSLog.i("PhoneStatReceiver", "播放过程来电话，暂停播放");
			mVideoView.pause();
		}
		if(mPKVideoView!=null&&mPKVideoView.isPlaying()){
			mPKVideoView.pause();
		}
	}

	/**
	 * Stops the main player if it is playing. With toMinFlag it stops it again and drops the
	 * reference. After that, startPlayUrl finishes the activity, and the resize and reset methods
	 * return early.
	 */
	public void stopPlay(boolean toMinFlag) {
		 Log.e("RRRRRR","stopPlay mVideoView== null?"+(mVideoView==null) );
		if (mVideoView != null) {
			 Log.e("RRRRRR","stopPlay mVideoView==" + (mVideoView != null)+"isPlaying ==" +
			 mVideoView.isPlaying());
			if (mVideoView.isPlaying()) {
			     Log.e("RRRRRR", "停止播放");
				mVideoView.stopPlayback();
			}
			if(toMinFlag){
				mVideoView.stopPlayback();
				mVideoView = null ;
				Log.e("RRRRRR", "播放器销毁");
			}
		}

	}

	/**
	 * Keeps the old layout params, stops and detaches the old player, then inserts a new one at
	 * index 0. This puts it back to the left of the PK view with the same listeners and the top
	 * margin offset.
	 */
	private void resetVideoView(boolean isFull) {
		if (mVideoView == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		videoLinear.removeView(mVideoView);
		mVideoView.stopPlayback();
		mVideoView = null ;
		mVideoView = new IjkVideoView(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setLayoutParams(layoutParams);
		float margintop = getResources().getDimension(R.dimen.mb_live_video_margin_top);
		mVideoView.setY(margintop);
		videoLinear.addView(mVideoView, 0);
	}

	// 纵向直播里
	private void resetVideoLineView(boolean isFull) {
		if (mVideoView == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		videoLinear.removeView(mVideoView);
		mVideoView.stopPlayback();
		mVideoView = null ;
		mVideoView = new IjkVideoView(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setLayoutParams(layoutParams);
		float margintop = getResources().getDimension(R.dimen.mb_live_video_margin_top);
		mVideoView.setY(margintop);
		videoLinear.addView(mVideoView, 0);
	}

	/**
	 * Releases the main player's resources but keeps mVideoView set, unlike stopPlay(true).
	 */
	public void releaseWhithoutStopPlay() {
		if (mVideoView == null) {
			return;
		}
		mVideoView.pause();
		mVideoView.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLiveRoomReceiver);
		// finish has usually already called stopPlay(true), in which case mVideoView is null and
		// this call does nothing.
		stopPlay(true);
		if(mPKVideoView!=null){
			mPKVideoView.stopPlayback();
			mPKVideoView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		// The player is dropped right after finishing, so no stream keeps playing while the
		// activity closes.
		stopPlay(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.left_btn) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed only to the fragment in R.id.main and not to the base class; this
		// assumes a fragment is present there.
		Fragment mb = getSupportFragmentManager().findFragmentById(R.id.main);
		mb.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handed to the MBLiveFragment in R.id.main. If no fragment is there, or
		// the cast or the fragment's handler throws, the default handling is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment mb = getSupportFragmentManager().findFragmentById(R.id.main);
			try {
				if (mb != null) {
					return ((MBLiveFragment) mb).onKeyDown(keyCode, event);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} catch (Exception e) {
				return super.onKeyDown(keyCode, event);
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent == null) return;
		if(intent != null && intent.getExtras()!=null ){
			Bundle bundle = intent.getExtras().getBundle("bundle");
			if (bundle == null) return;
			boolean ishome = bundle.getBoolean("ishome");
			int roomType = bundle.getInt("roomType");
			String pushAppstatus = bundle.getString("pushAppstatus");
			// The room is relaunched with the new intent only when it is not a home intent,
			// pushAppstatus is not "offline", and the room type is not 1 to 4. Both the fragment
			// and this activity are finished first.
			if(bundle != null && !ishome && !TextUtils.equals(pushAppstatus, "offline") && roomType != 1 && roomType != 3 && roomType != 4 && roomType != 2){
				MBLiveFragment mb = (MBLiveFragment) getSupportFragmentManager().findFragmentById(R.id.main);
				mb.finish();
				finish();
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		Log.e(TAG, "what  == "+ what + "  IMediaPlayer  == " + mp.toString() + "  extra = " +
		extra);
		switch (what) {
		// 视频开始渲染，通知播放状态
		case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			Bundle bundle = new Bundle();
			bundle.putInt("act", 600);
			AppBroadcastHelper.getInstance().sendBroadcast("act_mb_play_status",
					bundle);
			if(mPKVideoView!=null&&mPKVideoView.getIMediaPlayer()!=null&&mp.equals(mPKVideoView.getIMediaPlayer())){
				Bundle pkBundle = new Bundle();
				pkBundle.putInt("act", 700);
				AppBroadcastHelper.getInstance().sendBroadcast("act_mb_pk_status_control", pkBundle);
			}
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.e(TAG, "MEDIA_INFO_BUFFERING_START:");
			
			// An 800x600 stream has a 0.75 ratio. If the current ratio differs, the view falls
			// back to room type 0's ratio and records 0 as applied. Otherwise any pending
			// room-type change from a reset message is applied.
			if (mp.getVideoHeight() == 600 && mp.getVideoWidth() == 800 && radio != 0.75f) {
				changedRoomType = 0;
				resetRadio(0);
				switchVideoMode(false, false);
				Log.e("RRRRRR", "MEDIA_INFO_BUFFERING_START ==" + radio);
			} else {
				if (roomType != changedRoomType) {
					changedRoomType = roomType;
					resetRadio(roomType);
					switchVideoMode(false, false);
					Log.e("RRRRRR", "MEDIA_INFO_BUFFERING_START ==  roomType!=changedRoomType " + radio
							+ " roomtype=" + roomType + " change=" + changedRoomType);
				}
			}
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.e(TAG, "MEDIA_INFO_BUFFERING_END:");
			break;
		case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
			Log.e(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
			break;
		case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			Log.e(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
			break;
		case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			Log.e(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
			break;
		case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			Log.e(TAG, "MEDIA_INFO_METADATA_UPDATE:");
			break;
		case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
			Log.e(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
			break;
		case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
			Log.e(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
			break;
		case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
			Log.e(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
			break;
		case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
			Log.e(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
			// The start of audio rendering is reported so that listeners know the voice-room
			// stream is audible.
			AppBroadcastHelper.getInstance().sendBroadcast("enter_voice_room_michael_success");
			break;
		case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			Log.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
			break;
		}

		// Returning false leaves the info event unconsumed for other handlers.
		return false;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		NSLog.e(TAG, "onPrepared");
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		NSLog.e(TAG, "onCompletion");
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Every player error is reported as act 601 on "act_mb_play_status"; no retry is attempted
		// here.
		NSLog.e(TAG, "onError");
		Bundle bundle = new Bundle();
		bundle.putInt("act", 601);
		AppBroadcastHelper.getInstance().sendBroadcast("act_mb_play_status",
				bundle);
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		// In landscape the current size is saved, then width and height are set from the screen
		// height and width, and the view is moved to the top.
		case Configuration.ORIENTATION_LANDSCAPE:
			if (mVideoView != null) {
				int screenHeight = NsApp.getScreenHeight(this);
				int screenWidth = NsApp.getScreenWidth(this);
				int statusBarHeight = NsApp.getStatusBarHeight(this);
				ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
				screenCacheWidth = layoutParams.width;
				screenCacheHeight = layoutParams.height;
				 layoutParams.width = screenHeight;
				 layoutParams.height = screenWidth;
				 mVideoView.setY(0);
				 mVideoView.setLayoutParams(layoutParams);
			}
			break;
		// Restores the size saved by the last landscape switch and moves the view back down by the
		// top margin.
		case Configuration.ORIENTATION_PORTRAIT:
			if (mVideoView != null) {
				ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
				lp.width = screenCacheWidth;
				lp.height = screenCacheHeight;
				float margintop = getResources().getDimension(R.dimen.mb_live_video_margin_top);
				mVideoView.setY(margintop);
				mVideoView.setLayoutParams(lp);
			}
			break;
		}
	}

	/**
	 * Measures the video's on-screen Y only while the cached value is below 1, and caches the
	 * first positive reading. It returns -1 if nothing has been measured yet.
	 */
	public int getVideoViewYPos() {
		if (mVideoView != null && firstVideoYpos < 1) {
			int pos[] = new int[2];
			mVideoView.getLocationOnScreen(pos);
			if (pos[1] > 0) {
				firstVideoYpos = pos[1];
			}
		}
		return firstVideoYpos;
	}

}
