/*
 * Rate-limits, validates and sends live-room chat, color bars and sticker emojis through the
 * ClientManager, and sends hearts and stars through async HTTP requests. Every send path reads and
 * updates the same lastSendMsgTime and curLimitTime, so any successful send throttles the next one
 * of any kind. The public and private text paths also share chatContentCache for the repeat check.
 * The current public and private targets are held here and mirrored into the chat input hint.
 * Heart and flower counts come back from the server and reach the UI only through a HeartNum
 * listener registered with setHearNumListener.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.FlowerBean;
import com.ixvavel.sixninexiu.bean.GetLoverInfo;
import com.ixvavel.sixninexiu.bean.GetLoverResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkUtil {

	private Context mContext;
	private Dialog mDilaog;
	private LiveBaseInterface liveFragment;
	private ClientManager clientManager;

	/**
	 * Both targets start as the default everyone-user with uid 0; send paths compare the nickname
	 * against that same literal to pick the broadcast form.
	 */
	private UserBase publicChatObject=new UserBase(0, "所有人");// 公聊用户对象
	private UserBase privateChatObject=new UserBase(0, "所有人");// 私聊用户对象

	/**
	 * Recent private-chat partners, capped at six entries by addToData; index 0 is pinned and
	 * never evicted there.
	 */
	private ArrayList<UserBase> mToData = new ArrayList<UserBase>();

	/**
	 * Shared by every send method, so a public message also delays the next private message, color
	 * bar or emoji.
	 */
	private long lastSendMsgTime; //上次发布消息的时间
	private long curLimitTime; //间隔
	/**
	 * Last text sent on either the public or the private text path; the next text must differ from
	 * it.
	 */
	private String chatContentCache; //发布的内容

	/**
	 * Public so callers can set it; when true, sendCaitiaoMsg and sendBtn refuse to send.
	 */
	public boolean banSpeak = false;

	/**
	 * Null until setHearNumListener is called; until then heart and flower results are dropped.
	 */
	private HeartNum heartNum = null;


	/**
	 * When startheart is true, liveFragment is used immediately, so it must be non-null in that
	 * case.
	 */
	public TalkUtil(Context context, ClientManager manager, LiveBaseInterface liveFragment ,boolean startheart) {
		this.clientManager = manager;
		this.mContext = context;
		this.liveFragment = liveFragment;

		if (startheart) {
			initHeart(NsApp.mUserBase, liveFragment.getRoomInfo());
		}
	}
	
	/**
	 * 发送彩条
	 * @param barIndex 枚举位置
	 * @param isPublic 是否公聊
	 */
	public void sendCaitiaoMsg(int barIndex, boolean isPublic) {
		// A user who is not logged in gets the login screen, and nothing is sent.
		if (!NsApp.mAccountManager.isUserLogin()) {
			//登陆状态
			loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_audience));
			return;
		}

		// The room's sendType is checked before building the bar, so a refused user only sees the
		// room-policy toast.
		if(!checkPublicChatSetting(liveFragment.getRoomInfo().getSendType())){
			return;
		}

		// The index picks the image number and height: 4, 5 and 7 give number index+1 at 17px (4
		// gives 5); 10 to 15 keep the index at 37px (12 gives 12); any other index gives index+1
		// at 30px (2 gives 3).
		String sendBar = "";
		if(barIndex == 4 || barIndex == 5 || barIndex == 7) {
			sendBar = "<img style=\"height:17px;\" src=\"https://img.chatshow.example/public/img//color_bar/color_bar_"+(barIndex+1)+".gif\"/>";
		} else if(barIndex >= 10 && barIndex <= 15) {
			sendBar = "<img style=\"height:37px;\" src=\"https://img.chatshow.example/public/img//color_bar/color_bar_"+barIndex+".gif\"/>";
		} else {
			sendBar = "<img style=\"height:30px;\" src=\"https://img.chatshow.example/public/img//color_bar/color_bar_"+(barIndex+1)+".gif\"/>";
		}
		// The ban check here is separate from the one in sendBtn, since color bars do not pass
		// through sendBtn.
		try {
			if (!banSpeak) {
				sendColorBar(sendBar,isPublic,NsApp.mUserBase);
			} else {
				Utils.MakeToast("您已被禁言");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * 判断是否可以进行私聊
	 */
	private boolean isCanPrivateSpeak(UserBase userBase, Context context) {
		// Wealth level 5 or higher, or anchor status, allows private chat; anything else shows a
		// toast and returns false.
		if(userBase.getWealthlevel() >= 5 || userBase.getIs_anchor() == 1) {
			return true;
		} else {
			Utils.MakeToast("五富以下不能私聊");
			return false;
		}
	}
	
	//发送彩条
	private void sendColorBar(String msg,boolean isPublic,UserBase toUser){
	  	// The interval is taken from toUser, which callers pass as the logged-in user: under
	  	// wealth 3 waits 5000 ms, otherwise 3000 ms.
	  	long timeCur = System.currentTimeMillis();

		if(toUser.getWealthlevel()<3) {
			curLimitTime=5000;
		} else {
			curLimitTime=3000;
		}

		if (timeCur - lastSendMsgTime < curLimitTime) {
			MyToast.MakeToast(mContext, "您说话太快了，坐下来喝杯茶吧");
			return;
		}

		try {
			// 消息类型 3: 公聊, 4: 私聊
			if(isPublic){
				// With the default everyone-target the os argument is -1; a chosen user's own os
				// value is sent instead.
				if("所有人".equals(publicChatObject.getNickname())){
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,-1,msg);
				}else{
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,publicChatObject.getOs(),msg);
				}
			}else{
				clientManager.sendMessage(4,NsApp.mUserBase,privateChatObject,privateChatObject.getOs(),msg);
			}

			// The timestamp moves only after sendMessage returns without a JSONException, so a
			// failed send does not start a new wait.
			lastSendMsgTime=System.currentTimeMillis();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the rate limit, length limit and repeat check, sends the trimmed text publicly, then
	 * clears the field only if the text was not empty.
	 */
	public void sendMessage(EditText editTextContent,UserBase toUser) {
		long timeCur = System.currentTimeMillis();

	  	// Lower wealth waits longer: level 0 waits 11000 ms, 1 waits 8500, 2 to 3 wait 5500, 4 to
	  	// 10 wait 3200.
	  	if(toUser.getWealthlevel()==0) {
			curLimitTime=11000;
		} else if(toUser.getWealthlevel()==1) {
			curLimitTime=8500;
	  	} else if(toUser.getWealthlevel()<=3) {
			curLimitTime=5500;
	  	} else if(toUser.getWealthlevel()<=10) {
			curLimitTime=3200;
	  	}

		// Users under wealth 4 get the hint that leveling up shortens the wait; others get the
		// generic slow-down toast.
		if (timeCur - lastSendMsgTime < curLimitTime) {
			if(toUser.getWealthlevel()<4) {
				MyToast.MakeToast(mContext, "您说话太快了，升级后发言频率可提高哦。");
			} else {
				MyToast.MakeToast(mContext, "您说话太快了，坐下来喝杯茶吧");
			}
			return;
		}

		String strContent = editTextContent.getText().toString().trim();
		// The three listed VIP levels allow 80 characters regardless of wealth; otherwise wealth
		// under 3 allows 15 and wealth 3 or more allows 50, so a wealth-2 user typing 20
		// characters is refused.
		if(toUser.getViplevel() == 800004 || toUser.getViplevel() == 800003 || toUser.getViplevel() == 800002) {
			if(strContent.length() > 80) {
				MyToast.MakeToast(mContext, "聊天最多输入80个字");
				return;
			}
		} else {
			if(toUser.getWealthlevel()<3 && strContent.length() > 15) {
				MyToast.MakeToast(mContext, "3富以下最多输入15个字");
				return;
			} else if(toUser.getWealthlevel()>=3 && strContent.length()>50) {
				MyToast.MakeToast(mContext, "聊天最多输入50个字");
				return;
			}
		}

		// The repeat check runs before the empty check, so an empty field after an empty send
		// shows the repeat toast, not the empty-input one.
		if(strContent.equals(chatContentCache)){
			MyToast.MakeToast(mContext, "两次不能发送相同内容");
			return;
		}

		if (!TextUtils.isEmpty(strContent)) {
				try {
					if("所有人".equals(publicChatObject.getNickname())){
						clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,-1,strContent);
					}else{
						clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,publicChatObject.getOs(),strContent);
					}

					lastSendMsgTime=System.currentTimeMillis();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			// The cache and cleared field are updated even if the send threw, so retrying the same
			// text is refused as a repeat.
			chatContentCache = strContent;
			editTextContent.setText("");
		} else {
			MyToast.MakeToast(mContext, "请输入内容");
		}
	}

	/**
	 * String version of the public send with the same limits; it does not trim the text, returns
	 * false on every rejection and returns true once the text passes and a send is attempted, even
	 * if that send threw.
	 */
	public boolean sendMessage(String editTextContent,UserBase toUser) {
		long timeCur = System.currentTimeMillis();

		if(toUser.getWealthlevel()==0) {
			curLimitTime=11000;
		} else if(toUser.getWealthlevel()==1) {
			curLimitTime=8500;
		} else if(toUser.getWealthlevel()<=3) {
			curLimitTime=5500;
		} else if(toUser.getWealthlevel()<=10) {
			curLimitTime=3200;
		}

		if (timeCur - lastSendMsgTime < curLimitTime) {
			if(toUser.getWealthlevel()<4) {
				//升级后发言频率提升
				MyToast.MakeToast(mContext, "您说话太快了，升级后发言频率可提高哦。");
			} else {
				MyToast.MakeToast(mContext, "您说话太快了，坐下来喝杯茶吧");
			}
			return false;
		}

		String strContent = editTextContent;
		if(toUser.getViplevel() == 800004 || toUser.getViplevel() == 800003 || toUser.getViplevel() == 800002) {
			if(strContent.length() > 80) {
				MyToast.MakeToast(mContext, "聊天最多输入80个字");
				return false;
			}
		} else {
			if(toUser.getWealthlevel()<3 && strContent.length() > 15) {
				MyToast.MakeToast(mContext, "3富以下最多输入15个字");
				return false;
			} else if(toUser.getWealthlevel()>=3 && strContent.length()>50) {
				MyToast.MakeToast(mContext, "聊天最多输入50个字");
				return false;
			}
		}

		if(strContent.equals(this.chatContentCache)){
			MyToast.MakeToast(mContext, "两次不能发送相同内容");
			return false;
		}

		if (!TextUtils.isEmpty(strContent)) {
			try {
				if("所有人".equals(publicChatObject.getNickname())){
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,-1,strContent);
				}else{
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,publicChatObject.getOs(),strContent);
				}

				lastSendMsgTime=System.currentTimeMillis();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.chatContentCache = strContent;
		} else {
			MyToast.MakeToast(mContext, "请输入内容");
			return false;
		}
		return true;
	}
	
	/**
	 * Private sends use the flat 5000/3000 ms interval and a fixed 50-character cap, without the
	 * VIP or low-wealth length rules of the public path.
	 */
	public void sendPrivate(EditText editTextContent2,UserBase toUser) {
		long timeCur = System.currentTimeMillis();

		if(toUser.getWealthlevel()<3) {
			curLimitTime=5000;
		} else {
			curLimitTime=3000;
		}

		if (timeCur - lastSendMsgTime < curLimitTime) {
			MyToast.MakeToast(mContext, "您说话太快了，坐下来喝杯茶吧");
			return;
		}

		String strContent2= editTextContent2.getText().toString().trim();
		if(strContent2.length()>50){
			MyToast.MakeToast(mContext, "聊天最多输入50个字");
			return;
		}

		if(strContent2.equals(chatContentCache)){
			MyToast.MakeToast(mContext, "两次不能发送相同内容");
			return;
		}

		if (!TextUtils.isEmpty(strContent2)) {
				try {
					// Goes to privateChatObject with that user's os value; there is no
					// everyone-target special case on this path.
					clientManager.sendMessage(4,NsApp.mUserBase,privateChatObject,privateChatObject.getOs(),strContent2);
					lastSendMsgTime=System.currentTimeMillis();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			// Shares the cache with the public text path, so the same text cannot be sent publicly
			// and then privately back to back.
			chatContentCache = strContent2;
			editTextContent2.setText("");
		} else {
			MyToast.MakeToast(mContext, "请输入内容");
		}
	}

	
    /**
     * mContext must be an Activity here, or the cast throws ClassCastException.
     */
    private void loginDialog(String msg){
		Utils.startLogin((Activity) mContext,msg);
    }

	/**
	 * 初始化爱心数据
	 * @param userBase
	 * @param roomInfo
	 */
	public void initHeart(UserBase userBase, RoomInfo roomInfo){
		// AccountManager.isRunning is a static flag, so across instances only one request starts
		// until something clears it.
		if(userBase != null && roomInfo != null){
			if(!AccountManager.isRunning){
				AccountManager.isRunning = true;
				getFlower();
			}
		}
	}

	/**
	 * 获取爱心数量
	 */
	private void getHeart(final String roomId){
		// Requests the room's heart count, adding the token only for logged-in users; on code 200
		// it clears isRunning and hands the data to the listener.
		NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
		//防止对url转码问题
		asyncHttpClient.setURLEncodingEnabled(false);
		final NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);
		if (NsApp.mAccountManager.isUserLogin()) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		asyncHttpClient.get("https://api.chatshow.example/send/getlover", params, new BaseJsonHttpResponseHandler<GetLoverResultInfo>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseStr, GetLoverResultInfo response) {
				if (response != null) {
					if (response.getCode() == 200) {
						AccountManager.isRunning = false;
						Log.e("TalkUtil",response.getData().getCount() + "  roomId:"+roomId);
						setHeartData(response.getData());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseStr, GetLoverResultInfo response) {
				// The flag is cleared on failure as well, so a later initHeart can try again.
				AccountManager.isRunning = false;
				error.printStackTrace();
			}

			@Override
			protected GetLoverResultInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
				GetLoverResultInfo getLoverResultInfo = null;
				Gson gson = new GsonBuilder().create();
				try {
					getLoverResultInfo = gson.fromJson(rawJsonData, GetLoverResultInfo.class);
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return getLoverResultInfo;
			}
		});
	}

	/**
	 * 获取免费鲜花
	 */
	private void getFlower(){
		NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
		//防止对url转码问题
		asyncHttpClient.setURLEncodingEnabled(false);
		final NSRequestParams params = new NSRequestParams();
		// Only the first entry's have value is reported; an empty or null list, or a null first
		// entry, reports nothing.
		asyncHttpClient.get("https://api.chatshow.example/common/getFreeList", params, new BaseJsonHttpResponseHandler<FlowerBean>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseStr, FlowerBean response) {
				if (response != null) {
					if (response.getCode() == 200) {
						List<FlowerBean.DataBean> flowerDates = response.getData();
						if(flowerDates != null && flowerDates.size() > 0){
							if(flowerDates.get(0) != null){
								int flowerNum = flowerDates.get(0).getHave();
								setFlowerData(flowerNum);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseStr, FlowerBean response) {
				error.printStackTrace();
			}

			@Override
			protected FlowerBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
				FlowerBean flowerBean = null;
				Gson gson = new GsonBuilder().create();
				try {
					flowerBean = gson.fromJson(rawJsonData, FlowerBean.class);
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return flowerBean;
			}
		});
	}


	/**
	 * Sends 10 hearts when 10 or more are held, otherwise 1, disabling both heart buttons for the
	 * duration of the request.
	 */
	public void sendHeart(final FrameLayout public_heart_fl, final FrameLayout private_heart_fl, final int heartNum, String roomId){
		if(heartNum == 0){
			Utils.MakeToast("爱心不足");
		}else{
			if(NsApp.mUserBase != null){
				public_heart_fl.setEnabled(false);
				private_heart_fl.setEnabled(false);

				NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
				NSRequestParams params = new NSRequestParams();
				params.put("rid", roomId);
				if(heartNum >= 10){
					params.put("count", 10);
				}else{
					params.put("count", 1);
				}
				asyncHttpClient.get(Constants.LIVECHAT_SEND_LOVER, params, new TextHttpResponseHandler() {

					//送爱心失败
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable t) {
						// Both buttons are enabled again on failure and, in onSuccess, before the
						// body is parsed, so they never stay disabled after a reply.
						public_heart_fl.setEnabled(true);
						private_heart_fl.setEnabled(true);
						Utils.MakeToast("连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseStr) {
						public_heart_fl.setEnabled(true);
						private_heart_fl.setEnabled(true);
						if(responseStr != null){
							try {
								JSONObject bodyObject = new JSONObject(responseStr);
								int code = bodyObject.optInt("code");
								if(code == 200){
									int num= 0;
									// The local count is reduced by what was requested: 23 becomes
									// 13 and shows a 10-heart animation, 4 becomes 3 and shows
									// one.
									if(heartNum >= 10){
										num = heartNum - 10;
										liveFragment.showHeart(10);
									}else{
										num = heartNum - 1;
										liveFragment.showHeart(1);
									}
									liveFragment.setHeartNum(num + "");
								}else if(code == 4204){
									Utils.MakeToast("爱心不足");
								}else{
									Utils.MakeToast("送爱心失败");
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
						}

					}
				});
			}else{
				loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
			}
		}
	}


	/**
	 * Same request as the two-button variant, but it updates only the count without calling
	 * showHeart, and it enables the layout after parsing.
	 */
	public void sendHeart(final int heartNum, String roomId, final RelativeLayout heartLayout){
		if(heartNum == 0){
			Utils.MakeToast("爱心不足");
		}else{
			if(NsApp.mUserBase != null){
				heartLayout.setEnabled(false);
				NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
				NSRequestParams params = new NSRequestParams();
				params.put("rid", roomId);
				if(heartNum >= 10){
					params.put("count", 10);
				}else{
					params.put("count", 1);
				}
				asyncHttpClient.get(Constants.LIVECHAT_SEND_LOVER, params, new TextHttpResponseHandler() {

					//送爱心失败
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable t) {
						Utils.MakeToast("连接超时");
						heartLayout.setEnabled(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseStr) {
						if(responseStr != null){
							try {
								JSONObject bodyObject = new JSONObject(responseStr);
								int code = bodyObject.optInt("code");
								if(code == 200){
									int num= 0;
									if(heartNum >= 10){
										num = heartNum - 10;
									}else{
										num = heartNum - 1;
									}
									liveFragment.setHeartNum(num + "");
								}else if(code == 4204){
									Utils.MakeToast("爱心不足");
								}else{
									Utils.MakeToast("送爱心失败");
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
						heartLayout.setEnabled(true);
					}
				});
			}else{
				loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
			}
		}
	}
	/**
	 * Does nothing without a logged-in user; otherwise disables the layout, sends the star and
	 * enables the layout again in both callbacks.
	 */
	public void sendStar(String uid, String key, String roomId, final RelativeLayout starLayout, final CallBack callBack){
		if(NsApp.mUserBase != null){
			starLayout.setEnabled(false);
			NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
			NSRequestParams params = new NSRequestParams();
			params.put("rid", roomId);
			params.put("touid",uid);
			params.put("key",key);
			asyncHttpClient.get(Constants.LIVECHAT_SEND_STAR, params, new TextHttpResponseHandler() {

				//送星星失败
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable t) {
					Utils.MakeToast("连接超时");
					starLayout.setEnabled(true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseStr) {
					if(responseStr != null){
						try {
							JSONObject bodyObject = new JSONObject(responseStr);
							int code = bodyObject.optInt("code");
							if(code == 200){
								// The data field is read as a string and parsed again, so it must
								// hold a JSON object whose voiceStar value is passed to the
								// callback.
								JSONObject object = new JSONObject(bodyObject.optString("data"));
								int star = object.optInt("voiceStar");
								callBack.doClick("", star);
							}else{
								// For non-200 codes the server's message text is shown as is.
								Utils.MakeToast(bodyObject.optString("message").toString());
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
					starLayout.setEnabled(true);
				}
			});
		}
	}

	private void setHeartData(GetLoverInfo data){
		if(heartNum != null){
			heartNum.heartNumCallBack(data.getCount(),data.getIsGetLover());
		}
	}

	private void setFlowerData(int flowerNum){
		if(heartNum != null){
			heartNum.flowerNumCallBack(flowerNum);
		}
	}

	public void setHearNumListener(HeartNum heartNum1){
		heartNum = heartNum1;
	}
	
	
	/**
	 * 刷新最近私信
	 * @param userBase
	 */
	public void addToData( UserBase userBase ) {
		// Uid 0 is the everyone-user, so it is never recorded as a recent partner.
		if(userBase.getUid() == 0){
			return;
		}
		for (int i = 0 ;i < mToData.size();i++){
			UserBase mUserBase = mToData.get(i);
			if(mUserBase.getUid() == userBase.getUid()){
				// A partner already at index 0 leaves the list unchanged; one found elsewhere is
				// removed and appended again at the end.
				if(i ==0){
					return;
				}
				mToData.remove(mUserBase);
				break;
			}
		}
		// At six entries index 1 is evicted, so index 0 stays: with uids [1,2,3,4,5,6], adding 7
		// gives [1,3,4,5,6,7].
		if( mToData.size() <6 ) {
			 mToData.add( userBase );
		} else {
			mToData.remove(1);
			mToData.add(userBase );
		}
	}
	
	/**
	 * 主播存入最近私信
	 * @param userBase
	 */
	public void addForAnchor( UserBase userBase ) {
		// Appends without the duplicate check or size cap of addToData and makes this user the
		// private target as a new UserBase built from the uid and nickname.
		mToData.add( userBase );

		privateChatObject = new UserBase(userBase.getUid(), userBase.getNickname());
	}
	
	public ArrayList<UserBase> getmToData() {
		return mToData;
	}
	
	public void sendBtn(boolean isPrivate,EditText mEditText){

		// The login, ban and room checks run before the public or private branch, so both paths
		// share them.
		if(NsApp.mUserBase == null){
			loginDialog(NsApp.applicationContext.getResources().getString(R.string.live_login_gift));
			return;
		}
		if(banSpeak){
			Utils.MakeToast("您已被禁言");
			return ;
		}
		if (liveFragment == null || liveFragment.getRoomInfo() == null) {
			Utils.MakeToast("房间状态异常，请重新进房");
			return ;
		}
		// Public text must pass the room's send policy; private text instead needs the wealth or
		// anchor rule of isCanPrivateSpeak.
		if (!isPrivate) {
			if(checkPublicChatSetting(liveFragment.getRoomInfo().getSendType())) {
				sendMessage(mEditText, NsApp.mUserBase);
			}
		} else{
				if (!isCanPrivateSpeak(NsApp.mUserBase, mContext)) {
					return;
				}
				sendPrivate(mEditText, NsApp.mUserBase);
		}
	}

	public UserBase getPublicChatObject() {
		return publicChatObject;
	}

	/**
	 * Also updates the chat input hint when the chat fragment is present, so the field shows who
	 * will receive the message.
	 */
	public void setPublicChatObject(UserBase publicChatObject) {
		this.publicChatObject = publicChatObject;
		if(liveFragment != null&&liveFragment.getChatFragment()!=null) {
			liveFragment.getChatFragment().getInputManager().setHitEditText(publicChatObject);
		}
	}

	public UserBase getPrivateChatObject() {
		return privateChatObject;
	}

	/**
	 * 设置私聊对象并显示
	 */
	public void setPrivateChatObject(UserBase privateChatObject) {
		this.privateChatObject = privateChatObject;
		if(liveFragment != null&&liveFragment.getChatFragment()!=null) {
			liveFragment.getChatFragment().getInputManager().setHitEditText(privateChatObject);
		}
	}

	public void exit() {
	}

	/**
	 * At most one dialog exists at a time; another call while one is held does nothing.
	 */
	public void showProgressDialog(){
		if(mDilaog == null && mContext != null){
			mDilaog = Utils.showProgressDialog(mContext, "信息获取中...", false);
			mDilaog.show();
		}
	}

	public void dismissProgressDialog(){
		if(mDilaog != null && mDilaog.isShowing()){
			mDilaog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showProgressDialog creates a
		// fresh one.
		mDilaog = null;
	}

	/**
	 * Returns 0 when either argument is null, the host level derived from the credit for the
	 * room's artist, and wealth level for everyone else; an artist with an empty or unparsable
	 * credit gets -1.
	 */
	public static int getTalkUserLevel(UserBase userBase,RoomInfo roomInfo){
		int level = -1;
		if(userBase != null && roomInfo != null){
			if(userBase.getUid() == roomInfo.getArtistuid()){
				if(!TextUtils.isEmpty(userBase.getCredit())){
					try {
						level = Utils.getHostLevel(userBase.getCredit());
					}catch (Exception e){
						//获取数据不是正常数据
					}
				}
			}else{
				level = userBase.getWealthlevel();
			}
		}else{
			level = 0;
		}
		return level;
	}

	/**
	 * Returns false when the room policy refuses or the picture state is not 1, true when
	 * throttled (after the toast) or sent, and false if the send throws.
	 */
	public boolean sendDoutuEmoji(String face_url, String small_face_url, String face_width, String face_height,boolean isPublic,UserBase toUser) {
		// The room's public-chat policy is applied even when isPublic is false.
		if(!checkPublicChatSetting(liveFragment.getRoomInfo().getSendType())){
			return false;
		}
		if(toUser.getPictureState()!=1) {
			return false;
		}

		long timeCur = System.currentTimeMillis();

		// Unlike the text paths, the interval comes from getChatSnapTime, so wealth above 10 still
		// gets a 1000 ms wait.
		this.curLimitTime = this.getChatSnapTime(toUser.getWealthlevel());
		if (timeCur - lastSendMsgTime < curLimitTime) {
			MyToast.MakeToast(mContext, "您说话太快了，坐下来喝杯茶吧");
			return true;
		}

		try {
			if(isPublic){
				if("所有人".equals(publicChatObject.getNickname())){
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,-1,small_face_url, face_url, face_width, face_height);
				}else{
					clientManager.sendMessage(3,NsApp.mUserBase,publicChatObject,publicChatObject.getOs(),small_face_url, face_url, face_width, face_height);
				}
			}else{
				clientManager.sendMessage(4,NsApp.mUserBase,privateChatObject,privateChatObject.getOs(),small_face_url, face_url, face_width, face_height);
			}

			lastSendMsgTime=System.currentTimeMillis();

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * 检查是否可以公聊
	 * 返回false 为不可发信
	 */
	private boolean checkPublicChatSetting(int sendType) {
		// Without a logged-in user every send type is refused, and no toast is shown.
		if(NsApp.mUserBase != null) {
			switch(sendType) {
				// For -1 the manager level must be above 2, while case 2 accepts 2 or more.
				case -1:
					//房管或主播可以发言
					if (NsApp.mUserBase.getManagerLevel() > 2) {
						return true; //可以发言
					}else{
						MyToast.MakeToast(mContext, "当前房间仅允许房间管理员发言");
						return false; //不可发言
					}
				case 0:
					//游客可以发言
					return true;
				case 1:
					//游客不可发言            注册用户可以发言
					if (NsApp.mUserBase.getWealthlevel() >= 1) {
						return true; //可以发言
					}else{
						MyToast.MakeToast(mContext, mContext.getResources().getString(R.string.tips_chat_limit,sendType+""));
						return false; //不可发言
					}
				case 2:
					//房管或主播可以发言
					if (NsApp.mUserBase.getManagerLevel() >= 2) {
						return true; //可以发言
					}else{
						MyToast.MakeToast(mContext, "当前房间仅允许房间管理员发言");
						return false; //不可发言
					}
				// Any other value is a minimum wealth level: sendType 5 admits wealth 5 and above
				// and shows the limit toast to everyone below.
				default:
					if(NsApp.mUserBase.getWealthlevel() >= sendType) {
						//财富等级高于房间等级 可以发言
						return true;
					}else{
						MyToast.MakeToast(mContext, mContext.getResources().getString(R.string.tips_chat_limit,sendType+""));
						return false;
					}
			}
		} else {
			return false;
		}
	}


	//根据富贵等级返回聊天间隔(毫秒)
	private long getChatSnapTime(int wealthlevel){
		// Wealth under 1 gives 10000 ms, 1 to 3 gives 5000, 4 to 10 gives 3000, and above 10 keeps
		// the 1000 ms base.
		long times=1000;
		if(wealthlevel <1) {
			times = 10 * times;
		} else if(wealthlevel <=3) {
			times = 5 * times;
		} else if(wealthlevel <=10) {
			times = 3 * times;
		}
		return times;
	}

	/**
	 * Implemented by the UI to receive the heart count with its free-heart flag and the
	 * free-flower count from the HTTP callbacks.
	 */
	public interface HeartNum {
		public void heartNumCallBack(String heartNum,int isGetLover);  //显示免费爱心
		public void flowerNumCallBack(int flowerNum); //显示免费鲜花
	}
}
