/*
 * A generic container activity. onCreate reads a Fragment class from the intent, creates it
 * through its no-argument constructor, and places it in the main container. Activity results are
 * forwarded to whichever fragment occupies that container. Back presses go to BackPressHandler
 * first, and fall back to normal back handling when it returns false.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.util.BackPressHandler;

/**
 * Hosts the fragment class passed in the CLASSFRAMENT extra. Its arguments come from the "bundle"
 * extra; fragments that read the intent's own extras find them there.
 */
public class SubPageActivity extends FragmentActivity implements View.OnClickListener {
	public static final String CLASSFRAMENT = "CLASSFRAMENT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the platform rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ns_sub_main);
		Intent intent = getIntent();
		// Without the extra, the container stays empty.
		if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
			changeFragment((Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT));
		}
	}

	// 更换 fragment
	private void changeFragment(Class<? extends Fragment> clas) {
		try {
			// newInstance needs an accessible no-argument constructor. The two reflection failures
			// caught below are only printed and leave the container empty.
			Fragment fragment = clas.newInstance();
			// 传 bundle
			fragment.setArguments(getIntent().getBundleExtra("bundle"));
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main, fragment);
			// commitAllowingStateLoss lets the replace go through even after state has been saved,
			// at the cost of losing the change if the state is later restored.
			ft.commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded explicitly so the fragment in the main container also sees
		// results that arrive at this activity.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (!BackPressHandler.handleBackPress(this)) {
			super.onBackPressed();
		}
	}
}
