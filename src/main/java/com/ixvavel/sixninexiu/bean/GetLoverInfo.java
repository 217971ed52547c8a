/*
 * Read-only pair of a count kept as a String and an int flag, isGetLover.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GetLoverInfo implements Serializable {

    private String count;
    private int isGetLover;

    public String getCount() {
        return count;
    }

    public int getIsGetLover() {
        return isGetLover;
    }
}
