/*
 * Mutable container that pairs a length string with a list of Account entries. The two are set
 * separately, so nothing keeps length equal to the list size.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Accounts implements Serializable {

    private String length;
    private ArrayList<Account> accounts;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getAccounts.
     */
    public void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
    }
}
