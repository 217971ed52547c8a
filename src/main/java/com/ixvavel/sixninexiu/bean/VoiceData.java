/*
 * Carries two text fields, bgImg and topicContent, with plain getters and setters and no logic; it
 * is Serializable so it can be written with Java serialization.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VoiceData implements Serializable {
    private String bgImg;
    private String topicContent;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }
}
