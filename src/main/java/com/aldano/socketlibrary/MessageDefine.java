package com.aldano.socketlibrary;

/**
 * 功能描述: socket 操作请求命令<br>
 * 文件名: MessageDefine.java <br>
 */
public class MessageDefine {

    /** 认证 */
    public static final int TYPE_AUTH = 0;
    /** 错误信息 */
    public static final int TYPE_ERROR = 1;
    /** ping */
    public static final int TYPE_PING = 51;
    /** 进入房间 */
    public static final int TYPE_ENTER_ROOM = 50;
    /** 退出房间 */
    public static final int TYPE_EXIT_ROOM = 57;
    /** 聊天 */
    public static final int TYPE_CHAT = 58;
    /** 定向推送 */
    public static final int TYPE_CLIENT_PUSH = 59;
    /** 系统通用单人推送 */
    public static final int TYPE_SYSTEM_SINGLE_PUSH = 570;
    /** 房间推送 */
    public static final int TYPE_ROOM_PUSH = 590;
    /** 全房间推送 */
    public static final int TYPE_ALL_ROOM_PUSH = 610;
    /** 全服推送 */
    public static final int TYPE_WORLD_PUSH = 600;
    /** 断线重连后离线消息推送 */
    public static final int TYPE_OFFLINE = 580;
    /** 二次登入同一Key返回原连接 */
    public static final int TYPE_ONE_POINE_LOGIN = 910;
    /** 进内部房间 */
    public static final int TYPE_INNER_ROOM = 53;
    /** 请求-同步信息 */
    public static final int TYPE_SYNCHRONIZATION = 60;
    /** 广播 */
    public static final int TYPE_GROUP_CHAT = 52;
    /** 获取当前版本 */
    public static final int TYPE_VERSION = 70;
    /** 服务端推送,被踢了。 */
    public static final int TYPE_KICK = 1000;
    /** 服务端推送,你被禁言。 */
    public static final int TYPE_GAG = 1100;

    /** 服务端推送,你被取消禁言。 */
    public static final int TYPE_UN_GAG = 1200;
}
