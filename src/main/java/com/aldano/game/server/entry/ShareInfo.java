/*
 * Collects what a share action needs: text fields, an Activity and a View. Every field has a
 * setter, so an instance is filled field by field. The Activity and View are transient, so a
 * deserialized copy loses them and getMContext and getSharView return null.
 */
package com.aldano.game.server.entry;

import android.app.Activity;
import android.view.View;
import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareInfo implements Serializable {
    private transient Activity MContext;
    private String aid;
    private String buid;
    /**
     * content, pic, shareTitle and url are plain Strings with no defaults, so any left unset reads
     * as null.
     */
    private String content;
    private String pic;
    private transient View sharView;
    private String shareTitle;
    private String url;

    public String getAid() {
        return aid;
    }

    public String getBuid() {
        return buid;
    }

    public String getContent() {
        return content;
    }

    public Activity getMContext() {
        return MContext;
    }

    public String getPic() {
        return pic;
    }

    public View getSharView() {
        return sharView;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMContext(Activity MContext) {
        this.MContext = MContext;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSharView(View sharView) {
        this.sharView = sharView;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
