/*
 * Holds the three strings from an Alipay payV2 result map. A null map leaves all three null, and a
 * missing key leaves only that field null.
 */
package com.aldano.game.future.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
