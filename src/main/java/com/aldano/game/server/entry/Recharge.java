/*
 * Built only through its four-argument constructor; the fields are public, so they can still be
 * changed afterwards.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 充值档位：支付方式、商品描述、金额（元）、钻石数
 */
public class Recharge implements Serializable {
    public int payType;
    public String desc;
    public int money;
    public int diamond;

    /**
     * Stores each argument without checks; zero or negative money or diamond is kept as given.
     */
    public Recharge(int payType, String desc, int money, int diamond) {
        this.payType = payType;
        this.desc = desc;
        this.money = money;
        this.diamond = diamond;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getMoney() {
        return money;
    }
}
