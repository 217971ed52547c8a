/*
 * Read-only entry with two icons, an intro, a short name and an int valid flag.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 贵族特权
 */
public class Privilege implements Serializable {
    private String icon1;
    private String icon2;
    private String intro;
    private String short_name;
    /**
     * valid is an int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int valid;

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getIntro() {
        return intro;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getValid() {
        return valid;
    }
}
