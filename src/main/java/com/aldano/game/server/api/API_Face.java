/*
 * Lazily created singleton with one call, getfacelist, which POSTs a page number to the
 * jiuxiu/video/getList path on the api host through HttpUtils. The result goes to a
 * ResponseCallback.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;

import java.util.HashMap;

public class API_Face {
    /**
     * 在线直播视频
     */
    private static final String GET_JIUXIU_VOIDE_OPENID = "jiuxiu/video/getList";
    private static volatile API_Face api;
    public void getfacelist(String tag, int page, ResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The page is sent as a string, so page 2 becomes "2"; API_Match puts its page as an int
        // instead.
        map.put("page",""+page);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(GET_JIUXIU_VOIDE_OPENID), tag, map, CacheMode.DEFAULT,true, callback);
    }
    public static API_Face ins() {
        if (api == null) {
            synchronized (API_Face.class) {
                if (api == null) {
                    api = new API_Face();
                }
            }
        }
        return api;
    }
    private String getRealUrl(String code){
        return "http://api.gamesite.example/"+code;
    }
}
