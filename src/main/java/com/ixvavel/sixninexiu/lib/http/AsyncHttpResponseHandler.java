package com.ixvavel.sixninexiu.lib.http;

/**
 * SDK 内的 AsyncHttpResponseHandler，即 loopj 的同名类
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
        super();
    }
}
