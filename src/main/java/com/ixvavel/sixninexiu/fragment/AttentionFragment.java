/*
 * Loads the home page's followed and recommended live rooms with one GET request and shows them in
 * an expandable list with pull to refresh. The first load starts when the view is first built.
 * Later loads come from a pull, a login broadcast, a successful login() call, or onResume after
 * the static IsChangeLoginStatus flag is set. Each load makes its own HTTP client, and its handler
 * uses headViewStatus to switch a header between a no-follows notice and a login prompt before
 * replacing the list adapter. The login path and the third-party path share one progress dialog.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.DifferentStyleAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AttentionRecommendedResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.LoginUtil;
import com.ixvavel.sixninexiu.login.ServerException;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

/**
 * 首页关注tab
 */
public class AttentionFragment extends BasePagerFragment implements View.OnClickListener {
    private View rootView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ExpandableListView expandableListView;
    private RelativeLayout rl_login;
    private RelativeLayout rl_nodata_attention,rl_title;
    /**
     * Read and cleared in onResume; any code that sets it to true makes the next resume of this
     * fragment reload the list once.
     */
    public static boolean IsChangeLoginStatus = false;
    /**
     * Refers only to the client of the latest load; the list below keeps every client made,
     * growing by one per call to getOnlineAttentionData.
     */
    private NSAsyncHttpClient asyncHttpClient;
    private List<NSAsyncHttpClient> asyncHttpClients = new ArrayList<NSAsyncHttpClient>();
    private DifferentStyleAdapter mainPageAdapter;
    private View loadingView;
    private View noDataHeadView;
    /**
     * Moves from 0 to 1 or 2 when an empty follow list first arrives and the header is added; 1
     * and 2 swap on later empty results as the login state changes; any non-empty follow list sets
     * it back to 0 and removes the header.
     */
    private int headViewStatus = 0;//0:什么都没加载到了  ，1:登陆了但是没有关注数据，正在显示登陆成功的head，2:正显示未登陆的head

    /**
     * Stays null here, so the list has no adapter between adding the header and setting the
     * adapter built from the same response.
     */
    private ExpandableListAdapter nodataAdapter = null;
    /**
     * Starts at 0 and is set to 1 only by a successful pull to refresh; onStart reads it to decide
     * whether a non-refresh load shows the full loading view.
     */
    private int pageNum = 0;// 当前第几页

    private PopupWindow popupWindow;
    private LinearLayout ll_pop, login_qq, login_sina, login_baidu, login_weixin;
    private TextView tv_regist, tv_login_bt;
    private EditText et_account, et_pwd;
    private View popView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built, its listeners are set and the first load starts only once per
        // fragment instance; later calls reuse the cached rootView, which onDestroyView detaches
        // from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container, false);
            ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
            expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);
            expandableListView.setDivider(getResources().getDrawable(R.color.list_divider_color));
            expandableListView.setChildDivider(getResources().getDrawable(R.color.list_divider_color));
            loadingView = rootView.findViewById(R.id.loading_layout);

            //当需要登陆并且没有关注的时候 显示登陆提示条
            noDataHeadView = inflater.inflate(R.layout.ns_livehall_attention_list_head, null);
            rl_nodata_attention = (RelativeLayout) noDataHeadView.findViewById(R.id.rl_nodata_attention);
            rl_login = (RelativeLayout) noDataHeadView.findViewById(R.id.rl_login);
            rl_title =(RelativeLayout)noDataHeadView.findViewById(R.id.rl_title);
            // Opens SubPageActivity with the SubscribeFragment class under the CLASSFRAMENT extra;
            // a Class object is Serializable, so putExtra accepts it.
            rl_title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", SubscribeFragment.class);
                    startActivity(intent);
                }
            });

            rl_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is handed to whatever listener the host set on NsLive; with none set,
                    // tapping the prompt does nothing.
                    if (NsLive.loginListener != null) {
                        NsLive.loginListener.stratLogin();
                    }
                }
            });
            // A pull runs the load with isRefresh true, which hides the loading view and ends the
            // pull animation on success or failure.
            ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    getOnlineAttentionData(true);
                }
            });
            getOnlineAttentionData(false);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because onCreateView returns the same rootView, the view must leave its old container
        // here; a View can have only one parent, so adding it to a new container would otherwise
        // fail.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each load makes a new client, so the pending requests of every one are cancelled here.
        for (NSAsyncHttpClient client : asyncHttpClients) {
            client.cancelAllRequests(true);
        }
    }

    //获取关注和推荐直播间列表数据
    private void getOnlineAttentionData(final boolean isRefresh) {
        // Without an attached activity there is no context for the adapter or toasts, so the load
        // is skipped.
        if(getActivity() == null){
            return ;
        }
        asyncHttpClient = new NSAsyncHttpClient();
        asyncHttpClients.add(asyncHttpClient);
        asyncHttpClient.setTimeout(8 * 1000); // 设置连接超时时间
        NSRequestParams params = new NSRequestParams();
        // The token is sent only when a user is logged in; otherwise the request goes out with no
        // parameters.
        if (NsApp.mUserBase != null) {
            params.put("token", NsApp.mUserBase.getToken());
        }
        String url = "https://api.showlive.example/channel/main/openFollow";
        asyncHttpClient.get(url, params, new BaseJsonHttpResponseHandler<AttentionRecommendedResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a non-refresh load with pageNum 0 shows the loading view. For example, the
                // first load at start shows it, but after a successful pull sets pageNum to 1, a
                // load started by login keeps it hidden.
                if (isRefresh) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    if (pageNum == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, AttentionRecommendedResultInfo headLiveResult) {
                loadingView.setVisibility(View.GONE);
                // A successful pull sets pageNum to 1 and stops the refresh header; non-refresh
                // loads leave both alone.
                if (isRefresh) {
                    pageNum = 1;
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }
                // A null body from a parse failure, or a code other than 200, skips every list
                // update; only a non-null body with another code shows a toast.
                if (headLiveResult != null && headLiveResult.getCode() == 200) {
                    if (headLiveResult.getData() != null) {
                        // An empty follow list shows the header, and the panel depends on login.
                        // Example: logged out with status 0, the header is added with the login
                        // prompt and status becomes 2; after login, the next empty result flips
                        // the same header to the notice and sets status 1 without adding it again.
                        if (headLiveResult.getData().getFollow() != null && headLiveResult.getData().getFollow().size() == 0) {
                            if (NsApp.mUserBase != null) {//登陆了但是没有关注数据
                                if (headViewStatus == 0) {
                                    headViewStatus = 1;
                                    expandableListView.setAdapter(nodataAdapter);
                                    expandableListView.addHeaderView(noDataHeadView);
                                    rl_nodata_attention.setVisibility(View.VISIBLE);
                                    rl_login.setVisibility(View.GONE);
                                } else if (headViewStatus == 2) {
                                    headViewStatus = 1;
                                    rl_nodata_attention.setVisibility(View.VISIBLE);
                                    rl_login.setVisibility(View.GONE);
                                }

                            } else {
                                if (headViewStatus == 0) {
                                    headViewStatus = 2;
                                    expandableListView.setAdapter(nodataAdapter);
                                    expandableListView.addHeaderView(noDataHeadView);
                                    rl_nodata_attention.setVisibility(View.GONE);
                                    rl_login.setVisibility(View.VISIBLE);
                                } else if (headViewStatus == 1) {
                                    headViewStatus = 2;
                                    rl_nodata_attention.setVisibility(View.GONE);
                                    rl_login.setVisibility(View.VISIBLE);
                                }

                            }
                        } else if (headLiveResult.getData().getFollow() != null && headLiveResult.getData().getFollow().size() > 0) {
                            expandableListView.removeHeaderView(noDataHeadView);
                            headViewStatus = 0;
                        }
                        // The adapter is rebuilt from both lists on every successful load and
                        // replaces the list's current adapter, including the null one set above.
                        mainPageAdapter = new DifferentStyleAdapter(getActivity(), headLiveResult.getData().getFollow(), headLiveResult.getData().getRecommend());
                        expandableListView.setAdapter(mainPageAdapter);
                        expandableListView.setGroupIndicator(null);
                        // All groups are expanded right away, and the click listener below keeps
                        // them open.
                        for (int i = 0; i < mainPageAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                if (mainPageAdapter.getJumpToPageNum(groupPosition) == 0) {
                                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                                    intent.putExtra("CLASSFRAMENT", SubscribeFragment.class);
                                    startActivity(intent);
                                }
                                return true;
                            }
                        });
                    } else {
                        MyToast.MakeToast(getActivity(), "暂无热门直播数据");
                    }

                } else {
                    if (headLiveResult != null) {
                        MyToast.MakeToast(getActivity(), "服务器异常   code = " + headLiveResult.getCode() + "  " + headLiveResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content, AttentionRecommendedResultInfo headLiveResultInfo) {
                // Ends the pull animation and hides the loader for any failed load; the list and
                // header keep their last state and no message is shown.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            protected AttentionRecommendedResultInfo parseResponse(String responseString, boolean isOk) {
                AttentionRecommendedResultInfo moudle = null;
                // On malformed JSON the error is logged, a toast is shown and null is returned, so
                // onSuccess skips all list updates.
                Gson gson = new GsonBuilder().create();
                try {
                    moudle = gson.fromJson(responseString,AttentionRecommendedResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
                }
                return moudle;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id; a view only reaches this method if it was registered
        // with this fragment as its listener.
        if (v.getId() == R.id.ll_pop) {
            if (popupWindow!=null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.tv_regist) {
            if (popupWindow!=null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Returns early when Utils.isNotClickable() reports true, after the popup has already
            // been dismissed. The register screen is started from the activity with request code
            // 20, so the result goes to the activity and not to this fragment.
            if (Utils.isNotClickable()) return;
            getActivity().startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 20);
        } else if (v.getId() == R.id.tv_login_bt) {
            if (Utils.isNotClickable()) return;
            login(et_account.getText().toString().trim(), et_pwd.getText().toString().trim());
        }
    }

    private void login(String account, String pwd) {
        // checkLoginInput returns 200 for acceptable input; any other value is an error code
        // passed to showErrorToast, and the else branch computes it a second time.
        if (LoginUtil.checkLoginInput(account, pwd) == 200) {
            showProgressDialog();
            LoginRequest.loginUser(account, pwd, new LoginRequest.CallBack() {
                @Override
                public void success(Object o) {
                    if (popupWindow!=null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    dismissProgressDialog();
                    MyToast.MakeToast(getActivity(), "登录成功");
                    // After a successful login the list reloads as a non-refresh load, so the
                    // request carries the new token.
                    getOnlineAttentionData(false);
                }

                @Override
                public void error(int code) {
                    dismissProgressDialog();
                    ServerException.showErrorToast(getActivity(), code);
                }

                @Override
                public void neterror(int code, String message) {
                    dismissProgressDialog();
                    ServerException.showErrorToast(getActivity(), code, message);
                }
            });
        } else {
            ServerException.showErrorToast(getActivity(), LoginUtil.checkLoginInput(account, pwd));
        }
    }
    private Dialog mDialog;
    /**
     * The dialog is created once and reused, so whichever of this method and
     * showThirdProgressDialog runs first fixes the boolean passed to Utils.showProgressDialog.
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Utils.showProgressDialog(getActivity(), getResources().getString(R.string.login_logining), false);
        }
        mDialog.show();
    }

    public void showThirdProgressDialog() {
        if (mDialog == null) {
            mDialog = Utils.showProgressDialog(getActivity(), getResources().getString(R.string.login_logining), true);
        }
        mDialog.show();
    }

    public void dismissProgressDialog() {
        if (this.mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each time it is set produces exactly one
        // reload.
        if (IsChangeLoginStatus){
            IsChangeLoginStatus = false;
            getOnlineAttentionData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        // Both actions are added, but onReceive here reloads only on the login result; the other
        // action gets only the base class's handling.
        intentFilter.addAction("nslive_loginresult");
        intentFilter.addAction("action_hotnew_canclereplace");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        if ("nslive_loginresult".equals(action)) {
            getOnlineAttentionData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getFragmentTag() {
        return "首页关注";
    }
}
