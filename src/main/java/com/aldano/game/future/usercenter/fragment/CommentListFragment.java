/*
 * Shows the comments returned by API_User.getCommentList in a pull-to-refresh, auto-loading
 * RecyclerView, with an empty/loading overlay and a batch-delete bar. Page 1 is requested once,
 * the first time the fragment becomes visible. Later pages come from pull-down, which asks for
 * page 1 again, or from the load-more footer, which advances pageIndex. Each callback sets
 * loadMode and hands the body to handleResponse. That method merges the page into the comments
 * list it shares with the adapter, then updates the footer and the empty view. The root view is
 * cached and reused across view recreation, and the event listener registered in onCreateView is
 * removed in onDestroy along with pending requests.
 */
package com.aldano.game.future.usercenter.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.aldano.game.future.match.activity.SwitchMatchActivity;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.usercenter.Checkable2;
import com.aldano.game.future.usercenter.adapter.CommentAdapter2;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.future.usercenter.activity.UserCenterCollectActivity;
import com.aldano.game.future.video.activity.SwitchDetailActivity;
import com.aldano.game.future.video.player.SampleCoverVideo;
import com.aldano.game.server.api.API_User;
import com.aldano.game.server.entry.CommentInformation;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.EvtRunManager;
import com.aldano.game.utils.GsonUtils;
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
import com.aldano.library.widget.recycle.BaseRecyclerAdapter;
import com.aldano.library.widget.recycle.WrapRecyclerView;
import com.aldano.library.widget.refresh.PtrClassicFrameLayout;
import com.aldano.library.widget.refresh.PtrDefaultHandler;
import com.aldano.library.widget.refresh.PtrFrameLayout;
import com.aldano.library.widget.refresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Checkable2 so the host can switch edit mode through isChecked and setChecked, and
 * PtrHandler and LoadMoreHandler so the refresh and load-more widgets call back into this
 * fragment.
 */
@SuppressLint("ValidFragment")
public class CommentListFragment extends BaseFragment implements View.OnClickListener, Checkable2,
        LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener, PtrHandler {
    /**
     * Every page request carries this tag, so onDestroy can cancel all of them with one cancelTag
     * call.
     */
    private static final String REQUEST_TAG = "InfoRecommentFragment";
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private CommentAdapter2 adapter;

    /**
     * Assigned by each callback immediately before handleResponse; it must hold one of modeInit,
     * modeLoadMore or modeRefresh, which decides how the parsed page is merged.
     */
    private int loadMode = 0; //是从哪试图加载的数据
    private int coverWidth;
    private int coverHeight;
    /**
     * Refreshed on every scroll from the layout manager; RecyclerView reports -1 here when no item
     * is visible.
     */
    private int firstVisiblePosition;  // 第一个可视的ITEM编号
    private int lastVisiblePosition;  // 最后一个可视的ITEM编号
    private int tempCount;
    /*更多用到的参数*/
    private static final int PAGE_SIZE = 20; //网络每页加载
    private static final int MAX_ITEMS = 100;
    /**批量删除*/
    private View deleteBar;
    private TextView cancelButton;
    private TextView deleteButton;
    public static final int MAX_SELECT = 100;
    /**
     * One list instance shared with the adapter. It is created lazily on the first response and
     * afterwards only changed in place with addAll and clear, so the adapter sees each change once
     * notified.
     */
    private ArrayList<CommentInformation> comments;
    /**
     * The three loadMode values: modeInit builds the adapter, modeLoadMore appends and
     * de-duplicates, and modeRefresh replaces the data.
     */
    private int modeInit = 0;
    private int modeLoadMore = 1;
    private int modeRefresh = 2;
    private SampleCoverVideo videoPlayer;
    private LinearLayoutManager layoutManager;

    @SuppressLint("ValidFragment")
    public CommentListFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again when the view is recreated, so
        // this setup runs once per fragment instance; the else branch only stops a refresh
        // indicator left running.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info_notify, container, false);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            deleteBar = rootView.findViewById(R.id.ll_delect_root);
            cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
            deleteButton = (TextView) rootView.findViewById(R.id.tv_delect);
            recyclerView.setHasFixedSize(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Cover size derives from screen width. For example, a 1080 px screen with 40 dp = 120
            // px gives (1080 - 120) * 9 / 16 = 540 wide and 540 * 2 / 3 = 360 high.
            coverWidth = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40f,getActivity())) * 9 / 16;
            coverHeight = coverWidth * 2 / 3;
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            //下拉更多的设置
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.useDefaultFooter(8);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);
            loadMoreContainer.setOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Image loading is paused while the list is dragged or settling after a fling,
                    // and resumed once it comes to rest.
                    switch (newState){
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            GameVideoApplication.instance.pauseImageLoader(getActivity());
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            GameVideoApplication.instance.resumeImageLoader(getActivity());
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // layoutManager is assigned later in this same method, before any scroll can
                    // be delivered.
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Top is tested first, so a list too short to scroll in either direction logs
                    // only onScrolledToTop.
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
            // The overlay wraps refreshLayout and stays in its loading state until the first
            // page's callback answers.
            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setImage("评论");
            emptyLayout.setEmptyText("您还没有评论");
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            emptyLayout.showLoading();
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The empty view's button retries page 1 through firstPageCallback, so the reply is
            // merged again in modeInit.
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    API_User.ins().getCommentList(REQUEST_TAG, 1, firstPageCallback);
                }
            });
            // Paired with EvtRunManager.Companion.delect in onDestroy; both must stay in place so
            // the listener is registered only while the fragment lives.
            EvtRunManager.Companion.startEvent(eventListener);
            deleteButton.setOnClickListener(new View.OnClickListener() { //批量删除按钮
                @Override
                public void onClick(View v) {

                }
            });
            // After confirmation, event 4385 is sent through EventManager and edit mode is left by
            // hiding the delete bar and telling the adapter. Choosing the negative button changes
            // nothing.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确认要清空吗？");

                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 在这里执行确认操作
                            EventManager.ins().sendEvent(4385, 0,0,null);
                            deleteBar.setVisibility(View.GONE);
                            adapter.setEditMode(false);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 在这里执行取消操作
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });
        } else {
            if (refreshLayout != null)
                refreshLayout.refreshComplete();
        }
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is requested here the first time the page becomes visible.
        if (isVisibleToUser && !firstPageRequested) {
            firstPageRequested = true;
            API_User.ins().getCommentList(REQUEST_TAG, 1, firstPageCallback);
        }
    }

    private boolean firstPageRequested;

    /**
     * Handles the page-1 reply. It shows the empty state first and relies on handleResponse to
     * switch to content when items exist. Afterwards it reports to the host, which must be a
     * UserCenterCollectActivity or the cast throws ClassCastException.
     */
    StringResponseCallback firstPageCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            emptyLayout.showEmpty();
            // Code 200 with a non-empty body is the only success case. A parse error is printed
            // and swallowed, leaving the empty state on screen.
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = modeInit;
                try {
                    handleResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                emptyLayout.showEmpty();
                recyclerView.setVisibility(View.GONE);

            }
            ((UserCenterCollectActivity)getActivity()).getViewPageDataSize(3);
            return false;
        }
    };

    /**
     * Pull-down reply: the refresh animation stops first whatever the outcome. On failure the list
     * is hidden and the empty view shown, and the toast appears only when the code is not 200, so
     * a 200 with an empty body stays silent.
     */
    StringResponseCallback refreshCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            refreshLayout.refreshComplete();
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = modeRefresh;
                try {
                    handleResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.showEmpty();
                if (code != 200) {
                    ToastUtil.showCenterToast("啊~没有数据了！");
                }
            }
            return false;
        }
    };

    /**
     * Load-more reply: a failed request or a body that fails to parse both report
     * loadMoreFinish(false, true) to the footer. The toast appears only for a failed request, not
     * for a parse error.
     */
    StringResponseCallback loadMoreCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int code, String desc, int requestCode, boolean cache) {
            if (code == 200 && !TextUtils.isEmpty(response)) {
                loadMode = modeLoadMore;
                try {
                    handleResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            } else {
                loadMoreContainer.loadMoreFinish(false, true);
                ToastUtil.showCenterToast("啊~没有数据了！");
            }
            return false;
        }
    };

    /**
     * Merges one page of JSON into comments according to loadMode, then sets the footer state and
     * the empty view. Any parser exception propagates, and each of the three callbacks catches it.
     */
    private void handleResponse(String s) throws Exception{
        if (TextUtils.isEmpty(s)) {
            emptyLayout.showEmpty();
            return;
        }
        if (comments == null) {
            comments = new ArrayList<>();
        }
        // The page is appended before the mode branch, so in every mode the shared list already
        // holds the new items when the adapter is built or notified.
        ArrayList<CommentInformation> temp = GsonUtils.jsonToList(s, CommentInformation.class);
        comments.addAll(temp);
        // A fresh adapter is built over the shared list. setChecked(false) then hides the delete
        // bar and leaves edit mode, but only when the list has items.
        if (loadMode == modeInit) {
            adapter = new CommentAdapter2(getActivity(), comments);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(true);
            adapter.setOnItemClickListener(this);

            if (comments != null && comments.size() > 0) {
                emptyLayout.showContent();
            }
            recyclerView.setVisibility(View.VISIBLE);
            setChecked(false);
        } else if (loadMode == modeRefresh) {
            if (adapter == null) {
                adapter = new CommentAdapter2(getActivity(), comments);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(true);
                adapter.setOnItemClickListener(this);
            } else {
                comments.clear();
                Gson gson = new Gson();
                List<CommentInformation> infoList = gson.fromJson(s, new TypeToken<List<CommentInformation>>() {
                }.getType());
                comments.addAll(infoList);
                adapter.notifyDataSetChanged();
            }
        } else if (loadMode == modeLoadMore) {
            // The shared list is replaced in place only when Utils.removeCommentlistDup returns a
            // different size, so the adapter keeps the same list reference.
            ArrayList<CommentInformation> results = Utils.removeCommentlistDup(comments);
            if (results.size() != comments.size()) {
                comments.clear();
                comments.addAll(results);
            }
            adapter.notifyDataSetChanged();
        }


        // A full page keeps load-more open. For example, 20 items give loadMoreFinish(true, true),
        // while 7 items give loadMoreFinish(false, false) and end paging.
        if (temp.size() >= PAGE_SIZE) {
            loadMoreContainer.loadMoreFinish(true, temp.size() > 0); //下一页如果有第一个参数为true
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        // Judged on the whole list, not the page, so an empty later page leaves existing content
        // visible.
        if (comments.size() > 0) {
            emptyLayout.showContent(); //显示正文
        } else {
            emptyLayout.showEmpty(); //显示没有数据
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
        // Detaching the cached view from its old parent lets onCreateView return it again; Android
        // refuses to add a view that still has a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests under REQUEST_TAG and unregisters the listener added in
        // onCreateView.
        HttpUtils.ins().cancelTag(REQUEST_TAG);
        EvtRunManager.Companion.delect(eventListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {

        CommentInformation.News result = null;
        try {
            // The News part is round-tripped through JSON into CommentInformation.News, and
            // news_type picks the screen: types 1, 2 and 4 open by news id, type 3 by dynamic id,
            // and any other type does nothing. Any exception thrown here is swallowed, so the tap
            // simply has no effect.
            result = GsonUtils.json2Bean(new Gson().toJson((comments.get(position).getNews())), CommentInformation.News.class);
            if (result.getNews_type() == 1) // 资讯
            {
                GameInformationDetailActivity.start(getActivity(),result.getNews_id());
            } else if (result.getNews_type() == 2) // 视频
            {
                SwitchDetailActivity.startTActivity(getActivity(), result.getNews_id(), "1");
            } else if (result.getNews_type()==3) {//动态
                DynamicDetailActivity.start(getActivity(), result.getDynamic_id());
            } else if (result.getNews_type()==4 ) {//赛事
                SwitchMatchActivity.startTActivity(getActivity(),result.getNews_id(), false);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down may start only when recyclerView itself is at its top; PtrDefaultHandler
        // checks recyclerView rather than the passed content view.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshLayout != null) {
            // Resetting to 1 makes the next load-more after a refresh ask for page 2.
            pageIndex = 1;
            API_User.ins().getCommentList(REQUEST_TAG, 1, refreshCallback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Pre-increment: after page 1, the first load-more requests page 2, the next one page 3,
        // and so on.
        ++pageIndex;
        API_User.ins().getCommentList(REQUEST_TAG, pageIndex, loadMoreCallback);
    }

    int pageIndex = 1;

    @Override
    public boolean isChecked() {
        if (adapter != null) {
            return adapter.isEditMode();
        }
        return false;
    }

    @Override
    public boolean setChecked(boolean checked) {
        // Edit mode changes only when the adapter holds at least one item. The return value tells
        // the caller whether the change was applied, e.g. false for an empty list.
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            adapter.setEditMode(checked);
            if (checked) {
                deleteBar.setVisibility(View.VISIBLE);
            } else {
                deleteBar.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * 刷新列表
     */
    private void refreshDataList() {
        // Repaints the list only when the adapter exists and has items.
        if (adapter != null && adapter.getDataList().size() > 0) {
            List<CommentInformation> temp = adapter.getDataList();
            for (int i=0;i<temp.size();i++) {
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike setChecked, this checks neither the adapter nor its size, so it must be called only
     * after the first page has built the adapter.
     */
    public void setEditMode(boolean isedit) {
        adapter.setEditMode(isedit);
        if (isedit) {
            deleteBar.setVisibility(View.VISIBLE);
            refreshDataList();
        } else {
            deleteBar.setVisibility(View.GONE);
            adapter.setEditMode(false);
        }
    }

    /**
     * Receives events through EvtRunManager while registered. Event 36873 passes its payload on as
     * a long whether it arrives as Long or Integer, and event 36899 enables pull-down refresh when
     * arg2 is 0 and disables it for any other value.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 12290:
                    // Event 12290 must carry an Integer; a null or another type makes this cast or
                    // its unboxing throw.
                    int  clickId = (Integer)obj;
                    new WeakHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 200);
                    break;
                case 36873:
                    if (obj instanceof Long) {
                        handleLongEvent((Long) obj);
                    } else if (obj instanceof Integer) {
                        // An Integer is turned into a string and parsed back, e.g. 42 becomes "42"
                        // and then 42L.
                        handleLongEvent(Long.valueOf((Integer)obj+""));
                    }
                    break;
                case 36899:
                    if(arg2 == 0){
                        refreshLayout.setEnabled(true); //下拉刷新
                    }else{
                        refreshLayout.setEnabled(false); //下拉刷新
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void handleLongEvent(long times) {

    }
}
