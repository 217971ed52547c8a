/*
 * Fetches a list of game channels, then shows them as a horizontal tab strip over a ViewPager with
 * one MatchInfoFragment per channel. The request's responseCallback fills `channels`, and
 * refreshTabs rebuilds the titles, the pages and the pager adapter from that list. The strip and
 * the pager keep each other in step through a page-change listener and an item-click listener. A
 * result from the channel-manage screen comes back through eventListener as a Channel list, which
 * filters and reorders `channels` before refreshTabs runs again. When nested in
 * MatchRoutineParentFragment, it reserves room for the parent's tab bar and reports its app bar
 * offset so the parent can move those tabs and lock swiping.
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
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.future.match.adapter.MatchStringTabAdapter;
import com.aldano.game.future.match.activity.ChannelManageActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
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

public class MatchRoutineFragment  extends BaseFragment {
    private ViewPager viewPager;

    private WrapRecyclerView recyclerView;

    private TabAdapter tabAdapter;

    /**
     * Request tag passed with each getMatchVideoTabs call.
     */
    String tag = MatchRoutineFragment.class.getSimpleName();

    private EmptyLayout emptyLayout;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * This same list object is handed to channelAdapter, so clearing and refilling it in
     * refreshTabs, followed by notifyDataSetChanged, updates the strip.
     */
    private ArrayList<String> titles = new ArrayList<>();

    private MatchStringTabAdapter channelAdapter;

    private LinearLayout editLayout;

    private RelativeLayout editTitleLayout;

    private AppBarLayout appBarLayout;

    private ImageView statusBarView;

    private TextView titleText;

    private ImageView tabImage;

    private CommonNavigatorAdapter navigatorAdapter;

    private RelativeLayout searchLayout;

    private ImageView searchIcon;

    //true 代表在顶部  false 不在顶部
    private boolean atTop;

    public static MatchRoutineFragment newInstance() {
        return new MatchRoutineFragment();
    }

    /**
     * Cached so the view tree, listeners and the network request are set up only on the first
     * onCreateView; later calls reuse it.
     */
    View rootView ;
    MainRightTopPopupWindow popupWindow;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_match_routine, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            editLayout = rootView.findViewById(R.id.ll_edit);
            // Hidden when the view is built, so its click handler below only fires if the layout
            // is shown again.
            editLayout.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            channelAdapter = new MatchStringTabAdapter(getActivity(), titles);
            recyclerView.setAdapter(channelAdapter);
            viewPager = rootView.findViewById(R.id.viewpager);
            rootView.findViewById(R.id.addDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The popup is created on first click and then reused, anchored at the
                    // top-left of R.id.view.
                    if (MatchRoutineFragment.this.popupWindow == null) {
                        MatchRoutineFragment.this.popupWindow = new MainRightTopPopupWindow(MatchRoutineFragment.this.getActivity(), MainRightTopPopupWindow.Location.TOP);
                    }
                    MatchRoutineFragment.this.popupWindow.showAtLocation((View) MatchRoutineFragment.this.rootView.findViewById(R.id.view), Gravity.NO_GRAVITY, 0, 0);
                }
            });
            tabAdapter = new TabAdapter(getChildFragmentManager());
            // Wraps the pager so loading, empty and content states replace it until the tab
            // request answers.
            emptyLayout = new EmptyLayout(getActivity(), viewPager);
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("网络不给力，点击屏幕重试");
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry checks connectivity first; when offline it only shows a toast and the
                    // empty state stays.
                    if (!NetUtils.isConnection(GameEnvironment.application)) {
                        ToastUtil.showBottomToast(GameEnvironment.application.getResources().getString(R.string.net_error));
                        return;
                    }
                    emptyLayout.showLoading();
                    API_Match.ins().getMatchVideoTabs(tag, responseCallback);
                }
            });
            // First load; the answer arrives in responseCallback, which decides between content
            // and the empty state.
            API_Match.ins().getMatchVideoTabs(tag, responseCallback);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pauses and releases every player on a page change so video from the previous
                    // page stops playing.
                    GSYVideoManager.onPause();
                    GSYVideoManager.releaseAllVideos();
                    channelAdapter.setSelectedIndex(position);
                    recyclerView.smoothScrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            channelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    // Moving the pager triggers onPageSelected, which updates the strip's selected
                    // index; this line only scrolls the strip.
                    viewPager.setCurrentItem(position);
                    recyclerView.smoothScrollToPosition(position);
                }
            });

            searchIcon = rootView.findViewById(R.id.search_icon);
            titleText = rootView.findViewById(com.cheng.channel.R.id.text);
            editTitleLayout = rootView.findViewById(R.id.rl_edt_title);
            searchLayout = rootView.findViewById(R.id.img_search);
            appBarLayout = rootView.findViewById(R.id.appbarlayout);
            statusBarView = rootView.findViewById(R.id.statusBar);
            tabImage = rootView.findViewById(R.id.tab_image);
            statusBarView.getLayoutParams().width = GameEnvironment.getScreenWidth();
            tabImage.getLayoutParams().width = GameEnvironment.getScreenWidth();

            //嵌在父页面中时,为父页面的标签栏留出高度
            if (getParentFragment() instanceof MatchRoutineParentFragment) {
                statusBarView.getLayoutParams().height = 0;
                // The parent creates this fragment only in setupNavigator, which runs after it has
                // stored its tab bar height, so the value is already measured here.
                tabImage.getLayoutParams().height = ((MatchRoutineParentFragment) getParentFragment()).getMeasuredHeight();
            } else {
                // Standalone, the status-bar spacer takes the system status bar height and the tab
                // spacer collapses to zero.
                statusBarView.getLayoutParams().height = SystemBarHelper.getStatusBarHeight(getActivity());
                tabImage.getLayoutParams().height = 0;
            }
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchVideoActivity.start(getContext(), 2);
                }
            });

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the current channels with code 21812; eventListener checks for the
                    // same code when the result comes back as an event.
                    ChannelManageActivity.startActivity(getContext(), channels, 21812);
                }
            });

            statusBarView.setBackgroundColor(Color.parseColor("#00000000"));
            appBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
            editTitleLayout.setBackgroundColor(Color.parseColor("#00000000"));
            searchLayout.setBackgroundResource(R.drawable.bg_search);
            searchIcon.setImageResource(R.drawable.ic_search);
            EventManager.ins().sendEvent(21799, 0, 0, null);
            // Registered once with the view and removed in onDestroyView.
            EvtRunManager.Companion.startEvent(eventListener);
        }
        // Runs on every onCreateView, including when the cached view is reused.
        SystemBarHelper.setStatusBarDarkMode(getActivity(), true);
        return rootView;
    }

    int count = 0;
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Rebuilds channels in the order of the returned list, keeping only entries whose
            // gameid equals a Channel's obj string. For example, channels [A, B, C] with a
            // returned list [C, A] gives [C, A] and drops B; a repeated Channel adds its match
            // twice.
            if (what == 21812){
                ArrayList<Tabs.DataBean> cs=new ArrayList<>();
                // Unchecked cast: obj must be a List of Channel whose getObj values are Strings.
                List<Channel> channelList= (List<Channel>) obj;
                for(int i=0;i<channelList.size();i++){
                    for(int j=0;j<channels.size();j++){
                        if(TextUtils.equals((String)channelList.get(i).getObj(),channels.get(j).getGameid())){
                            cs.add(channels.get(j));
                        }
                    }
                }
               channels=cs;
                refreshTabs();
            }
        }
    };

    /**
     * Shared by the response callback, the channel-manage result handler and refreshTabs; it is
     * replaced with a new list when channels are reordered.
     */
    private ArrayList<Tabs.DataBean> channels=new ArrayList<>();

    /**
     * Clears and rebuilds titles, pages and adapter entries together, so index i is the same
     * channel in the strip and the pager.
     */
    private void refreshTabs() {        titles.clear();
        fragments.clear();
        tabAdapter.clearData();
        for (int i = 0; i < channels.size(); i++) {
            Fragment fragment = MatchInfoFragment.newInstance(channels.get(i).getGameid());
            fragments.add(fragment);
            tabAdapter.addFragment(fragment, channels.get(i).getName());
            titles.add(channels.get(i).getName());
        }
        // Setting the adapter again makes the pager drop its old pages and build pages from the
        // new list.
        viewPager.setAdapter(tabAdapter);
        channelAdapter.notifyDataSetChanged();
        // Each call adds another offset listener. The listener does something only when nested;
        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (getParentFragment() instanceof MatchRoutineParentFragment) {
                    // Fully collapsed once the offset reaches minus the total scroll range. With a
                    // range of 120, an offset of -120 takes this branch, while -50 falls through
                    // to the last branch.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        //Toolbar 到达顶部吸附,
                        atTop = false;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(verticalOffset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(false);
                    } else if (verticalOffset == 0) {
                        //Toolbar 回到原位置,
                        atTop = true;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(verticalOffset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(true);
                    } else {
                        // In every branch the parent's tabs follow the offset; parent swiping is
                        // re-enabled only at offset 0.
                        atTop = false;
                        ((MatchRoutineParentFragment) getParentFragment()).setTabOffset(verticalOffset);
                        ((MatchRoutineParentFragment) getParentFragment()).setScrollEnabled(false);
                    }
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the shared player type to the competition value whenever this page's visibility
        // hint changes.
        SampleCoverVideo.videoType = "VIDEO_COMPETITION";
    }

    public boolean getAtTop() {
        return atTop;
    }

    /**
     * Parses the body as a JSON array of channel entries into `channels`, which is cleared first.
     * Tabs are built only for code 200 with at least one channel; anything else shows the empty
     * state with its retry button.
     */
    StringResponseCallback responseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String errMsg, int retryNum, boolean isCacheData) {
            DLOG.e(response);
            channels.clear();
            ArrayList<Tabs.DataBean> channels2 = new Gson().fromJson(response, new TypeToken<ArrayList<Tabs.DataBean>>() {
            }.getType());
            // Guards against a null parse result, for example from an empty body.
            if(channels2!=null) {
                channels.addAll(channels2);
            }
            if (code == 200 && channels!=null&&channels.size()!=0) {
                emptyLayout.showContent();
                refreshTabs();
            }else{
                emptyLayout.showEmpty();
            }
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the event listener so channel results are no longer delivered after the view
        // is destroyed.
        EvtRunManager.Companion.delect(eventListener);
    }
}
