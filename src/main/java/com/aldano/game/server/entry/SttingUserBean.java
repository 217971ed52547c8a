/*
 * A fully mutable set of profile fields, each with a getter and setter, so an instance can be
 * filled one field at a time while unset Strings stay null.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 修改的个人资料
 */
public class SttingUserBean implements Serializable {
    /**
     * birthday is a free String; no format is checked here.
     */
    private String birthday;
    private String city;
    private String nickname;
    /**
     * sex is an int, so unlike the String fields it never reads as null: an unset value is 0.
     */
    private int sex;
    private String signature;

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
