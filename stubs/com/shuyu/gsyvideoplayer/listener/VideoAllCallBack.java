// Stand-in for GSYVideoPlayer: callbacks of a player's life (url and the title as objects[0]).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);
}
