/*
 * Numeric PK mode codes (activity, rank, game, live, and their random-match and invite forms), two
 * view codes for air drops and PK view setup, and small enums that label a PK participant's side,
 * screen mode, headcount, role and score tier. The values are plain constants, and nothing here
 * checks them.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.PkUserThmeBean;

import java.util.ArrayList;

/**
 * pk常量
 */
public class PKEnumUtils {

    // 活动pk
    public static final int CAMP_PK = 1003;
    // 星光排行榜pk
    public static final int RANK_PK = 1002;
    // 直播拼（娱乐PK）：两个主播进行随机等待
    public static final int COMMON_PK_RANDOW = 3;
    // 排行榜pk随机匹配
    public static final int RANK_PK_RANDOW = 6;
    // 邀请pk
    public static final int GAME_PK_INVITE = 9;
    // mvp邀请pk
    public static final int MVP_PK_INVITE = 31;
    // mvpPK：两个主播进行随机等待
    public static final int MVP_PK_RANDOW = 32;
    // 游戏pk
    public static final int GAME_PK = 1001;
    // 游戏pk随机匹配
    public static final int GAME_PK_RANDOW = 10;
    // 直播pk
    public static final int LIVE_PK = 1004;

    // 空投
    public static final int AIR_DROP = 102;

    // 初始化pk界面
    public static final int INIT_PK_VIEW = 101;


    /**
     * pk双方头像展示回调
     */
    interface ShuntCallBack {
        /**
         * Receives the left side's avatar beans together with the role and score tier they share;
         * rightPKImages takes the matching list for the right side.
         */
        void leftPKImages(PKTypeEnum type, ColorTypeEnum colorType, ArrayList<PkUserThmeBean> imageUrls);

        void rightPKImages(PKTypeEnum type, ColorTypeEnum colorType, ArrayList<PkUserThmeBean> imageUrls);
    }

    /**
     * pk视频view分屏状态
     */
    public enum PhoneVideoType {
        // 半屏状态
        SCREEN,
        // 全屏状态
        FULLSCREEN;
    }

    /**
     * pk者的方位区分
     */
    public enum OrienTation {
        LEFT, RIGHT, EXCEPTION
    }

    /**
     * pk者的人数
     */
    public enum UserNumber {
        THREE, TEN, EXCEPTION
    }

    /**
     * 人物的角色
     */
    public enum PKTypeEnum {
        ONESELF, OPPOSITE
    }

    /**
     * pk人物的积分等级
     */
    public enum ColorTypeEnum {
        GRAY, DEFAULT, MVP
    }
}
