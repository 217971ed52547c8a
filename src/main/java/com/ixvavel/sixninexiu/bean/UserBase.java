/*
 * Holds a user's profile and session data: login and account fields, wealth, VIP and guard levels,
 * badges, love and grade data, stealth and task state, and a public SignDataNew. Most fields have
 * a plain getter and setter, seven are read-only and mLoginCoinKey is write-only. Two constructors
 * build either an empty user or one with just a uid and nickname, and copyUserBase returns a
 * shallow clone, so list and object fields stay shared between the copy and its source.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable lets Object.clone in copyUserBase succeed instead of throwing
 * CloneNotSupportedException. With no declared serialVersionUID, the id is derived from the class
 * shape, so adding, removing or retyping a field makes earlier serialized instances unreadable.
 */
public class UserBase implements Serializable, Cloneable {

    /**
     * uid is a long here, while other beans such as SoundsRoomRankInfo.DataBean and StarRichInfo's
     * neighbours hold user ids as Strings, so matching across them needs conversion.
     */
    private long uid;
    private String token;
    private String password;
    private String username;
    private String accountid;
    private int nextlevelvalues;
    /**
     * wealth is a long while wealthlevel and nextlevelvalues are ints, so a wealth value cannot be
     * stored in the level fields without narrowing.
     */
    private long wealth;
    private int wealthlevel;
    private String nickname;
    private String avatarUrl120;
    private String province;
    private String city;
    private String sex;
    private String phone;
    /**
     * Public and without accessors, so callers read and assign it directly; a clone from
     * copyUserBase shares the same SignDataNew instance.
     */
    public SignDataNew mSignDataNew;
    private int managerLevel;
    private int os;
    private int weight;
    private String credit;
    private int viplevel;
    private String headimage120;
    /**
     * money and tokencoin are longs like wealth, totalprice and score, and their setters store any
     * value, negatives included, without checks.
     */
    private long money;
    private long tokencoin;
    private int is_anchor;
    private int pictureState;
    private String srcLoveTitle;
    private int srcLoveBadge;
    private int srcLoveLevel;
    private int stealthState;
    /**
     * badge and badgeNew are typed as ArrayList, so their setters accept only ArrayList instances;
     * taskBadge below is typed as List and takes any List.
     */
    private ArrayList<Badge> badge;
    private ArrayList<BadgeNewBean> badgeNew;
    private int is_black;
    /**
     * robot is the only boolean field and the only one with an is-prefixed getter; is_anchor,
     * is_black, is_friend and isBanSpeak are ints that default to 0.
     */
    private boolean robot;
    private int stealthCard;
    /**
     * is_friend, memberTitle, fansnum, follownum, srcGradeStar, isVipSeat and show_gift_ident have
     * getters but no setters, so they change only through reflection, deserialization or cloning.
     */
    private int is_friend;
    private String fbadge;
    private String memberTitle;
    private int memberType;
    private int isBanSpeak;
    private String identity;
    /**
     * fansnum and fansNum, like follownum and followNum, are distinct fields that differ only in
     * case; the lowercase pair is read-only and the camel-case pair has setters, so writing one
     * never updates the other.
     */
    private String fansnum;
    private String follownum;
    private int unRead;
    private int dan;
    private int grade;
    private int star;
    private List<TaskBadge> taskBadge;
    private int vipId;
    /**
     * srcGradeStar is a String while dstGradeStar and gradeStar are ints, so comparing them needs
     * parsing.
     */
    private String srcGradeStar;
    private int guardId;
    private int guardLevel;
    private int loveLevel;
    private int dstGradeStar;
    private String isVipSeat;
    private long totalprice;
    private int gradeStar;
    private String familyBadge;
    private int taskStatus;
    private long score;
    private String rid;
    private int isCharge;
    /**
     * stealthDueTime is a long, but pictureDueTime below is a String, so the two due times need
     * different handling when compared.
     */
    private long stealthDueTime;
    private int isOneBag;
    private int hasBuyOneAr;
    /**
     * isCert is a String, unlike the int-typed is_ fields, so its checks must use equals.
     */
    private String isCert;
    private String fansNum;
    private String followNum;
    private int show_gift_ident;
    private int carId;
    private String openId;
    private String third;
    private String pictureDueTime;
    private String dt_ticket;
    /**
     * Has a setter and no getter, so once set it travels with clones and serialized copies but is
     * never read back through an accessor.
     */
    private String mLoginCoinKey;

    public long getUid() {
        return uid;
    }

    /**
     * Every setter here stores its argument as given, with no validation, copying or notification.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public int getNextlevelvalues() {
        return nextlevelvalues;
    }

    public void setNextlevelvalues(int nextlevelvalues) {
        this.nextlevelvalues = nextlevelvalues;
    }

    public long getWealth() {
        return wealth;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl120() {
        return avatarUrl120;
    }

    public void setAvatarUrl120(String avatarUrl120) {
        this.avatarUrl120 = avatarUrl120;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getManagerLevel() {
        return managerLevel;
    }

    public void setManagerLevel(int managerLevel) {
        this.managerLevel = managerLevel;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getTokencoin() {
        return tokencoin;
    }

    public void setTokencoin(long tokencoin) {
        this.tokencoin = tokencoin;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getPictureState() {
        return pictureState;
    }

    public void setPictureState(int pictureState) {
        this.pictureState = pictureState;
    }

    public String getSrcLoveTitle() {
        return srcLoveTitle;
    }

    public void setSrcLoveTitle(String srcLoveTitle) {
        this.srcLoveTitle = srcLoveTitle;
    }

    public int getSrcLoveBadge() {
        return srcLoveBadge;
    }

    public void setSrcLoveBadge(int srcLoveBadge) {
        this.srcLoveBadge = srcLoveBadge;
    }

    public int getSrcLoveLevel() {
        return srcLoveLevel;
    }

    public void setSrcLoveLevel(int srcLoveLevel) {
        this.srcLoveLevel = srcLoveLevel;
    }

    public int getStealthState() {
        return stealthState;
    }

    public void setStealthState(int stealthState) {
        this.stealthState = stealthState;
    }

    /**
     * Returns the stored list itself, so a caller's edits show in this object and in any clone
     * that shares the list.
     */
    public ArrayList<Badge> getBadge() {
        return badge;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getBadge.
     */
    public void setBadge(ArrayList<Badge> badge) {
        this.badge = badge;
    }

    public ArrayList<BadgeNewBean> getBadgeNew() {
        return badgeNew;
    }

    public void setBadgeNew(ArrayList<BadgeNewBean> badgeNew) {
        this.badgeNew = badgeNew;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public boolean isRobot() {
        return robot;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public int getStealthCard() {
        return stealthCard;
    }

    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public String getFbadge() {
        return fbadge;
    }

    public void setFbadge(String fbadge) {
        this.fbadge = fbadge;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getIsBanSpeak() {
        return isBanSpeak;
    }

    public void setIsBanSpeak(int isBanSpeak) {
        this.isBanSpeak = isBanSpeak;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getFansnum() {
        return fansnum;
    }

    public String getFollownum() {
        return follownum;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getDan() {
        return dan;
    }

    public void setDan(int dan) {
        this.dan = dan;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Returns the stored list itself, shared with any clone made by copyUserBase.
     */
    public List<TaskBadge> getTaskBadge() {
        return taskBadge;
    }

    public void setTaskBadge(List<TaskBadge> taskBadge) {
        this.taskBadge = taskBadge;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public String getSrcGradeStar() {
        return srcGradeStar;
    }

    public int getGuardId() {
        return guardId;
    }

    public void setGuardId(int guardId) {
        this.guardId = guardId;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public int getLoveLevel() {
        return loveLevel;
    }

    public void setLoveLevel(int loveLevel) {
        this.loveLevel = loveLevel;
    }

    public int getDstGradeStar() {
        return dstGradeStar;
    }

    public void setDstGradeStar(int dstGradeStar) {
        this.dstGradeStar = dstGradeStar;
    }

    public String getIsVipSeat() {
        return isVipSeat;
    }

    public long getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(long totalprice) {
        this.totalprice = totalprice;
    }

    public int getGradeStar() {
        return gradeStar;
    }

    public void setGradeStar(int gradeStar) {
        this.gradeStar = gradeStar;
    }

    public String getFamilyBadge() {
        return familyBadge;
    }

    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public long getStealthDueTime() {
        return stealthDueTime;
    }

    public void setStealthDueTime(long stealthDueTime) {
        this.stealthDueTime = stealthDueTime;
    }

    public int getIsOneBag() {
        return isOneBag;
    }

    public void setIsOneBag(int isOneBag) {
        this.isOneBag = isOneBag;
    }

    public int getHasBuyOneAr() {
        return hasBuyOneAr;
    }

    public void setHasBuyOneAr(int hasBuyOneAr) {
        this.hasBuyOneAr = hasBuyOneAr;
    }

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public int getShow_gift_ident() {
        return show_gift_ident;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getPictureDueTime() {
        return pictureDueTime;
    }

    public void setPictureDueTime(String pictureDueTime) {
        this.pictureDueTime = pictureDueTime;
    }

    public String getDt_ticket() {
        return dt_ticket;
    }

    public void setDt_ticket(String dt_ticket) {
        this.dt_ticket = dt_ticket;
    }

    public void setmLoginCoinKey(String mLoginCoinKey) {
        this.mLoginCoinKey = mLoginCoinKey;
    }

    /**
     * Leaves every field at its default: null for objects, 0 for numbers and false for robot.
     */
    public UserBase() {
    }

    /**
     * Sets only uid and nickname; everything else keeps its default, including a null mSignDataNew
     * and null badge lists.
     */
    public UserBase(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    /**
     * Copies the argument, not this object; the receiver's own fields play no part. Object.clone
     * makes a shallow copy, so primitives and String references are duplicated, but badge,
     * badgeNew, taskBadge and mSignDataNew point to the same objects as the source, and edits
     * through either side show in both. A null argument throws NullPointerException.
     */
    public UserBase copyUserBase(UserBase userBase) {
        try {
            // The cast is needed because clone returns Object; clone keeps the argument's runtime
            // class, so a subclass instance comes back as that subclass.
            return (UserBase) userBase.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
