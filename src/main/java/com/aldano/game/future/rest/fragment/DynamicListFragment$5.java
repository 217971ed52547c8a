package com.aldano.game.future.rest.fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Turns on muting in the shared GSYVideoManager instance whenever it runs.
 */
class DynamicListFragment$5 implements Runnable {
    final DynamicListFragment this$0;

    DynamicListFragment$5(DynamicListFragment dynamicListFragment) {
        this.this$0 = dynamicListFragment;
    }

    @Override
    public void run() {
        GSYVideoManager.instance().setNeedMute(true);
    }
}
