/*
 * Payment channel contract: init receives the context and test flag, then doPay reports through
 * the callback.
 */
package com.aldano.game.future.pay;

import android.content.Context;

/**
 * @Description: 处理接口
 */
public abstract class PayHandler {

    public abstract void init(Context context, boolean isTest);

    public abstract void doPay(String truthInfo, BasePayActivity.PayCallback callback);
}
