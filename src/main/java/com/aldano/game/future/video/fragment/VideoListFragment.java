/*
 * Shows one category's videos as a paged vertical list with pull-to-refresh, fetched through
 * API_News into the shared `videos` list. When the ad switch is on, feed ads are mixed into each
 * page before the adapter receives it. Scroll listeners pause image loading while moving and
 * release the playing video once it leaves the screen. A broadcast whose action is built from the
 * category ids starts a three-second countdown on the finished row, then scrolls to the next row
 * and starts its player, fetching its play URL first if it is missing. onCreateView builds
 * everything once per cached rootView, and onDestroy cancels requests, timers, the receiver and
 * the event listener.
 */
package com.aldano.game.future.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.video.adapter.VideoListAdapter;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_Video;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ADUtils;
import com.aldano.game.utils.CountDownTimerCopyFromAPI26;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.doubleUseUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.JsonResponseCallback;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.util.NetUtils;
import com.aldano.library.util.PhoneUtil;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as both the load-more handler and the pull-to-refresh handler for its own containers.
 * Initial load, retry, refresh and load-more all share infoCallback and are told apart only by the
 * current `page`.
 */
public class VideoListFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    /**
     * Used as the receiver action prefix and as the detail request tag. Its value equals the
     * literal tag cancelled in onDestroy, so detail requests are cancelled there too.
     */
    private static final String TAG = "VideoNormalFragment";

    private PtrClassicFrameLayout refreshLayout;

    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private VideoListAdapter adapter;

    public static final int ITEM_LIMIT = 100;
    /**
     * Zero-based page index. A page 0 response is prepended, while later pages are appended.
     * onLoadMore raises it, and a parse failure lowers it again.
     */
    int page = 0;
    private int initialCount = 0;

    private LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    private String tabId, subId;
    private final int pageSize = 10;

    //视频控件
    private int firstVisible;
    /**
     * firstVisible and lastVisible are refreshed on every scroll callback and compared against the
     * manager's play position.
     */
    private int lastVisible;
    /**
     * nextVideo holds the player of the row that auto-advance most recently started.
     */
    private SampleCoverVideo coverVideo, nextVideo;

    private int videoHeight;
    private int coverHeight;
    private boolean suppressRelease = false;
    /**
     * Cached so that a later onCreateView returns the same hierarchy and skips the setup, the
     * first request and the receiver registration.
     */
    private View rootView;
    /**
     * Adapter position of the video that had just finished when the broadcast arrived.
     * detailCallback and the countdown both act on playingPosition + 1.
     */
    private int playingPosition = 0;
    /**
     * The list owned by the fragment. It grows by whole pages, may hold ad entries, and is handed
     * to the adapter after each change.
     */
    List<VideoModel> videos = new ArrayList<>();
    /**
     * At most one countdown is pending; a newer broadcast cancels the previous one before starting
     * its own.
     */
    private CountDownTimerCopyFromAPI26 nextCountDown;
    private NextVideoReceiver receiver;

    /**
     * subId must parse as an int, because every list request calls Integer.parseInt on it. Both
     * ids fall back to "0" when the argument is absent.
     */
    public static VideoListFragment newInstance(String key, String subKey, int position) {
        VideoListFragment mFragment = new VideoListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("tabId", key);
        mBundle.putString("subId", subKey);
        mBundle.putInt("position", position);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // True only on the first call, so the rest of this block runs once per fragment instance.
        if (rootView == null) {
            tabId = getArguments().getString("tabId", "0");
            subId = getArguments().getString("subId", "0");
            rootView = inflater.inflate(R.layout.fragment_info_notify_root_erji, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = rootView.findViewById(R.id.load_more);
            // This listener on the outer load-more container only toggles image loading. Video
            // release is handled by the listener on the list itself.
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // The AbsListView constants are 0, 1 and 2, the same values as
                        // RecyclerView's IDLE, DRAGGING and SETTLING, so these cases match
                        // RecyclerView states.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            //视频控件
            videoHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40f, getActivity())) * 9 / 16;
            // Evaluated as (videoHeight * 2) / 3 in ints, so 540 gives 360.
            coverHeight = (int) (videoHeight * 2 / 3);
            // Horizontal drags never start a pull-down refresh, which keeps sideways swipes free
            // for an enclosing pager.
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            // A second argument of true leaves load-more enabled, the same call infoCallback makes
            // after a parsed page.
            loadMoreContainer.loadMoreFinish(true, true);
            recyclerView = rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            adapter = new VideoListAdapter(getActivity());
            adapter.setCategory(tabId, subId);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Stops the list's video when its row scrolls out of view, unless auto-advance is
            // moving the list itself.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Only a non-negative play position is treated as an active player in the
                    // list.
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        int position = GSYVideoManager.instance().getPlayPosition();
                        // Only players registered under this tag are checked, so players playing
                        // under another tag are left alone.
                        if (GSYVideoManager.instance().getPlayTag().equals("RecyclerItemNormalHolder")) {
                            // A player in full screen keeps playing even when its row is scrolled
                            // away.
                            if ((position < firstVisible || position > lastVisible) && !GSYVideoManager.isFullState(getActivity())) {
                                DLOG.a("暂停---aa");
                                // Auto-advance sets this flag so that its own scrollBy does not
                                // release the video it starts right after. It is cleared when
                                // scrolling goes idle.
                                if (!suppressRelease) {
                                    GSYVideoManager.releaseAllVideos();
                                    // Every row is rebound after the release.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());

                            // On a non-mobile network, display mode resets to 0 on idle.
                            if (!NetUtils.isMobile(getContext())) {
                                adapter.setDisplayMode(0);
                                adapter.notifyDataSetChanged();
                            }
                            suppressRelease = false;

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            // During a drag or fling, display mode is reset to 0 as well, again
                            // only off the mobile network.
                            if (!NetUtils.isMobile(getContext())) {
                                adapter.setDisplayMode(0);
                                adapter.notifyDataSetChanged();
                            }

                            break;
                    }
                }
            });
            // The empty layout wraps refreshLayout and shows a loading state until the first
            // response picks empty or content.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            // The retry button restarts from page 0 with the same request as the first load.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    page = 0;
                    API_News.ins().getInformationList("VideoNormalFragment", tabId, Integer.parseInt(subId), infoCallback);
                }
            });
            page = 0;

            // The literal tag lets onDestroy cancel this request and every later list request.
            API_News.ins().getInformationList("VideoNormalFragment", tabId, Integer.parseInt(subId), infoCallback);

            //注册广播
            receiver = new NextVideoReceiver();
            // The action is TAG + tabId + subId, so each category's fragment reacts only to its
            // own broadcasts. For example, tabId "3" and subId "7" give "VideoNormalFragment37".
            // The action is fixed when the receiver is registered.
            IntentFilter filter = new IntentFilter();
            filter.addAction(TAG + tabId + subId);
            getActivity().registerReceiver(receiver, filter);

            // Paired with the delect call in onDestroy.
            EvtRunManager.Companion.startEvent(eventListener);

        } else {
            if (refreshLayout != null) {
                // On a repeat onCreateView, any refresh animation still showing is finished.
                refreshLayout.refreshComplete();
            }
        }
        return rootView;
    }

    /**
     * Switches category and restarts paging. Clearing `videos` first means the page 0 response is
     * prepended to an empty list rather than to the old category's items.
     */
    public void loadChannel(String key, String subKey) {
        tabId = key;
        subId = subKey;
        page = 0;
        videos.clear();
        API_News.ins().getInformationList("VideoNormalFragment", key, Integer.parseInt(subKey), infoCallback);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The list is passed instead of `content`, so a pull starts a refresh only when the list
        // itself is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            page = 0;
            API_News.ins().getInformationList("VideoNormalFragment", tabId, Integer.parseInt(subId), infoCallback);
        }
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        page += 1;
        API_News.ins().getInformationList("VideoNormalFragment", tabId, Integer.parseInt(subId), infoCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops infoCallback and detailCallback from running after the fragment
        // is gone.
        HttpUtils.ins().cancelTag("VideoNormalFragment");
        GSYVideoManager.releaseAllVideos();
        // Cancelling stops onFinish from touching list views after destruction.
        if (nextCountDown != null) {
            nextCountDown.cancel();
            nextCountDown = null;
        }
        // Paired with the single registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
        EvtRunManager.Companion.delect(eventListener);
    }

    /**
     * Reacts to numeric message ids from EvtRunManager; any id not listed here is ignored.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int msgId, int beginTime,
                                  int endTime, Object msg) {
            switch (msgId) {
                case 12336:
                    if (beginTime == 0) {
                    }
                    break;
                case 36899:
                    // An endTime of 0 enables pull-to-refresh, and any other value disables it.
                    if (endTime == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    break;
                case 65559:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    DLOG.e("收到了广播");
                    break;
            }
        }
    };

    /**
     * Parses the response as a JSON array of VideoModel and merges it into `videos` according to
     * `page`. It then sets the empty layout and the load-more state.
     */
    StringResponseCallback infoCallback = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String result, int sign, String msg, int tag, boolean cache) {
            if (sign == 200 && result != null) {
                // Snapshot of the page index, taken so the catch block can roll it back.
                final int page_flag = page;
                try {
                    ArrayList<VideoModel> infos = GsonUtils.jsonToList(result, VideoModel.class);
                    // An empty page stops further auto load-more and shows the empty layout
                    // when nothing is loaded.
                    if (infos.size() == 0) {
                        if (videos.size() == 0) {
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.showContent();
                        }
                        loadMoreContainer.loadMoreFinish(false, false);
                        return false;
                    }
                    // With ads on, the page is added later in the ad listener, so the content view
                    // and load-more state below are set before the new items actually arrive.
                    if (ADUtils.checkCSJAdSwitch()) {
                        if (page == 0) {
                            loadFeedAds(true, infos);
                        } else {
                            loadFeedAds(false, infos);
                        }
                    } else {
                        if (page == 0) {
                            // Page 0 can come from the first load, a retry or a refresh, and each
                            // one inserts at the front. For example, a list of [A, B] with a
                            // response of [C, D] becomes [C, D, A, B].
                            videos.addAll(0, infos);
                        } else {
                            videos.addAll(infos);
                        }
                        adapter.setVideos(videos);
                        adapter.notifyDataSetChanged();
                    }
                    emptyLayout.showContent();
                } catch (Exception e) {
                    // Any exception from parsing or merging lands here.
                    if (videos.size() == 0) {
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.showContent();
                    }
                    // Rolls back a failed load-more. For example, page goes from 2 to 3, parsing
                    // fails, and page returns to 2 so the next load-more asks for 3 again. Page 0
                    // is never lowered.
                    if (page_flag > 0) {
                        page = page_flag - 1;
                    }
                    loadMoreContainer.loadMoreFinish(false, false);
                    return false;
                }
                // Reached after a parsed page, so load-more stays enabled.
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                // Reached on a status other than 200 or a null body; load-more is turned off just
                // as it is for an empty page.
                if (videos.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();

                }
                loadMoreContainer.loadMoreFinish(false, false);
            }
            // A final rebind on every path that reaches this point.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Spacing used to pick ad insertion indexes: 6, 12, 18 and so on.
     */
    private int adInterval = 6;

    /**
     * Asks the ad SDK for feed ads and adds the page to `videos` only inside the listener, with or
     * without ads. isTop selects prepending, exactly as page 0 does without ads.
     */
    private void loadFeedAds(boolean isTop, List<VideoModel> infos) {
        // Requests up to five ads for this code id, with deep links allowed and 640x320 images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("928624789")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(5)
                .build();
        // A new ad loader is created for every page.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // On ad failure, the page is added without ads.
                if (isTop) {
                    videos.addAll(0, infos);
                } else {
                    videos.addAll(infos);
                }
                adapter.setVideos(videos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // total is the page size before any insertion. With 10 items, only index 6
                // qualifies. With 20 items, ads go in at 6, 12 and 18 of the growing list, so
                // earlier ads shift later slots; 24 and up are skipped.
                final int total = infos.size();
                // insert one ad after every adInterval items of the original page
                for (int i = 0; i < list.size(); i++) {
                    VideoModel info = new VideoModel();
                    info.setAd(list.get(i));
                    info.setNews_type("102");
                    if (adInterval * (i + 1) < total) {
                        infos.add(adInterval * (i + 1), info);
                    }
                }
                if (isTop) {
                    videos.addAll(0, infos);
                } else {
                    videos.addAll(infos);
                }
                adapter.setVideos(videos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses TAG as the request tag, the same string onDestroy cancels.
     */
    private void loadVideoDetail(String newId) {
        API_Video.ins().getVideoDetail(TAG, newId, detailCallback);
    }

    /**
     * Fills in the play URL of item playingPosition + 1, using playingPosition as it stands when
     * the response arrives. The bounds check skips the write if the list has since shrunk, for
     * example after loadChannel.
     */
    JsonResponseCallback detailCallback = new JsonResponseCallback() {
        @Override
        public boolean onJsonResponse(JSONObject result, int sign, String msg, int tag, boolean cache) {
            if (sign == 200 && result != null) {
                DLOG.e(result.toString());
                VideoModel videoInfo = GsonUtils.json2Bean(result.toString(), VideoModel.class);
                if (videoInfo != null && playingPosition + 1 < videos.size()) {
                    videos.get(playingPosition + 1).setPlay_url(videoInfo.getPlay_url());
                    adapter.setVideos(videos);
                    adapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    };

    // Shows a countdown on the finished item, then scrolls to and starts the next video.
    private class NextVideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Continues only when doubleUseUtil.isFastClick() returns true; otherwise the
            // broadcast is ignored.
            if (doubleUseUtil.isFastClick()) {
                playingPosition = GSYVideoManager.instance().getPlayPosition();
                // When the finished item is the last one loaded, nothing happens.
                if (playingPosition + 1 < videos.size()) {
                    // Requires the finished row to be laid out and to contain the countdown label.
                    if (layoutManager.findViewByPosition(playingPosition) != null && layoutManager.findViewByPosition(playingPosition).findViewById(R.id.tv_next) != null) {
                        TextView tv_next = layoutManager.findViewByPosition(playingPosition).findViewById(R.id.tv_next);
                        tv_next.setVisibility(View.VISIBLE);
                        // A null or empty URL triggers a detail fetch, which then has the three
                        // seconds of the countdown to arrive.
                        if (videos.get(playingPosition + 1).getPlay_url() == null || videos.get(playingPosition + 1).getPlay_url().equals("")) {
                            loadVideoDetail(videos.get(playingPosition + 1).getNews_id());
                        }
                        if (nextCountDown != null) {
                            nextCountDown.cancel();
                        }
                        // Three seconds in total, ticking once a second.
                        nextCountDown = new CountDownTimerCopyFromAPI26(3000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Rounding absorbs ticks that arrive a little early. For example,
                                // 2990ms shows 3 and 1985ms shows 2.
                                long time = Math.round(millisUntilFinished / 1000.0);
                                tv_next.setText(time + "秒播放下一条");
                            }

                            @Override
                            public void onFinish() {
                                // The visible range is read again because the list may have moved
                                // during the countdown.
                                int first = layoutManager.findFirstVisibleItemPosition();
                                int last = layoutManager.findLastVisibleItemPosition();
                                // Child index equals adapter position minus first visible
                                // position. A null child means the finished row is no longer laid
                                // out, so nothing is started.
                                if (recyclerView.getChildAt(playingPosition - first) == null) {
                                    return;
                                }
                                // Top of the finished row in the list's coordinates.
                                int move = recyclerView.getChildAt(playingPosition - first).getTop();
                                // The next row is on screen, so scrolling by the difference of the
                                // tops moves it to where the finished row was. For example, tops
                                // of 100 and 640 give scrollBy(0, 540).
                                if (playingPosition >= first && playingPosition < last) {
                                    // Set before the release and the scroll so the scroll listener
                                    // does not release the video started just below.
                                    suppressRelease = true;
                                    GSYVideoManager.releaseAllVideos();
                                    adapter.notifyDataSetChanged();
                                    int temp = recyclerView.getChildAt((playingPosition + 1) - first).getTop();
                                    recyclerView.scrollBy(0, temp - move);
                                } else if (playingPosition == last) {
                                    suppressRelease = true;
                                    GSYVideoManager.releaseAllVideos();
                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollBy(0, move);
                                }
                                // scrollBy moves the children immediately, so these positions
                                // reflect the new layout.
                                first = layoutManager.findFirstVisibleItemPosition();
                                last = layoutManager.findLastVisibleItemPosition();
                                // The next player is started only if its row ended up visible.
                                if (playingPosition + 1 >= first && playingPosition + 1 <= last) {
                                    View nextView = layoutManager.findViewByPosition(playingPosition + 1);
                                    nextVideo = nextView.findViewById(R.id.video_item_player);
                                    if (nextVideo != null) {
                                        nextVideo.setIsListVieo(true);
                                        nextVideo.startPlayLogic();
                                    }
                                }
                                // Clearing the reference lets the next broadcast start a new
                                // countdown from scratch.
                                tv_next.setVisibility(View.GONE);
                                if (nextCountDown != null) {
                                    nextCountDown.cancel();
                                    nextCountDown = null;
                                }
                            }
                        };
                        nextCountDown.start();
                    }
                }
            }
        }
    }
}
