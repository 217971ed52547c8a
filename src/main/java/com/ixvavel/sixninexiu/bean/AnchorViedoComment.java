/*
 * One read-only video comment holding a head image, nickname, content, times, a reply-to nickname,
 * a string id and a long uid.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorViedoComment implements Serializable {

    private String headimage;
    private String nickname;
    private String content;
    private String times;
    private String tonickname;
    /**
     * id is a string while uid is a long, so the two are compared in different ways, and uid reads
     * 0 when absent.
     */
    private String id;
    private long uid;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTimes() {
        return times;
    }

    public String getTonickname() {
        return tonickname;
    }

    public String getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }
}
