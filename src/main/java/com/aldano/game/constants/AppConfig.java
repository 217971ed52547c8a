/*
 * Shared static values: app credentials, a retry count, and the HTTP status codes 401 and 403.
 */
package com.aldano.game.constants;

public class AppConfig {
    public   static  String APP_ID = "YOUR_APP_ID";
    public static  String ACCESS_TOKEN = "";
    public static  String ACCESS_SECRET = "";
    public static  final int RETRY_COUNT = 4;
    public static  final int CODE_UNAUTHORIZED = 401;
    public static  final int CODE_FORBIDDEN = 403;
}
