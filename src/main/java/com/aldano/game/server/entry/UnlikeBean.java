/*
 * Mutable pair of an int ivid and a name; both have setters, so client code can build instances,
 * and ivid reads 0 until set.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 不感兴趣选项
 */
public class UnlikeBean implements Serializable {
    private int ivid;
    private String name;

    public int getIvid() {
        return ivid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIvid(int ivid) {
        this.ivid = ivid;
    }
}
