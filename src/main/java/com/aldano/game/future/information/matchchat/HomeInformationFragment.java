/*
 * Hosts the home screen's top-level channel tabs. It requests the tab list from the server and
 * shows a loading or retry state over the pager until a non-empty list arrives. It then inserts a
 * local program tab and builds one child fragment per tab in a ViewPager with a MagicIndicator
 * title strip. Page changes reset the app bar, stop any playing video, toggle the shadow and pick
 * the player engine for the chosen tab. Other code can switch tabs by sending event 21809 with a
 * tab id, and the app bar offset goes out as event 36899. The tabs list is shared by the callback,
 * the navigator adapter and every listener, which index into it and rely on the response having
 * filled it.
 */
package com.aldano.game.future.information.matchchat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.future.follow.fragment.FollowFragment;
import com.aldano.game.future.match.fragment.MatchTvFragment;
import com.aldano.game.future.video.fragment.VideoListFragment;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.umeng.UMUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeInformationFragment extends BaseFragment implements View.OnClickListener {
    String tag=HomeInformationFragment.class.getSimpleName();

    private View rootView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Holds the server tabs plus the inserted local tab, and tab i always matches pager page i and
     * indicator title i.
     */
    private ArrayList<Tabs.DataBean> tabs;
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView shadowView;
    private RelativeLayout addDetailLayout;

    private MainRightTopPopupWindow popupWindow;
    private EmptyLayout emptyLayout;
    private AppBarLayout appBarLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept in rootView, so a later onCreateView reuses the pager,
        // listeners and loaded tabs without a new request. Only the status bar calls below the
        // block run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_information, container, false);
            magicIndicator = rootView.findViewById(R.id.magic_indicator);
            addDetailLayout = rootView.findViewById(R.id.addDetail);
            viewPager = rootView.findViewById(R.id.view_pager);
            tabAdapter = new TabAdapter(getChildFragmentManager());
            shadowView = rootView.findViewById(R.id.yinying);
            appBarLayout = rootView.findViewById(R.id.appbarlayout);
            addDetailLayout.setOnClickListener(this);
            // Every vertical offset change of the app bar is broadcast as event 36899 with the
            // offset in param2.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // 通知AppBarLayout偏移量变化
                    EventManager.ins().sendEvent(36899,0,verticalOffset,null);
                }
            });

            //设置服务器接口加载页面布局框
            emptyLayout = new EmptyLayout(getActivity(),viewPager);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Loading stays visible until tabsCallback switches to content or to the retry state.
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("网络不给力，点击屏幕重试");
            // Retry shows loading again and repeats the same request through the same callback, so
            // a failed load can be retried any number of times.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    API_Informatcion.ins().tabs(tag, tabsCallback);
                }
            });

            API_Informatcion.ins().tabs(tag, tabsCallback);
            //video停止播放
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reads tabs by position, which works because setupTabs adds pages in the same
                    // order as tabs.
                    Map<String, Object> map = new HashMap<>();
                    map.put("channel", tabs.get(position).getName());  //渠道名称
                    UMUtil.eventWithParams(getContext().getApplicationContext(), "event_click_main_channel", map);

                    // Expanding the app bar and releasing all videos on each switch stops a page
                    // that has left the screen from playing on. The new page then opens with the
                    // header visible.
                    appBarLayout.setExpanded(true, true);
                    GSYVideoManager.onPause();
                    GSYVideoManager.releaseAllVideos();
                    // Only the last tab hides the shadow image. With 4 tabs, position 3 hides it
                    // and positions 0 to 2 show it.
                    if (position == tabs.size() - 1) {
                        shadowView.setVisibility(View.GONE);
                    } else {
                        shadowView.setVisibility(View.VISIBLE);
                    }
                    try {
                        // The local program tab sets SampleCoverVideo's type and switches the
                        // global player to IjkPlayerManager before sending event 21808. Any other
                        // tab clears the type and goes back to SystemPlayerManager, so the choice
                        // always follows the tab selected last.
                        if (TextUtils.equals("风云节目", tabs.get(position).getName())){
                            //添加VIDEO_LIVE_FY标识
                            SampleCoverVideo.videoType = "VIDEO_LIVE_FY";
                            PlayerFactory.setPlayManager(IjkPlayerManager.class);
                            EventManager.ins().sendEvent(21808, 0, 0, null);
                        }else{
                            SampleCoverVideo.videoType = "";
                            PlayerFactory.setPlayManager(SystemPlayerManager.class);
                        }
                    }catch (Exception e){
                    }
                    // A second analytics event is sent for the same channel name, separate from
                    // the one with the parameter map above.
                    UMUtil.eventWithoutParam(getActivity(), "djtt_channel",tabs.get(position).getName()  );
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            rootView.findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchVideoActivity.start(getContext(), 2);
                }
            });

            // The spacer view is sized to the status bar height so the content starts below the
            // immersive status bar set up further down.
            View view = rootView.findViewById(R.id.view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = GameEnvironment.getStatusBarHeight(getActivity());
            view.setLayoutParams(layoutParams);

            // Registered once together with the cached view and removed in onDestroy.
            EventManager.ins().registListener(21809, tabSwitchListener);
        }
        // Runs on each onCreateView, including reuse of the cached view, so the status bar style
        // is applied again whenever the view is created.
        SystemBarHelper.immersiveStatusBar(getActivity());
        SystemBarHelper.setStatusBarDarkMode(getActivity(), true);

        return rootView;
    }

    /**
     * Inserts the local tab, then builds the indicator and one fragment per tab. With two or more
     * tabs it goes right after the last "游戏视频" tab; if none exists, the default index 2 puts it at
     * position 3, or at the end of a shorter list. Example: "游戏视频" at position 1 gives position
     * 2. A list of exactly one tab gets no local tab.
     */
    private void setupTabs() {
        Tabs.DataBean fengyun = new Tabs.DataBean();
        fengyun.setName("风云节目");
        fengyun.setId("-2");
        if (tabs != null && tabs.size() > 1) {
            int index = 2;
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals("游戏视频", tabs.get(i).getName())) {
                    index = i;
                }
            }
            tabs.add(Math.min(index + 1, tabs.size()), fengyun);
        } else if (tabs != null && tabs.size() == 0) {
            tabs.add(fengyun);
        }

        // The navigator reads tabs live through getCount and getTitleView, so it is created only
        // after the local tab has been inserted.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 5);
                simplePagerTitleView.setText(tabs.get(index).getName() + "");
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e10000"));
                // Tapping a title moves the pager. ViewPagerHelper.bind below feeds pager
                // scrolling back to the indicator, so both stay in step whichever one is used.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so selection is shown only by the title views, with
                // #e10000 as the selected color.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        if (tabs == null || tabs == null || tabs.size() == 0) return;
        // Checks run in a fixed order and the first match wins: id "37", then the local tab's
        // name, then news_type 1, then id "35", then a non-empty sub list, else a plain video
        // list. For example, a tab with id "35" and news_type 1 gets InfoRecommendFragment.
        for (int i = 0; i < tabs.size(); i++) {
            BaseFragment fragment;
            if (TextUtils.equals("37", tabs.get(i).getId())) {//关注
                fragment = FollowFragment.newInstance(tabs.get(i).getId());
            } else if (TextUtils.equals("风云节目", tabs.get(i).getName())) {
                fragment = MatchTvFragment.newInstance();
            } else if (1 == tabs.get(i).getNews_type()) {
                fragment = InfoRecommendFragment.newInstance(tabs.get(i));
            } else if (TextUtils.equals("35", tabs.get(i).getId())) {//推荐
                fragment = RecommendInfoFragment.newInstance(tabs.get(i));
            } else if (tabs.get(i).getSub_list() != null && tabs.get(i).getSub_list().size() != 0) {
                fragment = SubInformationFragment.newInstance(tabs.get(i).getId(), tabs.get(i).getSub_list());
            } else {
                // Plain video tabs pass "0" as the sub id and their own position i.
                fragment = VideoListFragment.newInstance(tabs.get(i).getId(), "0", i);
            }
            // fragments and tabAdapter get one entry per tab in tab order, which keeps page i
            // aligned with tabs.get(i).
            fragments.add(fragment);
            tabAdapter.addFragment(fragment, tabs.get(i).getName());
        }
        viewPager.setAdapter(tabAdapter);
        // Both the indicator and the pager start on position 1, the second tab.
        magicIndicator.onPageSelected(1);
        viewPager.setCurrentItem(1);
    }

    /**
     * Parses the body before checking errorNo, so tabs holds whatever the response contained even
     * on failure. Only status 200 with a non-empty list builds the tabs; anything else shows the
     * retry state.
     */
    StringResponseCallback tabsCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errorNo, String errorMessage, int dataType, boolean ext) {
            tabs = new Gson().fromJson(response, new TypeToken<ArrayList<Tabs.DataBean>>() {
            }.getType());
            if (errorNo == 200 && tabs != null && tabs.size() != 0) {
                emptyLayout.showContent();
                setupTabs();
            } else {
                emptyLayout.showEmpty();
            }
            return false;
        }
    };

    /**
     * 切换到指定的tab
     *
     * @param anInt
     */
    protected void selectTab(String anInt) {
        // Each tab whose id equals anInt is selected in turn, so the last match ends up current.
        // No match leaves the current page unchanged. Requires tabs to be loaded.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId().equals(anInt)) {
                magicIndicator.onPageSelected(i);
                viewPager.setCurrentItem(i);
            }
        }
    }

    EventListener tabSwitchListener = new EventListener() {

        @Override
        public void handleMessage(int id, int param1, int param2, Object object) {
            // 切换到事件中id对应的tab
            if (id == 21809) {
                // Starts at 0, so an id with no matching tab falls back to the first page, and
                // with several matches the last one wins. Example: object "35" matching the tab at
                // position 2 selects page 2.
                int index = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    if (TextUtils.equals(""+object.toString(), tabs.get(i).getId())) {
                        index = i;
                    }
                }
                viewPager.setCurrentItem(index);
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the shared EventManager stops calling
        // into this fragment once it is destroyed.
        EventManager.ins().removeListener(21809, tabSwitchListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addDetail) {
            // The popup is created on the first tap and reused after that. It is shown at the
            // status bar spacer view with no gravity and zero offsets.
            if (popupWindow == null){
                popupWindow = new MainRightTopPopupWindow(getActivity(), MainRightTopPopupWindow.Location.TOP);
            }
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.view), Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
