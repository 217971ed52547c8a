/*
 * Channel detail screen with eight swipeable tabs, each a TypePageFragment for one channel type.
 * onCreateView reads the channelType argument, converts it to a tab index, builds the pager and
 * tab strip once, and opens the pager on that tab. The back button finishes the hosting activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

/**
 * 点击频道更多页面
 */
public class ChannelLoadMoreFragment extends Fragment implements View.OnClickListener{
	private ViewPager viewPager;
	private View rootView, left_btn;
	private PagerSlidingTabStrip indicator;
	private TypePagerAdapter adapter;
	private int channelType;
	/**
	 * Server channel type for each tab, in tab order; getItem indexes this array with pager
	 * positions bounded by TITLES, so both arrays must keep the same length and order.
	 */
	private String[] types = {"0", "3", "1", "2", "16", "17", "4", "15"};
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// Arguments must be set; a missing channelType key reads as 0, which becomes tab 1.
			channelType = getArguments().getInt("channelType");
			// Callers number channels from 0 and use 7 for the first tab, so 7 becomes 0 and every
			// other value shifts up one: 2 becomes tab 3 and 6 becomes tab 7.
			if (channelType == 7) {
				channelType = 0;
			} else {
				++channelType;
			}
			rootView = inflater.inflate(R.layout.ns_channel_moretype, null);
			left_btn = rootView.findViewById(R.id.left_btn);
			viewPager = (ViewPager) rootView.findViewById(R.id.moretab_viewPager);
			indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.moretab_indicator);
			// The child fragment manager makes the tab pages belong to this fragment rather than
			// to the activity.
			adapter = new TypePagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setUnderlineColor(R.color.transparent);

			indicator.setTextColorResource(
					R.color.public_selece_textcolor,
					R.color.white);

			indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
			indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (getActivity() != null ) {
                        getActivity().finish();
                    }
				}
			});
			// Values 0 to 7 select the tab with the same index. Anything else leaves the pager on
			// tab 0.
			switch (channelType) {
			case 0:
				viewPager.setCurrentItem(0);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			case 2:
				viewPager.setCurrentItem(2);
				break;
			case 3:
				viewPager.setCurrentItem(3);
				break;
			case 4:
				viewPager.setCurrentItem(4);
				break;
			case 5:
				viewPager.setCurrentItem(5);
				break;
			case 6:
				viewPager.setCurrentItem(6);
				break;
			case 7:
				viewPager.setCurrentItem(7);
				break;

			default:
				break;
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	public class TypePagerAdapter extends FragmentStatePagerAdapter {
		private String[] TITLES;

		public TypePagerAdapter(FragmentManager fm) {
			super(fm);
			TITLES = new String[]{"广场", "好声音", "脱口秀", "舞蹈", "PK", "新人", "特色", "乐器"};
		}

		public String[] getTITLES() {
			return TITLES;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions run from 0 to getCount() minus one, matching the TITLES indexes.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a fresh page each call; FragmentStatePagerAdapter reapplies any saved state
			// for the position after this returns.
			Fragment fragment = new TypePageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("channelType", types[position]);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView is cached across view recreation, so it is detached from its old parent before
		// onCreateView returns it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
	}

	/**
	 * Switches the tab from outside; does nothing before the view is built.
	 */
	public void changePage(int position){
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}
	
	
}
