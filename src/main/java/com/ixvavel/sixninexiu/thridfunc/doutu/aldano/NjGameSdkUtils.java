package com.ixvavel.sixninexiu.thridfunc.doutu.aldano;

/**
 * 游戏 SDK 的共享状态
 */
public class NjGameSdkUtils {

    /** 用户最近点击、尚未打开的游戏链接，打开后置空 */
    public static String tempClickGameLink;
}
