package com.aldano.game.future.information.matchchat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

class InfoRecommendFragment$7 implements Runnable {
    final /* synthetic */ InfoRecommendFragment this$0;

    InfoRecommendFragment$7(InfoRecommendFragment this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        // Mutes the shared GSY player for all later playback when run.
        GSYVideoManager.instance().setNeedMute(true);
    }
}
