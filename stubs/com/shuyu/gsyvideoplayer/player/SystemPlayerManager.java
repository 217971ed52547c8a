// Stand-in for GSYVideoPlayer: the system MediaPlayer kernel (not used: nothing is decoded).
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
