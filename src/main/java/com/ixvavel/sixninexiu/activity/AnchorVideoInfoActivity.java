/*
 * Hosts one fragment chosen by the caller. The CLASSFRAMENT extra carries a Fragment class, which
 * is instantiated by reflection, given the intent's "bundle" extra as arguments and placed in
 * R.id.main. Activity results and the back key are passed to that fragment, and for the back key
 * it is cast to AnchorVideoInfoFragment.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.SystemBarTintManager;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

public class AnchorVideoInfoActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Intent extra key that holds the Fragment class to show.
	 */
	public static final String CLASSFRAMENT = "CLASSFRAMENT";
	private SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ns_sub_main);
		Intent intent = getIntent();
		// Without this extra nothing is added and R.id.main stays empty.
		if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
			changeFragment((Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT));
		}
	}

	// 更换 fragment
	private void changeFragment(Class<? extends Fragment> clas) {
		try {
			// newInstance needs an accessible no-argument constructor. If it fails, the exception
			// is printed and no fragment is shown.
			Fragment fragment = clas.newInstance();
			// 传 bundle
			fragment.setArguments(getIntent().getBundleExtra("bundle"));
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main, fragment);
			// commitAllowingStateLoss lets the commit run even after state was saved, at the cost
			// that the change may not be restored.
			ft.commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}

	/**
	 * 获取返回值
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
		// super is not called; the result goes straight to the fragment in R.id.main.
		fm.findFragmentById(R.id.main).onActivityResult(requestCode, resultCode, data);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the translucent-status bit and AND with its complement clears it, leaving
			// the other flags unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handled by the hosted fragment's own onKeyDown. With no fragment,
			// the key is reported as unhandled and super is not called.
			AnchorVideoInfoFragment fragment = (AnchorVideoInfoFragment) getSupportFragmentManager().findFragmentById(R.id.main);
			if (fragment == null)
				return false;
			return fragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
