/*
 * Coordinates PK display in a live room. The constructor hides the anchor-info view, requests the
 * room's PK state, and schedules an airdrop check 3000 ms later. PK data from that request or from
 * showPKAnchorInfo goes through setPKData. setPKData broadcasts sticker and PK flags, picks one of
 * four PKBaseListener implementations by type and keeps it while the kind stays the same, then
 * forwards the data. Most public methods forward to the current listener when one exists, and
 * end-of-PK popups go to MBLivePKPopupUtils. Handler message 101 retries view initialization every
 * 3000 ms until a listener exists, and 102 runs the airdrop check.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.inter.PKBaseListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.MBLiveChatFragment;

import cz.msebera.android.httpclient.Header;

public class MBLivePKManager {
	/**
	 * Null until the first setPKData call with a recognized type. It is replaced whenever the PK
	 * kind in nowPK changes.
	 */
	private PKBaseListener showpkrankresult;

	private Fragment parentFragment;
	public boolean isDanChange=false;
	public int showDan=0;

	private View viewStub;
	private RoomInfo roomInfo;
	private Activity activity;
	private View pkViewStub;
	private View rootView;
	private LiveUtil liveUtil;
	/**
	 * Codes 1001 to 1004 record which listener implementation showpkrankresult holds, and 0 means
	 * none has been created yet.
	 */
	private int nowPK = 0;
	private MBLivePKPopupUtils mMBLivePKPopupUtils;

	public MBLivePKManager(Activity activity, View viewStub, View pkViewStub, Fragment fragment, RoomInfo roomInfo,
			View rootView, LiveUtil liveUtil) {
		this.liveUtil = liveUtil;
		this.activity = activity;
		this.roomInfo = roomInfo;
		this.pkViewStub = pkViewStub;
		this.viewStub = viewStub;
		this.rootView = rootView;
		this.parentFragment = fragment;
		pkViewStub.setVisibility(View.INVISIBLE);
		getPkData();
		mMBLivePKPopupUtils = new MBLivePKPopupUtils(activity, roomInfo);
		// Message 102 runs the airdrop check once, 3000 ms after construction.
		handler.sendEmptyMessageDelayed(102,3000);
	}

	public void showPkAnchorPunishment() {
		mMBLivePKPopupUtils.showPkAnchorPunishment();
	}

	public void showPkEndResule(ChatMessage chatMsg, int isAnchor) {
		mMBLivePKPopupUtils.showPkEndResule(chatMsg, isAnchor);
	}

	public void upDataPKResult(String type) {
		mMBLivePKPopupUtils.upDataPKResult(type);
	}

	public void showQualifyingPkEndResule(ChatMessage chatMsg, Fragment fragment) {
		// Type "6" goes to the qualifying popup, and the fragment is cast to OnPkEndCallBack, so
		// it must implement that interface. Other types are handled only for MBLiveChatFragment.
		if (chatMsg.getType().equals("6")) {
			mMBLivePKPopupUtils.showQualifyingPkEndResule(chatMsg, (MBLivePKPopupUtils.OnPkEndCallBack) fragment);
		} else {
			if (fragment instanceof MBLiveChatFragment) {
				boolean isAnchor = false;
				// The user counts as anchor if their rid matches any result's rid. For example,
				// user rid "123" with result rids 123 and 456 gives isAnchor true, which is passed
				// on as 1.
				for (int i = 0; i < chatMsg.getPkresult().getPkresult().size(); i++) {
					if (NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getRid())
							&& TextUtils.equals(chatMsg.getPkresult().getPkresult().get(i).getRid() + "",
									NsApp.mUserBase.getRid())) {
						isAnchor = true;
						break;
					}
				}
				showPkEndResule(chatMsg, isAnchor ? 1 : 0);
			}
		}
	}

	public void hidePKAnchorInfo() {
		pkViewStub.setVisibility(View.INVISIBLE);
	}

	public void updataPKRemainTime(int time) {
		if (showpkrankresult != null) {
			showpkrankresult.updataPKRemainTime(time);
		}
	}

	public void showPKAnchorInfo(PKData pkRankData) {
		// Wraps the data as message 1 so it takes the same setPKData path as the room-state
		// response.
		Message msg = new Handler().obtainMessage();
		msg.obj = pkRankData;
		msg.what = 1;
		setPKData(msg);
	}

	public void showGamePKRankResult(PKResult pkresult) {
		if (showpkrankresult != null) {
			showpkrankresult.showPKRankResult(pkresult);
		}
	}

	public void updataPkAnchorValue(String uid, String contribution, UserRewardBean reward) {
		if (showpkrankresult != null) {
			showpkrankresult.updataPkAnchorValue(uid, contribution, reward);
		}
	}

	/**
	 * Makes the listener's initShowPKView run at most once per manager. The flag is not cleared
	 * when setPKData swaps in another listener.
	 */
	private Boolean isInitPKView = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				initShowPKView();
				break;
			case 102://空投
				if(TextUtils.isEmpty(roomInfo.getAirdrop())){
					return;
				}
				// A non-numeric airdrop value makes parseInt throw. Values below 6 show nothing.
				// Otherwise the countdown is the value minus 4, so 20 gives 16.
				int time=Integer.parseInt(roomInfo.getAirdrop()) ;
				NSLog.e("打印空投剩余时间"+time);
				if(time < 6){
					return;
				}
				int countDown=time-4;
				if (liveUtil!=null){
					liveUtil.showAirDrop(1,countDown,true);
				}
				break;
			}
		};
	};

	/**
	 * With no listener yet, this reschedules message 101 every 3000 ms until one exists. The
	 * type-6 branch also schedules 101.
	 */
	public void initShowPKView() {
		if (showpkrankresult != null) {
			if (!isInitPKView) {
				showpkrankresult.initShowPKView();
			}
			isInitPKView = true;
		} else {
			handler.sendEmptyMessageDelayed(101, 3000);
		}
	}

	public void cleanSelectVideoData() {
		if (showpkrankresult != null) {
			showpkrankresult.cleanSelectVideoData();
		}
	}

	public void hidePkInfoRoot() {
		if (showpkrankresult != null) {
			showpkrankresult.hidePkInfoRoot();
		}
	}

	public void handlePkViewOnEnd() {
		if (showpkrankresult != null) {
			showpkrankresult.handlePkViewOnEnd();
		}
	}

	public Boolean isEnterRoomPK() {
		if (showpkrankresult != null) {
			return showpkrankresult.isEnterRoomPK();
		}
		return false;
	}

	/**
	 * 设置PK数据
	 */
	private void setPKData(Message msg){
		// Null data stops here, before any broadcast is sent.
		if (((PKData) msg.obj) == null){
			return;
		}
		PKData pkdata = (PKData) msg.obj;
		// These broadcasts go out for every non-null data, including types that select no
		// listener.
		pkInitBroadcast(pkdata);
		// Types 9 and 10 map to GamePKManager (1001), 6 to RankPKManager (1002), 31 and 32 to
		// CampGamePKManager (1003), and 3 to LivePKManager (1004). For example, type 10 followed
		// by 9 reuses one instance, while a later 6 replaces it. Unknown types leave the listener
		// and nowPK unchanged.
		if (pkdata.getType() == 10
				|| pkdata.getType() == 9) {
			if (showpkrankresult == null || nowPK != 1001) {
				showpkrankresult = new GamePKManager(activity, viewStub, parentFragment, roomInfo, rootView,mMBLivePKPopupUtils);
			}
			nowPK = 1001;
			showpkrankresult.setPKData(msg);
			loginEvenWheat(pkdata);
		} else if (pkdata.getType() == 6) {
			if (showpkrankresult == null || nowPK != 1002) {
				showpkrankresult = new RankPKManager(activity, parentFragment, roomInfo, rootView,viewStub);
			}
			nowPK = 1002;
			showpkrankresult.setPKData(msg);
			handler.sendEmptyMessageDelayed(101, 3000);
			loginEvenWheat(pkdata);
		} else if(pkdata.getType() == 31 || pkdata.getType() == 32){//阵营积分模式
			if (showpkrankresult == null || nowPK != 1003) {
				showpkrankresult = new CampGamePKManager(activity,viewStub,parentFragment, roomInfo, rootView, mMBLivePKPopupUtils);
			}
			nowPK = 1003;
			showpkrankresult.setPKData(msg);
			loginEvenWheat(pkdata);
		} else if (pkdata.getType() == 3) {
			if (showpkrankresult == null || nowPK != 1004) {
				showpkrankresult = new LivePKManager(activity, parentFragment, pkViewStub, roomInfo, rootView, mMBLivePKPopupUtils);
			}
			nowPK = 1004;
			showpkrankresult.setPKData(msg);
		}
	}

	/**
	 * 发送对方主播的视频流信息
	 * @param pkData
	 */
	public void loginEvenWheat(PKData pkData) {
		// Picks the first user whose uid differs from the logged-in user's, and broadcasts that
		// user's room, stream and os. Nothing is sent when no one is logged in, the list is empty,
		// or every uid matches.
		if (pkData.getUser() != null && pkData.getUser().size() > 0) {
			if (NsApp.mUserBase != null) {
				int index = -1;
				for (int i = 0; i < pkData.getUser().size(); i++) {
					if (NsApp.mUserBase.getUid() != pkData.getUser().get(i).getUid()) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					Bundle bundle = new Bundle();
					bundle.putString("roomid", pkData.getUser().get(index).getRoomId());
					bundle.putString("streamid", pkData.getUser().get(index).getStreamId());
					bundle.putString("os", pkData.getUser().get(index).getOs());
					AppBroadcastHelper.getInstance()
							.sendBroadcast("pk_video_screen_control", bundle);
					Log.e("RRRRRR", "i =" + index + " uid=" + pkData.getUser().get(index).getUid() + "streamid ="
							+ pkData.getUser().get(index).getStreamId());
				}
			}
		}

	}

	public void pkInitBroadcast(PKData pkdata) {
		// The three checks are independent. The visibility broadcast fires only with is_sticker 1
		// and is_pk 0, sticker data is forwarded whenever present, and cut_screen_type fires
		// whenever is_pk is 1.
		if (pkdata.getIs_sticker() == 1 && pkdata.getIs_pk() == 0) {
			AppBroadcastHelper.getInstance()
					.sendBroadcast("pk_immortal_water_visible");
		}
		if (pkdata.getSticker_data() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("status", pkdata.getSticker_data().getStatus());
			bundle.putString("endtime", pkdata.getSticker_data().getEndTime());
			bundle.putString("stickerid", pkdata.getSticker_data().getStickerId());
			NSLog.e("pk", "pkInitBroadcast + " + pkdata.getSticker_data().getStatus());
			AppBroadcastHelper.getInstance().sendBroadcast("ar_special_effects",
					bundle);
		}
		if(pkdata.getIs_pk()==1){
			AppBroadcastHelper.getInstance().sendBroadcast("cut_screen_type");
		}
	}

	/**
	 * Sends a GET with the room's rid. Parse failures and request failures both end without
	 * calling setPKData.
	 */
	public void getPkData() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomInfo.getRid());
		client.get("http://api.liveshow.example/v2/room_live/getRoomPkState", params, new BaseJsonHttpResponseHandler<PKResponse>() {
			@Override
			protected PKResponse parseResponse(String rawJsonData, boolean isOk) throws Throwable {
				NSLog.e("打印PK初始化数据"+rawJsonData);
				PKResponse response = null;
				Gson gson = new GsonBuilder().create();
				try {
					response = gson.fromJson(rawJsonData, PKResponse.class);
				} catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				}
				return response;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PKResponse response) {
				Message msg = new Handler().obtainMessage();
				if (response == null){
					return;
				}
				PKData pkRankData = response.getData();
				// During a PK, the chat fragment's PK status is set first. Data with fewer than
				// two users then stops here, but a null user list continues. Null data still
				// reaches setPKData, which returns early.
				if (pkRankData != null && pkRankData.is_pk != 0) {
					if (parentFragment != null && parentFragment instanceof MBLiveChatFragment) {
						((MBLiveChatFragment) parentFragment).setPKStatus(pkRankData.is_pk);
					}
					if (pkRankData.getUser() != null && pkRankData.getUser().size() < 2) {
						return;
					}
				}
				msg.obj = pkRankData;
				if (pkRankData != null) {
					Log.e("RRRRRR","pk type = "+pkRankData.getType());
				}
				NSLog.e("打印PK进房数据"+rawJsonResponse);
				msg.what = 1;
				setPKData(msg);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, PKResponse arg4) {

			}

		});
	}

}
