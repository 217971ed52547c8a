/*
 * One program slot with a name and begin_stamp and end_stamp longs; both stamps read 0 when not
 * filled.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 电视节目
 */
public class MatchTvPrograms implements Serializable {
    private long begin_stamp;
    private long end_stamp;
    private String name;

    public long getBegin_stamp() {
        return begin_stamp;
    }

    public long getEnd_stamp() {
        return end_stamp;
    }

    public String getName() {
        return name;
    }
}
