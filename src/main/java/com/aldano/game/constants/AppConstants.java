/*
 * Shared string keys and numeric constants: key names, danmaku setting keys, rank names, font
 * sizes, numbered modes and options, and timeouts. Every field is a compile-time constant,
 * including the two ratios. Java inlines such constants into callers, so code that uses a value
 * must be recompiled after that value changes.
 */
package com.aldano.game.constants;

public class AppConstants {
    public static final int DEFAULT_ONE = 1;
    /**
     * Lookups match on the key's string value, not on the field name. Renaming a field is
     * harmless, but editing its text breaks any match against values stored under the old text.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_ROOM_ID = "roomid";
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_COLUMN_ID = "columnId";
    public static final String KEY_TYPE_ID = "typeId";
    public static final String KEY_SPECIAL_ID = "specialId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_LIVE_URL = "live_url";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_TRANSLATE_JSON = "translate_json";
    public static final String KEY_LIVE_OBJECT = "live_object";
    public static final String KEY_VIDEO_OBJECT = "video_object";
    public static final String KEY_COMMENT_OBJECT = "comment_object";
    public static final String KEY_CATEGORY_OBJECT = "category_object";
    public static final String KEY_PHONE_NUM = "phone_num";
    public static final String KEY_PHONE_SMSCODE = "phone_smscode";
    public static final String KEY_IMAGE_PICK_PATH = "image_pick_path";

    /**
     * These are plain ints. Nothing here fixes their unit or range.
     */
    public static final int IMAGE_MAX_WIDTH = 360;
    public static final int IMAGE_QUALITY = 100;

    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_TYPE = "type";
    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_GAME_OBJ = "game_obj";
    public static final String API_KEY = "YOUR_API_KEY";

    //弹幕状态key
    public static final String DANMU_TEXT_TRANSLUCENCY_KEY = "danmu_texttouming";
    /**
     * Each danmaku setting has its own key, so the settings are read and written independently of
     * one another.
     */
    public static final String DANMU_POSITION_KEY = "danmu_weizhi";
    public static final String DANMU_SMALL_WINDOW_KEY = "danmu_small_window";
    public static final String DANMU_AUTO_KEY = "danmu_auto";
    public static final String DANMU_GESTURE_KEY = "danmu_shoushi";
    public static final String DANMU_BACKGROUND_KEY = "danmu_houtai";

    /**
     * Double division is needed here: 2d / 3d is about 0.6667, while the int expression 2 / 3
     * would give 0.
     */
    public static final double RATIO_TWO_THIRDS = 2d / 3d;  //2比3的比例
    /**
     * 2d / 5d is exactly 0.4.
     */
    public static final double RATIO_TWO_FIFTHS = 2d / 5d;

    /**
     * Each mode's value equals its suffix, so MODE_3 == 3. Callers match on the number, not the
     * name.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;

    /**
     * These codes are named after their own values, so the name says nothing beyond the number.
     */
    public static final int CODE_13002 = 13002;
    public static final int CODE_13003 = 13003;
    public static final int CODE_13004 = 13004;

    public static final int CODE_12004 = 12004;

    /**
     * The rank strings are all lower case, and String.equals matching is case-sensitive. The set
     * continues with RANK_EMPEROR further down.
     */
    public static final String RANK_BARON = "baron";
    public static final String RANK_VISCOUNT = "viscount";
    public static final String RANK_EARL = "earl";
    public static final String RANK_MARQUIS = "marquis";
    public static final String RANK_DUKE = "duke";
    public static final String RANK_KING = "king";

    public static final String KEY_USER_OBJ = "user_obj";

    public static final String KEY_COMMUNITY_OBJ = "community_obj";
    //分享
    public static final String KEY_SHARE_TITLE = "share_title";
    public static final String KEY_SHARE_TID = "share_tid";
    /**
     * Item kinds run 1 through 7, each equal to its suffix.
     */
    public static final int ITEM_KIND_1 = 1;
    public static final int ITEM_KIND_2 = 2;
    public static final int ITEM_KIND_3 = 3;
    public static final int ITEM_KIND_4 = 4;
    public static final int ITEM_KIND_5 = 5;
    public static final int ITEM_KIND_6 = 6;
    public static final int ITEM_KIND_7 = 7;

    public static final String KEY_MSG_TYPE = "msg_type";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_CAT_TYPE = "cat_type";
    public static final String KEY_BODY = "body";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_MANAGER = "manager";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_BADGE = "badge";
    public static final String KEY_NOBLE = "noble";

    public static final String KEY_PUBLIC_ENTRY = "public_entry";
    public static final String KEY_PUBLIC_BOXLIST = "public_boxlist";
    public static final String KEY_ARTICLE_CLICKED = "article_clicked";

    //用户隐私
    public static final String KEY_USER_PRIVACY = "user_privacy";

    /**
     * The action string carries the app's package prefix, which keeps it distinct from other apps'
     * actions of the same short name.
     */
    public static final String ACTION_SCREEN_LIVE = "com.aldano.gamefy.SCREEN_LIVE_ACTION";

    public static final String DANMU_TEXT_SIZE_KEY = "danmu_textsize";//弹幕大小

    public static final String PROTOCOL_HTTP = "http";

    public static final String KEY_IS_NOTIFY = "is_notify";

    public static final String KEY_AD_SELECT = "ad_select";
    public static final String KEY_AD_INFO_COUNT = "ad_info_count";
    public static final String KEY_AD_DETAIL_COUNT = "ad_detail_count";
    /**
     * This value is upper case, unlike the lower-case keys around it. It must be matched exactly
     * as written.
     */
    public static final String AD_POSITION_HOME = "AD_HOM";
    public static final String KEY_AD_LOAD_FEED_COUNT = "ad_load_feed_count";
    public static final String KEY_AD_GDT_SWITCH = "ad_gdt_switch";
    public static final String KEY_AD_CSJ_SWITCH = "ad_csj_switch";

    /**
     * KEY_FONT names the setting, and the three values below are its possible sizes.
     */
    public static final String KEY_FONT = "font";
    public static final String FONT_BIG = "big";
    public static final String FONT_MIDDLE = "middle";
    public static final String FONT_SMALL = "small";

    public static final String KEY_MSG_TYPE_CAMEL = "msgType";
    public static final String KEY_NEW_ID = "newId";
    public static final String KEY_LINK_URL = "linkUrl";
    public static final String KEY_VIDEO_TYPE = "video_type";
    public static final String AD_HOME_NUM = "AD_HOM_NUM";
    public static final String APP_ID_A = "YOUR_APP_ID_A";
    public static final String APP_ID_B = "YOUR_APP_ID_B";
    public static final String APP_ID_C = "YOUR_APP_ID_C";

    public static final String RANK_EMPEROR = "emperor";
    /**
     * Quality levels are 1 and 2. They share values with LIST_TYPE_1 and LIST_TYPE_2, so the name
     * is the only thing that tells them apart.
     */
    public static final int VIDEO_QUALITY_1 = 1;
    public static final int VIDEO_QUALITY_2 = 2;
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_FRAMERATE = "framerate";
    public static final String KEY_FROM_IXVAVEL = "from_ixvavel";
    public static final String KEY_NINE_SHOW_LIST_TYPE = "nine_show_list_type";
    public static final int LIST_TYPE_1 = 1;
    public static final int LIST_TYPE_2 = 2;
    public static final int LIST_TYPE_3 = 3;
    public static final String KEY_PUSH_EXTRA = "push_extra";
    public static final String KEY_JUMP_H5 = "jump_h5";

    /**
     * These video keys are upper case and are distinct from the lower-case key style used
     * elsewhere.
     */
    public static final String VIDEO_LIVE_FY_KEY = "VIDEO_LIVE_FY";

    public static final String VIDEO_LIVE_FY_MATCH_KEY = "VIDEO_LIVE_FY_MATCH";
    public static final String VIDEO_DETAIL_KEY = "VIDEO_DETAIL";
    public static final String VIDEO_SMALL_KEY = "VIDEO_SMALL";
    public static final String VIDEO_COMPETITION_KEY = "VIDEO_COMPETITION";

    public static final String SHARE_VIDEO_KEY = "share_video";//视频分享
    public static final String SHARE_NEWS_KEY = "share_news";//文章分享
    public static final String SHARE_DYNAMIC_KEY = "share_dynamic";//动态分享

    public static final String KEY_COPYRIGHT_NOTICE = "copyright_notice";//版权申明

    public static final String KEY_VIDEO_SWITCH = "video_switch";// 视频开关

    public static final String KEY_WIFI_REMIND = "wifi_remind";

    public static final String KEY_WIFI_IS_REMIND = "wifi_is_remind";

    public static final String KEY_NO_DISTURB = "no_distur";


    public static final String HTTP_CACHE_KEY = "http_cache";

    public static final String WEB_URL_KEY = "web_url";
    /**
     * TITLE_KEY holds the same text as KEY_TITLE ("title"), so both names refer to one and the
     * same entry.
     */
    public static final String TITLE_KEY = "title";
    public static final String IS_FROM_PUSH_KEY = "isFromPush";

    public static final String THIRD_PLATFORM_KEY = "third_platform";
    public static final int OPTION_A = 1;
    public static final int OPTION_B = 2;

    public static final int OPTION_C = 3;
    public static final int OPTION_D = 4;

    public static final int OPTION_E = 1;
    public static final int OPTION_F = 0;

    public static final int OPTION_G = 2;
    public static final int OPTION_H = 1;

    public static final int OPTION_I = 0;
    public static final int OPTION_J = 0;

    public static final int OPTION_K = 1;
    public static final int OPTION_L = 1;

    public static final int OPTION_M = 2;
    /**
     * TIMEOUT_SECONDS is 60 seconds, while TIMEOUT_MILLIS below is 30000 ms, which is 30 seconds.
     * The two differ in both unit and length and are not interchangeable.
     */
    public static final int TIMEOUT_SECONDS = 60;


    /**
     * Like the codes above, these are named after their values.
     */
    public static final int CODE_102 = 102;
    public static final int CODE_100 = 100;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    /**
     * TIMEOUT_MILLIS is declared long, so arithmetic that starts from it stays in long.
     */
    public static final long TIMEOUT_MILLIS = 30000;//超时30s
}
