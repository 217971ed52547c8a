/*
 * Describes a video file on the device: its path, the path of a thumbnail image and its duration.
 * All three fields have setters and can be filled one by one.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 本地视频文件
 */
public class EntityVideo implements Serializable {
    /**
     * An int whose unit is not fixed here; 0 until set.
     */
    private int duration;
    private String path;
    private String thumbPath;

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
