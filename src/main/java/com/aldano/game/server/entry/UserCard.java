/*
 * Read-only snapshot of one user card: uid, nickname, headpic, userSex and five int status fields
 * for ban, focus, kick and admin state. With no setters, the card holds only what was filled, so a
 * changed status needs a fresh instance.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 直播间用户卡片
 */
public class UserCard implements Serializable {
    /**
     * Each status field is an int that reads 0 when not filled, so an absent status and a 0 status
     * look the same.
     */
    private int banLiveStatus;
    private int banSpokeStatus;
    private int focusStatus;
    private String headpic;
    private int kickedOutStatus;
    private String nickname;
    private int promoteAdminStatus;
    private String uid;
    private int userSex;

    public int getBanLiveStatus() {
        return banLiveStatus;
    }

    public int getBanSpokeStatus() {
        return banSpokeStatus;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public String getHeadpic() {
        return headpic;
    }

    public int getKickedOutStatus() {
        return kickedOutStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPromoteAdminStatus() {
        return promoteAdminStatus;
    }

    public String getUid() {
        return uid;
    }

    public int getUserSex() {
        return userSex;
    }
}
