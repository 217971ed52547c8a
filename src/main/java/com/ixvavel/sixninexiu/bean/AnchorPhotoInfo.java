/*
 * One photo entry with a long id, a name, a thumbnail url and two size strings, plus a select
 * flag.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorPhotoInfo implements Serializable {

    private String photothumburl;
    private long id;
    /**
     * select is the only mutable field. It defaults to false and changes only through setSelect,
     * independent of the other values.
     */
    private boolean select;
    private String photoname;
    private String smallsize;
    private String bigsize;

    public String getPhotothumburl() {
        return photothumburl;
    }

    public long getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPhotoname() {
        return photoname;
    }

    public String getSmallsize() {
        return smallsize;
    }

    public String getBigsize() {
        return bigsize;
    }
}
