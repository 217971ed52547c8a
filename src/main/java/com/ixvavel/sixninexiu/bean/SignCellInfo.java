/*
 * Holds one sign-in award cell: the award's type, name, count and resource id, plus the cell's
 * sign state and day id, each with a getter and setter that store values without checks.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SignCellInfo implements Serializable {

    private int signAwardType;
    private String signAwardName;
    private int signAwardCount;
    /**
     * Unlike the String fields, this int defaults to 0 when never set, so an unset id cannot be
     * told apart from an id of 0.
     */
    private int awardResId;
    /**
     * Stored as a plain int code; setSignState accepts any value, so callers must keep it within
     * the codes they expect.
     */
    private int signState;
    /**
     * Kept as a String, so day ids must be compared with equals rather than ==.
     */
    private String signDayId;

    public int getSignAwardType() {
        return signAwardType;
    }

    public void setSignAwardType(int signAwardType) {
        this.signAwardType = signAwardType;
    }

    public String getSignAwardName() {
        return signAwardName;
    }

    public void setSignAwardName(String signAwardName) {
        this.signAwardName = signAwardName;
    }

    public int getSignAwardCount() {
        return signAwardCount;
    }

    public void setSignAwardCount(int signAwardCount) {
        this.signAwardCount = signAwardCount;
    }

    public int getAwardResId() {
        return awardResId;
    }

    public void setAwardResId(int awardResId) {
        this.awardResId = awardResId;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public String getSignDayId() {
        return signDayId;
    }

    public void setSignDayId(String signDayId) {
        this.signDayId = signDayId;
    }
}
