/*
 * Hosts a two-page pager of followed anchors and followed users for the uid read from the host
 * activity's intent, and each page gets that uid in its arguments. Tapping a tab and swiping the
 * pager both go through setTabSelect, which recolors the tab labels, moves the underline and
 * selects the page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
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
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

public class AttentionManagementFragment extends BasePagerFragment {

	private TextView tv_attention_anchor, tv_attention_user;

	private RelativeLayout rl_attention_anchor, rl_attention_user;

	private View my_guard_line, guard_me_line;

	private ViewPager viewPager;

	private List<Fragment> fragmentList;

	private AttentionAnchorFragment myManagerFragment;
	private AttentionUserFragment attentionUserFragment;

	private View rootView;

	private RippleImageButton exitBtn;

	private TextView tittle;
	/**
	 * 当前选择是哪一项
	 */
	private int currentIndex;

	private String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once per fragment instance. The uid defaults to "0" when the extras lack the key,
		// stays null when there are no extras at all, and that value is put into both pages'
		// arguments.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.userpage_fans_attention_layout, container, false);
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null)
				uid = bundle.getString("uid", "0");
			initViews(rootView);
		}
		return rootView;
	}

	private void initViews(View view) {
		tv_attention_anchor = (TextView) view.findViewById(R.id.tv_attention_anchor);
		tv_attention_user = (TextView) view.findViewById(R.id.tv_attention_user);
		guard_me_line = view.findViewById(R.id.guard_me_line);
		my_guard_line = view.findViewById(R.id.my_guard_line);
		rl_attention_anchor = (RelativeLayout) view.findViewById(R.id.rl_attention_anchor);
		rl_attention_user = (RelativeLayout) view.findViewById(R.id.rl_attention_user);
		viewPager = (ViewPager) view.findViewById(R.id.content_viewpager);
		
		exitBtn = (RippleImageButton) view.findViewById(R.id.left_btn);
		tittle = (TextView)view.findViewById(R.id.title);
		tittle.setText("关注管理");
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		});
		rl_attention_anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelect(0);
			}
		});
		rl_attention_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelect(1);
			}
		});
		// Order matters: index 0 is the anchor page and index 1 the user page, matching the tab
		// indexes passed to setTabSelect.
		fragmentList = new ArrayList<Fragment>();
		myManagerFragment = new AttentionAnchorFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		myManagerFragment.setArguments(bundle);
		attentionUserFragment = new AttentionUserFragment();
		Bundle userBundle = new Bundle();
		userBundle.putString("uid", uid);
		attentionUserFragment.setArguments(userBundle);
		fragmentList.add(myManagerFragment);
		fragmentList.add(attentionUserFragment);

		// Uses this fragment's child manager for the page fragments.
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Selecting a page calls setTabSelect, which sets the same item again; ViewPager
				// ignores a request for the current item, so the cycle ends there.
				setTabSelect(position);
			}
		});
		// Starts on the anchor tab so the label colors and underline match page 0.
		setTabSelect(0);
	}

	public void setTabSelect(int index) {
		// Index 0 highlights the anchor label and 1 the user label; any other index greys both.
		tv_attention_anchor.setTextColor(index == 0 ? getResources().getColor(R.color.hall_tab_selece_textcolor)
				: getResources().getColor(R.color.livehall_mainpage_title_color));
		tv_attention_user.setTextColor(index == 1 ? getResources().getColor(R.color.hall_tab_selece_textcolor)
				: getResources().getColor(R.color.livehall_mainpage_title_color));
		currentIndex = index;
		calculateIndexLength(index);
		// When the item changes, this fires onPageSelected, which re-enters setTabSelect with the
		// same index.
		viewPager.setCurrentItem(index);
	}

	@SuppressLint("NewApi")
	public void calculateIndexLength(int index) {
		// Only 0 and 1 are handled; any other index leaves both underlines as they were.
		switch (index) {
			case 0:
				my_guard_line.setVisibility(View.VISIBLE);
				guard_me_line.setVisibility(View.INVISIBLE);
				break;
			case 1:
				my_guard_line.setVisibility(View.INVISIBLE);
				guard_me_line.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Serves fragments from the shared list, with getCount equal to its size (two here).
	 * FragmentPagerAdapter keeps the pages it has created in the fragment manager instead of
	 * calling getItem again for them.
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
		public Fragment getItem(int i) {
			return fragments.get(i);
		}
	}
}
