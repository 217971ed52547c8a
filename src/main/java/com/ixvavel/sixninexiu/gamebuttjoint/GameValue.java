/*
 * Shared string constants for entering external games: launch activity class names and target
 * package names, game ids stored as strings with matching display-name keys, token and game-list
 * endpoints, and web page addresses for games opened in a browser view. Every field is static, so
 * callers read them as GameValue.NAME without an instance.
 */
package com.ixvavel.sixninexiu.gamebuttjoint;

public class GameValue {
    public static final String DZPK_LAUNCH_ACTIVITY_NAME = "com.zhihu.dzpk.AppActivity";
    public static final String GUODONG_LAUNCH_ACTIVITY_NAME = "org.cocos2dx.lua.AppActivity";
    public static final String DZPK_GAMEID = "4005";
    public static final String DZPK_GAME_KEY = "德州扑克";
    public static final String DZPK_GETTOKEN_URL = "http://api.host.example/game/gameEnter/createToken";
    public static final String LOAD_GAMEVERSION_LIST = "http://api.host.example/game/common/newGameList";
    public static final String DZPK_PACKAGE_NAME = "com.zhihu.jiuxiu.dzpk";
    public static final String GUODONG_GETTOKEN_URL = "http://api.host.example/game/common/genToken";
    public static final String GUODONG_HDZDY_GAMEID = "4009";
    public static final String GUODONG_FKDN_GAMEID = "4010";

    public static final String FKDN_GAME_KEY = "疯狂斗牛";
    public static final String HDZDY_GAME_KEY = "海底总动员";

    /**
     * Unlike the other fields this one is not final, so code anywhere may reassign the package
     * name at run time.
     */
    public static String GUODONG_APK_PACKNAME = "com.d2eam.qipai.dyj";

    public static final String FOOTBALL_H5_URL = "http://www.host.example/mobilegame/football";
    public static final String EGG_H5_URL = "http://www.host.example/mobilegame/egg";
    public static final String DCJD_H5_URL = "http://api.host.example/game/common/loginGame?game_id=4011";
}
