/*
 * Holds fixed server addresses and builds the URLs used for sharing and for in-app web pages. The
 * video, news and dynamic share URLs take a base address stored in PreferenceHelper's share data
 * under a per-type key and append the item id as a query parameter. The live, protocol and
 * authentication URLs are built from fixed strings. The image domain is read through
 * getImageServerDomain.
 */
package com.aldano.game.server.net;

import com.aldano.game.utils.PreferenceHelper;

/**
 * 地址常量管理类
 */
public class ServerAddressManager {

    public static final String DEFAULT_BASE_ADDRESS = "http://login.example/";// 默认的服务器

    private static String httpServerDomain = "";
    private static String userServerDomain = "";
    /**
     * Exposed through getImageServerDomain.
     */
    private static String imageServerDomain = "http://image.example/";

    public final static String PAY_HOM_PATH = "http://pay.example/";
    public final static String INFORMATION_URL = "http://api.example/";


    public static String SHARE_DEFAULT_LOGO_URL = "http://gv.static.example/article/image/108x108.png";


    // 获取视频分享地址
    public static String getVideoShareUrl(int newsId) {
        // The base comes from share data under share_video and the numeric id is appended as
        // news_id, e.g. base + "?news_id=42".
        String url = PreferenceHelper.ins().getStringShareData("share_video", "");
        return url + "?news_id=" + newsId;
    }

    // 获取资讯分享地址
    public static String getInforShareUrl(int newsId) {
        String url = PreferenceHelper.ins().getStringShareData("share_news", "");
        return url + "?news_id=" + newsId;
    }

    // 获取动态分享地址
    public static String getDynamicShareUrl(String dynamicId) {
        // dynamicId is appended as given, without URL encoding.
        String url = PreferenceHelper.ins().getStringShareData("share_dynamic", "");
        return url + "?dynamic_id=" + dynamicId;
    }


    // 获取直播分享地址
    public static String getLiveShareUrl(String roomId, int type) {
        // roomId and type are concatenated as they are, with no encoding, e.g. roomid=abc&type=1.
        return "http://m.example/sharePage/share_live.html" + "?roomid=" + roomId + "&type=" + type;
    }


    //直播协议地址
    public static String getLiveProtocolUrl() {
        return "http://m.example/protocol/protocol.html";
    }

    //获取主播认证地址
    public static String getAnchorAuthUrl(String uid) {
        return "http://m.example/Authentication/Authentication.html?uid=" + uid;
    }



    //获取认证地址
    public static String getAuthUrl(String uid) {
        // The uid goes after the '#', so it is part of the page's fragment route rather than a
        // query string sent to the server.
        return "http://m.example/dist/index.html#" + "/AuthenticationHome?uid=" + uid;
    }


    public static String getImageServerDomain() {
        return imageServerDomain;
    }


}
