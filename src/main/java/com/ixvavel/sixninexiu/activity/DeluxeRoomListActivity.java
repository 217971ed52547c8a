/*
 * Hosts a DeluxeRoomListFragment in R.id.container under a tinted status bar. When a new intent
 * reaches the running instance, it finishes the fragment at R.id.main, cast to
 * DeluxeRoomLiveFragment, then finishes itself and starts again with that intent.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomListFragment;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;

public class DeluxeRoomListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after a state restore the fragment manager
        // brings back the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new DeluxeRoomListFragment()).commitAllowingStateLoss();
        }

        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.status_bar_color);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragmentactivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((DeluxeRoomLiveFragment) getSupportFragmentManager().findFragmentById(R.id.main)).finish();
        finish();
        startActivity(intent);
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }
}
