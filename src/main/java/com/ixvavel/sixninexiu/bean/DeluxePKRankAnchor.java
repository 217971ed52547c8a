/*
 * Read-only ranking entry for an anchor, with an int uid, string nickname, value and gid, and a
 * nested level object.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxePKRankAnchor implements Serializable {

    private int uid;
    private ClevelBean clevel;
    private String nickname;
    private String value;
    private String gid;

    public int getUid() {
        return uid;
    }

    public ClevelBean getClevel() {
        return clevel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getValue() {
        return value;
    }

    public String getGid() {
        return gid;
    }

    /**
     * The level arrives as a nested object with its own string, so getClevel is null until that
     * object is set.
     */
    public static class ClevelBean implements Serializable {

        private String level;

        public String getLevel() {
            return level;
        }
    }
}
