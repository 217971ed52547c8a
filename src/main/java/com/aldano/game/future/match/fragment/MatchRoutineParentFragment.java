/*
 * Hosts two pages, a schedule page and a MatchRoutineFragment, in a swipe-lockable SViewPager with
 * a MagicIndicator title bar above. onCreateView resets the two titles and posts the navigator and
 * page setup to run after layout, so the tab bar's measured height exists before any child page is
 * created. The child page later calls setTabOffset and setScrollEnabled from its app bar offset.
 * This moves the tab bar along with the scroll and allows swiping only while the child's app bar
 * is expanded.
 */
package com.aldano.game.future.match.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.match.view.SViewPager;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：赛程与视频两个标签页的父页面
 */
public class MatchRoutineParentFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    /**
     * Its swiping is switched on and off through setScrollEnabled.
     */
    private SViewPager viewPager;
    private RelativeLayout tabLayout;
    private ImageView statusBarView;

    String tag = MatchRoutineParentFragment.class.getSimpleName();
    private TabAdapter tabAdapter;
    private ArrayList<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public static MatchRoutineParentFragment newInstance() {
        return new MatchRoutineParentFragment();
    }

    View rootView;
    /**
     * Height of the tab bar, 0 until the posted runnable has run; read by the child page through
     * getMeasuredHeight.
     */
    private int measuredHeight;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the adapter are created once and reused on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_match_routine_parent, container, false);
            magicIndicator = rootView.findViewById(R.id.magic_indicator);
            tabLayout = rootView.findViewById(R.id.rl_tab);
            viewPager = rootView.findViewById(R.id.viewpager);
            tabAdapter = new TabAdapter(getChildFragmentManager());
        }
        statusBarView = rootView.findViewById(R.id.statusBar);
        statusBarView.getLayoutParams().width = GameEnvironment.getScreenWidth();
        statusBarView.getLayoutParams().height = SystemBarHelper.getStatusBarHeight(getActivity());
        // Cleared before adding so that repeated onCreateView calls leave exactly two titles.
        titles.clear();
        setScrollEnabled(true);
        SystemBarHelper.setStatusBarDarkMode(getActivity(), true);
        titles.add("赛程");
        titles.add("视频");
        // Posted so it runs after layout, when the tab bar has a real measured height; pages are
        // created only after that height is stored.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                measuredHeight = tabLayout.getMeasuredHeight();
                setupNavigator();
            }
        });
        return rootView;
    }


    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if (titles != null && titles.size() > 0) {
                    return titles.size();
                }
                return 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Title text comes from titles at the same index as the page.
                colorTransitionPagerTitleView.setText("" + titles.get(index));
                colorTransitionPagerTitleView.setTextSize(20);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#e10000"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator shape is drawn; the selected tab is shown by color and scale alone.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager so that scrolling one updates the other.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        if (null == titles || null == titles || titles.size() == 0) {
            return;
        }
        // Starts at the current page count, so the first run builds index 0 as the schedule page
        // and index 1 as the routine page, and later runs add nothing.
        for (int i = fragments.size(); i < titles.size(); i++) {
            BaseFragment fragment = null;
            if (i == 0) {
                fragment = MatchScheduleFragment.newInstance();
            } else {
                fragment = MatchRoutineFragment.newInstance();
            }
            fragments.add(fragment);
            tabAdapter.addFragment(fragment, titles.get(i));

        }
        viewPager.setAdapter(tabAdapter);


    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    //修改布局的位置
    public void setTabOffset(int verticalOffset) {
        // The offset is 0 or negative, so, for example, -40 moves the tab bar 40 pixels up,
        // following the child's collapsing app bar.
        tabLayout.setY(verticalOffset);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        viewPager.setCanScroll(scrollEnabled);
    }

    /**
     * Does nothing before the adapter has pages, and acts only when the first page is a
     * MatchScheduleFragment.
     */
    public void refreshFirstPage() {
        if (tabAdapter != null && tabAdapter.getCount() > 0) {
            Fragment fragment = tabAdapter.getItem(0);
            if (fragment != null) {
                if (fragment instanceof MatchScheduleFragment) {
                    ((MatchScheduleFragment) fragment).refreshCurrentFragment();
                }
            }
        }
    }
}
