/*
 * Shows match info for one game: a horizontal banner carousel as the list header, and below it a
 * paged vertical list of matches for the selected banner. Loading is a chain. getMatchCompetion
 * fills the banners through bannerCallback, which then asks for the first match page of
 * bannerPosition through matchListCallback. scheduleId is the paging cursor: "0" asks for a first
 * page that replaces the list, and onLoadMore sets it to the last row's schedule id so the next
 * page is appended. Swiping to another banner resets the cursor and reloads, while pull-to-refresh
 * and the retry button rerun the whole chain. A scroll listener releases the inline video once its
 * row leaves the screen.
 */
package com.aldano.game.future.match.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.match.adapter.MatchHeaderAdapter;
import com.aldano.game.future.match.adapter.MatchInfoAdapter;
import com.aldano.game.future.match.manager.PagerSnapFlingListener;
import com.aldano.game.future.match.manager.ScaleLayoutMatchManager;
import com.aldano.game.future.match.manager.ViewPagerMatchLayoutManager;
import com.aldano.game.server.api.API_Match;
import com.aldano.game.server.entry.MatchBanner;
import com.aldano.game.server.entry.MatchInfoListBean;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.GsonUtils;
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
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;

public class MatchInfoFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {
    GSYVideoHelper videoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder;
    private RelativeLayout headerLayout;
    private View rootView;
    private WrapRecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private MatchInfoAdapter infoAdapter;
    private MatchHeaderAdapter bannerAdapter;

    private View bannerView;
    private RecyclerView enrollRecyclerView;
    private ScaleLayoutMatchManager enrollLayoutManager;
    /**
     * Passed as the first argument of every API_Match request made here.
     */
    String tag = "MatchInfoFragment";
    private String gameId;
    /**
     * Shared with bannerAdapter. It is cleared and refilled in place, so the adapter sees changes
     * after a notify and never needs to be recreated.
     */
    ArrayList<MatchBanner> banners = new ArrayList<>();
    /**
     * Shared with infoAdapter. The callbacks change it in place and then notify the adapter.
     */
    private ArrayList<MatchInfoListBean> matchList = new ArrayList<>();

    public static MatchInfoFragment newInstance(String gameId) {
        MatchInfoFragment fragment = new MatchInfoFragment();
        Bundle bundle = new Bundle();
        // The key "gameid" must match the one read back in onCreateView.
        bundle.putString("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once. Later calls return the cached rootView with its loaded data and
        // start no new request.
        if (rootView == null) {
            // Expects the arguments Bundle that newInstance sets.
            gameId = getArguments().getString("gameid");
            rootView = inflater.inflate(R.layout.fragment_match_info, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            // Horizontal drags do not start a refresh, so swiping the banner carousel is not taken
            // as a pull.
            refreshLayout.disableWhenHorizontalMove(true);
            // checkCanDoRefresh and onRefreshBegin below decide when a pull is allowed and what it
            // reloads.
            refreshLayout.setPtrHandler(this);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Image loading is paused while the list is dragged or settling and
                            // resumed once it is idle, which cuts loading work during fast
                            // scrolls.
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING: // 手势拖动
                        case RecyclerView.SCROLL_STATE_SETTLING: // 开始松手后滚动
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            loadMoreContainer.useDefaultFooter(View.GONE);
            // With the footer hidden and auto-load on, reaching the end of the list calls
            // onLoadMore.
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Wraps the list and starts in the loading state until bannerCallback shows either
            // content or the empty view.
            emptyLayout = new EmptyLayout(getActivity(), recyclerView);
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from the banner request, not from the match list.
                    emptyLayout.showLoading();
                    API_Match.ins().getMatchCompetion(tag, gameId, bannerCallback);
                }
            });
            bannerView = View.inflate(getActivity(), R.layout.cell_match_banner, null);
            initBannerView(bannerView);
            // The banner is the list header at position 0, so match row i sits at list position i
            // + 1.
            recyclerView.addHeaderView(bannerView);
            infoAdapter = new MatchInfoAdapter(getActivity(), matchList);
            recyclerView.setAdapter(infoAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int firstVisible;
                int lastVisible;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // A negative play position means no video is playing, so nothing below runs.
                    int index = GSYVideoManager.instance().getPlayPosition();
                    if (index >= 0) {
                        int position = GSYVideoManager.instance().getPlayPosition();
                        // Only videos started by the match list adapter are handled. Players
                        // tagged by other lists are left alone.
                        if (GSYVideoManager.instance().getPlayTag().equals("MatchInfoAdapter")) {
                            // 列表带头部，播放位置加一
                            if (((position + 1) < firstVisible) || ((position + 1) > lastVisible)) {
                                // For example, row 3 sits at list position 4. If positions 6 to 10
                                // are visible, it is off screen, so playback is released unless it
                                // is full screen, and the rows are rebound so the player view
                                // resets.
                                if (!GSYVideoManager.isFullState(getActivity())) {
                                    GSYVideoManager.releaseAllVideos();
                                    infoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                }
            });
            // First request of the loading chain.
            API_Match.ins().getMatchCompetion(tag, gameId, bannerCallback);
        }
        return rootView;
    }

    private void initBannerView(View bannerView) {
        headerLayout = bannerView.findViewById(R.id.header_rel);
        headerLayout.getLayoutParams().width = GameEnvironment.getScreenWidth();
        // The header height is 213/375 of the screen width, multiplied before dividing. On a
        // 1080-pixel screen, 1080 × 213 = 230040, and 230040 / 375 = 613 after integer truncation.
        headerLayout.getLayoutParams().height = GameEnvironment.getScreenWidth()* 213/375;
        enrollRecyclerView = (RecyclerView) bannerView.findViewById(R.id.rv_enroll);
        enrollLayoutManager = new ScaleLayoutMatchManager(getActivity(), PhoneUtil.dip2px(getActivity(),-20));
        enrollLayoutManager.setMinScale(0.73f);
        enrollLayoutManager.setLoopEnabled(false);
        enrollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        enrollRecyclerView.setLayoutManager(enrollLayoutManager);
        enrollRecyclerView.setHasFixedSize(false);
        enrollRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        bannerAdapter = new MatchHeaderAdapter(getActivity(), banners);
        enrollRecyclerView.setAdapter(bannerAdapter);
        PagerSnapFlingListener pagerSnapFlingListener = new PagerSnapFlingListener();
        pagerSnapFlingListener.attachToRecyclerView(enrollRecyclerView);
        enrollLayoutManager.setPageChangeCallback(new ViewPagerMatchLayoutManager.PageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                DLOG.e("position=" + position);
                // A banner with no match id scrolls the carousel back one position, so it never
                // becomes the selected banner. For example, landing on position 3 without an id
                // scrolls to 2.
                if (TextUtils.isEmpty(banners.get(position).getMatchid())) {
                    enrollRecyclerView.smoothScrollToPosition(position - 1);
                } else {
                    // Returns early for the already selected page, an empty banner list or a
                    // missing id, so repeated callbacks for the same page do not fetch again.
                    if (bannerPosition == position || banners.size() == 0 || TextUtils.isEmpty(banners.get(position).getMatchid())) {
                        return;
                    }
                    // bannerPosition is updated before the request so that matchListCallback and
                    // onLoadMore use the new banner, and cursor "0" makes the response replace the
                    // list.
                    bannerPosition = position;
                    scheduleId = "0";
                    API_Match.ins().getMatchList(tag, scheduleId, banners.get(position).getMatchid(), matchListCallback);
                }
            }

            @Override
            public void onPageTransform(View view, float percent) {
            }

            @Override
            public void onPageStateChanged(int state) {

            }
        });
    }


    /**
     * scheduleId is the paging cursor, and "0" means a first page. bannerPosition indexes banners,
     * starts at 0 and is kept across banner reloads.
     */
    String scheduleId = "0";
    int bannerPosition = 0;

    StringResponseCallback bannerCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorNo, String message, int resultCode, boolean cache) {
            // Success means errorNo 200 with a non-empty body. Anything else shows the empty view
            // and hides the banner header.
            if (errorNo == 200 && !TextUtils.isEmpty(result)) {
                bannerView.setVisibility(View.VISIBLE);
                banners.clear();
                // The banner list is replaced in full each time, never merged with the old one.
                banners.addAll(GsonUtils.jsonToList(result, MatchBanner.class));
                bannerAdapter.notifyDataSetChanged();
                emptyLayout.showContent();
                // Banners are shown, but matches load only if the selected banner is still listed
                // and has a match id. Otherwise the match list is left as it was.
                if (banners.size() <= bannerPosition || TextUtils.isEmpty(banners.get(bannerPosition).getMatchid())) {
                    return false;
                }

                scheduleId = "0";

                API_Match.ins().getMatchList(tag, scheduleId, banners.get(bannerPosition).getMatchid(), matchListCallback);
            } else {
                emptyLayout.showEmpty();
                bannerView.setVisibility(View.GONE);
            }
            return false;
        }
    };
    StringResponseCallback matchListCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errorNo, String message, int resultCode, boolean cache) {
            DLOG.e("" + result);
            if (errorNo == 200 && !TextUtils.isEmpty(result)) {
                // A first-page response clears the old rows. Later pages append to them.
                if (TextUtils.equals(scheduleId, "0")) {
                    matchList.clear();
                }
                boolean pageHasRows = false;
                try {
                    // addAll returns true only when the parsed page added at least one row. A
                    // parse exception leaves the flag false and the list unchanged.
                    pageHasRows = matchList.addAll(GsonUtils.jsonToList(result, MatchInfoListBean.class));
                } catch (Exception e) {
                }
                infoAdapter.notifyDataSetChanged();
                // The size check counts every loaded row, not just this page's rows. The flags
                // passed differ between the first page and later pages. An empty page is the last
                // one, so load-more stops there.
                if (matchList.size() < 2) {
                    if (TextUtils.equals(scheduleId, "0")) {
                        loadMoreContainer.loadMoreFinish(true, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                } else {
                    loadMoreContainer.loadMoreFinish(false, pageHasRows);
                }
            } else {
                // A failed first page clears the list, but a failed later page keeps the rows
                // already shown. Both branches then finish load-more with no further pages.
                if (TextUtils.equals(scheduleId, "0")) {
                    matchList.clear();
                    infoAdapter.notifyDataSetChanged();
                }
                if (matchList.size() < 2) {
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            return false;
        }
    };

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Inside MatchRoutineFragment, a pull is allowed only while the parent reports getAtTop().
        // Otherwise only the list's own top position is checked.
        if (getParentFragment() instanceof MatchRoutineFragment) {
            if (((MatchRoutineFragment) getParentFragment()).getAtTop()) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            } else {
                return false;
            }
        } else {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshLayout != null) {
            // The refresh header is closed at once, before the request, so it does not wait for
            // data to arrive.
            refreshLayout.refreshComplete();
            API_Match.ins().getMatchCompetion(tag, gameId, bannerCallback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Loads more only while bannerPosition still indexes a banner. The cursor is the last
        // row's schedule id: if that is "57", the request sends "57", and because that is not "0"
        // the response is appended.
        if (bannerPosition < banners.size()) {
            scheduleId = matchList.get(matchList.size() - 1).getSchedule_id();
            API_Match.ins().getMatchList(tag, scheduleId, banners.get(bannerPosition).getMatchid(), matchListCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh animation that is still running when the fragment pauses.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes, once the adapter exists.
        if (infoAdapter != null)
            infoAdapter.notifyDataSetChanged();
    }

}
