/*
 * Forms the Java side of a WebView bridge: WebViewInterface forwards page requests here, and
 * subclasses override the empty hooks (getUrl, closeWebViewPage, shareMessage and the rest) to act
 * for their own screen. Only openPage, getRoomInfo, dealWithRoomInfo, webApp and goPay do work
 * here. openPage sends room requests to a network lookup, and its result goes to dealWithRoomInfo,
 * which opens the live room and may finish the host activity. The activity, current room id and
 * screen tag are set at construction and shared by all these paths.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewJsCallback {
	
	/**
	 * Screen tags passed in as tag; dealWithRoomInfo finishes the activity only for AD_PAGE and
	 * GM_PAGE.
	 */
	public static final int AD_PAGE = 0x01;
	
	public static final int LR_PAGE = 0x02;
	
	public static final int GM_PAGE = 0x03;
	
	public static final int ZWW_PAGE = 0x04;
	
	public static final String ROOM="room";
	public static final String LOGIN="login";
	public static final String PAGE="page";
	public static final String PAY="pay";
	
	private Activity mContext;
	
	/**
	 * Room the host screen belongs to, compared with the room that was looked up.
	 */
	private String roomId;
	
	private int tag;//区分哪个界面调用
	
	public WebViewJsCallback(Activity ctx,String rid,int tag){
		mContext = ctx;
		roomId = rid;
		this.tag = tag;
	}

	public void openPage(String pageType,String info) {
		// A request that arrives while Utils.isNotClickable() reports true is dropped without
		// effect.
		if(Utils.isNotClickable()){
			return;
		}
		if(!TextUtils.isEmpty(pageType) && pageType.equals(ROOM)){
			//房间类型 rid
			NSLog.e("open page info = "+info);
			
			// A missing rid or non-JSON info ends in the caught JSONException, so no broadcast is
			// sent and no lookup starts. The close broadcast goes out before the lookup, so the
			// old room closes even if the lookup later fails.
			try {
				JSONObject jsonObject = new JSONObject(info);
				String rid = jsonObject.getString("rid");
				//关闭之前的直播
				 AppBroadcastHelper.getInstance().sendBroadcast("action_gotoclose_liveroom", NSDataBroadcast.TYPE_OPERATION_DEFAULT,null);
				getRoomInfo(rid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(!TextUtils.isEmpty(pageType) && pageType.equals(LOGIN)){
			//登录类型 url
			if(!TextUtils.isEmpty(info)){
				// For login the URL goes to getUrl first; the login flow or a toast follows either
				// way.
				getUrl(info);
			}
			if(NsLive.loginListener!=null){
				//跳到登录界面
				NsLive.loginListener.stratLogin();
			}else{
				MyToast.makeToastMiddle(mContext, "调起合作方登录");
			}
			
		}else if(!TextUtils.isEmpty(pageType) && pageType.equals(PAY)){
			//充值界面
			if(NsApp.mUserBase != null){
				Intent intent = new Intent(mContext, ZhifuActivity.class);
				mContext.startActivity(intent);
			}else{
				if(NsLive.loginListener!=null){
					//跳到登录界面
					NsLive.loginListener.stratLogin();
				}else
					MyToast.makeToastMiddle(mContext, "调起合作方登录");
			}
			
		} else if(!TextUtils.isEmpty(pageType) && pageType.equals(PAGE)){
			getUrl(info);
		}
	}
	
	public void getRoomInfo(String rid){
		
		NSAsyncHttpClient client=NSAsyncHttpClient.getInstance();
		NSRequestParams params=new NSRequestParams();
		params.put("rid", rid);
		params.put("mac", NsApp.IMEIcode);
		// The token is sent only for a logged-in user; rid and mac are always sent.
		if (NsApp.mUserBase!=null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		client.get("https://api.liveshow.example/v2/room_live/enterRoom", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {

			private Dialog mDialog;
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created on the first start and dismissed in both onSuccess and
				// onFailure.
				if(mDialog==null){
					mDialog=Utils.showProgressDialog(mContext, "初始化房间信息……",false);
				}
				mDialog.show();
			}
			
			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final String content,
					final EnterRoomResultInfo resultInfo) {
				
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				
				// A null result, which parseResponse returns on bad JSON, only dismisses the
				// dialog.
				if(resultInfo!=null&&resultInfo.getData()!=null){
					dealWithRoomInfo(resultInfo.getData());
				}
				
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable,
					final String content, final EnterRoomResultInfo resultInfo) {
				
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				MyToast.MakeToast(mContext, "获取房间信息失败，请重试");
			}

			@Override
			protected EnterRoomResultInfo parseResponse(final String response, final boolean arg1) throws Throwable {

				EnterRoomResultInfo roomInfo = null;
				Gson gson = new GsonBuilder().create();

			try {
				// On JsonSyntaxException a toast is shown and null is returned instead of an
				// exception being thrown.
				roomInfo = gson.fromJson(response, EnterRoomResultInfo.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				
				MyToast.MakeToast(mContext, "获取房间数据失败，请重试");
			}

			return roomInfo;
		}
		});
		
	}
	
	/**
	 * 获取房间信息，进入房间
	 */
	public void dealWithRoomInfo(RoomInfo result){
		// The rid is turned into a string to compare with roomId. For example, rid 100 against
		// "100" is equal, so only the toast is shown. A null roomId never matches, so in that case
		// a room always opens.
		if(!(""+result.getRid()).equals(roomId)){
			int liveStatus = result.getStatus();
			int roomType = result.getRoomType();
			String roomId = result.getRid()+"";
			Utils.openLiveRoom(mContext, roomType, roomId, liveStatus, "");
		}else{
			MyToast.MakeToast(mContext, "不能进入同一房间");
		}
		// This runs after either branch, so AD_PAGE and GM_PAGE screens finish even when the same
		// room was refused.
		if(tag == AD_PAGE || tag == GM_PAGE){
			//关闭当前主页面
			mContext.finish();
		}
	}
	
	public void getUrl(String info){
		
	}
	
	public void getUploadImg(String str){}
	
	public void resetWebViewBackground() {
	}
	
	public void closeWebViewPage(){};
	
	
	public void jump2Mv() {
		
	};
	
	
	public void bindMobile() {
		
	}

	public void jump2Main() {
		
	}
	
	public void webApp(String type) {
		
		// Only "enterMyfu" is handled: a logged-in user gets the tips_not_opt message, and anyone
		// else is sent to login.
		if(TextUtils.equals(type, "enterMyfu")){
			// 登录判断
			if(NsApp.mUserBase != null){
				MyToast.MakeToast(mContext, mContext.getString(R.string.tips_not_opt));
			}else{
				if(NsLive.loginListener!=null){
					//跳到登录界面
					NsLive.loginListener.stratLogin();
				}else
					MyToast.makeToastMiddle(mContext, "调起合作方登录");
			}
		}
	}
	
	public void shareMessage(String message) {
		
	} 
	
	public void setNavTitle(String message) {
		
	}
	public void goPay(int tag){
		// The tag parameter, not the field of the same name, goes into the "num" extra.
		Intent intent = new Intent(mContext, ZhifuActivity.class);
		intent.putExtra("num", tag);
		mContext.startActivity(intent);
	}
}
