/*
 * Read-only serializable record for one activity item involving the user. It holds who acted, the
 * target uid and nickname, the text, a time, the nested Dynamic it refers to, and int guard and
 * identity codes. uid is a String while touid is an int, so matching the two requires converting
 * one side.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicAboutMeInfo implements Serializable {

    private String headimage;
    /**
     * Held as a long, so values beyond the int range fit without overflow.
     */
    private long addtime;
    private String nickname;
    private int touid;
    private String tonickname;
    private String content;
    private Dynamic dynamicInfo;
    private String uid;
    private int guardgid;
    private int uididentity;

    public String getHeadimage() {
        return headimage;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTouid() {
        return touid;
    }

    public String getTonickname() {
        return tonickname;
    }

    public String getContent() {
        return content;
    }

    public Dynamic getDynamicInfo() {
        return dynamicInfo;
    }

    public String getUid() {
        return uid;
    }

    public int getGuardgid() {
        return guardgid;
    }

    public int getUididentity() {
        return uididentity;
    }
}
