/*
 * Shows article search results for a keyword, fetched through API_News.getCorrelationParticulars
 * with a page index, in a list with pull-to-refresh and automatic load-more. The keyword first
 * comes from the "key" argument and can later change through loadSearchResult or search.
 * First-page replies go to refreshCallback, which replaces results; later pages go to
 * loadMoreCallback, which appends. Both callbacks take the Information list of the first
 * SeekInformation element, colour the keyword in each title with highlightTitles, and pass true to
 * the footer only when a page held exactly 20 items. Requests carry TAG and are cancelled in
 * onDestroy.
 */
package com.aldano.game.future.rest.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.rest.activity.SearchResultFragment;
import com.aldano.game.future.rest.adapter.SearchInformationAdapter;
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
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SearchResultFragment.SearchListener lets the host push new keywords through
 * loadSearchResult and search.
 */
public class SearchArticleFragment extends BaseFragment
        implements View.OnClickListener, SearchResultFragment.SearchListener, LoadMoreHandler, PtrHandler {

    private static final String TAG = "SearchArticleFragment";
    private static final int FIRST_PAGE = 1;

    //data
    private List<Information> results;
    private String keyword;
    private int pageIndex = 1;
    private String type ="article";

    //view
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private View emptyView;

    //adapter
    private SearchInformationAdapter adapter;

    private Context context;

    @Override
    public void loadSearchResult(String keyword, int position) {
        // A repeated keyword is ignored, so switching back to an already loaded search sends no
        // request; TextUtils.equals also treats two nulls as equal. emptyView is used next, so
        // this must run after onCreateView.
        if (TextUtils.equals(this.keyword, keyword)) {
            return;
        }
        // The empty view stays visible until refreshCallback finds results and hides it.
        emptyView.setVisibility(View.VISIBLE);
        this.keyword = keyword;
        pageIndex = FIRST_PAGE;
        //获取数据
        API_News.ins().getCorrelationParticulars( TAG, this.keyword, pageIndex,1, refreshCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view tree is built once and cached in rootView; later calls only close the refresh
        // header. The context field is still refreshed on every call.
        if (rootView == null) {
            keyword = getArguments().getString("key");
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

            emptyView = rootView.findViewById(R.id.empty_view);

            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_video);
            //去掉越界效果
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);

            // results is created only once, so the adapter and both callbacks keep sharing one
            // list instance.
            if(results == null){
                results = new ArrayList<>();
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new SearchInformationAdapter(context, results);
            recyclerView.setAdapter(adapter);
            //获取数据
            pageIndex = FIRST_PAGE;
            keyword = getArguments().getString("key");
            API_News.ins().getCorrelationParticulars( TAG, keyword, pageIndex,1, refreshCallback);
            // The reload button is handled in onClick, which sends the first page again.
            rootView.findViewById(R.id.loadAgain).setOnClickListener(this);

        }else if (refreshLayout != null) {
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
        // Detaches the cached rootView so onCreateView can return it again; a view that still has
        // a parent cannot be added to another container.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtils.ins().cancelTag(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadAgain:
                pageIndex=FIRST_PAGE;
                API_News.ins().getCorrelationParticulars( TAG, keyword, pageIndex,1, refreshCallback);
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {// 下拉刷新
        // A refresh always restarts at the first page and goes through refreshCallback, which
        // replaces the list.
        pageIndex=FIRST_PAGE;
        API_News.ins().getCorrelationParticulars( TAG, keyword, pageIndex,1, refreshCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {// 上拉加载
        // Later pages use loadMoreCallback, which appends to results and never clears them.
        pageIndex++;
        API_News.ins().getCorrelationParticulars( TAG, keyword, pageIndex,1, loadMoreCallback);
    }

    @Override
    public void search(String key) {
        // Before onCreateView has run, refreshLayout is null, so only keyword and pageIndex are
        // updated and no request is sent.
        keyword = key;
        //获取数据
        pageIndex = FIRST_PAGE;
        if (refreshLayout != null) {
            API_News.ins().getCorrelationParticulars( TAG, keyword, pageIndex,1, refreshCallback);
        }
    }

    //关键词高亮处理
    private ArrayList<Information> highlightTitles(ArrayList<Information> arrayList){
        // Changes the items in place and returns the same list. Each item gets a builder: where
        // the title contains the keyword, the first occurrence is coloured red; otherwise the
        // builder holds the plain title. Example: keyword "cup" in "World cup final" starts at 6,
        // so indices 6 to 9 are coloured. Titles and the keyword must not be null.
        for (int i = 0; i<arrayList.size(); i++){
            if (arrayList.get(i).getTitle().contains(keyword)){
                SpannableStringBuilder builder = new SpannableStringBuilder(arrayList.get(i).getTitle());
                int start = arrayList.get(i).getTitle().indexOf(keyword);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E10000")), start,
                        start+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                arrayList.get(i).setBuilder(builder);
            }else{
                SpannableStringBuilder builder = SpannableStringBuilder.valueOf(arrayList.get(i).getTitle());
                arrayList.get(i).setBuilder(builder);
            }
        }
        return arrayList;
    }

    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int cursor, boolean hasMore) {
            // The refresh header is closed first, so it closes on every outcome, including the
            // early return.
            refreshLayout.refreshComplete();
            if(errno == 200 && response != null) {
                // The list is cleared before parsing, so a reply with no data leaves it empty
                // instead of showing the previous search.
                results.clear();
                ArrayList<SeekInformation> seekInformation = GsonUtils.jsonToList(response,
                        SeekInformation.class);
                if (null==seekInformation||seekInformation.size()==0) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.showBottomToast(errmsg);
                    return false;
                }
                // Only the first SeekInformation element is read; its data list may be null, and
                // then nothing is added.
                if (seekInformation.get(0).getData() != null) {
                    ArrayList<Information> list = highlightTitles(seekInformation.get(0).getData());
                    results.addAll(list);
                }
                adapter.notifyDataSetChanged();


                // Exactly 20 items passes true as the second argument; 13 items, or null data,
                // passes false.
                if (seekInformation.get(0).getData()!=null
                        &&seekInformation.get(0).getData().size()==20){
                    loadMoreContainer.loadMoreFinish(false,true);
                }else{
                    loadMoreContainer.loadMoreFinish(false,false);
                }

                if (results==null||results.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // A failed refresh also clears the list, so the empty view never sits on top of
                // stale results.
                results.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showBottomToast(errmsg);
            }
            return false;
        }
    };

    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int cursor, boolean hasMore) {

            if(errno == 200 && response != null) {
                ArrayList<SeekInformation> videos = GsonUtils.jsonToList(response, SeekInformation.class);
                if (null==videos||videos.size()==0) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    ToastUtil.showBottomToast(errmsg);
                    return false;
                }
                // Unlike refreshCallback, this path reads the first element's data without a null
                // check, so the reply must carry a data list.
                ArrayList<Information> informations = highlightTitles(videos.get(0).getData());
                results.addAll(informations);
                if (videos.get(0)!=null&&videos.get(0).getData().size()==20){
                    loadMoreContainer.loadMoreFinish(false,true);
                }else{
                    loadMoreContainer.loadMoreFinish(false,false);
                }
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            // Runs on every path except the early return for an empty reply, where results did not
            // change.
            adapter.notifyDataSetChanged();
            return false;
        }
    };
}
