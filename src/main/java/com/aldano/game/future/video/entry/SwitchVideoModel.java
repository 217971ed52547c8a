/*
 * A name and url pair that has no setters. Both values are fixed by the constructor, which does
 * not check them for null.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;

/**
 * 清晰度选项：名称与播放地址
 */
public class SwitchVideoModel implements Serializable {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
