// Stand-in for the Umeng share SDK: what is to be shared and where.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;

    /**
     * The activity is ignored here; the Umeng class keeps it for sharing.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
