/*
 * One face-score short video: author avatar and nickname, cover image, video address and name,
 * music, duration, view count, and width and height as strings, plus the like state. Only iszan
 * and zannum have setters. A like toggle must update both, for example iszan false to true
 * together with zannum 12 to 13.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 颜值短视频
 */
public class FaceListBean implements Serializable {
    private String head_img;
    /**
     * height and width are strings. Parse both before computing an aspect ratio.
     */
    private String height;
    private String image_url;
    private boolean iszan;
    private String music_name;
    private String nickname;
    private String video_duration;
    private String video_name;
    private String video_url;
    private String view_num;
    private String width;
    /**
     * An int count that defaults to 0, unlike view_num, which is a string.
     */
    private int zannum;

    public String getHead_img() {
        return head_img;
    }

    public String getHeight() {
        return height;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getView_num() {
        return view_num;
    }

    public String getWidth() {
        return width;
    }

    public int getZannum() {
        return zannum;
    }

    /**
     * The bean-style getter for the boolean field iszan; it is false until set.
     */
    public boolean isIszan() {
        return iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    public void setZannum(int zannum) {
        this.zannum = zannum;
    }
}
