/*
 * Numeric error codes the server reports, each constant named after its own value, with its
 * meaning in the comment above it. Small values cover general failures such as decoding, login and
 * missing handlers. The 5000 to 5999 range covers room entry and exit and pushes to others or to
 * users, and 7000 covers pushing to oneself.
 */
package com.aldano.socketlibrary;

/**
 * Several meanings repeat under different codes, for example 5 and 5201, so match on the number.
 */
public class ErrorDefine {
    /** 服务器tcp传输分包后的解码异常 */
    public static final int ERROR_0 = 0;
    /** 登陆失败 */
    public static final int ERROR_1 = 1;
    /** 未登陆时推送信息返回 */
    public static final int ERROR_2 = 2;
    /** 无业务处理返回 */
    public static final int ERROR_3 = 3;
    /** 服务器错误,各自定义随意加 无业务处理返回 */
    public static final int ERROR_4 = 4;
    /** 推送方已存在 */
    public static final int ERROR_5 = 5;
    /** 推送方不存在 */
    public static final int ERROR_21 = 21;
    /** 房间已存在 */
    public static final int ERROR_5000 = 5000;
    /** 进入房间失败 */
    public static final int ERROR_5001 = 5001;
    /** 退出房间失败 */
    public static final int ERROR_5002 = 5002;
    /** 推送方已存在 */
    public static final int ERROR_5201 = 5201;
    /** 推送方不存在 */
    public static final int ERROR_5202 = 5202;
    /** 服务器错误,各自定义随意加 向他人推送消息,请重新发送 */
    public static final int ERROR_5701 = 5701;
    /** 房间已存在 */
    public static final int ERROR_5800 = 5800;
    /** 进入房间失败 */
    public static final int ERROR_5801 = 5801;
    /** 退出房间失败 */
    public static final int ERROR_5802 = 5802;
    /** 服务器错误,各自定义随意加 向用户推送消息,请重新发送 */
    public static final int ERROR_5901 = 5901;
    /** 推送，房间中不存在该人 */
    public static final int ERROR_5902 = 5902;
    /** 服务器错误,各自定义随意加 向他自己推送消息,请重新发送 */
    public static final int ERROR_7000 = 7000;
}
