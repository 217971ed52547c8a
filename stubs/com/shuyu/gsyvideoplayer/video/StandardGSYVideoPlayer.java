// Stand-in for GSYVideoPlayer: the standard player, whose controls (top and bottom bars, start button, loading, cover) follow the play state. It has no layout of its own: subclasses give one.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /** Layout of the brightness dialog; none of its own (no gestures change the brightness here). */
    protected int getBrightnessLayoutId() {
        return 0;
    }

    /** Layout of the volume dialog; none of its own (no gestures change the volume here). */
    protected int getVolumeLayoutId() {
        return 0;
    }

    /** Asks before playing over a mobile network; the network type is not checked here, so it plays. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /** Shows the controls: top and bottom bars, start button, loading, cover, bottom progress. */
    private void showControls(int bars, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, bars);
        setViewShowState(mBottomContainer, bars);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    @Override
    protected void changeUiToNormal() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        showControls(INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingClear() {
        hideAllWidget();
    }

    protected void changeUiToPauseClear() {
        hideAllWidget();
    }

    protected void hideAllWidget() {
        showControls(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    /** A tap on the video shows the controls of the state, or hides them when shown. */
    @Override
    protected void onClickUiToggle() {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /** The start button is selected while playing (its drawable shows pause then). */
    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }
}
