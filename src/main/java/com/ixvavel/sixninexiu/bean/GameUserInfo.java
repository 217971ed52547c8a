/*
 * Read-only per-user game entry with uid and nickname strings and three long amounts, allPrice,
 * money and tokencoin, each zero by default.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GameUserInfo implements Serializable {

    private long allPrice;
    private String nickname;
    private String uid;
    private long money;
    private long tokencoin;

    public long getAllPrice() {
        return allPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public long getMoney() {
        return money;
    }

    public long getTokencoin() {
        return tokencoin;
    }
}
