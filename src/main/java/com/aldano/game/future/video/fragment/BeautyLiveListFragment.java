/*
 * Shows a two-column grid of live rooms fetched page by page, with pull-to-refresh and automatic
 * load-more. The list type, category id and name given to newInstance pick which of three
 * API_NineShow queries runs. loadData resets the page to 0 and sends the first page to
 * refreshCallback, which replaces the list, while onLoadMore requests pageIndex through
 * loadMoreCallback, which appends. Both callbacks advance pageIndex only when a full page of
 * PAGE_SIZE items arrives, so the next load-more asks for the following page. The root view is
 * kept across view recreation, and requests tagged TAG are cancelled in onDestroy.
 */
package com.aldano.game.future.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.future.video.adapter.LiveListAdapter;
import com.aldano.game.future.video.entry.Live;
import com.aldano.game.server.api.API_NineShow;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.EmptyLayout;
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

import org.json.JSONArray;
import org.json.JSONException;

public class BeautyLiveListFragment extends BaseFragment implements LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {

    /**
     * Tag attached to every request, so onDestroy can cancel all of them at once.
     */
    private final static String TAG = "BeautyLiveListFragment";
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private LiveListAdapter adapter;
    private EmptyLayout emptyLayout;


    private List<Live> liveList;
    /**
     * Next page to request: loadData resets it to 0, and a callback raises it by one only after
     * receiving exactly PAGE_SIZE items.
     */
    private int pageIndex = 0;//要显示的索引页数
    private static final int PAGE_SIZE = 10;
    /**
     * Picks the query: 1 is the recommend list by cateId, 2 is rooms by cateId, 3 is rooms by
     * roomName; any other value sends no request, so the loading view stays up.
     */
    private int listType = 0;
    private int cateId = 0;
    private String roomName = "";

    /**
     * Arguments go into the bundle so they survive fragment recreation; onAttach reads them back
     * under the same keys.
     */
    public static BeautyLiveListFragment newInstance(int listType, int cate_id, String name) {
        BeautyLiveListFragment fragment = new BeautyLiveListFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", listType);
        args.putInt("cate_id", cate_id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            listType = getArguments().getInt("list_type", 0);
            cateId = getArguments().getInt("cate_id", 0);
            // If the "name" key is absent, getString returns null, which replaces the empty-string
            // default.
            roomName = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapter and list are built only on the first call; later calls return the cached
        // root and only stop a refresh indicator that may still be showing.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_beauty_live_list, container, false);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            loadMoreContainer = rootView.findViewById(R.id.load_more);
            recyclerView = rootView.findViewById(R.id.rv_live);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setEmptyText(getString(R.string.live_category_empty));
            // The loading state stays until refreshCallback chooses error, empty or content.
            emptyLayout.showLoading();
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry from the empty or error view reloads from page 0.
                    emptyLayout.showLoading();
                    loadData();
                }
            });

            if (liveList == null) {
                liveList = new ArrayList<>();
            }
            GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 2);
            gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            // The grid has 2 columns. Positions at or past liveList.size(), or any position before
            // the adapter exists, span both columns; view type 2 spans both, type 4 takes one, and
            // other types get 0.
            gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = 2;
                    if (adapter == null || position >= liveList.size()) {
                        return spanCount;
                    }
                    switch (adapter.getItemViewType(position)) {
                        case 2:
                            spanCount = 2;
                            break;
                        case 4:
                            spanCount = 1;
                            break;
                        default:
                            spanCount = 0;
                            break;
                    }
                    return spanCount;
                }
            });

            recyclerView.setLayoutManager(gridlayoutManager);
            adapter = new LiveListAdapter(getActivity(), liveList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            // Only the first page is requested here; later pages come from onLoadMore.
            loadData();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // The cached root is detached from its old parent so the next onCreateView can attach it
        // to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG keeps late responses from reaching callbacks after the fragment is
        // gone.
        HttpUtils.ins().cancelTag(TAG);
    }

    /**
     * On a refresh response, an empty result shows the error view and leaves the list untouched.
     * Otherwise the list is cleared and each JSON element becomes a Live; a JSONException ends
     * parsing and keeps the items added so far.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errCode, String msg, int callbackType, boolean isCache) {
            // The pull indicator is stopped first, whatever the response turns out to be.
            refreshLayout.refreshComplete();
            if (TextUtils.isEmpty(result)) {
                emptyLayout.showError();
            } else {
                if(liveList != null){
                    liveList.clear();
                }
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Live live = new Live(jsonArray.optJSONObject(i));
                            liveList.add(live);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // Exactly 10 items calls loadMoreFinish(false, true) and moves pageIndex from 0 to
                // 1. With 1 to 7 items (below PAGE_SIZE-2 = 8) it calls loadMoreFinish(true,
                // false). With 0, 8 or 9 items it calls loadMoreFinish(false, false).
                if(liveList.size()==PAGE_SIZE) {
                    loadMoreContainer.loadMoreFinish(false,true);
                    pageIndex ++;
                }else if(liveList.size()>0 && liveList.size()<PAGE_SIZE-2){
                    loadMoreContainer.loadMoreFinish(true,false);
                }else{
                    loadMoreContainer.loadMoreFinish(false,false);
                }
                // An empty parse shows the empty view, and its button retries through loadData.
                if (liveList == null || liveList.size() == 0) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
            }
            return false;
        }
    };

    /**
     * Appends a following page. More loading stays enabled only if this page alone held PAGE_SIZE
     * items, not the whole list.
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String result, int errCode, String msg, int callbackType, boolean isCache) {
            refreshLayout.refreshComplete();
            if (TextUtils.isEmpty(result)) {
                // An empty result leaves pageIndex unchanged, so the next load-more asks for the
                // same page again.
                loadMoreContainer.loadMoreFinish(false,true);
            } else {
                try {
                    //解析数据
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Live live = new Live(jsonArray.optJSONObject(i));
                            liveList.add(live);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if(jsonArray != null && jsonArray.length()==PAGE_SIZE) {
                        loadMoreContainer.loadMoreFinish(false,true);
                        pageIndex ++;
                    }else{
                        loadMoreContainer.loadMoreFinish(false,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error also keeps pageIndex, but any items parsed before the error
                    // are already appended and are not shown until the next notify.
                    loadMoreContainer.loadMoreFinish(false,true);
                }
            }
            return false;
        }
    };

    @Override
    public void onItemClick(View view, int position, long id) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        loadData();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Uses the same routing as loadData but keeps the current pageIndex and the appending
        // callback.
        if(listType == 1){
            API_NineShow.ins().getRecommendList(TAG,cateId,pageIndex,PAGE_SIZE,loadMoreCallback);
        }else if(listType == 3){
            API_NineShow.ins().getRoomListFromName(TAG,roomName,pageIndex,PAGE_SIZE,loadMoreCallback);
        }else if(listType == 2){
            API_NineShow.ins().getRoomListFromId(TAG,cateId,pageIndex,PAGE_SIZE,loadMoreCallback);
        }
    }

    private void loadData() {
        // Resetting before the request makes a pull-to-refresh start from page 0 even after
        // several load-mores.
        pageIndex = 0;
        if(listType == 1){
            API_NineShow.ins().getRecommendList(TAG,cateId,pageIndex,PAGE_SIZE,refreshCallback);
        }else if(listType == 3){
            API_NineShow.ins().getRoomListFromName(TAG,roomName,pageIndex,PAGE_SIZE,refreshCallback);
        }else if(listType == 2){
            API_NineShow.ins().getRoomListFromId(TAG,cateId,pageIndex,PAGE_SIZE,refreshCallback);
        }
    }
}
