/*
 * Holds room-type code constants and a guest-viewing check. The check returns true whether or not
 * the context is null.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.application.NsApp;

public class RoomUtils {

    //是否支持未登录用户进入直播间直接观看
    public static final boolean NO_LOGIN_CAN_VIEW = true;

    //普通房间
    public static final int ROOM_TYPE_NOMAL = 0;
    //豪华房
    public static final int ROOM_TYPE_DELUXE_1 = 1;
    public static final int ROOM_TYPE_DELUXE_3 = 3;
    public static final int ROOM_TYPE_DELUXE_4 = 4;

    //游戏
    public static final int ROOM_TYPE_GAME = 2;
    public static final int ROOM_TYPE_MOBILE  = 6;
    public static final int ROOM_TYPE_NOMAL_7 = 7;
    //公播房间类型
    public static final int ROOM_TYPE_PUBLIC_ACTIVITY_8 = 8;
    public static final int ROOM_TYPE_WWJ_9 = 9;
    //新活动房间类型
    public static final int ROOM_TYPE_NEW_ACTIVITY_10 = 10;
    //单音频
    public static final int ROOM_TYPE_SINGLE_AUDIO = 18;
    public static final int ROOM_TYPE_MORE_AUDIO = 19;

    //16:9房间
    public static final int ROOM_TYPE_NOMAL_16X9 = 5;

    /**
     * Public mutable flag that nothing in this class reads or writes.
     */
    public static boolean IS_IN_LIVE_ROOM = false;

    /**
     * 游客是否可以观看直播间
     * @param context
     * @return
     */
    public static boolean viewLiveRoomNoLogin(Activity context){
        if(context == null) return true;
        //未登录用户也可直接观看
        NsApp.mAccountManager.isUserLogin();
        return true;
    }

}
