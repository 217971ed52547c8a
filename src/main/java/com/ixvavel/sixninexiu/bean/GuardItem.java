/*
 * Read-only serializable guard record. It holds an int due time and an int guard type, plus the
 * anchor nickname, play state, URL, head image, room id, guard status, gid, uid and room type, all
 * as Strings. Unlike GuardEntity, it overrides neither equals nor hashCode, so two instances with
 * the same uid stay distinct in sets and maps.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GuardItem implements Serializable {

    private int dueTime;
    private String anchor_nickname;
    private String anchor_isplay;
    private String url;
    private String headimage;
    private String rid;
    private String guard_status;
    private int guardType;
    private String gid;
    private String uid;
    private String room_type;

    public int getDueTime() {
        return dueTime;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_isplay() {
        return anchor_isplay;
    }

    public String getUrl() {
        return url;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getRid() {
        return rid;
    }

    public String getGuard_status() {
        return guard_status;
    }

    public int getGuardType() {
        return guardType;
    }

    public String getGid() {
        return gid;
    }

    public String getUid() {
        return uid;
    }

    public String getRoom_type() {
        return room_type;
    }
}
