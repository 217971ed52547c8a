/*
 * Drives the ranked PK overlay of a live room. It inflates a score panel into the given container
 * and draws both anchors' avatars, totals, progress bars, grade colours and gift icons, plus a
 * four-digit countdown. PK data arrives through setPKData, which routes a Message into the
 * handler, or through showPKAnchorInfo and updataPkAnchorValue; the same handler runs the
 * once-per-second countdown. pkAnchorInfoList is the shared state: avatar 0 is drawn left and
 * avatar 1 right, and the first anchor whose rid differs from the room's is the opponent whose
 * stream initShowPKView asks the parent fragment to play. When the countdown passes zero, it
 * broadcasts the end, hides the header and video, and empties the container.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.PKBaseListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播房间排位赛管理类.
 */
public class RankPKManager extends BaseManagerBroadcasterListener implements View.OnClickListener, PKBaseListener {
	private RoomInfo roomInfo;
	private RelativeLayout mRankRommView;
	private Context mContext;
	private View mPKHeaderInfoView;
	/**
	 * Set from PKData.getIsMic(); when it is 1, initShowPKView does nothing and showPKAnchorInfo
	 * itself treats anchor 1 as the current one.
	 */
	private int isMic = 0;
	/**
	 * Holds the anchors of the running PK; showPKAnchorInfo replaces its contents,
	 * updataPkAnchorValue edits entries in place, and hidePKAnchorInfo clears it.
	 */
	private List<PKAnchorInfo> pkAnchorInfoList = new ArrayList<>();
	private TextView tv_pk_anchor_nickname, tv_mic_pk_main;
	private View rootView, mRankPKView;
	private View anchorAttentionVv;
	private ImageView iv_close_pk;
	/**
	 * Anchor that the follow button, nickname and right avatar act on; set by showPKAnchorInfo in
	 * the mic case and by showPkVideoView otherwise.
	 */
	private PKAnchorInfo currentPkAnchorInfo;
	private MBLiveChatFragment parentFragment;
	private final int GET_PK_DADE = 1, UPDATE_PK_TIMER = 3, GAME_PK_ERROR = 2;
	private TextView right_tv_rank_grade, left_tv_rank_grade;
	private View right_v_progress_bm, right_v_progress_on;
	private View left_v_progress_bm, left_v_progress_on;
	private DisplayImageOptions mOptions;
	private View in_right_grade, in_left_grade;
	private ArrayList<ImageView> giftViews;
	private ImageView pk_user_title_left;
	private ImageView pk_user_title_right;
	/**
	 * Messages run on the thread whose looper created this handler, so setPKData can pass data
	 * from elsewhere and all view work stays on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_PK_DADE:
					// A missing PKData or is_pk of 0 counts as the PK being over, and only clears
					// the anchor list.
					if (msg.obj == null || ((PKData) msg.obj).is_pk == 0) {
						hidePKAnchorInfo();
					} else if (msg.obj != null) {
						PKData pkData = (PKData) msg.obj;
						showPKAnchorInfo(pkData);
					}
					break;
				case GAME_PK_ERROR:
					hidePKAnchorInfo();
					break;
				case UPDATE_PK_TIMER:
					updateTimer();
					break;
			}
		}
	};
	/**
	 * Seconds left in the PK; updateTimer shows it and then lowers it by one on each tick, and
	 * hidePkInfoRoot refuses to hide while it is still 2 or more.
	 */
	private int remainTime;

	/**
	 * 排位赛信息显示
	 *
	 * @param roomInfo
	 * @param fragment
	 * @param rootView
	 * @param resizeView
	 */
	public RankPKManager(Activity context, Fragment fragment, RoomInfo roomInfo, View rootView, View resizeView) {
		super();
		this.roomInfo = roomInfo;
		this.mContext = context;
		this.rootView = rootView;
		if (rootView != null) {
			// The fragment is kept only when a header view exists; every later use checks it for
			// null.
			parentFragment = (MBLiveChatFragment) fragment;
		}
		mRankRommView = (RelativeLayout) resizeView;
		// Display options used only for the gift icons in settingProgress.
		mOptions = new DisplayImageOptions.Builder().bitmapConfig((Bitmap.Config.RGB_565))
				.showImageForEmptyUri(null).showImageOnFail(null).showImageOnLoading(null)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Binds the header widgets before any PK data arrives, so showPKInfoRoot and the click
		// handlers can use them.
		initView(rootView);
		NSLog.e("打印PK初始化数据--进入排位赛" + rootView);
	}

	/**
	 * 显示排位赛头像和状态
	 */
	@Override
	public void showPKAnchorInfo(PKData pkData) {
		if (pkData == null || pkData.getIs_pk() == 0) {
			return;
		}
		// Must run before fillItemView and the avatar calls, because it creates the views they
		// write to.
		initRankPKView();
		List<PKAnchorInfo> user = pkData.getUser();
		if (user != null && user.size() > 0) {
			pkAnchorInfoList.clear();
			pkAnchorInfoList.addAll(user);
			isMic = pkData.getIsMic();
			remainTime = pkData.getRemaintime();
			// Clears any pending tick before starting a new one; otherwise two chains of delayed
			// ticks would run and the clock would drop two seconds per second.
			handler.removeMessages(UPDATE_PK_TIMER);
			handler.sendEmptyMessage(UPDATE_PK_TIMER);
			UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.VISIBLE);
			if (pkData.getIsMic() == 1) {
				// In the mic case, the anchor at index 1 becomes the one the header, the follow
				// check and the clicks refer to, and the parent's PK video is hidden.
				currentPkAnchorInfo = pkAnchorInfoList.get(1);
				getAttentionStatus(pkAnchorInfoList.get(1));
				showPKInfoRoot(pkAnchorInfoList.get(1));
				UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
				if (parentFragment != null) {
					parentFragment.hidePKVideo(null);
					parentFragment.setCanShowBroadCastLayout(false);
				}
			}
			// Both anchors are redrawn; fillItemView decides the side from rid, not from list
			// position.
			fillItemView(pkAnchorInfoList.get(0));
			fillItemView(pkAnchorInfoList.get(1));
			NsApp.displayImage(pk_user_title_left, pkAnchorInfoList.get(0).getHeadimage());
			NsApp.displayImage(pk_user_title_right, pkAnchorInfoList.get(1).getHeadimage());
		}
	}

	/**
	 * 隐藏PK主播相关数据和状态
	 */
	public void hidePKAnchorInfo() {
		pkAnchorInfoList.clear();
	}

	/**
	 * 显示排位赛的view
	 */
	private void initRankPKView() {
		// The panel is inflated only once; later calls just make it visible again. hidePkInfoRoot
		// sets mRankPKView to null, so the next PK inflates a fresh panel and replaces the old
		// one.
		if (mRankPKView == null && mRankRommView != null) {
			mRankPKView = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_pk_view, null);
			mRankRommView.removeAllViews();
			mRankRommView.addView(mRankPKView);
			mRankRommView.setVisibility(View.VISIBLE);
			mRankPKView.setVisibility(View.VISIBLE);
			if (mRankPKView == null) {
				return;
			}
			in_left_grade = mRankPKView.findViewById(R.id.in_left_grade);
			in_right_grade = mRankPKView.findViewById(R.id.in_right_grade);
			initProgress(in_left_grade, in_right_grade);
			timer_number_1 = mRankPKView.findViewById(R.id.timer_number_1);
			timer_number_2 = mRankPKView.findViewById(R.id.timer_number_2);
			timer_number_3 = mRankPKView.findViewById(R.id.timer_number_3);
			timer_number_4 = mRankPKView.findViewById(R.id.timer_number_4);
			View in_gifts_left = mRankPKView.findViewById(R.id.in_gifts_left);
			View in_gifts_right = mRankPKView.findViewById(R.id.in_gifts_right);
			pk_user_title_left = (ImageView) mRankPKView.findViewById(R.id.pk_user_title_left);
			pk_user_title_right = (ImageView) mRankPKView.findViewById(R.id.pk_user_title_right);
			pk_user_title_left.setOnClickListener(this);
			pk_user_title_right.setOnClickListener(this);
			// Order matters for settingProgress: indices 0 to 2 are left ranks 1 to 3, and 3 to 5
			// are right ranks 1 to 3.
			giftViews = new ArrayList<>();
			giftViews.add((ImageView) in_gifts_left.findViewById(R.id.iv_gift_rank1));
			giftViews.add((ImageView) in_gifts_left.findViewById(R.id.iv_gift_rank2));
			giftViews.add((ImageView) in_gifts_left.findViewById(R.id.iv_gift_rank3));
			giftViews.add((ImageView) in_gifts_right.findViewById(R.id.iv_gift_rank1));
			giftViews.add((ImageView) in_gifts_right.findViewById(R.id.iv_gift_rank2));
			giftViews.add((ImageView) in_gifts_right.findViewById(R.id.iv_gift_rank3));
		} else {
			mRankPKView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 排位进度
	 *
	 * @param in_left_grade
	 * @param in_right_grade
	 */
	private void initProgress(View in_left_grade, View in_right_grade) {
		left_v_progress_bm = in_left_grade.findViewById(R.id.v_progress_bm);
		left_v_progress_on = in_left_grade.findViewById(R.id.v_progress_on);

		right_v_progress_bm = in_right_grade.findViewById(R.id.v_progress_bm);
		right_v_progress_on = in_right_grade.findViewById(R.id.v_progress_on);

		left_tv_rank_grade = (TextView) in_left_grade.findViewById(R.id.tv_rank_grade);
		right_tv_rank_grade = (TextView) in_right_grade.findViewById(R.id.tv_rank_grade);
	}

	@Override
	public void showPKRankResult(PKResult pkResult) {

	}

	/**
	 * 隐藏PK根布局
	 */
	public void hidePkInfoRoot() {
		// Hiding is skipped while two or more seconds remain, so only the end of the countdown, or
		// a call near it, hides the header.
		if (remainTime >= 2) {
			return;
		}
		if (mPKHeaderInfoView != null) {
			UIShowsUtils.showsMeaneger(anchorAttentionVv, tv_pk_anchor_nickname, tv_mic_pk_main, View.GONE);
			mPKHeaderInfoView.setVisibility(View.INVISIBLE);
		}
		// Dropping the reference makes initRankPKView inflate again on the next PK, rather than
		// reusing a panel that updateTimer removed.
		if (mRankRommView != null) {
			mRankPKView = null;
		}
	}

	/**
	 * 显示PK主播信息
	 *
	 * @param pkAnchorInfo
	 */
	public void showPKInfoRoot(PKAnchorInfo pkAnchorInfo) {
		// Follow button, close button and mic label are shown even when no anchor is given; the
		// nickname is shown only when both the anchor and the header exist.
		UIShowsUtils.showsMeaneger(anchorAttentionVv, iv_close_pk, tv_mic_pk_main, View.VISIBLE);
		if (pkAnchorInfo != null && rootView != null) {
			tv_pk_anchor_nickname.setText(pkAnchorInfo.getNickname());
			tv_pk_anchor_nickname.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新PK剩余时间
	 */
	@Override
	public void updataPKRemainTime(int remainTime) {
		handler.removeMessages(UPDATE_PK_TIMER);
		// The value is lowered by one before the tick, which shows it at once and then counts down
		// from there.
		this.remainTime = remainTime - 1;
		handler.sendEmptyMessage(UPDATE_PK_TIMER);
	}

	private View timer_number_1, timer_number_2, timer_number_3, timer_number_4;

	/**
	 * 更新PK倒计时
	 */
	private void updateTimer() {
		// The value is split into mm:ss digits. For example, 754 seconds gives 754/600=1,
		// 754/60%10=2, 754/10%6=3 and 754%10=4, so the display reads 12:34. Then a tick is
		// scheduled 1000 ms later.
		if (remainTime >= 0) {
			timer_number_1.setBackgroundResource(Utils.getTimeNumberImage(remainTime / 600));
			timer_number_2.setBackgroundResource(Utils.getTimeNumberImage(remainTime / 60 % 10));
			timer_number_3.setBackgroundResource(Utils.getTimeNumberImage(remainTime / 10 % 6));
			timer_number_4.setBackgroundResource(Utils.getTimeNumberImage(remainTime % 10));
			remainTime--;
			handler.sendEmptyMessageDelayed(UPDATE_PK_TIMER, 1000);
		} else {
			// Runs once remainTime goes below zero: it sends the end broadcast and the video stop
			// message, clears the anchors, hides the PK video and header, and empties the
			// container. No further tick is posted.
			AppBroadcastHelper.getInstance().sendBroadcast("end_the_pk");
			sendResizeVideoScreenMsg();
			hidePKAnchorInfo();
			if (parentFragment != null) {
				parentFragment.hidePKVideo(null);
			}
			hidePkInfoRoot();
			mRankRommView.removeAllViews();
		}
	}

	/**
	 * 初始化头部主播信息
	 *
	 * @param headerView
	 */
	private void initView(View headerView) {
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
			tv_pk_anchor_nickname = (TextView) headerView.findViewById(R.id.tv_pk_anchor_nickname);
			tv_mic_pk_main = (TextView) headerView.findViewById(R.id.tv_mic_pk_main);
			anchorAttentionVv = headerView.findViewById(R.id.tv_pk_anchor_attention);
			anchorAttentionVv.setVisibility(View.GONE);
			mPKHeaderInfoView = headerView.findViewById(R.id.ll_pk_anchor_info_header);
			iv_close_pk = (ImageView) headerView.findViewById(R.id.iv_close_pk);
			iv_close_pk.setOnClickListener(this);
			anchorAttentionVv.setOnClickListener(this);
			tv_pk_anchor_nickname.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Follow, nickname and right-avatar clicks return early when Utils.isNotClickable is true.
		// The left avatar only sends a broadcast and has no such check.
		int id = view.getId();
		if (id == R.id.iv_close_pk) {
			if (Utils.isNotClickable()) {
				return;
			}
			StatisticsUtil.onEvent("9284 ");
			if (parentFragment != null) {
				parentFragment.hidePKVideo(view);
			}
			UIShowsUtils.showsMeaneger(iv_close_pk, View.GONE);
			UIShowsUtils.showsMeaneger(anchorAttentionVv, View.GONE);
			UIShowsUtils.showsMeaneger(mPKHeaderInfoView, View.INVISIBLE);
		} else if (id == R.id.tv_pk_anchor_attention) {
			if (Utils.isNotClickable()) {
				return;
			}
			if (parentFragment != null) {
				parentFragment.pkAnchorAttention(view, currentPkAnchorInfo);
			}
			StatisticsUtil.onEvent("920002");
		} else if (id == R.id.tv_pk_anchor_nickname) {
			if (Utils.isNotClickable()) {
				return;
			}
			if (parentFragment != null) {
				parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
			}
			StatisticsUtil.onEvent("920001");
		} else if (id == R.id.pk_user_title_left) {
			//点击左侧的头像
			AppBroadcastHelper.getInstance().sendBroadcast("click_home_anchor");
		} else if (id == R.id.pk_user_title_right) {
			//点击右侧的头像
			if (Utils.isNotClickable()) {
				return;
			}
			if (parentFragment != null) {
				parentFragment.showPkAnchorInfo(currentPkAnchorInfo);
			}
			StatisticsUtil.onEvent("920001");
		}
	}

	public void onReceive(String action, int resultCode, Bundle bundle) {
		super.onReceive(action, resultCode, bundle);
		// On room close, every pending handler message is dropped, which stops the countdown; the
		// receiver is then unregistered.
		if ("action_closeing_liveroom".equals(action)) {
			handler.removeCallbacksAndMessages(null);
			unregisterReceiver();
		}
	}

	public void setBroadcastFilter(IntentFilter intentFilter) {
		super.setBroadcastFilter(intentFilter);
		// Adds the closing action so onReceive receives it.
		intentFilter.addAction("action_closeing_liveroom");
	}

	public void unregisterReceiver() {
		// registerReceiver always returns true here, so this always unregisters.
		if (registerReceiver()) {
			AppBroadcastHelper.getInstance().getBroadcast().unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean registerReceiver() {
		return true;
	}

	@Override
	public void updataPkAnchorValue(String uid, String totalPrice, UserRewardBean useRewardBean) {
		// Matches uid against the text form of each anchor's uid and updates only the first match.
		// When nothing matches, nothing is redrawn.
		for (int y = 0; y < pkAnchorInfoList.size(); y++) {
			if (uid.equals("" + pkAnchorInfoList.get(y).getUid())) {
				pkAnchorInfoList.get(y).setTotalprice(totalPrice);
				pkAnchorInfoList.get(y).setProcessbar(useRewardBean.getRankbean().getProcessbar());
				pkAnchorInfoList.get(y).setEquip(useRewardBean.getRankbean().getEquip());
				fillItemView(pkAnchorInfoList.get(y));
				break;
			}
		}
	}


	/**
	 * 设置进度条
	 */
	private void settingProgress(int isRight, String totalPrice, int grade, double exceed, ArrayList<PKAnchorInfo> gifts) {
		// isRight 0 writes the left total but sets the left margin of the right bar's fill. For
		// example, exceed 0.3 on a 200-pixel-wide right bar gives a margin of (1-0.3)*200=140.
		// isRight 1 mirrors this with the right margin of the left bar.
		if (isRight == 0) {
			left_tv_rank_grade.setText(totalPrice);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_v_progress_on.getLayoutParams();
			layoutParams.leftMargin = (int) ((1.0 - exceed) * in_right_grade.getWidth());
			right_v_progress_on.setLayoutParams(layoutParams);
		} else {
			right_tv_rank_grade.setText(totalPrice);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) left_v_progress_on.getLayoutParams();
			layoutParams.rightMargin = (int) ((1.0 - exceed) * in_left_grade.getWidth());
			left_v_progress_on.setLayoutParams(layoutParams);
		}
		sttingBloodColor(isRight, grade);
		if (gifts != null && gifts.size() > 0) {
			for (int i = 0; i < gifts.size(); i++) {
				// Math.abs(isRight*5 - i) maps left gifts 0,1,2 to views 0,1,2 and right gifts
				// 0,1,2 to views 5,4,3, so the right side fills from its rank 3 view backwards.
				NsApp.displayImage(giftViews.get(Math.abs(isRight * 5 - i)), "http://img.gift-cdn.example/resource/mobile/image/gift/mgift" + gifts.get(i).getGid() + ".png", mOptions);
			}
		}

	}

	/**
	 * @param isRight 是否是右边的不，这个主要是判断左右的
	 * @param grade   处于哪一个进度级别中；
	 */
	private void sttingBloodColor(int isRight, int grade) {
		// isRight 1 colours the left bar and 0 the right bar, matching the bars that
		// settingProgress moved. In each grade, the bottom colour is the next grade's fill colour,
		// and grades outside 1 to 8 leave the colours unchanged.
		if (isRight == 1) {//获取的是右边
			switch (grade) {
				case 1:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#fe9b4a"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#acdf9d"));
					break;
				case 2:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#acdf9d"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#fd9db8"));
					break;
				case 3:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#fd9db8"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#9cb5f5"));
					break;
				case 4:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#9cb5f5"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#d8c664"));
					break;
				case 5:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#d8c664"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#8b7aa7"));
					break;
				case 6:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#8b7aa7"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#d86490"));
					break;
				case 7:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#d86490"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#00000000"));
					break;
				case 8:
					left_v_progress_on.setBackgroundColor(Color.parseColor("#00000000"));
					left_v_progress_bm.setBackgroundColor(Color.parseColor("#00000000"));
					break;
			}
		} else {
			switch (grade) {
				case 1:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#fe9b4a"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#acdf9d"));
					break;
				case 2:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#acdf9d"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#fd9db8"));
					break;
				case 3:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#fd9db8"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#9cb5f5"));
					break;
				case 4:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#9cb5f5"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#d8c664"));
					break;
				case 5:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#d8c664"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#8b7aa7"));
					break;
				case 6:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#8b7aa7"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#d86490"));
					break;
				case 7:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#d86490"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#00000000"));
					break;
				case 8:
					right_v_progress_on.setBackgroundColor(Color.parseColor("#00000000"));
					right_v_progress_bm.setBackgroundColor(Color.parseColor("#00000000"));
					break;
			}
		}
	}

	/**
	 * 填充每条数据信息；
	 */
	private void fillItemView(final PKAnchorInfo info) {
		// The process value is divided by 100 below, so 30 becomes a fraction of 0.3.
		final double exceed = info.getProcessbar().getProcess();
		// Posting to the view delays drawing until it has been laid out, because settingProgress
		// needs the bar widths. The anchor whose rid equals the room's is passed as side 0.
		in_right_grade.post(new Runnable() {
			@Override
			public void run() {
				if (info.getRid() == roomInfo.getRid()) {
					settingProgress(0, info.getTotalprice(), info.getProcessbar().getBar(), exceed / 100, info.getEquip());
				} else {
					settingProgress(1, info.getTotalprice(), info.getProcessbar().getBar(), exceed / 100, info.getEquip());
				}
			}
		});
	}

	/**
	 * 获取关注状态
	 */
	private void getAttentionStatus(PKAnchorInfo info) {
		// A null anchor is ignored with no request.
		if (info == null) {
			return;
		}
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", info.getRid());
		httpClient.get("https://api.liveshow.example/v2/room_userlist/getFollowData", params, new BaseJsonHttpResponseHandler<PKAttentionResult>() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, PKAttentionResult result) {
				// Only a result with code 200 changes the follow button, which is hidden when
				// isFollow is 1 and shown otherwise.
				if (result != null && result.getCode() == 200) {
					if (result.getData().getIsFollow() == 1)
						isAttention(true);
					else
						isAttention(false);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, PKAttentionResult arg4) {
				MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
			}

			@Override
			protected PKAttentionResult parseResponse(String rawData, boolean arg1) throws Throwable {
				Gson gson = new GsonBuilder().create();
				PKAttentionResult result = null;
				try {
					result = gson.fromJson(rawData, PKAttentionResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
				}
				return result;
			}
		});
	}

	/**
	 * 是否关注PK主播
	 *
	 * @param stutus
	 */
	public void isAttention(boolean stutus) {
		if (anchorAttentionVv != null) {
			if (stutus)
				anchorAttentionVv.setVisibility(View.GONE);
			else
				anchorAttentionVv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stream URL last handed to the parent; it stops initShowPKView from restarting the same
	 * stream, and cleanSelectVideoData clears it.
	 */
	private String selectRtmpUrl = "";
	public boolean isEnterRoomPK = false;

	/**
	 * 进入排位赛，显示PK VIEW
	 */
	@Override
	public void initShowPKView() {
		if (isMic == 1) {
			return;
		}
		PKAnchorInfo pkAnchorInfo = null;
		if (pkAnchorInfoList.size() > 0) {
			for (int i = 0; i < pkAnchorInfoList.size(); i++) {
				// The opponent is the first anchor whose rid differs from this room's rid; if
				// every anchor has the room's rid, nothing is shown.
				if (roomInfo.getRid() != pkAnchorInfoList.get(i).getRid()) {
					pkAnchorInfo = pkAnchorInfoList.get(i);
					break;
				}
			}
			if (pkAnchorInfo != null) {
				String rtmpUrl = initRtmpUrl(pkAnchorInfo.getDomain());
				// A repeat of the current URL is skipped. An empty URL, from a domain without a
				// flow, matches the cleared selection, so no stream is started.
				if (!selectRtmpUrl.equals(rtmpUrl)) {
					showPkVideoView(pkAnchorInfo, rtmpUrl);
					selectRtmpUrl = rtmpUrl;
					getAttentionStatus(pkAnchorInfo);
					isEnterRoomPK = true;
				}
			}
		}
	}

	/**
	 * 关闭PK显示，清除选中流地址
	 */
	@Override
	public void cleanSelectVideoData() {
		// After this, the next initShowPKView call starts the opponent's stream again, even if its
		// URL is unchanged.
		selectRtmpUrl = "";
	}

	/**
	 * 显示PK视频
	 *
	 * @param pkAnchorInfo
	 */
	public void showPkVideoView(PKAnchorInfo pkAnchorInfo, String rtmpUrl) {
		// Records the anchor before the fragment plays its stream, so later follow and nickname
		// clicks refer to it.
		currentPkAnchorInfo = pkAnchorInfo;
		if (parentFragment != null) {
			parentFragment.showPkVideoView(pkAnchorInfo, rtmpUrl);
		}
		showPKInfoRoot(pkAnchorInfo);
	}

	/**
	 * 拼接pk流地址
	 *
	 * @param domain
	 * @return
	 */
	private String initRtmpUrl(Domain domain) {
		String rtmpUrl = "";
		// The URL is the video domain followed by the flow; it stays empty when the flow is empty.
		if (!TextUtils.isEmpty(domain.getVideo_flow())) {
			rtmpUrl = domain.getVideo_domain() + domain.getVideo_flow();
		}
		return rtmpUrl;
	}

	/**
	 * PK结束时隐藏PK视频
	 */
	@Override
	public void handlePkViewOnEnd() {
		if (parentFragment != null) {
			parentFragment.hidePKVideo(null);
		}
	}

	@Override
	public void setPKData(Message msg) {
		// The message's what must be one of the handler's codes, and for GET_PK_DADE its obj must
		// be a PKData or null.
		handler.sendMessage(msg);
	}

	@Override
	public boolean isEnterRoomPK() {
		return false;
	}

	private void sendResizeVideoScreenMsg() {
		// The stop flag of true in the broadcast asks listeners of the screen-control action to
		// end the PK video layout.
		Bundle bundle = new Bundle();
		bundle.putBoolean("stop", true);
		AppBroadcastHelper.getInstance().sendBroadcast("pk_video_screen_control", bundle);
	}
}
