// Stand-in for the OkGo HTTP library: a request that is built up by chained calls and sent over OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    /**
     * Only stored here: unlike OkGo, which reads and writes its response cache according to this
     * mode, this stub never touches a cache whatever the mode is.
     */
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** The OkHttp request for this url, method and body; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder generateRequest(AbsCallback<T> callback);

    /**
     * Sends the request. The callback hears onStart at once, then onSuccess or onError on the main
     * thread; a 404 or 5xx reply is an error, and a cancelled call hears nothing more.
     */
    public void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, which calls onFinish after onSuccess or onError, this stub never calls
        // onFinish.
        callback.onStart(this);
        Call call;
        try {
            okhttp3.Request.Builder builder = generateRequest(callback).tag(tag);
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (IllegalArgumentException e) {
            deliverError(callback, -1, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliverError(callback, -1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                try {
                    if (code == 404 || code >= 500) {
                        deliverError(callback, code, new IOException("network error, code " + code));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body, code, null));
                        }
                    });
                } catch (Throwable e) {
                    if (!call.isCanceled()) deliverError(callback, code, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final int code, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, code, e));
            }
        });
    }
}
