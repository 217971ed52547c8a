/*
 * Builds the common parameters and authentication value the app attaches to every server request,
 * reports the device's current connectivity, and runs HTTP GETs either asynchronously or blocking
 * on the caller's thread. makePostURL and makeCommonPrams stamp os, imei, reqtime, an optional
 * token and verifyId onto a request, then compute ncode from those same values, so ncode must
 * always be added last. The singleton wraps the shared NSAsyncHttpClient for asynchronous GETs.
 * The static sendHttpGetRequest instead opens an HttpURLConnection directly and hands a 2xx body
 * to dealResponseResult. State is shared through static NsApp fields: IMEIcode, verifyId,
 * mUserBase and currentNetType.
 */
package com.ixvavel.sixninexiu.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.loopj.android.http.ResponseHandlerInterface;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.DeviceInfoHelper;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {
    private NSAsyncHttpClient mNSAsyncHttpClient;

    /**
     * Created lazily by getInstance; because it is public, it reads as null before the first
     * getInstance call.
     */
    public static NetUtils instance;

    private NetUtils() {
        mNSAsyncHttpClient = NSAsyncHttpClient.getInstance();
    }

    /**
     * Synchronized so two threads racing on the first call cannot each construct an instance and
     * wrap the client twice.
     */
    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }


    /**
     * True only when an active network exists and reports itself available; whether it is actually
     * connected is not checked.
     */
    public  static  boolean  hasNetwork(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return false;
        }
        return  true;
    }

    /**
     * Only WIFI and MOBILE are recognised; any other network type, no active network, a null
     * ConnectivityManager, or any exception (including a null context) all fall through to NONET.
     */
    public static NsApp.NetType getCurrentNetType(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NSLog.e("getCurrentNetType");
            if (conn != null) {
                NSLog.e("getCurrentNetType cm != null ");
                final NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null) {
                    NSLog.e("getCurrentNetType activeNetworkInfo != null type = " + networkInfo.getType());
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NsApp.NetType.WIFI;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return NsApp.NetType.MOBILE;
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e("getCurrentNetType = " + e.toString());
        }

        return NsApp.NetType.NONET;
    }

    /**
     * Refreshes the cached NsApp.currentNetType; if NsApp.applicationContext is still null, the
     * resulting exception is caught inside getCurrentNetType and the cache becomes NONET.
     */
    public static void updateNetState() {
        NsApp.currentNetType = getCurrentNetType(NsApp.applicationContext);
    }

    /**
     * Appends the query with "?", so url must not already carry a query string; the literal "1"
     * hashed into ncode matches os=1. Example: token "t", IMEIcode "i", now "n" gives ncode =
     * getAuthValue("ti1n"); with no user or an empty token it is getAuthValue("i1n").
     */
    public static String makePostURL(String url) {
        // Read once so reqtime and the ncode input carry the same timestamp.
        String now = Utils.getCurrentTime();
        StringBuffer mURL = new StringBuffer(url);
        mURL.append("?os=1" + "&imei=" + NsApp.IMEIcode);
        mURL.append("&reqtime=" + now);
        if (NsApp.mUserBase != null && !android.text.TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
            mURL.append("&token=" + NsApp.mUserBase.getToken() + "&ncode=" + Utils.getAuthValue(NsApp.mUserBase.getToken() + NsApp.IMEIcode +
                    "1" + now));
        } else {
            mURL.append("&ncode=" + Utils.getAuthValue(NsApp.IMEIcode + "1" + now));
        }
        if (!android.text.TextUtils.isEmpty(NsApp.verifyId)) {
            mURL.append("&shuMeiDeviceId=" + NsApp.verifyId);
        }
        return mURL.toString();
    }

    /**
     * Mutates and returns params, creating a fresh one for null; os is set only if absent, so a
     * caller-supplied os is kept and is what ncode covers.
     */
    public static NSRequestParams makeCommonPrams(NSRequestParams params)
    {
        if (params == null)
            params = new NSRequestParams();

        if (params.getValue("os") == null)
            params.put("os", 1);

        // IMEIcode is filled lazily from DeviceIdentityProvider and cached in NsApp, so later
        // calls and makePostURL reuse it.
        if(android.text.TextUtils.isEmpty(NsApp.IMEIcode))
            NsApp.IMEIcode = new DeviceIdentityProvider().getDeviceID(NsApp.applicationContext);

        params.put("imei", NsApp.IMEIcode);

        // reqtime is always overwritten, so any caller value is discarded.
        params.put("reqtime", Utils.getCurrentTime());

        if (!android.text.TextUtils.isEmpty(NsApp.verifyId))
            params.put("shuMeiDeviceId", NsApp.verifyId);

        // token must be put before getRelevantParams runs so it is part of the ncode input;
        // verifyId is deliberately not among the hashed keys.
        if (NsApp.mUserBase != null && !android.text.TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
            params.put("token",NsApp.mUserBase.getToken());
            params.put("ncode", Utils.getAuthValue( params.getRelevantParams("token", "imei", "os","reqtime")));
        } else {
            params.put("ncode", Utils.getAuthValue( params.getRelevantParams("imei", "os","reqtime")));
        }

        return  params;
    }

    /**
     * Passes params straight to the shared client without makeCommonPrams, so callers must add
     * common parameters themselves.
     */
    public void sendNsHttpGet(String url, NSRequestParams params, ResponseHandlerInterface responseHandler) {
        mNSAsyncHttpClient.get(url, params, responseHandler);
    }

    /**
     * Blocks until the response is read; on Android it must run off the main thread. It returns
     * the body only for 2xx codes, and null for a malformed URL, a failed open, a non-2xx code or
     * a read error. The uid header is "0" when no user is logged in.
     */
    public static String sendHttpGetRequest(String requestUrl, NSRequestParams params,String channel) {
        String urlEncoded = NSAsyncHttpClient.getUrlWithQueryString(false, requestUrl, makeCommonPrams(params));

        URL url = null;
        try {
            url = new URL(urlEncoded);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection connection = null;
        if (url != null) {
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            try {
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("deviceName", DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName());
                connection.setRequestProperty("deviceOsVer", DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceOsVer());
                connection.setRequestProperty("deviceNetType", DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceNetType());
                connection.setRequestProperty("deviceId", DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceId());
                connection.setRequestProperty("androidId", DeviceInfoHelper.getInstance().sDeviceInfo.androidId);
                connection.setRequestProperty("carrierType", DeviceInfoHelper.getInstance().sDeviceInfo.getCarrierType());
                connection.setRequestProperty("networkingType", Utils.getNetWorkType());
                connection.setRequestProperty("versionName", DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
                connection.setRequestProperty("channel", channel);
                connection.setRequestProperty("shuMeiDeviceId", NsApp.verifyId);
                connection.setRequestProperty("versionCode", "207");
                connection.setRequestProperty("appid", NsApp.applicationContext.getPackageName());
                connection.setRequestProperty("uid", NsApp.mUserBase == null?"0":(NsApp.mUserBase.getUid() + ""));
                connection.setRequestProperty("User-Agent", "NSandroid_" + DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName() + "_AndroidOS:" + DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceOsVer() + "_APPOS:" + DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // A failure here is only logged; getResponseCode below retries the connection, and
                // if that also fails its exception is caught there, leaving result null.
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                NSLog.e("connect -----");
            }
            String result=null;
            try {
                int responseCode = connection.getResponseCode();

                // Redirects are followed by the connection itself; a 4xx or 5xx yields null
                // without reading the error stream.
                if (responseCode>=200 && responseCode < 300) {
                    result = dealResponseResult(connection.getInputStream());
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                NSLog.e("dealResponseResult -----");
            }

            // Every exception after the open is caught above, so disconnect is reached on all
            // paths once a connection exists.
            connection.disconnect();

            return result;
        }
        return null;
    }

    /**
     * Bytes are copied in 1024-byte chunks until end of stream. If a read fails, null is returned.
     * Decoding uses the platform default charset.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            // read returns -1 only at end of stream; len may be smaller than 1024, so only len
            // bytes are copied.
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

}
