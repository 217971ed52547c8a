/*
 * Hosts LiveHallFragment and routes incoming intents to other screens. onCreate installs the
 * fragment; onNewIntent reads a nested "bundle" extra and opens AdvertiseActivity when
 * pushOutActivity is true, otherwise MBLiveRoomActivity with MBLiveFragment, adding an AnchorInfo
 * built from the notification for room types 6 and 0. The intent then goes through
 * onBrowsableIntent, which turns a VIEW URI into a room id and type, unless extras were present
 * without a nested bundle, which returns early.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LiveHallActivity extends FragmentActivity {

	private ImageView login_official_iv;

	private Dialog dialog = null;
	private LinearLayout loginLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livehall);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		LiveHallFragment myHomeFragment = new LiveHallFragment();
		fragmentTransaction.replace(R.id.content, myHomeFragment);
		// Allowing state loss avoids an exception if state was already saved, at the cost that
		// this replace may not be restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("TAG", "Main_onNewIntent 触发了");
		super.onNewIntent(intent);
		if (null == intent){
			return;
		}
		Bundle hostNlive = intent.getExtras();
		if (null != hostNlive) {					
			Bundle bundle = hostNlive.getBundle("bundle");
			// Returning here also skips onBrowsableIntent for this intent.
			if (bundle == null){
				Log.e("TAG", "Main_onNewIntent 触发了       Bundle 为");
				return;
			}
			boolean pushActivity = bundle.getBoolean("pushOutActivity");
			if (pushActivity) {
				Log.e("TAG", "pushActivity触发");
				Intent startActivityIntent = new Intent(this, AdvertiseActivity.class);
				Bundle sendBundle = new Bundle();
				sendBundle.putBundle("bundle", bundle);
				startActivityIntent.putExtras(sendBundle);
				startActivity(startActivityIntent);
			} else {
				Log.e("TAG", "liveroom触发");
				Intent startActivityIntent = new Intent(this, MBLiveRoomActivity.class);
				AnchorNotification mMessage = (AnchorNotification) bundle.getSerializable("notification");
				// Anchor data is added only for room types 6 and 0; other types, or a missing
				// notification, forward the bundle unchanged.
				if (mMessage!= null && (mMessage.getRoom_type() == 6 || mMessage.getRoom_type() == 0)) {
					AnchorInfo bean = new AnchorInfo();
					bean.setRid(mMessage.getRoomid());
					if (!TextUtils.isEmpty(mMessage.getStatus())){
						// A non-numeric status makes parseInt throw NumberFormatException, which
						// nothing in this method catches.
						bean.setStatus(Integer.parseInt(mMessage.getStatus()));
					}
					bean.setPhonehallposter(mMessage.getHostimage());
					bean.setHeadimage120(mMessage.getHostimage());
					bundle.putSerializable("mb_anchor", bean);
				}
				startActivityIntent.putExtra("bundle", hostNlive.getBundle("bundle"));
				startActivityIntent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
				startActivity(startActivityIntent);
			}
		}
		onBrowsableIntent(intent);
	}

	/**
	 * 由网页跳转过来属性 link 作为额外参数
	 * 
	 * @param mIntent
	 */
	private void onBrowsableIntent(Intent mIntent) {
		if (null == mIntent)
			return;
		// Only VIEW intents with data are parsed; others are ignored.
		if (Intent.ACTION_VIEW.equals(mIntent.getAction())) {
			Uri uri = mIntent.getData();
			if (uri != null) {
				try {
					String[] parameter = uri.toString().split("=");
					String rid = "";
					int roomType = 0;
					if (parameter.length == 1) {
						return;
					} else if (parameter.length == 2) {
						rid = parameter[1].substring(0, parameter[1].length());
					} else if (parameter.length >= 3) {
						// With three or more parts the second must contain "&", else indexOf
						// returns -1, substring throws, and the catch drops the link.
						rid = parameter[1].substring(0, parameter[1].indexOf("&"));
						if (!TextUtils.isEmpty(parameter[2])) {
							roomType = Integer.valueOf(parameter[2]);
						}
					}
					Intent intent = new Intent(this, MBLiveRoomActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("roomType", roomType);
					bundle.putString("roomId", rid);
					AnchorInfo anchorInfo = new AnchorInfo();
					anchorInfo.setRid(rid);
					// Status is fixed at 1 for links, since the URI carries no status.
					anchorInfo.setStatus(1);
					bundle.putSerializable("mb_anchor", anchorInfo);

					intent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} catch (Exception e) {
					return;
				}
			}
		}
	}

	/**
	 * Hides the login layout when the account manager reports a logged-in user; otherwise it stays
	 * as laid out.
	 */
	private void initLoginView() {
		login_official_iv = (ImageView) this.findViewById(R.id.login_nineshow_btn);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		if (NsApp.mAccountManager.isUserLogin()) {
			loginLayout.setVisibility(View.GONE);
		}
	}
}
