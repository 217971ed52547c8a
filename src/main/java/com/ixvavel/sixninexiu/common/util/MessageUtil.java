/*
 * Collects int codes that label live-room message types. Every member is a public static final
 * int, there are no methods, and callers compare message types against these fields. Most codes
 * are distinct, but 86 and 74 are each given to two names. Code that branches on the value
 * therefore treats each pair as one type, and a Java switch cannot list both names of a pair as
 * separate cases. MESSAGE_PUBLIC_CHAT_LOCAL is the only negative code.
 */
package com.ixvavel.sixninexiu.common.util;

public class MessageUtil {
    /**
     * 进入房间
     */
    public static final int MESSAGE_ENTER_ROOM = 1;
    /**
     * 离开房间
     */
    public static final int MESSAGE_LEAVE_ROOM = 2;
    /**
     * 公聊消息
     */
    public static final int MESSAGE_PUBLIC_CHAT = 3;
    /**
     * 私聊消息
     */
    public static final int MESSAGE_PRIVATE_CHAT = 4;
    /**
     * 禁言请求
     */
    public static final int MESSAGE_BAN_SPEAK_REQUEST = 5;
    /**
     * 发起解禁请求
     */
    public static final int MESSAGE_RESTORE_SPEAK_REQUEST = 6;
    /**
     * 发送心跳包
     */
    public static final int MESSAGE_HEART = 7;

    //房间内回应请求
    /**
     * 发送礼物
     */
    public static final int MESSAGE_SEND_GIFT = 8;
    /**
     * VIP赠送
     */
    public static final int MESSAGE_AWARD = 9;

    /**
     * Paired with MESSAGE_LEAVE_ROOM_ROBOT at the next value, 1101.
     */
    public static final int MESSAGE_ENTER_ROOM_ROBOT = 1100;

    public static final int MESSAGE_LEAVE_ROOM_ROBOT = 1101;

    /**
     * The codes 1006 through 1009 are declared here in the order 1008, 1009, 1007, 1006;
     * declaration order has no effect on the values.
     */
    public static final int MESSAGE_FLOWER_SEND = 1008;

    public static final int MESSAGE_FLOWER_CREATE_TIP = 1009;

    public static final int MESSAGE_USER_TASK_ACTIVE = 1007;

    public static final int MESSAGE_ACHIEVE_EFFECT = 1006;
    /**
     * 等级提升
     */
    public static final int MESSAGE_LEVEL_UP = 10;
    /**
     * 情侣飞屏
     */
    public static final int MESSAGE_SEND_LOVER = 11;
    /**
     * 全网喇叭
     */
    public static final int MESSAGE_SEND_LOUDSPEAKER = 12;
    /**
     * 房间飞屏
     */
    public static final int MESSAGE_SEND_FLYWORD = 13;
    /**
     * 设置房管
     */
    public static final int MESSAGE_SET_MANAGER = 14;
    /**
     * 取消房管
     */
    public static final int MESSAGE_CANCEL_MANAGER = 15;
    /**
     * 房间禁言
     */
    public static final int MESSAGE_BAN_SPEAK = 16;
    /**
     * 解除禁言
     */
    public static final int MESSAGE_RESTORE_SPEAK = 17;
    /**
     * 房间主播踢人用户
     */
    public static final int MESSAGE_KICK_USER = 18;
    /**
     * 进入房间回应
     */
    public static final int MESSAGE_ENTER_ROOM_RESPONSE = 19;


    /**
     * 插入用户
     */
    public static final int MESSAGE_USER_EXIST = 20;

    /**
     * 点歌
     */
    public static final int MESSAGE_ORDER_SONG = 21;

    /**
     * 世界杯
     */
    public static final int MESSAGE_WORLD_CUP = 22;

    //座驾入场
    public static final int MESSAGE_SEAT = 23;
    //更新房间信息
    public static final int MESSAGE_UPDATE_USER_INFO = 24;
    //走马灯
    public static final int MESSAGE_RUN_WAY = 25;
    //砸金蛋
    public static final int MESSAGE_GOLD_EGG = 26;

    public static final int MESSAGE_BAIDU_GAME_STAR = 27;

    /**
     * 201 and 202 sit next to MESSAGE_PK_OVERTIMER at 200, which is declared further down.
     */
    public static final int MESSAGE_IMMORTAL_WATER = 201;

    public static final int MESSAGE_TURNTABLE_DATA = 202;



    //用户上麦
    public static final int MESSAGE_USER_PK_UP = 81;
    //我要PK
    public static final int MESSAGE_ANCHOR_PK_UP = 80;
    /**
     * 关注
     */
    public static final int MESSAGE_HOST_ATTA = 31;
    /**
     * 公屏欢迎语
     * 关注
     */
    public static final int MESSAGE_PUBLIC_SYSTEM = 34;
    /**
     * Private counterpart of MESSAGE_PUBLIC_SYSTEM, one value above it.
     */
    public static final int MESSAGE_PRIVATE_SYSTEM = 35;
    /**
     * 股票
     */
    public static final int MESSAGE_STOCK = 36;
    /**
     * 系统推送
     */
    public static final int MESSAGE_PUBLIC_CHAT_RESPONSE = 3001;
    public static final int MESSAGE_PRIVATE_RESPONSE = 4001;
    /**
     * The only negative code in this class, so it cannot coincide with any other code here.
     */
    public static final int MESSAGE_PUBLIC_CHAT_LOCAL = -33;

    /**
     * 房间内活动
     */
    public static final int MESSAGE_ACTIVITY = 41;

    /**
     * 公告
     */
    public static final int MESSAGE_BONUSES = 42;

    //允许麦序公屏上发言
    public static final int MESSAGE_INTOMIC = 46;
    //取消麦序公屏上发言
    public static final int MESSAGE_OUTMIC = 47;

    /**
     * Declared after 46 and 47, though its value comes before them.
     */
    public static final int MESSAGE_TOMIC = 45;

    public static final int MESSAGE_MUTE = 48;

    /**
     * Shares 86 with MESSAGE_DARTS_LUCKY_TIME, so a receiver cannot tell these two apart by code
     * alone.
     */
    public static final int MESSAGE_FIVE_FESTIVAL_PROTECT = 86;

    /**
     * Same value as MESSAGE_FIVE_FESTIVAL_PROTECT on the line above.
     */
    public static final int MESSAGE_DARTS_LUCKY_TIME = 86;

    public static final int MESSAGE_CLEANMIC = 49;

    public static final int MESSAGE_LUCK_FOOTBALL = 90;

    //道具类型礼物
    public static final int MESSAGE_SHOOT_DARTS = 74;

    public static final int MESSAGE_PK_RANK = 82;

    public static final int MESSAGE_UPDATE_DELUXEROOM =50;

    public static final int MESSAGE_CHANGE_ATTENTION = 51;
    //用户属性
    public static final int MESSAGE_NATURE_STAR_SEND = 61;
    //人气树
    public static final int MESSAGE_NATURE_STAR_RESET = 63;
//    天籁之声

    public static final int MESSAGE_TIANLAI_MIC = 62;

    //心动三重奏
    public static final int MESSAGE_LOVE_HEART = 55;
//游走卡
    public static final int MESSAGE_MOVE_AUDIENCE = 56;

    //切线MESSAGE_SWITCH_VIDEO_LINE
    public static final int MESSAGE_SWITCH_VIDEO_LINE = 57;
    //大航海
    public static final int MESSAGE_BIG_SAILING = 78;
    //活动系统通知
    public static final int MESSAGE_ACTIVITY_SATGE_REFERSH = 79;
    /**
     * Has no MESSAGE_ prefix, unlike its neighbours, but it uses the same code space; no other
     * name here uses 59.
     */
    public static final int PUBLIC_SETTING = 59;

    //接麦状态
    public static final int MESSAGE_ACCEPT_STATUS = 93;
    /**
     * 92 through 97 form one PK group, declared in the order 93, 92, 94, 95, 96, 97.
     */
    public static final int MESSAGE_PK_APPLY_STATUS = 92;

    public static final int MESSAGE_PK_STATIC = 94;
    public static final int MESSAGE_PK_CHECKTIME = 95;
    //PK刷新贡献值
    public static final int MESSAGE_PK_UPDATA_CONTRIBUTIONVALUE = 96;
    //主播PK状态更新
    public static final int MESSAGE_PK_UPDATA_ANCHOR_PKSTATIC = 97;
//    动画播放
    public static final int MESSAGE_SHOW_ANIMATION_EFFECT = 98;

    public static final int MESSAGE_LOVEFANS_LIVENESS = 99;
    /**
     *  爱心飞扬活动三连送通知
     */
    public static final int MESSAGE_AIR_DROP = 120;
    /**
     * 聊天开启
     */
    public static final int MESSAGE_CHAT_STATUS = 1000;
    /**
     * 进入房间
      */
    public static final int MESSAGE_ENTER_ROOM_NOTIFY = 1001;

    /**
     * Paired with MESSAGE_ENTER_ROOM_NOTIFY at 1001.
     */
    public static final int MESSAGE_LEAVE_ROOM_NOTIFY = 1002;
    /**
     * 峡谷/团战取消PK
     */
    public static final int MESSAGE_PK_OVERTIMER = 200;

    /**
     * Declared between 200 and the MSG_ group, although its value is 116.
     */
    public static final int MESSAGE_YEAR_MONSTER_STATUS = 116;

    /**
     * 七夕活动
     */
    public final static int MSG_NEW_RED_ENVELOPE = 71;

    /**
     * The MSG_ names run from 71 to 77, and none of them takes 76.
     */
    public final static int MSG_LUCKBOX_ACTIVITY = 72;

    public final static int MSG_VALENTINEDAY_ACTIVITY = 73;

    /**
     * Shares 74 with MESSAGE_SHOOT_DARTS, so the two arrive under one code.
     */
    public final static int MSG_YEAR_MONSTER_START_OR_END = 74;

    public final static int MSG_YEAR_MONSTER_IS_RESURGENCE = 75;

    public final static int MSG_YEAR_MONSTER_SURPLUS_BLOOD_VOLUME = 77;
    //语音连接
    public final static int MESSAGE_VOICE_CONNECT  = 212;
    //更新在线列表
    public final static int MESSAGE_VOICE_UPDATA  = 210;



}
