/*
 * Runs the viewer side of a live-room turntable. It loads the turntable's four items and stage
 * from the server, shows them in a dialog, lets the user pay to spin, and animates the wheel to
 * the item the server picked. State comes in through initroteData and startRoteData, which fetch
 * over HTTP and feed setData, or through sttingData, which applies pushed state. These fill
 * selects, rid, nineCoin, turns and turntableState and update the room icon through
 * UserTurntableCallBack. showTurntab builds the dialog from that state, and rotate maps an item
 * name to a quarter-turn offset and schedules the dialog to close when the animation ends. A
 * Handler created with the instance runs a one-second countdown and the delayed close.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.InitTurntableBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.TurntableResultBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class UserTurntableManeger {

	private Context mContext;
	/**
	 * The four item names in wheel order: entry i is the segment rotate lands on at i*90 degrees.
	 * Both filling paths replace it only with exactly four entries, so a non-empty list always
	 * holds indexes 0 to 3.
	 */
	private ArrayList<String> selects = new ArrayList<>();
	private AlertDialog turntableDialog;
	private View iv_rotate_start;
	private View contentView,ll_bottom_btn;
	private RoomInfo roomInfo;
	private String rid, nineCoin,
			anchorName;
	/**
	 * Decides what showTurntab does when it is opened without a target. UNDERWAY fetches the live
	 * spin, ELSE snaps the wheel to turns, and IN_THE_OPEN leaves the start button in place.
	 */
	private TurntableManeger.TurntableState turntableState = TurntableManeger.TurntableState.ELSE;
	private TurntableManeger.UserTurntableCallBack mUserTurntableCallBack;
	private TextView tv_token;
	/**
	 * Seconds left in the countdown stage. Each COUNT_DOWN message lowers it by one, and at 0 the
	 * room icon is hidden unless userIsHandlers holds.
	 */
	private int countTimer = 0;
	/**
	 * Item the server chose for the current or last spin. In the ELSE state showTurntab shows it
	 * without animation.
	 */
	private String turns = null;
	private String UserName;
	/**
	 * Handler message codes. COUNT_DOWN ticks the countdown once a second, and COUNT_CANCEL closes
	 * the dialog after a spin.
	 */
	private final int COUNT_DOWN = 101;
	private final int COUNT_CANCEL = 102;

	/**
	 * Fetches turntable info at once with no progress dialog, so the room icon can be set before
	 * the user opens anything. Passing false also lets setData send the popup broadcast.
	 */
	public UserTurntableManeger(Context mContext, RoomInfo roomInfo,
								TurntableManeger.UserTurntableCallBack mCallBack) {
		this.mContext = mContext;
		this.roomInfo = roomInfo;
		mUserTurntableCallBack = mCallBack;
		initroteData(false);
	}

	public void showTurntab(String targetName) {
		if (mContext == null || ((Activity) mContext).isFinishing()) // 显示条件。（数据空就重新请求一次，如果请求成功了就显示）
			return;
		// If the items have not loaded, this call refetches them with a progress dialog and
		// returns without opening the turntable; the fetch only refills state.
		if (selects == null || selects.size() == 0) {
			initroteData(true);
			return;
		}
		// Every call builds a new dialog and replaces turntableDialog and contentView.
		// initTurnbleSelece and rotate look up their views in the latest contentView.
		turntableDialog = new AlertDialog.Builder((Activity) mContext, R.style.CustomBgTransparentDialog)
				.create();
		turntableDialog.show();
		Window window = turntableDialog.getWindow();
		turntableDialog.setCancelable(true);
		turntableDialog.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from((Activity) mContext).inflate(
				R.layout.layout_turntable_dialog, null);
		window.setContentView(contentView);// 利用自定义的布局设置dialog
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iv_rotate_start = contentView.findViewById(R.id.iv_rotate_start);
		View iv_rotate_dissmiss = contentView
				.findViewById(R.id.iv_rotate_dissmiss);
		ll_bottom_btn = contentView.findViewById(R.id.ll_bottom_btn);
		tv_token = (TextView) contentView.findViewById(R.id.tv_token);
		String stringHtml = "主播<font color='#00ffff'>" + anchorName
				+ "</font>发起了大冒险转盘，开启转盘需要支付<font color='#00ffff'>"
				+ nineCoin + "</font>九币";
		tv_token.setText(Html.fromHtml(stringHtml));
		initTurnbleSelece();
		// A target name means a spin is happening now (payUserStting passes it), so the wheel
		// plays the full five-second spin.
		if (!TextUtils.isEmpty(targetName)) {
			rotate(targetName, 0);
			hideButton();
		} else if (turntableState == TurntableManeger.TurntableState.UNDERWAY
				|| turntableState == TurntableManeger.TurntableState.ELSE) {
			hideButton();
			hideButtonGonw(null);
		}
		// Without a target name, UNDERWAY fetches the current spin from the server. ELSE jumps to
		// the stored result without animation.
		if (TextUtils.isEmpty(targetName)
				&& turntableState == TurntableManeger.TurntableState.UNDERWAY) {
			startRoteData();
		}
		// ELSE also went through the hideButton branch above. If no stage 2 or 3 data has arrived,
		// turns is null, filtrateSelect finds no match and shows a toast.
		if (turntableState == TurntableManeger.TurntableState.ELSE) {
			rotate(turns, -1);
		}
		// Start sends the paid spin request; the close button cancels the dialog.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.iv_rotate_start) {
					requestRotate();
				} else if (id == R.id.iv_rotate_dissmiss) {
					if (turntableDialog != null && turntableDialog.isShowing()) {
						turntableDialog.cancel();
					}
				}
			}
		};
		iv_rotate_start.setOnClickListener(listener);
		iv_rotate_dissmiss.setOnClickListener(listener);
	}

	/**
	 * Reads indexes 0 to 3 of selects. Because selects is only ever filled with four entries at
	 * once, the non-empty check in showTurntab is enough for these reads.
	 */
	private void initTurnbleSelece() {
		if (contentView == null)
			return;
		TextView tv_select_one = (TextView) contentView
				.findViewById(R.id.tv_select_one);
		TextView tv_select_two = (TextView) contentView
				.findViewById(R.id.tv_select_two);
		TextView tv_select_three = (TextView) contentView
				.findViewById(R.id.tv_select_three);
		TextView tv_select_four = (TextView) contentView
				.findViewById(R.id.tv_select_four);
		tv_select_one.setText(selects.get(0));
		tv_select_two.setText(selects.get(1));
		tv_select_three.setText(selects.get(2));
		tv_select_four.setText(selects.get(3));
	}

	/**
	 * conut chooses the spin: 0 is a five-second spin, -1 snaps to the result in 50 ms, and any
	 * other value n spins for n seconds. Every end angle is a multiple of 360 plus index*90, so
	 * the wheel always stops on the segment for roomName.
	 */
	private void rotate(final String roomName, int conut) {

		final int index = filtrateSelect(selects, roomName);
		if (index == -1)
			return;
		long duration = 0;
		long filne = 0;
		switch (conut) {
		case 0:
			duration = 5000;
			// Ten full turns, plus 0 to 9 random extra turns, plus the segment offset. For
			// example, index 2 with nextInt returning 4 gives 3600+1440+180 = 5220, which is 180
			// mod 360.
			filne = 3600 + 360 * new Random().nextInt(10) + (index * 90);
			break;
		case -1:
			duration = 50;
			filne = index * 90;
			break;
		default:
			duration = conut * 1000;
			// n*1080 is three turns per second. For example, n=4 with nextInt returning 0 and
			// index 1 gives 4320+90 = 4410 degrees over 4000 ms, landing on 90.
			filne = (conut * 1080) + 360 * new Random().nextInt(10)
					+ (index * 90);
			break;
		}
		final View roomView = contentView.findViewById(R.id.rl_rotate_room);
		final View selectBg = contentView.findViewById(R.id.rl_radian_bg);
		final TextView tv_cancel_select = (TextView) contentView
				.findViewById(R.id.tv_cancel_select);
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 0 + filne,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(duration);// 整个动画过程多少秒
		mRotateAnimation.setFillAfter(true);// 动画结束后是否回到起点,
		roomView.startAnimation(mRotateAnimation);
		mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				UIShowsUtils.showsMeaneger(selectBg, View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the animation ends, the dialog close is scheduled for two seconds later,
				// the result highlight and name are shown, and the turntable id is reported
				// through delectRequst.
				cancel();
				UIShowsUtils.showsMeaneger(selectBg, View.VISIBLE);
				tv_cancel_select.setText(roomName);
				mUserTurntableCallBack.delectRequst(roomInfo.getTurntableId());
				String stringHtml = "此次转盘的项目是：<font color='#00ffff'>'" + roomName
						+ "'</font>";
				tv_token.setText(Html.fromHtml(stringHtml));
			}
		});
	}

	/**
	 * Returns the position of targetName in selects by exact string match, or -1. An empty list
	 * starts a reload with a progress dialog; a name with no match shows the toast saying the
	 * anchor may have closed the turntable.
	 */
	private int filtrateSelect(ArrayList<String> selects, String targetName) {
		if (selects == null || selects.size() == 0) {
			MyToast.MakeSysToast(mContext, "数据出错,重新加载中...");
			initroteData(true);
			return -1;
		}
		for (int i = 0; i < selects.size(); i++) {
			if (selects.get(i).equals(targetName))
				return i;
		}
		MyToast.MakeSysToast(mContext, "主播可能关闭了转盘喔！");
		return -1;
	}

	/**
	 * Ids that are empty or "0" send no request. An id of "-1" hides the room icon but still sends
	 * one. With isLoadView true, failures show a toast; with false, failures quietly hide the icon
	 * unless userIsHandlers holds.
	 */
	public void initroteData(final boolean isLoadView) {
		if (TextUtils.isEmpty(roomInfo.getTurntableId())
				|| roomInfo.getTurntableId().equals("0"))
			return;
		if(roomInfo.getTurntableId().equals("-1")) this.mUserTurntableCallBack.setUserIcoShow(false);
		HashMap<String, String> stringParams = new HashMap<>();
		stringParams.put("turntableId", roomInfo.getTurntableId());
		MyInterWokes.getNetWokeSingle("https://api.live-turntable.example/game/turntable/getTurntableInfo", new MyInterWokes.NetWokeCallBack() {

			@Override
			public void error() {
				MyInterWokes.dissmissDialog();
				if (isLoadView) {
					MyToast.MakeToast(mContext, "网络错误，加载失败！");
				} else {
					if (!userIsHandlers())
						mUserTurntableCallBack.setUserIcoShow(false);
				}
			}

			@Override
			public void defeated(int code, String message) {
				MyInterWokes.dissmissDialog();
				if (isLoadView) {
					MyToast.MakeToast(mContext, code + ":" + message);				
				} else {
					if (!userIsHandlers())
						mUserTurntableCallBack.setUserIcoShow(false);
				}
			}

			@Override
			public <T> void succeed(T bean, String result) {
				MyInterWokes.dissmissDialog();
				// Passes !isLoadView as have, so only background loads can send the popup
				// broadcast.
				setData(((InitTurntableBean) bean).getData() , !isLoadView);
			}
		}, stringParams, InitTurntableBean.class);
		// Shown after the request is sent; the callbacks dismiss it.
		if (isLoadView)
			MyInterWokes.showProgressDialog(mContext, "正在加载...", false);
	}

	// 获取转盘信息
	public void startRoteData() {
		// Called when the dialog opens during a spin. It always shows a progress dialog, which
		// every callback dismisses.
		if (TextUtils.isEmpty(roomInfo.getTurntableId()))
			return;
		HashMap<String, String> stringParams = new HashMap<>();
		stringParams.put("turntableId", roomInfo.getTurntableId());
		MyInterWokes.getNetWokeSingle("https://api.live-turntable.example/game/turntable/getTurntableInfo", new MyInterWokes.NetWokeCallBack() {

			@Override
			public void error() {
				MyInterWokes.dissmissDialog();
				MyToast.MakeToast(mContext, "网络错误，加载失败！");
			}

			@Override
			public void defeated(int code, String message) {
				MyInterWokes.dissmissDialog();
				MyToast.MakeToast(mContext, code + ":" + message);
			}

			@Override
			public <T> void succeed(T bean, String result) {
				MyInterWokes.dissmissDialog();
				try {
					InitTurntableBean bean2 = (InitTurntableBean) bean;
					InitTurntableBean data = bean2.getData();
					setData(data, false);
					// Stage 2 means the wheel is spinning now. rotate gets downTime+1, so downTime
					// 0 still takes the default one-second branch rather than the five-second case
					// 0, and downTime 3 spins for 4 s.
					if (data.getStage() == 2) {
						String randItem = data.getRandItem();
						int takeTime = data.getDownTime();
						rotate(randItem, takeTime + 1);
					}
					// PayNickname may have just been refreshed by setData above, which passes the
					// bean to hideButtonGonw in stages 2 and 3.
					String stringHtml = "用户<font color='#00ffff'>" + PayNickname
							+ "</font>开启了转盘";
					tv_token.setText(Html.fromHtml(stringHtml));
				} catch (Exception e) {
					MyToast.MakeToast(mContext, "转盘已经关闭了，或者主播关闭了转盘！");
					turntableState = TurntableManeger.TurntableState.ELSE;
				}
			}
		}, stringParams, InitTurntableBean.class);
		MyInterWokes.showProgressDialog(mContext, "正在加载...", false);

	}

	// 开启转盘发送请求
	private void requestRotate() {
		// Sends the room rid and turntable id to the play endpoint. The progress dialog is shown
		// after the request is sent and dismissed in each callback.
		HashMap<String, String> stringParams = new HashMap<>();
		stringParams.put("rid", rid);
		stringParams.put("turntableId", roomInfo.getTurntableId());
		MyInterWokes.getNetWokeSingle("https://api.live-turntable.example/game/turntable/play", new MyInterWokes.NetWokeCallBack() {

			@Override
			public void error() {
				MyInterWokes.dissmissDialog();
				MyToast.MakeToast(mContext, "网络错误，加载失败！");
			}

			@Override
			public void defeated(int code, String message) {
				MyInterWokes.dissmissDialog();
				// Code 4202 logs the statistics event, opens ZhifuActivity and shows the server
				// message. Other codes are shown with their number.
				if (code == 4202) {
					StatisticsUtil.onEvent("14005");
					Intent intent = new Intent(mContext, ZhifuActivity.class);
					mContext.startActivity(intent);
					MyToast.MakeToast(mContext, message);
				} else {
					MyToast.MakeToast(mContext, code + ":" + message);
				}
			}

			@Override
			public <T> void succeed(T bean, String result) {
				// Start is hidden before the animation, so it cannot be tapped again during the
				// spin.
				iv_rotate_start.setVisibility(View.INVISIBLE);
				MyInterWokes.dissmissDialog();
				TurntableResultBean bean2 = (TurntableResultBean) bean;
				String targetName = bean2.getData().getRandItem();
				rotate(targetName, 0);
				UserName = bean2.getData().getPayNickname();
				String stringHtml = "用户<font color='#00ffff'>" + UserName
						+ "</font>开启了转盘";
				tv_token.setText(Html.fromHtml(stringHtml));
			}
		}, stringParams, TurntableResultBean.class);
		MyInterWokes.showProgressDialog(mContext, "请求正在处理中...", false);
	}

	//初始化数据
	public void setData(InitTurntableBean initTurntableBean ,Boolean have) {
		// Stage 1 is open, 2 is spinning and 3 is counting down. Any other stage changes neither
		// the icon nor the state, but items, rid and price are still copied below.
		if (initTurntableBean.getStage() == 1) {
			// 开启中
			mUserTurntableCallBack.setUserIcoShow(true);
			mUserTurntableCallBack
					.setUserIcoText(TurntableManeger.TurntableState.IN_THE_OPEN);
			UIShowsUtils.showsMeaneger(iv_rotate_start, View.VISIBLE);
			turntableState = TurntableManeger.TurntableState.IN_THE_OPEN;
			UIShowsUtils.showsMeaneger(ll_bottom_btn, View.VISIBLE);
		} else if (initTurntableBean.getStage() == 2) {
			// 启动中
			mUserTurntableCallBack.setUserIcoShow(true);
			mUserTurntableCallBack.setUserIcoText(TurntableManeger.TurntableState.UNDERWAY);
			hideButton();
			// Stage 2 sets ELSE here, not UNDERWAY, so a later showTurntab snaps to turns instead
			// of fetching.
			turntableState = TurntableManeger.TurntableState.ELSE;
			turns = initTurntableBean.getRandItem();
			hideButtonGonw(initTurntableBean);
		} else if (initTurntableBean.getStage() == 3) {
			// 倒计时
			countTimer = initTurntableBean.getShowDownTime();
			// Removing pending ticks first keeps a single countdown chain. Without it, each update
			// would add one more tick per second.
			mHandler.removeMessages(COUNT_DOWN);
			mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
			mUserTurntableCallBack.setUserIcoShow(true);
			mUserTurntableCallBack.setUserIcoText(TurntableManeger.TurntableState.ELSE);
			hideButton();
			turntableState = TurntableManeger.TurntableState.ELSE;
			turns = initTurntableBean.getRandItem();
			hideButtonGonw(initTurntableBean);
		}
		// Items are replaced only when exactly four arrive; otherwise the previous list stays.
		if ((initTurntableBean.getItems() != null)
				&& (initTurntableBean.getItems().size() == 4)) {
			selects.clear();
			selects.add(initTurntableBean.getItems().get(0));
			selects.add(initTurntableBean.getItems().get(1));
			selects.add(initTurntableBean.getItems().get(2));
			selects.add(initTurntableBean.getItems().get(3));
		}
		// rid comes from the server bean here, while sttingData takes it from roomInfo.
		rid = initTurntableBean.getRid();
		nineCoin = String.valueOf(initTurntableBean.getMoney());
		anchorName = roomInfo.getNickname();
		// && binds tighter than ||, so the popup is broadcast for stage 1, for stage 2, or for
		// stage 3 with more than 30 seconds left, and only when have is true.
		if(have && (initTurntableBean.getStage() == 1 || initTurntableBean.getStage() == 2||initTurntableBean.getStage() == 3 && initTurntableBean.getShowDownTime() > 30)){
			AppBroadcastHelper.getInstance().sendBroadcast("turntable_show_popup");
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN:
				// Re-posts itself each second while countTimer is above zero. For example,
				// showDownTime 3 ticks at 1, 2 and 3 s down to 0, and the tick at 4 s hides the
				// icon.
				if (countTimer > 0) {
					countTimer--;
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
				} else {
					// 倒计时结束，隐藏标志
					if (mUserTurntableCallBack != null && !userIsHandlers())
						mUserTurntableCallBack.setUserIcoShow(false);
				}
				break;
			case COUNT_CANCEL:
				// Closes whichever dialog is current when the message fires, two seconds after a
				// spin ends.
				if (turntableDialog != null && turntableDialog.isShowing()) {
					turntableDialog.cancel();
				}
				break;
			default:
				break;
			}
		}
	};

	private void cancel() {
		mHandler.sendEmptyMessageDelayed(COUNT_CANCEL, 2000);
	}

	/**
	 * Applies pushed state for statuses 0 to 3 without a fetch. Unlike setData, it redraws the
	 * item labels at once, and for status 1 it moves the new turntable id into roomInfo and the
	 * callback.
	 */
	public void sttingData(InitTurntableBean proBean) {
		if ((proBean.getItems() != null) && (proBean.getItems().size() == 4)) {
			selects.clear();
			selects.add(proBean.getItems().get(0));
			selects.add(proBean.getItems().get(1));
			selects.add(proBean.getItems().get(2));
			selects.add(proBean.getItems().get(3));
			initTurnbleSelece();
		}
		if (proBean.getStatus() == 1) {
			//发送广播让他显示
			AppBroadcastHelper.getInstance().sendBroadcast("turntable_show_popup");
			UIShowsUtils.showsMeaneger(ll_bottom_btn, View.VISIBLE);
			// 开启中
			mUserTurntableCallBack.setUserIcoShow(true);
			mUserTurntableCallBack
					.setUserIcoText(TurntableManeger.TurntableState.IN_THE_OPEN);
			mUserTurntableCallBack.setTurntableId(proBean.getTurntableId());
			UIShowsUtils.showsMeaneger(iv_rotate_start, View.VISIBLE);
			roomInfo.setTurntableId(proBean.getTurntableId());
			turntableState = TurntableManeger.TurntableState.IN_THE_OPEN;
			nineCoin = String.valueOf(proBean.getMoney());
			String stringHtml = "主播<font color='#00ffff'>" + anchorName
					+ "</font>发起了大冒险转盘，开启转盘需要支付<font color='#00ffff'>"
					+ nineCoin + "</font>九币";
			// tv_token stays null until the dialog has been shown once.
			if(tv_token != null)
			tv_token.setText(Html.fromHtml(stringHtml));
			UIShowsUtils.showsMeaneger(ll_bottom_btn, View.VISIBLE);
		} else if (proBean.getStatus() == 2) {
			// 启动中
			mUserTurntableCallBack.setUserIcoShow(true);
			mUserTurntableCallBack.setUserIcoText(TurntableManeger.TurntableState.UNDERWAY);
			String randItem = proBean.getRandItem();
			hideButton();
			// Status 2 is the only path that sets UNDERWAY, so opening the dialog later fetches
			// the live spin.
			turntableState = TurntableManeger.TurntableState.UNDERWAY;
			turns = randItem;
			payUserStting(randItem, proBean);
			UIShowsUtils.showsMeaneger(ll_bottom_btn, View.GONE);
		} else if (proBean.getStatus() == 3) {
			// 倒计时
			mUserTurntableCallBack.setUserIcoText(TurntableManeger.TurntableState.ELSE);
			hideButton();
			// A pushed countdown always starts at 60 seconds instead of a server value.
			countTimer = 60;
			mHandler.removeMessages(COUNT_DOWN);
			mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
			mUserTurntableCallBack.setUserIcoShow(true);
			turntableState = TurntableManeger.TurntableState.ELSE;
			turns = proBean.getRandItem();
			hideButtonGonw(proBean);
		} else if (proBean.getStatus() == 0) {
			// Status 0 means closed: the icon is hidden unless userIsHandlers holds.
			if (!userIsHandlers())
			{
				mUserTurntableCallBack.setUserIcoShow(false);
			}
			mUserTurntableCallBack.setUserIcoText(TurntableManeger.TurntableState.ELSE);
			hideButton();
			turntableState = TurntableManeger.TurntableState.ELSE;
			hideButtonGonw(proBean);
		}
		// After every status, rid is overwritten from roomInfo.
		rid = String.valueOf(roomInfo.getRid());
		nineCoin = String.valueOf(proBean.getMoney());
		anchorName = roomInfo.getNickname();
	}

	private void payUserStting(String randItem, InitTurntableBean proBean) {
		// The spin plays when the dialog is already showing, or when the user's rid parses to the
		// room's rid.
		if (((turntableDialog != null) && (turntableDialog.isShowing()))
				|| (NsApp.mUserBase != null)
				&& (!TextUtils.isEmpty(NsApp.mUserBase.getRid()))
				&& (Integer.parseInt(NsApp.mUserBase.getRid()) == roomInfo
						.getRid())) {
			// With no dialog showing, one is opened on the target with the full spin; otherwise
			// the open dialog spins again. Both paths store and show the payer's name.
			if ((turntableDialog == null) || (!turntableDialog.isShowing())) {
				showTurntab(randItem);
				UserName = proBean.getPayNickname();
				String stringHtml = "用户<font color='#00ffff'>"
						+ UserName
						+ "</font>开启了转盘";
				tv_token.setText(Html.fromHtml(stringHtml));
			} else {
				rotate(randItem, 0);
				UserName = proBean.getPayNickname();
				String stringHtml = "用户<font color='#00ffff'>"
						+ UserName
						+ "</font>开启了转盘";
				tv_token.setText(Html.fromHtml(stringHtml));
			}
		}
		// Runs for every viewer: it records the payer name and hides the bottom button row.
		hideButtonGonw(proBean);
	}

	private void hideButton() {
		// With no user or an empty rid, start is hidden. When the rid equals the room's rid, it is
		// shown; otherwise its visibility is left as it was. startrotate is called in every case.
		if (NsApp.mUserBase == null) {
			UIShowsUtils.showsMeaneger(iv_rotate_start, View.INVISIBLE);
		} else if (TextUtils.isEmpty(NsApp.mUserBase.getRid())) {
			UIShowsUtils.showsMeaneger(iv_rotate_start, View.INVISIBLE);
		} else if (NsApp.mUserBase.getRid().equals(roomInfo.getRid())) {
			UIShowsUtils.showsMeaneger(iv_rotate_start, View.VISIBLE);
		}
		mUserTurntableCallBack.startrotate();
	}

	public void dismissDialog() {
		if (turntableDialog != null && turntableDialog.isShowing()) {
			turntableDialog.cancel();
		}
	}

	private void hideButtonGonw(InitTurntableBean proBean) {
		if (proBean != null) {
			// Only a non-empty payer name replaces the stored one, so a bean without a name does
			// not erase it.
			if (!TextUtils.isEmpty(proBean.getPayNickname())) {
				PayNickname = proBean.getPayNickname();
			}
		}
		UIShowsUtils.showsMeaneger(ll_bottom_btn, View.GONE);
	}

	private String PayNickname = null;

	private boolean userIsHandlers() {
		// Compares rids as strings, so a user rid of "12" matches a room rid of 12. A true result
		// keeps the room icon visible when a failed load, the countdown or status 0 would hide it.
		if (NsApp.mUserBase != null
				&& !TextUtils.isEmpty(NsApp.mUserBase.getRid())
				&& NsApp.mUserBase.getRid().equals(
						String.valueOf(roomInfo.getRid()))) {
			return true;
		} else {
			return false;
		}
	}
}
