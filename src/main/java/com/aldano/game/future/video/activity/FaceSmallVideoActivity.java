/*
 * Shows a FaceSmallVideoFragment in fl_content and hands it the bean and page that start() puts
 * into the launching Intent. initView sets the global GSYVideoType show type, and onDestroy sets
 * it back to 0, so the change lasts only while this activity lives. onPause, onResume and
 * onDestroy forward to the shared GSYVideoManager so that playback follows the activity's
 * lifecycle.
 */
package com.aldano.game.future.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldano.esports.R;
import com.aldano.game.base.BaseActivity;
import com.aldano.game.future.video.fragment.FaceSmallVideoFragment;
import com.aldano.game.future.video.entry.FaceSmallVideoBean;
import com.aldano.library.util.SystemBarHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class FaceSmallVideoActivity extends BaseActivity {

    String TAG = "SmallVideoActivity";
    private FaceSmallVideoFragment userCenterFragment;


    /**
     * @param context
     * @param rListBean
     * @param page
     */
    public static void start(Context context, FaceSmallVideoBean rListBean, int page) {
        // The extra keys "bean" and "page" must match the keys initView reads back from
        // getIntent().
        Intent intent = new Intent(context, FaceSmallVideoActivity.class);
        intent.putExtra("bean", rListBean);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        GSYVideoType.setShowType(-4);

        // After the activity is recreated, the fragment manager restores the earlier fragment in
        // fl_content; reusing it here keeps a second copy from being added on top of it.
        android.support.v4.app.Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (existing instanceof FaceSmallVideoFragment) {
            userCenterFragment = (FaceSmallVideoFragment) existing;
            return;
        }
        userCenterFragment = new FaceSmallVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
        // A missing page extra defaults to 1.
        bundle.putInt("page", getIntent().getIntExtra("page", 1));
        userCenterFragment.setArguments(bundle);

        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_content, userCenterFragment);
        if (!ft.isEmpty()) {
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the add can then be lost when that state is restored.
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void initData() {
        //沉浸式状态栏
        SystemBarHelper.immersiveStatusBar(this, 0);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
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

    @Override
    protected int getLayoutId() {
        return R.layout.layout_usercenter;
    }
}
