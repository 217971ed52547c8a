/*
 * Runs a payment on a translucent screen with no controls of its own. onCreate reads the pay type,
 * amount, room id and formType from the launching Intent and then requests an order from the
 * server. On a good reply it either hands the order id to NsLive.payListener or loads the returned
 * URL into a WebView built in code, whose client passes wallet-app URLs on to external apps. The
 * outcome arrives as an "nslive_payesult" broadcast, which onReceive turns into handler message 6,
 * 7 or 8. mDialog is shared by the order request, the WebView page callbacks and the handler, and
 * each of these may show or close it.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.pay.PayUtil;
import com.ixvavel.sixninexiu.sdk.NsLive;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透明的页面，用于支付，只是用支付完成后的回调
 *
 */
public class TranslucentPayActivity extends BaseActivity {

    /**
     * Pay channel code from the "type" extra. 0 means the extra was missing and aborts onCreate,
     * and the value may be remapped before the order request.
     */
    private int payType;
    /**
     * Amount from the "count" extra, sent to the server as given. Null or empty aborts onCreate.
     */
    private String chargeCount;
    /**
     * Room id from the "rid" extra, defaulting to 0, so a missing extra passes the -1 check in
     * onCreate.
     */
    private int rid;

    private ProgressDialog mProgress;
    /**
     * Set from the "orderid" field of a successful order reply. onResume tests it.
     */
    private String orderId;

    private WebView pay_webview;

    /**
     * Set for payType 159 and whenever the WebView payment path starts. Cleared when the wallet
     * app is missing, or in onResume once an order id exists.
     */
    private boolean isNoCallBackPay = false;
    /**
     * Shared progress dialog, created by getOrderdate and recreated by onPageStarted if null.
     * Every handler branch cancels it before the activity closes.
     */
    private Dialog mDialog;
    /**
     * From the "formType" extra, default 0. On success it picks which extra broadcast goes out,
     * and values other than 10001 to 10003 send none.
     */
    private int formType = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Handles message 6 (success), 7 (failure) and 8 (cancel). Any exception thrown while
        // handling is logged and closes the activity.
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 6:// 支付成功
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        Utils.MakeToast("支付成功!");
                        // Sent for every formType before the inner switch.
                        AppBroadcastHelper.getInstance().sendBroadcast("act_love_fans_pay_success");
                        switch (formType) {
                            case 10001:// 真爱粉
                                NSLog.e("真爱粉支付成功");
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.cancel();
                                }
                                Utils.MakeToast("支付成功!请稍后查看开通状态!");
                                AppBroadcastHelper.getInstance().sendBroadcast("act_love_fans_pay_success");
                                break;
                            case 10002:// 一元礼包
                                NSLog.e("一元礼包支付成功");
                                Bundle bundle = new Bundle();
                                bundle.putInt("number", msg.arg2);
                                AppBroadcastHelper.getInstance().sendBroadcast("navice_pay_succeed", 0, bundle);
                                break;
                            case 10003:// AR 支付
                                AppBroadcastHelper.getInstance().sendBroadcast("action_on_ar_pay_succes");
                                break;
                        }
                        // The guard skips finish when the activity is already closing.
                        if (!isFinishing())
                            finish();
                        break;
                    case 7:
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        Utils.MakeToast("充值失败,请检查网络后重试！");
                        finish();
                        break;
                    case 8:
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        Utils.MakeToast("充值取消");
                        finish();
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                NSLog.e("e", "" + e.getMessage());
                finish();
            }
        }

        ;
    };

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payType = getIntent().getIntExtra("type", 0);
        chargeCount = getIntent().getStringExtra("count");
        rid = getIntent().getIntExtra("rid", 0);
        formType = getIntent().getIntExtra("formType", 0);
        // Rejects a pay type of 0, a room id of exactly -1, or a null or empty amount before any
        // network call is made.
        if (payType == 0 || rid == -1 || TextUtils.isEmpty(chargeCount)) {
            MyToast.MakeSysToast(this, "参数错误!");
            finish();
            return;
        }
        if (payType == 159) {
            isNoCallBackPay = true;
        }

        // Remapping happens only when no SDK listener is set, for example 181 becomes 145. Other
        // types pass through unchanged, and the remapped value is used for both the order and any
        // later startPay.
        if (NsLive.payListener == null) {
            switch (payType) {
                case 181:
                    payType = 145;
                    break;
                case 182:
                    payType = 155;
                    break;
            }
        }

        getOrderdate(chargeCount, payType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgress();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Registers the action that onReceive below handles.
        filter.addAction("nslive_payesult");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        if ("nslive_payesult".equals(action)) {
            // 1 成功，2 失败，3 取消
            int result = bundle.getInt("result", 0);
            if (result == 1) {
                checkOrderSuccess();
            } else if (result == 2) {
                mHandler.sendEmptyMessage(7);
            } else if (result == 3) {
                mHandler.sendEmptyMessage(8);
            } else {
                mHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Reset to true for each new order. The first wallet URL the WebView meets clears it, so only
     * one external app launch happens per order.
     */
    private boolean isClikcPayBtn = true;

    // 创建支付订单
    private void getOrderdate(String count, int type) {
        isClikcPayBtn = true;
        // Shown before the request starts, and dismissed by either callback.
        mDialog = Utils.showProgressDialog(this, "请稍候...", true);
        mDialog.show();

        // The type goes to the server as a string, so 145 is sent as "145".
        PayUtil.createOrderRequest(count, type + "", NsApp.mUserBase, rid, getApplicationContext(), new PayUtil.CreateOrderListener() {
            @Override
            public void success(String resultMsg) {
                // The reply can arrive after the activity has begun closing, so both callbacks
                // stop there.
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // On a null reply the dialog is dismissed and nothing else runs, so the activity
                // stays open.
                if (resultMsg != null) {
                    try {
                        JSONObject result = new JSONObject(resultMsg);
                        String code = result.optString("code");
                        String msg = result.optString("message");
                        // Only "200" proceeds. "4001" and any other code show a toast and close;
                        // other codes append payType, for example message "x" with type 145 shows
                        // "失败：x145".
                        if ("200".equals(code)) {
                            JSONObject data = result.optJSONObject("data");
                            orderId = data.optString("orderid");
                            data.optInt("type", -1);

                            // With an SDK listener, the host app does the payment and only the
                            // order id and pay type are passed to it.
                            if (NsLive.payListener != null) {
                                NsLive.payListener.startPay(payType, orderId, "1");
                            } else {
                                String link = data.optString("url");
                                // Without a listener, the "url" field drives the WebView flow. An
                                // empty or missing url is rejected in kuaiFuWXPay.
                                kuaiFuWXPay(link);
                            }
                        } else if ("4001".equals(code)) {
                            Utils.MakeToast("第三方生成订单失败");
                            finish();
                        } else {
                            Utils.MakeToast("失败：" + msg + payType);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }

            @Override
            public void failure() {
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                finish();
                Utils.MakeToast("服务器连接超时，请重试");
            }
        });

    }


    /**
     * Obtains a fresh message with what = 6 and queues it, so the success branch runs on a later
     * pass of the handler's thread.
     */
    private void checkOrderSuccess() {
        Log.e("checkCount:  ", "checkOrderSuccess--");
        Message msg = mHandler.obtainMessage();
        msg.what = 6;
        mHandler.sendMessage(msg);
    }

    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(orderId) && null != NsApp.mUserBase && isNoCallBackPay) {

            isNoCallBackPay = false;
        }
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.translucent_pay_layout);
    }

    /**
     * 快付聚合支付
     */
    private void kuaiFuWXPay(String linkurl) {
        // Set before the URL is checked, so it is raised even when an empty link closes the
        // activity.
        isNoCallBackPay = true;
        // The WebView is built once and reused if this runs again.
        if (null == pay_webview)
            initKuaiFuPay();
        // An empty link shows a toast and closes the activity without loading anything.
        if (TextUtils.isEmpty(linkurl)) {
            MyToast.MakeToast(this, "支付参数错误，请重新下单");
            finish();
            return;
        }
        pay_webview.loadUrl(linkurl);
    }

    public void initKuaiFuPay() {

        // Created with the activity as context, and the settings below apply only to this
        // instance.
        pay_webview = new WebView(this);
        pay_webview.setVisibility(View.VISIBLE);

        WebSettings mWebSettings = pay_webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // 设置支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        // 不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 有些網站需要DOM storage API
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        pay_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NSLog.i("KuaiFu", "onPageStarted url:" + url);
                // Normally mDialog still exists from getOrderdate, so the usual path shows it
                // again with its earlier text. It is only recreated as "支付中..." when null.
                if (mDialog == null) {
                    mDialog = Utils.showProgressDialog(TranslucentPayActivity.this, "支付中...", true);
                    mDialog.show();
                } else if (!isFinishing() && null != mDialog && !mDialog.isShowing()) {
                    mDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page dismisses the dialog, including redirect pages before the
                // wallet hand-off.
                if (!isFinishing() && null != mDialog){
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NSLog.i("KuaiFu", "支付 url:" + url);
                // Wallet URLs are matched by exact prefix. Later wallet URLs for the same order
                // return false and are left to the WebView.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    if (!isClikcPayBtn) {
                        return false;
                    }
                    isClikcPayBtn = false;

                    if (url.startsWith("alipays://platformapi/startApp?")) {
                        // If the wallet app is missing, the flag is cleared, the activity closes,
                        // and true stops the WebView from loading the URL.
                        if (!checkAliPayInstalled()) {
                            isNoCallBackPay = false;
                            MyToast.MakeSysToast(NsApp.applicationContext, "支付失败!支付宝未安装!");
                            finish();
                            return true;
                        }
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        if (!checkWxInstalled()) {
                            isNoCallBackPay = false;
                            MyToast.MakeSysToast(NsApp.applicationContext, "支付失败!微信未安装!");
                            finish();
                            return true;
                        }
                    }

                    // ACTION_VIEW hands the URL to whichever app handles its scheme. Returning
                    // true keeps the WebView from loading it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;

                } else if (parseScheme(url)) {
                    //自定义Scheme跳转app
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component drops any explicit target named in the URI. The
                        // BROWSABLE category limits the match to activities that accept links from
                        // browsers.
                        intent.setComponent(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If parsing or starting the app throws, returning false lets the WebView
                        // try to load the URL itself.
                        return false;
                    }
                }

                // All remaining URLs load normally inside the WebView.
                return false;

            }
        });
    }

    /**
     * 判断支付宝客户端是否已安装，建议调用代码前执行。
     *
     * @return 客户端是否已安装
     */
    public boolean checkAliPayInstalled() {
        // resolveActivity returns null when no installed activity accepts this URI, which makes
        // the method return false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(NsApp.applicationContext.getPackageManager());
        return componentName != null;
    }

    /**
     * 解析scheme
     */
    public boolean parseScheme(String scheme) {
        if (scheme.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23
                && scheme.contains("platformapi")
                && scheme.contains("startapp")) {
            return true;
        } else {
            return false;
        }

    }

    public boolean checkWxInstalled() {
        // Same resolution check as checkAliPayInstalled, using the weixin pay scheme.
        Uri uri = Uri.parse("weixin://wap/pay?");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(NsApp.applicationContext.getPackageManager());
        return componentName != null;
    }

}
