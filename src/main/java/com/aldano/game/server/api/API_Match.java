/*
 * Lazily created singleton that wraps the match, schedule and TV-channel endpoints of the api
 * host. Every method builds a fresh HashMap of request fields, resolves the path with getRealUrl,
 * and sends a POST through HttpUtils with CacheMode.DEFAULT, the true flag, and the caller's tag
 * and callback. Only execMatch reads session state, adding the user id from UserManager. The two
 * date-based calls convert millisecond timestamps to seconds before sending. All callbacks are
 * StringResponseCallback except the one for getMatchTVLive, which is a ResponseCallback.
 */
package com.aldano.game.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

public class API_Match {
    /**
     * 赛事状态
     */
    private static final String CANCEL_QUERY_BOARD = "match/schedule/subscriptionExec";
    /**
     * match_tabs
     */
    private static final String MATCH_TABS = "match/game/matchList";
    /**
     * 赛事banner
     */
    private static final String MATCH_BANNER_LIST = "match/game/bannerlist";
    /**
     * match_tabs
     */
    private static final String MATCH_VIDEO_TABS = "match/game/list";
    /**
     * match_competion
     * gameid 游戏id
     */
    private static final String MATCH_COMPETITION = "match/game/competition";
    /**
     * match_list
     * matchid
     */
    private static final String MATCH_LIST = "match/game/schedule";
    /**
     * match_particulars
     * matchid
     */
    private static final String MATCH_PARTICULARS = "match/session/info";
    /**
     * 赛事的赛程列表
     * matchid
     */
    private static final String MATCH_SCHEDULE_LIST = "match/game/session";
    /**
     * 赛选直播tabs
     */
    private static final String MATCH_TV_CHANNEL = "match/windtv/channel";
    /**
     * 赛事直播list
     */
    private static final String MATCH_MATCH_LIST = "match/windtv/channelvideo";
    /**
     * 赛选直播直播
     */
    private static final String MATCH_TV_LIVE = "match/windtv/stream";
    /**
     * 赛选直播列表
     */
    private static final String MATCH_TV_PROGRAMS = "match/windtv/programs";
    /**
     * 赛选直播列表info
     */
    private static final String MATCH_TV_info = "match/windtv/channelinfo";
    /**
     * 赛选直播列表
     */
    private static final String MATCH_TV_info_list = "match/windtv/videolist";
    /**
     * 赛事资讯 相关资讯 结束后
     */
    private static final String NEWS_INFORMATION_CORRELATION = "match/windtv/related";
    /**
     * 赛事分类列表 时间
     * date
     */
    private static final String MATCH_TV_PROGRAM_LIST = "match/program/list";
    /**
     * 赛事历程 赛事下单列表
     */
    private static final String COMPETITION_SCHEDULE_LIST = "match/schedule/list";
    /**
     * Volatile so that, under the double-checked locking in ins(), another thread never receives a
     * partly constructed instance.
     */
    private static volatile API_Match api;
    public static API_Match ins(){
        // The unsynchronized check skips the lock once the instance exists; the second check,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (api==null) {
            synchronized (API_Match.class) {
                if (api==null) {
                    api = new API_Match();
                }
            }
        }
        return api;
    }
    /**
     * 取消查看
     * id  赛事ID
     * type 赛事类型
     */
    public void execMatch(String tag, String id,String type, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // id and type are always sent, whether or not a user is logged in.
        params.put("id",id);
        params.put("type",type);
        // uid is added only when UserManager reports a login, so a guest request carries just id
        // and type.
        if (UserManager.ins().isLogin()) {
            params.put("uid",UserManager.ins().getUid());
        }
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(CANCEL_QUERY_BOARD), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * match_tabs
     * @param tag
     * @param callback
     */
    public void getMatchTabs(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // This endpoint takes no fields; an empty, non-null map is still passed.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TABS), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 赛事banner
     * @param tag
     * @param callback
     */
    public void getMatchBanner(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Same empty-map POST as getMatchTabs; only the endpoint path differs.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_BANNER_LIST), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 视频赛事 视频 tabs
     * @param tag
     * @param callback
     */
    public void getMatchVideoTabs(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Goes to match/game/list, a different path from MATCH_TABS' match/game/matchList,
        // although both are documented as match tabs.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_VIDEO_TABS), tag,params,CacheMode.DEFAULT,true,callback);
    }
    /**
     * match_competion
     * @param tag
     * @param gameId
     * @param callback
     */
    public void getMatchCompetion(String tag, String gameId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // gameId is sent unchanged under the snake_case key game_id.
        params.put("game_id",gameId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_COMPETITION), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * match_list
     * @param tag
     * @param scheduleId
     * @param matchId
     * @param callback
     */
    public void getMatchList(String tag,String scheduleId,String matchId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // The signature takes scheduleId before matchId, but both go into the map by key. Only
        // callers passing two positional strings must keep that order.
        params.put("match_id",matchId);
        params.put("schedule_id",scheduleId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_LIST), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * match_particulars
     * @param tag
     * @param sessionId
     * @param callback
     */
    public void getMatchParticulars(String tag, String sessionId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Details are looked up by session id at match/session/info.
        params.put("session_id",sessionId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_PARTICULARS), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 赛程列表 排序
     * @param tag
     * @param sessionId
     * @param scheduleId
     * @param callback
     */
    public void getMatchScheduList(String tag,String sessionId,String scheduleId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Both session_id and schedule_id are sent; the schedule list comes from
        // match/game/session.
        params.put("session_id",sessionId);
        params.put("schedule_id",scheduleId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_SCHEDULE_LIST), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 赛事直播Tab
     * @param tag
     * @param callback
     */
    public void getMatchTVChannel(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // This endpoint takes no fields.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TV_CHANNEL), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 赛事回看
     * @param tag
     * @param callback
     */
    public void getMatchTVPrograms(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Unlike getMatchTvProgramList, this takes no date, so no fields are sent at all.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TV_PROGRAMS), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 直播 流 APP
     * @param tag
     * @param callback
     */
    public void getMatchTVLive(String tag, ResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // Unlike its neighbours this takes a ResponseCallback, so callers must pass that type
        // rather than a StringResponseCallback.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TV_LIVE), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 直播回看info
     * @param tag
     * @param callback
     */
    public void getMatchTVInfo(String tag,String channelId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // channelId is sent unchanged under channel_id.
        params.put("channel_id",channelId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TV_info), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 直播回看list
     * @param tag
     * @param channelId
     * @param page
     * @param callback
     */
    public void getMatchTVInfoList(String tag,String channelId,int page, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("channel_id",channelId);
        // page is put as an int and boxed, unlike API_Face, which sends its page as a string.
        params.put("page",page);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_TV_info_list), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 直播赛事
     * @param tag
     * @param callback
     */
    public void getMatchTVListVideo(String tag, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // This endpoint takes no fields.
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(MATCH_MATCH_LIST), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 赛事资讯 相关资讯 结束后
     * @param tag
     * @param callback
     */
    public void getCorrelationParticulars(String tag,int newsId, StringResponseCallback callback) {
        HashMap<String,Object> params = new HashMap<>();
        // newsId is an int here and is autoboxed to Integer in the Object map.
        params.put("news_id",newsId);
        HttpUtils.ins().connected(HttpMethod.POST,getRealUrl(NEWS_INFORMATION_CORRELATION), tag,params, CacheMode.DEFAULT,true,callback);
    }
    /**
     * 电视回看
     * date：时间戳
     */
    public void getMatchTvProgramList(String tag, long date, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Converts a millisecond timestamp to whole seconds by long division, which truncates:
        // 5,432,999 ms becomes 5432. The result is boxed as a Long.
        params.put("date", date/1000);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(MATCH_TV_PROGRAM_LIST), tag, params, CacheMode.DEFAULT, true, callback);
    }
    /**
     * 赛事历程
     * date ：时间戳
     * matchid ：赛事ID
     */
    public void getCompetitionScheduleList(String tag, String matchId,long date, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Same millisecond-to-second truncation as getMatchTvProgramList; for example, 90,500 ms
        // is sent as 90.
        params.put("date", date/1000);
        // The key here is matchid with no underscore, unlike match_id in getMatchList.
        params.put("matchid",matchId);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(COMPETITION_SCHEDULE_LIST), tag, params, CacheMode.DEFAULT, true, callback);
    }
    private String getRealUrl(String code){
        // Every path in this class is appended to this fixed host. None of them starts with a
        // slash, so the host's trailing slash separates host and path.
        return "http://api.gamesite.example/"+code;
    }
}
