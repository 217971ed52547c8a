/*
 * Shows a pull-to-refresh, load-more expandable list of followed anchors and recommended anchors.
 * onCreateView builds the view once and triggers the first fetch. Pull-down calls getAttentionData
 * for a refresh of page 0, and load-more asks for the page held in pageNum. Each successful
 * response either replaces both lists and builds a fresh MoreTypeSingleAdapter over them, or
 * appends to the same two lists and notifies the existing adapter, so the lists, the adapter and
 * pageNum are state shared across requests. A public static flag, when set, makes onResume reload
 * from page 0.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MoreTypeSingleAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AttentionRecommendedResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心—关注
 */
public class PersonalAttentionFragment extends BasePagerFragment implements View.OnClickListener {
    private String TAG = "AttentionFragment";

    /**
     * onResume checks this flag and clears it, reloading page 0 when it was true. Because it is
     * static, it is shared by every instance of this fragment.
     */
    public static boolean IsChangeLoginStatus;
    /**
     * Page that load-more will request next. A successful refresh sets it to 1 and each successful
     * append adds one, so after a refresh and two appends it is 3.
     */
    private int pageNum = 0;
    private PtrClassicFrameLayout ptrClassicFrameLayout; // 下拉刷新

    private MoreTypeSingleAdapter mainPageAdapter;

    private ExpandableListView expandableListView;

    /**
     * The adapter receives these two lists by reference, so appends mutate them in place and are
     * then shown through notifyDataSetChanged.
     */
    private List<AnchorInfo> attentionList = new ArrayList<>();
    private List<AnchorInfo> recommentList = new ArrayList<>();

    private View loadingView;
    private View rootView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so listeners are registered and the initial fetch is made
        // only on the first call. Later calls return the same view, which onDestroyView has
        // detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container, false);
            ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);

            ptrClassicFrameLayout.setLoadMoreEnable(true);
            loadingView = rootView.findViewById(R.id.loading_layout);

            //下拉刷新，底部加载更多控件
            ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    // Appends the page held in pageNum without clearing the rows already shown.
                    getAttentionData(false, pageNum);
                }
            });

            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-down always reloads page 0 and replaces both lists.
                    getAttentionData(true, 0);
                }
            });
            // pageNum is still 0 here, so this is a first-page refresh.
            getAttentionData(true, pageNum);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached root from its parent lets the next onCreateView place it in a new
        // container; otherwise Android throws because the child already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    public void onResume() {
        super.onResume();
        if (IsChangeLoginStatus) {
            IsChangeLoginStatus = false;
            // This request replaces the lists, and on success pageNum is set to 1 regardless of
            // this reset.
            getAttentionData(true, 0);
            pageNum = 0;
        }
    }


    /**
     * isTitleDown true replaces the lists with the response, while false appends it. A new client
     * is created for every call.
     */
    private void getAttentionData(final boolean isTitleDown, final int page) {
        NSAsyncHttpClient mNSAsyncHttpClient = new NSAsyncHttpClient();
        NSRequestParams nsRequestParams = new NSRequestParams();
        // The token is sent only when a user is logged in; otherwise the request carries just the
        // page.
        nsRequestParams.put("page", page);
        if (NsApp.mUserBase != null) {
            nsRequestParams.put("token", NsApp.mUserBase.getToken());
        }
        mNSAsyncHttpClient.get("http://api.showhall.example/channel/follow", nsRequestParams, new BaseJsonHttpResponseHandler<AttentionRecommendedResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only for a non-refresh request of page 0
                // and is hidden for every other request.
                if (page == 0 && isTitleDown == false) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AttentionRecommendedResultInfo response) {
                loadingView.setVisibility(View.GONE);
                // Both refresh and load-more indicators are stopped before any early return below,
                // so no request path leaves a spinner running.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // A non-200 code shows its code and message in a toast. A null response, which
                // parseResponse returns on malformed JSON, returns without a toast here.
                if (response == null || response.getCode() != 200) {
                    if (response != null) {
                        MyToast.MakeToast(getActivity(), "服务器异常" + "   code = " + response.getCode() + "  " + response.getMessage());
                    }
                    return;
                }
                // If the data or either of its lists is missing, the response is dropped and the
                // shown rows and pageNum stay as they were.
                if (response.getData() == null || response.getData().getFollow() == null || response.getData().getRecommend() == null) {
                    return;
                }

                // When both lists are empty, a refresh clears the shown rows and an append keeps
                // them. In both cases a toast says there is no more data and pageNum is not
                // changed.
                if (response.getData().getFollow().size() == 0 && response.getData().getRecommend().size() == 0) {
                    if (isTitleDown) {
                        attentionList.clear();
                        recommentList.clear();
                        if (mainPageAdapter != null) {
                            mainPageAdapter.notifyDataSetChanged();
                        }
                    }
                    MyToast.MakeToast(getActivity(), "暂没有更多数据");
                    return;
                }

                if (isTitleDown) {
                    pageNum = 1;
                    attentionList.clear();
                    recommentList.clear();
                    attentionList.addAll(response.getData().getFollow());
                    recommentList.addAll(response.getData().getRecommend());
                    // Each refresh builds a new adapter over the refilled lists; appends later
                    // rely on this adapter existing.
                    mainPageAdapter = new MoreTypeSingleAdapter(getActivity(),
                            attentionList, recommentList);
                    expandableListView.setAdapter(mainPageAdapter);
                    expandableListView.setGroupIndicator(null);
                    // Every group is expanded so that both sections show their children without a
                    // tap.
                    for (int i = 0; i < mainPageAdapter.getGroupCount(); i++) {
                        //展开所有的group
                        expandableListView.expandGroup(i);
                    }
                    //点击不会收起
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                            return true;
                        }
                    });

                } else {
                    // An append that arrives before any refresh has created the adapter is
                    // discarded, and pageNum is left unchanged.
                    if (mainPageAdapter == null) {
                        return;
                    }
                    pageNum++;
                    attentionList.addAll(response.getData().getFollow());
                    recommentList.addAll(response.getData().getRecommend());
                    mainPageAdapter.notifyDataSetChanged();
                    // Groups are expanded again after the data change so both sections stay open.
                    for (int i = 0; i < mainPageAdapter.getGroupCount(); i++) {
                        //展开所有的group
                        expandableListView.expandGroup(i);
                    }
                    //点击不会收起
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AttentionRecommendedResultInfo errorResponse) {
                // A failure only stops the indicators and hides the loading view. pageNum is not
                // advanced, so the next load-more asks for the same page again.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                loadingView.setVisibility(View.GONE);
            }

            // Malformed JSON is caught and shown in a toast, and null is returned, which onSuccess
            // then ignores.
            protected AttentionRecommendedResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                AttentionRecommendedResultInfo categoryInfo = null;
                try {
                    categoryInfo = gson.fromJson(rawJsonData, AttentionRecommendedResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return categoryInfo;
            }

        });
        mNSAsyncHttpClient.setTimeout(8000);
    }


    @Override
    public void onClick(View view) {

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string returned for this page.
        return "个人中心关注";
    }
}
