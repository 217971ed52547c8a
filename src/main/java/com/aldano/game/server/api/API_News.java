/*
 * Builds and sends the news-section requests. Each public method fills a fresh HashMap with its
 * form fields, joins a relative endpoint path to the shared base address in getRealUrl, and hands
 * both to HttpUtils.ins().connected as a POST with CacheMode.DEFAULT and the flag set to true.
 * Callers reach the methods through the lazily created instance from ins(), and the TAG they pass
 * travels with the request unchanged. No state is kept between calls beyond that instance, so
 * requests can be issued in any order.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

/**
 * 描述：资讯接口
 */

public class API_News
{



    /**
     * Relative endpoint paths, private to this class, which getRealUrl joins to the base address
     * before any request is sent.
     */
    private static final String NEWS_TUIJIAN_HOME_TOPBANNER = "news/index/topdata";            // 首页app推荐的顶部图片Banner

    private static final String NEWS_TUIJIAN_HOME           = "news/index/sections";            // 首页app推荐的  分组的资讯列表包括轮播图

    private static final String NEWS_INFORMATION_LIST       = "news/index/list";                // 首页app推荐的资讯列表

    private static final String NEWS_INFORMATION_FOLLOW     = "news/index/attention";           // 首页app资讯下的关注列表

    private static final String NEWS_INFORMATION_PARTICULARS = "news/detail/info";              // APP资讯详情

    private static final String NEWS_INFORMATION_CORRELATION = "news/index/related";            // APP资讯详情页相关资讯

    private static final String SEEK_NEWS_VOIDE_USER = "/search/search_by_keyword"; //搜索资讯视频和用户




    private static final String RELEASE_THE_DYNAMIC       = "/dynamic/release/issure";    // 发布动态

    private static final String SEARCH_TITLE_LIST       = "/search/channel";    // 搜索分类列表

    /**
     * This constant and the one below are public, unlike the other paths, so other classes can
     * read them; requests built here still pass them through getRealUrl.
     */
    public static final String NEWS_FEEDBACK = "user/action/news_feedback"; //资讯不喜欢类型反馈
    public static final String NEWS_FEEDBACK_LIST = "user/action/news_feedback_content_list"; //获取资讯不喜欢列表



    /**
     * channel_id is passed through as given, so a null string becomes a null map value; what the
     * request then carries is up to HttpUtils.
     */
    public void getHomeTuiJianNews(String TAG,String channel_id, ResponseCallback callback)
    {

        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", channel_id);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(NEWS_TUIJIAN_HOME), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    public void getHomeTuiJianTopBanner(String TAG,String channel_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", channel_id);

        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(NEWS_TUIJIAN_HOME_TOPBANNER), TAG, map, CacheMode.DEFAULT, true, callback);
    }

    /**
     * Concatenating with the empty string turns sub_channel_id into a String (for example, 7
     * becomes "7"), whereas other methods here put ints into the map as boxed Integer values.
     */
    public void getInformationList(String TAG,String channel_id,int sub_channel_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id",channel_id);
        map.put("sub_channel_id", ""+sub_channel_id);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_LIST),TAG,map, CacheMode.DEFAULT,true,callback);
    }
    /**
     * Same list endpoint without the sub-channel filter, so the request carries channel_id alone.
     */
    public void getInformationList(String TAG,String channel_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id",channel_id);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_LIST),TAG,map, CacheMode.DEFAULT,true,callback);
    }
    /**
     * Unlike the channel calls, this one is paged: the caller supplies page, which is stored as a
     * boxed Integer, and chooses news_type.
     */
    public void getInformationFollow(String TAG,String news_type,int page,StringResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page",page);
        map.put("news_type",news_type);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_FOLLOW),TAG,map, CacheMode.DEFAULT,true,callback);
    }
    public void getInformationParticulars(String TAG,String news_id, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", news_id);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_PARTICULARS),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * Takes news_id as an int, while getInformationParticulars takes it as a String; the map
     * stores whichever type is given.
     */
    public void getCorrelationParticulars(String TAG,int news_id, StringResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", news_id);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_CORRELATION),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * Shares its name with the related-news call but posts keyword, channel and page to the search
     * endpoint; the argument list alone decides which overload runs.
     */
    public void getCorrelationParticulars(String TAG,String keyword,int page,int channel, StringResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("channel",channel);
        map.put("page", page);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(SEEK_NEWS_VOIDE_USER),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 发布动态
     *
     * @param TAG
     * @param content    发布的内容
     *
     * @param callback
     */
    public void releaseDynamic(String TAG,String content,String op_id, StringResponseCallback callback)
    {
        // content and op_id are posted exactly as given, with no length or emptiness check in this
        // method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("content",content);

        map.put("op_id",op_id);

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(RELEASE_THE_DYNAMIC),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 搜索标题列表
     *
     * @param TAG
     *
     * @param callback
     */
    public void searchTitleList(String TAG, StringResponseCallback callback)
    {
        // The map stays empty, so the category list is requested with no form fields.
        HashMap<String, Object> map = new HashMap<>();

        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(SEARCH_TITLE_LIST),TAG,map, CacheMode.DEFAULT,true,callback);
    }


    /**
     * 资讯反馈不喜欢
     *
     * @param TAG
     * @param news_id 资讯id
     * @param content 反馈内容
     * @param callback
     */
    public void newsUnLike(String TAG,String news_id, String content, StringResponseCallback callback){
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id",news_id);
        map.put("content",content);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_FEEDBACK),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    /**
     * 获取资讯不喜欢列表
     *
     * @param TAG
     * @param callback
     */
    public void getNewsUnLikeList(String TAG, StringResponseCallback callback){
        HashMap<String,Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_FEEDBACK_LIST),TAG,map, CacheMode.DEFAULT,true,callback);
    }

    // ********************************************************************************************************************** 单例
    private static volatile API_News api;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, the
     * inner test stops two threads that both saw null from creating two instances, and volatile on
     * api makes the fully built object visible to other threads.
     */
    public static API_News ins()
    {
        if (api == null)
        {
            synchronized (API_News.class)
            {
                if (api == null) api = new API_News();
            }
        }
        return api;
    }

    /**
     * Plain concatenation with no slash added or removed. For example, NEWS_INFORMATION_LIST
     * yields the base address followed directly by news/index/list.
     */
    private String getRealUrl(String str)
    {
        return "http://api.newsapp.example/" + str;
    }
}
