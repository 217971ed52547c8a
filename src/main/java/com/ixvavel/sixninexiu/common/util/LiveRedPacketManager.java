/*
 * Adds one clickable TextView to the container during construction, and refreshView keeps it in
 * step with the current RedPacket and countdown. changeRedPacketInfo stores the packet and
 * restarts a one-second tick on a Handler, and each tick refreshes the label. grab sends the room
 * id and packet key and shows a toast with the outcome.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 直播间红包：在容器里显示剩余个数与倒计时，倒计时结束后点击抢红包。
 * 房间信息里的红包先显示，之后的 71 号消息经 changeRedPacketInfo 更新。
 */
public class LiveRedPacketManager {
	private static final String GRAB_URL = "http://api.liveshow.example/redbag/grab";

	private final Activity activity;
	private final FrameLayout container;
	private final RoomInfo roomInfo;
	private final TextView redPacketTv;
	/**
	 * Bound to the Looper of the constructing thread, so construct this on the main thread to let
	 * the ticks update the views.
	 */
	private final Handler handler = new Handler();
	private RedPacket redPacket;
	private int downtime;

	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// Each tick lowers downtime and posts itself again while the value was positive, so
			// the tick that reaches 0 schedules one last run, which finds 0 and stops. For
			// example, a start of 3 shows 2, 1 and then the grab label, one second apart.
			if (downtime > 0) {
				downtime--;
				handler.postDelayed(this, 1000);
			}
			refreshView();
		}
	};

	public LiveRedPacketManager(Activity activity, FrameLayout container, RoomInfo roomInfo) {
		this.activity = activity;
		this.container = container;
		this.roomInfo = roomInfo;
		redPacketTv = new TextView(activity);
		redPacketTv.setGravity(Gravity.CENTER);
		redPacketTv.setBackgroundColor(0xFFE64340);
		redPacketTv.setTextColor(0xFFFFFFFF);
		container.addView(redPacketTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		redPacketTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				grab();
			}
		});
		// Called last so the label is already in the container before the first refresh shows or
		// hides it.
		changeRedPacketInfo(roomInfo.getRedbag());
	}

	/**
	 * 换成新的红包信息并重新倒计时；个数为 0 时隐藏
	 */
	public void changeRedPacketInfo(RedPacket packet) {
		redPacket = packet;
		// Any pending tick is cancelled first, so two countdowns never run at once. A negative
		// downtime is treated as 0.
		handler.removeCallbacks(countDown);
		downtime = packet == null ? 0 : Math.max(0, packet.getRedbag_downtime());
		if (downtime > 0) {
			handler.postDelayed(countDown, 1000);
		}
		refreshView();
	}

	private void refreshView() {
		// When there is no packet or none is left, the whole container is hidden, not just the
		// label.
		if (redPacket == null || redPacket.getRedbag_count() <= 0) {
			container.setVisibility(View.GONE);
			return;
		}
		container.setVisibility(View.VISIBLE);
		redPacketTv.setText(downtime > 0 ? "红包 x" + redPacket.getRedbag_count() + "\n" + Utils.countDownTimeFormat(downtime)
				: "红包 x" + redPacket.getRedbag_count() + "\n抢");
	}

	private void grab() {
		// A click during the countdown, or with no packet, does nothing.
		if (redPacket == null || downtime > 0) {
			return;
		}
		if (NsApp.mUserBase == null) {
			Utils.startLogin(activity, "登录后才能抢红包");
			return;
		}
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomInfo.getRid());
		params.put("key", redPacket.getRedbag_key());
		NSAsyncHttpClient.getInstance().get(GRAB_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseResultInfo result = null;
				try {
					result = new Gson().fromJson(responseString, BaseResultInfo.class);
				} catch (Exception e) {
					NSLog.e("LiveRedPacketManager", e.toString());
				}
				// A response that cannot be parsed leaves result null and counts as a network
				// failure. Code 200 means success, and any other code shows the server's message
				// or a default text.
				if (result == null) {
					MyToast.MakeToast(activity, "网络请求失败!");
				} else if (result.getCode() == 200) {
					MyToast.MakeToast(activity, "抢到红包啦");
				} else {
					MyToast.MakeToast(activity, result.getMessage() == null ? "没抢到红包" : result.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToast.MakeToast(activity, "网络连接超时，请重试");
			}
		});
	}
}
