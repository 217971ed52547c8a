/*
 * Shows a paged, pull-to-refresh list of the fans of the uid passed in the hosting activity's
 * intent. onCreateView builds the view once and wires both refresh (page 0) and load-more (the
 * stored pageNum) to getData. getData sends a GET whose body parseResponse turns into an
 * AttentionAnchorBean through Gson. onSuccess then replaces or appends rows in anchorData, which
 * the adapter shares, and moves pageNum forward. Failures and bad codes reveal the no-data layout
 * instead. The mDialog progress field is replaced on every request and dismissed by the callbacks
 * or onDestroy.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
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
import com.ixvavel.sixninexiu.adapter.AttentionUserAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心    粉丝列表
 */

public class UserFansListFragment extends BasePagerFragment {
    private View rootView;
    private ListView attention_list;
    private AttentionUserAdapter attentionAnchorAdapter;
    /**
     * The adapter is built on this same list, so the clear/addAll calls in onSuccess followed by
     * notifyDataSetChanged are what update the ListView.
     */
    private List anchorData = new ArrayList();
    private LinearLayout noDataLayout;
    /**
     * Next page a load-more asks for. A successful refresh sets it to 1 and each non-empty
     * load-more adds one: refresh loads page 0 and sets 1, then load-more requests 1 and sets 2.
     */
    private int pageNum = 0;
    /**
     * A new dialog is created by each getData call, so only the one from the latest request can be
     * dismissed through this field.
     */
    private Dialog mDialog;
    private PtrClassicFrameLayout ptrpFrameLayout;
    private RippleImageButton left_btn;
    private TextView title;
    /**
     * Stays null when the intent has no extras; "0" is used only when extras exist but hold no
     * "uid".
     */
    private String uid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so the listeners, the adapter and the first load
        // are set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_fans_list_layout, container, false);
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                uid = extras.getString("uid", "0");
            }
            attention_list = (ListView) rootView.findViewById(R.id.attention_list);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
            ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            ptrpFrameLayout.setLoadMoreEnable(true);
            // Load-more requests whatever pageNum holds now, and the success path advances it only
            // when rows arrive.
            ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    getData(false, pageNum);
                }
            });
            // A pull-down refresh always restarts from page 0 and replaces the current rows.
            ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    getData(true, 0);
                }
            });
            left_btn = (RippleImageButton) rootView.findViewById(R.id.left_btn);
            title = (TextView) rootView.findViewById(R.id.title);
            title.setText("粉丝列表");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            attentionAnchorAdapter = new AttentionUserAdapter(getActivity(), anchorData, true, false);
            attention_list.setAdapter(attentionAnchorAdapter);
            // The first load is run as a refresh so the progress dialog appears and the list is
            // filled from page 0.
            getData(true, 0);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /***
     * 获取数据
     */
    private void getData(final boolean isFresh, int page) {

        // The dialog is created for every call, but onStart shows it only when isFresh is true, so
        // load-more runs without a visible dialog.
        mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);

        NSAsyncHttpClient httpclient = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        params.put("type", 1);
        params.put("uid", uid);

        httpclient.get("https://api.liveapp.example/dynamic/videoshort/getFansList", params, new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFresh) {
                    mDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, AttentionAnchorBean response) {
                // Both the refresh and the load-more indicators are closed whichever one started
                // the request.
                if (ptrpFrameLayout != null) {
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A null response comes from parseResponse after a JSON syntax error and takes the
                // else branch like a non-200 code.
                if (response != null && 200 == (response.getCode())) {

                    // An empty page keeps the existing rows and pageNum. A refresh reveals the
                    // no-data layout over them, while a load-more hides it.
                    if (response.getData() == null || response.getData().size() == 0) {
                        MyToast.MakeToast(getActivity(), "暂没有更多数据");
                        if (isFresh) {
                            showNodata();
                        } else {
                            noDataLayout.setVisibility(View.GONE);

                        }
                        return;
                    }
                    if (isFresh) {
                        // 刷新加载的是第 0 页，下一页从 1 开始
                        pageNum = 1;
                        noDataLayout.setVisibility(View.GONE);
                        anchorData.clear();
                        anchorData.addAll(response.getData());
                        attentionAnchorAdapter.notifyDataSetChanged();
                    } else {
                        // Without an adapter the rows are not appended and pageNum does not
                        // advance, so the same page is requested next time.
                        if (attentionAnchorAdapter == null) {
                            return;
                        }
                        pageNum++;
                        anchorData.addAll(response.getData());
                        attentionAnchorAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Both branches reveal the no-data layout. The toast with the server code and
                    // message appears only when a response exists and rows are already shown.
                    if (response != null && anchorData != null && anchorData.size() > 0) {
                        MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
                        showNodata();
                    } else {
                        showNodata();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, AttentionAnchorBean errorResponse) {
                if (ptrpFrameLayout != null) {
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The no-data layout is revealed on any failure, with the current rows left in the
                // list.
                MyToast.MakeToast(getActivity(), "获取管理员列表失败,请重试!");

                showNodata();
            }

            // Returns null when Gson throws JsonSyntaxException, after a toast through the
            // application context. onSuccess then treats that null as a failed code.
            @Override
            protected AttentionAnchorBean parseResponse(String responseString, boolean isFromCache) throws Throwable {
                Gson gson = new GsonBuilder().create();
                AttentionAnchorBean getTabInfoBean = null;
                try {
                    getTabInfoBean = gson.fromJson(responseString, AttentionAnchorBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return getTabInfoBean;
            }
        });
    }

    /**
     * This only reveals the layout and leaves anchorData untouched. Here it is hidden again by an
     * empty load-more or a refresh that returns rows.
     */
    private void showNodata() {
        noDataLayout.setVisibility(View.VISIBLE);

    }
}
