/*
 * Serializable holder of a room id, user id, token and nickname. rid can be read and written,
 * while the other three can only be written. rid is an int and uid a long.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class HtmlUserInfo implements Serializable {

    private int rid;
    private long uid;
    private String token;
    private String nickname;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
