/*
 * Holds an image URL plus the on-screen position and size of its view; the four geometry ints are
 * public with no accessors, so callers set them directly.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 图片及其在屏幕上的位置
 */
public class ImageInfo implements Serializable {
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;
    private int type;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public int getType() {
        return type;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
