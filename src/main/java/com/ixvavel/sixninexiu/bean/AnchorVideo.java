/*
 * One video entry holding urls, a title, view and reply counts as strings, a long heat value, a
 * boxed id and an int up count. Only id and upnum have setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorVideo implements Serializable {

    private String imageurl;
    private String video_title;
    private String viewnum;
    private long videoHot;
    private String replynum;
    /**
     * id is a boxed Integer, so it is null when absent, and unboxing it then throws
     * NullPointerException.
     */
    private Integer id;
    /**
     * upnum is a plain int that can be changed in place. For example, setUpnum(getUpnum() + 1)
     * turns 5 into 6.
     */
    private int upnum;
    private String videourl;

    public String getImageurl() {
        return imageurl;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getViewnum() {
        return viewnum;
    }

    public long getVideoHot() {
        return videoHot;
    }

    public String getReplynum() {
        return replynum;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUpnum() {
        return upnum;
    }

    public void setUpnum(int upnum) {
        this.upnum = upnum;
    }

    public String getVideourl() {
        return videourl;
    }
}
