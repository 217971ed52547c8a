/*
 * Shows one anchor's dynamic posts as a paged list inside a pull-to-refresh layout, fetched from
 * the server page by page and parsed with Gson. The root view is built once and kept across view
 * recreation, and onDestroyView detaches it from its old parent so it can be returned again.
 * getDynamicDatas is the only loader: pull-down calls it with clear set, while load-more, activity
 * creation and the photo-share broadcast call it without. The shared pageNum decides whether a
 * response replaces the list or is appended. setFragment should run before the first load so the
 * request uses the given uid and the adapter gets the parent fragment.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvavel.sixninexiu.adapter.DynamicListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicCommentSimple;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.DynamicSquareCommetInput;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AnchorDynamicFragment extends BaseFragment implements DynamicSquareCommetInput {

    private NSAsyncHttpClient asyncHttpClient;
    /**
     * Created only when a first page comes back non-empty, so it stays null until then; the
     * append, broadcast and comment paths all check it.
     */
    public DynamicListAdapter dynamicAdapter;
    private ListView listView;
    /**
     * Page number sent with the next request: 0 until a first page loads, then 1, then one more
     * for each appended page.
     */
    private int pageNum = 0;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<Dynamic> dynamicList = new ArrayList<Dynamic>();
    private LinearLayout no_data;
    private TextView no_data_text;
    private SmileyParser mSmileyParser;
    private View loadingView;
    private View rootView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    private String uid;
    private PersonalHomePageFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only on the first call; later calls return the same cached root, so
        // loaded data survives when the fragment's view is recreated.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            mSmileyParser = SmileyParser.getInstance();
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the cached root view so it can be attached again later
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // The parent is null when the view was never attached, and removal is skipped then.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
    }

    /**
     * Both values are read when requests are built and adapters created, so this call belongs
     * before onActivityCreated triggers the first load.
     */
    public void setFragment(PersonalHomePageFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    private void initView(View view) {
        asyncHttpClient = new NSAsyncHttpClient();
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) rootView.findViewById(R.id.subscribe_list);
        no_data = (LinearLayout) rootView.findViewById(R.id.no_data);
        no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
        loadingView = rootView.findViewById(R.id.loading_layout);
        // Load-more fetches the page pageNum points at without resetting it; pull-down resets to
        // page 0 first.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                getDynamicDatas(false);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getDynamicDatas(true);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting here and then passing false works the same as a clear load, so the first
        // request asks for page 0.
        pageNum = 0;
        getDynamicDatas(false);
    }

    /**
     * Builds the request from uid, page and token; with clear false the current pageNum is kept,
     * and the response handler uses pageNum to choose between replacing and extending the list.
     */
    public void getDynamicDatas(boolean clear) {
        if (clear)
            pageNum = 0;
        NSRequestParams nsRequestParams = new NSRequestParams();
        // An empty uid falls back to the logged-in user's id; with nobody logged in the request
        // goes out without a uid.
        if (TextUtils.isEmpty(uid)) {
            if (NsApp.mUserBase != null)
                nsRequestParams.put("uid", NsApp.mUserBase.getUid());
        } else {
            nsRequestParams.put("uid", uid);
        }
        nsRequestParams.put("page", pageNum);
        if (NsApp.mUserBase != null)
            nsRequestParams.put("token", NsApp.mUserBase.getToken());

        asyncHttpClient.get("https://api.showapp.example/dynamic/dynamic/getArtistDynamicList", nsRequestParams, new BaseJsonHttpResponseHandler<DynamicResultInfo>() {
            @Override
            protected DynamicResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicResultInfo profile = null;
                try {
                    profile = gson.fromJson(rawJsonData, DynamicResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return profile;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Stops both the pull-down and the load-more indicators before looking at the data, so
            // they end even when nothing is shown.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicResultInfo response) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                if (pageNum == 0) {
                    // A missing, non-200 or empty first page shows the empty view and leaves
                    // pageNum at 0, so the next load-more asks for page 0 again; a null activity
                    // is handled the same way because the adapter needs it.
                    if (response == null || response.getData() == null || response.getCode() != 200 || response.getData() == null || response.getData().size() == 0 || getActivity() == null) {
                        no_data.setVisibility(View.VISIBLE);
                        no_data_text.setText("还没有数据");
                    } else {
                        no_data.setVisibility(View.GONE);
                        // Page 0 is consumed, so the next load-more requests page 1: a pull-down
                        // loading 10 posts leaves pageNum at 1, and one load-more then appends its
                        // posts and leaves it at 2.
                        pageNum = 1;
                        dynamicList.clear();
                        dynamicList.addAll(response.getData());
                        dynamicAdapter = new DynamicListAdapter(getActivity(), dynamicList, mSmileyParser, false, fragment, 2);
                        listView.setAdapter(dynamicAdapter);
                    }
                } else {
                    // An empty later page only shows a toast and does not advance pageNum.
                    if (response == null || response.getData() == null || response.getData() == null || response.getData().size() == 0) {
                        MyToast.MakeToast(getActivity(), "没有更多的动态啦！");
                    } else {
                        // Without an adapter the page is dropped and pageNum stays unchanged.
                        if (dynamicAdapter != null) {
                            dynamicList.addAll(response.getData());
                            dynamicAdapter.notifyDataSetChanged();
                            pageNum++;
                        }
                    }
                }
            }

            // The page is not advanced on failure, so a retry fetches the same page.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicResultInfo errorResponse) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                throwable.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }
        });
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // These two actions are the ones onReceive handles: the first reloads from page 0, the
        // second removes an item.
        intentFilter.addAction("PhotoShareActivity");
        intentFilter.addAction("android.dynamic.square.refersh");
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        // 更新动态列表
        if ("PhotoShareActivity".equals(action)) {
            pageNum = 0;
            getDynamicDatas(false);
        } else if (action == "android.dynamic.square.refersh") {
            if (dynamicAdapter != null) {
                // Removes from the shared list whatever object the adapter's getData returns, then
                // redraws.
                dynamicList.remove(dynamicAdapter.getData());
                dynamicAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    protected View inflate(LayoutInflater inflate) {
        return inflate.inflate(R.layout.ns_live_anchor_dynamic_layout2, null, false);
    }

    public DynamicListAdapter getSquareAdapter() {
        return dynamicAdapter;
    }

    /**
     * Puts the new comment at index 0 of the adapter's comment list so it shows first; does
     * nothing before the adapter exists or when the comment is null.
     */
    public void updateDadas(DynamicCommentSimple dynamicCommentSimple) {
        if (dynamicAdapter == null)
            return;
        if (dynamicCommentSimple != null && dynamicAdapter.getCommentDatas() != null) {
            dynamicAdapter.getCommentDatas().add(0, dynamicCommentSimple);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void commentInput(Dynamic data, DynamicCommentSimple commentSimple) {

    }

    /**
     * The page start here and the page end in onPause use the same tag from getFragmentTag, so
     * each resume and pause forms one statistics session.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(getFragmentTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(getFragmentTag());
    }

    @Override
    public String getFragmentTag() {
        return "主播动态";
    }
}
