/*
 * Read-only holder of four string values for one account entry, and the element type of the list
 * in Accounts.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Account implements Serializable {

    private String accountid;
    private String bit;
    private String profit;
    private String price;

    /**
     * Each getter returns null if its value was never filled in.
     */
    public String getAccountid() {
        return accountid;
    }

    public String getBit() {
        return bit;
    }

    public String getProfit() {
        return profit;
    }

    public String getPrice() {
        return price;
    }
}
