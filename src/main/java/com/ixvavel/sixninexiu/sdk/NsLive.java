/*
 * Static entry points for a host app: initialise, register one login and one pay listener, log in
 * with credentials, log out and forward payment results. Login outcomes reach the host through
 * loginListener as codes 200, 400 or 500, and a success is also broadcast as "nslive_loginresult".
 * Every login path calls loginListener, so addLoginListener must run before loginIxvaVel.
 */
package com.ixvavel.sixninexiu.sdk;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ServerException;

public class NsLive {

    /**
     * Each listener is a single static slot; calling its add method again replaces the previous
     * one.
     */
    public static TDLoginListener loginListener;
    public static TDPayListener payListener;

    public final static int PAY_SDKWX = 181;
    public final static int PAY_SDKZHIFUBAO = 182;

    public final static int PAY_RESULT_OK = 1;
    public final static int PAY_RESULT_FAIL = 2;
    public final static int PAY_RESULT_CANCLE = 3;

    public static void initSDK(Application application) {
        NsApp.getInstance().init(application);
    }

    /**
     * 登录九秀
     */
    public static void loginIxvaVel(final String username, final String pawd, final View view) {
        // Empty credentials report 400 without any request, and they also log out a user who is
        // currently signed in.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pawd)) {
            loginListener.LoginResult(400, "参数错误");
            if (NsApp.mUserBase != null) {
                Utils.logout();
            }

        } else {
            // The view's message queue runs the request, and the view also supplies the context
            // for the toasts.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LoginRequest.loginSDKRequest(username, pawd, new LoginRequest.CallBack() {
                        @Override
                        public void success(Object object) {
                            // On success the broadcast is sent first, then the toast is shown,
                            // then the listener gets 200.
                            AppBroadcastHelper.getInstance().sendBroadcast("nslive_loginresult", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
                            MyToast.MakeToast(view.getContext(), "登录成功");
                            loginListener.LoginResult(200, "登录成功");
                        }

                        @Override
                        public void error(int errorCode) {
                            loginListener.LoginResult(500, "链接超时");
                            ServerException.showErrorToast(view.getContext(), errorCode);
                        }

                        @Override
                        public void neterror(int errorCode, String msg) {
                            ServerException.showErrorToast(view.getContext(), errorCode, msg);
                            loginListener.LoginResult(400, msg);
                        }
                    });
                }
            });
        }
    }

    public static void addPayListener(TDPayListener listener) {
        payListener = listener;
    }

    public static void addLoginListener(TDLoginListener listener) {
        loginListener = listener;
    }

    public static void loinOut() {
        Utils.logout();
    }

    /**
     * The result goes into the bundle under "result" and is broadcast as "nslive_payesult".
     * payListener is not called here.
     */
    public static void payResult(int result){
        Bundle bundle = new Bundle();
        bundle.putInt("result",result);
        AppBroadcastHelper.getInstance().sendBroadcast("nslive_payesult", NSDataBroadcast.TYPE_OPERATION_DEFAULT, bundle);
    }
}
