/*
 * Lazily created singleton for the dynamic-post endpoints: a paged review list, a detail lookup
 * and a check-status update. Each method fills a HashMap with its request fields and POSTs it to
 * the api host through HttpUtils, along with the caller's tag and callback. The list call takes a
 * StringResponseCallback, while detail and modify take a ResponseCallback.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

/**
 * dynamic 动态接口
 */
public class API_Dynamic {
    /**
     *审核列表
     */
    private static final String SPREAD_AD = "space/list/index";
    /**动态 详情*/
    private static final String DYNAMIC_DETAIL = "dynamic/detail/info";
    /**动态 修改*/
    private static final String MODIFY_PRODUCT = "space/detail/operation";
    /**
     * Volatile for the double-checked locking in ins().
     */
    private static volatile API_Dynamic api;
    public static API_Dynamic ins(){
        if (api==null) {
            synchronized (API_Dynamic.class) {
                if (api==null) {
                    api = new API_Dynamic();
                }
            }
        }
        return api;
    }
    /**
     * 动态审核列表
     * news_type 产品名 选填填空   check_status 审核状态  选填填空
     * @param tag
     * @param page
     * @param callback
     */
    public void getDynamicList(String tag,int page,String uid,String newsType,String checkStatus, StringResponseCallback callback) {
        // All four keys are always put, even when the optional newsType or checkStatus are empty;
        // uid is sent under the key b_uid.
        HashMap<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("b_uid",uid);
        params.put("news_type",newsType);
        params.put("check_status",checkStatus);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(SPREAD_AD),tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * dynamic 详情
     * @param tag
     * dynamic_id 动态ID
     * @param callback
     */
    public void getDynamicDetail(String tag,String dynamicId, ResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // The only field is the post id, posted to the dynamic/detail/info path.
        params.put("dynamic_id",dynamicId);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(DYNAMIC_DETAIL),tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * dynamic 修改
     * @param tag
     * news_id 动态ID
     * check_status 审核状态
     * @param callback
     */
    public void getDynamicModify(String tag,String newsId,String checkStatus, ResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // The post id goes under news_id here, not dynamic_id as in the detail call, and the
        // request goes to a space/ path like the list.
        params.put("news_id",newsId);
        // checkStatus is a String and is sent unchanged.
        params.put("check_status",checkStatus);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MODIFY_PRODUCT),tag,params, CacheMode.DEFAULT,true,callback);
    }
    private String getRealUrl(String code){
        return "http://api.gamesite.example/"+code;
    }
}
