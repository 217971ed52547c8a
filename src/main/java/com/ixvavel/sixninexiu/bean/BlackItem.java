/*
 * Read-only entry of BlackListResultInfo. It holds ints for isanchor, status and room type, a long
 * time length, and strings for levels, counts, notice, ids, poster, head image and nickname.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BlackItem implements Serializable {

    /**
     * isanchor, status and room_type all read 0 when absent, so 0 also stands for the missing
     * case.
     */
    private int isanchor;
    private String wealthlevel;
    private int status;
    /**
     * timeLength is a long with no unit fixed in this class. It reads 0 when absent.
     */
    private long timeLength;
    private String usercount;
    private String publicnotice;
    private String creditlevel;
    private int room_type;
    private String rid;
    private String phonehallposter;
    private String headimage;
    private String uid;
    private String nickName;

    public int getIsanchor() {
        return isanchor;
    }

    public String getWealthlevel() {
        return wealthlevel;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public String getCreditlevel() {
        return creditlevel;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getRid() {
        return rid;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
