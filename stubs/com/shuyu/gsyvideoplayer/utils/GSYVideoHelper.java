// Stand-in for GSYVideoPlayer: plays the videos of a list through one player, moved into the row that plays.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {

    /** The settings of the list's player. */
    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {

        protected boolean mHideActionBar;
        protected boolean mHideStatusBar;

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            mHideActionBar = hideActionBar;
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            mHideStatusBar = hideStatusBar;
            return this;
        }
    }

    private final StandardGSYVideoPlayer gsyVideoPlayer;
    private GSYVideoHelperBuilder builder;
    private ViewGroup fullViewContainer;
    private ViewGroup listParent;
    private int playPosition = -1;
    private String playTAG = "NULL";
    private boolean isSmall;
    private boolean isFull;

    /**
     * The context argument is ignored in this stub, whereas the library's helper keeps it.
     */
    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.gsyVideoPlayer = player;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return gsyVideoPlayer;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public void setFullViewContainer(ViewGroup fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    public boolean isSmall() {
        return isSmall;
    }

    public boolean isFull() {
        return isFull;
    }

    private boolean isCurrentViewPlaying(int position, String tag) {
        return playPosition == position && playTAG.equals(tag);
    }

    /** Binds a row: the row that plays gets the player, any other its cover. */
    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (isCurrentViewPlaying(position, tag)) {
            if (!isFull) {
                detach(gsyVideoPlayer);
                container.addView(gsyVideoPlayer);
                listParent = container;
            }
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            detach(imgView);
            container.addView(imgView);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Plays the video of the builder in the player of the row set by setPlayPositionAndTag. */
    public void startPlay() {
        if (isSmall) {
            smallVideoToNormal();
        }
        builder.build(gsyVideoPlayer);
        gsyVideoPlayer.setPlayTag(playTAG);
        gsyVideoPlayer.setPlayPosition(playPosition);
        if (gsyVideoPlayer.getTitleTextView() != null) {
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        }
        if (gsyVideoPlayer.getBackButton() != null) {
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        }
        if (gsyVideoPlayer.getFullscreenButton() != null) {
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFullBtnLogic();
                }
            });
        }
        gsyVideoPlayer.startPlayLogic();
    }

    /** Moves the player into the full view container, or back into its row. */
    private void doFullBtnLogic() {
        // Going full here only moves the view, and the builder's mHideActionBar and mHideStatusBar
        // are never read, unlike the library's helper, which hides those bars as the builder asks.
        if (fullViewContainer == null) {
            return;
        }
        detach(gsyVideoPlayer);
        if (!isFull) {
            fullViewContainer.removeAllViews();
            fullViewContainer.addView(gsyVideoPlayer);
            fullViewContainer.setVisibility(View.VISIBLE);
            isFull = true;
        } else {
            fullViewContainer.setVisibility(View.GONE);
            if (listParent != null) {
                listParent.addView(gsyVideoPlayer);
            }
            isFull = false;
        }
    }

    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        if (gsyVideoPlayer.showSmallVideo(size, actionBar, statusBar) != null) {
            isSmall = true;
        }
    }

    public void smallVideoToNormal() {
        isSmall = false;
        gsyVideoPlayer.hideSmallVideo();
    }

    /** Stops the video and takes the player out of its row. */
    public void releaseVideoPlayer() {
        if (isSmall) {
            smallVideoToNormal();
        }
        if (isFull) {
            doFullBtnLogic();
        }
        detach(gsyVideoPlayer);
        playPosition = -1;
        playTAG = "NULL";
        GSYVideoManager.releaseAllVideos();
    }
}
