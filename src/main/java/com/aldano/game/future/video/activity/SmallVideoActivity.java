/*
 * Hosts a SmallVideoFragment that receives the SmallVideoBean passed in the launch intent, and
 * ties the GSY video manager to the activity lifecycle. initView sets the GSY show type to -4
 * before adding the fragment, and onDestroy releases all videos and sets it back to 0, so the
 * setting only lasts while this screen exists.
 */
package com.aldano.game.future.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.entry.SmallVideoBean;
import com.aldano.game.future.video.fragment.SmallVideoFragment;
import com.aldano.library.util.SystemBarHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class SmallVideoActivity extends BaseActivity {
    String TAG = "SmallVideoActivity";
    private SmallVideoFragment userCenterFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_usercenter;
    }

    public static void startActivity(final Context context, SmallVideoBean bean) {
        Intent intent = new Intent(context, SmallVideoActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        GSYVideoType.setShowType(-4);
        userCenterFragment = new SmallVideoFragment();
        Bundle bundle = new Bundle();
        // The bean is forwarded to the fragment's arguments under the same key.
        bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
        userCenterFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content, userCenterFragment);
        // commitAllowingStateLoss keeps the commit from throwing if the activity state was already
        // saved.
        if (!fragmentTransaction.isEmpty())
            fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        SystemBarHelper.immersiveStatusBar(this, 0f);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed to GSYVideoManager so the shared player follows the screen's
        // foreground state.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        GSYVideoType.setShowType(0);
    }
}
