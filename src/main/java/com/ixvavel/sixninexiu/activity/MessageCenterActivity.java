/*
 * Shows a message center with two tabs that swap lists in R.id.activity_fragment: anchor messages
 * on the left and activities on the right. onCreate caches the fragment manager, binds the title
 * views and adds the anchor list only on a fresh start, because on re-creation the fragment
 * manager restores the previous one. Each creation resets the app-wide unread anchor and activity
 * counters. Tapping a tab title swaps the fragment and updates the highlight, and the back icon
 * finishes the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.fragment.ActivitiesFragment;
import com.ixvavel.sixninexiu.fragment.MessageListAnchorFragment;

public class MessageCenterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set first in onCreate, since initData and the tab swaps all start transactions from it.
	 */
	private FragmentManager supportFragmentManager;

	public static final int TYPE_ACTIVITY = 2;
	public static final int TYPE_ANCHOR = 3;

	private ImageView leftBtn;
	private FragmentTransaction mFragmentTransaction;
	private TextView noti__left, noti__right;
	/**
	 * The activities fragment is built once and reused, while the anchor fragment is rebuilt on
	 * each left tap, which resets its list.
	 */
	private ActivitiesFragment mMessageListActivityFragment;
	private MessageListAnchorFragment mMessageListAnchorFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportFragmentManager = getSupportFragmentManager();
		initView();
		setOnClick();
		// On re-creation the restored fragment is already attached, and adding another would stack
		// a second copy.
		if (savedInstanceState == null) {
			initData();
		}

		// Opening the center counts as reading every unread item.
		NsApp.unreadAnchors=0;
		NsApp.unreadActivities=0;
	}

	private void setOnClick() {
		noti__left.setOnClickListener(this);
		noti__right.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}

	private void initData() {
		// The first load uses add because the container is empty; later tab taps use replace.
		mFragmentTransaction = supportFragmentManager.beginTransaction();
		mMessageListAnchorFragment = new MessageListAnchorFragment();
		mFragmentTransaction.add(R.id.activity_fragment,
				mMessageListAnchorFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void initView() {
		leftBtn = (ImageView) findViewById(R.id.noti_left);
		noti__left = (TextView) findViewById(R.id.noti_title_left);
		noti__right = (TextView) findViewById(R.id.noti_title_right);
		// Starts on the left tab to match the anchor list that initData adds.
		setTabSelect(0);

	}

	/**
	 * 初始化主播消息左边的Fragment
	 */
	public void initMessageListAnchorFragment() {
		mFragmentTransaction = supportFragmentManager.beginTransaction();
		mMessageListAnchorFragment = new MessageListAnchorFragment();
		mFragmentTransaction.replace(R.id.activity_fragment,
				mMessageListAnchorFragment);
		// 提交事物
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 初始化主播消息右边的Fragment
	 */
	private void initMessageListActivityFragment() {
		mFragmentTransaction = supportFragmentManager.beginTransaction();
		if (mMessageListActivityFragment == null) {
			mMessageListActivityFragment = new ActivitiesFragment();
			// The title is hidden because the tab bar already labels this list.
			mMessageListActivityFragment.setIsShowTitle(false);
		}

		mFragmentTransaction.replace(R.id.activity_fragment,
				mMessageListActivityFragment);
		// 提交事物
		mFragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.ns_messagecenter);
	}

	// 设置文字颜色
	public void setTabSelect(int position) {
		// Position 0 highlights the left title and 1 the right; any other value deselects both.
		noti__left.setTextColor(position == 0 ? getResources().getColor(
				R.color.common_color_11) : getResources().getColor(
				R.color.public_selece_textcolor));
		noti__left.setSelected(position == 0 ? true : false);
		noti__right.setTextColor(position == 1 ? getResources().getColor(
				R.color.common_color_11) : getResources().getColor(
				R.color.public_selece_textcolor));
		noti__right.setSelected(position == 1 ? true : false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.noti_title_left) {

			NSLog.e("MessageCenterActivity", "LEFT");
			initMessageListAnchorFragment();
			setTabSelect(0);
		} else if (id == R.id.noti_title_right) {
			NSLog.e("MessageCenterActivity", "RIGHT");
			initMessageListActivityFragment();
			setTabSelect(1);
		} else if (id == R.id.noti_left) {
			finish();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
