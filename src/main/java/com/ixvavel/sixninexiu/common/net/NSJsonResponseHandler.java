package com.ixvavel.sixninexiu.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.login.TokenHelper;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Used to intercept and handle the responses from requests made using {@link NSAsyncHttpClient}.
 * Receive successful response body in JSON, already parsed as generic type
 * <p/>
 * Response must be defined by generic class, to determine, which object should
 * be created from the response.
 *
 * @param <T> Class of object, in which will be JSON returned from server mapped
 */
public abstract class NSJsonResponseHandler<T> extends TextHttpResponseHandler {

    private static final String LOG_TAG = "JsonHttpRH";

    /**
     * Creates a new handler with default charset "UTF-8"
     */
    public NSJsonResponseHandler() {
        this("UTF-8");
    }

    /**
     * Creates a new handler with given charset
     *
     * @param encoding charset of the response body
     */
    public NSJsonResponseHandler(String encoding) {
        super(encoding);
    }


    /**
     * Returns when request succeeds
     *
     * @param statusCode    http response status line
     * @param reponseString raw response body
     * @param response      parsed response if any
     */
    public abstract void onSuccess(int statusCode, String reponseString, T response);


    public abstract void onFailure(int statusCode, String msg);

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        if (statusCode != 204) {
            Runnable parser = new Runnable() {
                @Override
                public void run() {
                    final BaseResultInfo resultInfo = parseBaseResponse(responseString);
                    try {
                        if (resultInfo == null) {
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(statusCode, "网络请求失败!");
                                }
                            });
                        } else {
                            if (resultInfo.getCode() == 200) {
                                final T jsonResponse = parseResponse(responseString);
                                postRunnable(new Runnable() {
                                    @Override
                                    public void run() {

                                        onSuccess(statusCode, responseString, jsonResponse);
                                    }
                                });
                            } else if (resultInfo.getCode() == 4101) {
                                final BaseResultInfo base = resultInfo;
                                new TokenHelper().checkToken();
                                postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(statusCode, "网络连接超时，请重试 错误码 = " + base.getCode());
                                    }
                                });
                                NSAsyncHttpClient.log.e("RRRRRR","token 过期了!!!!");
                            } else {
                                postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(resultInfo.getMessage())) {
                                            onFailure(statusCode, "请求失败!请重试 错误码 = " + resultInfo.getCode());
                                        } else {
                                            onFailure(statusCode, resultInfo.getMessage() + " 错误码 = " + resultInfo.getCode());
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Throwable t) {
                        NSAsyncHttpClient.log.e(LOG_TAG, "parseResponse thrown an problem", t);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(statusCode, "网络异常!请重试");
                            }
                        });

                    }
                }
            };
            if (!getUseSynchronousMode() && !getUsePoolThread())
                new Thread(parser).start();
            else
                // In synchronous mode everything should be run on one thread
                parser.run();
        } else {
            onFailure(statusCode, "网络错误");
        }
    }

    private BaseResultInfo parseBaseResponse(String response) {
        Gson gson = new GsonBuilder().create();
        BaseResultInfo base = null;
        try {
            base = gson.fromJson(response, BaseResultInfo.class);
            Utils.NSJsonResponseStatusCode(base);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return base;
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        Runnable parser = new Runnable() {
            @Override
            public void run() {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(statusCode, "网络错误! 错误码:" + statusCode);
                    }
                });
            }
        };

        if (!getUseSynchronousMode() && !getUsePoolThread())
            new Thread(parser).start();
        else
            // In synchronous mode everything should be run on one thread
            parser.run();
    }

    /**
     * Should return deserialized response in generic type
     *
     * @param response received String response
     * @return deserialized JSON response, or null if it could not be parsed
     */
    private T parseResponse(String response){
        Gson gson = new GsonBuilder().create();
        T object = null;
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType)
                .getActualTypeArguments();

        Class<T> cla = (Class<T>) params[0];
        try {
            object = gson.fromJson(response, cla);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

}
