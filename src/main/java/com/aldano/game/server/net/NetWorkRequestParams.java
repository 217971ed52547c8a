/*
 * Collects request parameter names as string constants, so code building requests spells each key
 * the same way.
 */
package com.aldano.game.server.net;

public class NetWorkRequestParams {


    //请求用参数
    public static final String CPU = "cpu";
    public static final String SERIAL_NUMBER = "serialnumber";
    public static final String DISPLAY = "display";
    public static final String MEMORY = "memory";
    public static final String STORAGE = "storage";
    public static final String MODEL = "model";
    public static final String OS = "os";
    public static final String OS_VERSION = "osVersion";
    public static final String VERSION = "version";
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_ID = "channelId";
    public static final String NETWORK_STATE = "networkstate";
    public static final String IS_OFFICIAL = "isOfficial";
    public static final String LANGUAGE = "language";
    /**
     * TIMESTAMP is "retime", the same key HttpUtils.connected and connectedSDK write as text
     * milliseconds when signing.
     */
    public static final String TIMESTAMP = "retime";
    public static final String SIGN = "ncode";
    public static final String LOCATION = "locaiton";
    public static final String MAC = "mac";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
}
