/*
 * Holds one song's id, name and original as mutable strings with full getters and setters.
 * PlaySongListResultInfo returns a list of these under data.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PlaySongEntity implements Serializable {

    private String id;
    private String name;
    private String original;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
