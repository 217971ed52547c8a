/*
 * Starts a WeChat authorization through the WeChat open SDK rather than through the Umeng share
 * API. The constructor creates an API handle for the activity and registers the app ID with it.
 * After that, login can send a SendAuth request that asks for the user-info scope. login stores
 * the callback and returns at once, because the request goes out asynchronously and no result is
 * handled in this class.
 */
package com.aldano.game.utils.umeng;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

/**
 * 类描述：微信授权登录
 */
public class UMGetOpenID {
    private Activity mContext;
    private UMShareAPI mShareAPI = null;
    private IWXAPI api;
    private LoginCallBack loginCallBack;

    public UMGetOpenID(Activity context) {
        this.mContext = context;
        // The handle must be registered before login sends a request, which is why both steps sit
        // in the constructor.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    public void login(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is sent with the request and can be matched against the one that comes
        // back with the response.
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }
}
