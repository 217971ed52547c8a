/*
 * Lazily created singleton for channel-tab and upload-token requests, all POSTed to the api host
 * through HttpUtils with CacheMode.DEFAULT. The two tab calls add the user's token from
 * UserManager when logged in. The upload calls send only a suffix or a count, and productTabs
 * sends nothing.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

public class API_Informatcion {
    /**
     * tabs
     */
    private static final String TABS_SELECT = "/common/release_channel_list";
    /**
     * tabs
     */
    private static final String TABS = "/v2/common/channel";
    /**
     * 在线发布图片
     */
    private static final String WEB_IMAGE_OPENID = "/auth/token/get_token";
    /**
     * 在线发布视频
     */
    private static final String GET_UPDATE_VOIDE_OPENID = "/news/token/get_video_token";
    /**
     * 在线发布图片新接口
     */
    private static final String GET_UPDATE_IMAGE_OPENID = "//dynamic/token/get_token";
    /**
     * 产品tabs
     */
    private static final String PRO_TABS = "common/my_navi";


    /**
     * Volatile for the double-checked locking in ins().
     */
    private static volatile API_Informatcion api;

    /**
     * tabs
     *
     * @param tag
     * @param callback
     */
    public void tabs(String tag, ResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // A guest request leaves out the token key entirely instead of sending an empty value.
        if (UserManager.ins().isLogin()) {
            // The empty-string prefix turns the token into a String, so a null token would be sent
            // as the text "null".
            map.put("token", "" + UserManager.ins().getToken());
        }
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(TABS), tag, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * tabs
     *
     * @param tag
     * @param callback
     */
    public void tabsSelect(String tag, String newsType, ResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // newsType is converted the same way, so news_type is always present and a null argument
        // arrives as "null".
        map.put("news_type", "" + newsType);
        if (UserManager.ins().isLogin()) {
            map.put("token", "" + UserManager.ins().getToken());
        }
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(TABS_SELECT), tag, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 产品tabs
     *
     * @param tag
     * @param callback
     */
    public void productTabs(String tag, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends no token even for a logged-in user, unlike the two tab calls above.
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(PRO_TABS), tag, params, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 视频上传openid
     */
    public void getUpdateVoideOpenid(String tag, String videoSuffix, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the video file suffix is sent; the reply reaches the callback as a string.
        params.put("video_suffix", videoSuffix);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(GET_UPDATE_VOIDE_OPENID), tag, params, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 获取上传图片需要的openid
     *
     * @param tag
     * @param callback
     */
    public void getUpdateOpenids(String tag, int num, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // num is boxed as an Integer; the reply goes to a StringResponseCallback like the other
        // upload calls.
        params.put("num", num);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(GET_UPDATE_IMAGE_OPENID), tag, params, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 获取图片上传openid
     * suffix 图片后缀
     *
     * @param tag
     * @param callback
     */
    public void upWebOpenids(String tag, StringResponseCallback callback, String suffix) {
        // The callback comes before suffix in this signature, the reverse of the other methods, so
        // argument order at call sites must match.
        HashMap<String, Object> params = new HashMap<>();
        params.put("suffix", suffix);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(WEB_IMAGE_OPENID), tag, params, CacheMode.DEFAULT, true, callback);
    }

    public static API_Informatcion ins() {
        // The first check avoids locking once the instance exists; the second, under the lock,
        // stops two threads from each creating one.
        if (api == null) {
            synchronized (API_Informatcion.class) {
                if (api == null) {
                    api = new API_Informatcion();
                }
            }
        }
        return api;
    }

    private String getRealUrl(String code) {
        return "http://api.gamesite.example/" + code;
    }
}
