/*
 * Lists the current user's managers page by page, with pull-to-refresh, load-more and removal of a
 * manager. getData drives both kinds of load: a refresh requests page 1, clears the list and
 * rebuilds the adapter, while load-more requests pageNum and appends to the list the adapter
 * already holds. pageNum advances after each non-empty page. The adapter reports row taps through
 * onManagerClick, which asks for confirmation before doDelManager posts the removal and, on a 200
 * code, reloads the list. Empty or failed results show a no-data panel whose text depends on
 * whether the user is an anchor.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MyManagerAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyManagerInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.values.Global;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我管理的用户
 *<p>
 *根据查询到得接口函数返回不同的条件进行筛选并解析
 *</p>
 *
 */
public class MyManagerFragment extends BasePagerFragment implements MyManagerAdapter.ManagerClickListener {

    private ListView managerList;
    private MyManagerAdapter managerAdapter;
    /**
     * This list is replaced by the response's list on each refresh; load-more then appends into
     * that list, which is the same object the adapter holds.
     */
    private List managerData = new ArrayList();
    private View rootView;
    /** 无数据背景分类*/
    private LinearLayout noDataLayout;
    /**无数据列表的显示*/
    private TextView tips;

    /** 分页*/
    private int pageNum = 0;
    private Dialog mDialog;
    private PtrClassicFrameLayout ptrpFrameLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, handlers and the first load are set up only once; later calls reuse the cached
        // tree.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
            managerList = (ListView) rootView.findViewById(R.id.guard_me_list);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
            tips = (TextView) rootView.findViewById(R.id.no_data_tips);

            ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            ptrpFrameLayout.setLoadMoreEnable(true);
            ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
                @Override
                public void loadMore() {
                    // Load-more passes the current pageNum; the success handler raises it only
                    // when the page has rows.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * A dialog is created on every call but shown only for a refresh, in onStart; it is dismissed
     * in both callbacks.
     */
    private void getData(final boolean isRefresh, int pageIndex){
        mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageIndex);
        client.get("http://api.liveshow.example/ucenter/usermanager/myManager", params, new BaseJsonHttpResponseHandler<MyManagerInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // A refresh clears the rows and resets pageNum before the reply arrives, so a
                // failed refresh leaves the list empty.
                if(isRefresh){
                    mDialog.show();
                    if(managerData != null){
                        managerData.clear();
                        if(managerAdapter != null)
                            managerAdapter.notifyDataSetChanged();
                        pageNum = 1;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, MyManagerInfo info) {
                //完成刷新
                if (ptrpFrameLayout != null){
                    // Both pull-to-refresh and load-more indicators are ended on every reply,
                    // whichever kind of load started it.
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if(mDialog!=null&&mDialog.isShowing())
                    mDialog.dismiss();
                if(info!=null&&200==info.getCode()){
                    // An empty page shows the no-data panel on refresh; on load-more it only hides
                    // the panel and keeps the rows already shown.
                    if(info.getData() == null || info.getData().getList() == null || info.getData().getList().size()==0) {
                        MyToast.MakeToast(getActivity(), "暂没有更多数据");
                        if(isRefresh)
                            showNodata();
                        else
                            noDataLayout.setVisibility(View.GONE);
                        return;
                    }
                    // A refresh swaps in the response list and builds a new adapter over it;
                    // load-more without an existing adapter is dropped and pageNum is left
                    // unchanged.
                    if(isRefresh){
                        pageNum ++;
                        managerData.clear();
                        managerData = info.getData().getList();
                        managerAdapter = new MyManagerAdapter(getContext(),managerData,MyManagerFragment.this);
                        managerList.setAdapter(managerAdapter);
                    }else {
                        if(managerAdapter==null)
                            return;
                        pageNum ++;
                        managerData.addAll(info.getData().getList());
                        managerAdapter.notifyDataSetChanged();
                    }
                    return;
                }else {
                    // Any non-200 reply ends in the no-data panel. The server code and message are
                    // toasted only when rows were already shown; for example, a code of 500 with 3
                    // rows loaded toasts "服务器异常 code = 500" followed by the message.
                    if(info != null && managerData !=null && managerData.size()> 0){
                        MyToast.MakeToast(getActivity(), "服务器异常   code = " + info.getCode() + "  " + info.getMessage());
                        showNodata();
                    }else
                        showNodata();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, MyManagerInfo info) {
                //完成刷新
                if (ptrpFrameLayout != null){
                    ptrpFrameLayout.refreshComplete();
                    ptrpFrameLayout.loadMoreComplete(true);
                }
                if(mDialog!=null&&mDialog.isShowing())
                    mDialog.dismiss();
                MyToast.MakeToast(getActivity(), "获取管理员列表失败,请重试!");
                showNodata();
            }

            @Override
            protected MyManagerInfo parseResponse(String rawJsonData, boolean isOnSuccees) throws Throwable {
                MyManagerInfo giftCallListinfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    giftCallListinfo = gson.fromJson(rawJsonData, MyManagerInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A malformed body yields null, which onSuccess handles as a non-200 reply.
                    MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
                }
                return giftCallListinfo;
            }
        });
    }

    /**
     * This reads mUserBase without a null check, so a user object must exist by the time any load
     * finishes empty or fails.
     */
    private void showNodata(){
        noDataLayout.setVisibility(View.VISIBLE);
        if(NsApp.mUserBase.getIs_anchor()==1)
            tips.setText("还么有管理员,快去封管理,帮您管理直播间吧!");
        else
            tips.setText("您还不是主播,主播才能设置管理员!");
    }

    @Override
    public void onManagerClick(final String dstuid, String name) {
        // Both the id and the name must be non-empty and the fragment must be attached before the
        // confirmation dialog opens; cancel does nothing.
        if(!TextUtils.isEmpty(dstuid) && !TextUtils.isEmpty(name)){
            if(getActivity()==null)
                return;
            Utils.remindUserDialog(getActivity(), "您确定取消 "+name + " 的管理吗?", Global.REMIND_USER_TYPE_WARN, new Utils.CustomDialogListenner() {
                @Override
                public void confirm(String content) {
                    doDelManager(dstuid);
                }
                @Override
                public void cancle() {

                }
            });

        }
    }

    private void doDelManager(String dstuid){
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", dstuid);
        client.post("http://api.liveshow.example/ucenter/usermanager/delManager", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                MyToast.MakeSysToast(NsApp.applicationContext, "操作失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply is acted on only when it has a "code" field. getString throws if
                // "message" is missing, and the catch then skips every toast, even for code 200.
                try {
                    JSONObject object = new JSONObject(responseString);
                    if(object.has("code")){
                        int code = object.optInt("code");
                        String errorMsg = object.getString("message");
                        if(code == 200){
                            MyToast.MakeSysToast(NsApp.applicationContext, "操作成功!");
                            // A successful removal reloads from scratch as a refresh, passing 0 as
                            // the page index.
                            getData(true, 0);
                        }else {
                            if(TextUtils.isEmpty(errorMsg))
                                MyToast.MakeSysToast(NsApp.applicationContext, "操作失败");
                            else
                                MyToast.MakeSysToast(NsApp.applicationContext, "操作失败"+ errorMsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
