/*
 * Holds fixed payment-account settings as public static string constants (an app ID, a partner ID,
 * a seller account, two key strings and a plugin file name), so callers read them without creating
 * an instance.
 */
package com.ixvavel.sixninexiu.pay;

public class PartnerConfig {

    //支付宝商户APPID
    public static final String APP_ID = "YOUR_APP_ID";
    //商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    //商户收款账号
    public static final String SELLER = "seller@liveshow.example";
    /**
     * Kept as one unbroken literal, because changing any character yields a different key.
     */
    public static final String PLATP_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk36PtzL1xO4sE/p5EykkdydAF1fAQUd2OVZ/fAN+xwkgiB2DC79O6II5FhJfLNeN3eRHT9wP3gXkb6BDU7Dxlo2gDvh9O0HbwNnZyGHTuU9crdte7d6waylhSK7pw9PTuFthiS29ZfVtDpo2vWeY49AJmbAvQ9aCCt9BcS1DzkwIDAQAB";

    //支付宝RSA公钥
    public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

    public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";
}
