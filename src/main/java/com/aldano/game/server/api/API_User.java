/*
 * Builds and sends the app's account, social, content, wallet and IM HTTP requests through one
 * lazily created shared instance. Each request method fills a fresh HashMap with form parameters,
 * often taking the current uid and token from UserManager. It then prefixes a path constant with
 * one of two host bases and hands everything to HttpUtils as a POST with OkGo's CacheMode.DEFAULT,
 * so results reach the caller only through its callback. Login, code, password, profile and
 * phone-binding paths go through getRealUrl, and all the other request paths go through
 * getMessageRealUrl. Passwords are AES-encrypted via CommonUtils before sending, sendCode adds a
 * time-based signature, and a few methods only return fixed page addresses.
 */
package com.aldano.game.server.api;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.aldano.game.GameEnvironment;
import com.aldano.game.server.entry.SttingUserBean;
import com.aldano.game.server.net.HttpMethod;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.server.net.SignRequestParams;
import com.aldano.game.utils.CommonUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.ResponseCallback;
import com.aldano.library.net.StringResponseCallback;

import java.util.HashMap;

/**
 * 用户相关接口
 */

public class API_User {


    /**
     * 获取真实的请求地址
     */
    public String getRealUrl(String url) {
        // Plain concatenation onto a base that already ends in a slash, so callers pass a relative
        // path such as LOGIN_REG and get the base followed by login/login. The path is appended
        // unchanged, and a null path would append the text null.
        return "https://login.gamevendor.example/" + url;
    }

    /**
     * 接口地址
     */
    public String getMessageRealUrl(String url) {
        // Same concatenation as getRealUrl but on the second host base. Every follow, like,
        // comment, collection, history, wallet, invite and IM request in this class is built
        // through it.
        return "https://api.gamevendor.example/" + url;
    }

    /**
     * Private, so instances come only from ins().
     */
    private API_User() {
    }

    /**
     * volatile, so a thread that reads a non-null value in ins() without taking the lock also sees
     * a fully constructed object.
     */
    private static volatile API_User api = null;

    /**
     * 单例
     */
    public static API_User ins() {
        // Double-checked locking: this unsynchronized check keeps every call lock-free once the
        // instance exists.
        if (api == null) {
            synchronized (API_User.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and acquiring the lock. Without it, two
                // instances could be built.
                if (api == null) {
                    api = new API_User();
                }
            }
        }
        // Every caller gets the same object, so the class holds no per-request state; each method
        // builds its own map.
        return api;
    }


    /**
     * 用户：登录
     */
    private static final String LOGIN_REG = "login/login";

    /**
     * Path used by logout(), sent through getRealUrl with the current uid and token.
     */
    private static final String LOGOUT_LOGIN = "login/logout";
    /**
     * 用户：第三方登录
     */
    private static final String THIRD_LOGIN = "login/loginthird";
    /**
     * 用户：自动登录
     */
    private static final String AUTO_LOGIN = "login/autologin";
    /**
     * 验证用户是否注册
     */
    private static final String IS_REG = "login/isregistered";
    /**
     * 忘记密码
     */
    private static final String MODIFY_PWD = "safeauth/modifyPassword";
    /**
     * 发送验证码
     */
    private static final String SEDN_CODE = "safeauth/sendCode";
    /**
     * Path used by bindPhone(), which joins it with getRealUrl.
     */
    public static final String BIND_PHONE = "safeauth/bind";
    /**
     * 换绑手机号
     */
    private static final String REPLACE_PHONE = "safeauth/unbind";
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "user/getuserinfo";
    /**
     * 修改个人信息
     */
    public static final String CHANGE_USER_INFORMATION = "user/editUserInfo";

    /**
     * 关注
     */
    public static final String GET_FOLLOW_LIST = "follow/index/follow_list";
    /**
     * 粉丝
     */
    public static final String GET_ATTENTION_LIST = "follow/index/fans_list";
    /**
     * 批量关注用户
     */
    public static final String ADDS_FOLLOW_LIST = "follow/index/batch_follow";
    /**
     * 批量取消关注
     */
    public static final String CANCEL_FOLLOW_LIST = "follow/index/batch_cancel";
    /**
     * 点赞
     */
    public static final String GIVE_LIKE = "collect/hitlike/like";
    /**
     * 点赞取消
     */
    public static final String LIKECANCEL = "collect/hitlike/likecancel";
    /**
     * 发表文章评论
     */
    public static final String ISSUE_COMMENT = "comment/release/release";
    /**
     * 发布视频
     */
    public static final String ISSUE_THE_VIDEO = "/news/release/video";

    /**
     * 收藏
     */
    public static final String COLLECT_COMMENT = "collect/collect/docollect";

    /**
     * 推荐
     */
    public static final String RECOMMEND_LIST = "follow/index/recommend";
    /**
     * 获取评论列表（头部）
     */
    public static final String GET_COMMENT_LIST_HOM = "comment/index/comment_list";
    /**
     * 获取评论列表（内部）
     */
    public static final String GET_COMMENT_LIST_ITEM = "comment/index/replay_list";
    /**
     * 收藏列表
     */
    public static final String COLLECT_LIST = "/collect/collect/list";

    /**
     * 取消收藏
     */
    public static final String COLLECT_DELECT_LIST = "/collect/collect/del";

    /**
     * 点赞列表
     */
    public static final String PRAISE_LIST = "/collect/hitlike/list";

    /**
     * 取消点赞
     */
    public static final String PRAISE_DELECT_LIST = "/collect/hitlike/del";
    /**
     * 我的评论列表
     */
    public static final String USER_COMMENT_LIST = "/comment/index/my_comment_list";


    /**
     * 浏览历史列表
     */
    public static final String WATCH_HISTORY_LIST = "/collect/read/list";
    /**
     * 清空浏览记录
     */
    public static final String REMORE_READ_LIST = "/collect/read/clear";
    /**
     * 浏览量点击数
     */
    public static final String READ_COUNT = "collect/read/read";
    /**
     * 分享数
     */
    public static final String SHARE_COUNT = "collect/share/count";

    /**
     * 用户信息
     * /space/user/info
     */
    public static final String USER_HOM_INFO = "/space/user/info";

    /**
     * 首页
     * /news/usernews/list
     */
    public static final String USER_HOM_LIST = "/news/usernews/list";

    /**
     * 热搜词
     * /search/hot_words
     */
    public static final String USER_HOT_SEEK = "/search/hot_words";
    /**
     * 我的作品
     * /space/list/index
     */
    public static final String USER_PRODUCTION_LIST = "/space/list/index";
    /**
     * 联系客服
     */
    public static final String CONTACT_CUSTOMER = "/feedback/release/index";
    /**
     * 用户认证
     */
    public static final String USER_AUTHENTICATION = "http://m.gamevendor.example/author/personal/index.html";

    /**
     * 金币记录
     */
    public static final String GOLD_RECORD_LIST = "/user/coin/bill";
    /**
     * 行业配置
     */
    public static final String SELECT_INDUSTRY = "/common/industry_list";
    /**
     * 金币信息
     */
    public static final String GOLD_RECORD = "/user/coin/info";

    /**
     * 邀请获得金币信息
     */
    public static final String INVITE_FRIEND = "/invite/index/info";

    /**
     * 填写师傅
     */
    public static final String INVITE_MASTER = "/invite/index/master";

    /**
     * 获取好友列表
     */
    public static final String GET_FRIENDLIST = "/invite/index/list";

    /**
     * 判断用户是否绑定微信、支付宝
     */
    public static final String WX_ZHIFUBAO_ISBIND = "/withdrawal/index/bind";

    /**
     * 绑定微信、支付宝
     */
    public static final String WX_ZHIFUBAO_BIND = "/withdrawal/oauth/bind";

    /**
     * 提现
     */
    public static final String WX_ZHIFUBAO_WITHDRAW = "/withdrawal/index/create_order";
    /**
     * 提现记录
     */
    public static final String EXTRACT_RECORD = "/withdrawal/index/list";
    /**
     * 判断是否开启邀请好友、徒弟
     */
    public static final String COMMON_INVITE = "/common/invite";

    /**
     * 清空点赞记录
     */

    public static final String CLEAR_DIANZAN = "/collect/hitlike/clear";
    /**
     * 清空收藏记录
     */
    public static final String CLEAR_SHOUCANG = "/collect/collect/clear";


    /**
     * 删除浏览记录
     */
    public static final String CLEAR_LIULAN = "/collect/read/del";

    /**
     * IMJOINGROUP 加入直播群
     */
    public static final String IMJOINGROUP = "/im/index/joinGroup";

    /**
     * IMBACKGROUP  退出直播群
     */
    public static final String IMBACKGROUP = "/im/index/quitGroup";
    /**
     * LOGINMESSAGE  获取IM签名
     */
    public static final String LOGINMESSAGE = "/im/index/getSig";

    /**
     * 绑定手机号码
     */
    public static final String BIND_PHONE_TK = "safeauth/bind";


    /**
     * 获取下载页地址
     */
    public String getDownload() {
        // GameEnvironment.debug selects the page: false gives the production download page and
        // true the test-environment one. No request is made; only the address string is returned.
        if (!GameEnvironment.debug) {
            return "http://m.gamevendor.example/download/index.html#/";
        } else {
            return "http://m-test.gamevendor.example/download/index.html#/";
        }
    }

    /**
     * 用户登录
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void login(String tag, String validate, String mobile, String password, String code, ResponseCallback callBack) {
        // Builds the login form without any uid or token, since no session exists yet. validate
        // and code go through as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("validate", validate);
        map.put("mobile", mobile);
        // The password is replaced by CommonUtils.aesEncrypt output, so the plain text never
        // enters the map. modifyPwd uses the same helper, so both send passwords in one encrypted
        // form; keep them in step if the encryption changes.
        map.put("password", CommonUtils.aesEncrypt(password));
        map.put("code", code);
        // Every request in this class ends in this same call: POST, the built URL, the caller's
        // tag, the form map, CacheMode.DEFAULT and true, with the caller's callback receiving the
        // result.
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(LOGIN_REG), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 发送短信验证码
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void sendCode(String tag, String validate, String mobile, int smstype, ResponseCallback callBack) {
        // The time is read once and reused. It is both signed into ncode and sent as retime, so
        // the two always describe the same moment; reading the clock twice could let them differ
        // across a tick.
        long retime = GameEnvironment.getCurrentTime((Context) GameEnvironment.application);
        // initSign combines its key argument with retime, and the resulting value's format is
        // defined in SignRequestParams.
        String ncode = SignRequestParams.initSign("SIGN_KEY_PLACEHOLDER", retime);

        // HashMap keeps no key order, so the order of these puts does not decide the order of
        // parameters handed to HttpUtils.
        HashMap<String, Object> map = new HashMap<>();
        // token is put unconditionally, whether or not the user is logged in, unlike uid below.
        map.put("token", UserManager.ins().getToken());
        map.put("validate", validate);
        map.put("mobile", mobile);
        // smstype is turned into text by concatenation, so for example 2 becomes "2".
        map.put("smstype", smstype + "");
        // uid is added only when UserManager holds a non-null, non-empty one, so a logged-out
        // request omits the key rather than sending an empty value.
        if (!TextUtils.isEmpty(UserManager.ins().getUid())) {
            map.put("uid", UserManager.ins().getUid() + "");
        }
        // retime is put as a long, not converted to text like smstype.
        map.put("retime", retime);
        map.put("ncode", ncode);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(SEDN_CODE), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 用户登录(第三方登录)
     *
     * @param tag         标记
     * @param callBack    回调函数
     * @param accessToken access_token
     * @param source      用户来源
     */
    public void thirdLogin(String tag, String openid, String accessToken, String source, ResponseCallback callBack) {
        // accessToken and source are concatenated with an empty string, so a null argument is sent
        // as the text null. A null openid stays a null map value instead.
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("accesstoken", accessToken + "");
        map.put("source", source + "");
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(THIRD_LOGIN), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 用户自动登录
     */
    public void autoLogin(String tag, ResponseCallback callBack) {
        // Uses the uid and token already stored in UserManager; the caller passes no credentials.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(AUTO_LOGIN), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 用户注销
     */
    public void logout(String tag, ResponseCallback callBack) {
        // Sends the same uid and token pair as autoLogin. This method itself does not change any
        // UserManager state.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(LOGOUT_LOGIN), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 忘记密码
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void modifyPwd(String tag, String mobile, String code, String password, ResponseCallback callBack) {
        // Works without a session: only mobile, the SMS code and the encrypted new password are
        // sent, with no uid or token.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", CommonUtils.aesEncrypt(password));
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(MODIFY_PWD), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 判断手机号是否注册
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void isReg(String tag, String mobile, ResponseCallback callBack) {
        // Sends only the mobile number; whether it is registered comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(IS_REG), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getUserInfo(String tag, StringResponseCallback callBack) {
        // Posts the stored uid and token through getRealUrl, unlike the social list methods
        // further down.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(GET_USER_INFO), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 设置个人数据
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void sttingUser(String tag, SttingUserBean sttingUserBean, ResponseCallback callBack) {
        // Starts from uid and token and then adds only the profile fields the bean sets, so one
        // request can change a single field. Example: a bean with nickname set, sex 0 and every
        // other string empty produces a map of uid, token and nickname only.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        // TextUtils.isEmpty treats null and "" alike, so none of these text fields can be set to
        // an empty value through this method.
        if (!TextUtils.isEmpty(sttingUserBean.getNickname())) {
            map.put("nickname", sttingUserBean.getNickname());
        }
        // A sex of 0 is treated as unset and omitted. Any other value, including a negative one,
        // is sent as an int.
        if (sttingUserBean.getSex() != 0) {
            map.put("sex", sttingUserBean.getSex());
        }
        if (!TextUtils.isEmpty(sttingUserBean.getCity())) {
            map.put("city", sttingUserBean.getCity());
        }
        if (!TextUtils.isEmpty(sttingUserBean.getBirthday())) {
            map.put("birthday", sttingUserBean.getBirthday());
        }
        if (!TextUtils.isEmpty(sttingUserBean.getSignature())) {
            map.put("signature", sttingUserBean.getSignature());
        }
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(CHANGE_USER_INFORMATION), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 绑定手机号码
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void bindPhone(String tag, String mobile, String code, StringResponseCallback callBack) {
        // Sends the session uid and token plus mobile and code as given. relievePhone builds the
        // same form and differs only in its endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        map.put("mobile", mobile);
        map.put("code", code);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(BIND_PHONE), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 换绑手机号码
     */
    public void relievePhone(String tag, String mobile, String code, StringResponseCallback callBack) {
        // Identical form to bindPhone, posted to the REPLACE_PHONE path instead.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.ins().getUid());
        map.put("token", UserManager.ins().getToken());
        map.put("mobile", mobile);
        map.put("code", code);
        HttpUtils.ins().connected(HttpMethod.POST, getRealUrl(REPLACE_PHONE), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 关注列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getAttentionList(String tag, int page, StringResponseCallback callBack) {
        // Posts to GET_FOLLOW_LIST with page and the stored uid. page is passed through unchecked,
        // so paging starts wherever the caller starts it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("uid", UserManager.ins().getUid());
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GET_FOLLOW_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 粉丝列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getfansList(String tag, int page, StringResponseCallback callBack) {
        // Posts to GET_ATTENTION_LIST with the same page and uid form as getAttentionList.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("uid", UserManager.ins().getUid());
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GET_ATTENTION_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 推荐
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void recommendList(String tag, ResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // A logged-out user is sent as uid "0", so the key is always present; when isLogin() is
        // true, the stored uid is used.
        map.put("uid", UserManager.ins().isLogin() ? UserManager.ins().getUid() : "0");
        // Page is fixed at 1, so this method only ever fetches the first page.
        map.put("page", 1);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(RECOMMEND_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 批量关注
     */
    public void addsAttentionList(String tag, String uid_arr, JsonResponseCallback callBack) {
        // uid_arr is one string, not a collection, and is sent unchanged. Neither uid nor token is
        // added here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid_arr", uid_arr);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(ADDS_FOLLOW_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 批量取消关注
     */
    public void canaelAttentionList(String tag, String uid_arr, JsonResponseCallback callBack) {
        // Same single-string uid_arr form as addsAttentionList, posted to the batch-cancel path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid_arr", uid_arr);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(CANCEL_FOLLOW_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 点赞
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void addGood(String tag, String newsId, JsonResponseCallback callBack) {
        // Sends only news_id. likecancel sends the same key to the cancel path, so the two form a
        // like/unlike pair.
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GIVE_LIKE), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 取消点赞
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void likecancel(String tag, String newsId, JsonResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(LIKECANCEL), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 发表文章评论
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void issueComment(String tag, String newsId, String content, String dstCommentId, JsonResponseCallback callBack) {
        // dstCommentId is turned into text, so a null target is sent as the text null rather than
        // omitted. content is sent unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("content", content);
        map.put("dst_comment_id", dstCommentId + "");
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(ISSUE_COMMENT), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 收藏文章
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void addCollect(String tag, String newsId, int type, StringResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        // type is shifted by one before sending, so a caller passing 0 sends 1 and a caller
        // passing 1 sends 2. At Integer.MAX_VALUE, the sum wraps to Integer.MIN_VALUE.
        map.put("type", type + 1);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(COLLECT_COMMENT), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 首页评论列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getCommentListHom(String tag, String newsId, int page, StringResponseCallback callBack) {
        // Sends news_id and page. getCommentListItem takes the same two values plus
        // dst_comment_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GET_COMMENT_LIST_HOM), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 单独评论列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getCommentListItem(String tag, String newsId, String dstCommentId, int page, StringResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        // dstCommentId is put as given, so a null stays null here, unlike in issueComment, which
        // converts it to text.
        map.put("dst_comment_id", dstCommentId);
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GET_COMMENT_LIST_ITEM), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 收藏列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getCollectList(String tag, int page, StringResponseCallback callBack) {
        // Only the page is sent; this class adds no uid or token for this list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(COLLECT_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 取消收藏
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void delectCollectList(String tag, String newsId, StringResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // news_ids is left out when newsId is null or empty, in which case the POST carries an
        // empty form. newsId is sent as a single string under the plural key.
        if (!TextUtils.isEmpty(newsId)) {
            map.put("news_ids", newsId);
        }
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(COLLECT_DELECT_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 点赞列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getPraiseList(String tag, int page, StringResponseCallback callBack) {
        // Same page-only form as getCollectList, posted to the like-list path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(PRAISE_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 取消点赞
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void delectPraiseList(String tag, String newsId, StringResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // Same optional news_ids rule as delectCollectList, posted to the like-delete path.
        if (!TextUtils.isEmpty(newsId)) {
            map.put("news_ids", newsId);
        }
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(PRAISE_DELECT_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 我的评论列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getCommentList(String tag, int page, StringResponseCallback callBack) {
        // Page-only form posted to the path for the user's own comments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(USER_COMMENT_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 浏览历史列表
     *
     * @param tag      标记
     * @param callBack 回调函数
     */
    public void getReadList(String tag, int page, StringResponseCallback callBack) {
        // Page-only form for the browsing history list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(WATCH_HISTORY_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 浏览历史清空
     *
     * @param tag      标记
     */
    public void resectReadList(String tag, JsonResponseCallback callBack) {
        // Sends an empty form; this call takes no parameters besides tag and callback.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(REMORE_READ_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 文章、视频点击数
     */
    public void readCount(String tag, String newsId, ResponseCallback callBack) {
        // Sends one news_id; shareCount posts the same single key to the share-count path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(READ_COUNT), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 分享数
     */
    public void shareCount(String tag, String newsId, ResponseCallback callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("news_id", newsId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(SHARE_COUNT), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取用户信息
     */
    public void getUserHomInfo(String tag, String b_uid, StringResponseCallback callBack) {
        // b_uid selects the profile to load; check_status is always the text "1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("b_uid", b_uid);
        map.put("check_status", "1");


        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(USER_HOM_INFO), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 用户用户首页列表
     */
    public void getUserHomList(String tag, String vuid, int page, StringResponseCallback callBack) {
        // vuid and page are sent as given; vuid is not checked for null or empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("vuid", vuid);
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(USER_HOM_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 热搜词
     * /search/hot_words
     */
    public void getHotWord(String tag, StringResponseCallback callBack) {
        // No parameters, so an empty form is posted.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(USER_HOT_SEEK), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 发布视频
     */
    //op_id title channel_id sub_channel_id duration size video_desc
    public void issueVideo(String tag, String op_id, String title, String channel_id, String sub_channel_id, String duration, String size, String video_desc, StringResponseCallback callBack) {
        // All seven fields are strings passed through unchanged, so null arguments become null map
        // entries rather than being dropped. duration and size are not converted to numbers here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_id", op_id);
        map.put("title", title);
        map.put("channel_id", channel_id);
        map.put("sub_channel_id", sub_channel_id);
        map.put("duration", duration);
        map.put("size", size);
        map.put("video_desc", video_desc);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(ISSUE_THE_VIDEO), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 我的作品
     */
    public void getProductionList(String tag, String b_uid, int page, int news_type, int duration, StringResponseCallback callBack) {
        // news_type and duration are sent as ints, and check_status is the fixed text "1", the
        // same value getUserHomInfo sends.
        HashMap<String, Object> map = new HashMap<>();
        map.put("b_uid", b_uid);
        map.put("page", page);
        map.put("news_type", news_type);
        map.put("duration", duration);//视频时长
        map.put("check_status", "1");
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(USER_PRODUCTION_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 联系客服
     */
    public void contactTheCustomer(String tag, String content, String contact, StringResponseCallback callBack) {
        // content and contact are both sent as given, with no empty check.
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("contact", contact);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(CONTACT_CUSTOMER), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 金币记录
     */
    public void getGoldRecordList(String tag, int page, StringResponseCallback callBack) {
        // Page-only form for the coin record list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GOLD_RECORD_LIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取金额
     */
    public void getGoldRecord(String tag, StringResponseCallback callBack) {
        // Empty form; the coin info comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GOLD_RECORD), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 行业配置
     */
    public void selectIndustry(String tag, StringResponseCallback callBack) {
        // Empty form; the industry list comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(SELECT_INDUSTRY), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取邀请信息
     */
    public void getGoldMessage(String tag, StringResponseCallback callBack) {
        // Empty form posted to the invite info path.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(INVITE_FRIEND), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 填写师傅
     */
    public void fillMaster(String tag, String masterCode, StringResponseCallback callBack) {
        // The master code is sent under the key code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", masterCode);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(INVITE_MASTER), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取邀请好有列表
     */
    public void getFriendList(String tag, int page, StringResponseCallback callBack) {
        // Page-only form for the invited friends list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(GET_FRIENDLIST), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 判断提现页面是绑定微信、支付宝
     */
    public void getWxZhifubaoIsBind(String tag, StringResponseCallback callBack) {
        // Empty form; the bind state comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(WX_ZHIFUBAO_ISBIND), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 微信、支付宝绑定 open_id accessToken channel_type
     */
    public void wxZhifubaoBind(String tag, String open_id, String accessToken, int channel_type, String name, String mobile, StringResponseCallback callBack) {
        // This overload takes an int channel_type. open_id goes out under openid and accessToken
        // under accesstoken, with name and mobile passed through unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", open_id);
        map.put("accesstoken", accessToken);
        map.put("channel_type", channel_type);
        map.put("name", name);
        map.put("mobile", mobile);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(WX_ZHIFUBAO_BIND), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 提现
     */
    public void wxZhifubaoBind(String tag, String channel_type, String price, StringResponseCallback callBack) {
        // The overload with a String channel_type and price posts to the withdrawal order path,
        // not the bind path. The argument count and types decide which overload runs, so four
        // arguments reach this one. price goes out as text under the key amount.
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_type", channel_type);
        map.put("amount", price);//提现金额
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(WX_ZHIFUBAO_WITHDRAW), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 提现记录
     */
    public void extractRecord(String tag, int page, String order_status, StringResponseCallback callBack) {
        // order_status is a string filter sent next to page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("order_status", order_status);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(EXTRACT_RECORD), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 邀请好友、徒弟显示
     */
    public void commonInvite(String tag, StringResponseCallback callBack) {
        // Empty form; the invite display setting comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(COMMON_INVITE), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 清空点赞
     */
    public void ClearPraise(String tag, StringResponseCallback callBack) {
        // Empty form; clears the like records in one request.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(CLEAR_DIANZAN), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 清空收藏
     */
    public void ClearCollect(String tag, StringResponseCallback callBack) {
        // Empty form; clears the collection records in one request.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(CLEAR_SHOUCANG), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 取消浏览记录
     */
    public void delectHistoryList(String tag, String newsId, StringResponseCallback callBack) {
        // Same optional news_ids rule as delectCollectList, posted to the history delete path.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(newsId)) {
            map.put("news_ids", newsId);
        }
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(CLEAR_LIULAN), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 加入直播群
     */
    public void imjoingroup(String tag, String liveGroupId, StringResponseCallback callBack) {
        // liveGroupId is sent under live_group_id; imbackgroup uses the same key when leaving.
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_group_id", liveGroupId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(IMJOINGROUP), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 退出直播群
     */
    public void imbackgroup(String tag, String liveGroupId, StringResponseCallback callBack) {
        // Same live_group_id form as imjoingroup, posted to the quit path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_group_id", liveGroupId);
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(IMBACKGROUP), tag, map, CacheMode.DEFAULT, true, callBack);
    }

    /**
     * 获取IM签名
     */
    public void getTimUserAccount(String tag, StringResponseCallback callBack) {
        // Empty form; the IM signature comes back through callBack.
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.ins().connected(HttpMethod.POST, getMessageRealUrl(LOGINMESSAGE), tag, map, CacheMode.DEFAULT, true, callBack);
    }


    /**
     * 获取用户隐私协议
     */
    public String getUserPrivacy() {
        // Returns a fixed address without making any request.
        return "http://api.gamevendor.example/user/privacy.html";
    }

    /**
     * 获取用户协议
     */
    public String getUserUprot() {
        // Returns a fixed address without making any request, like getUserPrivacy.
        return "http://api.gamevendor.example/user/agreement.html";
    }


}
