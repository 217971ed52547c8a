/*
 * Collects a sender's identity, account id, credit, levels, love badge, star and stealth card
 * through setters alone; no getter reads them back, so the values leave the object only by
 * serialization or reflection.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SendInfoBean implements Serializable {

    /**
     * Field types match the same-named fields of UserBase (wealth long, credit and identity
     * String, star and stealthCard int), so values pass between them without conversion.
     */
    private long wealth;
    private String identity;
    private int managerLevel;
    private String accountid;
    private String credit;
    private int loveBadge;
    private String loveTitle;
    private int star;
    private int stealthCard;

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setManagerLevel(int managerLevel) {
        this.managerLevel = managerLevel;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setLoveBadge(int loveBadge) {
        this.loveBadge = loveBadge;
    }

    public void setLoveTitle(String loveTitle) {
        this.loveTitle = loveTitle;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }
}
