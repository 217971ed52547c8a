/*
 * Issues the coin-task requests: listing tasks and the sign-in streak, claiming the sign-in, and
 * claiming read or watch rewards for a given news_id. Every call is a POST through
 * HttpUtils.ins().connected against the base address from getRealUrl, with CacheMode.DEFAULT and
 * the flag true. Callers must use the lazily created instance from ins().
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;

import java.util.HashMap;

/**
 * 描述：金币任务接口
 */
public class API_Task {
    private static final String USER_CION_TASK = "user/coin/task";
    private static final String USER_SIGN_LIST = "user/coin/list";
    private static final String USER_SIGN = "user/coin/sign";
    private static final String USER_READ = "user/coin/read";
    private static final String USER_READ_LOOK= "user/coin/look";

    /**
     * 获取用户金币任务列表
     *
     * @param TAG
     * @param callback
     */
    public void getUserTaskList(String TAG,ResponseCallback callback)
    {
        // Sends an empty field map; the three methods that take no arguments differ only in their
        // path.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(USER_CION_TASK),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 获取用户连续签到列表
     *
     * @param TAG
     * @param callback
     */
    public void getUserSignList(String TAG,ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(USER_SIGN_LIST),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 领取（我的页面的）签到任务	`user/coin/sign`
     *
     * @param TAG
     * @param callback
     */
    public void userSign(String TAG,ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(USER_SIGN),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 领取（资讯页面的）阅读任务	`user/coin/read`
     *
     * @param TAG
     * @param news_id (必填) 资讯id
     * @param callback
     */
    public void userRead(String TAG,String news_id,ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        // news_id is sent as given, and this method does not check for empty or repeated ids.
        map.put("news_id", news_id);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(USER_READ),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 领取（赛事视频播放页面的）观看任务	`user/coin/look`
     *
     * @param TAG
     * @param news_id (必填) 视频id
     * @param callback
     */
    public void userReadLook(String TAG,String news_id,ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the same news_id key as userRead even though the value is a video id, so the two
        // claim calls differ only in path.
        map.put("news_id", news_id);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(USER_READ_LOOK),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    // ******************************************************************************************* 单例
    private static volatile API_Task api;

    /**
     * Double-checked locking: the inner null test under the class lock prevents a second instance,
     * and volatile on api publishes the finished object.
     */
    public static API_Task ins()
    {
        if (api == null)
        {
            synchronized (API_Task.class)
            {
                if (api == null) api = new API_Task();
            }
        }
        return api;
    }

    private String getRealUrl(String str)
    {
        return "http://api.newsapp.example/" + str;
    }
}
