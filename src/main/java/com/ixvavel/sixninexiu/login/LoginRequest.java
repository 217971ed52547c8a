/*
 * Sends the app's account requests over an asynchronous HTTP client and reports each outcome
 * through a CallBack: phone verification codes, password registration, password login and
 * third-party login. Every reply is a JSON object whose integer "code" chooses the path. 200 means
 * success, and any other value goes to neterror with the server's "message". An empty body, a
 * missing code or unparsable JSON goes to error with a local code from the ServerException table.
 * When a registration or login succeeds, resolveUserBase turns "data" into a UserBase, which is
 * passed to the shared account manager. Two fragment flags are raised, cached game values for that
 * uid are removed, and a login broadcast is sent.
 */
package com.ixvavel.sixninexiu.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.ConfigSpHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.db.NotiDbHelper;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;
import com.ixvavel.sixninexiu.fragment.PersonalAttentionFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.view.PropertiesConfig;

import cz.msebera.android.httpclient.Header;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

    /**
     * Selects which verification-code endpoint phoneNumberAuthInterface calls; each constant is
     * matched to its own URL there.
     */
    public enum AuthCodeType {
        REGISTER,
        BINDING,
        UNBINDING,
		FIND

    }

    /**
     * Receives a request's result. success gets a payload, which is the string "200" for code
     * sends and a UserBase for logins. error gets a local code from ServerException's table.
     * neterror gets the server's own code and message.
     */
    public interface CallBack {

        void success(Object obj);

        void error(int errorcode);

        void neterror(int httpCode, String message);

    }

    /**
     * Asks the server to send a verification code to phnumber for the given purpose. A null type
     * matches none of the branches at the end, so nothing is sent and the callback never fires.
     */
    public static void phoneNumberAuthInterface(AuthCodeType type, String phnumber, final CallBack callBack) {

        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();

        NSRequestParams params = new NSRequestParams();
        params.put("mobile", phnumber);
        // uid comes from the shared logged-in user; with nobody logged in, the request carries
        // only the mobile number.
        if (NsApp.mUserBase != null) {

            params.put("uid", NsApp.mUserBase.getUid() + "");
        }

        // Parses the plain-text reply as JSON itself; the success payload is just the string
        // "200", not user data.
        TextHttpResponseHandler resphand = new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responeMsg) {
                Logger.i("phoneRegisterUser", "responseString" + responeMsg);
                // An empty body is reported as 4400, the same code used below when the reply has
                // no "code" field.
                if (TextUtils.isEmpty(responeMsg)) {
                    callBack.error(4400);
                    return;
                }
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(responeMsg);

                    if (jsonObject.has("code")) {
                        int responceCode = jsonObject.getInt("code");
                        if (responceCode == 200) {
                            callBack.success("200");

                        } else {
                            // getString throws JSONException when "message" is absent; that lands
                            // in the catch and reports 4130 instead.
                            callBack.neterror(responceCode, jsonObject.getString("message"));
                        }
                    } else {
                        callBack.error(4400);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.error(4130);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Logger.i("phoneRegisterUser", "onFailure");
                // Transport failures and non-2xx HTTP replies both come here and are reported as
                // 4201, whatever statusCode is.
                callBack.error(4201);

            }

        };

        // BINDING and REGISTER go out as GET, while UNBINDING and FIND go out as POST; the same
        // params are sent either way.
        if (AuthCodeType.BINDING.equals(type)) {

            asyncHttpClient.get("http://api.liveshow.example/message/msgBindingSend", params, resphand);
        } else if (AuthCodeType.REGISTER.equals(type)) {
            asyncHttpClient.get("http://api.liveshow.example/message/msgRegistSend", params, resphand);
        } else if (AuthCodeType.UNBINDING.equals(type)) {
            asyncHttpClient.post("http://api.liveshow.example/message/msgUnBindingSend".toString(), params, resphand);
        } else if (AuthCodeType.FIND.equals(type)) {
            asyncHttpClient.post("http://api.liveshow.example/message/msgFindPwdSend".toString(), params, resphand);
        }


    }

    /**
     * 注册
     *
     * @param username
     * @param pwd
     * @param icode
     * @param callBack
     */
    public static void registerUser(final String username, final String pwd,
                                    final String icode, final CallBack callBack) {


        // Registers an account with name and password. The channel is always sent, icode only when
        // non-empty, and cid only when set.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();

        NSRequestParams params = new NSRequestParams();
        params.put("accountname", username);
        params.put("password", pwd);
        if (!TextUtils.isEmpty(icode)) {

            params.put("icode", icode);
        }
        params.put("channel", NsApp.UMENG_CHANNEL);
        if (NsApp.cid != null) {
            params.put("cid", NsApp.cid);
        }
        // error and neterror fire inside parseResponse, which then returns null. Only a code-200
        // reply yields a UserBase, and onSuccess acts only when that value is non-null.
        BaseJsonHttpResponseHandler<UserBase> mNotiRes = new BaseJsonHttpResponseHandler<UserBase>() {
            // Per-request state of this handler; mUserBase stays null unless a code-200 reply was
            // parsed.
            private int responceCode;
            private UserBase mUserBase;

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            protected UserBase parseResponse(String responeMsg,
                                             boolean isFailure) throws Throwable {     //数据返回数据解析
                Log.i("LoginRequest", "手机注册请求返回数据解析  " + responeMsg);
                JSONObject jsonObject;
                // Returning null here keeps onSuccess from acting; the caller has already been
                // told through error.
                if (TextUtils.isEmpty(responeMsg)) {
                    callBack.error(4400);
                    return null;
                }
                try {
                    jsonObject = new JSONObject(responeMsg);

                    if (jsonObject.has("code")) {
                        responceCode = jsonObject.getInt("code");
                        Log.i("LoginRequest", "手机注册请求返回数据解析  " + jsonObject.getString("message"));
                        if (responceCode == 200) {
                            // RCN holds the current date string followed by a count of successful
                            // registrations that day, capped at 5. With today's prefix D, a stored
                            // D3 becomes D4 and D5 stays D5. A value from another day, or no value
                            // at all, is replaced by D1.
                            String count = PropertiesConfig.getInstance().getProperty("RCN");
                            if (!TextUtils.isEmpty(count)) {
                                if (count.startsWith(Utils.getCurrentTimeDateYMD())) {
                                    // The count is the text after the date prefix, parsed as an
                                    // int.
                                    int iCount = Integer.valueOf(count.substring(Utils.getCurrentTimeDateYMD().length()));
                                    if (iCount < 5) {
                                        PropertiesConfig.getInstance().setProperty("RCN", Utils.getCurrentTimeDateYMD() + (iCount + 1));
                                    }
                                } else {
                                    PropertiesConfig.getInstance().setProperty("RCN", (Utils.getCurrentTimeDateYMD() + "1"));
                                }
                            } else {
                                PropertiesConfig.getInstance().setProperty("RCN", (Utils.getCurrentTimeDateYMD() + "1"));
                            }
                            // getJSONObject throws when "data" is missing or not an object; that
                            // reports 4130 and leaves mUserBase null.
                            mUserBase = resolveUserBase(jsonObject.getJSONObject("data"));
                        } else {
                            callBack.neterror(responceCode, jsonObject.getString("message"));
                        }

                    } else {
                        callBack.error(4400);
                    }
                } catch (JSONException e) {
                    callBack.error(4130);
                }
                return mUserBase;
            }


            @Override
            public void onSuccess(int statuscode, Header[] headers,
                                  String responeMsg, UserBase mUserBase) { //数据解析成功
                // The password typed at registration is passed to accountLogin with the new user.
                // The two NsApp one-key flags are reset first, and success is reported only after
                // accountLogin.
                if (mUserBase != null) {
                    NsApp.setuseOnkeyRegist(false);
                    NsApp.setOnkeyRegisterChangePwd(true);
                    NsApp.mAccountManager.accountLogin(mUserBase, pwd, "",
                            "nineshow");
                    callBack.success(mUserBase);
                    // These static flags tell the two attention fragments that the login state
                    // changed; every successful login path sets them.
                    AttentionFragment.IsChangeLoginStatus = true;
                    PersonalAttentionFragment.IsChangeLoginStatus = true;
                    // Cached game values are keyed by the uid as a string, so this user's entry is
                    // dropped on each successful login.
                    MySharedPrefs.removeGameValue(NsApp.applicationContext, mUserBase.getUid() + "");
                    setBroadcastReceiver();
                }
            }


            @Override
            public void onFailure(int statuscode, Header[] headers,
                                  Throwable error, String responeMsg, UserBase mUserBase) {
                // Reached for transport or HTTP failure; the body is not inspected here, and the
                // caller always gets 4201.
                callBack.error(4201);

            }

        };


        asyncHttpClient.post("https://api.liveshow.example/oAuth/regLogin/register", params, mNotiRes);
    }

    /**
     * @param userName 用户名
     * @param passWord
     * @param callBack 回调函数
     */
    public static void loginUser(String userName, final String passWord, final CallBack callBack) {

        // Logs in with account name and password; unlike registration, no channel or icode is
        // sent.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();

        NSRequestParams params = new NSRequestParams();
        params.put("accountname", userName);
        params.put("password", passWord);
        if (NsApp.cid != null) {
            params.put("cid", NsApp.cid);
        }
        BaseJsonHttpResponseHandler<UserBase> mNotiRes = new BaseJsonHttpResponseHandler<UserBase>() {
            private int responceCode;
            private UserBase mUserBase;

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            protected UserBase parseResponse(String responeMsg,
                                             boolean isFailure) throws Throwable {     //数据返回数据解析
                JSONObject jsonObject;
                if (TextUtils.isEmpty(responeMsg)) {
                    callBack.error(4400);
                    return null;
                }
                try {
                    jsonObject = new JSONObject(responeMsg);

                    if (jsonObject.has("code")) {
                        responceCode = jsonObject.getInt("code");
                        if (responceCode == 200) {
                            mUserBase = resolveUserBase(jsonObject.getJSONObject("data"));
                        } else {
                            callBack.neterror(responceCode, jsonObject.getString("message"));
                            NSLog.d("acvsdcscdscdscds", responceCode + "");
                            NSLog.d("acvsdcscdscdscds", "" + jsonObject.getString("message"));
                        }

                    } else {
                        callBack.error(4400);
                    }
                } catch (JSONException e) {
                    callBack.error(4130);
                }
                return mUserBase;
            }


            @Override
            public void onSuccess(int statuscode, Header[] headers,
                                  String responeMsg, UserBase mUserBase) { //数据解析成功

                // Here success is reported to the caller before accountLogin and the flag updates
                // run, the opposite order to registerUser; keep that order in mind when moving
                // these calls.
                if (mUserBase != null) {
                    Log.i("LoginRequest", "用户登录请求 返回  UserBase对象" + mUserBase.toString());
                    callBack.success(mUserBase);

                    //保存密码
                    NsApp.mAccountManager.accountLogin(mUserBase, passWord, "",
                            "nineshow");

                    AttentionFragment.IsChangeLoginStatus = true;
                    PersonalAttentionFragment.IsChangeLoginStatus = true;
                    MySharedPrefs.removeGameValue(NsApp.applicationContext, mUserBase.getUid() + "");
                    setBroadcastReceiver();
                } else {
                    // A null value means parseResponse already fired error or neterror, so nothing
                    // more is reported.
                    Log.i("LoginRequest", "用户登录请求 返回  UserBase对象失败");
                }
            }


            @Override
            public void onFailure(int statuscode, Header[] headers,
                                  Throwable error, String responeMsg, UserBase mUserBase) {
                Log.i("LoginRequest", "用户登录请求 失败");
                callBack.error(4201);

            }

        };

        asyncHttpClient.post("https://api.liveshow.example/oAuth/regLogin/login", params, mNotiRes);

    }


    /**
     * Sent as the "source" of third-party logins and also passed as the last argument of
     * accountLogin, so changing it affects both the request and that call.
     */
    public static String yiDian = "djtoutiao";

    /**
     * 第三方登陆接口
     *
     * @param uid
     * @param accessToken
     * @param callBack
     */
    public static void loginSDKRequest(String uid, String accessToken,
                                       final CallBack callBack) {

        // Logs in through a third-party identity. uid goes out as openid along with the access
        // token, a fixed channel, the source in yiDian and an empty nickname.
        NSAsyncHttpClient asyncHttpClient = new NSAsyncHttpClient();

        NSRequestParams params = new NSRequestParams();
        params.put("openid", uid);
        params.put("channel", "aldano_toutiao");
        params.put("accesstoken", accessToken);
        params.put("source", yiDian);
        if (NsApp.cid != null) {
            params.put("cid", NsApp.cid);
        }
        params.put("nickname","");

        BaseJsonHttpResponseHandler<UserBase> mNotiRes = new BaseJsonHttpResponseHandler<UserBase>() {
            private int responceCode;
            private UserBase mUserBase;

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            protected UserBase parseResponse(String responeMsg,
                                             boolean isFailure) throws Throwable {
                NSLog.e("用户第三方登录请求 返回数据解析 =" + responeMsg);
                JSONObject jsonObject;
                if (TextUtils.isEmpty(responeMsg)) {
                    callBack.error(4400);
                    return null;
                }
                try {
                    jsonObject = new JSONObject(responeMsg);

                    if (jsonObject.has("code")) {
                        responceCode = jsonObject.getInt("code");
                        if (responceCode == 200) {
                            mUserBase = resolveUserBase(jsonObject.getJSONObject("data"));
                        } else {
                            callBack.neterror(responceCode, jsonObject.getString("message"));
                        }

                    } else {
                        callBack.error(4400);
                    }
                } catch (JSONException e) {
                    callBack.error(4130);
                }
                return mUserBase;
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers,
                                  String responeMsg, UserBase mUserBase) {
                if (mUserBase != null) {
                    Log.i("LoginRequest", "用户第三方登录请求  返回  UserBase对象" + mUserBase.getUid() + "::" + mUserBase.getAccountid());
                    NsApp.setuseOnkeyRegist(false);
                    NsApp.setOnkeyRegisterChangePwd(true);
                    // This path passes no password; the third-party uid and yiDian go to
                    // accountLogin instead.
                    NsApp.mAccountManager.accountLogin(mUserBase, "", uid, yiDian);
                    callBack.success(mUserBase);
                    AttentionFragment.IsChangeLoginStatus = true;
                    PersonalAttentionFragment.IsChangeLoginStatus = true;
                    MySharedPrefs.removeGameValue(NsApp.applicationContext, mUserBase.getUid() + "");
                    setBroadcastReceiver();
                } else {
                    Log.i("LoginRequest", "用户第三方登录请求 返回  UserBase对象失败" + responeMsg + "++++" + statuscode);
                }
            }

            @Override
            public void onFailure(int statuscode, Header[] headers,
                                  Throwable error, String responeMsg, UserBase mUserBase) {
                // Only this failure path clears the third-party progress flag in ConfigSpHelper;
                // the success path and the parse-error paths leave it as it is.
                ConfigSpHelper.getInstance().setShowProgressforThirdLogin(false);
                Log.i("LoginRequest", "用户第三方登录请求 失败");
                callBack.error(4201);

            }

        };

        asyncHttpClient.post("https://api.liveshow.example/oAuth/thirdLogin", params, mNotiRes);
    }

    /**
     * Builds a UserBase from a one-key registration object with no side effects. Unlike
     * resolveUserBase, it reads "password" and takes the avatar from "headimage", and it skips the
     * phone and stealth fields. Absent numeric keys become 0 and absent strings become empty
     * through the opt getters.
     */
    private static UserBase getonkeyRegisterResolveUserBase(JSONObject jsonObject) {

        UserBase mUserBase = new UserBase();
        mUserBase.setUid(jsonObject.optLong("uid"));
        mUserBase.setUsername(jsonObject.optString("accountname"));
        mUserBase.setAccountid(jsonObject.optString("accountid"));
        mUserBase.setNickname(jsonObject.optString("nickname"));

        mUserBase.setPassword(jsonObject.optString("password"));
        mUserBase.setSex(jsonObject.optString("sex"));
        mUserBase.setAvatarUrl120(jsonObject.optString("headimage"));
        mUserBase.setToken(jsonObject.optString("token"));//登录令牌
        mUserBase.setMoney(jsonObject.optInt("money"));
        mUserBase.setTokencoin(jsonObject.optInt("tokencoin"));

        mUserBase.setVipId(jsonObject.optInt("vipId"));
        mUserBase.setViplevel(jsonObject.optInt("viplevel"));
        mUserBase.setCarId(jsonObject.optInt("carId"));
        mUserBase.setWealthlevel(jsonObject.optInt("wealthlevel"));
        mUserBase.setmLoginCoinKey(jsonObject.optString("getLoginCoinKey"));


        // optString gives an empty string for an absent wealth, which is skipped so the UserBase
        // default stays; a present value must parse as a long or Long.parseLong throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(jsonObject.optString("wealth")))
            mUserBase.setWealth(Long.parseLong(jsonObject.optString("wealth")));
        mUserBase.setCredit(jsonObject.optString("credit"));
        mUserBase.setIs_anchor(jsonObject.optInt("is_anchor"));
        mUserBase.setRid(jsonObject.optString("rid"));
        return mUserBase;
    }

    /**
     * Same field mapping as getonkeyRegisterResolveUserBase. It also reloads the activity and
     * anchor notification lists from NotiDbHelper into NsApp and refreshes the personal center's
     * message count.
     */
    private static UserBase onkeyRegisterResolveUserBase(JSONObject jsonObject) {
        UserBase mUserBase = new UserBase();
        mUserBase.setUid(jsonObject.optLong("uid"));
        mUserBase.setUsername(jsonObject.optString("accountname"));
        mUserBase.setAccountid(jsonObject.optString("accountid"));
        mUserBase.setNickname(jsonObject.optString("nickname"));
        mUserBase.setPassword(jsonObject.optString("password"));
        mUserBase.setSex(jsonObject.optString("sex"));
        mUserBase.setAvatarUrl120(jsonObject.optString("headimage"));
        mUserBase.setToken(jsonObject.optString("token"));//登录令牌
        mUserBase.setMoney(jsonObject.optInt("money"));
        mUserBase.setTokencoin(jsonObject.optInt("tokencoin"));

        mUserBase.setVipId(jsonObject.optInt("vipId"));
        mUserBase.setViplevel(jsonObject.optInt("viplevel"));
        mUserBase.setCarId(jsonObject.optInt("carId"));
        mUserBase.setWealthlevel(jsonObject.optInt("wealthlevel"));
        mUserBase.setmLoginCoinKey(jsonObject.optString("getLoginCoinKey"));
        if (!TextUtils.isEmpty(jsonObject.optString("wealth")))
            mUserBase.setWealth(Long.parseLong(jsonObject.optString("wealth")));
        mUserBase.setCredit(jsonObject.optString("credit"));
        mUserBase.setIs_anchor(jsonObject.optInt("is_anchor"));
        mUserBase.setRid(jsonObject.optString("rid"));
        NsApp.activityNotifications = NotiDbHelper.GetInstance(NsApp.applicationContext).getActivities();
        NsApp.anchorNotifications = NotiDbHelper.GetInstance(NsApp.applicationContext).getAnchors();
        PersonalCenterFragment.refreshMsgCount();
        return mUserBase;
    }

    /**
     * Maps the "data" object of a login or registration reply onto a new UserBase. It then reloads
     * both notification lists into NsApp on each call, without the message-count refresh that
     * onkeyRegisterResolveUserBase does.
     */
    private static UserBase resolveUserBase(JSONObject jsonObject) {
        UserBase mUserBase = new UserBase();
        mUserBase.setUid(jsonObject.optLong("uid"));
        mUserBase.setUsername(jsonObject.optString("accountname"));
        mUserBase.setAccountid(jsonObject.optString("accountid"));
        mUserBase.setNickname(jsonObject.optString("nickname"));

        mUserBase.setSex(jsonObject.optString("sex"));
        // The avatar key here is "headimage120", whereas the one-key mappers read "headimage".
        mUserBase.setAvatarUrl120(jsonObject.optString("headimage120"));
        mUserBase.setToken(jsonObject.optString("token"));//登录令牌
        mUserBase.setMoney(jsonObject.optInt("money"));
        mUserBase.setTokencoin(jsonObject.optInt("tokencoin"));

        mUserBase.setVipId(jsonObject.optInt("vipId"));
        mUserBase.setViplevel(jsonObject.optInt("viplevel"));
        mUserBase.setCarId(jsonObject.optInt("carId"));
        mUserBase.setWealthlevel(jsonObject.optInt("wealthlevel"));
        mUserBase.setPhone(jsonObject.optString("phone"));
        mUserBase.setmLoginCoinKey(jsonObject.optString("getLoginCoinKey"));

        mUserBase.setStealthState(jsonObject.optInt("stealthState"));

        mUserBase.setStealthDueTime(jsonObject.optLong("stealthDueTime"));

        if (!TextUtils.isEmpty(jsonObject.optString("wealth")))
            mUserBase.setWealth(Long.parseLong(jsonObject.optString("wealth")));
        mUserBase.setCredit(jsonObject.optString("credit"));
        mUserBase.setIs_anchor(jsonObject.optInt("is_anchor"));
        mUserBase.setRid(jsonObject.optString("rid"));

        NsApp.activityNotifications = NotiDbHelper.GetInstance(NsApp.applicationContext).getActivities();
        NsApp.anchorNotifications = NotiDbHelper.GetInstance(NsApp.applicationContext).getAnchors();
        return mUserBase;
    }


    /**
     * Returns the MD5 digest of s as 32 lowercase hex digits, or an empty string if no MD5 digest
     * can be obtained; s must not be null.
     */
    public static String MD5(String s) {
        MessageDigest mdInst;
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            mdInst = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // 使用指定的字节更新摘要
        char[] cs = s.toCharArray();
        // Each char is narrowed to one byte by the cast, so only its low 8 bits go into the
        // digest.
        byte[] bs = new byte[cs.length];
        for (int i = 0; i < cs.length; i++)
            bs[i] = (byte) cs[i];
        mdInst.update(bs);
        // 获得密文
        byte[] md = mdInst.digest();
        // 把密文转换成十六进制的字符串形式
        StringBuffer sb = new StringBuffer();
        for (byte digestByte : md) {
            // Masking with 0xff turns the signed byte into 0..255, and values under 16 get a
            // leading zero so each byte gives two digits. For example, byte 0x0A becomes "0a" and
            // byte -1 becomes "ff".
            int i = digestByte & 0xff;
            if (i < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

    /**
     * Sends the login action with isFresh set to true through AppBroadcastHelper; each successful
     * login or registration path calls it last.
     */
    public static void setBroadcastReceiver(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFresh", true);
        AppBroadcastHelper.getInstance().sendBroadcast("com.nineshow.login", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
    }

}
