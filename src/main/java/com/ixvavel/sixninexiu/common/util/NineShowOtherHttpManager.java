/*
 * Groups HTTP calls made outside the main request flow. These end or cancel an audio mic
 * connection, report draw statistics and fetch the home tag list. The static request methods
 * depend only on static state. getHomeTagList needs an instance because its cache helpers use the
 * instance-level "NineShowHomeTag" preferences. Each response is parsed with Gson into a bean, and
 * a parse error yields a null bean instead of a failure callback. darwUser maps one exact URL to
 * the home-page draw broadcast.
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.bean.OperationGiftResultInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

public class NineShowOtherHttpManager {

    private static final String TAG = "NineShowOtherHttpManager";
    private static final String SP_CONFIG_FILE = "NineShowHomeTag";
    private static boolean isReqNum = false;
    /**
     * Reads the same "nslive" preferences file that NewGiftBagDialogUtils writes its guide flag
     * to.
     */
    private static SPUtil liveSp = new SPUtil(NsApp.applicationContext, "nslive");
    private final SPUtil SPUTIL = new SPUtil(NsApp.applicationContext, SP_CONFIG_FILE);


    /**
     * Does nothing unless a user is signed in. It posts the room id and mic number, and the
     * response body is only logged.
     */
    public static void postHangUp(String rid, int mic, final boolean needToast) {
        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("micNum", mic);
        NSAsyncHttpClient.getInstance().post("https://api.streaming.example/live/audoconnect/exitConnect", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                NSLog.i(TAG, "===================" + s);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getCode() == 200) {
                        if (needToast) {
                        }
                    }
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Any exception while parsing leaves info null, so a malformed body still reaches
                // onSuccess, with a null bean.
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(s, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }
        });
    }

    /**
     * Same login guard as postHangUp. It posts only the room id, and the result is not acted on.
     */
    public static void postRefuse(String rid) {
        if (NsApp.mUserBase == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        NSAsyncHttpClient.getInstance().post("https://api.streaming.example/live/audoconnect/cancelRequest", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                NSLog.i(TAG, "===================" + s);
                if (baseResultInfo != null) {
                    baseResultInfo.getCode();
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String s, boolean b) throws Throwable {
                BaseResultInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(s, BaseResultInfo.class);
                } catch (Exception e) {
                    NSLog.e(e.toString());
                }
                return info;
            }
        });
    }

    /**
     * Matches only this exact http URL string, so any other value, including the https form, sends
     * nothing. The url must not be null, because a Java switch on a null String throws
     * NullPointerException.
     */
    public static void darwUser(String url) {
        switch (url) {
            case "http://api.streaming.example/user/getuserinfo":
                AppBroadcastHelper.getInstance().sendBroadcast("action_home_page_draw_option", 0, null);
                break;
            default:
                break;
        }
    }


    // 获取首页三联的接口
    public void getHomeTagList() {
        NSAsyncHttpClient nsAsyncHttpClient = NSAsyncHttpClient.getInstance();
        String url = "https://api.streaming.example/common/getHomeTagList";
        final NSRequestParams params = new NSRequestParams();
        nsAsyncHttpClient.get(url, params, new BaseJsonHttpResponseHandler<HomeTagInfo>() {
            @Override
            protected HomeTagInfo parseResponse(String responseString, boolean isFromCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                try {
                    return gson.fromJson(responseString, HomeTagInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HomeTagInfo bean) {
                NSLog.e(TAG, "response" + bean);
                if (bean != null && bean.getCode() == 200) {
                    // The raw response text is compared with the cached text, so any byte
                    // difference counts as a change.
                    if (!TextUtils.equals(getHomeTag(), responseString)) {
                        // For example, a response with 3 tags is cached as is, while one with 2
                        // tags caches the default string resource.
                        if (bean.getData().size() > 2) {
                            NSLog.e("----" + responseString);
                            setHomeTag(responseString);
                            setAppRunTag(true);
                        } else {
                            setHomeTag(NsApp.applicationContext.getResources().getString(R.string.home_tab_defult));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HomeTagInfo bean) {
                NSLog.e(TAG, "---home-tab---" + statusCode + (bean != null ? bean.getMessage() : null) + getAppRunTag() + "----" + NsApp.applicationContext.getResources().getString(R.string.home_tab_defult));
                if (!getAppRunTag()) {
                    setHomeTag(NsApp.applicationContext.getResources().getString(R.string.home_tab_defult));
                }
            }
        });
        // The timeout is set on the shared client from getInstance(), after this request has
        // already been issued.
        nsAsyncHttpClient.setTimeout(8000);
    }


    private String getHomeTag() {
        // An empty string is returned when nothing is cached, so the first successful response
        // always differs from the cache.
        return SPUTIL.getStringValue("home_tab_json", "");
    }

    private void setHomeTag(String tag) {
        SPUTIL.writeStringValue("home_tab_json", tag);
    }

    private boolean getAppRunTag() {
        return SPUTIL.getBooleanValue("app_run_tag", false);
    }

    private void setAppRunTag(boolean tag) {
        SPUTIL.writeBooleanValue("app_run_tag", tag);
    }

    //发送抽奖需要的统计数据
    public static void reportTotal(int type) {
        // Reports only while showGuideTag in "nslive" is true. It sends the channel and the given
        // type, and the parsed response is not used.
        boolean showGuideTag = liveSp.getBooleanValue("showGuideTag", false);
        if (!showGuideTag) {
            return;
        }
        final NSRequestParams params = new NSRequestParams();
        params.put("channel", NsApp.UMENG_CHANNEL);
        params.put("type",type);
        NSAsyncHttpClient.getInstance().get("https://api.streaming.example/guide/guide/reportTotal", params, new BaseJsonHttpResponseHandler<OperationGiftResultInfo>() {


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, OperationGiftResultInfo bean) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, OperationGiftResultInfo bean) {



            }

            @Override
            protected OperationGiftResultInfo parseResponse(String responseString, boolean isFromCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                try {
                    return gson.fromJson(responseString, OperationGiftResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }
}
