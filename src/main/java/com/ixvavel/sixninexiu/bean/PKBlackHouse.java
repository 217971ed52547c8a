/*
 * Holds four values as strings, status, day, paycoin and succnum, read-only, so any numeric use
 * needs parsing first. RoomInfo keeps one of these under bhouse.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKBlackHouse implements Serializable {

    private String status;
    private String day;
    private String paycoin;
    private String succnum;

    public String getStatus() {
        return status;
    }

    public String getDay() {
        return day;
    }

    public String getPaycoin() {
        return paycoin;
    }

    public String getSuccnum() {
        return succnum;
    }
}
