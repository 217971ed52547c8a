/*
 * Read-only record whose six fields are all Strings, including amount, add_time and order_status,
 * so ordering by time or checking status compares text unless parsed. With no setters, values stay
 * as filled.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 提现记录
 */
public class RecordInfo implements Serializable {
    private String add_time;
    private String amount;
    private String channel_type;
    private String expect;
    private String memo;
    private String order_status;

    public String getAdd_time() {
        return add_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getExpect() {
        return expect;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrder_status() {
        return order_status;
    }
}
