/*
 * Serializable record of one past zodiac round: its time, an outer entry and an inner entry each
 * given as id plus name, and the winner given as name plus id.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ZodiacHistoryItem implements Serializable {

    /**
     * Time is kept as raw text, and no format is parsed here.
     */
    private String time;
    /**
     * The outer and inner ids are ints while winId is a string, so convert one side before
     * comparing them.
     */
    private int outer_id;
    private String inner_name;
    private int inner_id;
    private String outer_name;
    private String winName;
    private String winId;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getOuter_id() {
        return outer_id;
    }

    public String getInner_name() {
        return inner_name;
    }

    public int getInner_id() {
        return inner_id;
    }

    public String getOuter_name() {
        return outer_name;
    }

    public String getWinName() {
        return winName;
    }

    public void setWinName(String winName) {
        this.winName = winName;
    }

    public String getWinId() {
        return winId;
    }

    public void setWinId(String winId) {
        this.winId = winId;
    }
}
