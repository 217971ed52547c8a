/*
 * Read-only anchor summary of nine string fields, listed by AdviseAnchorListResult. Counts and ids
 * such as usercount, rid and uid are kept as strings, so they must be parsed before any
 * arithmetic.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AdviseAnchorInfo implements Serializable {

    private String phonehallposter;
    private String usercount;
    private String status;
    private String room_type;
    private String rid;
    private String headimage;
    /**
     * headimage120 is a value separate from headimage and is not derived from it.
     */
    private String headimage120;
    private String artist_id;
    private String uid;

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getStatus() {
        return status;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getRid() {
        return rid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public String getUid() {
        return uid;
    }
}
