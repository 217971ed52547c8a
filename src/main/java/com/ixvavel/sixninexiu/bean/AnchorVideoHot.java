/*
 * One ranking row holding a head image, a nickname, a score kept as a string and an int wealth
 * level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorVideoHot implements Serializable {

    private String headimage;
    private String nickname;
    /**
     * score is text, so ordering by it needs parsing. As strings, "90" sorts after "100".
     */
    private String score;
    private int wealthlevel;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }
}
