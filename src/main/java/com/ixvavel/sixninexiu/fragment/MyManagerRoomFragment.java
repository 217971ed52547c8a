/*
 * Shows a paged, pull-to-refresh list of the rooms the user manages, fetched with a "page" request
 * parameter. onCreateView builds the view once, makes refresh reload page 1 and load-more request
 * pageNum, and starts the first load. getData sends the GET, and its handler parses the JSON with
 * Gson. It then either replaces the list and adapter (refresh) or appends to managerData and
 * notifies the adapter (load-more). pageNum is shared state: every refresh resets it to 1, and
 * only a non-empty page advances it, so a failed or empty load-more asks for the same page again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.ManagerRoomAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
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
 * 我的管理室
 */
public class MyManagerRoomFragment extends BasePagerFragment {
    /**
     * Cached root view. Once it is set, later onCreateView calls return it without inflating
     * again, registering handlers again or fetching again.
     */
    private View rootView;
    private PtrClassicFrameLayout ptrpFrameLayout;
    private ListView managerList;
    private ManagerRoomAdapter managerAdapter;
    /**
     * Backing list of the current adapter. On refresh it is replaced by the list object taken from
     * the response, so later pages are appended into that object.
     */
    private List managerData = new ArrayList();
    /**
     * Next page that load-more requests. After page 1 loads it is 2, after the next non-empty page
     * it is 3, and so on.
     */
    private int pageNum = 1;
    private LinearLayout noDataLayout;
    private TextView tips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
            managerList = (ListView) rootView.findViewById(R.id.guard_me_list);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
            tips = (TextView) rootView.findViewById(R.id.no_data_tips);
            ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            ptrpFrameLayout.setLoadMoreEnable(true);
            // Load-more passes pageNum through unchanged, while the refresh handler below always
            // asks for page 1.
            ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    getData(false, pageNum);
                }
            });
            ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    getData(true, 1);
                }
            });
            getData(true, 1);
        }
        return rootView;
    }

    /**
     * Sends one GET for the given page. When pullToRefresh is true, the page argument is ignored
     * and both it and pageNum become 1, so the caller's value only matters for load-more.
     */
    private void getData(final boolean pullToRefresh, int page) {
        if (pullToRefresh) {
            pageNum = 1;
            page = 1;
        }
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        String  url= "http://api.liveshow.example/ucenter/usermanager/getManagerRoom";
        client.get(url,  params, new BaseJsonHttpResponseHandler<MyManagerRoomInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, MyManagerRoomInfo result) {
                // Both the refresh and the load-more indicators are ended on every response,
                // whatever its content.
                if (ptrpFrameLayout != null) {
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if (result != null && 200 == result.getCode()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        // An empty list on a refresh means the user manages no rooms, so the
                        // empty-state layout is shown. An empty later page calls
                        // loadMoreComplete(false) and keeps the rows already listed.
                        if (result.getData() != null && result.getData().getList().size() == 0) {
                            MyToast.MakeToast(getActivity(), "暂没有更多数据");
                            if (ptrpFrameLayout != null) {
                                ptrpFrameLayout.loadMoreComplete(false);
                            }
                            //如果是第一页的数据为空，就显示 默认没有数据
                            if (pullToRefresh) {
                                showNodata();
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // On refresh, pageNum goes from 1 to 2 so the next load-more requests
                            // page 2, and a new adapter is bound to the freshly returned list.
                            if (pullToRefresh) {
                                pageNum++;
                                managerData.clear();
                                managerData = result.getData().getList();
                                managerAdapter = new ManagerRoomAdapter(getContext(), managerData);
                                managerList.setAdapter(managerAdapter);

                            } else {
                                // A load-more result that arrives before any refresh has created
                                // an adapter is dropped, and pageNum stays where it was.
                                if (managerAdapter == null){
                                    return;
                                }
                                pageNum++;
                                managerData.addAll(result.getData().getList());
                                managerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    //还没有加载到数据时显示默认没有数据，否则保留列表并提示服务器异常
                    if (managerData == null || managerData.size() <= 0) {
                        showNodata();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        // A null result, such as one from a parse failure in parseResponse, with
                        // items already listed only hides the empty-state layout and shows no
                        // toast.
                        if (result != null) {
                            MyToast.MakeToast(getActivity(), "服务器异常   code = " + result.getCode() + "  " + result.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content, MyManagerRoomInfo result) {
                if (ptrpFrameLayout != null) {
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                // Every failed request shows the empty-state layout, even when earlier pages are
                // still in the list.
                MyToast.MakeToast(getActivity(), "获取列表失败,请重试!");
                showNodata();
            }

            @Override
            protected MyManagerRoomInfo parseResponse(String content, boolean fromCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MyManagerRoomInfo result = null;
                try {
                    result = gson.fromJson(content, MyManagerRoomInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return result;
            }
        });
    }

    /**
     * Shows the empty-state layout and sets its hint text. It does not clear managerData or the
     * adapter.
     */
    private void showNodata() {
        noDataLayout.setVisibility(View.VISIBLE);
        tips.setText("还木有管理的直播间,多互动早日当上管理员吧!");
    }
}
