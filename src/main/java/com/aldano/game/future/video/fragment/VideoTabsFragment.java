/*
 * Top-level tabbed screen. It requests the tab list from API_Informatcion and shows an EmptyLayout
 * loading state over the ViewPager until tabsCallback answers. On a successful, non-empty reply,
 * setupTabs builds the indicator titles and one child fragment per tab into TabAdapter; otherwise
 * the empty state offers a retry. Selecting a page expands the app bar, pauses and releases all
 * GSY videos and toggles the shadow image. App bar offsets are broadcast as event 36899. A search
 * button and a connectivity-gated popup sit in the header.
 */
package com.aldano.game.future.video.fragment;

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
import com.aldano.game.future.follow.fragment.FollowFragment;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.server.api.API_Informatcion;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.EmptyLayout;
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

public class VideoTabsFragment extends BaseFragment implements View.OnClickListener {

    private MainRightTopPopupWindow popupWindow;
    View rootView;
    private EmptyLayout emptyLayout;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TabAdapter tabAdapter;
    /**
     * Null until the first response. Each response replaces it, even one that fails.
     */
    private ArrayList<Tabs.DataBean> tabs;
    /**
     * Tag passed with every tabs request.
     */
    String tag = "HomeVideoSetFragment";
    private ImageView shadowImage;
    private AppBarLayout appBarLayout;
    private RelativeLayout addDetailLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, listeners and the first request are set up only when the root view is first
        // built; later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_information, container, false);
            appBarLayout = rootView.findViewById(R.id.appbarlayout);
            magicIndicator = rootView.findViewById(R.id.magic_indicator);
            addDetailLayout = rootView.findViewById(R.id.addDetail);
            viewPager = rootView.findViewById(R.id.content);
            tabAdapter = new TabAdapter(getChildFragmentManager());
            shadowImage = rootView.findViewById(R.id.yinying);
            shadowImage = rootView.findViewById(R.id.yinying);
            addDetailLayout.setOnClickListener(this);
            // Every collapse or expand step sends event 36899 with the vertical offset in arg2.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    EventManager.ins().sendEvent(36899, 0, verticalOffset, null);
                }
            });
            // EmptyLayout covers the ViewPager and stays in loading until tabsCallback shows
            // content or the empty state.
            emptyLayout = new EmptyLayout(getActivity(), viewPager);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("");
            // Retry first checks connectivity; offline, it shows a toast and sends nothing.
            // Online, it shows loading again and repeats the request with the same callback.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtils.isConnection(GameEnvironment.application)) {
                        ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                        return;
                    }
                    emptyLayout.showLoading();
                    API_Informatcion.ins().tabs(tag, tabsCallback);
                }
            });
            API_Informatcion.ins().tabs(tag, tabsCallback);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
                @Override
                public void onPageSelected(int position) {
                    // Expanding the bar and pausing and releasing all videos ensures no video from
                    // the previous tab keeps playing after a switch.
                    appBarLayout.setExpanded(true, true);
                    GSYVideoManager.onPause();
                    GSYVideoManager.releaseAllVideos();
                    // Pages exist only after setupTabs, so tabs is filled here. With 4 tabs,
                    // selecting index 3 hides the shadow, and any other index shows it.
                    if (position == tabs.size() - 1) {
                        shadowImage.setVisibility(View.GONE);
                    } else {
                        shadowImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            rootView.findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchVideoActivity.start(getContext(), 2);
                }
            });
            // Registered with EvtRunManager here and removed with delect in onDestroy; the
            // listener itself does nothing.
            EvtRunManager.Companion.startEvent(messageListener);
            // The spacer view is sized to the status bar height, because immersiveStatusBar lets
            // content draw beneath the status bar.
            View view = rootView.findViewById(R.id.view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = GameEnvironment.getStatusBarHeight(getActivity());
            view.setLayoutParams(params);
        }
        // Runs on every onCreateView, so the immersive, light-icon status bar is reapplied
        // whenever the cached view is shown again.
        SystemBarHelper.immersiveStatusBar(getActivity());
        SystemBarHelper.setStatusBarDarkMode(getActivity(), false);
        return rootView;
    }

    /**
     * 顶部标签
     */
    private void setupTabs() {
        // Builds the title navigator and one child fragment per tab. Call it only after tabs holds
        // the parsed response.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null or empty tabs list yields zero titles instead of failing.
                if (tabs != null && tabs.size() > 0) {
                    return tabs.size();
                }
                return 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Appending "" turns a null name into the text "null" rather than throwing.
                pagerTitleView.setText(tabs.get(position).getName() + "");
                pagerTitleView.setTextSize(20);
                pagerTitleView.setNormalColor(Color.parseColor(""));
                pagerTitleView.setSelectedColor(Color.parseColor(""));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A title tap changes the page; ViewPagerHelper.bind below keeps the
                        // indicator following swipes as well.
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Clearing keeps fragments.get(i) aligned with tab i for the addFragment call in the loop.
        fragments.clear();
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            BaseFragment fragment;
            // The tests run in order and the first match wins: id "33" gives a news list, a name
            // match gives FollowFragment, id "30" gives a fixed BeautyLiveListFragment, and every
            // other tab gets a VideoFeedFragment with its id, index and sub-list.
            if (TextUtils.equals("33", tabs.get(i).getId())) {
                fragment = NewsListFragment.newInstance(tabs.get(i).getId());
            } else if (TextUtils.equals("", tabs.get(i).getName())) {
                fragment = FollowFragment.newInstance(tabs.get(i).getId());
            } else if (TextUtils.equals("30", tabs.get(i).getId())) {
                fragment = BeautyLiveListFragment.newInstance(3, 0, "");
            } else {
                fragment = VideoFeedFragment.newInstance(tabs.get(i).getId(), i, tabs.get(i).getSub_list());
            }
            fragments.add(fragment);
            tabAdapter.addFragment(fragments.get(i), tabs.get(i).getName());
        }
        // The adapter is attached only after every tab's fragment has been added.
        viewPager.setAdapter(tabAdapter);
    }

    StringResponseCallback tabsCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String content, int result, String InterfaceBackJson, int reserve, boolean isCan) {
            // The body is parsed before result is checked, so tabs is overwritten even when the
            // request fails.
            tabs = new Gson().fromJson(content, new TypeToken<ArrayList<Tabs.DataBean>>() {}.getType());
            // Content appears only for result 200 with at least one tab; anything else shows the
            // empty state and its retry button.
            if (result == 200 && tabs != null && tabs.size() != 0) {
                emptyLayout.showContent();
                setupTabs();
            } else {
                emptyLayout.showEmpty();
            }
            return false;
        }
    };

    EventListener messageListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EvtRunManager.Companion.delect(messageListener);
    }


    /**
     * Connectivity is checked before any id is dispatched, so when offline only the toast appears.
     */
    @Override
    public void onClick(View v) {
        if (!NetUtils.isConnection(GameEnvironment.application)) {
            ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
            return;
        }
        switch (v.getId()) {
            case R.id.addDetail:
                // The popup is created on the first click and reused afterwards. It opens at 0,0,
                // anchored to the status-bar spacer view.
                if (popupWindow == null) {
                    popupWindow = new MainRightTopPopupWindow(getActivity(),
                            MainRightTopPopupWindow.Location.TOP);
                }
                popupWindow.showAtLocation((View) rootView.findViewById(R.id.view), Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }
}
