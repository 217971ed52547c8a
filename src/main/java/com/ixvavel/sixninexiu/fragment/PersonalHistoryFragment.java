/*
 * Shows the logged-in user's viewing history as a list whose rows carry a subscribe flag. The root
 * view is built once. When no user is logged in, a no-data view is shown that starts login when
 * tapped; otherwise getRead fetches the history, and onResume fetches it again on each resume.
 * Fetch results reach the screen through setData, which shows the no-data view for a null or empty
 * list, creates the HistoryListAdapter on the first non-empty list and resets its contents after
 * that. notifySubscribe lets outside code change one anchor's subscribe flag in the rows already
 * shown.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.HistoryListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.ReadResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 个人中心—历史
 */
public class PersonalHistoryFragment extends BasePagerFragment {
    private View rootView;
    private ListView listView;
    private View no_data;
    private HistoryListAdapter readAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout; // 下拉刷新
    /**
     * Stored here so setData can attach it when it first creates the adapter. Setting it after the
     * adapter exists does not reach that adapter.
     */
    private HistoryListAdapter.SubscribeChangeListener subscribeChangeListener;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached, so views are initialised and the first load happens only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_subscribe_layout, null);
            no_data = rootView.findViewById(R.id.no_data);
            initViews(rootView,inflater);
            // getRead reads the user's token without a null check, so the request is skipped when
            // no user is logged in.
            if(NsApp.mUserBase==null){
                no_data.setVisibility(View.VISIBLE);
            }else {
                getRead();
            }
        }
        return rootView;
    }
    /**
     * Hides the title bar, shows the shadow line and adds a header row. The header is added before
     * setData first calls setAdapter, which older Android versions require.
     */
    private void initViews(View choiceView, final LayoutInflater inflater) {
        choiceView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        choiceView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        ptrClassicFrameLayout = (PtrClassicFrameLayout)choiceView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView)choiceView.findViewById(R.id.subscribe_list);
        View hand = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
        listView.addHeaderView(hand);

        // Image loading pauses while the user drags the list but continues during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null));
        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data view starts the login flow.
                NsLive.loginListener.stratLogin();
            }
        });

        // 下拉刷新（已禁用）
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

    }

    private void setData(List<ReadAnchorInfo> list) {
        // On a null or empty list the no-data view is shown and any existing adapter contents are
        // left untouched.
        if(list==null ||list.size()==0){
            no_data.setVisibility(View.VISIBLE);
            return;
        }
        no_data.setVisibility(View.GONE);
        // The first non-empty list creates the adapter and attaches the stored listener; later
        // lists replace its contents in place.
        if (readAdapter == null) {
            readAdapter = new HistoryListAdapter(list,rootView.getContext());
            listView.setAdapter(readAdapter);
            readAdapter.setSubscribeChangeListener(subscribeChangeListener);
        } else {
            readAdapter.resetList(list);
            readAdapter .notifyDataSetChanged();
        }
    }

    private void getRead(){
        NSAsyncHttpClient mNSAsyncHttpClient = NSAsyncHttpClient.getInstance();
        // Request parameters are sent without URL encoding.
        mNSAsyncHttpClient.setURLEncodingEnabled(false);
        NSRequestParams nsRequestParams = new NSRequestParams();
        // Precondition: a user is logged in. Both callers check NsApp.mUserBase before calling
        // getRead.
        nsRequestParams.put("token", NsApp.mUserBase.getToken());
        nsRequestParams.put("mac", NsApp.IMEIcode);
        mNSAsyncHttpClient.get("http://api.showhall.example/channel/mobileuser/getHistoryList", nsRequestParams, new BaseJsonHttpResponseHandler<ReadResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ReadResultInfo response) {
                // A null response, which parseResponse returns on malformed JSON, or a response
                // with no data is shown as the no-data view.
                if(response!=null && response.getData()!=null){
                    setData(response.getData());
                } else {
                    setData(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ReadResultInfo errorResponse) {
                // A network failure shows a toast and the no-data view.
                MyToast.MakeToast(getActivity(),"网络异常");
                setData(null);
                throwable.printStackTrace();
            }

            protected ReadResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The raw response body is logged before it is parsed.
                Log.i("getRead","rawJsonData"+rawJsonData);
                Gson gson = new GsonBuilder().create();
                ReadResultInfo categoryInfo = null;
                try {
                    categoryInfo = gson.fromJson(rawJsonData, ReadResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return categoryInfo;
            }
        });
    }
    /**
     * Sets the subscribe flag on the first row whose artistuid matches and redraws the list.
     * Nothing changes when no adapter exists yet or no row matches.
     */
    public void notifySubscribe(int artistuid, boolean subscribe){
        if (readAdapter == null) {
            return;
        }
        List<ReadAnchorInfo> list = readAdapter.getDatas();
        for(ReadAnchorInfo readAnchorInfo : list){
            if(readAnchorInfo.getArtistuid() == artistuid){
                readAnchorInfo.setIssubscribe(subscribe);
                readAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void setSubscribeChangeListener(HistoryListAdapter.SubscribeChangeListener subscribeChangeListener) {
        this.subscribeChangeListener = subscribeChangeListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is detached so the next onCreateView can return it into a new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the history for a logged-in user, or shows the no-data view after
        // logout.
        if (NsApp.mUserBase == null) {
            setData(null);
        }else {
            getRead();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getFragmentTag() {
        // Fixed tag string returned for this page.
        return "个人中心历史";
    }
}
