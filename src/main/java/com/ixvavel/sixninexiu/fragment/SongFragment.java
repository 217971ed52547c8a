/*
 * Hosts two tabs in a ViewPager with a PagerSlidingTabStrip: PlayListFragment ("点歌") and
 * SongListFragment ("已点歌"). onActivityCreated reads level, nickname and room id from the
 * arguments, then initViews builds both child fragments and passes them this data. The adapter's
 * instantiateItem swaps in the instances the pager really uses and passes the data to them again.
 * The right button shows only on the first tab and opens PlayListFragment's add-song dialog. The
 * left button finishes the activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

/**
 * 点歌列表fragment主页
 */
@SuppressLint("SimpleDateFormat")
public class SongFragment extends BasePagerFragment implements View.OnClickListener 
{
	/**
	 * Replaced in instantiateItem with the pager's live instances, so onClick reaches the fragment
	 * on screen.
	 */
	private Fragment playFragment;
	private Fragment songFragment;
	private PagerSlidingTabStrip indicator;
	private ViewPager songPager;
	private View floatLayout;
	private String nickName = "";
	private int level;
	private String roomId;
	private ImageView rightBtn;
	private ImageView left_btn;
	private TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.ns_song_layout, container, false);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// LEVEL defaults to -1 when absent; the arguments must be read before initViews, which
		// passes them to the children.
		level = getArguments().getInt("LEVEL", -1);
		nickName = getArguments().getString("NICKNAME");
		roomId = getArguments().getString("ROOMID");
		initViews(getView());
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void initViews(View view)
	{
		rightBtn = (ImageView) view.findViewById(R.id.right_btn);
		left_btn=(ImageView) view.findViewById(R.id.left_btn);
		title=(TextView) view.findViewById(R.id.title);
		title.setText("点歌");
		rightBtn.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.tab_song);
		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					getActivity().finish();
				}
			}
		});
		floatLayout = view.findViewById(R.id.float_layout);
		songPager = (ViewPager) view.findViewById(R.id.songviewpager);
		indicator = (PagerSlidingTabStrip)view.findViewById(R.id.ns_song_tab);
		indicator.setShouldExpand(true);
		indicator.setTextColorResource(R.color.public_selece_textcolor, R.color.text_color_navigate);
		indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
		int width= getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The tab indicator padding is one tenth of the screen width, e.g. 1080 px gives 108 px.
		indicator.setIndicatorPadding((int)(width/10f));
		playFragment = new PlayListFragment();
		((PlayListFragment)playFragment).setDatas(level, nickName, roomId);
		songFragment = new SongListFragment();
		((SongListFragment)songFragment).setDatas(roomId);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only page 0 keeps the right button, since its click goes to PlayListFragment.
				if(position==0){
					rightBtn.setVisibility(View.VISIBLE);
				}else{
					rightBtn.setVisibility(View.GONE);
				}
				
			}
			  
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
			}
		});
		// The child fragment manager scopes the tab fragments to this fragment; getItem hands back
		// the instances built above.
		songPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
		{
			private final String[] TITLES = { "点歌", "已点歌" };

			@Override
			public CharSequence getPageTitle(int position)
			{
				return TITLES[position];
			}

			@Override
			public int getCount()
			{
				return TITLES.length;
			}

			@Override
			public Fragment getItem(int position)
			{
				if (position == 0)
				{
					return playFragment;
				}
				return songFragment;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// The super call may return a fragment restored from saved state rather than the
				// one from getItem, so the fields are reassigned and setDatas is called again to
				// give it level, nickname and room id.
				Object item = super.instantiateItem(container, position);
				if (position == 0)
				{
					playFragment = (Fragment) item;
					((PlayListFragment)playFragment).setDatas(level, nickName, roomId);
				}
				else
				{
					songFragment = (Fragment) item;
					((SongListFragment)songFragment).setDatas(roomId);
				}
				return item;
			}
		});
		
		// Binding the strip after setAdapter lets it read the two page titles.
		indicator.setViewPager(songPager);
		view.findViewById(R.id.right_btn).setOnClickListener(this);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onClick(View view) 
	{
		if(view.getId() == R.id.right_btn)
		{
			((PlayListFragment)playFragment).updateAddSongDialog();
		}
	}
	
	public void setFloatVisibility(int visibility) 
	{
		// Valid only after initViews has set floatLayout.
		floatLayout.setVisibility(visibility);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

}
