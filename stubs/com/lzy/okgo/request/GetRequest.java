// Stand-in for the OkGo HTTP library: a GET request, its params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(AbsCallback<T> callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
