/*
 * Hosts the shop screen, a tab strip over a ViewPager of five child pages in the order of TITLES.
 * onCreateView wires the pager and tabs, then fills fragmentList in that same order, reusing child
 * instances that already exist. If the activity's intent has extras, its toPage value picks the
 * tab to open and the whole extras bundle becomes the arguments of the second page. onResume
 * switches to that tab after 400 ms and then resets it, so a later resume stays where the user is.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends  BaseFragment {
	private ViewPager viewPager;
	private PagerSlidingTabStrip indicator;
	private TypePagerAdapter adapter;
    private List<Fragment> fragmentList;
    private ShopVIPFragment vipFragment;
    private ShopNobelFragment shopNobelFragment;
    private ShopPropFragment shopPropFragment;
    private ShopSuperAccountFragment shopSuperAccountFragment;
    private ShopCarFragment shopCarFragment;
    private TextView title;
    private int toPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);	
		initTitl(view);
		viewPager = (ViewPager) view.findViewById(R.id.shop_viewPager);
		indicator = (PagerSlidingTabStrip) view.findViewById(R.id.shop_moretab_indicator);
		// getItem reads fragmentList, which is filled further down; the pager requests its pages
		// at layout, after this method returns.
		adapter = new TypePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// With five pages, a limit of 5 keeps every other page in memory, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		indicator.setViewPager(viewPager);
		indicator.setTextColorResource(R.color.public_selece_textcolor,R.color.livehall_tab_text_unselected);
		indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
		indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				
			}
		});
		// Stays null when there is no activity, no intent or no extras, in which case toPage keeps
		// its current value.
		Bundle bundle=null;
		Activity activity = getActivity();
		if(activity!=null&&activity.getIntent()!=null){
			bundle =activity.getIntent().getExtras();
		}
		
		fragmentList=new ArrayList<>();
		// The null checks keep the same child instances if onCreateView runs again on this
		// fragment.
		if (vipFragment == null) {
			vipFragment = new ShopVIPFragment();
		}
		fragmentList.add(vipFragment);
		if (shopNobelFragment==null)
			shopNobelFragment=new ShopNobelFragment();
		if(bundle!=null){
			// Missing toPage reads as 0; a value of 2, for example, later opens the third tab.
			toPage=bundle.getInt("toPage",0);
			shopNobelFragment.setArguments(bundle);
		}
			
		fragmentList.add(shopNobelFragment);
		
		if(shopCarFragment==null)
			shopCarFragment=new ShopCarFragment();
		fragmentList.add(shopCarFragment);
		
		if(shopPropFragment==null)
			shopPropFragment=new ShopPropFragment();
		fragmentList.add(shopPropFragment);
		if(shopSuperAccountFragment==null)
			shopSuperAccountFragment=new ShopSuperAccountFragment();
		fragmentList.add(shopSuperAccountFragment);
			
		return view;
	}
	
	private void initTitl(View view){
		title = (TextView) view.findViewById(R.id.title);
		title.setText("商城");
		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null)
					getActivity().finish();
				
			}
		});
		view.findViewById(R.id.title_bottom_splite_view).setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Zero is the first tab, which the pager already shows, so no switch is posted.
		if(toPage!=0)
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					viewPager.setCurrentItem(toPage);
					// Resetting stops a later resume from jumping back to this tab.
					toPage=0;
				}
			}, 400);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.shop_layout, null);
	}
	
	public class TypePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The order here must match the order in which onCreateView adds pages to fragmentList,
		 * since a tab's position picks both its title and its page.
		 */
		private String[] TITLES = { "VIP", "守护", "座驾", "道具", "靓号" };

		public String[] getTITLES() {
			return TITLES;
		}

		public TypePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 to 4 are mapped, which covers every position that getCount allows;
			// any other position returns null.
			Fragment fr=null;
			switch (position) {
			case 0:
				fr = fragmentList.get(0);
				break;
			case 1:
				fr=fragmentList.get(1);
				break;
			case 2:
				fr=fragmentList.get(2);
				break;
			case 3:
				fr=fragmentList.get(3);
				break;
			case 4:
				fr=fragmentList.get(4);
				break;

			default:
				break;
			}
			return fr;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getFragmentTag() {
		return "";
	}

}
