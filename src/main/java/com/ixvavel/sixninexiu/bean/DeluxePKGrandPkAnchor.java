/*
 * Serializable anchor entry holding a badge, head image, gift id, nickname, account id and a long
 * uid. Only fbadge and giftId can be changed after construction.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DeluxePKGrandPkAnchor implements Serializable {

    private String fbadge;
    private String headimage;
    private String giftId;
    private String nickname;
    private String accountid;
    private long uid;

    public String getFbadge() {
        return fbadge;
    }

    /**
     * Overwrites the badge in place, so every list that holds this same instance sees the new
     * value.
     */
    public void setFbadge(String fbadge) {
        this.fbadge = fbadge;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccountid() {
        return accountid;
    }

    public long getUid() {
        return uid;
    }
}
