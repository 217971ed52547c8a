/*
 * Runs an Alipay payment on a background thread and reports the outcome on the thread whose looper
 * the Handler field is bound to. doPay stores the callback, then a new thread calls PayTask.payV2
 * with the order string and posts the result map as a message. handleMessage wraps the map in a
 * PayResult and chooses onSuccess or onError by its result status. init must come first, since the
 * task casts the stored context to Activity.
 */
package com.aldano.game.future.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.aldano.game.future.pay.BasePayActivity;
import com.aldano.game.future.pay.PayHandler;
import com.aldano.library.log.DLOG;

import java.util.Map;

public class AlipayHandler extends PayHandler {

    /**
     * Replaced by each doPay call, so a result that arrives after a later doPay goes to the newer
     * callback.
     */
    private BasePayActivity.PayCallback callback;

    private Context context;

    private static final int MSG_PAY_RESULT = 1;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, and the callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    DLOG.log("" + resultStatus);
                    if (TextUtils.equals(resultStatus, "")) {
                        if (callback != null) callback.onSuccess();

                    } else if (TextUtils.equals(resultStatus, "")) {
                        if (callback != null) callback.onError("");
                    } else {
                        if (callback != null) callback.onError("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init(Context context, boolean isTest) {
        this.context = context;
        // Only true switches the SDK to sandbox; false leaves the environment as it was, so a
        // sandbox setting made earlier stays in effect.
        if (isTest){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
    }

    @Override
    public void doPay(final String truthInfo, BasePayActivity.PayCallback callback) {
        //回调
        this.callback = callback;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until the payment finishes, which is why it runs on its own thread;
                // the true argument asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(truthInfo, true);
                Log.i("", result.toString());
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
