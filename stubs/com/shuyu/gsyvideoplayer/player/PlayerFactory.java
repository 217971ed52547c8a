// Stand-in for GSYVideoPlayer: which player kernel the managers use (kept; no kernel decodes anything here).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
