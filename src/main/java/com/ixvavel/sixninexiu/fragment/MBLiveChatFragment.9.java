package com.ixvavel.sixninexiu.fragment;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.loopj.android.http.ad;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.InputLayoutDismissListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ActivityManagerUtils;
import com.ixvavel.sixninexiu.common.util.FringeAdapterHelper;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MBInputHelper;
import com.ixvavel.sixninexiu.common.util.MBLiveLatelyUserManager;
import com.ixvavel.sixninexiu.common.util.MBLivePKPopupUtils;
import com.ixvavel.sixninexiu.common.util.MBLivePrivateChatManager;
import com.ixvavel.sixninexiu.common.util.MBLiveSofaManager;
import com.ixvavel.sixninexiu.common.util.MyDialogs;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.PKLiveFragemt;
import com.ixvavel.sixninexiu.common.util.RenewGuardDialog;
import com.ixvavel.sixninexiu.common.util.UIUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;

import cz.msebera.android.httpclient.d_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.c;

public class MBLiveChatFragment extends BasePagerFragment
		implements View.OnClickListener, ActivityManagerUtils.ActivityManagerListener, LiveBaseInterface,
		MBLivePKPopupUtils.OnPkEndCallBack, PKLiveFragemt , c.a_2 {

	private ListView mChatListLv;
	private View mFooterLayout;

	private ViewStub privatechat_stub;
	private View mFooterView;
	private ViewStub mOccupySeatStub;
	private boolean isShowSeatView;
	public RoomInfo roomInfo;
	public AnchorInfo anchorInfo;
	private MBLiveLatelyUserManager mbLatelyUserManager;
	private String roomId;
	private MBLiveSofaManager mLiveSofaManager;
	private MBLivePrivateChatManager mbPrivateChatManager;

	private MBContentFloatManager mContentFltManager;

	public MBLiveFragment mMBLiveFragment;

	private ImageView mMoreFunIv;// 更多功能按钮
	private ImageView mScreenModIv;// 屏幕模式切换按钮
	private ImageView mPrivateChatIv;// 私聊按钮
	private InputLayoutDismissListener mInputLayoutDismissListener;

	View mFloatClickBg;
	private View iv_sofa_gateway;
	private View ic_mb_live_room_sofa_gateway_cap;
	private boolean isFloatViewShowing = false;

	private MBInputHelper mMBInputHelper;

	private ViewStub latelyPrivatechatStub;

	private int roomType;

	private boolean mIsLandScape;// 当前横屏竖屏状态
	private ActivityManagerUtils activityManager;
	int halfModeChatLvHeight;// 半屏模式下聊天列表高度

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

		// Logged-out users go to login instead of getting the input box.
		if (NsApp.mUserBase == null) {
			Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_audience));
			return;
		}

		if (mMBInputHelper != null) {
			mMBInputHelper.showInputView(false, false);
			// An empty hint leaves the helper's current hint in place.
			if (!TextUtils.isEmpty(mChatHint)) {
				mMBInputHelper.setInputViewHint(mChatHint);
			}
		}
	}

	@Override
	public void showLatelyChatUserView() {

		if (mbLatelyUserManager == null && getActivity() != null) {
			mbLatelyUserManager = new MBLiveLatelyUserManager(getActivity(), roomId, latelyPrivatechatStub, this);
		}

		switchPrivateChatIv(false);
		isShowChatAndFooterView(false);
		mbLatelyUserManager.showLatelyUsBView();
	}

	@Override
	public void showPrivateChatView(UserBase userBase) {

		if (mbLatelyUserManager != null) {
			mbLatelyUserManager.updateLatelyUbdate(userBase);
			mbLatelyUserManager.goneLatelyUsBView();
		}

		if (mbPrivateChatManager == null && getActivity() != null) {
			mbPrivateChatManager = new MBLivePrivateChatManager(getActivity(), privatechat_stub, this);
			mbPrivateChatManager.setInputLayoutDismissListener(mInputLayoutDismissListener);
		}
		isShowChatAndFooterView(false);
		// Opening a private chat clears that user's unread count before the view shows it.
		userBase.setUnRead(0);
		mbPrivateChatManager.showPrivateChatView(userBase);
		AppBroadcastHelper.getInstance().sendBroadcast("action_hide_mblive_close_btn",
				1048581, null);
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
		// The sofa manager is built once, on first use, and its data is loaded right after
		// creation. Later calls only show it again.
		if (mLiveSofaManager == null && getActivity() != null && roomInfo != null) {
			mLiveSofaManager = new MBLiveSofaManager(getActivity(), mOccupySeatStub, roomInfo, this,
					1, iv_sofa_gateway, ic_mb_live_room_sofa_gateway_cap, false);
			loadSeat();
		}
		mLiveSofaManager.showOccupySeatView(true);
		isShowSeatView = true;
	}

	public void loadSeat() {
		// Seats are loaded only for logged-in users. Otherwise nothing is created and
		// isShowSeatView is left unchanged.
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
		if (isShowSeatView) {
			goneSeat();
		}
	}

	public void handleClickListener(int viewId) {

		if (viewId == R.drawable.live_more_charge) {//充值

			if (NsApp.mUserBase == null) {
				Utils.startLogin(getActivity(), getResources().getString(R.string.live_login_more));
			} else {
				Intent intent = new Intent(getActivity(), ZhifuActivity.class);
				// roomId must be numeric here; parseInt throws otherwise.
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
			// These two room-state checks run before the login check, so logged-out users see them
			// first. An early return here also skips the 90031 event.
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

			// This event is logged even when the click is ignored or login is required. Event
			// 90028 is logged only when the end is reached.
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
			intent.putExtra("videoIp", url.substring(url.indexOf("://") + 3, url.indexOf("com:")) + "com");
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

		// Normal guard prices for 1, 3, 6 and 12 months, each a plain multiple of the monthly
		// price (299000 × 3 = 897000, × 6 = 1794000, × 12 = 3588000). The order must match the
		// index chosen in goPay.
		ArrayList<Integer> list1 = new ArrayList<Integer>();
		list1.add(299000);
		list1.add(897000);
		list1.add(1794000);
		list1.add(3588000);

		// Diamond guard prices on the same scheme (499000 × 3 = 1497000, × 12 = 5988000).
		ArrayList<Integer> list2 = new ArrayList<Integer>();
		list2.add(499000);
		list2.add(1497000);
		list2.add(2994000);
		list2.add(5988000);

		new RenewGuardDialog(getActivity(), mIsLandScape, list1, list2, "普通守护", "钻石守护", true,
				RenewGuardDialog.UNLOCK_DIRET) {

			@Override
			protected void goPay(final int tag, int position) {
				// Maps the month count to a price index: 1→0, 3→1, 6→2, 12→3. Any other position
				// falls back to index 0, the one-month price.
				int index = 0;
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
				// The purchase request takes the month count, not the list index.
				final int lastIndex = position;

				String guardType = null;
				int money = finalIndex;
				if (tag == 0) {
					guardType = "normal";
					money = list1.get(finalIndex);
				}

				else if (tag == 1) {
					guardType = "diamond";
					money = list2.get(finalIndex);
				}
				StringBuffer sb = new StringBuffer().append(money + "/" + position + "个月");
				Utils.remindShopUserDialog(MBLiveChatFragment.this.getActivity(), mIsLandScape, null,
						roomInfo.getNickname(), sb.toString(), guardType, null, new Utils.CustomDialogListenner() {

							@Override
							public void confirm(String editText) {
								// Only a confirmed dialog sends the purchase; cancel does nothing.
								buyNobelTask(tag, lastIndex);
							}

							@Override
							public void cancle() {

							}

						});

			}
		};

	}

	private Dialog mDialog;

	private void buyNobelTask(int tag, int month) {

		if (NsApp.mUserBase == null) {
			Utils.MakeToast("请登录！");
			return;
		}
		NSAsyncHttpClient mInstance = NSAsyncHttpClient.getInstance();
		NSRequestParams param = new NSRequestParams();
		int gid = 0;
		// Tag 0 (normal) and tag 1 (diamond) pick the gift id. Any other tag sends gid 0.
		if (tag == 0) {
			gid = 90001;
		} else if (tag == 1) {
			gid = 90003;
		}
		NSLog.e("打印值" + "GID" + gid + "month" + month + "anchor_uid" + anchorInfo.getUid() + "");
		param.put("gid", gid);
		param.put("month", month);
		param.put("anchor_uid", anchorInfo.getUid());
		mInstance.get("https://api.liveshow.example/shop/buyGuard", param, new ad() {

			@Override
			public void onSuccess(int statusCode, d_2[] headers, String content) {
				Log.e("buynobel", "onSuccess" + content);
				// mDialog is created in onStart, so it exists by now. It is dismissed before
				// parsing so the spinner closes even when the body is unreadable.
				mDialog.dismiss();
				if (content != null) {
					try {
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
			public void onFailure(int statusCode, d_2[] headers, String content, Throwable error) {
				Log.e("buyvip", "onFailure" + content);
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.e("buynobel", "start");
				mDialog = Utils.showProgressDialog(getActivity(), "购买中...", true);
				mDialog.show();
			}

		});
	}

	/**
	 * Handles the server code as a string. On "200" the anchor info is fetched again so the guard
	 * list reflects the purchase.
	 */
	private void handleCode(String code, JSONObject object) {
		if ("200".equals(code)) {
			Utils.MakeToast("购买成功");
			fetchAnchorInfo(roomId, true);
			JSONArray transmissData = object.optJSONArray("data");
			if (transmissData != null && transmissData.length() > 0) {
				try {
					// Only the first element of data carries the new balances. optLong gives 0 for
					// a missing field.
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
			AppBroadcastHelper.getInstance().sendBroadcast("act_guard_success", 1048581, bundle);
		} else if ("4305".equals(code)) {
			Utils.MakeToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
		} else if ("4301".equals(code)) {
			MyDialogs.showBuyWindow(getActivity());
		} else {
			Utils.MakeToast("购买失败");
		}
	}

	/**
	 * Back is consumed by the first open layer in this order: input box, recent private chat list,
	 * seat view, float view. Returns false when none is open so the host can handle back itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMBInputHelper != null) {
				if (mMBInputHelper.goneInputLayout()) {
					// The footer is hidden while the input box is shown, so closing the input box
					// by back restores it.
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
			// The footer is restored only if it was hidden, leaving any other visibility state
			// alone.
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

		// This runs before the activity check, so it applies even when the height change is
		// skipped.
		mScreenModIv.setVisibility(View.GONE);
		if (mPrivateChatIv.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams moreFunParams = (RelativeLayout.LayoutParams) mMoreFunIv.getLayoutParams();
			moreFunParams.setMargins(Utils.dip2px(getActivity(), 10), 0, 0, 0);
			mMoreFunIv.setLayoutParams(moreFunParams);// 更多功能按钮居左显示，距离左边10dp
		}

		if (getActivity() == null) {
			return;
		}

		// Video area is 4:3 of the screen width; for example, 1080 px wide gives 810 px.
		int videoHeight = NsApp.getScreenWidth(getActivity()) * 3 / 4;
		// 小聊天列表高度
		float sChatListHeight = getResources().getDimension(R.dimen.mb_live_chat_height);
		int screenHeight = NsApp.getScreenHeight(getActivity());
		ViewGroup.LayoutParams lp = mChatListLv.getLayoutParams();
		// The host activity must be MBLiveRoomActivity, or this cast throws.
		MBLiveRoomActivity mblrActivity = ((MBLiveRoomActivity) getActivity());
		int videoViewYPos = mblrActivity.getVideoViewYPos();
		if (bigOrSmall) {// 全屏显示大聊天列表

			// Large list takes a third of the screen height; for example, 1920 gives 640.
			lp.height = screenHeight / 3;
			if (roomType == 6) {//手机直播下大聊天列表无屏幕模式切换
				mScreenModIv.setVisibility(View.GONE);
			}
			Log.e("RRRRRR","switchChatListHeight lp.height"+lp.height+" pkstatus =="+getPKStatus());
		} else {// 小聊天列表
			if (mblrActivity != null) {
				// The half-screen height is computed on the first call and reused. Nothing here
				// resets it, so later layout changes keep the first value.
				if (halfModeChatLvHeight < 1) {// 计算一次后复用
					float margin_top_ = getResources().getDimension(R.dimen.mb_live_chat_margin_top);
					Log.e("RRRRRR","switchChatListHeight videoYpos"+videoViewYPos);
					// With a known video position, the list runs from below the video down to the
					// footer top. For example, footer top 1700, video 810, y 200, margin 30 gives
					// 660, minus 5dp.
					if (videoViewYPos > 1) {
						int[] itemLocation = new int[2];
						mFooterLayout.getLocationOnScreen(itemLocation);
						if (roomType == 18 || roomType == 19) {
							// Room types 18 and 19 shift the video position up by 120 px and drop
							// the top margin.
							int videoBottom = videoViewYPos - 120;
							halfModeChatLvHeight = itemLocation[1] - videoHeight - videoBottom
									- Utils.dip2px(getActivity(), 5);
						} else {
							halfModeChatLvHeight = (int) (itemLocation[1] - videoHeight - videoViewYPos - margin_top_)
									- Utils.dip2px(getActivity(), 5);
							Log.e("RRRRRR","switchChatListHeight halfModeChatLvHeight"+halfModeChatLvHeight);
						}

					} else {
						// lp.height is used here only as scratch space for the area above the
						// list. It is overwritten below.
						lp.height = (int) (getResources().getDimension(R.dimen.mb_live_video_margin_top) + videoHeight
								+ margin_top_ + mFooterLayout.getHeight());
						int statusBarHeight = 0;
						if (FringeAdapterHelper.hasNotchScreen(getActivity()))
							statusBarHeight = NsApp.getStatusBarHeight(NsApp.applicationContext);
						halfModeChatLvHeight = UIUtils.getScreenHeight(getActivity()) - lp.height - statusBarHeight
								- Utils.dip2px(getActivity(), 5);
					}
				}
				if (roomType == 6) {//手机直播
					mScreenModIv.setVisibility(View.GONE);
					// Mobile live rooms fill from the video bottom to above the footer, less 20dp,
					// when both sizes are known.
					if (videoViewYPos != 0 && videoHeight != 0) {
						int videoBottom = videoViewYPos;
						lp.height = screenHeight - videoBottom - videoHeight - mFooterLayout.getHeight()
								- Utils.dip2px(getActivity(), 20);
					} else {
						lp.height = (int) ((halfModeChatLvHeight) - sChatListHeight / 1.8f);
					}
				} else {
					// A second 5dp comes off, so the list sits 10dp below the space that was
					// measured.
					lp.height = halfModeChatLvHeight - Utils.dip2px(getActivity(), 5);
				}

				// An open private chat list overrides every height chosen above.
				if (isPrivateChatListShow) {
					lp.height = (int) ((halfModeChatLvHeight) - sChatListHeight / 1.8f);
				}
			}
		}

		mChatListLv.setLayoutParams(lp);

	}

}
