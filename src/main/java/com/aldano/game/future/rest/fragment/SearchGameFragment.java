/*
 * Shows one keyword's search results for the type in GAME_TYPE as a paged list with
 * pull-to-refresh. Every request goes through API_News with this class's TAG, so onDestroy can
 * cancel all of them. Page 1 requests come from the first load, the retry button, a pull, a new
 * keyword or event 12328; they use refreshCallback, which replaces dataList. onLoadMore moves page
 * forward and uses loadMoreCallback, which appends to dataList. Both callbacks colour keyword
 * matches in each nickname before notifying the one shared adapter, and the view is built once and
 * kept in rootView so the fragment can be attached again without being rebuilt.
 */
package com.aldano.game.future.rest.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.adapter.SearchUserAdapter;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.SeekInformation;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.ToastUtil;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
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

public class SearchGameFragment extends BaseFragment implements View.OnClickListener
        , SearchResultFragment.SearchListener, LoadMoreHandler,BaseRecyclerAdapter.OnItemClickListener
        , PtrHandler{


    /**
     * Attached to every request from this fragment; HttpUtils.cancelTag uses it in onDestroy to
     * drop any request still pending.
     */
    private static final String TAG = "SearchGameFragment";
    //搜索的关键字
    private String keyword;
    private SearchUserAdapter adapter;
    private Context context;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView resultRecycler;
    /**
     * 1-based number of the last page requested. It is reset to 1 before every replacing fetch and
     * raised only by onLoadMore.
     */
    private int page = 1;
    /**
     * The adapter is given this list itself, so both callbacks change it in place and call
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private List<Information> dataList;
    private String searchType = "user";
    /**
     * 空提示
     **/
    private View emptyView;

    private static final int GAME_TYPE = 3;//游戏
    /**
     * When event 12328 is posted through EventManager, this runs the page 1 search again for the
     * current keyword. It is registered in onCreateView and removed in onDestroy.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventType, int arg1, int arg2, Object obj) {
            switch (eventType) {
                case 12328:
                    page = 1;
                    API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
                    break;
            }
        }
    };

    @Override
    public void loadSearchResult(String key, int type) {
        // A keyword equal to the current one sends no request; TextUtils.equals also counts two
        // nulls as equal.
        if (TextUtils.equals(keyword, key)) {
            return;
        }
        keyword = key;
        page = 1;
        API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // rootView outlives onDestroyView, so a later call returns the views already built and
        // only resets the refresh indicator.
        if (rootView == null) {
            keyword = getArguments().getString("key");
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
            emptyView = rootView.findViewById(R.id.empty_view);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            resultRecycler = (WrapRecyclerView) rootView.findViewById(R.id.rv_video);
            resultRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // This local view, not the emptyView field, becomes the recycler's placeholder. The
            // field holds the layout's own empty_view, which the callbacks show and hide.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_empty,null);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
            resultRecycler.setEmptyView(emptyView);

            // Horizontal drags never start a refresh. This fragment, as the PtrHandler, decides
            // when a pull may begin and what it loads.
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            // With auto load-more the container calls onLoadMore when the end of the list is
            // reached, and no footer is shown.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            if (dataList == null) {
                dataList = new ArrayList<Information>();
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            resultRecycler.setLayoutManager(layoutManager);

            adapter = new SearchUserAdapter(context, dataList, keyword);
            adapter.setOnItemClickListener(this);
            resultRecycler.setAdapter(adapter);
            page = 1;
            keyword = getArguments().getString("key");
            // First fetch for the "key" argument, sent only when the view is first built.
            API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);
            EventManager.ins().registListener(12328, eventListener);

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // The kept rootView is removed from its old parent so the next onCreateView can hand it to
        // a new container; a view that still has a parent cannot be added again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests and the event listener are released here, not in onDestroyView, because
        // the fragment keeps its view and state across view teardowns.
        HttpUtils.ins().cancelTag(TAG);
        EventManager.ins().removeListener(12328, eventListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadAgain) {
            page = 1;
            API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
        }
    }

    @Override
    public void onItemClick(View view, int position, long unique) {
        Information home = dataList.get(position);
        if (home == null) {
            return;
        }
    }

    /**
     * Handles every page 1 response and always stops the refresh spinner first. On HTTP 200 with a
     * body it parses a list of SeekInformation, takes the data of the first entry, colours the
     * nicknames and replaces dataList. Returns false.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int responseCode, String message, int httpid, boolean iscache) {
            refreshLayout.refreshComplete();
            if (responseCode == 200 && response != null) {
                if (dataList != null) {
                    dataList.clear();
                }
                ArrayList<SeekInformation> commontList = (ArrayList<SeekInformation>) GsonUtils.jsonToList(response, SeekInformation.class);
                ArrayList<Information> informationList = commontList.get(0).getData();
                ArrayList<Information> managerList = highlightNicknames(informationList);
                dataList.addAll(managerList);
                adapter.notifyDataSetChanged();
                // A full page of 20 items means more may exist, so load-more stays on (second
                // argument true). Any shorter page, for example 7 items, ends paging.
                if (informationList != null && informationList.size() == 20) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                if (dataList == null || dataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }else {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showBottomToast(message);
            }
            return false;
        }
    };

    //加载更多回调
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int responseCode, String message, int httpid, boolean iscache) {
            if (responseCode == 200) {
                if (response != null) {
                    if (response != null && response.length() > 0) {
                        ArrayList<SeekInformation> commontList = (ArrayList<SeekInformation>) GsonUtils.jsonToList(response, SeekInformation.class);
                        ArrayList<Information> informationList = commontList.get(0).getData();
                        ArrayList<Information> managerList = highlightNicknames(informationList);
                        dataList.addAll(managerList);

                        if (informationList != null && informationList.size() == 20) {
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
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }

            return false;
        }
    };

    /**
     * 下拉刷新。
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only while resultRecycler is scrolled to its top, as PtrDefaultHandler
        // checks.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, resultRecycler, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        page = 1;
        API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Example: after the first page, page goes from 1 to 2 and page 2 is requested for the
        // same keyword; its items are appended.
        page++;
        API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, loadMoreCallback);
    }

    @Override
    public void search(String key) {
        // Unlike loadSearchResult, this fetches again even for the current keyword. The request is
        // sent only once onCreateView has set refreshLayout, which refreshCallback uses.
        keyword = key;
        page = 1;
        if (refreshLayout != null) {
            API_News.ins().getCorrelationParticulars(TAG, keyword, page, GAME_TYPE, refreshCallback);
        }
    }

    /**
     * 修改昵称字体 变色
     */
    private ArrayList<Information> highlightNicknames(ArrayList<Information> informationList) {
        // In each item, the first match of keyword in the nickname gets a red span. Example:
        // keyword "ab" in nickname "xabc" gives indexOf 1 and a span from 1 to 3 over "ab". Items
        // with no match get a plain builder, so every item has one set. The list is changed in
        // place and returned.
        for (int i = 0; i < informationList.size(); i++) {
            if (informationList.get(i).getNickname().contains(keyword)) {
                SpannableStringBuilder highlight = new SpannableStringBuilder(informationList.get(i).getNickname());
                int indexOf = informationList.get(i).getNickname().indexOf(keyword);
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#E10000"));
                highlight.setSpan(red, indexOf, indexOf + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                informationList.get(i).setBuilder(highlight);
            } else {
                informationList.get(i).setBuilder(SpannableStringBuilder.valueOf(informationList.get(i).getNickname()));
            }
        }
        return informationList;
    }

}
