/*
 * Shows a list of activities fetched page by page from an HTTP endpoint, with pull-to-refresh and
 * load-more, in an expandable list. onCreateView builds the view once and starts the first
 * request. Pulling down resets page to 0, and load-more requests the current page. Each response
 * with items splits them by state into a current list and a history list, which become the groups
 * in activityList, with current first. The handler applies UI updates: MSG_RESULT_OK creates or
 * refreshes the adapter and expands every group, while MSG_FINISH closes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.ActivitiesListAdapter;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivitiesFragment extends BasePagerFragment {
    /**
     * Kept across view recreation: when it is already set, onCreateView returns it and skips setup
     * and the first load.
     */
    private View rootView;
    private View title_view;
    private TextView title;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ExpandableListView listView;
    private ActivitiesListAdapter msgAdvertise;
    private LinearLayout ns_emptyview;
    private View loading_layout;

    /**
     * Only read while onCreateView builds the view, so setIsShowTitle must be called before that.
     */
    private boolean isShowTitle = true;
    /**
     * Next page to request: it starts at 0, is reset to 0 on pull-down, and is incremented only
     * after a response that brings items.
     */
    private int page = 0;
    /**
     * handler message
     */
    private final int MSG_RESULT_OK = 0;
    private final int MSG_FINISH = 1;


    /**
     * The expandable list's groups, which hold the two list objects below rather than copies, so
     * later pages only need notifyDataSetChanged.
     */
    private ArrayList<ArrayList<ActivityInfo>> activityList = new ArrayList<ArrayList<ActivityInfo>>();
    /**
     * Items whose state is non-zero.
     */
    private ArrayList<ActivityInfo> currentActivies = new ArrayList<ActivityInfo>();
    /**
     * Items whose state is 0.
     */
    private ArrayList<ActivityInfo> hitoryActivities = new ArrayList<ActivityInfo>();
    private boolean isFirstGetData = true;
    /**
     * 每次拉取一页数据
     */
    private int pageSize = 10;
    /**
     * 是否可以再拉取更多
     */
    private boolean canLoadMore = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_activitylist, container, false);
            title_view = rootView.findViewById(R.id.message_title);

            title_view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The back button closes the host activity by posting to the handler.
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            });
            if (isShowTitle) {
                title_view.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
            } else {
                title_view.setVisibility(View.GONE);
            }


            title = (TextView) rootView.findViewById(R.id.title);
            title.setText("活动");
            ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

                @Override
                public void loadMore() {
                    // page already points past the last page loaded, so load-more asks for the
                    // next one.
                    getData(page, false);
                }
            });
            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Page 0 makes the success callback clear both groups before adding the fresh
                    // items.
                    page = 0;
                    getData(page, false);
                }
            });

            listView = (ExpandableListView) rootView.findViewById(R.id.activity_list);
            ns_emptyview = (LinearLayout) rootView.findViewById(R.id.ns_emptyview);

            loading_layout = rootView.findViewById(R.id.loading_layout);
            // Passing true makes this first request use loading_layout instead of the refresh
            // header.
            getData(page, true);
        }


        return rootView;
    }


    /**
     * The callbacks capture pageNum to decide whether a response replaces (0) or extends the
     * lists, and isFirstGetData to pick which loading indicator to finish.
     */
    private void getData(final int pageNum, final boolean isFirstGetData) {
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.add("pagenum", pageNum + "");

        client.get("http://api.liveshow.example/activity/activity_list/index", params, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable e) {
                if (isFirstGetData) {
                    loading_layout.setVisibility(View.GONE);
                } else if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    // canLoadMore keeps its last value on failure, so load-more stays available
                    // for a retry if it was available before.
                    ptrClassicFrameLayout.loadMoreComplete(canLoadMore);
                }
                // Only a failed first page shows the empty view; a failed later page leaves the
                // loaded items on screen.
                if (pageNum == 0) {
                    ns_emptyview.setVisibility(View.VISIBLE);
                }
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                if (isFirstGetData) {
                    loading_layout.setVisibility(View.GONE);
                } else if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                try {
                    if (!TextUtils.isEmpty(result)) {
                        ActivitiesResult data = new Gson().fromJson(result, ActivitiesResult.class);
                        // Only code 200 counts as success; any other code, or a null parse result,
                        // goes to the error toast branch.
                        if (data!=null && data.getCode() == 200) {
                            ActivitiesResult.ActivitesData d = data.getData();
                            if (d != null) {
                                List<ActivityInfo> list = d.getList();
                                if (list != null && list.size() > 0) {
                                    // Advancing only here means an empty response leaves page
                                    // unchanged; for example, after pages 0 and 1 have loaded,
                                    // page is 2.
                                    page++;
                                    // A first page replaces the lists rather than appending: both
                                    // groups are cleared in place.
                                    if (pageNum == 0) {
                                        if (ns_emptyview.getVisibility() == View.VISIBLE) {
                                            ns_emptyview.setVisibility(View.INVISIBLE);
                                        }
                                        currentActivies.clear();
                                        hitoryActivities.clear();
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        // State 0 goes to history; every other state counts as
                                        // current.
                                        if (list.get(i).getState() == 0) {
                                            hitoryActivities.add(list.get(i));
                                        } else {
                                            currentActivies.add(list.get(i));
                                        }
                                    }

                                    if (currentActivies.size() > 0) {
                                        // contains compares lists by content through equals.
                                        // Current is inserted at index 0 so it is shown above
                                        // history, which is appended.
                                        if (!activityList.contains(currentActivies)) {
                                            activityList.add(0, currentActivies);
                                        }
                                    }

                                    if (hitoryActivities.size() > 0) {
                                        if (!activityList.contains(hitoryActivities)) {
                                            activityList.add(hitoryActivities);
                                        }
                                    }
                                    handler.sendEmptyMessage(MSG_RESULT_OK);
                                    // For example, 10 items (pageSize) keeps load-more on, while 7
                                    // items marks the last page.
                                    if (list.size() == pageSize) {
                                        canLoadMore = true;
                                    } else {
                                        canLoadMore = false;
                                    }
                                } else {
                                    // An empty first page wipes all groups and still posts
                                    // MSG_RESULT_OK so the list redraws empty; an empty later page
                                    // only stops load-more.
                                    if (pageNum == 0) {
                                        ns_emptyview.setVisibility(View.VISIBLE);
                                        currentActivies.clear();
                                        hitoryActivities.clear();
                                        activityList.clear();
                                        handler.sendEmptyMessage(MSG_RESULT_OK);
                                    }
                                    canLoadMore = false;
                                }
                            } else {
                                Utils.MakeToast(data.getMessage());
                            }
                        } else {
                            if (page == 0) {
                                ns_emptyview.setVisibility(View.VISIBLE);
                            }
                            Utils.MakeToast("获取活动数据失败！");
                        }
                    } else {
                        Utils.MakeToast("服务器数据异常,请稍后重试。");
                    }
                } catch (Exception e) {
                    // Any parse or processing exception is logged and reported with a toast, and
                    // the load-more footer is still finished below.
                    e.printStackTrace();
                    Utils.MakeToast("解析数据出错！");
                }
                // Runs after every success path, including the error branches, so the footer stops
                // and enables or disables further loading according to canLoadMore.
                ptrClassicFrameLayout.loadMoreComplete(canLoadMore);
            }


            @Override
            public void onStart() {
                super.onStart();
                // Only the first load shows the full-screen indicator; later loads use the refresh
                // header or the footer.
                if (isFirstGetData) {
                    loading_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    @Override
    public String getFragmentTag() {
        return "消息中心";
    }

    /**
     * The no-argument Handler runs messages on the Looper of the thread that creates the fragment,
     * and the HTTP callbacks and the back button post to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RESULT_OK) {
                if (getActivity() != null) {
                    // The adapter is built once over activityList; later results change that same
                    // list and only notify the adapter.
                    if (msgAdvertise == null) {
                        msgAdvertise = new ActivitiesListAdapter(getActivity(), activityList);
                        listView.setAdapter(msgAdvertise);
                    } else {
                        msgAdvertise.notifyDataSetChanged();
                    }
                    // Expands every group after each update so both groups show their items
                    // without a tap.
                    for (int i = 0; i < activityList.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
                // Passing null removes the default expand and collapse indicator.
                listView.setGroupIndicator(null);
            } else if (msg.what == MSG_FINISH) {
                getActivity().finish();
            }
        }
    };

}
