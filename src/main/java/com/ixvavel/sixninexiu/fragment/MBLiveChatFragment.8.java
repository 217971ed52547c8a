package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveLatelyUserManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLivePrivateChatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MBLiveVoiceManeger;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.TalkUtil;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.WebViewJsCallback;
import com.ixvavel.sixninexiu.view.mblive.LiveAuditoriumView;
import com.ixvavel.sixninexiu.view.popuwindo.LiveMoreVoiceAudiencePopup;
import java.util.Random;
import pub.devrel.easypermissions.c;

/**
 * 直播间聊天页面
 */
public class MBLiveChatFragment extends BasePagerFragment implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface, MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt, c.a_2 {
	private static final String TAG;

	private View rootView;

	public RoomInfo roomInfo;
	public boolean isFullScreenMode = false; // 窗口模式
	private String roomId;

	private ViewStub latelyPrivatechatStub;//最新聊天
	private ViewStub privatechat_stub; //私聊
	private TextView heartNumTv;// 心动数值
	private ViewStub activity_webview;// 活动页面
	private ViewStub task_webview;// 任务页面
	private ViewStub giftnum_input_stub;
	private LiveAuditoriumView mViewerListLav;//观众列表

	private MBLiveLatelyUserManager mbLatelyUserManager;
	private MBLivePrivateChatManager mbPrivateChatManager;
	private MBLivePKManager mbLivePkManage; //双视频播放
	private ActivityManagerUtils activityManager;

	public boolean isWebviewInited = false; // webview是否初始化完成
	public boolean isTaskWebviewInited = false;// 任务页面是否初始化完成

	private WebView webView;
	private WebView taskWebview;

	private boolean webviewIsShowing = false; // 活动页面是否正在显示
	private boolean taskWebviewIsShowing = false;// 任务页面是否正在显示

	private ImageView mScreenShotIv, mScreenModIv; //截屏，切换屏幕模式
	private String screenShotFileName; //截屏存储的文件名

	private ViewStub mContentFloatStub;
	private MBContentFloatManager mContentFltManager; //浮动内容管理类

	private MBLiveSofaManager mLiveSofaManager; //沙发管理

	private String heartNum;

	public PopupWindow.OnDismissListener mbLiveGiftPopOnDismissListener;
	private MbLiveGiftManager mbLiveGiftManager;

	private AlertDialog immortalWaterDialog;
	private boolean canShowBroadCastLayout; //是否允许播放广播动画

	private boolean qulifyTaskNotify;
	private boolean mIsLandScape; //当前是否为横屏状态
	private int immortalWaterClike; // 神仙水点击次数
	private boolean canSwitchVideo; //防止频繁切换
	public MBLiveFragment mMBLiveFragment;
	public View iv_firstCharge_novice;
	public TalkUtil talkUtil;
	protected MBLiveVoiceManeger mbLiveVoiceManeger;//语音直播管理类
	public TextView tv_lianmai_content;
	protected LiveMoreVoiceAudiencePopup liveMroeVoicePopup;

	@SuppressLint("HandlerLeak")
	Handler handler;


	/***
	 * 重连麦pop
	 */
	private void showAudienceDialogs(int waitSquenon) {
		if (NsApp.mUserBase == null) {
			Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			return;
		}
		if (Utils.isNotClickable())
			return;

		// An existing popup is refreshed with the new mic number and status, and the mic list is
		// reloaded.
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
		// Runs after showing so that a newly created popup also reflects the current request
		// status.
		setLianmaiCancle();
	}


	private void setLianmaiCancle() {
		liveMroeVoicePopup.setTvTitleContent();
		//0未申请，1申请，2在连麦列表中
		NSLog.e("连麦状态", "RoomInfo ---- " + RoomInfo.myRequsetStatus);
		// Only states 0, 1 and 2 update the views. Any other value leaves them as they are.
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
					// Scans the mic list for the current user. Position i + 1 is the mic order,
					// and the first match wins. If the user is not found, nothing changes.
					for (int i = 0; i < mbLiveVoiceManeger.getMoreVioiceBaseAdapter().getCount(); i++) {
						// userId is a string, so the numeric uid is compared in text form.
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
		// Any open confirmation dialog is cancelled before the gift is sent.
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
			// Counts every gift attempt made through this method, whether the manager was new or
			// reused.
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
		// Created once per layout. The landscape flag is applied only at creation time.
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
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The old container is captured before rootView is replaced. All fields are re-bound to
		// the new layout before it is swapped into this container below.
		ViewGroup parent = (ViewGroup) getView();

		// 检查是否为竖屏
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rootView = inflater.inflate(R.layout.mb_liveroom_chat_layout, null);
			mIsLandScape = false;
			if (mViewerListLav != null) mViewerListLav.setVisibility(View.VISIBLE);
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
		// Orientation change swaps in a new layout, so both webview stubs must be inflated again.
		// The cached managers are dropped with the old layout's views. mContentFltManager is
		// rebuilt lazily in showTrueLoveFans with the current landscape flag.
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
		this.qulifyTaskNotify = qulifyTaskNotify;
		// Disabled so that a second capture cannot start while the permission request is pending.
		mScreenShotIv.setEnabled(false);

		// 图片存储的文件名
		screenShotFileName = "screenshot_" + System.currentTimeMillis() + ".png";
		requestScreenShot();
	}

	/**
	 * 申请截屏权限
	 */
	public void requestScreenShot() {
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				// Request code 14 identifies the screen-capture permission result in the
				// activity's onActivityResult.
				getActivity().startActivityForResult(((MediaProjectionManager) getActivity().getSystemService("media_projection")).createScreenCaptureIntent(), 14);
			} catch (Exception e) {
				MyToast.MakeToast(NsApp.applicationContext, "当前设备不支持该行为。");
			}

		} else {
			// No result will arrive on this path, so the button is re-enabled here.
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

		// Types 0, 5 and 7 leave full screen and 6 enters it. Any other value keeps the current
		// mode but still re-applies it below.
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
        // While PK double video is shown, full screen is refused and the icon is left unchanged.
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
	/**
	 * Only refreshes the mode icon, using the normal variants. It does not change the video mode,
	 * and it does nothing while PK double video is shown.
	 */
	public void switchScreenCheck() {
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
        final HtmlUserInfo htmlUserInfo = Utils.makeHtmlInfo(roomId);
		Utils.hiddenKeyBoard(getContext());

		// A ViewStub can be inflated only once, so this flag guards inflate(). reinitializeView
		// clears it because a new layout brings new stubs.
		if (!isWebviewInited) {
			activity_webview.setLayoutResource(R.layout.ns_mblive_room_activity_view);
			View inflated = activity_webview.inflate();
			// 1.Layout
			FrameLayout interception = (FrameLayout) inflated.findViewById(R.id.interception_touch);

			// 2.WebView
			webView = (WebView) inflated.findViewById(R.id.webview_activity);
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			// Worked example of the height: a 1080×1920 screen with a 72 px status bar and 45 dp =
			// 135 px gives 1920 − 1080*3/4 − 72 − 135 = 903 px. This is the screen height minus a
			// band three quarters of the screen width tall, the status bar and 45 dp.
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

		// Mixed content mode exists only from API 21.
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

		if (null != webView && null != activityInfo) {
			webView.loadUrl(activityInfo.getPosterurl());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// On any certificate error the load is cancelled, so the page is not shown.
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
							// Makes the WebView transparent when the page asks for it.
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

		new Thread() {
			public void run() {
				// Posts message 1 once per heart, 200 ms apart. For example, heartsize 5 takes
				// about one second, and 0 or less posts nothing.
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
		this.heartNum = heartNum;
		// A null or empty value is stored but leaves the displayed number unchanged.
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
		setCanShowBroadCastLayout(false);
		if (mMBLiveFragment != null) {
			mMBLiveFragment.resetRadio(0);
			// Video is forced back to half screen before PK starts, since full screen is refused
			// during PK. isFullScreenMode itself is not changed here.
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
		mMBLiveFragment = mFrament;
	}

	/**
	 * 重置主播公聊对象
	 */
	@Override
	public void setPublicChatObject(UserBase titleUserInfo) {
		// talkUtil must be set before the public chat object can be changed.
		talkUtil.setPublicChatObject(titleUserInfo);
	}

	public void setSendGiftObject(UserBase titleUserInfo) {
		// Does nothing until the gift manager has been created.
		if (mbLiveGiftManager != null) {
			mbLiveGiftManager.setSendGiftObject(titleUserInfo);
		}
	}
	/**
	 * 显示礼物面板
	 */
	@Override
	public void showGift() {
		// mbLiveGiftManager must already exist when this is called. The dismiss listener is
		// attached after the panel is shown.
		mbLiveGiftManager.showMBLiveGiftView();
		mbLiveGiftManager.setPopWindOnDismissListener(mbLiveGiftPopOnDismissListener);
		isShowChatAndFooterView(false);
	}


}
