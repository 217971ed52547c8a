// Stand-in for GSYVideoPlayer: a video manager, the one media player the views play through. It keeps the url, state, position, mute and tags; nothing is decoded, so a prepared video has no length and stands still.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSYVideoBaseManager {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected GSYMediaPlayerListener listener;
    protected GSYMediaPlayerListener lastListener;
    protected List<VideoOptionModel> optionModelList = new ArrayList<>();
    protected String playTag = "";
    protected int playPosition = -22;
    protected boolean needMute;
    protected String url;
    protected boolean prepared;
    protected boolean playing;
    protected long currentPosition;
    protected Surface surface;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    /** Opens the video; the listener is told on the main thread that it is prepared (it starts playing). */
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
                        File cachePath) {
        this.url = url;
        prepared = false;
        playing = false;
        currentPosition = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    return;
                }
                prepared = true;
                playing = true;
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    /** Length in ms: unknown (0), as nothing is decoded. */
    public long getDuration() {
        return 0;
    }

    /** Seeks; the listener is told on the main thread that the seek is done. */
    public void seekTo(long time) {
        if (!prepared) {
            return;
        }
        currentPosition = time;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    public void releaseMediaPlayer() {
        url = null;
        prepared = false;
        playing = false;
        currentPosition = 0;
        surface = null;
    }
}
