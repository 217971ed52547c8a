/*
 * Wraps settings-screen requests for version checks, reports, the block list and the share link.
 * Each method builds a HashMap, joins its path to the base address in getRealUrl, and calls
 * HttpUtils.ins().connected with CacheMode.DEFAULT and the flag true. Only the version check is
 * sent as GET; every other call is a POST.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

/**
 * 描述：设置相关的接口
 */

public class API_Stting {
    /**
     * These relative paths are public, so other classes can read them; requests made here resolve
     * them through getRealUrl.
     */
    public static final String VERSIONS_UPDATA = "common/get_version";     //版本更新
    public static final String JUBAO_LIST = "mapi/common/report_category";     //举报列表
    public static final String JUBAO_UPLOADING = "mapi/common/report";     //举报上传
    public static final String UPLOAD_PIC = "safeauth/getUploadToken"; // 获取上传图片的ftoken
    public static final String BLACK_LIST_UPLOADING = "mapi/common/add_blacklist"; // 添加到黑名单
    public static final String BLACK_LIST = "mapi/common/blacklist"; // 黑名单列表
    public static final String CANCEL_BLACK = "mapi/common/remove_from_blacklist"; //从黑名单中删除
    public static final String COMMON_SYSTEM_SHARE = "common/get_sys"; //获取系统分享链接


    /**
     * 版本更新
     *
     * @param TAG
     */

    public void Updata(String TAG, StringResponseCallback callback) {
        // The map stays empty, so the GET carries no query fields.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.GET, getRealUrl(VERSIONS_UPDATA), TAG, map, CacheMode.DEFAULT, true, callback);
    }


    /**
     * 举报列表
     *
     * @param TAG
     */
    public void getJuBaoList(String TAG, int type, StringResponseCallback callback) {
        // type selects which category set comes back; any int beyond the two listed values is
        // passed on unchecked.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);                   //type: 1 帖子举报， 2 个人信息举报

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(JUBAO_LIST), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 举报上传
     * @param TAG
     * @param ruid  （必填） 信息的uid
     * @param news_id  （可选）
     * @param cid  （可选） 举报类型id
     */
    public void jubaoUploading(String TAG,String ruid, String news_id,int cid,StringResponseCallback callback) {
        // news_id is always put into the map, even as null when the caller has nothing for it;
        // jubaoPeople posts to the same path but leaves the key out entirely.
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", news_id);
        map.put("ruid", ruid);
        map.put("cid", cid);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(JUBAO_UPLOADING), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    //直接举报上传
    public void jubaoPeople(String TAG,String ruid,int cid,StringResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ruid", ruid);
        map.put("cid", cid);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(JUBAO_UPLOADING), TAG, map, CacheMode.DEFAULT, true, callback);
    }


    /**
     *  添加到黑名单
     * @param TAG
     * @param buid 拉黑人的uid
     * @param callback
     */
    public void blackListUploading(String TAG,String buid, JsonResponseCallback callback) {
        // Replies through a JsonResponseCallback, as cancelBlackList does, while getBlackList uses
        // StringResponseCallback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("buid", buid);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(BLACK_LIST_UPLOADING), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 黑名单列表
     * @param TAG
     * @param callback
     */
    public void getBlackList(String TAG,int page,StringResponseCallback callback) {
        // page is stored as a boxed Integer, and the caller keeps track of which page to request
        // next.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(BLACK_LIST), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 从黑名单中删除
     * @param TAG
     * @param callback
     */
    public void cancelBlackList(String TAG,String buid,JsonResponseCallback callback) {
        // Mirrors blackListUploading on the removal path with the same buid key, so an id added
        // there is removed here by passing the same string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("buid", buid);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(CANCEL_BLACK), TAG, map, CacheMode.DEFAULT, true, callback);
    }
    /**
     * 获取分享链接
     * @param TAG
     */
    public void getShareUrl(String TAG, JsonResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(COMMON_SYSTEM_SHARE), TAG, map, CacheMode.DEFAULT, true, callback);
    }



    // ********************************************************************************************************************** 单例
    private static volatile API_Stting instance;

    /**
     * Lazily creates the single instance with double-checked locking; volatile on instance makes
     * the constructed object visible to threads that skip the lock.
     */
    public static API_Stting ins() {
        if (instance == null) {
            synchronized (API_Stting.class) {
                if (instance == null) instance = new API_Stting();
            }
        }
        return instance;
    }

    public String getRealUrl(String str) {
        return "http://api.newsapp.example/"  + str;
    }

}
