/*
 * Read-only profile summary except for fans_count, which alone has a setter so that count can be
 * updated in place. Counts are Strings, while firm_finish, idcard_finish and is_black are ints and
 * is_follow is a String flag.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 个人主页信息
 */
public class UserInfoNew implements Serializable {
    private String dynamic_count;
    /**
     * fans_count is a String, so changing it by one means parsing and formatting again, e.g. "41"
     * becomes "42"; a non-numeric value makes Integer.parseInt throw.
     */
    private String fans_count;
    private int firm_finish;
    private String follow_count;
    private String headerimage;
    private int idcard_finish;
    private int is_black;
    private String is_follow;
    private String nickname;
    /**
     * sex is a String here but an int in SttingUserBean and UserCard, so the same value can appear
     * as "1" here and 1 there.
     */
    private String sex;
    private String txt_count;
    private String video_count;

    public String getDynamic_count() {
        return dynamic_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public int getFirm_finish() {
        return firm_finish;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public int getIdcard_finish() {
        return idcard_finish;
    }

    public int getIs_black() {
        return is_black;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getTxt_count() {
        return txt_count;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }
}
