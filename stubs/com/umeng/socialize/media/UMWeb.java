// Stand-in for the Umeng share SDK: a web page to be shared.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
