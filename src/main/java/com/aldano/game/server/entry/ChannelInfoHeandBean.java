/*
 * Read-only header data for a channel detail page: description, name and picture address. Each
 * stays null until filled from the data.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 频道详情头部信息
 */
public class ChannelInfoHeandBean implements Serializable {
    private String desc;
    private String name;
    private String pic;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
