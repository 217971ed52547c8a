/*
 * Applies one shared configuration to a SampleCoverVideo player and keeps a single static snapshot
 * of a player. cacheVideo stores a clone and restoreCachedVideo copies that snapshot's parameters
 * into another player, so a restore relies on an earlier cacheVideo; clearCachedVideo empties the
 * slot.
 */
package com.aldano.game.future.video.helper;

import android.view.View;

import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.utils.PreferenceHelper;

public class VideoPlayerHelper {

    /**
     * One static slot shared by all callers; a second cacheVideo replaces the first snapshot.
     */
    private static SampleCoverVideo cachedVideo;

    public static void setupPlayer(final SampleCoverVideo video, String url, boolean link, String title, String defaultTitle) {

        // The back button is hidden for every player set up here.
        video.getBackButton().setVisibility(View.GONE);

        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.startWindowFullscreen(video.getContext(), false, true);
            }
        });
        video.setAutoFullWithSize(true);
        video.setReleaseWhenLossAudio(false);
        video.setShowFullAnimation(false);
        // Touch gestures follow the stored "video_switch" preference, which counts as true when it
        // was never stored.
        video.setIsTouchWiget(PreferenceHelper.ins().getBooleanShareData("video_switch", true));

        video.setupQualities(url, defaultTitle);
        video.setSwitchCache(link);
        video.setSwitchTitle(title);
    }


    public static void cacheVideo(SampleCoverVideo video) {
        cachedVideo = video.cloneVideo();
    }

    public static void restoreCachedVideo(SampleCoverVideo video) {
        // Reads the slot that cacheVideo last filled.
        video.copyParamsFrom(cachedVideo);
    }

    public static void clearCachedVideo() {
        cachedVideo = null;
    }
}
