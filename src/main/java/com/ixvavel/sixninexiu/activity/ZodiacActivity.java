/*
 * Hosts a single fragment in the R.id.main container, on a full-screen window with no title that
 * keeps the screen on, and forwards key events and activity results to that fragment. onCreate
 * picks the fragment from the "game" extra; every value, GAME_ZODIAC, GAME_CUPID or any other,
 * creates a CupidFragment. The hosted fragment must implement OnKeyDownListener and
 * LiveBaseInterface, since onKeyDown and onNewIntent cast it to those types.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.common.inter.OnKeyDownListener;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.fragment.CupidFragment;

public class ZodiacActivity extends FragmentActivity implements OnClickListener {
	
	public static final int GAME_ZODIAC = 0;
	public static final int GAME_CUPID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ns_sub_main);

		Intent intent = getIntent();
		int game = 0;

		Fragment fragment = null;
		if (intent != null) {
			// A missing extra defaults to 0, which equals GAME_ZODIAC.
			game = intent.getIntExtra("game", 0);

			switch (game) {
			case GAME_ZODIAC:
				fragment = new CupidFragment();
				break;
			case GAME_CUPID:
				fragment = new CupidFragment();
				break;
			default:
				fragment = new CupidFragment();
				break;
			}
		}
		
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.main, fragment);
		// commitAllowingStateLoss lets the commit go through even after state is saved, at the
		// cost of losing it on restore.
		ft.commitAllowingStateLoss();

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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.left_btn) {
			finish();
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(
				R.id.main);
		// super.onKeyDown is never called, so back and every other key do only what the fragment
		// does, and the fragment's return value becomes the activity's answer.
		return ((OnKeyDownListener)fragment).onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(
				R.id.main);
		// Results go straight to the fragment without calling super.
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LiveBaseInterface backHandledFragment = (LiveBaseInterface) this
				.getSupportFragmentManager().findFragmentById(R.id.main);
		// Finishes the fragment and this activity, then starts a fresh instance with the new
		// intent, so onCreate rereads its extras.
		backHandledFragment.finish();
		finish();
		startActivity(intent);
	}
	
	
}
