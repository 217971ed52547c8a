/*
 * Fetches video detail and live-stream info. Each method posts a single id field through
 * HttpUtils.ins().connected against the base address from getRealUrl, with CacheMode.DEFAULT and
 * the flag true.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;

import java.util.HashMap;

/**
 * 描述：赛事视频相关接口
 */
public class API_Video
{
    /**
     * Holds the same path as the news-detail request in API_News, so both classes reach one
     * endpoint with a news_id field.
     */
    private static final String VIDEO_DETAIL         = "news/detail/info";// 详情页面的弹窗

    private static final String VIDEO_MATH_DETAIL         = "match/windtv/videoinfo";// 赛事视频详情

    private static final String VIDEO_MATH_ZHIBO          = "huyalive/index/getLiveInfo"; //获取直播信息

    public void getVideoDetail(String TAG, String news_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", news_id);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(VIDEO_DETAIL), TAG, map, CacheMode.DEFAULT, true, callback);
    }


    public void getMathVideoDetail(String TAG, String news_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", news_id);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(VIDEO_MATH_DETAIL), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * 获取赛事直播信息
     *
     * @param TAG
     * @param live_id (必填) 直播id
     * @param callback
     */
    public void getMathZhiBo(String TAG, String live_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        // The caller's live_id is sent under the key id, not live_id.
        map.put("id", live_id);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(VIDEO_MATH_ZHIBO), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    private static volatile API_Video api;

    /**
     * Double-checked locking; volatile on api ensures other threads see a fully constructed
     * instance once the outer null test fails.
     */
    public static API_Video ins()
    {
        if (api == null)
        {
            synchronized (API_Video.class)
            {
                if (api == null) api = new API_Video();
            }
        }

        return api;
    }

    private String getRealUrl(String str)
    {
        return "http://api.newsapp.example/" + str;
    }
}
