/*
 * Holds one user's nickname, head image, uid and score, all as strings. The score must be parsed
 * before ranking or adding, because string order puts "10" before "9".
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PkUserThmeBean implements Serializable {

    private String nickname;
    private String headimage;
    private String uid;
    private String score;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getUid() {
        return uid;
    }

    public String getScore() {
        return score;
    }
}
