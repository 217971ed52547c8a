// Stand-in for the Umeng share SDK: a video to be shared.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
