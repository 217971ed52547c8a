/*
 * Holds one user's profile, social counters and earnings as a serializable record. Most fields are
 * strings with non-null defaults, so they can be shown without null checks. formatUser builds a
 * User from JSON object text. It copies each recognized key that is present and not JSON null
 * through the matching setter, and leaves every other field at its default. The earnings fields
 * are written back to their defaults there. A JSONException is logged rather than thrown, so
 * malformed text still yields a User holding default values.
 */
package com.aldano.game.server.entry;

import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.library.log.DLOG;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    /**
     * The earnings fields total, today and add_up start at "0" and rate at "1". formatUser writes
     * these same values back after parsing, so JSON input never sets them.
     */
    private String total = "0";  //总赚
    private String today = "0";  //今日赚
    private String add_up = "0";  //累计收入
    private String rate = "1";   //提成比例
    /**
     * formatUser does not read this, so it stays 0 until setIs_sign is called.
     */
    private int is_sign;   //每日签到状态
    /**
     * Text fields start as the empty string rather than null. formatUser overwrites one only when
     * its key holds a non-null value.
     */
    private String uid = "";//用户id
    private String nickname = ""; //用户昵称
    private String headerimage = ""; //头像路径
    private String headerimage_bz = "";
    private String city = ""; //用户所在城市
    private String birthday = "";  //用户生日
    private String wealth = "";
    private String coin = "";  //用户金币
    private String diamond = "";  //用户钻石
    private String signature = ""; //用户签名
    /**
     * Not read by formatUser; only setRettime changes it.
     */
    private String rettime = "";
    private String token = ""; //用户登陆标识
    private String mobile = "";
    /**
     * Not read by formatUser; it stays 0 until setIs_follow is called.
     */
    private int is_follow = 0; //关注状态
    private int type = 0;
    private int idcard_finish = 0;
    private int firm_finish = 0;
    /**
     * The counters are kept as strings. formatUser copies them with optString, so a numeric JSON
     * value 12 is stored as "12".
     */
    private String fans_count = "0";
    private String follow_count = "0";
    private String dynamic_count = "0";
    /**
     * Defaults to 0. formatUser reads it with optInt, so "1" or 1 both give 1.
     */
    private int sex;//性别
    /**
     * Evaluated on every construction, including each formatUser call, from
     * GameEnvironment.application. No setter is shown and formatUser does not touch it.
     */
    private String imei = PhoneInfoUtil.getPhoneImei(GameEnvironment.application);
    /**
     * Allocated fresh in the constructor, so each User gets its own Headers instance.
     */
    private Headers headersData;

    /**
     * Null until setUserinfo is called; formatUser leaves it null.
     */
    private UserInfo userinfo;

    public User() {
        headersData = new Headers();
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getAdd_up() {
        return add_up;
    }

    public void setAdd_up(String add_up) {
        this.add_up = add_up;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public void setIdcard_finish(int idcard_finish) {
        this.idcard_finish = idcard_finish;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public void setFirm_finish(int firm_finish) {
        this.firm_finish = firm_finish;
    }

    public String getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(String dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    public String getHeaderimage_bz() {
        return headerimage_bz;
    }

    public void setHeaderimage_bz(String headerimage_bz) {
        this.headerimage_bz = headerimage_bz;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getRettime() {
        return rettime;
    }

    public void setRettime(String rettime) {
        this.rettime = rettime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Parses userinfos as one JSON object and returns a new User on each call. For example
     * {"uid":"7","city":null} yields uid "7" and city "", because a null or missing key keeps the
     * field's default.
     */
    public static User formatUser(String userinfos) {
        User user = new User();
        try {
            // Malformed text throws JSONException here, which skips every copy below. The catch
            // then returns a User holding only defaults.
            JSONObject challenger = new JSONObject(userinfos);
            if (challenger.has("uid") && !challenger.isNull("uid")) {
                // optString turns non-string values into text, so a numeric uid 1001 is stored as
                // "1001".
                user.setUid(challenger.optString("uid"));
            }
            if (challenger.has("nickname") && !challenger.isNull("nickname")) {
                user.setNickname(challenger.optString("nickname"));
            }
            if (challenger.has("headerimage") && !challenger.isNull("headerimage")) {
                user.setHeaderimage(challenger.optString("headerimage"));
            }
            if (challenger.has("headerimage_bz") && !challenger.isNull("headerimage_bz")) {
                user.setHeaderimage_bz(challenger.optString("headerimage_bz"));
            }

            if (challenger.has("sex") && !challenger.isNull("sex")) {
                // optInt accepts numbers or numeric strings; a value such as "abc" becomes 0
                // instead of throwing.
                user.setSex(challenger.optInt("sex"));
            }
            if (challenger.has("city") && !challenger.isNull("city")) {
                user.setCity(challenger.optString("city"));
            }

            if (challenger.has("birthday") && !challenger.isNull("birthday")) {
                user.setBirthday(challenger.optString("birthday"));
            }

            if (challenger.has("wealth") && !challenger.isNull("wealth")) {
                user.setWealth(challenger.optString("wealth"));
            }

            if (challenger.has("coin") && !challenger.isNull("coin")) {
                user.setCoin(challenger.optString("coin"));
            }

            if (challenger.has("diamond") && !challenger.isNull("diamond")) {
                user.setDiamond(challenger.optString("diamond"));
            }

            if (challenger.has("signature") && !challenger.isNull("signature")) {
                user.setSignature(challenger.optString("signature"));
            }

            if (challenger.has("token") && !challenger.isNull("token")) {
                user.setToken(challenger.optString("token"));
            }

            if (challenger.has("mobile") && !challenger.isNull("mobile")) {
                user.setMobile(challenger.optString("mobile"));
            }
            if (challenger.has("type") && !challenger.isNull("type")) {
                user.setType(challenger.optInt("type"));
            }
            if (challenger.has("fans_count") && !challenger.isNull("fans_count")) {
                user.setFans_count(challenger.optString("fans_count"));
            }
            if (challenger.has("follow_count") && !challenger.isNull("follow_count")) {
                user.setFollow_count(challenger.optString("follow_count"));
            }
            if (challenger.has("idcard_finish") && !challenger.isNull("idcard_finish")) {
                user.setIdcard_finish(challenger.optInt("idcard_finish"));
            }
            if (challenger.has("firm_finish") && !challenger.isNull("firm_finish")) {
                user.setFirm_finish(challenger.optInt("firm_finish"));
            }
            if (challenger.has("dynamic_count") && !challenger.isNull("dynamic_count")) {
                user.setDynamic_count(challenger.optString("dynamic_count"));
            }
            // These run only after every key was copied without an exception. Whatever the JSON
            // holds for earnings, the parsed User reports "0" earnings and rate "1".
            user.setToday("0");
            user.setTotal("0");
            user.setAdd_up("0");
            user.setRate("1");

        } catch (JSONException e) {
            // Both the stack trace and the message are logged, and the exception does not reach
            // the caller.
            e.printStackTrace();
            DLOG.e(e.getMessage());
        }
        return user;
    }
};
