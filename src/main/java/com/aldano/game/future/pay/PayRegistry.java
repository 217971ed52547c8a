/*
 * Maps channel ids to payment handlers, building one Alipay and one WeChat handler for each
 * registry instance.
 */
package com.aldano.game.future.pay;

import com.aldano.game.future.pay.alipay.AlipayHandler;
import com.aldano.game.future.pay.wxpay.WeChatPayer;

import java.util.HashMap;
import java.util.Map;

public class PayRegistry {
    public static final int CHANNEL_ALIPAY = 0;
    public static final int CHANNEL_WECHAT = 1;


    /**
     * Public and mutable; BasePayActivity reads it by channel id, and a missing key yields null.
     */
    public Map<Integer, PayHandler> handlers = new HashMap<>();

    public PayRegistry() {
        handlers.put(CHANNEL_ALIPAY, new AlipayHandler());
        handlers.put(CHANNEL_WECHAT, new WeChatPayer());
    }
}
