/*
 * Mutable serializable record of one comment. It holds the author's uid and nickname, a reply
 * target's uid and nickname, the text, and a guard id and owner flag for each side. The author
 * side and the reply side mirror each other field for field (guardgid and toguardgid, isowner and
 * toisowner). Of the mirrored fields, only guardgid lacks a setter, so it cannot be changed
 * through this class after construction.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicCommentSimple implements Serializable {

    private String nickname;
    /**
     * touid is a String here, unlike the int touid in DynamicAboutMeInfo.
     */
    private String touid;
    private String tonickname;
    private String content;
    private int guardgid;
    private int isowner;
    private int toguardgid;
    private int toisowner;
    private String uid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGuardgid() {
        return guardgid;
    }

    public int getIsowner() {
        return isowner;
    }

    public void setIsowner(int isowner) {
        this.isowner = isowner;
    }

    public int getToguardgid() {
        return toguardgid;
    }

    public void setToguardgid(int toguardgid) {
        this.toguardgid = toguardgid;
    }

    public int getToisowner() {
        return toisowner;
    }

    public void setToisowner(int toisowner) {
        this.toisowner = toisowner;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
