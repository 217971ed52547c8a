/*
 * One advertising slot holding an id and focus title, link and picture strings. It is the element
 * type of AdvertiseResultInfo's list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AdvertiseInfo implements Serializable {

    /**
     * id has a setter but no getter in this class. It is still carried along when the object is
     * serialized.
     */
    private String id;
    private String focus_title;
    private String focus_link_url;
    private String focus_pic_url;

    public void setId(String id) {
        this.id = id;
    }

    public String getFocus_title() {
        return focus_title;
    }

    public void setFocus_title(String focus_title) {
        this.focus_title = focus_title;
    }

    public String getFocus_link_url() {
        return focus_link_url;
    }

    public void setFocus_link_url(String focus_link_url) {
        this.focus_link_url = focus_link_url;
    }

    public String getFocus_pic_url() {
        return focus_pic_url;
    }

    public void setFocus_pic_url(String focus_pic_url) {
        this.focus_pic_url = focus_pic_url;
    }
}
