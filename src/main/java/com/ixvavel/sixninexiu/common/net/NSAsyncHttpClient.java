/*
 * HTTP client built on AsyncHttpClient that stamps each request with device, app and user headers
 * and a custom user agent. It routes GET parameters through NetUtils.makeCommonPrams and POST URLs
 * through NetUtils.makePostURL. Headers are added once per instance, while it is built, so values
 * such as uid reflect the moment of construction. getInstance hands out a new client on each call,
 * so each caller gets headers read at that time. The device id header comes from getSumeiId, which
 * caches its value in NsApp.verifyId and in app preferences.
 */
package com.ixvavel.sixninexiu.common.net;

import android.text.TextUtils;

import com.ishumei.g.b;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.DeviceInfoHelper;
import com.ixvavel.sixninexiu.common.util.Utils;

public class NSAsyncHttpClient extends AsyncHttpClient {

    {
        addHeaderParams();
    }

    public NSAsyncHttpClient() {
        // The false argument leaves out the library's NoHttpResponseException workaround; 80 and
        // 443 are the plain and TLS ports.
        super(false, 80, 443);
    }

    /**
     * 添加常用的公共参数
     */
    private void addHeaderParams() {
        addHeader("deviceName",DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName());
        addHeader("deviceOsVer",DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceOsVer());
        addHeader("deviceNetType",DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceNetType());
        addHeader("deviceId",DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceId());
        addHeader("androidId",DeviceInfoHelper.getInstance().sDeviceInfo.androidId);
        addHeader("carrierType", DeviceInfoHelper.getInstance().sDeviceInfo.getCarrierType());
        addHeader("networkingType", Utils.getNetWorkType());
        addHeader("versionName", DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
        addHeader("versionCode", "207");
        addHeader("channel", DeviceInfoHelper.getInstance().sDeviceInfo.getChanel());
        addHeader("imeisr",DeviceInfoHelper.getInstance().sDeviceInfo.getImeisr());
        addHeader("appid", NsApp.applicationContext.getPackageName());
        addHeader("shuMeiDeviceId", getSumeiId());
        // Sent as "0" while NsApp.mUserBase is null.
        addHeader("uid", NsApp.mUserBase == null ? "0" : NsApp.mUserBase.getUid() + "");

        setUserAgent("NSandroid_" + DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName() + "_AndroidOS:" + DeviceInfoHelper.getInstance().sDeviceInfo.getDeviceOsVer() + "_APPOS:" +DeviceInfoHelper.getInstance().sDeviceInfo.getVersionName());
    }

    public static NSAsyncHttpClient getInstance() {
        return new NSAsyncHttpClient();
    }

    public RequestHandle get(String URL, NSRequestParams params, ResponseHandlerInterface handler) {
        // Passes a null Context, so the request is not tied to any Context for cancellation.
        return super.get(null, URL, NetUtils.makeCommonPrams(params), handler);
    }

    public RequestHandle get(String URL, NSRequestParams params, ResponseHandlerInterface handler, boolean isException) {
        return super.get(null, URL, NetUtils.makeCommonPrams(params), handler);
    }

    public RequestHandle post(String URL, NSRequestParams params, ResponseHandlerInterface handler) {
        return super.post(null, NetUtils.makePostURL(URL), params, handler);
    }

    @Override
    public RequestHandle post(String URL, RequestParams params, ResponseHandlerInterface handler) {
        return super.post(null, NetUtils.makePostURL(URL), params, handler);

    }

    public String getSumeiId() {
        // Lookup order is the in-memory NsApp.verifyId, then the stored preference, then a newly
        // generated id. Only that last path fills verifyId, so after a preference hit later calls
        // read preferences again.
        if (TextUtils.isEmpty(NsApp.verifyId)) {
            String id = AppCnfSpHelper.getInstance().getShuMeiDeviceID();
            if (TextUtils.isEmpty(id)) {
                b.b_2 options = new b.b_2();
                options.d(NsApp.ORGANIZATION);
                b.a(NsApp.applicationContext, options);
                NsApp.verifyId = b.a();
                id = NsApp.verifyId;
                AppCnfSpHelper.getInstance().setShuMeiDeviceID(b.a());
            }
            return id;
        } else {
            return NsApp.verifyId;
        }
    }

}
