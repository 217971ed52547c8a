/*
 * Shows match schedules as a ViewPager of MatchScheduleInfoFragment pages with a horizontal tab
 * strip above it, built from a tab list fetched through API_Match. The tabs response is parsed
 * with Gson, and a placeholder "全部" tab with empty ids is put in front. updateTabs then rebuilds
 * the pages, tab names and app-bar listener from the shared tabs list. Swipes, strip clicks, the
 * tab popup and selectMatch all move the pager, and onPageSelected keeps the strip highlight in
 * step. Event 21811 reorders and filters the tabs, and the app-bar offset is passed to a
 * MatchRoutineParentFragment parent when there is one.
 */
package com.aldano.game.future.match.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cheng.channel.Channel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.future.match.adapter.MatchStringTabAdapter;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.game.utils.views.popup.MatchTabPop;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description：赛程fragment
 */
public class MatchScheduleFragment extends BaseFragment {

    /**
     * Covers the viewPager and switches between loading, empty-with-retry and content states
     * around the tabs request.
     */
    private EmptyLayout emptyLayout;
    View rootView;

    /**
     * Passed as the request tag on every getMatchTabs call.
     */
    String tag = "MatchScheduleFragment";
    private WrapRecyclerView recyclerView;
    private LinearLayout editLayout;
    /**
     * Reads tabNames, which updateTabs refills before calling notifyDataSetChanged.
     */
    private MatchStringTabAdapter navAdapter;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private CommonNavigatorAdapter navigatorAdapter;

    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabNames = new ArrayList<>();
    /**
     * After updateTabs, index i here is pager position i and strip item i. After a tabs response,
     * index 0 is the "全部" placeholder, but event 21811 can drop it.
     */
    private ArrayList<Tabs.DataBean> tabs = new ArrayList<>();

    MainRightTopPopupWindow rightTopPopup;
    private AppBarLayout appBarLayout;
    private RelativeLayout searchLayout, titleLayout;
    private TextView titleText;
    private ImageView searchIcon,tabImageView;
    /**
     * True only while the parent is MatchRoutineParentFragment and the app bar sits at offset 0;
     * false until the first such callback.
     */
    private boolean atTop;
    /**
     * Kept so updateTabs can remove the previous listener before adding a new one; otherwise every
     * rebuild would stack another listener.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private ImageView statusBarView;

    public static MatchScheduleFragment newInstance() {
        MatchScheduleFragment fragment = new MatchScheduleFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and reused on later onCreateView calls, so the listeners
        // and the tab request below run once per instance. Only the event registration and the
        // status bar mode after this block are applied every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_match_schedule, container, false);
            // Horizontal tab strip kept in step with viewPager.
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.wrc_view);
            editLayout = rootView.findViewById(R.id.ll_edit);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            navAdapter = new MatchStringTabAdapter(getActivity(), tabNames);
            recyclerView.setAdapter(navAdapter);
            viewPager = (ViewPager) rootView.findViewById(R.id.vp_match_content);

            rootView.findViewById(R.id.addDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Created on first click and reused afterwards.
                    if (rightTopPopup == null){
                        rightTopPopup = new MainRightTopPopupWindow(getActivity(),
                                MainRightTopPopupWindow.Location.TOP);
                    }
                    rightTopPopup.showAtLocation((View) rootView.findViewById(R.id.view),Gravity.NO_GRAVITY,0,0);
                }
            });

            tabAdapter = new TabAdapter(getChildFragmentManager());
            // Shows loading until tabsCallback answers.
            emptyLayout = new EmptyLayout(getActivity(),viewPager);
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("网络不给力，点击屏幕重试");
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline retries only show a toast and send no request, so the empty state
                    // stays.
                    if (!NetUtils.isConnection(GameEnvironment.application)){
                        ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                        return;
                    }
                    emptyLayout.showLoading();
                    // Same callback as the first request, so a successful retry replaces the tabs
                    // and rebuilds the pages.
                    API_Match.ins().getMatchTabs(tag, tabsCallback);

                }
            });
            API_Match.ins().getMatchTabs(tag, tabsCallback);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Leaving a page pauses and releases all videos so playback does not continue
                    // on a hidden page.
                    GSYVideoManager.onPause();
                    GSYVideoManager.releaseAllVideos();
                    // Runs for every page change, whatever moved the pager, so the strip highlight
                    // cannot drift from the pager.
                    navAdapter.setSelectedIndex(position);
                    recyclerView.smoothScrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            navAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i, long l) {
                    // The highlight update follows through onPageSelected.
                    viewPager.setCurrentItem(i);
                    recyclerView.smoothScrollToPosition(i);
                }
            });
            searchIcon = rootView.findViewById(R.id.search_icon);
            titleText = rootView.findViewById(com.cheng.channel.R.id.text);
            titleLayout = rootView.findViewById(R.id.rl_edt_title);
            searchLayout = rootView.findViewById(R.id.img_search);
            appBarLayout = rootView.findViewById(R.id.appbarlayout);
            statusBarView = rootView.findViewById(R.id.statusBar);
            tabImageView = rootView.findViewById(R.id.tab_image);
            // Both bars span the full screen width.
            statusBarView.getLayoutParams().width = GameEnvironment.getScreenWidth();
            tabImageView.getLayoutParams().width = GameEnvironment.getScreenWidth();
            // Only one of the two bars gets height: inside MatchRoutineParentFragment the status
            // bar spacer is 0 and the tab image takes the parent's measured height; otherwise the
            // spacer matches the status bar and the image is 0 high.
            if (getParentFragment() instanceof MatchRoutineParentFragment) {
                statusBarView.getLayoutParams().height = 0;
                tabImageView.getLayoutParams().height  =    ((MatchRoutineParentFragment) getParentFragment()).getMeasuredHeight();
            } else {
                statusBarView.getLayoutParams().height = SystemBarHelper.getStatusBarHeight(getActivity());
                tabImageView.getLayoutParams().height =  0;
            }

            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes 2 to SearchVideoActivity.start as it stands.
                    SearchVideoActivity.start(getContext(), 2);
                }
            });

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With only the placeholder, or after a failed response, nothing opens.
                    if(tabs.size()>1){
                        // The popup lists the tabs without "全部". It is removed from a copy, so
                        // the shared tabs list keeps it.
                        final ArrayList<Tabs.DataBean> popTabs = new ArrayList<>(tabs);
                        if ( TextUtils.equals(popTabs.get(0).getName(),"全部")){
                            popTabs.remove(0);
                        }
                        // Offset is 1 when "全部" was removed and 0 when the list does not start
                        // with it, for example after event 21811 filtered it out.
                        final int offset = tabs.size() - popTabs.size();

                        new MatchTabPop(getActivity(),popTabs,new MatchTabPop.SelectTabCallBack() {
                            @Override
                            public void selectIndex(int index) {
                                // Popup indices are one less than pager positions when the
                                // pager starts with "全部". For example, popup index 0 then opens
                                // pager position 1.
                                viewPager.setCurrentItem(index+offset);
                                recyclerView.smoothScrollToPosition(index+offset);
                            }
                        }).showAsDropDown(tabImageView);
                    }
                }
            });

            // The "#00000000" color has zero alpha, so these bars start fully transparent.
            statusBarView.setBackgroundColor(Color.parseColor("#00000000"));
            appBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
            titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
            searchLayout.setBackgroundResource(R.drawable.bg_search);
            searchIcon.setImageResource(R.drawable.ic_search);
            // Sent once per built view, with zero arguments and no payload.
            EventManager.ins().sendEvent(21799,0,0,null);
        }
        // Registered on every onCreateView and removed in onDestroyView, so each view lifetime
        // holds one registration.
        EvtRunManager.Companion.startEvent(eventListener);
        // Applied on every onCreateView, including when the cached view is reused.
        SystemBarHelper.setStatusBarDarkMode(getActivity(),true);
        return rootView;
    }

    /**
     * Handles only event 21811, whose payload is cast to a list of Channel. It rebuilds tabs in
     * channel order, keeping each tab whose matchid equals a channel's obj. For example, tabs [全部,
     * A, B] with channels [B, A] become [B, A]; "全部" stays only if a channel's obj is an empty
     * string. Unmatched tabs are dropped.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int event, int subEvent, int arg, Object para) {
            if (event == 21811){
                ArrayList<Tabs.DataBean> cloneTabs = new ArrayList<>();
                List<Channel> channels = (List<Channel>) para;
                for (int i = 0; i < channels.size(); i++){
                    for (int j = 0; j < tabs.size(); j++){
                        // The channel's obj is cast to String; TextUtils.equals also treats two
                        // nulls as equal.
                        if (TextUtils.equals((String) channels.get(i).getObj(),((Tabs.DataBean) tabs.get(j)).getMatchid())){
                            cloneTabs.add(tabs.get(j));
                        }
                    }
                }
                // Swaps in a new list instead of mutating the old one; tabsCallback later clears
                // whichever list is current.
                tabs = cloneTabs;
                updateTabs();
            }
        }
    };

    /**
     * Rebuilds tabs from scratch on every response, whatever the errorCode.
     */
    StringResponseCallback tabsCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorCode, String errorMessage, int taskId, boolean fromCache) {
            DLOG.e(result);
            tabs.clear();
            Tabs.DataBean dataBe = new Tabs.DataBean();
            dataBe.setName("全部");
            dataBe.setGameid("");
            dataBe.setMatchid("");
            dataBe.setLogo("");
            tabs.add(dataBe);
            ArrayList<Tabs.DataBean> dataBeans = null;
            try {
                // A parse failure leaves dataBeans null, so tabs keeps only the placeholder and
                // the check below shows the empty state.
                dataBeans = new Gson().fromJson(result, new TypeToken<ArrayList<Tabs.DataBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                dataBeans = null;
            }
            if (dataBeans != null){
                tabs.addAll(dataBeans);
            }
            // Content needs code 200 and at least one parsed tab besides "全部". Otherwise the retry
            // screen appears, and tabs keeps the placeholder but no pages are rebuilt.
            if (errorCode == 200 && tabs != null && tabs.size() > 1) {
                emptyLayout.showContent();
                updateTabs();
            }else {
                emptyLayout.showEmpty();
            }
            return false;
        }
    };


    /**
     * Builds a new MatchScheduleInfoFragment for every tab on each call, keyed by its matchid. The
     * placeholder gets an empty matchid.
     */
    private void updateTabs() {
        tabNames.clear();
        fragments.clear();
        tabAdapter.clearData();
        for (int i = 0; i < tabs.size(); i++) {
            MatchScheduleInfoFragment fragment = MatchScheduleInfoFragment.newInstance(tabs.get(i).getMatchid());
            fragments.add(fragment);
            tabAdapter.addFragment(fragment, tabs.get(i).getName());
            tabNames.add(tabs.get(i).getName());
        }
        // Setting the adapter again makes the pager drop its old pages and use the refilled
        // tabAdapter.
        viewPager.setAdapter(tabAdapter);
        navAdapter.notifyDataSetChanged();
        if (offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Works only under MatchRoutineParentFragment. For a total range of 300, an offset
                // of -300 counts as collapsed, -120 as in between, and 0 as expanded. Only the
                // expanded case enables parent scrolling. With a range of 0, an offset of 0
                // matches the first branch, so atTop stays false.
                if (getParentFragment() instanceof MatchRoutineParentFragment) {
                    if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                        atTop = false;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(offset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(false);
                    } else if (offset == 0) {
                        atTop = true;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(offset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(true);
                    } else {
                        atTop = false;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(offset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(false);
                    }
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

    }

    int currentIndex = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set on every visibility change, whether the fragment is becoming visible or hidden.
        SampleCoverVideo.videoType = "VIDEO_COMPETITION";
    }

    /**
     * Read by callers to see whether the app bar is fully expanded inside
     * MatchRoutineParentFragment.
     */
    public boolean isAtTop() {
        return atTop;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in onCreateView.
        EvtRunManager.Companion.delect(eventListener);
    }

    /**
     * The strip's selected index identifies the current page, because onPageSelected keeps it
     * equal to the pager position.
     */
    public void refreshCurrentFragment() {
        if (tabAdapter != null && tabAdapter.getCount()>0){
            Fragment fragment = tabAdapter.getItem(navAdapter.getSelectedIndex());
            if (fragment != null && fragment instanceof MatchScheduleInfoFragment){
                ((MatchScheduleInfoFragment) fragment).clearState();
            }
        }
    }
    /**
     * Does nothing for a null id or an empty tab list. Every matching tab moves the pager, so with
     * duplicate ids the last match wins. An empty string selects the "全部" placeholder, and an
     * unknown id leaves the page unchanged.
     */
    public void selectMatch(String matchid){
        if (matchid == null ||tabs == null ||tabs.size() <=0){
            return;
        }
        for (int i = 0;i< tabs.size() ;i++){
            if (matchid.equals(tabs.get(i).getMatchid())){
                viewPager.setCurrentItem(i);
                recyclerView.smoothScrollToPosition(i);
            }
        }
    }
}
