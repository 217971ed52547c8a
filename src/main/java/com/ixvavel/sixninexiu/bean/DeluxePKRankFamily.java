/*
 * Read-only ranking entry for a family that pairs an int uid with name, badge, value and gid
 * strings. Because value is text, callers must parse it before ordering ranks numerically.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxePKRankFamily implements Serializable {

    private int uid;
    private String fname;
    private String fbadge;
    private String value;
    private String gid;

    public int getUid() {
        return uid;
    }

    public String getFname() {
        return fname;
    }

    public String getFbadge() {
        return fbadge;
    }

    public String getValue() {
        return value;
    }

    public String getGid() {
        return gid;
    }
}
