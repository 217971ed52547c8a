/*
 * Shows the user's collected items in a pull-to-refresh list that loads more pages on its own, and
 * lets the user delete selected items or clear them all. The first page is requested the first
 * time the fragment becomes visible. Pull-down refresh requests page 1 again and reaching the end
 * requests the next page. All three responses go through applyResponse, which parses the JSON into
 * collectList and merges it according to loadMode. The host switches edit mode through setChecked,
 * and the adapter reports selection counts back through onCountChanged. Load and delete callbacks
 * cast getActivity() to UserCenterCollectActivity, so the host must be that activity.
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
import com.aldano.game.utils.ToastUtil;
import com.aldano.game.utils.Utils;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
import com.aldano.library.runtime.WeakHandler;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;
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
 * Checkable2 lets the host switch edit mode, SelectCountListener receives selection counts from
 * PraiseAdapter, and LoadMoreHandler and PtrHandler drive paging and pull-to-refresh.
 */
@SuppressLint("ValidFragment")
public class CollectInfoFragment extends BaseFragment implements View.OnClickListener, Checkable2, PraiseAdapter.SelectCountListener, LoadMoreHandler, PtrHandler {





    /**
     * Every request carries this tag, so onDestroy can cancel all of them with one
     * HttpUtils.cancelTag call.
     */
    private static final String TAG = "InfoRecommentFragment";

    public static final int ITEM_LIMIT_UNUSED = 100;

    /**
     * Holds the loaded items in display order and is handed to PraiseAdapter when the adapter is
     * built. It stays null until the first successful response reaches applyResponse.
     */
    private ArrayList<CollectInformation> collectList;


    /**
     * A page with at least this many items means more may follow. A shorter page turns load-more
     * off in applyResponse.
     */
    private static final int PAGE_SIZE = 20;
    private static final int MAX_ITEMS = 100;
    @SuppressLint("ValidFragment")
    public CollectInfoFragment() {
    }

    /**
     * Returns 0 before the first successful load, when collectList is still null.
     */
    public int getCollectCount() {
        if (collectList==null){
            return 0;
        }
        return collectList.size();
    }

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PraiseAdapter adapter;
    private EmptyLayout emptyLayout;
    private View rootView;
    /**
     * Each load callback sets this just before calling applyResponse, and the value picks how the
     * parsed page is merged into collectList.
     */
    private int loadMode = 0;
    private int MODE_INIT = 0;
    private int MODE_MORE = 1;
    private int MODE_REFRESH = 2;
    private View deleteBar;
    private TextView clearButton;
    private TextView deleteButton;

    private int coverHeight, smallCoverHeight;
    private int firstVisiblePosition, lastVisiblePosition, scrollOffset;

    private SampleCoverVideo videoPlayer;
    private int pendingCount = 0;
    /**
     * Set once the first page has been requested, so setUserVisibleHint sends that request only
     * once per fragment instance.
     */
    private boolean firstLoadSent = false;

    /**
     * The view tree is built and wired only while rootView is null. Later calls reuse the kept
     * rootView and only end any refresh still in progress. The two button listeners below are set
     * on every call and replace the earlier ones.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_notify, container, false);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            deleteBar = rootView.findViewById(R.id.ll_delect_root);
            clearButton = (TextView) rootView.findViewById(R.id.tv_cancel);
            deleteButton = (TextView) rootView.findViewById(R.id.tv_delect);

            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            coverHeight =  (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40.0F, getActivity())) * 9 / 16;
            smallCoverHeight =   coverHeight * 2 / 3;
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            // Starts in the same load-more state that applyResponse sets after a full page.
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);

            // Image loading is paused while the list is dragged or settling and resumed when it
            // comes to rest, so images are not fetched while the list moves.
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: // 0
                            GameVideoApplication.instance.resumeImageLoader(CollectInfoFragment.this.getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING: // 1
                        case RecyclerView.SCROLL_STATE_SETTLING: // 2
                            GameVideoApplication.instance.pauseImageLoader(CollectInfoFragment.this.getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // The checks run in order: top, bottom, then direction. A list that cannot
                    // scroll either way is reported as being at the top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        DLOG.e("onScrolledToTop");
                    } else if (!recyclerView.canScrollVertically(1)) {
                        DLOG.e("onScrolledToBottom");
                    } else if (dy < 0) {
                        DLOG.e("onScrolledUp");
                    } else if (dy > 0) {
                        DLOG.e("onScrolledDown");
                    }
                }
            });
            // The empty layout wraps refreshLayout and shows its loading state until the first
            // response replaces it with content or the empty view.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setImage("收藏");
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            emptyLayout.setEmptyText("快去收藏喜欢的评论吧");
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The empty-state button retries the first-page request through loadCallback, so a
            // successful retry goes through the MODE_INIT path.
            emptyLayout
                    .setEmptyButtonClickListener(new View.OnClickListener()

                                                 {
                                                     @Override
                                                     public void onClick(View v) {
                                                         emptyLayout.showLoading();
                                                         API_User.ins().getCollectList(TAG, 1, loadCallback);
                                                     }
                                                 }
                    );
            // These five registrations sit inside the rootView == null branch, so they happen once
            // per instance. onDestroy removes the same five IDs.
            EventManager.ins().registListener(12290, eventListener);
            EventManager.ins().registListener(20482, eventListener);
            EventManager.ins().registListener(36873, eventListener);
            EventManager.ins().registListener(4101, eventListener);
            EventManager.ins().registListener(36899, eventListener);


        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }

        // Deleting the selected items asks for confirmation first. Cancel closes the dialog and
        // does nothing.
        deleteButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("确认要清空吗？");
                alert.setPositiveButton("确认", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       deleteSelected();
                    }
                });
                alert.setNegativeButton("取消", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create().show();

            }
        } );

        // Clearing removes every collected item on the server after confirmation. The local list
        // is emptied only when the server answers 200.
        clearButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("确认要清空吗？");
                alert.setPositiveButton("确认", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        API_User.ins().ClearCollect( CollectInfoFragment.TAG, new StringResponseCallback() {
                            @Override
                            public boolean onStringResponse(String response, int code, String msg, int flag, boolean more) {
                                if (code == 200) {
                                    // The adapter's own list is cleared, then edit mode, the
                                    // selection count and the delete button are reset the same way
                                    // deleteCallback does.
                                    List<CollectInformation> mList = adapter.getDataList();
                                    mList.clear();
                                    ToastUtil.showCenterToast("删除成功");
                                    EventManager.ins().sendEvent(4385, 2, 0, null);
                                    deleteBar.setVisibility(View.GONE);
                                    adapter.setEditMode(false);
                                    adapter.setSelectedCount(0);
                                    deleteButton.setTextColor(Color.parseColor("#BFBFBF"));
                                    deleteButton.setText("删除");
                                    adapter.setmDataList(mList);
                                    adapter.notifyDataSetChanged();
                                    // With the list emptied, the list is hidden and the empty view
                                    // is shown.
                                    if (adapter.getDataList().size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyLayout.showEmpty();

                                    }
                                    ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(2);
                                } else {
                                    ToastUtil.showCenterToast("唉！网络出现问题了！");
                                }
                                return false;
                            }
                        });
                    }
                });
                alert.setNegativeButton("取消", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create().show();
            }
        } );
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is requested the first time the fragment becomes visible. Later
        // visibility changes never reload.
        if (isVisibleToUser && !firstLoadSent) {
            firstLoadSent = true;
            API_User.ins().getCollectList(TAG, 1, loadCallback);
        }
    }

    /**
     * Joins the news IDs of the selected items with a trailing comma. For example, selected items
     * with IDs 7 and 9 give "7,9,". With nothing selected, no request is sent and a hint toast
     * appears.
     */
    private void deleteSelected() {
        // 删除被选中项
        List<CollectInformation> mList = adapter.getDataList();
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                ids.append(mList.get(i).getNews_id()+",");
            }
        }

        if (!TextUtils.isEmpty(ids)) {
            API_User.ins().delectCollectList( CollectInfoFragment.TAG, ids.toString(), deleteCallback);
        } else {
            ToastUtil.showCenterToast("请先选择删除的条目");
        }

    }

    /**
     * Selected items are removed locally only after the server confirms the delete with 200. On
     * any other code the list is left as it was.
     */
    StringResponseCallback deleteCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String msg, int flag, boolean more) {
            if (code == 200) {
                List<CollectInformation> mList = adapter.getDataList();
                // After a removal, i is stepped back so the item that slid into slot i is checked
                // too. For example, with A and B selected in [A, B, C], removing A at i=0 moves B
                // to index 0, and i returns to 0 to remove it.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        mList.remove(i);
                        i--;
                    }
                }
                ToastUtil.showCenterToast("删除成功");
                EventManager.ins().sendEvent(4385, 2, 0, null);
                deleteBar.setVisibility(View.GONE);
                adapter.setEditMode(false);
                adapter.setSelectedCount(0);
                deleteButton.setTextColor(Color.parseColor("#BFBFBF"));
                deleteButton.setText("删除");
                adapter.setmDataList(mList);
                adapter.notifyDataSetChanged();
                if (adapter.getDataList().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.showEmpty();

                }
                ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(2);
            } else {
                ToastUtil.showCenterToast("唉！网络出现问题了！");
            }
            return false;
        }
    };
    /**
     * Handles the first-page load and the empty-state retry. An error code or an empty body shows
     * the empty view. The host is told to recount in every case.
     */
    StringResponseCallback loadCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String msg, int flag, boolean more) {
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = MODE_INIT;
                applyResponse(response);

            } else {
                emptyLayout.showEmpty();
                recyclerView.setVisibility(View.GONE);
            }
            ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(2);
            return false;
        }
    };

    /**
     * The response must be a JSON array of CollectInformation objects. Each page is first appended
     * to collectList, then loadMode decides the rest. MODE_INIT builds a new adapter over
     * collectList. MODE_REFRESH builds an adapter if none exists, and otherwise replaces the
     * contents with only the new page. MODE_MORE removes duplicates from the combined list. The
     * page size then sets the load-more state, and the list size chooses between content and empty
     * view.
     */
    private void applyResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            emptyLayout.showEmpty();
            return;
        }

        if (collectList == null) {
            collectList = new ArrayList<>();
        }

        ArrayList<CollectInformation> newlist = new Gson().fromJson(response, new TypeToken<List<CollectInformation>>() {
        }.getType());
        collectList.addAll(newlist);
        if (loadMode == MODE_INIT) {
            adapter = new PraiseAdapter(getActivity(), collectList, false);
            recyclerView.setAdapter(adapter);
            adapter.setSelectCountListener(this);
            recyclerView.setNestedScrollingEnabled(true);

            if (collectList != null && collectList.size() > 0) {
                emptyLayout.showContent();
            }

            recyclerView.setVisibility(View.VISIBLE);


        } else if (loadMode == MODE_REFRESH) {

            if (adapter == null) {
                adapter = new PraiseAdapter(getActivity(), collectList, false);
                recyclerView.setAdapter(adapter);
                adapter.setSelectCountListener(this);
                recyclerView.setNestedScrollingEnabled(true);
            } else {
                // collectList already has the new page appended above. It is cleared and refilled
                // from a second parse, so it ends up holding just the refreshed page.
                collectList.clear();
                ArrayList<CollectInformation> mynewlist = new Gson().fromJson(response, new TypeToken<List<CollectInformation>>() {
                }.getType());
                collectList.addAll(mynewlist);
                adapter.notifyDataSetChanged();
            }


        } else if (loadMode == MODE_MORE) {
            // The contents are rewritten only when Utils.removeNewsDup returns a list of a
            // different size. Otherwise they stay as appended.
            ArrayList<CollectInformation> tempList = (ArrayList<CollectInformation>) Utils.removeNewsDup(collectList);
            if (tempList.size() != collectList.size()) {
                collectList.clear();
                collectList.addAll(tempList);
            }
            adapter.notifyDataSetChanged();
        }

        // For example, a page of 20 items keeps load-more on, and a page of 13 turns it off.
        if (newlist.size() >= PAGE_SIZE) {
            loadMoreContainer.loadMoreFinish(true, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }

        if (collectList.size() > 0) {
            emptyLayout.showContent();
        } else {
            emptyLayout.showEmpty();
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

    /**
     * The kept rootView is detached from its parent so the next onCreateView can return it again.
     * Android refuses to add a view that still has a parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Pending requests are cancelled by tag, and the event listeners registered in onCreateView
     * are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtils.ins().cancelTag(TAG);
        EventManager.ins().removeListener(20482, eventListener);
        EventManager.ins().removeListener(12290, eventListener);
        EventManager.ins().removeListener(36873, eventListener);
        EventManager.ins().removeListener(4101, eventListener);
        EventManager.ins().removeListener(36899, eventListener);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
    }

    /**
     * Holds the last page requested by refresh or load-more. Refresh resets it to 1, and load-more
     * increments it before each request, so the first load-more after a refresh asks for page 2.
     * The initial load passes 1 directly and leaves this field as it is.
     */
    int pageNo = 1;

    /**
     * The pull may start only when recyclerView can be pulled down, checked on recyclerView itself
     * rather than on the content view passed in.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshLayout != null) {
            pageNo = 1;
            API_User.ins().getCollectList(TAG, 1, refreshCallback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        pageNo++;
        API_User.ins().getCollectList(TAG, pageNo, loadMoreCallback);
    }

    /**
     * The refresh indicator is stopped before anything else so it ends on every outcome. When the
     * result is not usable, the empty view is shown only if the server sent 200 with no body or
     * nothing is loaded yet. An error code with items already on screen keeps them and shows only
     * a toast.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String msg, int flag, boolean more) {
            refreshLayout.refreshComplete();
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = MODE_REFRESH;
                applyResponse(response);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                if (code == 200 || collectList == null || collectList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }
                if (code != 200)
                    ToastUtil.showCenterToast("啊~没有数据了！");
            }
            ((UserCenterCollectActivity) getActivity()).getViewPageDataSize(2);

            return false;
        }
    };

    /**
     * A failure or an empty body turns load-more off. Unlike the other load callbacks, this one
     * does not ask the host to recount.
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String msg, int flag, boolean more) {
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = MODE_MORE;
                applyResponse(response);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };

    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int eventID, int intArg1, int intArg2, Object objArg) {
            switch (eventID) {

                case 12290:
                    int pos = (int) objArg;
                    WeakHandler mHandler = new WeakHandler();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 200);
                    break;
                case 36873:
                    if (objArg instanceof Long) {
                        onItemChanged((long) objArg);
                    } else if (objArg instanceof Integer) {
                        onItemChanged(Long.valueOf((int) objArg + ""));
                    }
                    break;
                // An intArg2 of 0 enables pull-to-refresh, and any other value disables it.
                case 36899:
                    if (intArg2 == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    break;
            }
        }
    };

    /**
     * Reports false until an adapter exists.
     */
    @Override
    public boolean isChecked() {
        if (adapter != null)
            return adapter.isEditMode();
        return false;
    }

    /**
     * Returns false and changes nothing when there is no adapter or the list is empty, so edit
     * mode cannot start on an empty list. Entering edit mode resets the count and the button,
     * shows the delete bar and clears any earlier selection. Leaving it only hides the bar.
     */
    @Override
    public boolean setChecked(boolean checked) {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            adapter.setEditMode(checked);
            if (checked) {
                adapter.setSelectedCount(0);
                deleteButton.setTextColor(Color.parseColor("#BFBFBF"));
                deleteButton.setText("删除");
                deleteBar.setVisibility(View.VISIBLE);
                clearSelection();

            } else {
                deleteBar.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }


    /**
     * Any video playing is paused and released when the fragment pauses, through GSYVideoManager's
     * static calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
    }

    private void onItemChanged(long itemId) {

    }
    /**
     * Unselects every item and redraws. It does nothing when there is no adapter or the list is
     * empty.
     */
    private void clearSelection() {
        if (adapter != null && adapter.getDataList().size() > 0) {
            final List<CollectInformation> mList = adapter.getDataList();
            for (int i = 0; i < mList.size(); i++) {
                adapter.getDataList().get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when no adapter exists or its list is null or empty.
     */
    public int getAdapterCount() {
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            return adapter.getDataList().size();
        }
        return 0;
    }

    /**
     * Called by the adapter as selections change. For example, 3 selected items give the label
     * with "(3)" and the highlight color. A count of 0 brings back the plain label and the color
     * the other resets use.
     */
    @Override
    public void onCountChanged(int size) {

        if (size != 0) {
            deleteButton.setText("删除("+size+")");
            deleteButton.setTextColor(Color.parseColor("#F64141"));
        } else {
            deleteButton.setTextColor(Color.parseColor("#BFBFBF"));
            deleteButton.setText("删除");
        }
    }
}
