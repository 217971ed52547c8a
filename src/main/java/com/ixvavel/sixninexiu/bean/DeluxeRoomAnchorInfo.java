/*
 * Mutable serializable record describing one person in a room. It covers identity strings, display
 * data, balances, vip, car, guard and card details, and video stream fields. Nearly every value is
 * a String, even ones that look numeric, such as uid, credit, wealth and money, so comparisons on
 * them are textual unless the caller parses them first. Each setter simply overwrites its field
 * with no validation, so null and empty strings are stored exactly as given. Only visiable is a
 * boolean and only is_love an int, and on a fresh instance they read false and zero.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxeRoomAnchorInfo implements Serializable {

    /**
     * Stored as a plain String with no format check, and the setter accepts null.
     */
    private String mic;
    private String accountid;
    private String nickname;
    /**
     * credit, money, tokencoin and wealth are all Strings, so sorting or summing them needs
     * parsing first; as text, "10" sorts before "9".
     */
    private String credit;
    /**
     * Primitive boolean, so a new instance reads as not visible until setVisiable(true) is called.
     * Its getter uses the is-prefix form that bean tools expect for booleans.
     */
    private boolean visiable;
    private String managerlevel;
    private String os;
    private String uid;
    private String headimage;
    /**
     * isfollow is a String while is_love is an int, so the two flags need different checks: a
     * string equality test for one and a numeric test for the other.
     */
    private String isfollow;
    /**
     * Primitive int that is zero on a new instance. getIs_love returns it raw, with no mapping to
     * a boolean.
     */
    private int is_love;
    private String weight;
    private String time;
    private String identity;
    private String money;
    private String tokencoin;
    private String wealth;
    private String vipId;
    private String viplevel;
    private String vipName;
    private String carId;
    private String carName;
    private String guardId;
    private String guardName;
    private String loverCard;
    private String stealthCard;
    private String star;
    private String badge;
    private String video_lineup;
    private String video_linedown;
    /**
     * Like uid, rid is a String here, while HtmlUserInfo keeps its rid as an int, so moving a
     * value between the two needs conversion.
     */
    private String rid;
    private String video_flow;

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public String getManagerlevel() {
        return managerlevel;
    }

    public void setManagerlevel(String managerlevel) {
        this.managerlevel = managerlevel;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public int getIs_love() {
        return is_love;
    }

    public void setIs_love(int is_love) {
        this.is_love = is_love;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTokencoin(String tokencoin) {
        this.tokencoin = tokencoin;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public void setGuardName(String guardName) {
        this.guardName = guardName;
    }

    public void setLoverCard(String loverCard) {
        this.loverCard = loverCard;
    }

    public void setStealthCard(String stealthCard) {
        this.stealthCard = stealthCard;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setVideo_lineup(String video_lineup) {
        this.video_lineup = video_lineup;
    }

    public String getVideo_linedown() {
        return video_linedown;
    }

    public void setVideo_linedown(String video_linedown) {
        this.video_linedown = video_linedown;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }
}
