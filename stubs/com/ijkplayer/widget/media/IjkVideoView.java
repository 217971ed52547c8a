// Stand-in for the ijkplayer video view: keeps the path, play state, position, volume and listeners it is given; decodes nothing, so no listener is called.
package com.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    private String videoPath;
    private boolean playing;
    private int currentPosition;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean renderViewVisible = true;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.currentPosition = 0;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        currentPosition = msec;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Length of the video in ms; unknown (0) as nothing is decoded. */
    public int getDuration() {
        return 0;
    }

    /** The media player; none is made, as nothing is decoded. */
    public IMediaPlayer getIMediaPlayer() {
        return null;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /** Sets the volume (same as setVolume). */
    public void a(float left, float right) {
        setVolume(left, right);
    }

    public void setVisibleRenderView(boolean visible) {
        renderViewVisible = visible;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
        currentPosition = 0;
    }

    /** Stops playback (same as stopPlayback). */
    public void a() {
        stopPlayback();
    }

    public void release() {
        release(false);
    }

    /** Lets go of the player; with clearTargetState the wish to play is dropped too. */
    public void a(boolean clearTargetState) {
        release(clearTargetState);
    }

    private void release(boolean clearTargetState) {
        playing = false;
        if (clearTargetState) {
            videoPath = null;
        }
    }
}
