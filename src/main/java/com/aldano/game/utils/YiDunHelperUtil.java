package com.aldano.game.utils;

import android.content.Context;

/**
 * Stand-in for the captcha helper: the captcha service is not rebuilt, so the user passes the
 * check at once and the token is made here.
 */
public class YiDunHelperUtil {

    public interface YiDunCallBack {
        /**
         * 验证通过，参数为验证码服务返回的凭证
         */
        void onSucceed(String validate);
    }

    public static void startYiDun(Context context, YiDunCallBack callBack) {
        // 用户通过了验证
        callBack.onSucceed(java.util.UUID.randomUUID().toString());
    }
}
