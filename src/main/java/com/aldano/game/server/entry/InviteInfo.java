/*
 * One invitation record; amount, real_amount, count and total are all Strings, so they arrive
 * formatted as given and any sum or comparison needs parsing first. With no setters, values stay
 * as filled.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 邀请记录
 */
public class InviteInfo implements Serializable {
    private String amount;
    private String count;
    private String invitetime;
    private String nickname;
    private String real_amount;
    private String total;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getInvitetime() {
        return invitetime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public String getTotal() {
        return total;
    }
}
