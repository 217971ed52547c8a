/*
 * Read-only gold earnings summary: cumulative, today's and total figures plus a rate. All four are
 * strings, so any arithmetic on them needs parsing first.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 金币收益汇总
 */
public class GetGoldInfo implements Serializable {
    private String add_up;
    private String rate;
    private String today;
    private String total;

    public String getAdd_up() {
        return add_up;
    }

    public String getRate() {
        return rate;
    }

    public String getToday() {
        return today;
    }

    public String getTotal() {
        return total;
    }
}
