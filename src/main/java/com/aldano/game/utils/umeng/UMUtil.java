/*
 * Holds event names and parameter keys for Umeng analytics, plus static wrappers around
 * MobclickAgent. eventPageStart and eventPageEnd forward page timing directly. eventWithoutParam
 * and eventWithParams send an event only when its key is one of the six DJTT_ constants; any other
 * key is dropped without notice.
 */
package com.aldano.game.utils.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.aldano.library.log.DLOG;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMUtil {

    /**
     * These six keys are the only event IDs the two event methods pass on to MobclickAgent.
     */
    public static final String DJTT_CHANNEL_SUB = "djtt_channel_sub";
    public static final String DJTT_VIDEOLIST_BUTTON = "djtt_videoList_button";
    public static final String DJTT_RECOMMEND = "djtt_recommend";
    public static final String DJTT_CHANNEL = "djtt_channel";
    public static final String DJTT_CYCLEPIC = "djtt_cyclePic";
    public static final String DJTT_TAB = "djtt_tab";


    /**
     * EVENT_ names are not on the whitelist, so passing one as eventKey to either event method
     * sends nothing.
     */
    public static final String EVENT_SPLASH_START = "event_splash_start";//启屏统计

    public static final String EVENT_CLICK_MAIN_PAGE = "event_click_main_page";//主页访问人数

    public static final String EVENT_CLICK_MAIN_CHANNEL = "event_click_main_channel";//点击主页面频道入口

    public static final String EVENT_CLICK_GAME_CHANNEL = "event_click_game_channel";//点击游戏频道页面入口

    public static final String EVENT_CLICK_RECOMMEND_CHANNEL = "event_click_recommend_channel";//点击游戏频道 - 推荐频道的入口


    public static final String EVENT_CLICK_VIDEOPLAY = "event_click_videoplay";

    /**
     * Keys meant for the parameter map given to eventWithParams.
     */
    public static final String EVENT_KEY_CHANNEL = "channel";
    public static final String EVENT_KEY_PAGE = "page";
    public static final String EVENT_KEY_VIDEO_CHANNEL_FROM = "video_channel_from";//点进视频是从哪个频道点进去的
    public static final String EVENT_KEY_RECOMMEND_SUB_TYPE = "recommend_sub_type";//点进推荐频道时是点击哪一个子类型的标签


    //*************** 用户行为统计 ****************//
    public static final String EVENT_KEY_VIEW_CLICK = "view_click";
    public static final String EVENT_VALUE_VIEW_VIDEO_PLAY = "view_video_play";
    public static final String EVENT_VALUE_VIEW_PRAISE = "view_praise";
    public static final String EVENT_VALUE_VIEW_FOLLOW_USER = "view_follow_user";
    public static final String EVENT_VALUE_VIEW_JUMP_DETAIL = "view_jump_detail";
    public static final String EVENT_VALUE_VIEW_SHARE = "view_share";
    public static final String EVENT_VALUE_VIEW_COLLECT = "view_collect";
    public static final String EVENT_VALUE_VIEW_RECOMMEND_VIDEO = "view_recommend_video";
    public static final String EVENT_VALUE_VIEW_OTHER = "view_other";
    public static final String EVENT_VALUE_VIEW_AUTHOR_HEAD = "view_author_head";
    public static final String EVENT_VALUE_VIEW_COMMENT = "view_comment";
    public static final String EVENT_KEY_VIDEO_PLAYER_ID = "video_player_id";
    public static final String EVENT_KEY_VIDEO_ID = "video_id";


    //*************** 用户点击视频播放内容页 ****************//
    //用户点击游戏频道下的视频tab后,进入视频了列表页后，点击某个视频
    public static final String EVENT_CLICK_VIDEOPLAY_PAGE = "event_click_videoplay_page";


    public static final String EVENT_KEY_RECOMMEND_ITEM_TYPE = "recommend_item_type";
    public static final String EVENT_KEY_RECOMMEND_ITEM_LINK = "recommend_item_link";
    public static final String EVENT_KEY_RECOMMEND_ITEM_ID = "recommend_item_id";
    public static final String EVENT_KEY_RECOMMEND_ITEM_TITLE = "recommend_item_itle";

    public static final String GAME_TAB_ID = "6";


    /**
     * Pair each call with eventPageEnd using the same name so the SDK can measure the page's
     * duration.
     */
    public static void eventPageStart(String eventValue) {
        MobclickAgent.onPageStart(eventValue);
    }

    public static void eventPageEnd(String eventValue) {
        MobclickAgent.onPageEnd(eventValue);
    }

    /**
     * Builds a one-entry map keyed by the event ID itself. For example, eventWithoutParam(ctx,
     * "djtt_tab", "home") sends event djtt_tab with {djtt_tab=home}.
     */
    public static void eventWithoutParam(Context context, String eventKey, String eventValue) {
        Map<String, Object> maps = new HashMap<>();
        maps.put(eventKey, eventValue);
        // TextUtils.equals is null-safe, so a null key matches nothing and no event is sent.
        if (TextUtils.equals(eventKey, DJTT_CHANNEL_SUB) || TextUtils.equals(eventKey, DJTT_VIDEOLIST_BUTTON) ||
                TextUtils.equals(eventKey, DJTT_RECOMMEND) || TextUtils.equals(eventKey, DJTT_CHANNEL) || TextUtils.equals(eventKey, DJTT_CYCLEPIC) ||
                TextUtils.equals(eventKey, DJTT_TAB)) {
            MobclickAgent.onEventObject(context, eventKey, maps);
            // Logs each sent key at error level under the "umeng" tag.
            DLOG.e("umeng", "" + eventKey);
        }
    }

    /**
     * Sends the caller's map unchanged; it is checked against the same six-key whitelist as
     * eventWithoutParam.
     */
    public static void eventWithParams(Context context, String eventKey, Map<String, Object> eventValue) {
        if (TextUtils.equals(eventKey, DJTT_CHANNEL_SUB) || TextUtils.equals(eventKey, DJTT_VIDEOLIST_BUTTON) ||
                TextUtils.equals(eventKey, DJTT_RECOMMEND) || TextUtils.equals(eventKey, DJTT_CHANNEL) || TextUtils.equals(eventKey, DJTT_CYCLEPIC) ||
                TextUtils.equals(eventKey, DJTT_TAB)) {
            MobclickAgent.onEventObject(context, eventKey, eventValue);
            DLOG.e("umeng", "" + eventKey);
        }
    }


}
