/*
 * Queries an external live-room service at a fixed base address. Each method packs paging or
 * identity fields into a HashMap and calls HttpUtils.ins().connected, three of them as GET and one
 * as POST, passing the flag false where the other API classes here pass true. The private
 * constructor leaves the instance from ins() as the only way in.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;

import java.util.HashMap;

/**
 * 描述：九秀接口
 */
public class API_NineShow
{

    /**
     * This is the full base address, including its trailing slash, so the endpoint names below are
     * appended with no separator.
     */
    private static final String NINE_SHOW_SERVER = "http://www.9xiu.com/interface/gamefy/";

    private static final String RECOMMEND_LIST = "recommondList";

    private static final String GET_ROOM_LIST = "getRoomList";

    private static final String GET_JB_NUM = "getUserMoney";

    private API_NineShow()
    {
    }

    // 获取推荐列表
    public void getRecommendList(String TAG, int num, int page, int pagesize, ResponseCallback callback)
    {
        // num, page and pagesize are not bounds-checked, so a page of 0 or a negative pagesize
        // reaches the server unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("num", num);
        map.put("page", page);
        map.put("pagesize", pagesize);


        HttpUtils.ins().connected(HttpMethod.GET, getRealUrl(RECOMMEND_LIST), TAG, map, CacheMode.DEFAULT,false, callback);
    }

    // 使用游戏名字获取九秀视频分类
    public void getRoomListFromName(String TAG, String cate_name, int page, int pagesize, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cate_name", cate_name);            // 游戏名字
        map.put("page", page);
        map.put("pagesize", pagesize);

        HttpUtils.ins().connected(HttpMethod.GET, getRealUrl(GET_ROOM_LIST), TAG, map, CacheMode.DEFAULT,false, callback);
    }

    // 使用游戏ID获取九秀视频分类
    public void getRoomListFromId(String TAG, int cate_id, int page, int pagesize, ResponseCallback callback)
    {
        // Hits the same endpoint as getRoomListFromName but selects by cate_id instead of
        // cate_name; each call sends only one of the two keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("page", page);
        map.put("pagesize", pagesize);

        HttpUtils.ins().connected(HttpMethod.GET, getRealUrl(GET_ROOM_LIST), TAG, map, CacheMode.DEFAULT, false,callback);
    }

    public void getJBnum(String TAG,String uid,String sign,ResponseCallback callback)
    {
        // Sent as POST, unlike the three lookups above; uid and sign are forwarded as given, and
        // this class does not compute sign.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(GET_JB_NUM),TAG,map, CacheMode.DEFAULT,false,callback);
    }



    // ************************************************************************************************************************** 单例
    private static volatile API_NineShow instance;

    public static API_NineShow ins()
    {
        if (instance == null)
        {
            synchronized (API_NineShow.class)
            {
                if (instance == null) instance = new API_NineShow();
            }
        }
        return instance;
    }

    private String getRealUrl(String str)
    {
        return NINE_SHOW_SERVER + str;
    }
}
