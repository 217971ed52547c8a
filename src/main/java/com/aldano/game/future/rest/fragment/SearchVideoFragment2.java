/*
 * Shows video search results for a keyword in a single-column list with pull-to-refresh and
 * automatic load-more. Every request goes to getCorrelationParticulars with this fragment's TAG
 * and type 2. Page-1 requests report to refreshCallback, which replaces the list; later pages
 * report to loadMoreCallback, which appends to it. The fields keyword and pageIndex are shared
 * state: a new search, a pull, or the retry button resets pageIndex to 1, while onLoadMore
 * increments it. Each batch of titles passes through highlightTitles before display, and onDestroy
 * cancels outstanding requests by tag.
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
import com.aldano.game.future.rest.adapter.SearchVideoAdapter;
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

public class SearchVideoFragment2 extends BaseFragment implements View.OnClickListener,SearchResultFragment.SearchListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    private static final String TAG = "SearchVideoFragment";
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private SearchVideoAdapter adapter;
    private List<Information> items;
    private View emptyView;

    /**
     * Type code passed with every request; it is the same for page 1 and for later pages.
     */
    private final static int VIDEO_TYPE = 2;
    private String keyword;
    private int pageIndex = 1;

    private String mediaType = "video";

    @Override
    public void loadSearchResult(String keyword,int type) {
        // TextUtils.equals treats two nulls as equal, so repeating the current keyword (for
        // example "abc" twice) returns here without refetching or clearing the list.
        if(TextUtils.equals(this.keyword, keyword)){
            return;
        }
        this.keyword=keyword;
        pageIndex = 1;
        // Unlike search, this sends without checking that the views exist, and refreshCallback
        // touches refreshLayout, adapter and emptyView.
        API_News.ins().getCorrelationParticulars(TAG, this.keyword, pageIndex, VIDEO_TYPE, refreshCallback);
    }

    /**
     * 获取搜索结果并显示
     */
    StringResponseCallback refreshCallback=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int stateCode, String message, int requestID, boolean fromSaveTmp) {
            // Runs first so the pull header is released whether the response succeeds, is empty or
            // fails.
            refreshLayout.refreshComplete();
            if (stateCode == 200 && response != null) {
                // Old results are cleared before parsing, so a new keyword or a refresh never
                // mixes with the previous page set.
                if (items != null) {
                    items.clear();
                }
                // The response is parsed as a list, but only its first SeekInformation element's
                // data is ever shown.
                ArrayList<SeekInformation> info = GsonUtils.jsonToList(response, SeekInformation.class);
                if (info == null || info.size() == 0) {
                    // Notifying here redraws the list after the clear above, so stale rows
                    // disappear even when nothing new arrived.
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.showBottomToast(message);
                    return false;
                }
                if (info.get(0).getData() != null) {
                    ArrayList<Information> list = highlightTitles(info.get(0).getData());
                    items.addAll(list);
                }
                adapter.notifyDataSetChanged();

                // A page of exactly 20 items passes true as the second argument and any other size
                // passes false; for example, 20 results leave load-more open and 13 close it.
                if (info.get(0).getData() != null && info.get(0).getData().size() == 20) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // The empty view follows the final list size, so an element with null data still
                // shows it.
                if (items != null && items.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any non-200 status or null body empties the list and shows the server message
                // instead of keeping stale results.
                items.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showBottomToast(message);
            }
            return false;
        }
    };

    /**
     * 上拉加载获取视频
     */
    StringResponseCallback loadMoreCallback=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int stateCode, String message, int requestID, boolean fromSaveTmp) {
            // Appends the next page to items without clearing; pageIndex was already advanced by
            // onLoadMore.
            if (stateCode == 200 && response != null) {
                ArrayList<SeekInformation> info = GsonUtils.jsonToList(response, SeekInformation.class);
                if (info == null || info.size()==0) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    // A failed or empty next page shows the empty view only when nothing has been
                    // loaded at all.
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    ToastUtil.showBottomToast(message);
                    return false;
                }
                if (info.get(0).getData()!=null && info.get(0).getData().size() > 0) {
                    ArrayList<Information> list = highlightTitles(info.get(0).getData());
                    items.addAll(list);
                    // The same 20-item rule as the refresh path decides whether another page is
                    // requested.
                    if (info.get(0).getData() != null && info.get(0).getData().size() == 20) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                adapter.notifyDataSetChanged();

            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            return false;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built once and reused; on later calls only the pull header is reset, and the
        // list and its adapter keep their data.
        if (rootView == null) {
            // Arguments must carry "key"; getArguments() returning null here would throw.
            keyword=getArguments().getString("key");
            rootView = inflater.inflate(R.layout.fragment_search_video, container, false);
            emptyView=rootView.findViewById(R.id.empty_view);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_video);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(View.GONE, "");
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            // items is created only once and is the list given to the adapter; both callbacks
            // change it and then call notifyDataSetChanged.
            if (items == null) {
                items = new ArrayList<>();
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SearchVideoAdapter(getActivity(), items);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            pageIndex = 1;
            keyword=getArguments().getString("key");
            // Starts the first page-1 load as soon as the views are wired, so results appear
            // without a pull.
            API_News.ins().getCorrelationParticulars(TAG, this.keyword, pageIndex, VIDEO_TYPE, refreshCallback);
            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);

        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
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

    /**
     * The cached rootView is removed from its parent so the next onCreateView can return it into a
     * new container; Android refuses to add a view that still has a parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this TAG, so no callback fires against the views after
        // the fragment is gone.
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadAgain:
                // Retry from the empty view restarts at page 1 through the refresh path, replacing
                // whatever is shown.
                pageIndex = 1;
                API_News.ins().getCorrelationParticulars(TAG, keyword, pageIndex, VIDEO_TYPE, refreshCallback);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        Information info = items.get(position);
        if (info == null) {
            return;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the recycler view rather than the content argument, so a pull starts only when
        // the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageIndex = 1;
        API_News.ins().getCorrelationParticulars(TAG, keyword, pageIndex, VIDEO_TYPE, refreshCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Incremented before the request; after the first page, the next load asks for page 2,
        // then 3.
        pageIndex++;
        API_News.ins().getCorrelationParticulars(TAG, keyword, pageIndex, VIDEO_TYPE, loadMoreCallback);
    }

    @Override
    public void search(String keyword) {
        // Unlike loadSearchResult, this always refetches, even for the same keyword.
        this.keyword = keyword;
        pageIndex = 1;
        // refreshLayout is set only in onCreateView, so a search before the view exists just
        // stores the keyword and pageIndex; onCreateView then reads the keyword from its arguments
        // instead.
        if (refreshLayout != null) {
            API_News.ins().getCorrelationParticulars(TAG, this.keyword, pageIndex, VIDEO_TYPE, refreshCallback);
        }
    }

    /**
     * Modifies the given list in place and returns it. Each item's title and the current keyword
     * must be non-null, because contains would throw otherwise. Only the first match is colored;
     * for example, the title "top video clips" with keyword "video" gives position 4 and a span
     * from 4 to 9. Titles without a match get a plain builder, so every item leaves with one set.
     */
    private ArrayList<Information> highlightTitles(ArrayList<Information> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().contains(keyword)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(list.get(i).getTitle());
                int position = list.get(i).getTitle().indexOf(keyword);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#E10000"));
                builder.setSpan(redSpan, position, position + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                list.get(i).setBuilder(builder);
            } else {
                list.get(i).setBuilder(SpannableStringBuilder.valueOf(list.get(i).getTitle()));
            }
        }
        return list;
    }

}
