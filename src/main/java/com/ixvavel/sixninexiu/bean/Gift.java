/*
 * Mutable serializable gift record. Receiver name, count, icon URL and credit have getters and
 * setters, while giftName and valuse can only be set. giftCount and credit are Strings, so totals
 * built from them need parsing; for example, "3" plus "2" concatenates to "32" rather than giving
 * 5.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Gift implements Serializable {

    private String receiveName;
    private String giftCount;
    private String iconUrl;
    private String credit;
    private String giftName;
    private String valuse;

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setValuse(String valuse) {
        this.valuse = valuse;
    }
}
