/*
 * Lazily created singleton with one request method. That method sends a GET for the
 * area/getProvList path on the login host through HttpUtils, with an empty parameter map,
 * CacheMode.DEFAULT, and the caller's tag and callback.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

public class API_Common {
    /**
     * 三级联动
     */
    private static final String PAY_ALI = "area/getProvList";
    private static volatile API_Common api;

    /**
     * 三级联动
     *
     * @param tag
     * @param callback
     */
    public void payAliOrder(String tag, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // This is the only GET among these API classes; it sends no fields.
        HttpUtils.ins().connected(HttpMethod.GET, getRealUrl(PAY_ALI), tag, params, CacheMode.DEFAULT, true, callback);
    }

    public static API_Common ins() {
        if (api == null) {
            synchronized (API_Common.class) {
                if (api == null) {
                    api = new API_Common();
                }
            }
        }
        return api;
    }

    /**
     * Uses the login host, not the api host that the other API classes use.
     */
    private String getRealUrl(String code) {
        return "http://login.gamesite.example/" + code;
    }
}
