/*
 * Builds the match section's top screen: a two-page view pager under a scaling tab indicator, with
 * a search entry and a status-bar spacer above it. onCreateView builds everything once and caches
 * it in rootView, so a later call returns the same views and does not add a second set of tabs.
 * When the user picks a page, all video playback is paused and released, the page is saved in
 * currentPage, and applyPageStyle recolours the header. onResume calls applyPageStyle again for
 * the saved page. Page 0 holds MatchTvFragment and page 1 holds MatchRoutineFragment.
 */
package com.aldano.game.future.match.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.follow.view.CustomViewPager;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事页面
 */

public class MatchHomeFragment extends BaseFragment {
    /**
     * Cached root view. Once it is non-null, every view field below is already bound and initTabs
     * has already run.
     */
    private View rootView;
    private ImageView statusBarView;


    private MagicIndicator magicIndicator;
    private CustomViewPager viewPager;


    private TabAdapter tabAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    private SimplePagerTitleView titleView;
    private ImageView searchIcon;
    private RelativeLayout searchLayout, searchTitleLayout;
    private String tag = "MatchRoutineFragment";
    private AppBarLayout appBarLayout;
    private TextView searchText;



    /**
     * Child pages in tab order, filled once by initTabs and also registered with tabAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels. Their count sets both the indicator's item count and how many pages initTabs
     * creates.
     */
    private String[] titles = new String[]{
            "风云TV", "常规赛"
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only on the first call keeps the views and adapter when the view is recreated,
        // so tabs are never added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_match, container, false);

            searchIcon = rootView.findViewById(R.id.search_icon);
            // This id comes from a different R class than the other lookups, so the inflated
            // layout must contain a view with that id.
            searchText = rootView.findViewById(com.cheng.channel.R.id.text);

            searchTitleLayout = rootView.findViewById(R.id.rl_edt_title);
            searchLayout = rootView.findViewById(R.id.img_search);
            appBarLayout = rootView.findViewById(R.id.appbarlayout);
            statusBarView = rootView.findViewById(R.id.statusBar);
            // Sizes the spacer to the full screen width and the system status-bar height, so the
            // colours set on it by applyPageStyle fill the area behind the status bar.
            statusBarView.getLayoutParams().width = GameEnvironment.getScreenWidth();
            statusBarView.getLayoutParams().height =  SystemBarHelper.getStatusBarHeight(getActivity());


            magicIndicator = rootView.findViewById(R.id.magic_indicator);
            viewPager = rootView.findViewById(R.id.view_pager);

            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            tabAdapter = new TabAdapter(getChildFragmentManager());

            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video search screen, passing 2 as its second argument.
                    SearchVideoActivity.start(getContext(), 2);
                }
            });
         viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

             }

             @Override
             public void onPageSelected(int position) {
                    // Stops and releases any playing video before switching, so a clip from the
                    // old page does not keep playing behind the new one.
                    GSYVideoManager.onPause();
                    GSYVideoManager.releaseAllVideos();
                  // Saved so that onResume can restore the header style for this page.
                  currentPage = position;
                  applyPageStyle(position);
             }

             @Override
             public void onPageScrollStateChanged(int state) {

             }


         });
            // initTabs uses magicIndicator, viewPager and tabAdapter, so it must run after they
            // are bound above.
            initTabs();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns dark status-bar mode off on every resume, then reapplies the header colours for
        // the last selected page.
        SystemBarHelper.setStatusBarDarkMode(getActivity(), false);
        applyPageStyle(currentPage);

    }


    /**
     * 根据当前页面设置样式
     */
    private void applyPageStyle(int position) {
        // Page 1 sets the spacer, app bar and title row to fully transparent ARGB (alpha 0) and
        // sends event 21799. Page 0 uses colour resources and sends event 21808. Any other
        // position leaves the styling unchanged.
        if (position == 1) {
            statusBarView.setBackgroundColor(Color.parseColor("#00000000"));
            appBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
            searchTitleLayout.setBackgroundColor(Color.parseColor("#00000000"));
            searchLayout.setBackgroundResource( R.drawable.bg_search);
            searchText.setTextColor(Color.parseColor("#cccccc"));
            searchIcon.setImageResource(R.drawable.ic_search);
            EventManager.ins().sendEvent(21799, 0, 0, null);

        } else if (position == 0) {
            // The colours are read through getActivity(), so this branch runs only while the
            // fragment is attached.
            statusBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.hom_color));
            appBarLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            searchTitleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.hom_color));
            searchLayout.setBackgroundResource(R.drawable.bg_search);
            searchText.setTextColor(Color.parseColor("#cccccc"));
            searchIcon.setImageResource(R.drawable.ic_search);
            EventManager.ins().sendEvent(21808, 0, 0, null);
        }
    }




    /**
     * 初始化tab和viewpager
     */
    private void initTabs() {

        // Supplies one scaling title view per entry in titles, and no indicator line, because
        // getIndicator returns null.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The titleView field is overwritten on each call, so it holds only the most
                // recently created tab view.
                titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[position]);
                titleView.setTextSize(20);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#E11100"));
                titleView.setException(Color.parseColor("#ffffff"), 1);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click moves the pager. The pager's onPageSelected then handles the
                        // video release and restyling.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setItemMargin(100);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator. Tab clicks go the other way,
        // through the listener set in getTitleView.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        BaseFragment fragment ;
        for (int position = 0; position < titles.length; position++) {

                // Position 1 gets the routine fragment and every other position gets the TV
                // fragment. With two titles, that puts TV at 0 and routine at 1.
                if (position == 1) {
                    fragment = MatchRoutineFragment.newInstance();
                }else {
                    fragment = MatchTvFragment.newInstance();
                }

            fragments.add(fragment);
            tabAdapter.addFragment(fragment, titles[position]);
        }
            // The adapter is set only after all pages are added, so the pager sees the full page
            // count on its first layout.
            viewPager.setAdapter(tabAdapter);

        }
        /**
         * Starts at 0, matching the pager's first page before any selection event arrives.
         */
        int currentPage = 0;
}
