/*
 * Read-only channel entry with channelid, icon and name Strings; the id field here is channelid,
 * not channel_id as in other beans.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 电视频道
 */
public class MatchTvItem implements Serializable {
    private String channelid;
    private String icon;
    private String name;

    public String getChannelid() {
        return channelid;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
