// Stand-in for GSYVideoPlayer: the ijk player kernel (not here: nothing is decoded).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
