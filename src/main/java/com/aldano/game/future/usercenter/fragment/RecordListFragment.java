/*
 * Shows a paged, pull-to-refresh list of records fetched with API_User.extractRecord, filtered by
 * the "position" argument. onCreateView and the empty-view tap request page 1, and onLoadMore
 * requests the following pages. All requests share searchCallback, which parses the JSON array
 * into the records list that the adapter also holds, then refreshes the adapter. The page field is
 * shared state: onLoadMore raises it before sending, and the callback reads it when the reply
 * arrives to decide whether to replace or append, lowering it again if the request fails.
 */
package com.aldano.game.future.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.adapter.WithdrawRecordAdapter;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.RecordInfo;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends BaseFragment implements View.OnClickListener, SearchResultFragment.SearchListener, LoadMoreHandler, PtrHandler {
    private static final String TAG = "SearchArticleFragment";
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;

    private WithdrawRecordAdapter adapter;
    private List<RecordInfo> records;
    private View emptyView;
    private String keyword;
    private Context context;
    /**
     * 1-based index of the page last requested; onLoadMore raises it before sending, and a failed
     * reply lowers it again.
     */
    private int page = 1;
    /**
     * Read from the "position" argument, default 0; the value 1 makes every request pass the
     * filter string "create", and any other value passes an empty string.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        position=getArguments().getInt("position",0);
        // The view is kept across view recreation, so only the first call inflates and wires it; a
        // later call only resets the page and closes any open refresh header.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container,false);
            emptyView=rootView.findViewById(R.id.empty_view);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = (LoadMoreRecycleViewContainer)rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView)rootView.findViewById(R.id.rv_video);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(8);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);

            // The adapter holds this same list instance, so the callback's clear and addAll reach
            // the screen once notifyDataSetChanged runs.
            if(records == null) {
                records = new ArrayList<>();
            }
            LinearLayoutManager linearlayout = new LinearLayoutManager(context);
            linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearlayout);
            keyword=getArguments().getString("key");
            adapter = new WithdrawRecordAdapter(context, records,true,keyword);
            recyclerView.setAdapter(adapter);
            page=1;
            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);
        } else if(refreshLayout != null) {
            page=1;
            refreshLayout.refreshComplete();
        }
        // Sent on every onCreateView, including a reused view, with page already 1, so the reply
        // replaces the list rather than appending.
        API_User.ins().extractRecord("WithdrawDepositFragment",1,position==1?"create":"",searchCallback);
        // Tapping the empty view resends the first-page request with the same filter.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API_User.ins().extractRecord("WithdrawDepositFragment",1,position==1?"create":"",searchCallback);
            }
        });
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
        if(refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // The cached root view must leave its old parent before onCreateView returns it again,
        // because Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under the tag used by every extractRecord call here, so
        // searchCallback does not run after the fragment is gone.
        HttpUtils.ins().cancelTag("WithdrawDepositFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loadAgain:
                page = 1;
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Checks recyclerView instead of the content argument, so the pull starts only when the
        // list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        page = 1;
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Raised before sending so that the callback, which reads page, treats the reply as a
        // later page and appends it.
        page++;
        API_User.ins().extractRecord("WithdrawDepositFragment",page,position==1?"create":"",searchCallback);
    }

    StringResponseCallback searchCallback=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int responseCode, String msg,
                                        int arg, boolean fromCache) {
            // Hidden on every reply and shown again only in the failure branch.
            emptyView.setVisibility(View.GONE);
            if(responseCode == 200 && !TextUtils.isEmpty(result)) {
                Type type = new TypeToken<ArrayList<RecordInfo>>() {}.getType();
                ArrayList<RecordInfo> result2 = new Gson().fromJson(result, type);
                if(page == 1) {
                    records.clear();
                    records.addAll(result2);
                }else{
                    records.addAll(result2);
                }
                // Twenty items count as a full page: a reply of 20 keeps automatic loading on,
                // while a reply of 7 is taken as the last page and ends it.
                if(result2.size()<20)
                    loadMoreContainer.loadMoreFinish(false, false);
                else loadMoreContainer.loadMoreFinish(true,true);
                adapter.notifyDataSetChanged();
            } else {
                // A failed later page rolls the counter back, so page 3 failing leaves page at 2
                // and the next scroll asks for page 3 again; a failed first page leaves page at 1.
                if(page > 1) {
                    page--;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

    @Override
    public void search(String key) {
        // Stores the key and resets the page to 1; no request is sent here.
        this.keyword = key;
        page = 1;
    }
}
