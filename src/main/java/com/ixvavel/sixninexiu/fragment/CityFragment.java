/*
 * Shows a paged list of anchors for the chosen city, under a header row that opens a city picker.
 * The first page (page 0) is requested when the view is first built, on pull-to-refresh, and in
 * onResume after the city-changed flag is set; load-more requests fetch pageNum and append. Every
 * HTTP callback goes through handleMsg into the handler, which dispatches by code to
 * handleInitdataResponse or handleGetdataResponse. Both share anchorList with the adapter and
 * decide from the page size whether load-more stays on. The root view is built once and reused, so
 * onDestroyView detaches it and cancels requests but keeps the list state.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPositionInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends BasePagerFragment {


    private View rootView;

    /**
     * Page number the next load-more request asks for; the first page is requested as page 0, a
     * non-empty first page sets this to 1 and each non-empty further page adds one, so pages go 0,
     * 1, 2 and so on.
     */
    private int pageNum = 1;

    private static final int DEFAULT_COREPOOLSIZE = 2;
    private static final int DEFAULT_MAXIMUM_POOLSIZE = 10 * DEFAULT_COREPOOLSIZE;
    private static final long DEFAULT_KEEP_ALIVE_TIME = 30;

    /**
     * City id sent as the "id" parameter, derived from NsApp.province by Utils.dealAddress when
     * the view is first built or after the city changes.
     */
    private int province  = 0;
    private String type;
    /**
     * Shared by reference with typePageAdapter, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<AnchorInfo> anchorList = new ArrayList<AnchorInfo>();
    private NSAsyncHttpClient asyncHttpClient;
    private TypePageAdapter typePageAdapter;
    private View loadingView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listView;
    /**
     * Size of a full page; a page with exactly this many items keeps load-more on, and any other
     * count is taken as the last page.
     */
    private int numPerPage = 20;


    /**
     * Kept so onResume can show the new city name after the city changes.
     */
    private TextView righttv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        asyncHttpClient = NSAsyncHttpClient.getInstance();
        // 8 * 1000 milliseconds gives an 8-second request timeout.
        asyncHttpClient.setTimeout(8 * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView, so setup, the header and the first load
        // run only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall_typepage_list, container, false);
            ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            loadingView = rootView.findViewById(R.id.loading_layout);
            listView = (ListView) rootView.findViewById(R.id.listview);
            ptrClassicFrameLayout.setLoadMoreEnable(true);

            View headview = getActivity().getLayoutInflater().inflate(R.layout.ns_livehall_mainpage_list_groupitem,null);
            initForHeadView(headview);
            listView.addHeaderView(headview);

            // The province id must be set before the first request, since initTypePageData sends
            // it.
            province = Utils.dealAddress(NsApp.province);
            initTypePageData(false);
            // Load-more asks for pageNum, which the two result handlers advance, while
            // pull-to-refresh restarts from page 0 and replaces the list.
            ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    getTypePageData(pageNum);
                }
            });
            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    initTypePageData(true);
                }
            });
        }
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return "首页同城";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, the list reloads with the full loading view shown. The flag is
        // cleared on every resume, so each city change triggers one reload.
        if(NsApp.isChangeCity){
            province = Utils.dealAddress(NsApp.province);
            if(righttv != null){
                righttv.setText(NsApp.province);
            }
            initTypePageData(false);
        }
        NsApp.isChangeCity = false;
    }

    private void initForHeadView(View headview){
          RelativeLayout group_layout = (RelativeLayout) headview.findViewById(R.id.group_layout);
          group_layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // getActivity returns null once the fragment is detached, and then the click
                  // does nothing.
                  if(getActivity() != null){
                      Intent it = new Intent(getActivity(), SubPageActivity.class);
                      // SubPageActivity receives the class of the fragment to show under the
                      // "CLASSFRAMENT" key.
                      it.putExtra("CLASSFRAMENT", SelectCityAnchorFragment.class);
                      startActivity(it);
                  }
              }
          });
          TextView group_title = (TextView) headview.findViewById(R.id.group_title);
          righttv = (TextView) headview.findViewById(R.id.group_enter);
          group_title.setText("城市");
          // With no province known yet, the header shows a fixed default city name.
          if(NsApp.province == null){
              righttv.setText("北京");
          }else{
              righttv.setText(NsApp.province);
          }

    }



    /**
     * 请求第一页城市数据
     * @param pullToRefresh 是否由下拉刷新触发
     */
    private void initTypePageData(final boolean pullToRefresh){


        Logger.i("CityFragment", "城市id" + province + "");
        asyncHttpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // id is the city id, and page 0 selects the first page; load-more pages use pageNum
        // instead.
        params.put("id", province);
        params.put("page", 0);
        asyncHttpClient.get("http://api.example/channel/main/city", params, new BaseJsonHttpResponseHandler<AnchorPositionInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                Logger.i("CityFragment", "onStart");
                // On pull-to-refresh the pull header already shows progress, so the full loading
                // view is hidden; otherwise it covers the list until handleInitdataResponse hides
                // it.
                if (pullToRefresh) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String rawResponse, AnchorPositionInfo info) {
                // Code 1 routes the result to handleInitdataResponse.
                handleMsg(true, pullToRefresh, info, 1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String rawResponse, AnchorPositionInfo info) {
                error.printStackTrace();
                handleMsg(false, pullToRefresh, info, 1);
            }

            @Override
            protected AnchorPositionInfo parseResponse(String rawResponse,
                                                       boolean isFailure) {
                // On malformed JSON a toast is shown and null is returned. The success path then
                // gets a null response, which leaves load-more enabled so the user can retry.
                AnchorPositionInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    info = gson.fromJson(rawResponse, AnchorPositionInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return info;
            }
        });
    }

    /**
     * 请求城市数据
     * @param page 页码
     */
    private void getTypePageData(int page){
        asyncHttpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", province);
        // page is the current pageNum; it only advances once a non-empty page arrives, so a failed
        // request asks for the same page again.
        params.put("page", page);
        asyncHttpClient.get("http://api.example/channel/main/city", params, new BaseJsonHttpResponseHandler<AnchorPositionInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, AnchorPositionInfo info) {
                // Code 2 routes the result to handleGetdataResponse; pullToRefresh is always false
                // here and is not read for this code.
                handleMsg(true, false, info, 2);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String rawResponse, AnchorPositionInfo info) {
                error.printStackTrace();
                handleMsg(false, false, info, 2);
            }

            @Override
            protected AnchorPositionInfo parseResponse(String rawResponse, boolean isFailure) {
                // Same parsing as the first-page request: a syntax error gives a toast and a null
                // result.
                AnchorPositionInfo info = null;
                Gson gson = new GsonBuilder().create();
                try {
                    info = gson.fromJson(rawResponse, AnchorPositionInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return info;
            }
        });
    }

    /**
     * Posts every result through the handler under a code: 1 for the first page or a refresh, 2
     * for a further page. After onDestroy clears the handler, late results are dropped here.
     */
    private void handleMsg(boolean isSuccess, boolean pullToRefresh, AnchorPositionInfo response, int where){
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putBoolean("pullToRefresh", pullToRefresh);
        // putSerializable requires AnchorPositionInfo to implement Serializable, since the object
        // travels to the handler inside the Bundle.
        bundle.putSerializable("response", response);
        msg.setData(bundle);
        msg.what = where;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case unpacks the Bundle written by handleMsg; code 2 ignores the pullToRefresh
            // flag.
            switch (msg.what) {
                case 1:
                    Bundle initBundle = msg.getData();
                    boolean isInitSuccess = initBundle.getBoolean("isSuccess");
                    boolean isPullToRefresh = initBundle.getBoolean("pullToRefresh");
                    AnchorPositionInfo initResponse = (AnchorPositionInfo) initBundle.getSerializable("response");

                    handleInitdataResponse(isInitSuccess, isPullToRefresh, initResponse);

                    break;
                case 2:

                    Bundle bundle = msg.getData();
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    AnchorPositionInfo response = (AnchorPositionInfo) bundle.getSerializable("response");
                    handleGetdataResponse(isSuccess, response);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent is read here so the view can be detached from it at the end.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (asyncHttpClient != null) {
            // Running requests are cancelled, and the true argument allows interrupting them.
            asyncHttpClient.cancelAllRequests(true);
        }
        // Queued results are dropped; the handler itself stays, because the cached view comes
        // back in the next onCreateView and its loads report through it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ptrClassicFrameLayout != null) {
            // Anything still queued on the pull layout's own handler is removed as well.
            ptrClassicFrameLayout.getHandler().removeCallbacksAndMessages(null);
        }
        // Detaching lets the cached rootView be returned from the next onCreateView, because a
        // view that still has a parent cannot be added to a new container.
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on handleMsg ignores requests that finish later.
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 首次加载及下拉刷新结果处理
     * @param isSuccess
     * @param pullToRefresh
     * @param response
     */
    private void handleInitdataResponse(boolean isSuccess, boolean pullToRefresh, AnchorPositionInfo response) {
        if (isSuccess) {
            boolean loadMoreEnable = true;
            // Every successful first-page load replaces the list contents, so a refresh drops all
            // earlier pages.
            if (anchorList != null && anchorList.size() > 0) {
                anchorList.clear();
            }
            // The adapter is created once and bound to anchorList; later loads reuse it.
            if (typePageAdapter == null) {
                typePageAdapter = new TypePageAdapter(getParentFragment().getActivity(), anchorList, false);
            }

            if (response != null && response.getData() != null && response.getData().size() > 0) {
                pageNum = 1;
                // Example: 20 items keeps load-more on, while 13 items means there is no further
                // page, so load-more is turned off.
                if (response.getData().size() != numPerPage) {
                    loadMoreEnable = false;
                }
                anchorList.addAll(response.getData());
                listView.setAdapter(typePageAdapter);
            } else {
                // A non-null response with no data means the city has no anchors, so load-more is
                // turned off. A null response from a parse failure leaves it on for a retry.
                if (response != null) {
                    loadMoreEnable = false;
                }
                // Adding an empty list changes nothing; the adapter is still set so the cleared
                // list is shown.
                anchorList.addAll(new ArrayList<AnchorInfo>());
                listView.setAdapter(typePageAdapter);
            }

            // In the pull-to-refresh case the loading view was already hidden in onStart.
            if (!pullToRefresh) {
                loadingView.setVisibility(View.GONE);
            }

            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(loadMoreEnable);
            }

        } else {
            // A failed refresh keeps the current list and leaves load-more enabled; a failed first
            // load only hides the loading view.
            if (pullToRefresh) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            } else {
                loadingView.setVisibility(View.GONE);
            }
            MyToast.MakeToast(getActivity(), "网络连接超时,请重试");


        }
    }

    private void handleGetdataResponse(boolean isSuccess,
                                       final AnchorPositionInfo response) {

        if (isSuccess) {
            // Load-more ends disabled unless a full page arrives or the response is null.
            boolean isEnable = false;
            if (response != null && response.getData() != null && response.getData().size() > 0) {
             // Without an attached activity the page is dropped and pageNum does not advance.
             if (getActivity() != null) {
                    if (response.getData().size() == numPerPage) {
                        isEnable = true;
                    }
                    // The append and notifyDataSetChanged are posted to the UI thread together, so
                    // the adapter's list only changes there.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (typePageAdapter != null) {
                                anchorList.addAll(response.getData());
                                typePageAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    // pageNum advances at once, before the posted append runs. For example, after
                    // page 1 succeeds, the next load-more asks for page 2.
                    pageNum++;
                }
            }else if(response == null){
                isEnable = true;
            }
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(isEnable);
            }

        } else {
            // A network failure keeps load-more enabled and leaves pageNum unchanged, so the next
            // attempt repeats the same page.
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
            MyToast.MakeToast(getActivity(), "网络连接超时,请重试");
        }
    }

}
