/*
 * Routes the app's HTTP traffic through OkGo behind one lazily created singleton. connected and
 * connectedSDK check the URL, may add a timestamp, and have SignRequestParams build the
 * HttpParams; connected also adds login fields. They then hand off to connectedByPost or
 * connectedByGet, which attach device headers from addHeaders and turn OkGo callbacks into
 * ResponseCallback.onResponse calls. upload first posts to obtain a file key and token, then
 * passes the file to GameEnvironment's upload manager. downloadFile fetches files without those
 * headers. Each request carries a caller tag, so cancelTag can stop a group of them later.
 */
package com.aldano.game.server.net;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.ImageUpLoadBean;
import com.aldano.game.utils.DeviceUtil;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpUtils {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking, which the double-checked ins() relies on.
     */
    private volatile static HttpUtils instance;

    private HttpUtils() {
    }

    /**
     * The unlocked read avoids synchronizing once the instance exists. The second read inside the
     * lock keeps two threads that both saw null from creating two instances. The local result
     * saves a second volatile read on the fast path.
     */
    public static HttpUtils ins() {
        HttpUtils result = instance;
        if (result == null) {
            synchronized (HttpUtils.class) {
                result = instance;
                if (result == null) {
                    result = new HttpUtils();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * connected passes this key to SignRequestParams.generationParams for every request;
     * connectedSDK takes its key from the caller instead.
     */
    public final static String APP_KEY = "YOUR_APP_KEY";

    /**
     * 外部调用
     */
    public void connected(HttpMethod httpMethod, String url, String tag, HashMap<String, Object> params, CacheMode cacheMode, boolean isSign, final ResponseCallback callback) {

        // In non-debug builds a detected proxy ends the request with only a toast. The callback is
        // never invoked, so a caller waiting on onPreRequest or onResponse hears nothing.
        if (!GameEnvironment.debug && isWifiProxy()) {
            ToastUtil.showBottomToast("网络异常");
            return;
        }
        // getRequsetUrl returns its argument as is, so the check below sees the caller's URL.
        url = getRequsetUrl(url);
        // The scheme test uses contains, not a prefix match. A URL with neither scheme is logged
        // and dropped without calling the callback.
        if (!url.contains("http://") && !url.contains("https://")) {
            DLOG.e("http", "Bad request url ==" + url);
            return;
        }
        //增加用户信息
        if (UserManager.ins().isLogin()) {
            // These puts change the caller's own map, so a map reused for a later request already
            // holds token and uid.
            params.put("token", UserManager.ins().getToken());
            params.put("uid", UserManager.ins().getUid());
        }
        if (isSign) {
            // One millisecond value goes both into the retime parameter and into generationParams,
            // so both see the same timestamp.
            long time = System.currentTimeMillis();
            params.put("retime", String.valueOf(time));
            // Only POST and GET are dispatched. PUT or DELETE match neither branch, so nothing is
            // sent and the callback is never called.
            if (httpMethod == HttpMethod.POST) {
                connectedByPost(url, tag, SignRequestParams.generationParams(params, APP_KEY, true, time), cacheMode, callback);
            } else if (httpMethod == HttpMethod.GET) {
                connectedByGet(url, tag, SignRequestParams.generationParams(params, APP_KEY, true, time), cacheMode, callback);
            }
        } else {
            // Unsigned requests pass false and a zero time, and no retime parameter is added.
            if (httpMethod == HttpMethod.POST) {
                connectedByPost(url, tag, SignRequestParams.generationParams(params, APP_KEY, false, 0), cacheMode, callback);
            } else if (httpMethod == HttpMethod.GET) {
                connectedByGet(url, tag, SignRequestParams.generationParams(params, APP_KEY, false, 0), cacheMode, callback);
            }
        }

    }

    /**
     * Same flow as connected but with a caller-supplied key. There is no proxy check, no
     * getRequsetUrl pass and no token or uid, so params hold only the caller's entries plus retime
     * when signing.
     */
    public void connectedSDK(String appkey, HttpMethod httpMethod, String url, String tag, HashMap<String, Object> params, CacheMode cacheMode, boolean isSign, final ResponseCallback callback) {
        if (!url.contains("http://") && !url.contains("https://")) {
            DLOG.e("http", "Bad request url ==" + url);
            return;
        }
        if (isSign) {
            long time = System.currentTimeMillis();
            params.put("retime", String.valueOf(time));
            if (httpMethod == HttpMethod.POST) {
                connectedByPost(url, tag, SignRequestParams.generationParams(params, appkey, true, time), cacheMode, callback);
            } else if (httpMethod == HttpMethod.GET) {
                connectedByGet(url, tag, SignRequestParams.generationParams(params, appkey, true, time), cacheMode, callback);
            }
        } else {
            if (httpMethod == HttpMethod.POST) {
                connectedByPost(url, tag, SignRequestParams.generationParams(params, appkey, false, 0), cacheMode, callback);
            } else if (httpMethod == HttpMethod.GET) {
                connectedByGet(url, tag, SignRequestParams.generationParams(params, appkey, false, 0), cacheMode, callback);
            }
        }

    }

    /**
     * Sends a POST and maps OkGo results onto callback.onResponse. Network results pass the HTTP
     * code and false, cached ones pass code 0 and true, and failures pass a null body.
     */
    private void connectedByPost(final String url, String tag, HttpParams httpParams, CacheMode cacheMode, final ResponseCallback callback) {
        if (GameEnvironment.debug)
            DLOG.d("http", url);
        HttpHeaders httpHeaders = new HttpHeaders();
        addHeaders(httpHeaders);

        PostRequest postRequest = OkGo.<String>post(url)
                .headers(httpHeaders)
                .params(httpParams)
                .cacheMode(cacheMode)//设置缓存策略
                .tag(tag);//请求的 Tag, 主要用于取消对应的请求

        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // onPreRequest runs from onStart, before any result callback for this request.
                callback.onPreRequest();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) DLOG.json("http", body);
                // A 1602 code sends event 4371 through EventManager, and the callback still
                // receives the body afterwards.
                if(response.code()==1602){
                    EventManager.ins().sendEvent(4371,0,0,null);
                }
                // The body is handed over as bytes from getBytes, using the platform default
                // charset.
                callback.onResponse(body.getBytes(), response.code(), "", 0, false);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) {
                    DLOG.json("http_cache", body);
                }
                // Unlike the GET path, cached POST results report code 0 and never send the 1602
                // event.
                callback.onResponse(body.getBytes(), 0, "", 0, true);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // An UnknownHostException is reported as code -1 with the localized no-network
                // text. Any other failure passes the response code and an empty message.
                if (response != null && response.getException() != null && response.getException() instanceof UnknownHostException) {
                    callback.onResponse(null, -1, GameEnvironment.getString2(R.string.httpconnection_text_not_network), 0, false);
                } else {
                    callback.onResponse(null, response.code(), "", 0, false);
                }
            }
        });
    }

    /**
     * Mirrors connectedByPost for GET with two differences. Cached results keep the response code
     * and can send the 1602 event. Failures other than UnknownHostException report -1 instead of
     * the response code.
     */
    private void connectedByGet(final String url, String tag, HttpParams httpParams, CacheMode cacheMode, final ResponseCallback callback) {
        if (GameEnvironment.debug)
            DLOG.d("http", url);
        HttpHeaders httpHeaders = new HttpHeaders();
        addHeaders(httpHeaders);
        GetRequest getRequest = OkGo.<String>get(url)
                .headers(httpHeaders)
                .params(httpParams)
                .cacheMode(cacheMode)//设置缓存策略
                .tag(tag);//请求的 Tag, 主要用于取消对应的请求

        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                callback.onPreRequest();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) DLOG.json("http", body);
                if(response.code()==1602){
                    EventManager.ins().sendEvent(4371,0,0,null);
                }
                callback.onResponse(body.getBytes(), response.code(), "", 0, false);
                DLOG.a("打印code"+response.code());
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) {
                    DLOG.json("http_cache", body);
                }
                if(response.code()==1602){
                    EventManager.ins().sendEvent(4371,0,0,null);
                }
                callback.onResponse(body.getBytes(), response.code(), "", 0, true);
                DLOG.a("2打印code"+response.code());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null && response.getException() != null && response.getException() instanceof UnknownHostException) {
                    callback.onResponse(null, -1, GameEnvironment.getString2(R.string.httpconnection_text_not_network), 0, false);
                } else {
                    callback.onResponse(null, -1, "", 0, false);
                }
            }
        });
    }

    /**
     * Fills the device headers sent with every connected, connectedSDK and upload request. Values
     * built with "" + are always strings, with a null turning into "null". deviceid, subchid,
     * nettype, mac and mid are put exactly as returned.
     */
    private void addHeaders(HttpHeaders httpHeaders) {
        httpHeaders.put("devicename", "" + PhoneInfoUtil.getDeviceModel());
        httpHeaders.put("deviceos", "" + android.os.Build.VERSION.RELEASE);
        httpHeaders.put("carriertype", "" + PhoneInfoUtil.getProvidersNameCode(GameEnvironment.getApp()));
        httpHeaders.put("deviceid", PhoneInfoUtil.getPhoneImei(GameEnvironment.getApp()));
        httpHeaders.put("bundleid", "" + GameEnvironment.getApp().getPackageName());
        // The versionname header carries the value from DeviceUtil.getVersionCode.
        httpHeaders.put("versionname", "" + (DeviceUtil.getVersionCode(GameEnvironment.getApp()) + ""));
        // chid and subchid come from identical getChannelName calls; only chid gets the "" +
        // conversion.
        httpHeaders.put("chid", "" + DeviceUtil.getChannelName(GameEnvironment.getApp(), "qqandroid"));
        httpHeaders.put("subchid", DeviceUtil.getChannelName(GameEnvironment.getApp(), "qqandroid"));
        httpHeaders.put("os", "1");
        // Width comes first, so a 1080 by 2340 screen yields "1080x2340".
        httpHeaders.put("screenpx", GameEnvironment.getScreenWidth() + "x" + GameEnvironment.getScreenHeight());
        httpHeaders.put("nettype", NetUtils.getNetTypeName(GameEnvironment.getApp()));
        httpHeaders.put("mac", PhoneInfoUtil.getMacAddress(GameEnvironment.getApp()));
        httpHeaders.put("mid", PhoneInfoUtil.getAndroidId(GameEnvironment.getApp()));
    }

    /**
     * 外部调用
     */
    public void upload(String url, String tag, final String uriString, HttpParams httpParams, final UpCompletionHandler mHandler, final UploadOptions uploadOptions) {
        // The URL is resolved as in connected, but there is no proxy check, scheme check, login
        // field or signing. httpParams are sent as given.
        url = getRequsetUrl(url);
        if (GameEnvironment.debug)
            DLOG.d("http", url);
        HttpHeaders httpHeaders = new HttpHeaders();
        addHeaders(httpHeaders);
        PostRequest postRequest = OkGo.<String>post(url)
                .headers(httpHeaders)
                .tag(tag)
                .params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (GameEnvironment.debug)
                    DLOG.d("http", "currentSize=" + progress.currentSize + " totalSize=" + progress.totalSize + " fraction=" + progress.fraction + " networkSpeed=" + progress.speed);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) DLOG.json("http", body);
                if(response.code()==1602){
                    EventManager.ins().sendEvent(4371,0,0,null);
                }
                DLOG.a("上传" + response.code() + body.getBytes());
                // Only a 200 code starts the file transfer, with the returned data supplying the
                // object key (fname) and upload token. A successful response with any other code
                // leaves mHandler uncalled.
                if (response.code() == 200) {
                    try {
                        // Unparseable JSON or a missing data object lands in the catch, shows a
                        // toast, starts no upload, and reports the failure to the handler.
                        ImageUpLoadBean bean = (new Gson()).fromJson(body,ImageUpLoadBean.class);
                        GameEnvironment.getUploadManager().put(uriString, bean.getData().getFname(), bean.getData().getToken(), mHandler, uploadOptions);
                    } catch (Exception e) {
                        ToastUtil.showCenterToast("服务器异常");
                        mHandler.complete(null, ResponseInfo.invalidToken("服务器异常"), null);
                    }

                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                // Cached results are only logged: no file transfer starts and mHandler is not
                // called.
                super.onCacheSuccess(response);
                String body = response.body();//这个就是返回来的结果
                if (GameEnvironment.debug && !TextUtils.isEmpty(body)) {
                    DLOG.json("http_cache", body);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null && response.getException() != null) {
                    boolean b = response.getException() instanceof UnknownHostException;
                }
                // Every transport failure reaches mHandler as the same invalid-token ResponseInfo,
                // whatever the exception was.
                mHandler.complete(null, ResponseInfo.invalidToken("服务器异常"), null);
            }
        });
    }

    /**
     * Starts a direct upload with a key and token the caller already holds, skipping the server
     * round trip that upload makes. An exception while starting is logged and swallowed, and is
     * not reported to mHandler here.
     */
    public void uploadFile(String uriString, String md5_key, String crt, UpCompletionHandler mHandler, UploadOptions uploadOptions) {
        try {
            GameEnvironment.getUploadManager().put(uriString, md5_key, crt, mHandler, uploadOptions);
            // 上传凭证不写入日志
            DLOG.e("AA!SUCCER-----" + uriString + "---" + md5_key + "--" + mHandler + "--" + uploadOptions);
        } catch (Exception e) {
            DLOG.e("AA!ERROR-----" + uriString + "---" + md5_key + "--" + mHandler + "--" + uploadOptions);

        }
    }

    /**
     * 外部调用，下载文件
     */
    public void downloadFile(String url, String tag, FileCallback fileCallback) {
        if (GameEnvironment.debug)
            DLOG.d("http", url);
        // The caller's FileCallback chooses where the file is saved and receives every progress
        // and result event. No device headers are attached.
        GetRequest getRequest = OkGo.<File>get(url)
                .tag(tag);
        getRequest.execute(fileCallback);
    }

    /**
     * 外部调用，下载文件
     */
    public void downloadFile(String url, String tag, String path, String name) {
        if (GameEnvironment.debug)
            DLOG.d("http", url);
        GetRequest getRequest = OkGo.<File>get(url)
                .tag(tag);
        // FileCallback(path, name) saves into the given folder under the given file name.
        // Progress, success and failure are only logged in debug builds, so this overload gives
        // the caller no result.
        getRequest.execute(new FileCallback(path, name) {  //文件下载时，可以指定下载的文件目录和文件名
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (GameEnvironment.debug)
                    DLOG.d("http", "currentSize=" + progress.currentSize + " totalSize=" + progress.totalSize + " progress=" + progress.fraction + " networkSpeed" + progress.speed);
            }

            @Override
            public void onSuccess(final Response<File> response) {
                if (GameEnvironment.debug)
                    DLOG.d("http", GameEnvironment.getString2(R.string.download_success));
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (GameEnvironment.debug)
                    DLOG.d("http", GameEnvironment.getString2(R.string.download_failed));
            }
        });
    }

    /**
     * **************************************** 一些内部调用的便捷方法 *****************************************************
     */
    public void connected(String url, String tag, HashMap<String, Object> params, ResponseCallback callback) {
        // Shorthand for a signed POST with CacheMode.DEFAULT.
        connected(HttpMethod.POST, url, tag, params, CacheMode.DEFAULT, true, callback);
    }

    public void connected(String url, String tag, HashMap<String, Object> params, ResponseCallback callback, boolean isSign) {
        // Same shorthand, but the caller chooses whether the request is signed.
        connected(HttpMethod.POST, url, tag, params, CacheMode.DEFAULT, isSign, callback);
    }


    public void cancelTag(Object tag) {
        // Cancels pending OkGo requests that were sent with this tag, such as the tag passed to
        // connected or upload.
        OkGo.getInstance().cancelTag(tag);
    }

    public void cancelAll() {
        // Cancels every pending request on the shared OkGo instance, not only those started here.
        OkGo.getInstance().cancelAll();
    }

    /**
     * GET 请求页面，结果只写入日志
     */
    public void geth5Code() {

        // Uses OkGo directly, with no device headers, parameters, tag or ResponseCallback.
        OkGo.<String>get("http://m.gamesite.example/newsDetail/news_detail.html?aid=15704")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        DLOG.i("onSuccess\n" + response.body());
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        DLOG.i("onCacheSuccess\n" + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //-------------------------------------------------------------------------------------------

    private boolean isWifiProxy() {
        // Reports a proxy only when both a host and a port are known. From Ice Cream Sandwich on,
        // both come from the http.proxyHost and http.proxyPort system properties, and a missing
        // port counts as -1. Older releases ask android.net.Proxy. For example, a host with no
        // port property gives -1 and so false.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(GameEnvironment.getApp());
            proxyPort = Proxy.getPort(GameEnvironment.getApp());
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Returns url unchanged. connected and upload pass their URL through it; connectedSDK and
     * downloadFile do not.
     */
    public String getRequsetUrl(String url) {
        return url;
    }
}
