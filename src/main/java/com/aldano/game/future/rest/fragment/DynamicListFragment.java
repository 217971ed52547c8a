/*
 * Shows a paged vertical list of Information entries fetched through API_Dynamic for one user id,
 * news type and check status, with loading, empty and content states drawn by an EmptyLayout. The
 * first load, the empty-state retry button, pull-to-refresh and automatic load-more all call
 * getDynamicList with the shared pageNumber and end in refreshCallback. That callback clears the
 * list on page 1, appends the parsed page, sets the load-more footer and refreshes the adapter.
 * The view is inflated once, cached in rootView and detached in onDestroyView so it can be reused.
 * An event listener registered in onCreateView and removed in onDestroy patches comment counts in
 * place.
 */
package com.aldano.game.future.rest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.adapter.InformationAdapter;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_Dynamic;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.GsonUtils;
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
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

/**
 * The fragment is its own click, load-more, item-click and pull-to-refresh handler, so the
 * containers it registers with call straight back into the methods below.
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends BaseFragment implements View.OnClickListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    private static final String FRAGMENT_TAG = "InfoRecommentFragment";
    private static final int PAGE_SIZE = 20;
    private static final int MAX_CACHE_SIZE = 100;
    public static final int DEFAULT_LIMIT = 100;

    private View rootView;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    private InformationAdapter adapter;

    private int coverHeight;
    private int placeholderHeight;
    private int visibleStart;
    private int visibleEnd;
    private String userId;
    private String newsType;
    private String checkStatus;

    private SampleCoverVideo videoPlayer;

    /**
     * The adapter is built over this same list instance, so the list is only cleared and appended
     * to, never reassigned, and each change is followed by an adapter notify.
     */
    private ArrayList<Information> dynamicList = new ArrayList<>();
    /**
     * Holds the direction of the last scroll, not a measured position: any upward or zero scroll
     * sets it true, any downward scroll sets it false.
     */
    private boolean atTop = true;

    public static DynamicListFragment newInstance() {
        DynamicListFragment fragment = new DynamicListFragment();
        return fragment;
    }

    /**
     * The three keys written here must match the ones read back in onCreateView.
     */
    public static DynamicListFragment newInstance(String buid, String news_type, String check_status) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("buid", buid);
        bundle.putString("news_type", news_type);
        bundle.putString("check_status", check_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only valid after onCreateView has run, because recyclerView is assigned there.
     */
    public void setListNestedScrolling(boolean value) {
        recyclerView.setNestedScrollingEnabled(value);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view, so the request,
        // listeners and event registration are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_notify_per, container, false);
            userId = getArguments().getString("buid");
            newsType = getArguments().getString("news_type");
            checkStatus = getArguments().getString("check_status");

            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);

            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉回弹边缘效果

            // Width for a 16:9 cover with 40 dp taken off the screen width; for a 1080 px screen
            // where 40 dp is 120 px, (1080 - 120) * 9 / 16 = 540, and placeholderHeight is 540 * 2
            // / 3 = 360.
            coverHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40.0F, getActivity())) * 9 / 16;
            placeholderHeight = coverHeight * 2 / 3;


            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);

            emptyLayout = new EmptyLayout(getActivity(), loadMoreContainer);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();

            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Retry from the empty state restarts at page 1, so refreshCallback clears the list
            // before adding the reply.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    pageNumber = 1;
                    API_Dynamic.ins().getDynamicList(FRAGMENT_TAG, pageNumber, userId, newsType, checkStatus, refreshCallback);
                }
            });

            adapter = new InformationAdapter(getActivity(), dynamicList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            // pageNumber is set to 1 before the first request because refreshCallback uses its
            // value to decide whether to clear the list.
            pageNumber = 1;
            API_Dynamic.ins().getDynamicList(FRAGMENT_TAG, pageNumber, userId, newsType, checkStatus, refreshCallback);


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy <= 0) {
                        atTop = true;
                    } else {
                        atTop = false;

                    }
                }
            });
            // Registration here is paired with removeListener in onDestroy.
            EventManager.ins().registListener(12321, commentCountListener);
        }
        return rootView;
    }

    /**
     * Shared by the first load, retry, refresh and load-more; it tells them apart only through the
     * current pageNumber.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int tag, String errorMsg, int code, boolean success) {

            // Only a tag of 200 with a non-empty body counts as a successful page; everything else
            // takes the else branch.
            if (tag == 200 && !TextUtils.isEmpty(response)) {
                if (pageNumber == 1) {
                    dynamicList.clear();
                }
                DLOG.e(response.toString());
                int oldSize = dynamicList.size();
                dynamicList.addAll(GsonUtils.jsonToList(response.toString(), Information.class));
                // Footer cases: a later page that adds nothing gives (true, false); fewer than 6
                // items in total gives (true, false) on page 1 and (true, true) on later pages;
                // otherwise (false, true). For example, a first page of 4 items gives (true,
                // false), and a first page of 20 gives (false, true).
                if(pageNumber > 1 && dynamicList.size() == oldSize){
                    loadMoreContainer.loadMoreFinish(true, false);
                }else if(dynamicList.size()<6){
                    if(pageNumber==1){
                        loadMoreContainer.loadMoreFinish(true, false);
                    }else{
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                }else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                if (dynamicList.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                adapter.notifyDataSetChanged();
            } else {
                // On failure the rows already loaded stay visible; the empty view appears only
                // when nothing was loaded before.
                if (dynamicList.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                loadMoreContainer.loadMoreFinish(true, false);
            }
            return false;
        }
    };

    /**
     * Reports the last scroll direction tracked above, so it can be true while the list sits
     * mid-way down.
     */
    public boolean isAtTop() {
        return atTop;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Detaches the cached root from its old parent so that returning it again from onCreateView
     * does not add a view that already has a parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests sent under FRAGMENT_TAG, and removes the listener
        // registered in onCreateView.
        HttpUtils.ins().cancelTag(FRAGMENT_TAG);
        EventManager.ins().removeListener(12321, commentCountListener);
    }


    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // position indexes dynamicList directly, the same list the adapter shows.
        DynamicDetailActivity.start(getActivity(), dynamicList.get(position).getNews_id());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the recycler view itself can be pulled, not the content
        // view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 makes refreshCallback replace the list instead of appending to it.
        pageNumber = 1;
        API_Dynamic.ins().getDynamicList(FRAGMENT_TAG, pageNumber, userId, newsType, checkStatus, refreshCallback);


    }

    /**
     * One counter shared by refresh, retry and load-more; each load-more adds 1 before its
     * request.
     */
    int pageNumber = 1;

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        pageNumber = pageNumber + 1;
        // For example, after the first load pageNumber is 1, so the first load-more asks for page
        // 2.
        API_Dynamic.ins().getDynamicList(FRAGMENT_TAG, pageNumber, userId, newsType, checkStatus, refreshCallback);
    }

    /**
     * Expects msgObj to be a news id String and param1 the new comment count.
     */
    EventListener commentCountListener = new EventListener() {
        @Override
        public void handleMessage(int msgType, int param1, int param2, Object msgObj) {
            switch (msgType) {
                case 12321: {
                    //动态

                    for (int i = 0; i < dynamicList.size(); i++) {
                        // Every row with a matching news id is updated, so duplicates all get the
                        // new count, written as a string such as "5" for param1 = 5.
                        if (((String) msgObj).equals(dynamicList.get(i).getNews_id())) {
                            dynamicList.get(i).setComment_count(param1 + "");
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
                break;
            }
        }
    };

    private void handleTimeTick(long current) {
    }


    private void releaseVideo() {
        return;


    }


    /**
     * Runnable that turns on muting in the shared GSYVideoManager singleton when it runs; the
     * fragment reference is kept but not read in run.
     */
    static class FirstMuteTask implements Runnable {
        final DynamicListFragment fragment;

        FirstMuteTask(DynamicListFragment dynamicListFragment) {
            this.fragment = dynamicListFragment;
        }

        @Override
        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    static class SecondMuteTask implements Runnable {
        final DynamicListFragment fragment;

        SecondMuteTask(DynamicListFragment dynamicListFragment) {
            this.fragment = dynamicListFragment;
        }

        @Override
        public void run() {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }
}
