/*
 * One comment holding the commenter's uid, nickname, head image and guard id, the target's uid,
 * guard id and nickname, the content, an int comment id, a string add time and a long current
 * time. commentid and guardgid have getters only, while curtime, touid and toguardgid have setters
 * only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CommentData implements Serializable {

    private long uid;
    /**
     * commentid is an int with no setter, so it can't be changed through this class.
     */
    private int commentid;
    /**
     * curtime is a long while addtime is a string, so the two times are held in different forms.
     */
    private long curtime;
    private String guardgid;
    private String nickname;
    private String content;
    private String addtime;
    private String headimage;
    /**
     * touid is a long that reads 0 when absent, while tonickname is a string that reads null.
     */
    private long touid;
    private String toguardgid;
    private String tonickname;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public String getGuardgid() {
        return guardgid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public void setToguardgid(String toguardgid) {
        this.toguardgid = toguardgid;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }
}
