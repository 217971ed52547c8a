/*
 * Mutable anchor profile with twelve string fields and a boxed Long time. Most fields have getter
 * and setter pairs. total and detail have setters only, and time has a getter only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Anchor implements Serializable {

    private String avatar120;
    private String publicnotice;
    private String roomId;
    private String weath;
    /**
     * userNum, credit and weath hold numbers as text, so parse them before comparing. As strings,
     * "9" sorts after "10".
     */
    private String userNum;
    private String nickName;
    private String credit;
    private String total;
    /**
     * isPlay is a string, so a play state is compared as text rather than as a boolean.
     */
    private String isPlay;
    private String detail;
    private String uid;
    private String hostImage;
    /**
     * A boxed Long defaults to null, so unboxing getTime() into a long when it is unset throws
     * NullPointerException.
     */
    private Long time;

    public String getAvatar120() {
        return avatar120;
    }

    public void setAvatar120(String avatar120) {
        this.avatar120 = avatar120;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public void setPublicnotice(String publicnotice) {
        this.publicnotice = publicnotice;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getWeath() {
        return weath;
    }

    public void setWeath(String weath) {
        this.weath = weath;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * total can be set here but has no getter in this class. It is still carried along when the
     * object is serialized.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * detail, like total, is write-only through this class but stays part of the serialized state.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHostImage() {
        return hostImage;
    }

    public void setHostImage(String hostImage) {
        this.hostImage = hostImage;
    }

    public Long getTime() {
        return time;
    }
}
