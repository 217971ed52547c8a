/*
 * Holds today's sign flag and a list of ListBean days, each with an amount String and an int
 * is_sign. Both flags have setters, so client code can mark today or a day as signed in place.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到信息
 */
public class SignBean implements Serializable {
    private ArrayList<ListBean> list;
    /**
     * today_is_sign is an int flag; a missing value reads as 0.
     */
    private int today_is_sign;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public int getToday_is_sign() {
        return today_is_sign;
    }

    public void setToday_is_sign(int today_is_sign) {
        this.today_is_sign = today_is_sign;
    }

    public static class ListBean implements Serializable {
        private String amount;
        private int is_sign;

        public String getAmount() {
            return amount;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }
    }
}
