/*
 * Shows a two-column staggered grid of FaceListBean items loaded page by page from API_Face. The
 * first request, pull-to-refresh and the empty-view retry button all set page to 1 and report to
 * refreshCallback, which replaces faceList. Automatic load-more increments page and reports to
 * loadMoreCallback, which appends to faceList. Both callbacks share faceList, page, adapter and
 * loadMoreContainer. Before display, each item's like count is overwritten with a random number.
 */
package com.aldano.game.future.follow.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldano.esports.R;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.information.adapter.FaceListAdapter;
import com.aldano.game.server.api.API_Face;
import com.aldano.game.server.entry.FaceListBean;
import com.aldano.game.utils.GsonUtils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.widget.EmptyLayout;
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
import java.util.Random;

public class FaceFragment2 extends BaseFragment implements LoadMoreHandler, PtrHandler {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the first request sent only on first creation. Later calls return
        // the cached rootView. getArguments must have been set through newInstance, or the
        // getString call fails.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_face, null);
            Bundle bundle = getArguments();
            tabId = bundle.getString("tabId", "0");
            initViews(rootView);

            requestFaceList();
        }
        return rootView;
    }

    /**
     * <请求颜值最热列表>
     */
    private void requestFaceList() {
        page = 1;
        API_Face.ins().getfacelist(tag, page, refreshCallback);
    }

    /**
     * 初始化视图与监听器
     */
    private void initViews(View rootView) {
        recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_face);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
        loadMoreContainer.useDefaultFooter(View.GONE);
        loadMoreContainer.setAutoLoadMore(true);
        // The container calls this fragment's onLoadMore, which requests the next page.
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.loadMoreFinish(true, true);
        loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or flinging and resumed once
                // it comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GameVideoApplication.instance.resumeImageLoader(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 滑动中
                        GameVideoApplication.instance.pauseImageLoader(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // 飞行状态
                        GameVideoApplication.instance.pauseImageLoader(getActivity());
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        View header = LayoutInflater.from(getContext()).inflate(R.layout.face_header, null);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        loadMoreContainer.loadMoreFinish(true, true);
        // The empty layout wraps refreshLayout and starts in the loading state until a refresh
        // response switches it to content or empty.
        emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
        emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        emptyLayout.showLoading();
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry path repeats requestFaceList, but it first shows the loading state
                // again.
                emptyLayout.showLoading();
                page = 1;
                API_Face.ins().getfacelist(tag, page, refreshCallback);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built with faceList and page 1. The callbacks later hand it faceList
        // again through setmDataList.
        adapter = new FaceListAdapter(getActivity(), faceList, page);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 接口监听回调
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String responseString, int code, String desc, int requestCode, boolean cache) {
            // Only a non-null response with code equal to 200 counts as success. Anything else
            // shows the empty layout. A successful but empty page still shows content and keeps
            // the old items.
            if (null != responseString && 200 == code) {
                    List<FaceListBean> list = GsonUtils.jsonToList(responseString.toString(), FaceListBean.class);
                    if (list != null && list.size() > 0) {

                        //随即生成数字
                        for (int i = 0; i < list.size(); i++) {
                            Random random = new Random();
                            // nextInt(98000) yields 0 to 97999, and adding 2000 gives a count from
                            // 2000 to 99999 (for example, 0 becomes 2000). This replaces whatever
                            // zannum the server sent.
                            int randomInt = random.nextInt(98000);
                            randomInt = randomInt + 2000;
                            list.get(i).setZannum(randomInt);
                        }
                        // Clearing happens only when the new page has items, so a refresh replaces
                        // the list rather than appending to it.
                        faceList.clear();
                        faceList.addAll(list);
                        adapter.setmDataList(faceList);
                        // The adapter also receives the page number, which is 1 on every refresh
                        // path.
                        adapter.setData(faceList, page);
                        adapter.notifyDataSetChanged();
                        // A page with items passes true as the second argument. The empty and
                        // failed load-more paths pass false.
                        loadMoreContainer.loadMoreFinish(false, true);

                    }

                    emptyLayout.showContent();
                } else {
                    emptyLayout.showEmpty();
                }

            // refreshComplete runs on success and failure alike, so the pull indicator is always
            // released.
            refreshLayout.refreshComplete();
            return false;
        }
    };
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String responseString, int code, String desc, int requestCode, boolean cache) {
            if (null != responseString && 200 == code) {
                    List<FaceListBean> list = GsonUtils.jsonToList(responseString.toString(), FaceListBean.class);
                    if (list != null && list.size() > 0) {

                        //随即生成数字
                        for (int i = 0; i < list.size(); i++) {
                            Random random = new Random();
                            int randomInt = random.nextInt(98000);
                            randomInt = randomInt + 2000;
                            list.get(i).setZannum(randomInt);
                        }
                        // Load-more appends without clearing. page was already advanced in
                        // onLoadMore.
                        faceList.addAll(list);
                        adapter.setmDataList(faceList);
                        adapter.notifyDataSetChanged();
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        // An empty page and a failed request are handled the same way, with the
                        // second argument false.
                        loadMoreContainer.loadMoreFinish(false, false);
                    }

                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }

            return false;
        }
    };

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // page is advanced before the request. After a refresh sets page to 1, the first load-more
        // asks for page 2 and the next asks for page 3.
        page++;
        API_Face.ins().getfacelist(tag, page, loadMoreCallback);
    }

    /**
     * ptr 是否可以刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // recyclerView is passed in place of content, so pulling down depends on the list's own
        // scroll position.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, content);
    }

    /**
     * ptr刷新数据
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull-down refresh always restarts from page 1 and replaces the list through
        // refreshCallback.
        page = 1;
        API_Face.ins().getfacelist(tag, page, refreshCallback);
    }


    private View rootView;
    private String tabId;
    private String tag = "FaceFragment";
    private PtrClassicFrameLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private FaceListAdapter adapter;
    /**
     * Shared by every request. Refresh paths set it to 1, and load-more increments it.
     */
    private int page = 1;//列表当前的加载页
    private LoadMoreRecycleViewContainer loadMoreContainer;
    /**
     * The same list object is handed to the adapter, so it is edited in place instead of being
     * reassigned.
     */
    List<FaceListBean> faceList = new ArrayList<>();
    private WrapRecyclerView recyclerView;


    /**
     * The tabId stored here is what onCreateView reads back from the arguments.
     */
    public static FaceFragment2 newInstance(String tabId) {
        FaceFragment2 faceFragment = new FaceFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        faceFragment.setArguments(bundle);
        return faceFragment;
    }

}
