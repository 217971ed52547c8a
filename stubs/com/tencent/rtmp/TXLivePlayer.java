// Stand-in for the Tencent live player SDK: keeps the stream URL, play state and settings it is given; decodes nothing and sends no event.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private ITXLivePlayListener playListener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.playListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    /** Starts playing the stream; 0 when started, -1 without a URL. */
    public int startPlay(String url, int playType) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        playUrl = url;
        playing = true;
        return 0;
    }

    /** Moves to another stream of the one playing; -1 when none plays. */
    public int switchStream(String url) {
        if (!playing) {
            return -1;
        }
        playUrl = url;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) {
            playing = true;
        }
    }
}
