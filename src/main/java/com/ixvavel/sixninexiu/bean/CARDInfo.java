/*
 * Card entry whose content, time and name strings can be read and written, while its long id, rid
 * and addtime can only be set here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CARDInfo implements Serializable {

    private String content;
    /**
     * time is a string while addtime is a long. Setting one does not update the other.
     */
    private String time;
    private String name;
    private long id;
    private long rid;
    private long addtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
