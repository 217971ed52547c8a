/*
 * Shows a paged list of Information items fetched through API_Dynamic for one user id, news type
 * and check status, with pull-to-refresh, automatic load-more and a header line that shows a
 * highlighted count. onCreateView builds the view once, stores the passed count in preferences and
 * requests page 1. Pull-to-refresh, the empty-layout button, load-more and event 6146 each request
 * a page through a callback made by pageCallback. That callback forwards to responseCallback only
 * while its page still equals pageIndex; responseCallback replaces the list on page 1 and appends
 * on later pages. Requests carry TAG, so onDestroy can cancel them and also unregisters the event
 * listener.
 */
package com.aldano.game.future.rest.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.future.rest.activity.GameInformationDetailActivity;
import com.aldano.game.future.rest.adapter.InformationManageAdapter;
import com.aldano.game.future.usercenter.activity.DynamicDetailActivity;
import com.aldano.game.server.api.API_Dynamic;
import com.aldano.game.server.entry.Information;
import com.aldano.game.server.entry.Tabs;
import com.aldano.game.server.net.HttpUtils;
import com.aldano.game.utils.GsonUtils;
import com.aldano.game.utils.PreferenceHelper;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.log.DLOG;
import com.aldano.library.net.StringResponseCallback;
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

/**
 * The fragment is its own pull-to-refresh handler, load-more handler and adapter item-click
 * listener, and onCreateView registers it with each widget.
 */
@SuppressLint("ValidFragment")
public class InfoRecommendFragment extends BaseFragment
        implements View.OnClickListener, LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener,PtrHandler {



    //adapter

    private InformationManageAdapter adapter;
    private int coverHeight;        //封面高度
    private int thumbHeight;        //视频缩略图高度
    private int listHeight;
    private int itemHeight;

    //view
    private LinearLayoutManager layoutManager;

    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreRecycleViewContainer loadMoreContainer;
    private WrapRecyclerView recyclerView;
    private TextView countText;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in place
     * and the adapter is told through notifyDataSetChanged.
     */
    private ArrayList<Information> informations = new ArrayList<>();

    private static final int RESULT_LIMIT = 100;
    private static final String TAG = "InfoRecommentFragment";
    private static final int PAGE_SIZE = 20;

    private int STATE_INIT = 0;
    private int STATE_REFRESH = 1;
    private int STATE_LOAD_MORE = 2;
    private int STATE_NONE = -1;
    public static final int MAX_LOAD_COUNT = 100;

    private EmptyLayout emptyLayout;
    private String userId;
    private String newsType;
    private String checkStatus;
    private Tabs.DataBean tabData;
    private int count;


    /**
     * The four values travel in the arguments Bundle under "buid", "news_type", "check_status" and
     * "count", the keys onCreateView reads back, so the fragment needs no constructor parameters
     * when it is recreated.
     */
    public static InfoRecommendFragment newInstance(String userId, String newsType, String checkStatus,int count) {
        InfoRecommendFragment infoNotifyFragment = new InfoRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("buid", userId);
        bundle.putString("news_type", newsType);
        bundle.putString("check_status", checkStatus);
        bundle.putInt("count",count);
        infoNotifyFragment.setArguments(bundle);
        return infoNotifyFragment;
    }

    public InfoRecommendFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built only on the first call and then cached in rootView; later calls
        // reuse it and only close any open refresh header.
        if (rootView == null) {
            count = getArguments().getInt("count",0);
            userId = getArguments().getString("buid");
            newsType = getArguments().getString("news_type");
            checkStatus = getArguments().getString("check_status");
            // The count is kept under "check_count" plus the status, so each status has its own
            // slot; with status "2" the key is "check_count2". The header and the event listener
            // read the value back from this key, not from the count field.
            PreferenceHelper.ins().storeIntShareData("check_count"+checkStatus,count);
            PreferenceHelper.ins().commit();
            rootView = inflater.inflate(R.layout.fragment_info_notify_root, container, false);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
            recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.rv_community);
            recyclerView.setHasFixedSize(false);
            //去掉越界效果
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Worked example: a 1080 px wide screen where 40 dp is 120 px gives (1080 - 120) * 9 /
            // 16 = 540 for coverHeight and 540 * 2 / 3 = 360 for thumbHeight.
            coverHeight = (GameEnvironment.getScreenWidth() - PhoneUtil.dipToPixel(40f, getActivity()))
                    * 9 / 16;
            thumbHeight = coverHeight * 2 / 3;
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(this);
            loadMoreContainer.setBackgroundColor(getResources().getColor(R.color.white));
            loadMoreContainer.useDefaultFooter(View.GONE);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreHandler(this);
            loadMoreContainer.loadMoreFinish(true, true);

            emptyLayout = new EmptyLayout(getActivity(), refreshLayout);
            emptyLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

            emptyLayout.showLoading();
            // TextUtils.equals is false for a null status, so only an empty string gets the first
            // text and image; null and every other status get the second text.
            if (TextUtils.equals(checkStatus,"")) {
                emptyLayout.setEmptyText("还没有发布动态");
                emptyLayout.setImage("动态");
            } else {
                emptyLayout.setEmptyText("数据为空");
            }
            emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    // pageIndex has to be reset before pageCallback captures it, or the response
                    // would not match pageIndex and would be dropped.
                    pageIndex=1;
                    API_Dynamic.ins().getDynamicList(TAG, pageIndex, userId, newsType, checkStatus, pageCallback(pageIndex));
                }
            });

            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            View view = View.inflate(getActivity(), R.layout.cell_all_product_header, null);
            countText = (TextView) view.findViewById(R.id.count_product);
            // With a stored count of 12 the text is "共找到了12条符合条件的内容", and highlightText colours
            // the "12" inside it.
            countText.setText(highlightText("共找到了" + PreferenceHelper.ins().getIntShareData(
                    "check_count" + checkStatus, 0) + "条符合条件的内容",
                    "" + PreferenceHelper.ins().getIntShareData("check_count" + checkStatus, 0)));
            recyclerView.addHeaderView(view);
            informations.clear();
            adapter = new InformationManageAdapter(getActivity(), informations,checkStatus);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            loadMoreContainer.loadMoreFinish(true,false);
            pageIndex = 1;
            API_Dynamic.ins().getDynamicList(TAG, pageIndex, userId, newsType, checkStatus, pageCallback(pageIndex));

            // The listener lives as long as the cached view, so it is removed in onDestroy, not in
            // onDestroyView.
            EventManager.ins().registListener(6146, checkCountListener);
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
        return rootView;
    }

    /**
     * Colours the first occurrence of text2 inside text with main_color. text2 must occur in text:
     * indexOf would otherwise return -1 and setSpan would get a negative start. Example: for
     * "共找到了5条符合条件的内容" and "5", the span covers indices 4 to 5.
     */
    public SpannableString highlightText(String text, String text2) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.main_color)),
                text.indexOf(text2), text.indexOf(text2) + text2.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // The cached rootView is detached from its old parent so the next onCreateView can return
        // it again; a view that still has a parent cannot be added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every in-flight request sent with TAG, so no callback runs after the fragment is
        // gone.
        HttpUtils.ins().cancelTag(TAG);
        EventManager.ins().removeListener(6146, checkCountListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //更新条目信息
    EventListener checkCountListener = new EventListener() {
        @Override
        public void handleMessage(int event, int dataID1, int dataID2, Object dataobj) {

            switch (event) {
               case 6146:
                    // On event 6146 the header is redrawn from the stored count. The list reloads
                    // from page 1 only when the string form of dataobj differs from this
                    // fragment's status; a null dataobj becomes "null".
                    countText.setText(highlightText("共找到了" + PreferenceHelper.ins()
                            .getIntShareData("check_count" + checkStatus, 0)
                            + "条符合条件的内容", "" + PreferenceHelper.ins()
                            .getIntShareData("check_count" + checkStatus, 0)));
                    DLOG.e("dataobj=" + dataobj);
                    if (!TextUtils.equals("" + dataobj, checkStatus)) {
                        pageIndex = 1;
                        API_Dynamic.ins().getDynamicList(TAG, pageIndex, userId, newsType, checkStatus,
                                pageCallback(pageIndex));
                    }
                    break;
            }
        }
    };

    /**
     * pageIndex is the page most recently requested. It is shared by every request path and is
     * what pageCallback compares a response's page against.
     */
    int pageIndex = 1;
    /**
     * Reached only through pageCallback. After a good response it picks the footer state from the
     * batch: an empty batch passes (false, false); a batch that leaves fewer than 6 items in total
     * passes (true, false), as when page 1 returns 4 items; anything else passes (false, true).
     */
    StringResponseCallback responseCallback = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String response, int errno, String errmsg, int cursor, boolean hasMore) {
            if (errno==200&&response!=null) {
                // On page 1 the list is cleared before the new items are added, so a refresh
                // replaces the list while later pages append to it.
                if (pageIndex == 1) {
                    informations.clear();
                }
                try {
                    ArrayList<Information> infos = GsonUtils.jsonToList(response.toString(),
                            Information.class);
                    informations.addAll(infos);
                    emptyLayout.showContent();
                    if (infos.size()==0){
                        loadMoreContainer.loadMoreFinish(false,false);
                    }else if (informations.size()<6){
                        loadMoreContainer.loadMoreFinish(true,false);
                    }else{
                        loadMoreContainer.loadMoreFinish(false,true);
                    }
                } catch (Exception e) {
                    DLOG.e("dynamic list parse failed: " + e);
                    // Steps pageIndex back so the next load-more asks for the same page again: a
                    // failed page 3 leaves pageIndex at 2, and onLoadMore then sends 3. Page 1 is
                    // never decremented.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    // The empty layout is shown only when nothing has loaded at all; items already
                    // shown stay visible after a failed later page.
                    if (informations.size() == 0) {
                        emptyLayout.showEmpty();
                    }
                    loadMoreContainer.loadMoreFinish(false,true);
                }
            } else {
                // Errors and null responses get the same page rollback as a parse failure.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (informations.size()==0) {
                    emptyLayout.showEmpty();
                    loadMoreContainer.loadMoreFinish(true,false);
                } else {
                    loadMoreContainer.loadMoreFinish(false,true);
                }
            }
            // The adapter is notified on every path, including failures, so a list cleared on page
            // 1 is redrawn.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Wraps responseCallback so a response whose page differs from pageIndex is ignored. Example:
     * load-more sends page 3, then a pull-to-refresh sets pageIndex to 1; the late page 3 reply
     * sees 3 != 1 and is dropped instead of being appended to the refreshed list.
     */
    private StringResponseCallback pageCallback(final int page) {
        return new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String response, int errno, String errmsg, int cursor, boolean hasMore) {
                if (page != pageIndex) {
                    return false;
                }
                return responseCallback.onStringResponse(response, errno, errmsg, cursor, hasMore);
            }
        };
    }

    @Override
    public void onItemClick(View view, int id, long childId) {
        // The clicked item's news type picks the target: "1" opens the game information detail,
        // "3" opens the dynamic detail, and "2" or any other value does nothing. The news type
        // must not be null.
        if (informations.get(id).getNews_type().equals("1")) {

            GameInformationDetailActivity.start(getActivity(), informations.get(id).getNews_id());
        } else if (informations.get(id).getNews_type().equals("2")) {

        } else if (informations.get(id).getNews_type().equals("3")) {
            DynamicDetailActivity.start(getActivity(), informations.get(id).getNews_id());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull-down refresh may start only when the recycler view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {// 下拉刷新
        if (refreshLayout != null) {
            // The refresh header is closed at once instead of waiting for the data; page 1 is then
            // requested.
            refreshLayout.refreshComplete();
            pageIndex = 1;
            API_Dynamic.ins().getDynamicList(TAG, pageIndex, userId, newsType, checkStatus, pageCallback(pageIndex));
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // pageIndex goes up before the request; responseCallback takes it back down if the page
        // fails.
        pageIndex++;
        API_Dynamic.ins().getDynamicList(TAG, pageIndex, userId, newsType, checkStatus, pageCallback(pageIndex));
    }
}
