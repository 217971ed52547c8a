/*
 * Shows a match TV screen: a vertical list whose first row is a live stream followed by recorded
 * videos, a collapsing app bar that shrinks the playing video to a small window, and a pager of
 * seven daily programme tabs. Loading is a chain of requests: the live request fills the first
 * entry and starts a one-second server clock, and its callback always asks for the video list. A
 * non-empty video list then triggers the channel request and rebuilds the date tabs.
 * Pull-to-refresh and the empty-state button restart the chain from the live request. One Handler
 * drives both the clock tick and a debounced auto-play that clicks the first row's play button,
 * while app-wide events registered across the lifecycle update voice state and trigger auto-play.
 */
package com.aldano.game.future.match.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.activity.SearchVideoActivity;
import com.aldano.game.future.information.popup.MainRightTopPopupWindow;
import com.aldano.game.future.match.adapter.MatchTvTestAdapter;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchProgrammeBean;
import com.aldano.game.server.entry.MatchTVListBean;
import com.aldano.game.server.entry.MatchTvItem;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.adapter.TabAdapter;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.SystemBarHelper;
import com.aldano.library.util.TimeUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.magicindicator.MagicIndicator;
import com.aldano.library.widget.magicindicator.ViewPagerHelper;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.aldano.library.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MatchTvFragment extends BaseFragment implements PtrHandler {

    /**
     * Request tag passed with every API call made here.
     */
    private String tag = "MatchTvFragment";
    private PtrClassicFrameLayout refreshLayout;
    private View rootView;
    private WrapRecyclerView recyclerView;
    /**
     * Shared with tvAdapter through setVideoHelper, so the adapter's rows and this fragment's
     * scroll and lifecycle code work on the same player; its play position and TAG identify which
     * row is playing.
     */
    GSYVideoHelper videoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder;
    private EmptyLayout emptyLayout;
    private LinearLayoutManager layoutManager;
    private MainRightTopPopupWindow rightTopPopup;
    /**
     * Reacts to three app-wide event codes: 21801 only while the fragment is resumed and visible,
     * and 21799 and 21808 from the first onCreateView until onDestroy.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 21801) {
                // Acts only when row 0 is playing through the list holder. findViewByPosition
                // returns null once that row is scrolled off, and the resulting exception is
                // swallowed, leaving only the videoType change.
                if (videoHelper.getPlayPosition() == 0 && TextUtils.equals(videoHelper.getPlayTAG(), "RecyclerItemViewHolder")) {
                    SampleCoverVideo.videoType = "VIDEO_LIVE_FY";
                    try {
                        View v = layoutManager.findViewByPosition(0).findViewById(R.id.ib_voice);
                        ((SampleCoverVideo) videoHelper.getGsyVideoPlayer()).updateVoiceIcon((ImageView) v);
                    } catch (Exception e) {

                    }
                }
            } else if (what == 21799) {
                SampleCoverVideo.videoType = "";
                // Stops voice events until the next visible onResume registers 21801 again.
                EventManager.ins().removeListener(21801, eventListener);
            } else if (what == 21808) {
                DLOG.e("autoPlay4");
                // Goes through the same debounce as every other auto-play request.
                scheduleAutoPlay();
            }
        }
    };

    private FrameLayout videoFullContainer;
    /**
     * Second step of the load chain. Only liveCallback issues this request, and liveCallback
     * clears tvList first, so addAll here never stacks a previous refresh's videos on top of the
     * new ones.
     */
    StringResponseCallback tvListCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String jsonStr, int code, String desc, int requestCode, boolean cache) {
            if (code == 200) {
                // The response must be a top-level JSON array; the TypeToken keeps the element
                // type so Gson builds MatchTVListBean objects.
                Type listType = new TypeToken<ArrayList<MatchTVListBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<MatchTVListBean> tempList = gson.fromJson(jsonStr, listType);
                // On a null or empty list, the adapter is refreshed and the view shows the live
                // entry, or the empty state when there is none.
                if (tempList == null || tempList.size() == 0) {
                    tvAdapter.notifyDataSetChanged();
                    if (tvList.isEmpty()) {
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.showContent();
                    }
                    return false;
                }

                // Appended after the live entry, so index 0 stays the live stream when that
                // request succeeded.
                tvList.addAll(tempList);
                // The channel request runs only after a non-empty list; its callback refills
                // itemList independently of tvList.
                API_Match.ins().getMatchTVChannel(tag, matchCallback);
                tvAdapter.notifyDataSetChanged();
                // Tabs are rebuilt on every successful non-empty load, including each
                // pull-to-refresh.
                initDateTabs();
                DLOG.e("autoPlay1");
                emptyLayout.showContent();
            } else {
                // A failed list request shows the empty state even if the live entry was added, so
                // the retry button is left to restart the chain.
                emptyLayout.showEmpty();
                ToastUtil.showCenterToast(desc);
            }
            return false;
        }
    };
    /**
     * This is the first step of the load chain. It clears the list, and on success inserts one live
     * entry with zero placeholder fields, then starts the one-second clock from the server's
     * cur_time.
     */
    JsonResponseCallback liveCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject joRequest, int code, String desc, int requestCode, boolean cache) {
            // Cleared before the status check, so a failed live request still drops the old rows,
            // and the list request that follows starts from an empty list.
            tvList.clear();
            if (joRequest != null && code == 200) {
                streamUrl = joRequest.optString("stream_url");
                MatchTVListBean matchTVListBean = new MatchTVListBean();
                matchTVListBean.setPlay_url(streamUrl);
                matchTVListBean.setHar_pic("");
                matchTVListBean.setNews_id("0");
                matchTVListBean.setDuration("0");
                matchTVListBean.setSize("0");
                matchTVListBean.setComment_count("0");
                matchTVListBean.setRelease_time(joRequest.optString("cur_time"));
                matchTVListBean.setQuality("0");
                // The handler tick adds 1 per second, so this value is counted in seconds.
                // Long.parseLong throws on a missing or non-numeric cur_time, before the entry is
                // added and before the list request goes out.
                GameVideoApplication.cur_time = Long.parseLong(joRequest.optString("cur_time"));
                // Removing any pending tick first keeps a single clock chain; otherwise each
                // refresh would add another chain and the clock would advance two or more per
                // second.
                handler.removeMessages(msgTime);
                handler.sendEmptyMessageDelayed(msgTime, 1000);
                tvList.add(matchTVListBean);
            }
            // Issued whether or not the live request succeeded.
            API_Match.ins().getMatchTVListVideo(tag, tvListCallback);
            return false;
        }
    };

    /**
     * Takes no arguments; all data comes from the requests started in onCreateView.
     */
    public static MatchTvFragment newInstance() {
        MatchTvFragment fragment = new MatchTvFragment();
        return fragment;
    }

    private ImageView statusBarView;
    private TextView titleText;
    private ImageView searchIcon;
    private RelativeLayout titleLayout, searchLayout;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    private MatchTvTestAdapter tvAdapter;
    private String streamUrl;//视频地址
    private AppBarLayout appCoverLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and returned again when the view is recreated, so everything
        // in this block, including the first load and the 21799/21808 registrations, runs only on
        // the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_match_tv, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            // Horizontal swipes, such as paging the date tabs, don't start a pull-to-refresh.
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            videoFullContainer = (FrameLayout) rootView.findViewById(R.id.video_full_container);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            appCoverLayout = (AppBarLayout) rootView.findViewById(R.id.app_cover);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            tabAdapter = new TabAdapter(getChildFragmentManager());

            rootView.findViewById(R.id.addDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created on the first click and reused afterwards.
                    if (rightTopPopup == null) {
                        rightTopPopup = new MainRightTopPopupWindow(getActivity(), MainRightTopPopupWindow.Location.TOP);
                    }
                    rightTopPopup.showAtLocation((View) rootView.findViewById(R.id.view), Gravity.NO_GRAVITY, 0, 0);
                }
            });

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            // Wraps the list so loading, empty and content states swap over it; it stays in
            // loading until a callback in the chain picks a state.
            emptyLayout = new EmptyLayout(getActivity(), recyclerView);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    // Retry restarts the whole chain from the live request.
                    API_Match.ins().getMatchTVLive(tag, liveCallback);
                }
            });
            // scrollState records the last edge reached, so the player is resized only when the
            // bar first reaches an edge, not on each offset callback while it rests there.
            appCoverLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means fully expanded: a small window goes back to its row.
                    if (verticalOffset == 0) {
                        if (scrollState != State.EXPANDED) {
                            if (videoHelper.isSmall()) {
                                // Posted rather than run inside the offset callback, so the resize
                                // happens after the current callback returns.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoHelper.smallVideoToNormal();
                                    }
                                });
                            }
                        }
                        scrollState = State.EXPANDED;
                    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        if (scrollState != State.COLLAPSED) {
                            // Full-screen playback is left alone, and an existing small window is
                            // not created again.
                            if (!videoHelper.isSmall() && !videoHelper.isFull()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Width is 222 dp with a 16:9 height; if 222 dp converts
                                        // to 444 px, the height is 444 * 9 / 16 = 249 after
                                        // integer division.
                                        int wh = CommonUtil.dip2px(getActivity(), 222);
                                        videoHelper.showSmallVideo(new Point(wh, wh * 9 / 16), true, true);
                                    }
                                });
                            }
                        }
                        scrollState = State.COLLAPSED;
                    } else {
                        // Any partial offset resets the state, so the next arrival at either edge
                        // counts as a transition again.
                        scrollState = State.IDLE;
                    }
                }
            });
            // The adapter receives tvList and itemList; the callbacks change these same lists and
            // then call notifyDataSetChanged.
            tvAdapter = new MatchTvTestAdapter(getActivity(), tvList, itemList, getChildFragmentManager());
            recyclerView.setAdapter(tvAdapter);

            sampleVideo = new SampleCoverVideo(getActivity());
            videoHelper = new GSYVideoHelper(getActivity(), sampleVideo);
            // Full-screen playback is shown in videoFullContainer.
            videoHelper.setFullViewContainer(videoFullContainer);

            videoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
            videoHelperBuilder.setShrinkImageRes(R.drawable.ic_video_toembedd);
            videoHelperBuilder.setEnlargeImageRes(R.drawable.ic_video_tofullscreen);
            // Touch gestures on the player are turned off both inline and in full screen.
            videoHelperBuilder.setIsTouchWiget(false);
            videoHelperBuilder.setIsTouchWigetFull(false);
            videoHelperBuilder
                    .setHideActionBar(true)
                    .setHideStatusBar(true)
                    .setNeedLockFull(false)
                    .setCacheWithPlay(true)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setLockLand(false)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            Debuger.printfLog("Duration " + videoHelper.getGsyVideoPlayer().getDuration() + " CurrentPosition " + videoHelper.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                        }

                        //点击空白退出全屏或者退出小窗口
                        @Override
                        public void onQuitSmallWidget(String url, Object... objects) {
                            super.onQuitSmallWidget(url, objects);
                            // A negative play position means no row owns the player, so there is
                            // nothing to check.
                            if (videoHelper.getPlayPosition() >= 0) {
                                //当前播放的位置
                                int position = videoHelper.getPlayPosition();
                                //对应的播放列表TAG
                                if (videoHelper.getPlayTAG().equals("RecyclerItemViewHolder")) {
                                    // The player is released when the playing row is outside the
                                    // visible range.
                                    if (position < layoutManager.findFirstVisibleItemPosition() || position > layoutManager.findLastVisibleItemPosition()) {
                                        //滑出可见范围后释放播放器
                                        videoHelper.releaseVideoPlayer();
                                        tvAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    });
            // The helper and the adapter receive the same builder options.
            videoHelper.setGsyVideoOptionBuilder(videoHelperBuilder);
            tvAdapter.setVideoHelper(videoHelper, videoHelperBuilder);
            searchIcon = (ImageView) rootView.findViewById(R.id.search_icon);
            // The title TextView id comes from the com.cheng.channel resource class, not this
            // app's R.
            titleText = (TextView) rootView.findViewById(com.cheng.channel.R.id.text);
            titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edt_title);
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.img_search);
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbarlayout);
            statusBarView = (ImageView) rootView.findViewById(R.id.statusBar);
            // The status-bar image is sized to the screen width and the system status bar height,
            // and below it gets the same colour as the title bar.
            statusBarView.getLayoutParams().width = GameEnvironment.getScreenWidth();
            statusBarView.getLayoutParams().height = SystemBarHelper.getStatusBarHeight(getActivity());
            magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchVideoActivity.start(getContext(), 2);
                }
            });
            statusBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.hom_color));
            appBarLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.hom_color));
            searchLayout.setBackgroundResource(R.drawable.bg_search);
            searchIcon.setImageResource(R.drawable.ic_search);
            // Starts the load chain; rows, tabs and the clock all fill in from its callbacks.
            API_Match.ins().getMatchTVLive(tag, liveCallback);
            // Registered once with the view and removed only in onDestroy, unlike 21801, which
            // follows onResume and onPause.
            EventManager.ins().registListener(21799, eventListener);
            EventManager.ins().registListener(21808, eventListener);

        }

        return rootView;
    }

    /**
     * The auto-play step only clicks while this is 0.
     */
    int firstVisiblePosition;//第一个可见位置
    /**
     * Stores the pager's visibility hint; onResume pauses, auto-plays and listens for voice events
     * only while it is true.
     */
    boolean visibleToUser;

    /**
     * Last app bar edge reached; IDLE means somewhere in between.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}

    private State scrollState = State.IDLE;

    int currentIndex = 0;

    /**
     * List rows: after a successful live request, index 0 is the live entry, followed by the
     * videos from tvListCallback.
     */
    ArrayList<MatchTVListBean> tvList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only stored here; a visibility change while resumed starts or stops nothing until the
        // next onResume.
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // PlayerFactory holds a process-wide setting, so the Ijk backend is selected again on
        // every resume, before any auto-play can start a video.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        if (visibleToUser) {
            // Pauses whatever the shared manager was playing before auto-play tries row 0.
            GSYVideoManager.onPause();
            // With an empty list there is no first row yet, so auto-play waits for event 21808 or
            // a later resume.
            if (tvList.size() != 0) {
                DLOG.e("autoPlay2");
                scheduleAutoPlay();
            }
            EventManager.ins().registListener(21801, eventListener);
        }
    }
    int lastPosition = 0;

    private void scheduleAutoPlay() {
        // Removing a pending request first debounces: calls within 50 ms of each other collapse
        // into a single attempt 50 ms after the last one.
        handler.removeMessages(msgAutoPlay);
        handler.sendEmptyMessageDelayed(msgAutoPlay, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback keeps running while GameEnvironment.needUpdate is set.
        if (!GameEnvironment.needUpdate) {
            GSYVideoManager.onPause();
        }
        // A small window is returned to its row before the fragment pauses.
        if (videoHelper.isSmall()) {
            videoHelper.smallVideoToNormal();
        }
        DLOG.e("释放掉了  ");
        tvAdapter.notifyDataSetChanged();
        SampleCoverVideo.videoType = "";
        // Pairs with the registration in onResume, so voice events are handled only while resumed.
        EventManager.ins().removeListener(21801, eventListener);
        // Ends any pull-to-refresh animation still showing.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.ins().removeListener(21799, eventListener);
        EventManager.ins().removeListener(21808, eventListener);
        // Stops the one-second clock chain and any pending auto-play; otherwise the tick would
        // keep re-posting after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private ArrayList<MatchTvItem> itemList = new ArrayList<>();
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * One MatchProgrammeFragment per date tab, cleared and refilled on each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CommonNavigatorAdapter navigatorAdapter;


    /**
     * Builds seven date tabs starting today, binds them to the indicator, and gives the pager a
     * new TabAdapter on each call, so a refresh replaces the old pages.
     */
    private void initDateTabs() {
        final ArrayList<MatchProgrammeBean> programmes = new ArrayList<>();
        programmes.clear();
        for (int i = 0; i < 7; i++) {
            MatchProgrammeBean programme = new MatchProgrammeBean();
            programme.setId(i + "");
            if (i == 0) {
                Calendar calendar = Calendar.getInstance();
                // Today at hour, minute and second 0.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                programme.setTime(calendar.getTime().getTime());
                programme.setName(("今天"));
            } else {
                Calendar calendar = Calendar.getInstance();
                // Adding i to the day of month relies on Calendar's lenient rollover: day 33 of a
                // 31-day month becomes day 2 of the next month.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + i, 0, 0, 0);
                programme.setTime(calendar.getTime().getTime());
                // Tabs after the first are labelled with the weekday name from TimeUtil.
                programme.setName(TimeUtil.getWeekOfDateString(calendar.getTime()));
            }
            programmes.add(programme);
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always 7 here, since the list is filled just above.
                return (programmes != null && programmes.size() > 0) ? programmes.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(1.0f);
                // Index matches the programme order, so tab i shows day i.
                titleView.setText(programmes.get(index).getName() + "");
                titleView.setTextSize(14);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                // Tapping a tab moves the pager to the same index.
                final int position = index;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(5);
                indicator.setColors(context.getResources().getColor(R.color.main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling to the indicator's highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        fragments.clear();
        tabAdapter = new TabAdapter(getChildFragmentManager());
        if (programmes == null || programmes.size() == 0) {
            return;
        } else {
            for (int i = 0; i < programmes.size(); i++) {
                // Each page gets its tab's id string, "0" to "6", and that day's start timestamp
                // in milliseconds.
                MatchProgrammeFragment fragment =
                        MatchProgrammeFragment.newInstance(programmes.get(i).getId(), programmes.get(i).getTime());
                fragments.add(fragment);
                tabAdapter.addFragment(fragment, programmes.get(i).getName());
            }
            viewPager.setAdapter(tabAdapter);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the list rather than the passed content view, so a pull starts only when the list
        // is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh header closes at once and the reload runs on; the empty layout is not set
        // back to loading.
        refreshLayout.refreshComplete();
        API_Match.ins().getMatchTVLive(tag, liveCallback);
    }


    /**
     * Message codes for the shared handler; onDestroy removes both.
     */
    private final int msgTime = 1001;
    private final int msgAutoPlay = 1002;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgTime:
                    // Advances the server time by one each second; the chain re-posts itself until
                    // liveCallback restarts it or onDestroy removes it.
                    GameVideoApplication.cur_time++;
                    handler.sendEmptyMessageDelayed(msgTime, 1000);

                    break;
                case msgAutoPlay:
                    // Clicks row 0's play button only when nothing is playing, so a running video
                    // is not restarted. A missing row view throws and is ignored, and the next try
                    // comes from the next schedule.
                    if (firstVisiblePosition == 0 && !GSYVideoManager.instance().isPlaying()) {
                        try {
                            ((ImageView) layoutManager.findViewByPosition(0).findViewById(R.id.list_item_btn)).performClick();
                        } catch (Exception ignored) {
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Third step of the chain, sent only after a non-empty video list.
     */
    StringResponseCallback matchCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            // An empty body or a non-200 code leaves itemList as it was.
            if (!TextUtils.isEmpty(response) && code == 200) {
                DLOG.e(response);
                // The body must be a JSON array of MatchTvItem objects; itemList is then refilled
                // in place, so the field stays the same object that was handed to the adapter.
                matchItems = (ArrayList<MatchTvItem>) GsonUtils.jsonToList(response, MatchTvItem.class);
                itemList.clear();
                itemList.addAll(matchItems);
                tvAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };
    private ArrayList<MatchTvItem> matchItems;
    /**
     * The single player view given to videoHelper in onCreateView.
     */
    private SampleCoverVideo sampleVideo;
}
