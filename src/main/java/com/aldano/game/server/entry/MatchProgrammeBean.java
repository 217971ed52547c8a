/*
 * A mutable id, name and time triple; every field has a setter, so client code can build these
 * labels itself.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 节目单日期标签
 */
public class MatchProgrammeBean implements Serializable {
    private String id;
    private String name;
    /**
     * time is a long and defaults to 0 until setTime is called.
     */
    private long time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
