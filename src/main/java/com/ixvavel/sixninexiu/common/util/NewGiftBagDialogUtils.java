/*
 * Builds the home-page green-diamond gift-bag dialogs. Logged-in users get a dialog that claims
 * the gift over the network. Logged-out users get a dialog that hands off to a login hook. A
 * follow-up notice appears after a successful claim. Each greenGift method overwrites the shared
 * dialog, views and mContext fields, and operationGift's callbacks and dismissDialog reuse
 * mContext, so one of those methods must run first. Outcomes reach the rest of the app through the
 * "action_home_page_draw_option" broadcast and a flag in the "nslive" preferences, and every
 * button records a statistics event.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.OperationGiftResultInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

public class NewGiftBagDialogUtils extends BaseManagerBroadcasterListener {
    private static final String SP_KEY = "-HOME_PAGE";
    public static final String SP_GIFT_DRAW_KEY = "SP_GIFT_DRAW_KEY";
    private Context mContext;
    private AlertDialog dialog;
    private View views;
    /**
     * Uses the same "nslive" preferences file that NineShowOtherHttpManager reads its guide flag
     * from.
     */
    private final SPUtil giftSp = new SPUtil(NsApp.applicationContext, "nslive");


   // 绿钻礼包
    public void greenGiftDraw(Context mContext) {
        this.mContext = mContext;
        // The dialog is shown before its window is configured, because AlertDialog installs its
        // own layout when first shown and would replace a content view set earlier.
        dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog)
                .create();
        dialog.show();
        // Back presses are ignored, so the dialog closes only through its buttons or the claim
        // request.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        views = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_draw_bag, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets the dialog window to the full screen width, so the transparent-style dialog spans
        // the screen instead of the default dialog width.
        params.width = NsApp.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(params);
        window.setContentView(views);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        View iv_draw_confirm = views.findViewById(R.id.iv_draw);
        View iv_close_bt = views.findViewById(R.id.iv_close_bt);
        iv_draw_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The draw button does not dismiss the dialog itself. operationGift closes it when
                // the request fails or when it returns code 200.
                operationGift(dialog);
                StatisticsUtil.onEvent("86004");
            }
        });
        iv_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends the draw broadcast without extras, while a successful claim sends
                // it with draw=1, which lets receivers tell the two apart.
                sendBroadcast();
                StatisticsUtil.onEvent("86005");
                dialog.dismiss();
            }
        });
    }


    // 绿钻礼包-去登陆
    public void greenGiftDrawNotLogIn(final  Activity mContext) {
        this.mContext = mContext;
        dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog)
                .create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        views = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_not_log_in_draw_bag, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NsApp.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(params);
        window.setContentView(views);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        View iv_draw_confirm = views.findViewById(R.id.iv_login);
        View iv_close_bt = views.findViewById(R.id.iv_close_bt);
        iv_draw_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("86006");
                dialog.dismiss();
                // If a user is already signed in, the click only dismisses the dialog.
                if (NsApp.mUserBase == null) {
                    if (NsLive.loginListener != null) {
                        NsLive.loginListener.stratLogin();
                    } else {
                        MyToast.makeToastMiddle(mContext, "调起合作方登录");
                    }
                }
            }
        });
        iv_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.onEvent("86007");
                dialog.dismiss();
            }
        });
    }


    @Override
    public void unregisterReceiver() {

    }

    /**
     * Static so the close path and other callers can send the plain draw broadcast (code 0, no
     * bundle) without an instance.
     */
    public static void sendBroadcast() {
        AppBroadcastHelper.getInstance().sendBroadcast("action_home_page_draw_option", 0, null);
    }


    //抽奖礼物点击确定
    private void operationGift(final AlertDialog dialog) {
        // The channel is the only parameter, sent on a GET request.
        NSRequestParams params = new NSRequestParams();
        params.put("channel", NsApp.UMENG_CHANNEL);
        NSAsyncHttpClient.getInstance().get("https://api.streaming.example/guide/guide/operationGift", params, new BaseJsonHttpResponseHandler<OperationGiftResultInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, OperationGiftResultInfo bean) {
                // On transport failure the dialog closes silently, with no toast.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, OperationGiftResultInfo bean) {
                // A null bean means parsing failed: a toast is shown and the dialog stays open.
                // Only code 200 clears the guide flag, broadcasts, and opens the follow-up
                // dialog. Any other code shows the server's message.
                if (bean != null && bean.getCode() == 200) {
                    // A successful claim stores false under SP_SHOW_GUIDE_OVER_TAG in the shared
                    // "nslive" preferences.
                    giftSp.writeBooleanValue("SP_SHOW_GUIDE_OVER_TAG", false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("draw", 1);
                    AppBroadcastHelper.getInstance().sendBroadcast("action_home_page_draw_option", 0, bundle);
                    dialog.dismiss();
                    // The follow-up notice dialog is opened here, after the claim dialog is
                    // closed.
                    dismissDialog();
                    if (bean.getCode() == 200) {
                        MyToast.MakeToast(mContext, bean.getMessage());
                    }
                } else if (bean != null) {
                    MyToast.MakeToast(mContext, bean.getMessage());
                } else {
                    MyToast.MakeToast(mContext, "服务器异常");
                }
            }

            @Override
            protected OperationGiftResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Only JSON syntax errors are caught and turned into a null bean. Any other
                // exception from fromJson propagates to the HTTP library.
                Gson gson = new GsonBuilder().create();
                try {
                    return gson.fromJson(s, OperationGiftResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                    return null;
                }
            }
        });
    }


    //领取礼包后的提示弹窗
    public void dismissDialog() {
        // The notice dialog is a local instance, separate from the dialog field, so it does not
        // replace the claim dialog reference.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        // In Dialog, enabling cancel-on-touch-outside also turns cancelable back on, so after this
        // call the notice can be dismissed by an outside tap and by the back key.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_collect_the_gift_wrap, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NsApp.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(params);
        if (window != null) {
            window.setContentView(layout);
        }
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        View tv_cancel = layout.findViewById(R.id.tv_cancel);
        View tv_affirm = layout.findViewById(R.id.tv_affirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button records event 86010. Cancel just closes the notice.
                StatisticsUtil.onEvent("86010");
                dialog.dismiss();
            }
        });
    }


}
