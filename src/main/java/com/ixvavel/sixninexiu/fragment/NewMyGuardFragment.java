/*
 * Builds a two-tab guard screen: two clickable header labels, each with an underline view, above a
 * ViewPager that shows MyGuardFragment as page 0 and GuardMeFragment as page 1. Header clicks and
 * page swipes both go through setTabSelect, which recolours the labels, sizes and shows one
 * underline via calculateIndexLength, then moves the pager to match. The root view and its wiring
 * are built once and reused, and the back button finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的守护Fragment
 */
public class NewMyGuardFragment extends BasePagerFragment {
	
	/**
	 * Holds the inflated layout across view re-creation so initViews, and the child fragments it
	 * creates, run only once.
	 */
	private View rootView;
	
	private TextView tv_guard_me, tv_my_guard;
	private View my_guard_line, guard_me_line;
	private RelativeLayout guardMeLayout, myGuardLayout;
	private ViewPager viewPager;

	private GuardMeFragment guardMeFragment;
	private MyGuardFragment myGuardFragment;
	private List<Fragment> fragmentList;
	/**
	 * Last index passed to setTabSelect, expected to be 0 or 1.
	 */
	private int currentIndex;
	private RippleImageButton exitBtn;
	private TextView tittle;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if(rootView == null){
			rootView = inflater.inflate(R.layout.myguard_layout, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	private void initViews(View v) {
		tv_guard_me = (TextView) v.findViewById(R.id.tv_guard_me);
		tv_my_guard = (TextView) v.findViewById(R.id.tv_my_guard);
		guard_me_line = v.findViewById(R.id.guard_me_line);
		my_guard_line = v.findViewById(R.id.my_guard_line);
		guardMeLayout = (RelativeLayout) v.findViewById(R.id.rl_guard_me);
		myGuardLayout = (RelativeLayout) v.findViewById(R.id.rl_my_guard);
		viewPager = (ViewPager) v.findViewById(R.id.content_viewpager);
		exitBtn = (RippleImageButton) v.findViewById(R.id.left_btn);
		tittle = (TextView) v.findViewById(R.id.title);
		tittle.setText("守护");
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		});

		// Clicking the my-guard header selects index 0, matching its position in fragmentList
		// below.
		myGuardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelect(0);
			}
		});
		guardMeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelect(1);
			}
		});
		// The add order fixes the page indices that setTabSelect and calculateIndexLength assume:
		// 0 is MyGuardFragment and 1 is GuardMeFragment.
		fragmentList = new ArrayList<Fragment>();
		myGuardFragment = new MyGuardFragment();
		guardMeFragment = new GuardMeFragment();
		fragmentList.add(myGuardFragment);
		fragmentList.add(guardMeFragment);

		// The child fragment manager keeps the page fragments owned by this fragment rather than
		// by the activity.
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),
				fragmentList));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTabSelect(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Starts on the my-guard tab so a label colour and an underline are set before any user
		// input.
		setTabSelect(0);
	}

	/**
	 * Only 0 and 1 highlight a label; any other index leaves both labels in the normal colour and
	 * shows no underline change.
	 */
	public void setTabSelect(int index) {
		tv_my_guard.setTextColor(index == 0 ? getResources().getColor(
				R.color.public_selece_textcolor) : getResources().getColor(
				R.color.live_tab_title_normal));
		tv_guard_me.setTextColor(index == 1 ? getResources().getColor(
				R.color.public_selece_textcolor) : getResources().getColor(
				R.color.live_tab_title_normal));

		currentIndex = index;
		calculateIndexLength(currentIndex);
		viewPager.setCurrentItem(currentIndex);
	}

	@SuppressLint("NewApi")
	public void calculateIndexLength(int index) {
		switch (index) {
			case 0:
				ViewGroup.LayoutParams params = my_guard_line.getLayoutParams();
				params.width = Utils.getTextViewLength(tv_my_guard,
						tv_my_guard.getText().toString())
						+ Utils.dip2px(getActivity(), 8.0F);
				my_guard_line.setVisibility(View.VISIBLE);
				guard_me_line.setVisibility(View.INVISIBLE);
				// Reassigning the params applies the changed width.
				my_guard_line.setLayoutParams(params);
				break;
			case 1:
				params = guard_me_line.getLayoutParams();
				params.width = Utils.getTextViewLength(tv_guard_me,
						tv_guard_me.getText().toString())
						+ Utils.dip2px(getActivity(), 8.0F);
				my_guard_line.setVisibility(View.INVISIBLE);
				guard_me_line.setVisibility(View.VISIBLE);
				guard_me_line.setLayoutParams(params);
				break;
		}
	}

	/**
	 * Serves pages from the shared list, so getItem returns the same instances created in
	 * initViews instead of building new ones.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

}
