/*
 * Hosts a SystemMessageFragment in R.id.container, adding it only on first creation so that a
 * recreated activity keeps the restored fragment rather than adding a second one.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.fragment.SystemMessageFragment;

public class SystemMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new SystemMessageFragment()).commitAllowingStateLoss();
		}
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.fragmentactivity);
	}

}
