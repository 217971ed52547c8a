/*
 * Shows a bottom panel with two swipeable tabs, the song-request list and the already-requested
 * list, using a ViewPager and a tab strip. The arguments read in onActivityCreated (level,
 * nickname and room id) are handed to the two child fragments before the pager adapter is set, and
 * the adapter returns those same instances. A bottom input box belongs to the first tab, and its
 * confirm button passes the typed song name to the request-list fragment.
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
import android.widget.EditText;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.util.UIUtils;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

/**
 * 歌单列表显示，包括点歌列表，已点列表
 */
@SuppressLint("SimpleDateFormat") 
public class SongsFragment extends BasePagerFragment{
	
	private Fragment playFragment;	//点歌列表
	private Fragment songFragment;	//已点列表 
	
	private ViewPager songPager;
	
	/**
	 * Cached root view. onCreateView inflates only while this is null, so a recreated view
	 * hierarchy reuses the same layout instance.
	 */
	private View view;
	/**
	 * Taken from the LEVEL argument, and -1 when the bundle has no such key.
	 */
	private int level;
	private String nickName= "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(view==null)
			view = inflater.inflate(R.layout.pager_sliding_layout, container, false);
		return view;
	}
	
	private EditText et_input_song;
	/**
	 * 底部输入框
	 */
	private View input_song_view;
	
	@SuppressLint("HandlerLeak") 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must return a bundle here. The values are read before initViews so that
		// setDatas below receives them.
		level = getArguments().getInt("LEVEL",-1);
		nickName = getArguments().getString("NICKNAME");
		roomId = getArguments().getString("ROOMID");
		initViews(getView());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private String roomId;
	private View ll_songs;
	/**
	 * 初始化视图
	 * @param view
	 */
	private void initViews(View view){
		
		// 属性设置
		ll_songs = view.findViewById(R.id.ll_songs);
		ViewGroup.LayoutParams params = ll_songs.getLayoutParams();
		// The panel height is three fifths of the screen height, in integer math: a 1920 px screen
		// gives 1920*3/5 = 1152 px.
		params.height=NsApp.getScreenHeight(getActivity())*3/5;
		ll_songs.setLayoutParams(params);
		
		songPager = (ViewPager) view.findViewById(R.id.vp_content);
		indicator = (PagerSlidingTabStrip) view.findViewById(R.id.pager_title_tab_strip);
		indicator.setShouldExpand(true);
		indicator.setTextColorResource(R.color.mb_live_float_tab_select, R.color.mb_live_float_tab_default);
		indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.mb_live_float_tab_text));
		indicator.setTextSelectSize(UIUtils.getPixelSize(getActivity(), R.dimen.mb_live_float_tab_text));
		float width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The indicator padding is a fifth of the display width, e.g. 216 px on a 1080 px wide
		// display.
		indicator.setIndicatorPadding((int)(width/5.0F));
		
		// Both child fragments are built and given their data before the adapter exists, because
		// getItem returns these exact instances rather than creating new ones.
		playFragment = new NewPlayListFragment();
		((NewPlayListFragment)playFragment).setDatas(level,nickName,roomId);
		songFragment = new NewSongListFragment();
		((NewSongListFragment)songFragment).setDatas(roomId);
		
		// Pages are added to this fragment's child fragment manager.
		songPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			
			private final String[] TITLES = new String[]{"点歌","已点"};
			
			@Override
			public CharSequence getPageTitle(int position) {
				return  TITLES[position];
			}
			
			@Override
			public int getCount() {
				return TITLES.length;
			}
			
			@Override
			public Fragment getItem(int position) {
				// Position 0 maps to the request list. Every other position, which with two titles
				// means only 1, falls through to the requested list.
				switch (position) {
				case 0:
					return playFragment ;
				default:
					break;
				}
				return  songFragment;
			}

		});
		input_song_view = view.findViewById(R.id.input_song_view);
		
		indicator.setViewPager(songPager);
		// 输入框只在点歌页显示
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int currentTab) {
				
				if(currentTab==0){
					input_song_view.setVisibility(View.VISIBLE);
				}else{
					
					input_song_view.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
		});
		
		et_input_song = (EditText) input_song_view.findViewById(R.id.et_input_songName);
		input_song_view.findViewById(R.id.btn_input_song_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The text is trimmed before it is passed on, so a name of only spaces arrives as
				// an empty string. The cast relies on playFragment being the NewPlayListFragment
				// created above.
				String songName = et_input_song.getText().toString().trim();
				((NewPlayListFragment)playFragment).onClickListener(songName);
			}
		});
		
	}

	private PagerSlidingTabStrip indicator;
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
