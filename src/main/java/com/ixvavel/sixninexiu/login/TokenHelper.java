/*
 * Turns server error codes into session actions. Code 4101 starts an asynchronous token check that
 * stores a refreshed token. Code 400 logs the user out, shows a toast and asks the host's login
 * listener to start login. Both handlerErrorResponse overloads apply the same code dispatch, one
 * to raw JSON text and one to an already-built result, and other codes are ignored.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CheckTokenResult;
import com.ixvavel.sixninexiu.bean.ErrorResponse;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码处理：4101 刷新 token，400 重新登录
 */

public class TokenHelper {
	public void handlerErrorResponse(final Context context, String response) {
		try {
			Gson gson = new Gson();
			ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);

			// Codes other than 4101 and 400 fall through with no action.
			if (errorResponse.getCode() == 4101) {//需要刷新 token
				checkToken();
			} else if(errorResponse.getCode() == 400) {//开始登陆
				Utils.logout();
				MyToast.MakeToast(NsApp.applicationContext, "用户信息异常，请重新登录");
				startLoginAct(context);
			}
		} catch (Exception e) {
			// Any failure, such as text that cannot be parsed, falls back to a token check rather
			// than a logout.
			checkToken();
			NSLog.e("e2  go 2 cT");
		}
	}

	/**
	 * 进入房间时的错误处理
	 */
	public void handlerEnterRoom(final Context context, String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResultInfo resultInfo = new BaseResultInfo();
			// optInt yields 0 when code is absent, which matches neither handled code. getString
			// throws when message is absent, and then the catch below only prints the trace and
			// nothing is dispatched.
			resultInfo.setCode(jsonObject.optInt("code"));
			resultInfo.setMessage(jsonObject.getString("message"));
			handlerErrorResponse(context,resultInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies the same dispatch as the string overload; only the toast wording differs.
	 */
	public void handlerErrorResponse(final Context context, BaseResultInfo mResultInfo) {
		NSLog.e("-----mResultInfo----"+mResultInfo.getCode());
		try {
			if (mResultInfo.getCode() == 4101) {//需要刷新 token
				checkToken();
			} else if(mResultInfo.getCode() == 400) {//开始登陆
				Utils.logout();
				MyToast.MakeToast(NsApp.applicationContext, "账号异常，请重新登录");
				startLoginAct(context);
			}
		} catch (Exception e) {
			checkToken();
			NSLog.e("e2  go 2 cT");
		}
	}

	public void checkToken() {
		// A logged-out user has no token to check, so no request is sent.
		if (!NsApp.mAccountManager.isUserLogin()) {
			return ;
		}
		NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		// The request is asynchronous, so this method returns before the handler runs and the
		// stored token changes only later, inside onSuccess.
		httpClient.get("https://api.example/index.php/auth/checktoken", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Gson gson = new Gson();
					CheckTokenResult checkTokenResult =gson.fromJson(responseString, CheckTokenResult.class);
					// The token is replaced only when the result, its data and a non-empty token
					// are all present; otherwise the current token is kept.
					if (null != checkTokenResult) {
						if (null != checkTokenResult.getData()) {
							if (!TextUtils.isEmpty(checkTokenResult.getData().getToken())) {
								NSLog.e("Tk");
								NsApp.mAccountManager.updateAccountToken(checkTokenResult.getData().getToken());
							}
						}
					}
				} catch (Exception e) {
					NSLog.e("checkToken = " +e.toString());
				}
			}

			// A failed request leaves the stored token unchanged.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

			}
		});
	}

	/**
	 * Login goes to the host's registered listener; without one, only a toast is shown.
	 */
	public void startLoginAct(Context context) {
		if(NsLive.loginListener != null) {
			NsLive.loginListener.stratLogin();
		} else {
			MyToast.makeToastMiddle(context,"调起合作方登录");
		}
	}
}
