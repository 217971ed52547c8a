/*
 * Looks up a payment handler by channel id in a registry built on first use, initialises it with
 * this activity and the test flag, then starts payment with the result sent to the callback.
 */
package com.aldano.game.future.pay;

import com.aldano.game.base.BaseActivity;

/**
 * 支付基类
 */
public abstract class BasePayActivity extends BaseActivity {
    protected PayRegistry payHolder;

    protected void pay(int channelId, String truthInfo, boolean isTest, PayCallback callback) {
        if (payHolder == null) {
            payHolder = new PayRegistry();
        }
        // An unknown channel id finds no handler, so the call does nothing and the callback is
        // never invoked.
        PayHandler payer = payHolder.handlers.get(channelId);
        if (payer != null) {
            payer.init(this, isTest);
            payer.doPay(truthInfo, callback);
        }
    }
    public interface PayCallback {
        void onSuccess();
        void onError(String msg);

    }

}
