/*
 * Holds sign-in state: a start and end date, sign and chest status, a continueDay count and a
 * repSignMoney amount, plus public fields for a box image, a map of ints and the get and level
 * values.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.Map;

public class SignDataNew implements Serializable {

    private String startDate;
    private String endDate;
    /**
     * These four fields are public and have no accessors, unlike the private fields around them,
     * so callers read and write them directly.
     */
    public String boxImg;
    /**
     * Values are boxed Integers, so a missing key yields null, and unboxing that null into an int
     * throws NullPointerException.
     */
    public Map<String,Integer> list;
    public int get;
    public int level;
    private int signStatus;
    private int chestStatus;
    /**
     * continueDay is a String, so any arithmetic on it needs parsing first.
     */
    private String continueDay;
    private String repSignMoney;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getChestStatus() {
        return chestStatus;
    }

    public String getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(String continueDay) {
        this.continueDay = continueDay;
    }

    public String getRepSignMoney() {
        return repSignMoney;
    }
}
