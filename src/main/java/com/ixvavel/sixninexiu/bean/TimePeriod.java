/*
 * Holds one time slot label and its int status, both read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TimePeriod implements Serializable {

    private String time;
    private int status;

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
