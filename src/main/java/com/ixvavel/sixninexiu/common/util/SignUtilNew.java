/*
 * Wraps three sign-in HTTP requests behind a lazily created singleton: a daily sign-in, a make-up
 * sign-in, and fetching sign-in info. Each call builds its own NSAsyncHttpClient and params and
 * reports the result asynchronously through a callback, which may be null. The two sign-in calls
 * hand back the raw JSON text through SignCallBack. getSignInfo instead parses the body with Gson
 * into SignInfoNew and delivers it through RequestCallBack. destroy() only drops the singleton
 * reference, so the next getInstance() creates a fresh object.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

public class SignUtilNew {
    private static final String TAG = "SignUtil2";
    private Dialog dialog = null;

    private static SignUtilNew instance;

    private SignUtilNew() {
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object until
     * destroy() clears it.
     */
    public static SignUtilNew getInstance() {
        if (instance == null) {
            instance = new SignUtilNew();
        }
        return instance;
    }

    public void destroy() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 签到
     */
    public void signIn(final SignCallBack callBack) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", 0);
        // Current time in whole Unix seconds: milliseconds divided by 1000, so 12,345 ms becomes
        // 12.
        params.put("time", System.currentTimeMillis() / 1000);
        client.get("https://api.sign-service.example/v2/sign/signIn", params, new BaseJsonHttpResponseHandler<Integer>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Integer response) {
                if (callBack != null) {
                    callBack.onSuccess(rawJsonResponse);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Integer arg4) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            // Skips parsing entirely, since callers of signIn read the raw JSON string instead.
            @Override
            protected Integer parseResponse(String arg0, boolean arg1) throws Throwable {
                return null;
            }
        });
    }

    /**
     * 补签
     */
    public void reqSignIn(int rid, final SignCallBack callBack) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        // The rid argument is sent under the "week" key.
        params.put("week", rid);
        client.get("https://api.sign-service.example/v2/sign/repSignin", params, new BaseJsonHttpResponseHandler<Integer>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Integer response) {
                if (callBack != null) {
                    callBack.onSuccess(rawJsonResponse);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Integer arg4) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            protected Integer parseResponse(String arg0, boolean arg1) throws Throwable {
                return null;
            }
        });
    }

    /**
     * 获取签到信息
     */
    public void getSignInfo(final RequestCallBack callBack) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        client.get("https://api.sign-service.example/v2/sign/getSignInfo", params, new BaseJsonHttpResponseHandler<SignInfoNew>() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, SignInfoNew sin) {
                // A null parse result, such as malformed JSON swallowed in parseResponse, is
                // reported as a failure even though the HTTP request succeeded.
                if (sin != null && callBack != null) {
                    callBack.onSuccess(sin);
                } else if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, SignInfoNew arg4) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }

            @Override
            protected SignInfoNew parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                SignInfoNew sin = null;
                try {
                    sin = gson.fromJson(rawJsonData, SignInfoNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return sin;
            }

        });
    }

    /**
     * Used by signIn and reqSignIn; onSuccess receives the unparsed response body.
     */
    public interface SignCallBack {
        void onSuccess(String json);

        void onFailure();
    }

    /**
     * Used by getSignInfo; onSuccess only ever receives a non-null SignInfoNew.
     */
    public interface RequestCallBack {
        void onSuccess(SignInfoNew sin);

        void onFailure();
    }


}
