/*
 * Holds read-only values for one entry: an int level limit plus qq, title and comment strings. The
 * getter names keep the field names as they are.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class QInfo implements Serializable {

    private int limit_level;
    private String qq;
    private String title;
    private String comment;

    public int getLimit_level() {
        return limit_level;
    }

    public String getQq() {
        return qq;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }
}
