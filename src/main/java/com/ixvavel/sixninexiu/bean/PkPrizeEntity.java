/*
 * Holds two int prize amounts, exp and active, reached through PkTaskInfo's prize field.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PkPrizeEntity implements Serializable {

    private int exp;
    private int active;

    public int getExp() {
        return exp;
    }

    public int getActive() {
        return active;
    }
}
