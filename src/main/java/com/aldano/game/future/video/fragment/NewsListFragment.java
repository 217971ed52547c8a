/*
 * Shows one tab's videos as a two-column grid backed by videoList, which SmallVideoHomeAdapter
 * renders, and fills it from API_News.getInformationList. The first view creation, the
 * empty-layout retry button and pull-to-refresh set page to 0 before requesting, while load-more
 * and the 65555 event increment it first. The single responseCallback then either replaces
 * videoList (page 0) or appends to it, and updates the empty layout and the adapter. The
 * EventListener is registered with EvtRunManager in onCreateView and removed in onDestroy, which
 * also cancels pending requests and releases all video players.
 */
package com.aldano.game.future.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.video.adapter.SmallVideoHomeAdapter;
import com.aldano.game.future.video.entry.VideoModel;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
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

/**
 * 新闻列表不同类型的Fragment
 */
public class NewsListFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    /**
     * Tag passed with each getInformationList call here, so onDestroy can cancel all pending ones
     * at once through HttpUtils.cancelTag.
     */
    private static final String TAG = "VideoSmallNormalFragment";

    int scrollState;
    int lastVisible;

    /**
     * The same instance is handed to the adapter at construction, and the callback and event
     * listener only clear, add or replace items in it rather than assigning a new list.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();

    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;

    private final int pageSize = 10;

    /**
     * Type of the tap callback handed to SmallVideoHomeAdapter.
     */
    public interface ItemClickListener {
        void onModelClick(VideoModel model);
    }

    /**
     * Allows pull-to-refresh only when the grid cannot scroll further up; recyclerView is checked
     * rather than the content view the frame passes in.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    private String tabId;
    private SmallVideoHomeAdapter adapter;
    private EmptyLayout emptyLayout;

    /**
     * tabId goes into the arguments so it survives fragment re-creation; onCreateView reads it
     * back with "0" as the fallback.
     */
    public static NewsListFragment newInstance(String tabId) {
        Bundle args = new Bundle();
        NewsListFragment fragment = new NewsListFragment();
        args.putString("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires onCreateView to have run, since recyclerView is only assigned there.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached in rootView, so a later onCreateView on the same instance
        // reuses the grid, list and adapter without refetching; the else branch only stops any
        // refresh animation still running.
        if (rootView == null) {
            this.tabId = getArguments().getString("tabId", "0");
            rootView = inflater.inflate(R.layout.fragment_info_notify_root, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            // Image loading is paused while the grid is dragged or settling and resumed once it is
            // idle.
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                    }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            // Load-more runs automatically with its footer hidden and calls this fragment's
            // onLoadMore.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);

            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            // Two columns with a 1dp spacing decoration between cells.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
            recyclerView.addItemDecoration(new SpacingItemDecoration(PhoneUtil.dip2px(getActivity(), 1)));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            adapter = new SmallVideoHomeAdapter(getContext(), videoList, new ItemClickListener() {
                @Override
                public void onModelClick(VideoModel model) {

                }
            });
            recyclerView.setAdapter(adapter);
            // The empty layout wraps refreshLayout and stays in its loading state until the first
            // response calls showEmpty or showContent.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying restarts at page 0, so the response replaces whatever videoList
                    // holds.
                    emptyLayout.showLoading();
                    page = 0;
                    API_News.ins().getInformationList(TAG,tabId, responseCallback);
                }
            });

            page = 0;
            API_News.ins().getInformationList(TAG,tabId, responseCallback);
            // Registered once per fragment instance because this block runs only while rootView is
            // null, matching the single removal in onDestroy.
            EvtRunManager.Companion.startEvent(eventListener);

        } else {
            if(refreshLayout!=null){
                refreshLayout.refreshComplete();
            }
        }
        return rootView;
    }


    /**
     * 0 means the next successful response replaces videoList; any higher value means it is
     * appended.
     */
    int page = 0;

    /**
     * Success needs errCode 200 and a non-null body, which is parsed as a JSON list of VideoModel.
     * For page 0 the raw JSON is also saved in preferences under "video" plus tabId (tab "3" gives
     * key "video3") before the list is cleared. Both branches finish by showing the empty view
     * when videoList has no items, and the content view otherwise.
     */
    StringResponseCallback responseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errCode, String errMsg, int code, boolean isFromCache) {
            DLOG.e(response);
            if (errCode == 200 && response != null) {
                ArrayList<VideoModel> videos = (ArrayList<VideoModel>) GsonUtils.jsonToList(response, VideoModel.class);
                if (page == 0) {
                    PreferenceHelper.ins().storeShareStringData("video" + tabId, response);
                    PreferenceHelper.ins().commit();
                    videoList.clear();
                }
                videoList.addAll(videos);
                if (videoList.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                // Only load-more requests have the footer in a loading state, so page 0 responses
                // skip this.
                if (page != 0) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The whole raw response is also sent as event 65556, with 0 for both int args.
                EventManager.ins().sendEvent(65556, 0, 0, response);
            } else {
                if (page != 0) {
                    // A failed load-more rolls the counter back, e.g. 2 to 1, so the next
                    // onLoadMore asks with 2 again.
                    page--;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                // On failure the items already loaded stay, so the empty view appears only if
                // nothing was loaded before.
                if (videoList.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
            }
            return false;
        }
    };


    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventType, int arg1, int arg2, Object obj) {
            switch (eventType) {
                case 65558://用新数据替换arg2位置的视频
                    // The swap happens only when arg2 is a valid index; an out-of-range arg2
                    // leaves the list as it is.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (i == arg2) {
                            videoList.remove(i);
                            videoList.add(i, (VideoModel) obj);
                        }
                    }
                    break;
                case 65555://自动滚动，接近末尾时加载下一页
                    // With 10 items loaded, arg2 of 7 gives 10 - 7 = 3, under 4, so page goes up
                    // and the next page is requested; arg2 of 6 gives 4 and fetches nothing.
                    if (videoList.size() - arg2 < 4) {
                        ++page;
                        API_News.ins().getInformationList(TAG,tabId, responseCallback);
                    }
                    // The grid jumps to the position carried by the event whether or not a page
                    // was requested.
                    recyclerView.scrollToPosition(arg2);
                    DLOG.e("arg2="+arg2);
                    break;
                case 12336:
                    if (arg1 == 0) {
                        return;
                    }
                    for (VideoModel model : videoList) {
                    }
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged TAG, then releases all GSY players and unregisters the
        // listener added in onCreateView.
        HttpUtils.ins().cancelTag(TAG);
        GSYVideoManager.releaseAllVideos();
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull animation is ended at once instead of after the response, then page 0 is
        // requested again; nothing happens if the view was never created.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            page = 0;
            API_News.ins().getInformationList(TAG,tabId, responseCallback);
        }

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Advances page before the request so the response is appended; responseCallback steps it
        // back if the request fails.
        page++;
        API_News.ins().getInformationList(TAG,tabId, responseCallback);
    }

}
