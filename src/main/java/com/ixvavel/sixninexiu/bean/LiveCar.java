/*
 * Carries one car entry tied to a user. It has setters for id, nickname, uid and car name, but
 * none for stealthCard, which is only read.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveCar implements Serializable {

    private int carId;
    private String nickname;
    private int stealthCard;
    /**
     * Held as a long, unlike carId, so user ids beyond the int range fit.
     */
    private long uid;
    private String carName;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStealthCard() {
        return stealthCard;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
