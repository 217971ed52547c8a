/*
 * Holds a string id and an int status. status reads 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BadgeNewBean implements Serializable {

    private String id;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }
}
