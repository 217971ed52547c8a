/*
 * Read-only serializable trio of nickname, level and avatar strings. Because level is text,
 * numeric use needs parsing.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Family implements Serializable {

    private String nickname;
    private String level;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }
}
