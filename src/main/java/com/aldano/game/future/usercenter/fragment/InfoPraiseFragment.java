/*
 * Shows a paged list of CollectInformation items fetched through API_User.getPraiseList, with
 * pull-to-refresh, automatic load-more and an edit mode for deleting entries. The first page is
 * requested lazily, once the view exists and the fragment is visible to the user. Each list
 * callback sets requestMode and passes the JSON to parseResponse, which appends to the shared
 * praiseList and then creates or refreshes the PraiseAdapter. Edit mode is driven by the host
 * through Checkable2 and shows a delete bar whose buttons call delectPraiseList for selected items
 * or ClearPraise for everything. After each list change the host UserCenterCollectActivity is told
 * through getViewPageDataSize(1).
 */
package com.aldano.game.future.usercenter.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.GameVideoApplication;
import com.aldano.game.future.usercenter.Checkable2;
import com.aldano.game.future.usercenter.activity.UserCenterCollectActivity;
import com.aldano.game.future.usercenter.adapter.PraiseAdapter;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CollectInformation;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.WeakHandler;
import com.aldano.library.runtime.event.EventListener;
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
import java.util.List;

/**
 * Serves as its own pull-to-refresh handler, load-more handler, selection-count listener for the
 * adapter and Checkable2 target for the host activity; the view tree is built once and kept in
 * rootView across view recreations.
 */
@SuppressLint("ValidFragment")
public class InfoPraiseFragment extends BaseFragment implements View.OnClickListener, Checkable2,PraiseAdapter.SelectCountListener, LoadMoreHandler
        , PtrHandler {

    /**
     * The same tag marks every API_User request made here and is passed to cancelTag in onDestroy,
     * so all of this fragment's pending requests are cancelled together.
     */
    private static final String TAG = "InfoRecommentFragment";
    public static final int REQUEST_CODE = 100;
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private LinearLayoutManager layoutManager;
    private WrapRecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private PraiseAdapter adapter;//点赞
    private static final int PAGE_SIZE = 20;
    /**
     * The first two are updated on every scroll from layoutManager.
     */
    private int firstVisiblePosition, lastVisiblePosition, cachedCount;
    private static final int MAX_SIZE = 100;
    /**
     * Null until the first successful parse; later pages are appended to it, and getDataCount
     * reports 0 while it is null.
     */
    private ArrayList<CollectInformation> praiseList;
    private View deleteBarLayout;
    private TextView cancelView;
    private TextView deleteView;
    private SampleCoverVideo videoView;

    public InfoPraiseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse rootView, which
        // onDestroyView detaches from its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_notify, container, false);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);

            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);

            //删除栏
            deleteBarLayout = rootView.findViewById(R.id.ll_delect_root);
            cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
            deleteView = (TextView) rootView.findViewById(R.id.tv_delect);

            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
            // Integer math, multiplying before dividing: if the screen is 1080 px wide and
            // dipToPixel(40) gives 120, this is (1080 - 120) * 9 / 16 = 540, and itemHeight below
            // becomes 540 * 2 / 3 = 360.
            videoHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40, getActivity())) * 9 / 16;
            itemHeight = videoHeight * 2 / 3;
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);

            //加载更多布局
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);
            //RecyclerView监听器
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING://滑动时暂停图片加载

                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Depends on layoutManager, which is assigned further down in this method
                    // before any scroll can be delivered.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (!recyclerView.canScrollVertically(-1)) {
                        DLOG.e("onScrolledToTop");//到达顶部
                    } else if (!recyclerView.canScrollVertically(1)) {
                        DLOG.e("onScrolledToBottom");//到达底部
                    } else if (dy < 0) {
                        DLOG.e("onScrolledUp");//向上滚动了
                    } else if (dy > 0) {
                        DLOG.e("onScrolledDown");//向下滚动了
                    }
                }
            });
            // The empty layout wraps refreshLayout and shows a loading state until the first
            // response arrives.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setImage("点赞");
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.setEmptyText("您还没有点过赞");
            emptyLayout.showLoading();
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyLayout.showLoading();
                    // The retry goes through praiseListCallback, so a successful retry takes the
                    // init path in parseResponse and builds a new adapter.
                    API_User.ins().getPraiseList(TAG, 1, praiseListCallback);
                }
            });

            // Registered only on the first view creation; onDestroy removes the same listener.
            EvtRunManager.Companion.startEvent(eventListener);
            // Covers the case where the fragment was already visible before its view existed.
            requestInitIfNeeded();
        } else {
            // On a reused view, any refresh header still showing is closed.
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }

        // These click listeners are set again on every onCreateView, including when the view is
        // reused.
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog runs deleteSelected only when the positive button is
                // pressed; the negative button just dismisses it.
                AlertDialog.Builder builders = new AlertDialog.Builder(getActivity());
                builders.setMessage("确认要清空吗？");
                builders.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteSelected();
                    }
                });
                builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builders.create().show();
            }
        });
        // After confirmation, the whole list is cleared on the server through ClearPraise, not
        // just the selected items.
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builders = new AlertDialog.Builder(getActivity());
                builders.setMessage("确认要清空吗？");
                builders.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        API_User.ins().ClearPraise(TAG, new StringResponseCallback() {
                            @Override
                            public boolean onStringResponse(String response, int errNo, String recode, int state, boolean isCache) {

                                // On status 200 the adapter's list is emptied, edit mode is left,
                                // the delete label is reset to grey "删除", and the empty state is
                                // shown. The cast requires the host activity to be
                                // UserCenterCollectActivity. Any other status only shows a toast.
                                if (errNo == 200) {
                                    List<CollectInformation> list = adapter.getDataList();
                                    list.clear();
                                    ToastUtil.showCenterToast("删除成功");
                                    ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(1);
                                    deleteBarLayout.setVisibility(View.GONE);
                                    adapter.setEditMode(false);
                                    adapter.setSelectedCount(0);
                                    deleteView.setTextColor(Color.parseColor("#BFBFBF"));
                                    deleteView.setText("删除");
                                    adapter.setmDataList(list);
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getDataList().size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyLayout.showEmpty();
                                    }
                                } else {
                                    ToastUtil.showCenterToast("唉！网络出现问题了！");
                                }
                                return false;
                            }
                        });
                    }
                });
                builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builders.create().show();

            }

        });
        return rootView;
    }

    /**
     * Together with the call in onCreateView, this lets the first page be fetched whichever of the
     * two happens last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //懒加载
            requestInitIfNeeded();
        }
    }

    /**
     * Set before the first request so later visibility changes do not fetch page 1 again.
     */
    private boolean initRequested;

    /**
     * All three conditions are needed: the views that parseResponse touches must exist, the
     * fragment must be visible, and no earlier init request may have been sent.
     */
    private void requestInitIfNeeded() {
        if (rootView != null && getUserVisibleHint() && !initRequested) {
            initRequested = true;
            API_User.ins().getPraiseList(TAG, 1, praiseListCallback);
        }
    }

    /**
     * Builds a comma-separated id string with a trailing comma. For example, if selected items
     * have news ids 5 and 9, it sends "5,9,". When nothing is selected, the buffer stays empty and
     * only a toast is shown.
     */
    private void deleteSelected() {
        List<CollectInformation> list = adapter.getDataList();
        StringBuffer deleteID = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                deleteID.append(list.get(i).getNews_id() + ",");
            }
        }
        if (TextUtils.isEmpty(deleteID)) {
            ToastUtil.showCenterToast("请先选择删除的条目");
        } else {
            API_User.ins().delectPraiseList(TAG, deleteID.toString(), deleteCallback);

        }
    }

    /**
     * On status 200 the selected items are removed from the local list itself, so the list is only
     * changed after the server has accepted the delete.
     */
    StringResponseCallback deleteCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errNo, String recode, int state, boolean isCache) {
            if (errNo == 200) {
                List<CollectInformation> list = adapter.getDataList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        // After removal the later items shift left, so i is stepped back to check
                        // the same index again. For example, with [A(selected), B(selected), C], A
                        // is removed at 0, i becomes 0 again, B is removed there, and C is kept.
                        list.remove(i);
                        i--;
                    }
                }
                ToastUtil.showCenterToast("删除成功");
                ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(1);
                // Puts the screen back in normal mode: the bar is hidden, the adapter leaves edit
                // mode with a count of 0, and the label returns to grey "删除".
                deleteBarLayout.setVisibility(View.GONE);
                adapter.setEditMode(false);
                adapter.setSelectedCount(0);
                deleteView.setTextColor(Color.parseColor("#BFBFBF"));
                deleteView.setText("删除");
                adapter.setmDataList(list);
                adapter.notifyDataSetChanged();
                if (adapter.getDataList().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }
            } else {
                ToastUtil.showCenterToast("唉！网络出现问题了！");
            }
            return false;
        }
    };

    /**
     * Handles the first-page request and the empty-layout retry. showEmpty is called first, and
     * parseResponse switches to content when items arrive.
     */
    StringResponseCallback praiseListCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errNo, String recode, int state, boolean isCache) {
            // A failed or empty response leaves the list hidden under the empty state.
            emptyLayout.showEmpty();
            if (errNo == 200 && !TextUtils.isEmpty(response)) {
                requestMode = modeInit;
                parseResponse(response);
            } else {
                emptyLayout.showEmpty();
                recyclerView.setVisibility(View.GONE);
            }
            ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(1);
            return false;
        }
    };
    /**
     * refreshComplete comes first so the pull header closes whatever the result.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errNo, String recode, int state, boolean isCache) {
            refreshLayout.refreshComplete();
            if (errNo == 200 && !TextUtils.isEmpty(response)) {
                requestMode = modeRefresh;
                parseResponse(response);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.showEmpty();
                // A 200 response with an empty body shows the empty state without a toast; only
                // other statuses add the "no data" toast.
                if (errNo != 200) {
                    ToastUtil.showCenterToast("啊~没有数据了！");
                }
            }
            ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(1);
            return false;
        }
    };

    /**
     * On failure, further automatic load-more is turned off and a toast is shown; pageIndex stays
     * at the page that was requested.
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errNo, String recode, int state, boolean isCache) {
            if (errNo == 200 && !TextUtils.isEmpty(response)) {
                requestMode = modeLoadMore;
                parseResponse(response);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };

    /**
     * Only onLoadMore advances this. Init and refresh always request page 1; refresh resets it.
     */
    private int pageIndex = 1;
    /**
     * Set by each callback just before parseResponse, and compared there against modeInit,
     * modeLoadMore or modeRefresh to choose how the parsed page is merged.
     */
    private int requestMode = 0;
    private int modeInit = 0;
    private int modeLoadMore = 1;
    private int modeRefresh = 2;

    /**
     * Parses the JSON array with Gson and appends it to praiseList, then handles it by
     * requestMode. Init builds a new adapter, refresh replaces the list contents, and load-more
     * removes duplicates. Finally it decides whether more pages may load and whether to show
     * content or the empty state.
     */
    private void parseResponse(String response) {//解析返回的数据
        DLOG.d("打印点赞" + response);
        if (TextUtils.isEmpty(response)) {
            emptyLayout.showEmpty();
            return;
        }
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        ArrayList<CollectInformation> praises = new Gson().fromJson(response, new TypeToken<List<CollectInformation>>() {
        }.getType());
        // The page is appended before the mode is checked; the refresh branch then undoes this
        // append by replacing the contents.
        praiseList.addAll(praises);

        // Init always builds a new adapter on praiseList and registers this fragment for
        // selection-count changes.
        if (requestMode == modeInit) {
            adapter = new PraiseAdapter(getActivity(), praiseList, true);
            adapter.setSelectCountListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(true);
            if (praiseList != null && praiseList.size() > 0) {
                emptyLayout.showContent();
            }
            recyclerView.setVisibility(View.VISIBLE);
            // Starts out of edit mode; setChecked does nothing when the list is empty.
            setChecked(false);
        } else if (requestMode == modeRefresh) {
            // With no adapter yet, the list built so far is handed to a new adapter. Otherwise the
            // list is cleared and refilled by parsing the response again, so after a refresh it
            // holds only the fresh first page.
            if (adapter == null) {
                adapter = new PraiseAdapter(getActivity(), praiseList, true);
                adapter.setSelectCountListener(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(true);
            } else {
                praiseList.clear();
                praiseList.addAll(new Gson().fromJson(response, new TypeToken<List<CollectInformation>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }
        } else if (requestMode == modeLoadMore) {//去除重复的数据
            // The list is replaced only when Utils.removeNewsDup returns a different number of
            // items.
            ArrayList<CollectInformation> newsInfos = Utils.removeNewsDup(praiseList);
            if (newsInfos.size() != praiseList.size()) {
                praiseList.clear();
                praiseList.addAll(newsInfos);
            }
            adapter.notifyDataSetChanged();
        }
        //判断是否还能加载更多
        if (praises.size() >= PAGE_SIZE) {
            // Reached when the parsed page held at least PAGE_SIZE (20) items, so another page may
            // exist. For example, a page of 20 keeps auto load-more on, while a page of 7 makes
            // the else branch stop it.
            loadMoreContainer.loadMoreFinish(true, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        // Decided from the whole accumulated list, not the last page, so an empty later page still
        // leaves earlier items visible.
        if (praiseList.size() > 0) {
            emptyLayout.showContent();
        } else {
            emptyLayout.showEmpty();
        }
    }

    /**
     * Returns the number of items loaded so far, or 0 before the first successful parse.
     */
    public int getDataCount() {
        if (praiseList == null) {
            return 0;
        } else {
            return praiseList.size();
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // rootView is kept for reuse, so it is detached here; re-adding a view that still has a
        // parent throws IllegalStateException.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback managed by GSYVideoManager is paused and all players are released
        // whenever the fragment pauses.
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not act on a destroyed fragment,
        // then unregisters the listener added in onCreateView.
        HttpUtils.ins().cancelTag(TAG);
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks whether recyclerView, rather than the content view passed in, is scrolled to the
        // top before a pull starts a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (refreshLayout != null) {
            // Refresh always asks for page 1 and resets the page counter, so the next load-more
            // asks for page 2 again.
            pageIndex = 1;
            API_User.ins().getPraiseList(TAG, 1, refreshCallback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The counter is raised before the request, so the first load-more after init asks for
        // page 2.
        pageIndex++;
        API_User.ins().getPraiseList(TAG, pageIndex, loadMoreCallback);
    }

    @Override
    public boolean isChecked() {
        // Reports the adapter's edit mode; before the adapter exists it always reports false.
        if (adapter != null) {
            return adapter.isEditMode();
        } else {
            return false;
        }
    }

    @Override
    public boolean setChecked(boolean check) {
        // Edit mode can change only when the adapter has at least one item, and the return value
        // tells the caller whether it did. Entering edit mode resets the count, the label and all
        // selection flags and shows the bar. Leaving it only hides the bar.
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            adapter.setEditMode(check);
            if (check) {
                adapter.setSelectedCount(0);
                deleteView.setTextColor(Color.parseColor("#BFBFBF"));
                deleteView.setText("删除");
                deleteBarLayout.setVisibility(View.VISIBLE);
                clearSelection();
            } else {
                deleteBarLayout.setVisibility(View.GONE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空所有的选择的条目
     */
    private void clearSelection() {
        // Only the select flags are reset; the selected count on the adapter is set separately by
        // the callers.
        if (adapter != null && adapter.getDataList().size() > 0) {
            List<CollectInformation> list = adapter.getDataList();
            for (int i = 0; i < list.size(); i++) {
                adapter.getDataList().get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the size of the adapter's whole list, or 0 when there is no adapter or no data.
     */
    public int getSelectedCount() {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            return adapter.getDataList().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onCountChanged(int i) {
        // The label shows the count in red, for example "删除(3)" for three selected items. At 0 it
        // returns to grey "删除".
        if (i != 0) {
            deleteView.setText("删除(" + i + ")");
            deleteView.setTextColor(Color.parseColor("#F64141"));
        } else {
            deleteView.setTextColor(Color.parseColor("#BFBFBF"));
            deleteView.setText("删除");
        }
    }

    private int videoHeight;
    private int itemHeight;

    /**
     * 事件总线回调
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int cmd, int from, int to, Object data) {
            // Handles commands delivered through EvtRunManager while this listener is registered.
            switch (cmd) {
                case 36873:
                    // A time may arrive as a Long or an Integer; an Integer is widened to long
                    // before onEventTime is called.
                    if (data instanceof Long) {
                        onEventTime((long) data);
                    } else if (data instanceof Integer) {
                        onEventTime(Long.valueOf((int) data + ""));
                    }
                    break;
                case 12290:
                    int position = (int) data;
                    WeakHandler wh = new WeakHandler();
                    wh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                    break;

                case 36899: //列表滑动时控制下拉刷新是否可用
                    // A `to` value of 0 enables pull-to-refresh; any other value disables it.
                    if (to == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    break;

            }
        }
    };

    private void onEventTime(long time) {

    }
}
