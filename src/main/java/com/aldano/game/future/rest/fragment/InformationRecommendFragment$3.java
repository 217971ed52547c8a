package com.aldano.game.future.rest.fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Turns on muting in the shared GSYVideoManager instance each time it runs.
 */
class InformationRecommendFragment$3 implements Runnable {
    final InformationRecommendFragment this$0;

    InformationRecommendFragment$3(InformationRecommendFragment informationRecommendFragment) {
        this.this$0 = informationRecommendFragment;
    }

    @Override
    public void run() {
        GSYVideoManager.instance().setNeedMute(true);
    }
}
