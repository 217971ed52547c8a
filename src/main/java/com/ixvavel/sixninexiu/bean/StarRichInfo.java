/*
 * Holds one ranking entry; the two levels, totalprice, uid and star are longs, while nickname,
 * headimage and wealth are Strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class StarRichInfo implements Serializable {

    private long wealth_level;
    private long credit_level;
    private String nickname;
    private long totalprice;
    private String headimage;
    /**
     * uid, wealth and star have setters but no getters, so once written they are read back only
     * through reflection or serialization.
     */
    private long uid;
    /**
     * wealth is a String while wealth_level is a long, so the two cannot be swapped or compared
     * without parsing.
     */
    private String wealth;
    private long star;

    public long getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(long wealth_level) {
        this.wealth_level = wealth_level;
    }

    public long getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(long credit_level) {
        this.credit_level = credit_level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(long totalprice) {
        this.totalprice = totalprice;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public void setStar(long star) {
        this.star = star;
    }
}
