/*
 * Mutable notification record of six strings: time, body, title, clicked, image url and link url.
 * time and clicked are text as well, so any numeric or true/false reading is left to the code that
 * uses them.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ActivityNotification implements Serializable {

    private String time;
    /**
     * body has a getter only, so it can't be changed through this class, unlike the other five
     * values.
     */
    private String body;
    private String title;
    private String clicked;
    private String imageUrl;
    private String url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
