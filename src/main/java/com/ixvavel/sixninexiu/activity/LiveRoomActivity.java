/*
 * Hosts one live-room fragment in R.id.main and keeps the room's nickname, roomId, isPlay and
 * roomType taken from the "bundle" extra. The fragment class comes from the CLASSFRAMENT extra at
 * creation, or from a view link in onNewIntent. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS is
 * registered from onCreate until onDestroy; on a Home press it moves the task to the back when no
 * game is running, and onResume cancels any notification it made. Key presses go to the fragment:
 * for roomType 1, 3 and 4 it is cast to DeluxeRoomLiveFragment, otherwise Back clicks the
 * fragment's iv_back view.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.NotificationExtend;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;

/**
 * 负责加载和切换直播间fragment的activity
 * 
 * @ClassName: LiveRoomActivity
 * 
 */
@SuppressLint("NewApi")
public class LiveRoomActivity extends FragmentActivity implements
		View.OnClickListener {


	public static final String TAG = "LiveRoomActivity";
	// 用来添加和切换直播间的fragment
	public static final String CLASSFRAMENT = "CLASSFRAMENT";

	/**
	 * Stays null until the first Home press; onResume cancels it once set.
	 */
	NotificationExtend notification;
	/**
	 * These four fields are set in onCreate from the "bundle" extra, may be overwritten by a view
	 * link in onNewIntent, and are copied into AnchorInfo on a Home press.
	 */
	public String nickname = "";
	public String roomId = "";
	public int isPlay = 0;
	private int roomType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕唤醒
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.ns_sub_main);

		Intent intent = getIntent();

		//加载对应的Fragment
		if(intent.getSerializableExtra(CLASSFRAMENT)!=null){
			// The extra must be a Fragment subclass with a public no-argument constructor, since
			// changeFragment builds it by reflection.
			changeFragment((Class<? extends Fragment>) intent
					.getSerializableExtra(CLASSFRAMENT));

		}
		// Unregistered in onDestroy; onNewIntent unregisters and registers it again.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		if(intent.getBundleExtra("bundle")!=null){
			roomType = intent.getBundleExtra("bundle").getInt("roomType",0);
			nickname = intent.getBundleExtra("bundle").getString("nickname");// 用户昵称
			roomId = intent.getBundleExtra("bundle").getString("roomId");// 房间号
			// isPlay arrives as a string: a missing or empty value gives 0, and otherwise it is
			// parsed, so "1" gives 1.
			String play = intent.getBundleExtra("bundle").getString("isPlay");
			if (TextUtils.isEmpty(play)) {
				isPlay = 0;
			} else {
				isPlay = Integer.parseInt(play);
			}
		}
		
	}

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Values of the system's "reason" extra: "homekey" for a Home press, "recentapps" for the
		// recent-apps key.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("hehehe","广播响应");
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Only a Home press acts; the recent-apps branch does nothing.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					
					// Skipped while Utils.isGameRunning() is true, so the task stays in front.
					if(!Utils.isGameRunning()){
						notification = new NotificationExtend(
								LiveRoomActivity.this);
						AnchorInfo info = new AnchorInfo();
						info.setNickname(nickname);
						info.setRid(roomId);
						info.setIsplay(isPlay);
						info.setRoomType(roomType);
						try {
							// moveTaskToBack(true) sends the whole task to the back without
							// finishing this activity; any exception is swallowed.
							LiveRoomActivity.this.moveTaskToBack(true);
						} catch (Exception e) {
						}
						Utils.hiddenKeyBoard(context);
					}
					
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

				}
			}

		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestory");
		// Pairs with the registration in onCreate.
		unregisterReceiver(mHomeKeyEventReceiver);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e(TAG, "onLowMemory");
	}

	/**
	 * 用给定的Fragment类替换当前直播间界面
	 */
	private void changeFragment(Class<? extends Fragment> classFragment) {
		// 创建一个新的Fragment实例
		Fragment newFragment;
		try {
			// If reflection fails, the stack trace is logged and no fragment is shown.
			newFragment = classFragment.newInstance();
			// The fragment gets the same "bundle" extra as its arguments, so it reads roomId and
			// the other room values itself.
			newFragment.setArguments(getIntent().getBundleExtra("bundle"));
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main, newFragment);
			// commitAllowingStateLoss lets the swap proceed even after the state has been saved.
			ft.commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.main);
		// With no fragment in place, keys get the default handling.
		if (f == null) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:

			// The system handles the volume key first, then rooms of type 1, 3 or 4 also get it;
			// the result falls through to return false.
			super.onKeyDown(keyCode, event);
			try {
				if(roomType ==1 || roomType ==3 || roomType ==4){
					((DeluxeRoomLiveFragment) f).onKeyDown(keyCode);
				}
			} catch (Exception e) {
			}

			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			super.onKeyDown(keyCode, event);
			try {
				if(roomType ==1 || roomType ==3 || roomType ==4){
					((DeluxeRoomLiveFragment) f).onKeyDown(keyCode);
				}
			} catch (Exception e) {
			}

			break;

		default:
			try {
				if(roomType ==1 || roomType ==3 || roomType ==4){
					// For these room types, the fragment's return value decides whether the key is
					// consumed.
					return ((DeluxeRoomLiveFragment) f).onKeyDown(keyCode);
				}else{
					// 返回键同房间的返回按钮：有投注时先确认，退出时断开聊天和游戏连接
					View back = f.getView() == null ? null : f.getView().findViewById(R.id.iv_back);
					// Back clicks the fragment's iv_back view, so it takes the same path as the
					// on-screen button; other keys get the default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && back != null) {
						return back.performClick();
					}
					return super.onKeyDown(keyCode, event);
				}
			} catch (Exception e) {
			}

			break;
		}
		// Reached for volume keys and after a swallowed exception.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.main);
		// Results are handed to whichever fragment is in R.id.main.
		f.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Clears the notification created when the Home key sent the task to the back.
		if (notification != null) {
			notification.cancelNotification();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content
	 * .Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("TAG", "onNewIntent__LiveRoom");
		if(intent == null){
			return;
		}
		//app外跳转至App
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			Uri uri = intent.getData();
			if (uri != null) {
				// Example: "x?rid=123&type=1" splits into "x?rid", "123&type" and "1", so roomId
				// becomes "123" (text before "&") and roomType becomes 1. A link like "x?rid=123"
				// gives two parts and roomId "123". With fewer than two parts the link is ignored.
				String[] uriParts = uri.toString().split("=");
				if(uriParts.length<2){
					return;
				}
				if(uriParts.length<=2){
					roomId = uri.toString().split("=")[1].substring(0,
							uri.toString().split("=")[1].length());
				}else{
					int end = uri.toString().split("=")[1].indexOf("&");
					roomId = uri.toString().split("=")[1].substring(0,
							end < 0 ? uri.toString().split("=")[1].length() : end);
					if(!TextUtils.isEmpty(uri.toString().split("=")[2])){
						try {
							// A non-numeric third part leaves roomType unchanged.
							roomType = Integer.valueOf(uri.toString().split("=")[2]);
						} catch (NumberFormatException e) {
						}
					}
					
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("roomId", roomId);

				// 创建一个新的Fragment实例
				Fragment newFragment=null;
				try {
					// roomType 0 loads no fragment and returns before the receiver is registered
					// again.
					if(roomType== 0){
						newFragment = null;
					}else{
						newFragment = DeluxeRoomLiveFragment.class
						.newInstance();
					}
					
					if(newFragment == null){
						return;
					}
					// The new fragment gets only roomId, not the other bundle values.
					newFragment.setArguments(bundle);
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.main, newFragment);
					ft.commitAllowingStateLoss();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
				// Unregistering first keeps the receiver from being registered twice.
				unregisterReceiver(mHomeKeyEventReceiver);
				registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
			return;
		}else if(intent!=null){
			// Other intents need a nested "bundle"; nothing happens for Home-origin or "offline"
			// pushes.
			Bundle bundle = intent.getExtras();
			if(bundle == null || bundle.getBundle("bundle") == null){
				return;
			}
			Bundle bun = bundle.getBundle("bundle");
			boolean home = bun.getBoolean("ishome");
			int type = bun.getInt("roomType");
			String roomState = bun.getString("pushAppstatus");
			if(bun!=null && !home && !TextUtils.equals(roomState, "offline")){
				Log.e("TAG", "onNewIntent__LiveRoom被触发");
				// When a type 0 room is requested while NsApp.roomType names the deluxe fragment,
				// the current fragment and this activity are finished and the same intent is
				// started again, so a new instance loads the new room.
				if(type ==0 && TextUtils.equals(NsApp.roomType, "DeluxeRoomLiveFragment")){
					FragmentManager fm = getSupportFragmentManager();
					DeluxeRoomLiveFragment f = (DeluxeRoomLiveFragment)fm.findFragmentById(R.id.main);
				
					f.finish();
					finish();
					startActivity(intent);
				}
			}
			
		}
		
	}

}
