/*
 * Shows a paged feed of followed news with a header of recommended users above it, using
 * pull-to-refresh and automatic load-more. onCreateView builds the views once. It then either
 * fetches recommended users into the shared GameVideoApplication.allUser list through
 * followCallback, which always goes on to request feed page 1, or requests page 1 directly when
 * that list is already filled. Every feed request shares pageNum and informationCallback: refresh,
 * the empty-state button and event 36887 reset pageNum to 1, load-more raises it, and the callback
 * replaces or appends items depending on it. onDestroy cancels requests tagged with TAG and
 * unregisters the event listener.
 */
package com.aldano.game.future.follow.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.follow.view.RecommendView;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.usercenter.adapter.UserCollectAdapter;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.server.api.API_News;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CollectInformation;
import com.aldano.game.server.entry.MyFollow;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.widget.EmptyLayout;
import com.aldano.library.widget.loadmore.LoadMoreContainer;
import com.aldano.library.widget.loadmore.LoadMoreHandler;
import com.aldano.library.widget.loadmore.LoadMoreRecycleViewContainer;
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;

public class LiveFollowFragment extends BaseFragment implements LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {

    private static final String TAG = "LiveFollowFragment";
    /**
     * Only used as PAGE_SIZE/5, a threshold of 4: a page or list of 4 or fewer items is treated as
     * the last one.
     */
    private static final int PAGE_SIZE=20;
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private UserCollectAdapter adapter;
    private LinearLayoutManager layoutManager;

    private RecommendView recommendView;
    private EmptyLayout emptyLayout;
    private ArrayList<CollectInformation> newsList=new ArrayList<>();
    private int offset=0;
    private ArrayList<String> userIds = new ArrayList<>();
    /**
     * One-based page index shared by every feed request; informationCallback and handleNewsList
     * read it to decide whether to replace the list (page 1) or append to it.
     */
    int pageNum=1;
    private String tabId;

    /**
     * Stores tabId in the fragment arguments so it survives recreation; onCreateView reads it back
     * under the same key.
     */
    public static LiveFollowFragment newInstance(String tabId){
        LiveFollowFragment followFragment=new LiveFollowFragment();
        Bundle bundle=new Bundle();
        bundle.putString("tabId",tabId);
        followFragment.setArguments(bundle);
        return followFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views, listeners and the first request are set up only
        // once per fragment instance; onDestroyView detaches the cached view from its parent so it
        // can be attached again.
        if (null == rootView) {
            tabId = getArguments().getString("tabId");
            rootView = inflater.inflate(R.layout.fragment_live_list, null);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            recommendView = new RecommendView(getActivity());
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_live);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(8);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            // Per the calls below, a false second argument stops further load-more requests until
            // the next result turns it back on.
            loadMoreContainer.loadMoreFinish(true, true);
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Loading state stays until informationCallback or handleNewsList switches to content
            // or empty.
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("你的关注列表为空,快去结识有缘人吧");
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    pageNum=1;
                    // The retry button goes straight to feed page 1; it does not refetch
                    // recommended users.
                    API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
                }
            });
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The header is added up front; the callbacks later remove it once news exists and
            // re-add it when the list is empty but recommended users exist.
            recyclerView.addHeaderView(recommendView);
            adapter = new UserCollectAdapter(getActivity(),newsList,false,true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView.canScrollVertically(1) == true) {
                        refreshLayout.setEnabled(false);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    if (!recyclerView.canScrollVertically(-1)) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            });
            // An empty shared list means recommendations were never loaded, so followCallback
            // fetches them first and then chains into the feed request.
            if (GameVideoApplication.allUser.size() == 0) {
                API_User.ins().recommendList(TAG,followCallback);
            } else {
                pageNum=1;
                API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
            }
            // Registered here and removed in onDestroy with the same listener object.
            EvtRunManager.Companion.startEvent(eventListener);
        }
        return rootView;
    }

    /**
     * Handles every feed response in three ways: success with content is merged by handleNewsList;
     * a failure with a message closes load-more and picks content or empty state; a failure
     * without a message either resets page 1 or rolls back pageNum.
     */
    StringResponseCallback informationCallback = new StringResponseCallback(){
        @Override
        public boolean onStringResponse(String content, int errorNum, String msg, int requestTag, boolean cacheData) {
            DLOG.e(content);
            if (errorNum == 200 && !TextUtils.isEmpty(content)) {
                try {
                    handleNewsList(content);
                }catch (Exception e){
                    // A parse or display failure keeps whatever was already listed visible and
                    // stops load-more.
                    if(newsList.size()!=0){
                        emptyLayout.showContent();
                    }else{
                        emptyLayout.showEmpty();
                    }
                    loadMoreContainer.loadMoreFinish(false , false);
                }
            } else {
                if(!TextUtils.isEmpty(msg)){
                    // A message on page 1 means the refresh produced nothing, so old items are
                    // dropped before the state is chosen.
                    if(pageNum==1){
                        newsList.clear();
                    }
                    // Empty state only when there are neither news items nor recommended users to
                    // show.
                    if(newsList != null && newsList.size() == 0 && GameVideoApplication.allUser.size() == 0){
                        emptyLayout.showEmpty();
                        loadMoreContainer.loadMoreFinish(true , false);     // 返回了空数据
                    }else{
                        if(GameVideoApplication.allUser.size() != 0){
                            if(newsList.size()==0){
                                // The header is re-added only when the list is empty, since
                                // handleNewsList removes it whenever news exists.
                                recyclerView.addHeaderView(recommendView);
                            }
                            recommendView.refreshVisibility();
                            emptyLayout.showContent();
                        }else{
                            if(newsList.size()!=0){
                                emptyLayout.showContent();
                            }else{
                                emptyLayout.showEmpty();
                            }
                            recyclerView.removeHeaderView();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // A message means no more pages, so load-more closes either way; the
                        // size of the whole list only decides whether the result counts as empty.
                        if(newsList.size()>PAGE_SIZE/5){
                            loadMoreContainer.loadMoreFinish(false , false);
                        }else{
                            // Example: with 4 items the result counts as empty; with 5 or more it
                            // does not, and load-more stays closed either way.
                            loadMoreContainer.loadMoreFinish(true , false);     // 返回的数据数量极少， 不需要加载更多
                        }
                    }
                }else if(TextUtils.isEmpty(msg) && pageNum==1){
                    // No message on page 1: the feed is cleared and the header with
                    // recommendations becomes the only content when recommended users exist.
                    newsList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if(GameVideoApplication.allUser.size() != 0){
                        recyclerView.addHeaderView(recommendView);
                        recommendView.refreshVisibility();
                        emptyLayout.showContent();
                    }else{
                        emptyLayout.showEmpty();
                    }
                    loadMoreContainer.loadMoreFinish(true , false);
                }else{
                    // The failed page is requested again on the next load-more.
                    pageNum-=1;
                    // Load-more stays open so the user can retry the same page.
                    loadMoreContainer.loadMoreFinish(false , true);
                }
            }
            // Reached on every path so any pull-to-refresh indicator is closed once a response
            // arrives.
            refreshLayout.refreshComplete();
            return false;
        }
    };

    /**
     * Parses one page, replaces the list on page 1 or appends otherwise, then sets load-more,
     * header and empty state from the page size and the combined list. Any exception thrown here
     * is handled by the catch in informationCallback. Example: a full page of 20 leaves load-more
     * open; a page of 3 closes it.
     */
    private void handleNewsList(String content){
        ArrayList<CollectInformation> list = (ArrayList<CollectInformation>) GsonUtils.jsonToList(content, CollectInformation.class);
        if(pageNum==1){
            newsList.clear();
            newsList.addAll(list);
        }else{
            newsList.addAll(list);
        }
        if (list.size() == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else if (list.size() <= PAGE_SIZE/ 5) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, true);
        }
        // Once any news exists, the recommend header is dropped. It is added back when no news
        // remains and recommended users exist.
        if(newsList.size()!=0){
            recyclerView.removeHeaderView();
        }else if(GameVideoApplication.allUser.size() != 0){
            recyclerView.addHeaderView(recommendView);
        }
        // Content is shown even with no news when recommended users exist, because the header then
        // carries the view.
        if(newsList.size() == 0 && GameVideoApplication.allUser.size() == 0){
            emptyLayout.showEmpty();
        }else{
            emptyLayout.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * On success, appends the recommended users to the shared list; whatever the outcome, feed
     * page 1 is requested next, so a failed recommendation fetch does not block the feed.
     */
    StringResponseCallback followCallback = new StringResponseCallback(){
        @Override
        public boolean onStringResponse(String content, int errorNum, String msg, int requestTag, boolean cacheData) {
            if (errorNum == 200 && !TextUtils.isEmpty(content)) {
                DLOG.e(content);
                GameVideoApplication.allUser.addAll(GsonUtils.jsonToList(content,MyFollow.class));
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            pageNum=1;
            API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != refreshLayout){
            refreshLayout.refreshComplete();
        }
        // Detaching the cached view lets the next onCreateView return it under a new container.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests issued with TAG, covering both the recommendation and the feed
        // calls.
        HttpUtils.ins().cancelTag(TAG);
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull header is closed at once rather than when the response arrives;
        // informationCallback calls refreshComplete again later.
        refreshLayout.refreshComplete();
        pageNum=1;
        API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page number is raised before the request; informationCallback lowers it again when
        // the page fails without a message.
        pageNum+=1;
        API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Clicks do nothing when the user is not logged in; position indexes newsList directly.
        if (!UserManager.ins().isLogin()) return;
        if(newsList.get(position).getNews_type().equals("1")){// 资讯
            GameInformationDetailActivity.start(getActivity(),newsList.get(position).getNews_id());
        }else if(newsList.get(position).getNews_type().equals("3")){// 动态
            DynamicDetailActivity.start(getActivity(),newsList.get(position).getNews_id());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Always allows refresh here; whether pulling is possible is controlled by the scroll
        // listener enabling or disabling refreshLayout.
        return true;
    }

    /**
     * Event 36887 is the one RecommendView sends after follow-all empties the shared recommended
     * list, which reloads the feed from page 1.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 12340:
                    recyclerView.removeHeaderView();
                    break;
                case 36887:
                    pageNum=1;
                    API_News.ins().getInformationFollow(TAG, "1", pageNum, informationCallback);
                    break;
            }
        }
    };
}
