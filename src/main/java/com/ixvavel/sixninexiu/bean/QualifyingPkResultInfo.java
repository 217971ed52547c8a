/*
 * Holds an int tag and a head image string, both read-only and never set by this class.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class QualifyingPkResultInfo implements Serializable {

    private int tag;
    private String headimage;

    public int getTag() {
        return tag;
    }

    public String getHeadimage() {
        return headimage;
    }
}
