/*
 * Loads the signed-in user's guard list from the server and shows it in a list, or shows an empty
 * panel with a button that opens the shop page when there is nothing to show. onActivityCreated
 * finds the views, starts the request, then attaches the click listeners; the request callbacks
 * run later and reuse the views found first. The response JSON is parsed with Gson and copied into
 * the guards list, and a new adapter is set over that list. The row click handler indexes the same
 * list by position to open a live room. Receiving the "action_refersh" broadcast runs the whole
 * request again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.MyGuradAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.bean.GuardItemInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Constants;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的守护列表
 *<p>
 *详细的守护类
 *</p>
 *
 */
public class MyGuardFragment extends BaseFragment {
    /** 守护数目列表*/
   private List<GuardItem> guards = new ArrayList<>();
    /** 守护列表数目*/
    private ListView guardView;
    /** 无数据*/
    private LinearLayout linear_content;
    /**无数据列表中开通按钮*/
    private Button toShop_noble;

    /**
     * 加载数据时进度框
     */
    private Dialog mDialog;
    /**
     * Adds nothing to the base class's view creation; the layout resource for this screen is given
     * in the inflate override below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before getGuard and setOnClick, because the request's onStart and both
        // listeners use the view fields it fills.
        View view = getView();
        //初始化界面
        initView(view);
        //获取守护接口
        getGuard();
        setOnClick(view);
    }

    /**
     * 初始化界面
     * @param view
     */
    private void initView(View view){
        guardView = (ListView) view.findViewById(R.id.subscribe_list);
        linear_content = (LinearLayout) view.findViewById(R.id.no_data_noble);
        toShop_noble = (Button) view.findViewById(R.id.bt_go_shop);

    }

    /**
     * 根据具体的位置进行跳转
     * @param view
     */
    private void setOnClick(View view){
        // The button opens SubPageActivity with the fragment class under "CLASSFRAMENT" and the
        // int "toPage" set to 1, both read by the receiving activity.
        toShop_noble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toSub = new Intent(getActivity(), SubPageActivity.class);
                toSub.putExtra("CLASSFRAMENT", ShopFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("toPage",1);
                toSub.putExtras(bundle);
                getActivity().startActivity(toSub);
            }
        });

        guardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // guards starts as an empty list and is never reassigned, so the size check is
                // what guards get() on an empty list; position matches guards because the adapter
                // is built over this same list.
                if((guards!=null&&guards.size()>0)){
                    GuardItem item = guards.get(position);
                    // room_type and anchor_isplay arrive as strings and are parsed here, so a
                    // non-numeric value throws NumberFormatException from the click.
                    Utils.openLiveRoom(view.getContext(), Integer.parseInt(item.getRoom_type()), item.getRid(), Integer.parseInt(item.getAnchor_isplay()), item.getAnchor_nickname());
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog from the latest getGuard call is dismissed so it does not stay up after the
        // fragment is destroyed.
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * 获取守护数据
     */
    public void getGuard(){
        // Each call creates a new dialog and overwrites mDialog; the callbacks and onDestroy
        // dismiss only the most recent one.
        mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);
        mDialog.show();
        NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The token is sent only when a user object exists; otherwise the request goes out with no
        // parameters.
        if(NsApp.mUserBase!=null)
            params.put("token", NsApp.mUserBase.getToken());
        client.get(Constants.HTTP_GET_GUARD, params, new BaseJsonHttpResponseHandler<GuardItemInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                linear_content.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, GuardItemInfo info) {
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // A null body or null data list counts as a failure and gets the retry toast.
                // Otherwise guards is cleared before refilling, so a refresh replaces the rows
                // instead of appending.
                if(info!=null && info.getData() != null){
                    guards.clear();
                    guards.addAll(info.getData());
                    if(guards.size() == 0 ){
                        guardView.setVisibility(View.GONE);
                        linear_content.setVisibility(View.VISIBLE);
                    }else {
                        // If the fragment has been detached, guards is refilled but no adapter is
                        // set and the visibilities are left as they are.
                        if(getActivity()!=null) {
                            guardView.setVisibility(View.VISIBLE);
                            linear_content.setVisibility(View.GONE);
                            MyGuradAdapter guardAdapter = new MyGuradAdapter(guards, getActivity(), null);
                            guardView.setAdapter(guardAdapter);
                        }
                    }
                }
                else {
                    MyToast.MakeSysToast(NsApp.applicationContext, "获取失败请重试!");
                    linear_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, GuardItemInfo info) {
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // The empty panel is shown on network failure, but the list's visibility is not
                // changed.
                linear_content.setVisibility(View.VISIBLE);
                MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
            }

            @Override
            protected GuardItemInfo parseResponse(String rawJsonData, boolean isOnSuccees) throws Throwable {
                Log.i("LiveOccupySeatManager", "rawJsonData  ==  " + rawJsonData);

                GuardItemInfo giftCallListinfo = null;
                Gson gson = new GsonBuilder().create();
                // A malformed body returns null from here, which onSuccess then treats as the
                // failure branch.
                try {
                    giftCallListinfo = gson.fromJson(rawJsonData, GuardItemInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return giftCallListinfo;
            }
        });
    }

    @Override
    protected View inflate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_mygurad_layout, null);
    }

    @Override
    public String getFragmentTag() {
        return "我的守护";
    }

    /**
     * Opts into the base class's broadcast handling; setBroadcastFilter and onReceive pick the one
     * action that reloads.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * 设置广播
     * @param intentFilter
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction("action_refersh");
    }
    @Override
    public void onReceive(String action, int intExtra, Bundle intent) {
        // action must be non-null, since equals is called on it.
        if(action.equals("action_refersh")){
            getGuard();
        }
    }
}
