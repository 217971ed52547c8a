/*
 * Hosts RankFragment in the container layout and tints the status bar.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.fragment.RankFragment;

/**
 * 排行榜
 *
 */
public class RankActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation the fragment manager restores the fragment itself, so adding it only on a
		// fresh start avoids a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new RankFragment()).commitAllowingStateLoss();
		}
		
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.status_bar_color);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.fragmentactivity);
	}

}
