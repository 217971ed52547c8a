/*
 * Adapts GSYMediaPlayerListener into three abstract hooks: the player's prepared, error and
 * seek-complete callbacks are forwarded to onVideoPrepared, onVideoError and onSeekDone. Every
 * other callback is an empty implementation, so subclasses must implement only those three and can
 * override the rest as needed.
 */
package com.aldano.game.future.video.player2;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public abstract  class VideoPlayerListener implements GSYMediaPlayerListener {

    public abstract void onVideoPrepared();
    public abstract void onVideoError(int what, int extra);
    public abstract void onSeekDone();

    @Override
    public void onPrepared() {
        onVideoPrepared();
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {
        onSeekDone();
    }

    @Override
    public void onError(int what, int extra) {
        // The player's what and extra codes are passed through unchanged.
        onVideoError(what, extra);
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onBackFullscreen() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoResume(boolean seek) {

    }

    @Override
    public void onVideoPause() {

    }
}
