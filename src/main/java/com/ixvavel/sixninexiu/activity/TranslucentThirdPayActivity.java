/*
 * Runs a third-party payment order passed in as JSON in the "gamePayRequest" extra, then confirms
 * the result with the server. onCreate schedules chargeByThirdPayParams. That method records the
 * order id and the type flags. For web-based types it loads the payment page in a hidden WebView,
 * which hands wallet-scheme links to an installed wallet app. When the user comes back, onResume
 * uses those flags to start checkOrderThird polling or to close the screen. An Alipay SDK result
 * arrives as message 2, is signature-checked and leads to checkOrder. Polling outcomes come back
 * as handler messages 7, 23 and 200, and each one shows a toast and finishes the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.pay.BaseHelper;
import com.ixvavel.sixninexiu.pay.PayUtil;
import com.ixvavel.sixninexiu.pay.ResultChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslucentThirdPayActivity extends BaseActivity  {
    private String TAG = TranslucentThirdPayActivity.class.getSimpleName();
    private WebView pay_webview;
    /**
     * Dismissed and cleared by closeProgress, which runs on the Alipay result message and in
     * onDestroy.
     */
    private ProgressDialog mProgress;
    /**
     * Taken from the "orderid" JSON field; optString gives an empty string when the field is
     * missing, and onResume only polls or closes early when this is non-empty and NsApp.mUserBase
     * is not null.
     */
    private String orderId;
    private PayUtil payUtil;
    /**
     * Holds the progress dialog shown last; kuaiFuWXPay, checkOrder and checkOrderThird each
     * replace it, and the handler and WebView callbacks dismiss or cancel whichever one is
     * current.
     */
    private Dialog mDialog;
    /**
     * Holds the "sign" field for types 110, 160 and 172 and the "transid" field for every other
     * type.
     */
    private String param;
    /*** 目前不能回调的支付 ****/
    private boolean isNoCallBackPay = false;
    /*** 是否使用支付宝SDK支付 ****/
    private boolean isUseALiSdkPay = false;
    /*** 是否支付SDK回调 ****/
    private boolean hasALiSdkCallBack = false;
    /*** 是否使用微信SDK支付 ****/
    private boolean isUseWxdkPay = false;
    /*** 是否支付SDK回调 ****/
    private boolean hasWXSdkCallBack =false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages run on the main thread. The outer catch logs any exception and finishes the
     * activity. msg.obj is cast to String for every message; it is null for the empty messages 7,
     * 23 and 200.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    // Alipay SDK result: marks the callback as received so onResume will not close
                    // the screen, closes mProgress and starts checkOrderThird polling before the
                    // result string itself is examined.
                    case 2:
                        hasALiSdkCallBack = true;
                        closeProgress();
                        checkOrderThird();
                        //验证签名提示支付结果
                        try {
                            String start = "resultStatus=";
                            String end = "};memo=";
                            // Takes the text between "resultStatus={" and "};memo=": for
                            // "resultStatus={9000};memo={...}" the start index is 0 + 14 = 14, the
                            // end marker sits at 18, and substring(14, 18) gives "9000".
                            String resultStatus = strRet.substring(strRet.indexOf(start) + "resultStatus={".length(), strRet.indexOf(end));
                            ResultChecker resultChecker = new ResultChecker(strRet);
                            // A return of 1 from checkSign is treated as a failed signature; the
                            // dialog's button finishes the activity.
                            int ret = resultChecker.checkSign();
                            if (ret == 1) {
                                BaseHelper.showDialog(TranslucentThirdPayActivity.this, "提示",
                                        getResources().getString(R.string.check_sign_failed),
                                        android.R.drawable.ic_dialog_alert, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface, int i) {
                                                finish();
                                            }
                                        }
                                );
                            } else {
                                // Only status "9000" moves on to checkOrder for a second server
                                // check; any other status shows a failure dialog that finishes on
                                // click.
                                if (resultStatus.equals("9000")) {
                                    //支付成功
                                    checkOrder();
                                } else {
                                    BaseHelper.showDialog(TranslucentThirdPayActivity.this, "提示", "支付失败.", R.drawable.infoicon, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when a marker is missing and substring throws, or the check
                            // itself throws; the raw result string is shown instead.
                            BaseHelper.showDialog(TranslucentThirdPayActivity.this, "提示", strRet, R.drawable.infoicon, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                        break;
                    case 7:
                        // Sent by checkOrder when the query or the polling fails.
                        if(mDialog != null && mDialog.isShowing()){
                            mDialog.cancel();
                        }
                        finish();
                        Utils.MakeToast("充值失败,请检查网络后重试！");
                        break;
                    case 23:
                        // Sent by checkOrderThird on failure; the toast tells the user the credit
                        // can still arrive within thirty minutes.
                        MyToast.MakeSysToast(NsApp.applicationContext, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!");
                        finish();
                        break;
                    case 200:
                        // Sent by checkOrderSuccess after either polling path confirms the order.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        finish();
                        Utils.MakeToast("充值成功！");
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                NSLog.e("e",e.getMessage()+"");
                finish();
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.translucent_pay_layout);
    }

    /**
     * Set here and again in onCreate; onResume logs the milliseconds elapsed since creation.
     */
    long createTimeMillis = System.currentTimeMillis();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTimeMillis =System.currentTimeMillis();
        // The whole order arrives as one JSON string; an empty or missing extra ends the activity
        // before PayUtil is created.
        final String gamePayParams = getIntent().getStringExtra("gamePayRequest");
        if (TextUtils.isEmpty(gamePayParams)) {
            showErrMsgAndFinish("支付参数错误!");
            return;
        }
        payUtil = new PayUtil();
        if (mHandler != null) {
            // The charge runs 200 ms later on the handler; onDestroy removes it if the activity
            // goes away first, and chargeByThirdPayParams re-checks isFinishing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chargeByThirdPayParams(gamePayParams);
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NSLog.e(TAG," onResume =" +(System.currentTimeMillis()-createTimeMillis));
        // Runs on every return to the activity, including after a wallet app was opened through
        // the WebView.
        if (!TextUtils.isEmpty(orderId) && NsApp.mUserBase!= null) {
            if (isNoCallBackPay) {
                // The flag is cleared before polling so that a later resume does not start a
                // second poll for the same order.
                isNoCallBackPay = false;
                checkOrderThird();
                NSLog.e(TAG," 开启轮循环");
            }else if (!handlelALiSdkNoCallBack()) {
                handlelWxSdkNoCallBack();
            }
        }
    }

    /***
     * 处理支付宝SDK支付
     */
    private boolean handlelALiSdkNoCallBack() {
        NSLog.e(TAG,"handlelALiSdkNoCallBack = " + isUseALiSdkPay + "hasALiSdkCallBack = " +hasALiSdkCallBack+ "mHandler = "+mHandler);
        // Returning with the SDK flag set but no result message yet closes the screen after 300
        // ms; returning true tells onResume to skip the WeChat branch.
        if (isUseALiSdkPay && !hasALiSdkCallBack &&mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isUseALiSdkPay = false;
                    TranslucentThirdPayActivity.this.finish();
                }
            },300);
            return true;
        }
        return false;
    }

    /***
     * 处理微信SDK支付
     */
    private void handlelWxSdkNoCallBack() {
        NSLog.e(TAG,"handlelWxSdkNoCallBack = " + isUseWxdkPay + "hasWXSdkCallBack = " +hasWXSdkCallBack);
        // Same rule as the Alipay branch: if the flag is set and no callback has arrived, the
        // screen closes after 300 ms.
        if (isUseWxdkPay && !hasWXSdkCallBack && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isUseWxdkPay = false;
                    TranslucentThirdPayActivity.this.finish();
                }
            },300);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgress();
        if (mHandler != null) {
            // Dropping every pending runnable and message keeps the delayed charge and the 300 ms
            // closes from running on a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (pay_webview != null) {
            // The WebView was created in code and is held only by this field, so it is destroyed
            // and released here.
            pay_webview.destroy();
            pay_webview = null;
        }
    }


    /***
     * 根据第三方支付参数发起支付
     *
     * @param  payParams  第三方支付参数
     */
    private void chargeByThirdPayParams(String payParams) {
        // Guards the delayed call from onCreate in case finish already ran.
        if (isFinishing()) return ;
        try {
            JSONObject object = new JSONObject(payParams);
            orderId = object.optString("orderid");
            // A missing or non-numeric type falls back to -1 and aborts with an error toast.
            int payType = object.optInt("type",-1);
            if (payType ==-1){
                showErrMsgAndFinish("支付参数错误！type = "+ payType);
                return;
            }
            // These types get no result callback, so they are flagged for onResume to start server
            // polling once the user returns.
            if (payType == 155 ||payType == 153||payType == 179||payType == 178||payType == 146){
                isNoCallBackPay = true;
            }
            if (payType ==110||payType ==160||payType ==172){
                param = object.optString("sign");
            }else {
                param = object.optString("transid");
            }

            // Types 155, 171, 153, 178, 179, 146 and 159 all load the order's "url" field through
            // kuaiFuWXPay.
            switch (payType) {
                case 155:
                case 171:
                case 153:
                case 178:
                case 179:
                case 146://快付 微信扫码支付
                case 159://快付 微信手机支付
                    kuaiFuWXPay(object.optString("url"));
                    break;
                case 126://新版web支付
                case 181://新版web支付 使用SDK
                    object.optJSONObject("params");
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON closes the activity without a toast.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 显示错误消息并finish
     * @param msg  消息
     */
    private void showErrMsgAndFinish(String msg) {
        Utils.MakeToast(msg);
        finish();
    }


    /******************************快付WAP*****************/
    public void initKuaiFuPay(){
        // The WebView is built in code and set to GONE, so the page runs unseen and the user sees
        // only the progress dialog until a wallet link is opened.
        pay_webview = new WebView(this);
        pay_webview.setVisibility(View.GONE);
        WebSettings settings = pay_webview.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes every order page load from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        settings.setGeolocationEnabled(true);


        //设置Web视图
        pay_webview.setWebChromeClient(new WebChromeClient() {
        });
        pay_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                NSLog.e(TAG, "onPageStarted = " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once loading finishes, the progress dialog is dismissed, unless the activity is
                // already finishing.
                if (isFinishing()) return;
                if (mDialog!=null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged; the activity stays open.
                NSLog.e(TAG, "onReceivedError = " + error.getDescription());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load and closes the activity instead of
                // proceeding.
                handler.cancel();
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NSLog.e(TAG, "initKuaiFuPay  url  = " + url);
                //支付宝H5支付的URL是这样的 以"alipays://platformapi/startApp?"开头
                //微信H5支付的URL是这样的 以"weixin://wap/pay?"开头
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    if (mDialog!=null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    if (url.startsWith("alipays://platformapi/startApp?")) {
                        if (!checkAliPayInstalled()) {
                            // Clearing the flag stops onResume from polling for an order that was
                            // never handed to a wallet.
                            isNoCallBackPay = false;
                            MyToast.MakeSysToast(NsApp.applicationContext,"支付失败!支付宝未安装!");
                            TranslucentThirdPayActivity.this.finish();
                            return true;
                        }
                    }else if (url.startsWith("weixin://wap/pay?")) {
                        if (!checkWxInstalled()) {
                            isNoCallBackPay = false;
                            MyToast.MakeSysToast(NsApp.applicationContext,"支付失败!微信未安装!");
                            TranslucentThirdPayActivity.this.finish();
                            return true;
                        }
                    }
                    // ACTION_VIEW with the wallet URI opens the installed app; when the user comes
                    // back, onResume decides whether to poll.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    TranslucentThirdPayActivity.this.startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 判断是否安装支付宝
     *
     * */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity gives null when no installed activity accepts the URI, which is read as
        // the app not being installed.
        ComponentName componentName = intent.resolveActivity(NsApp.applicationContext.getPackageManager());
        return componentName != null;
    }


    /**
     * 判断是否安装微信
     *
     */
    public boolean checkWxInstalled() {
        Uri uri = Uri.parse("weixin://wap/pay?");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(NsApp.applicationContext.getPackageManager());
        return componentName != null;
    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            if (url.contains("platformapi") && url.contains("startapp")) {
                return true;
            }
        }
        return false;
    }


    private void kuaiFuWXPay(String url){
        // The WebView is built once and reused if another web payment runs in the same activity.
        if (pay_webview == null){
            initKuaiFuPay();
        }
        // The dialog stays up until onPageFinished dismisses it or an intercepted wallet link
        // cancels it.
        mDialog = Utils.showProgressDialog(this,"正在充值……",true);
        mDialog.show();
        pay_webview.loadUrl(url);
    }




    /************************************二次检查交易是否成功**************************************************/
    private void checkOrder() {
        // Second check after an Alipay status of "9000": success goes through checkOrderSuccess to
        // message 200, and a failed query or failed polling sends message 7.
        mDialog =  Utils.showProgressDialog(this,"正在检查支付结果…",true);
        mDialog.show();
        payUtil.checkOrder(new PayUtil.OrderRequest() {
            @Override
            public void checkOrder() {
                PayUtil.checkOrderRequest(orderId, NsApp.mUserBase, new PayUtil.CheckOrderListener() {
                    @Override
                    public void success(int money) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        checkOrderSuccess();

                    }

                    @Override
                    public void failure() {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(7);
                    }
                });
            }

            @Override
            public void failure() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mHandler.sendEmptyMessage(7);
            }
        }, 5000, 1000, 20, mHandler);
    }

    private void checkOrderSuccess() {
        // Posts message 200 and then asks PayUtil to stop polling.
        Message message =  mHandler.obtainMessage();
        message.what = 200;
        mHandler.sendMessage(message);
        payUtil.stopCheck();
    }
    private void closeProgress() {
        // Exceptions from dismiss are swallowed, so onDestroy and the Alipay handler can both call
        // this.
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*********************************SDK 第三方轮循************************************/
    private void checkOrderThird() {
        // Unlike checkOrder's dialog, this one can be cancelled by the user. Success ends in
        // message 200, while a failed query or failed polling ends in message 23.
        mDialog = Utils.showProgressDialog(this , "正在查询充值状态……" , false);
        mDialog.setCancelable(true);
        mDialog.show();
        payUtil.checkOrder(new PayUtil.OrderRequest() {

            @Override
            public void checkOrder() {
                PayUtil.checkOrderRequest(orderId,NsApp.mUserBase, new PayUtil.CheckOrderListener() {
                    @Override
                    public void success(int money) {
                        // Dismiss is skipped once the activity is finishing.
                        if (mDialog.isShowing() && !isFinishing()){
                            mDialog.dismiss();
                        }
                        checkOrderSuccess();

                    }

                    @Override
                    public void failure() {
                        if (mDialog.isShowing() && !isFinishing()){
                            mDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(23);
                    }
                });
            }
            @Override
            public void failure() {
                if (mDialog.isShowing() && TranslucentThirdPayActivity.this != null && !TranslucentThirdPayActivity.this.isFinishing()){
                    mDialog.dismiss();
                }
                mHandler.sendEmptyMessage(23);
            }
        },1000,1000,5, mHandler);
    }
}
