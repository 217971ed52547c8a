/*
 * Sends follow or unfollow requests for a user id through the project's async HTTP client and
 * reports the outcome with toasts, button text or a listener. Both methods build the same GET
 * request: followuid names the target, and identify is 2 when the caller is already following (so
 * the request unfollows) and 1 otherwise. Each response body is parsed with Gson into
 * BaseResultInfo in parseResponse before onSuccess checks the code. Code 200 counts as success,
 * known error codes get fixed toasts, other codes show the server message, and transport failures
 * show a timeout toast.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

public class LiveAnsyHttpUtil {

    /**
     * Live-room variant tied to views. When subscribeLayout, fanCount and liveUtil are all null,
     * it updates the button text and listener itself. Otherwise it hands the update to
     * liveUtil.setSubscribe. subscribeButton must be non-null because every toast takes its
     * context. The listener is called without a null check, and only in the all-null branch.
     */
    public void doUnAttTask(String uid, final TextView subscribeButton, final Boolean is_attention, final LinearLayout subscribeLayout,final TextView fanCount, final LiveUtil liveUtil,final AttentionAnchorNumListener listener) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        // 2 = 取消关注, 1 = 关注
        params.put("identify", is_attention ? 2 : 1);
        client.get("http://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo response) {

                Logger.i("LiveAnsyHttpUtil", "response" + response);
                if (response != null) {
                    if (response.getCode() == 200) {
                        // Example: with is_attention true and no live-room views, the button
                        // switches to the not-followed text and the listener receives false.
                        if(subscribeLayout == null && fanCount == null && liveUtil == null) {
                            if (is_attention) {
                                subscribeButton.setText("未关注");
                                listener.isAttentionSuccess(false);
                                MyToast.MakeToast(subscribeButton.getContext(), "已取消关注");
                            } else {
                                subscribeButton.setText("已关注");
                                listener.isAttentionSuccess(true);
                                MyToast.MakeToast(subscribeButton.getContext(), "关注成功");
                            }
                        }else{
                            subscribeLayout.setOnClickListener(null);// 关注后直播间不可进行二次关注
                            liveUtil.setSubscribe(subscribeButton, fanCount);
                        }

                    } else if (response.getCode() == 4404) {
                        MyToast.MakeToast(subscribeButton.getContext(), "用户在您的黑名单列表，无法关注");
                    } else {

                        // With an empty server message the toast falls back to text built from the
                        // code, so code 500 ends in "= 500".
                        String tipString = response.getMessage();
                        if (TextUtils.isEmpty(tipString)) {
                            tipString = "关注失败！ 错误码 = " + response.getCode();
                        }
                        MyToast.MakeToast(subscribeButton.getContext(), tipString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, BaseResultInfo baseBean) {
                // Every failure callback shows the same timeout text, whatever the status code or
                // error.
                MyToast.MakeToast(subscribeButton.getContext(), "网络连接超时，请重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                Logger.i("LiveAnsyHttpUtil", "response" + rawJsonData);

                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseBean = null;

                try {
                    // Malformed JSON is caught and logged, leaving baseBean null; onSuccess then
                    // skips all handling, so the user sees no toast.
                    baseBean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return baseBean;
            }
        });
    }

    /**
     * Context-based variant that needs no views. The flag isfollow means the user currently
     * follows, so true triggers an unfollow and the listener receives false. Here the listener may
     * be null, and the extra code 4405 gets its own toast.
     */
    public void doUnAttTask(final Context context, String uid, final boolean isfollow,final AttentionAnchorNumListener l) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        // 2 = 取消关注, 1 = 关注
        params.put("identify", isfollow ? 2 : 1);
        client.get("http://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo response) {

                if (response != null) {
                    if (response.getCode() == 200) {
                        if (isfollow) {
                            NSLog.e("attention", "取消订阅接口=1：is_attention=" + isfollow);
                            // 取消关注
                            if (l != null)
                                l.isAttentionSuccess(false);
                            MyToast.MakeToast(context, "已取消关注");

                        } else {
                            NSLog.e("attention", "取消订阅接口=0：is_attention=" + isfollow);
                            // 关注
                            if (l != null)
                                l.isAttentionSuccess(true);
                            MyToast.MakeToast(context, "关注成功");
                        }

                    } else if (response.getCode() == 4404) {
                        MyToast.MakeToast(context, "用户在您的黑名单列表，无法关注");
                    } else if (response.getCode() == 4405) {
                        MyToast.MakeToast(context, "您被拉黑了，无法关注");
                    } else {

                        String tipString = response.getMessage();
                        if (TextUtils.isEmpty(tipString)) {
                            tipString = "关注失败！ 错误码 = " + response.getCode();
                        }
                        MyToast.MakeToast(context, tipString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, BaseResultInfo baseBean) {
                MyToast.MakeToast(context, "网络连接超时，请重试");
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseBean = null;

                try {
                    baseBean = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                return baseBean;
            }
        });
    }

    /**
     * Callback fired only after a code 200 response; its argument is the new follow state: true
     * after following, false after unfollowing.
     */
    public interface AttentionAnchorNumListener {
        void isAttentionSuccess(boolean isSuccess);
    }
}
