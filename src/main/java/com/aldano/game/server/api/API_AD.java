/*
 * Lazily created singleton that sends POST requests for two advertisement endpoints through
 * HttpUtils. Each method fills a HashMap with its parameters and joins the endpoint path to the
 * api host via getRealUrl. It passes the caller's tag and callback through, with CacheMode.DEFAULT
 * and the true flag.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

/**
 * AD相关接口
 */
public class API_AD {
    /**
     * 首页广告
     */
    private static final String SPREAD_AD = "mapi/common/get_lunbopic";
    /**
     * 首页选中广告
     */
    private static final String SELECT_AD = "adver/list/index";
    /**
     * Volatile so the double-checked locking in ins() publishes a fully constructed instance to
     * other threads.
     */
    private static volatile API_AD api;
    public static API_AD ins(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (api==null) {
            synchronized (API_AD.class) {
                if (api==null) {
                    api = new API_AD();
                }
            }
        }
        return api;
    }
    /**
     * 首页广告
     * @param tag
     * @param type
     * @param callback
     */
    public void getSpreadAD(String tag,int type,StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("type",type);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(SPREAD_AD),tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 首页选中广告
     * @param tag
     * @param callback
     */
    public void getSelectAD(String tag,StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // This endpoint takes no fields, so an empty map is sent.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(SELECT_AD),tag,params, CacheMode.DEFAULT,true,callback);
    }
    private String getRealUrl(String code){
        return "http://api.gamesite.example/"+code;
    }
}
