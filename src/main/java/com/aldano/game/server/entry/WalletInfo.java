/*
 * Serializable, getter-only record of one gold-coin ledger entry, with amount and time held as
 * strings; Utils.removeGoldUser joins time, title and amount into its duplicate key.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 金币明细
 */
public class WalletInfo implements Serializable {
    private String getgold;
    private String note;
    private String time;
    private String title;
    private int type;

    public String getGetgold() {
        return getgold;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
