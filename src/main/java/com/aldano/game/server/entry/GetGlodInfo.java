/*
 * Read-only invite reward data: amount, code, finished and unfinished values and invite amount as
 * strings, plus an int is_invite.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 邀请好友的金币信息
 */
public class GetGlodInfo implements Serializable {
    private String amount;
    private String code;
    private String finish;
    private String invite_amount;
    /**
     * An int that reads 0 when the data lacks it.
     */
    private int is_invite;
    private String unfinished;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getFinish() {
        return finish;
    }

    public String getInvite_amount() {
        return invite_amount;
    }

    public int getIs_invite() {
        return is_invite;
    }

    public String getUnfinished() {
        return unfinished;
    }
}
