/*
 * Shows paged video search results for one keyword, fetched with
 * API_News.getCorrelationParticulars in pages of PAGE_SIZE. The root view is built once, takes its
 * keyword from the "key" argument, and is reused when the view is created again. Every refresh
 * path (first creation, the retry button, pull-down, search and loadSearchResult) resets page to 1
 * and uses refreshCallback, which replaces videoList. onLoadMore increases page and uses
 * loadMoreCallback, which adds to videoList. Both callbacks read a list of SeekInformation, use
 * only its first element's data, and add keyword highlighting through highlightKeyword. They also
 * tell the load-more container whether another page may follow.
 */
package com.aldano.game.future.rest.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.adapter.MatchVideoAdapter;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.SeekInformation;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.util.GsonUtils;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索列表页面
 */
public class SearchVideoFragment extends BaseFragment
        implements View.OnClickListener, SearchResultFragment.SearchListener,
        LoadMoreHandler,  BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    /**
     * Tags every request so that onDestroy can cancel all pending ones at once.
     */
    private static final String TAG = "SearchVideoFragment";
    private static final int PAGE_SIZE = 4;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private MatchVideoAdapter adapter;
    private List<Information> videoList;
    private View emptyView;
    /**
     * The current search term, which is sent with each request and coloured in the result titles.
     */
    private String keyword;
    /**
     * A page number that starts at 1, is reset to 1 by every refresh path, and is increased only
     * in onLoadMore.
     */
    private int page = 1;
    private String searchType = "video";

    /**
     * Does nothing when the keyword has not changed, and TextUtils.equals also treats two nulls as
     * equal. Otherwise it stores the keyword and resets page. The request is sent only once the
     * views exist, because refreshCallback works on them.
     */
    @Override
    public void loadSearchResult(String keyword, int type) {
        if (TextUtils.equals(this.keyword, keyword)) {
            return;
        }
        this.keyword = keyword;
        page = 1;
        if (refreshLayout != null) {
            API_News.ins().getCorrelationParticulars(TAG, this.keyword, page, PAGE_SIZE, refreshCallback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only the first time. On later calls the cached rootView is returned,
        // and only a pending refresh animation is finished.
        if (rootView == null) {
            keyword = getArguments().getString("key");
            rootView = inflater.inflate(R.layout.fragment_search_video, container, false);
            emptyView = rootView.findViewById(R.id.empty_view);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_video);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            // The footer is hidden, and auto load-more calls onLoadMore when the list is scrolled
            // to its end.
            loadMoreContainer.useDefaultFooter(View.GONE, "");
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
            // A one-column grid, so the videos are laid out as a single list.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MatchVideoAdapter(getActivity(), videoList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            page = 1;
            keyword = getArguments().getString("key");
            API_News.ins().getCorrelationParticulars(TAG, keyword, page, PAGE_SIZE, refreshCallback);
            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);
        }else if(refreshLayout != null){
            refreshLayout.refreshComplete();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();

        }
        // Detaches the cached root from its old parent so the next onCreateView can return it
        // again; Android throws IllegalStateException when a view that still has a parent is
        // added.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every refresh or load-more request still pending under TAG.
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadAgain:
                // The retry button reloads from the first page with the current keyword.
                page = 1;
                API_News.ins().getCorrelationParticulars(TAG, keyword, page, PAGE_SIZE, refreshCallback);
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position, long id) {
        Information info = videoList.get(position);
        if (info == null) {
            return;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        API_News.ins().getCorrelationParticulars(TAG, keyword, page, PAGE_SIZE, refreshCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // page is increased before the request is sent. The reply goes to loadMoreCallback, which
        // adds to the list instead of replacing it.
        page++;
        API_News.ins().getCorrelationParticulars(TAG, keyword, page, PAGE_SIZE, loadMoreCallback);

    }

    /**
     * Unlike loadSearchResult, this reloads even when the keyword is unchanged.
     */
    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        page = 1;
        if (refreshLayout != null) {
            API_News.ins().getCorrelationParticulars(TAG, this.keyword, page, PAGE_SIZE, refreshCallback);
        }
    }

    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String content, int state, String desc, int cacheSize, boolean isNewData) {
            // The refresh indicator stops on every response, whether it succeeded or failed.
            refreshLayout.refreshComplete();
            // An empty but non-null body passes this check and is then handled by the empty-result
            // branch below.
            if (state == 200  && content != null) {
                if (videoList != null) {
                    videoList.clear();
                }
                // The body is a JSON array, and only its first element's data list is shown.
                ArrayList<SeekInformation> baseInfo = GsonUtils.jsonToList(content, SeekInformation.class);
                if(baseInfo == null||baseInfo.size() == 0) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.showBottomToast(desc);
                    return false;
                }
                // highlightKeyword changes the items in place and returns the same list.
                ArrayList<Information> info = highlightKeyword(baseInfo.get(0).getData());
                videoList.addAll(info) ;
                adapter.notifyDataSetChanged();
                // The second argument says whether more pages exist: it is true only when exactly
                // 20 items came back, and any other count stops automatic loading.
                if(baseInfo.get(0).getData() != null && baseInfo.get(0).getData().size() == 20){
                    loadMoreContainer.loadMoreFinish(false, true);
                }else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // The empty view shows when the parsed data held no items, even though the request
                // succeeded.
                if (videoList != null && videoList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the old results are dropped, the empty view shows, and the server's
                // desc text is shown as a toast.
                videoList.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showBottomToast(desc);
            }
            return false;
        }

    };

    /**
     * 加载更多
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int cacheJson, boolean isFirstRequest) {
            // Unlike a refresh, a failed or empty load-more leaves the rows already loaded in
            // place and only ends the loading state.
            if (code == 200&&response != null) {
                ArrayList<SeekInformation> baseInfo = GsonUtils.jsonToList(response, SeekInformation.class);
                if(baseInfo == null||baseInfo.size() == 0) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    ToastUtil.showBottomToast(desc);
                    return false;
                }
                // An empty or missing page ends loading without adding anything.
                if (baseInfo.get(0).getData() != null && baseInfo.get(0).getData().size() > 0) {
                    ArrayList<Information> info = highlightKeyword(baseInfo.get(0).getData());
                    videoList.addAll(info);
                if(baseInfo.get(0).getData() != null && baseInfo.get(0).getData().size() == 20){
                    loadMoreContainer.loadMoreFinish(false, true);
                }else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                }
                else{
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // The list is redrawn in every successful-response case, even when nothing was
                // added.
                adapter.notifyDataSetChanged();
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            return false;
        }
    };

    /**
     * 根据关键字高亮
     */
    private ArrayList<Information> highlightKeyword(ArrayList<Information> data ) {
        // Each item gets a builder: matching titles have their first match coloured red, and other
        // titles get a plain copy. For example, with keyword "ab" and title "xabyab", indexOf
        // gives 1 and the span covers positions 1 to 3, so the second "ab" stays plain. keyword
        // and every title must be non-null, because contains and indexOf are called on them.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTitle().contains(keyword)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(data.get(i).getTitle());

                int firstPoistion = data.get(i).getTitle().indexOf(keyword);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#E10000"));
                builder.setSpan(span, firstPoistion, firstPoistion + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                data.get(i).setBuilder(builder);
            } else {
                data.get(i).setBuilder(SpannableStringBuilder.valueOf(data.get(i).getTitle()));
            }
        }
        return data;
    }
}
