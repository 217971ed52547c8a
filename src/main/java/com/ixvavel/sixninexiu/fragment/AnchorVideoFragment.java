/*
 * Shows a two-tab screen whose pages are the audited and unaudited video lists of one user,
 * switched either by tapping a tab header or by swiping the ViewPager. The uid given to
 * setFragment is passed to both child pages when the view is first built, so it must be set before
 * onCreateView runs. Taps and swipes both go through setTabSelect, which recolours the two tab
 * labels and moves the pager. The root view is inflated once and reused each time the view is
 * recreated.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;

/**
 * 主播视频
 */
public class AnchorVideoFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Kept across onDestroyView so a later onCreateView returns the same tree instead of inflating
	 * and wiring it again.
	 */
	private View rootView;
	private RelativeLayout tab_audit_state_rl;//已审核
	private RelativeLayout tab_unaudited_state_rl;//未审核
	private TextView tab_audit_state,tab_unaudited_state;
	/**
	 * Slot 0 holds the audited page and slot 1 the unaudited page; these indexes match the ones
	 * setTabSelect and onClick use.
	 */
	private Fragment[] fragements=new Fragment[2];
	private ViewPager voide_viewPager;
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			 rootView = super.onCreateView(inflater, container, savedInstanceState);
			initView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached root is detached here; otherwise adding
		// it to a new container after the next onCreateView would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
	}

	private void initView(View rootView) {
		tab_audit_state_rl = (RelativeLayout) rootView.findViewById(R.id.tab_audit_state_rl);
		tab_unaudited_state_rl = (RelativeLayout) rootView.findViewById(R.id.tab_unaudited_state_rl);
		tab_audit_state =(TextView)rootView.findViewById(R.id.tab_audit_state);
		tab_unaudited_state = (TextView) rootView.findViewById(R.id.tab_unaudited_state);
		voide_viewPager = (ViewPager)rootView.findViewById(R.id.voide_viewPager);

		tab_audit_state_rl.setOnClickListener(this);
		tab_unaudited_state_rl.setOnClickListener(this);
		tab_audit_state.setOnClickListener(this);
		tab_unaudited_state.setOnClickListener(this);

		// uid is read at this point, so a setFragment call made after the view exists does not
		// reach these already created pages.
		AnchorAuditVideoFragment anchorAuditVideoFragment = new AnchorAuditVideoFragment();
		anchorAuditVideoFragment.setFragment(uid);
		fragements[0]=anchorAuditVideoFragment;
		AnchorUnauditVideoFragment anchorUnauditVideoFragment = new AnchorUnauditVideoFragment();
		anchorUnauditVideoFragment.setFragment(uid);
		fragements[1]=anchorUnauditVideoFragment;
		voide_viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragements));
		// Swiping lands here, and setTabSelect then asks the pager for the page it already shows,
		// so only the label colours actually change.
		voide_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setTabSelect(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Starts on the audited page with its label coloured as selected.
		setTabSelect(0);
	}
	/**
	 * index is 0 or 1; each label gets the first colour when its own index is picked and the
	 * second otherwise, e.g. index 1 gives the audited label the second colour and the unaudited
	 * label the first.
	 */
	public void setTabSelect(int index){
		tab_audit_state.setTextColor(getResources().getColor(index==0?R.color.livehall_tab_text_unselected:R.color.ns_live_hall_splite_line));
		tab_unaudited_state.setTextColor(getResources().getColor(index==1?R.color.livehall_tab_text_unselected:R.color.ns_live_hall_splite_line));
		voide_viewPager.setCurrentItem(index);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_anchorvideo_layout, null, false);
	}

	@Override
	public String getFragmentTag() {
		return "主播视频";
	}

	@Override
	public void onReceive(String action, int notifyId, Bundle intent) {
		
	}

	@Override
	public boolean registerReceiver() {
		return false;
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {}

	/**
	 * Must run before the view is created, since initView hands this uid to both child pages.
	 */
	public void setFragment(String uid) {
		this.uid=uid;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Serves the pages from the array it was given; positions 0 and 1 map straight to the array
	 * slots.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private Fragment[] mFragements;
		public MyPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			mFragements=fragments;
		}
		@Override
		public int getCount() {
			return fragements.length;
		}

		@Override
		public Fragment getItem(int pos) {
			return mFragements[pos];
		}

	}

	@Override
	public void onClick(View v) {
		// The tab's container and its text label both lead to the same tab, so a tap on either one
		// selects it.
		if(v.getId()==R.id.tab_audit_state_rl||v.getId()==R.id.tab_audit_state){
			setTabSelect(0);
		}else if(v.getId()==R.id.tab_unaudited_state_rl||v.getId()==R.id.tab_unaudited_state){
			setTabSelect(1);
		}
	}


}
