/*
 * Request parameter names shared by the network code, kept as string constants so every caller
 * builds parameters with the same keys. Top-level keys cover identity and common values such as
 * time stamp, token, uid, os and channel. The nested interfaces group keys for the live room and
 * gifting, registration and third-party login, account login, and the Sign group. Fields in an
 * interface are implicitly public, static and final, so the explicit modifiers, and their absence
 * on REQ_LIVEROOM_RID, mean the same thing.
 */
package com.ixvavel.sixninexiu.common.net;

public interface ApiParams {

    public static final String REQ_CID = "cid";
    public static final String REQ_TIME = "reqtime"; //当前请求时间的时间戳
    public static final String REQ_TOKEN = "token";//用户的身份令牌
    public static final String REQ_UID = "uid";//用户的id
    public static final String REQ_IMEI = "imei";

    /*****统一参数*******/
    public static final String REQ_OS = "os";
    /**
     * The same wire name is also sent as a request header by NSAsyncHttpClient.
     */
    public static final String REQ_CHANEL = "channel";
    public static final String REQ_NCODE = "ncode";




    /****************直播房间模块********************/
    public static interface LiveRoom{
        String REQ_LIVEROOM_RID = "rid";// 主播id

        public static final String REQ_LIVEGIFT_COUNT = "count";//赠送礼物的数量
        public static final String REQ_LIVEGIFT_DSTUID = "dstuid";//礼物接收者的id
        public static final String REQ_LIVEGIFT_GID = "gid";//赠送的礼物id
        public static final String REQ_LIVEGIFT_THDUID = "thduid";//第三方平台的用户id
        public static final String REQ_LIVEGIFT_ISSTOCK = "isstock";//是否为连击礼物
    }

    public static interface Register{
        public static final String REQ_REGISTER_OPEN_ID = "openid"; //用户在第三方平台的id
        public static final String REQ_REGISTER_HEADIMAGE = "headimage";//用户在第三方平台的头像
        public static final String REQ_REGISTER_NICKNAME = "nickname";//用户在第三方平台的名字
        public static final String REQ_REGISTER_ACCESSTOKEN = "accesstoken";//用户在第三方平台的accesstoken
        public static final String REQ_REGISTER_ICODE = "icode";//邀请码
        public static final String REQ_REGISTER_MDK = "mdk";
        public static final String REQ_REGISTER_PHONENUM = "mobile";//手机登录时的手机号
        public static final String REQ_REGISTER_CODE = "code";//验证码
        public static final String REQ_REGISTER_SOURCE="source";
        public static final String REQ_REGISTER_SIGN="sign";
    }
    public static interface Login{
        public static final String REQ_LOGIN_ACCOUNTNAME = "accountname"; //用户账号
        public static final String REQ_LOGIN_PASSWORD = "password"; //密码
    }

    public static interface Sign{
        /**
         * Shares the value "rid" with LiveRoom.REQ_LIVEROOM_RID, so both resolve to the same
         * request key.
         */
        public static final String REQ_SIGN_RID = "rid";
        public static final String REQ_SIGN_DAY = "day";
        public static final String REQ_SIGN_TIME = "time";
    }
}
