/*
 * Serializable holder of a single string id with a getter and setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Badge implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
