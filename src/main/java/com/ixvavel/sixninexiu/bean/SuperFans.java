/*
 * Holds one super fan entry with a nickname, head image, wealth level, end time and total price,
 * all read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SuperFans implements Serializable {

    private String nickname;
    private String headimage;
    private String wealth_level;
    /**
     * endtime is a long, while wealth_level and totalprice are Strings that need parsing before
     * any comparison or arithmetic.
     */
    private long endtime;
    private String totalprice;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getWealth_level() {
        return wealth_level;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getTotalprice() {
        return totalprice;
    }
}
