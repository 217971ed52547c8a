/*
 * Shows a paged list of the anchors a user follows, loaded from a follow-list endpoint into
 * anchorData, which the adapter reads directly. The uid comes from the hosting activity's intent
 * extras when the view is first built. The first load and pull-to-refresh request page 0 and
 * replace the list, while load-more requests pageNum and appends to it. pageNum advances only on a
 * successful non-empty page. A progress dialog is created for every request but shown only for
 * replacing loads, and the no-data layout appears only while the list is empty.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.UserPageAttentionAnchorAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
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
 * 关注的主播
 */

public class AttentionAnchorFragment extends BasePagerFragment{
    /**
     * Built once and returned again on later onCreateView calls, so the list, adapter and loaded
     * data survive view recreation.
     */
    private View rootView;
    private ListView attention_list;
    private UserPageAttentionAnchorAdapter attentionAnchorAdapter;
    private LinearLayout noDataLayout;
    private List anchorData = new ArrayList();
    private PtrClassicFrameLayout ptrpFrameLayout;
    private String uid;
    private Dialog mDialog;
    /**
     * Next page for load-more. Trace: the first load asks for page 0 and moves this to 1,
     * load-more asks for 1 and moves it to 2, and a refresh sets it back to 0 before asking for
     * page 0, ending at 1 again.
     */
    private int pageNum = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
            // uid is set only when the intent carries extras: a missing "uid" key gives "0", while
            // no extras at all leave uid null.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                uid = bundle.getString("uid", "0");
            }
            attention_list = (ListView) rootView.findViewById(R.id.attention_list);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
            ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            ptrpFrameLayout.setLoadMoreEnable(true);
            ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    getData(false,pageNum);
                }
            });
            ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Reset here rather than on success, so a failed refresh still leaves the next
                    // load-more at page 0.
                    pageNum=0;
                    getData(true,0);
                }
            });
            attentionAnchorAdapter = new UserPageAttentionAnchorAdapter(getActivity(), anchorData, false, false);
            attention_list.setAdapter(attentionAnchorAdapter);
            // The first load replaces the list and shows the dialog, just like a refresh.
            getData(true,0);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An open dialog is closed when the fragment goes away, so it does not outlive its screen.
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
    }

    private void getData(final boolean showDialog, int page) {
        // A new dialog replaces the field on every call, even for load-more, where it is never
        // shown; the callbacks close whichever dialog the field holds at that moment.
        mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        params.put("type", 1);
        params.put("uid", uid);
        client.get("https://api.liveshow.example/dynamic/videoshort/followList", params, new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only replacing loads show the dialog; load-more runs without it.
                if(showDialog)
                    mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, AttentionAnchorBean response) {
                // Both indicators are stopped whatever kind of load this was, so neither is left
                // running.
                if(ptrpFrameLayout!=null){
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if(mDialog!=null&&mDialog.isShowing())
                    mDialog.dismiss();
                // Both a missing body and a code other than 200 show the no-data layout when the
                // list is empty. The server error toast appears only when items are already listed
                // and a body was parsed.
                if (response == null || 200 != response.getCode()) {
                    if (anchorData == null || anchorData.size() <= 0) {
                        showNodata();
                    } else {
                        if (response != null) {
                            MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
                        }
                        showNodata();
                    }
                    return;
                }

                // An empty page on refresh empties the list and shows the no-data layout, while on
                // load-more the list is kept. In both cases pageNum is not advanced and the toast
                // appears.
                if (response.getData() == null || response.getData().size() == 0) {
                    if (showDialog) {
                        anchorData.clear();
                        attentionAnchorAdapter.notifyDataSetChanged();
                        showNodata();
                    }
                    MyToast.MakeToast(getActivity(), "暂没有更多数据");
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                // A replacing load clears the list first so page 0 is not appended to stale items;
                // in both branches pageNum advances only here, after items have arrived.
                if (showDialog) {
                    pageNum++;
                    anchorData.clear();
                    anchorData.addAll(response.getData());
                    attentionAnchorAdapter.notifyDataSetChanged();
                } else {
                    if (attentionAnchorAdapter == null) return;
                    pageNum++;
                    anchorData.addAll(response.getData());
                    attentionAnchorAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, AttentionAnchorBean response) {
                // On failure pageNum and the current list stay as they are. Only the indicators
                // are stopped and the no-data layout is shown when the list is empty.
                if(ptrpFrameLayout!=null){
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if(mDialog!=null&&mDialog.isShowing())
                    mDialog.dismiss();
                MyToast.MakeToast(getActivity(), "获取关注列表失败,请重试!");
                showNodata();
            }

            @Override
            protected AttentionAnchorBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                AttentionAnchorBean attentionAnchorBean = null;
                try {
                    attentionAnchorBean = gson.fromJson(rawJsonData,
                            AttentionAnchorBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(NsApp.applicationContext,
                            "数据解析异常，请重试");
                }
                return attentionAnchorBean;
            }
        });
    }

    /**
     * Shows the layout only when the list is empty. A later load that returns items hides it
     * again.
     */
    private void showNodata() {
        if (anchorData.isEmpty())
            noDataLayout.setVisibility(View.VISIBLE);
    }

}
