/*
 * Loads and lists the heat ranking of one anchor video. Nothing is fetched until setVideoInfo has
 * supplied a video; after that the fetch runs at view creation, on pull-to-refresh and through
 * refershData, each time issuing a GET keyed by the video id. A parsed, non-empty rank list
 * replaces the contents of the shared videoHotList and a fresh adapter is attached. Empty,
 * unparsable and failed responses keep whatever is already shown, and failures also show a timeout
 * toast.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.VideoHotAdapter;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.AnchorVideoHot;
import com.ixvavel.sixninexiu.bean.AnchorVideoHotDatas;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/***
 * 视频热度
 */

public class AnchorVideoHotFragment extends BaseFragment {
    private View loadingView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ListView listView;
    /**
     * Stays null until the first successful load; setVideoInfo checks it before notifying.
     */
    protected VideoHotAdapter videoHotAdapter;
    private AnchorVideo videoInfo;
    /**
     * Backing list shared with the adapter; setVideoInfo clears it in place and a successful load
     * refills it in place, so the adapter always holds this same instance.
     */
    private List<AnchorVideoHot> videoHotList = new ArrayList<>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view tree is built on every call, so the listeners are attached again and
        // getHotData runs again each time.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ptrClassicFrameLayout =  (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        listView  = (ListView) view.findViewById(R.id.listview);
        loadingView = view.findViewById(R.id.loading_layout);

        // Pull-to-refresh reruns the same request; both response callbacks call refreshComplete so
        // the header is released.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHotData();
            }
        });
        getHotData();
    }


    /**
     * Call this before the view is created, or call refershData afterwards to load with the new
     * video. The ranking shown so far belonged to the previous video, so it is emptied here.
     */
    public void setVideoInfo(AnchorVideo videoInfo) {
        this.videoInfo = videoInfo;
        videoHotList.clear();
        if(videoHotAdapter!=null)videoHotAdapter.notifyDataSetChanged();
    }

    public void refershData() {
        getHotData();
    }

    private void getHotData() {
        // Without a video there is no id to send, so the call is skipped; this also covers the
        // call from initView when setVideoInfo has not run yet.
        if(videoInfo==null)return;
        // A new client is made for each call, with URL encoding switched off for this request.
        NSAsyncHttpClient client = new NSAsyncHttpClient();
        client.setURLEncodingEnabled(false);
        NSRequestParams params=new NSRequestParams();
        params.put("videoid",videoInfo.getId());
        client.get("http://api.liveshow.example/dynamic/video/getHotRank",params,new BaseJsonHttpResponseHandler<AnchorVideoHotDatas>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, AnchorVideoHotDatas anchorS) {
                ptrClassicFrameLayout.refreshComplete();
                // Each level is checked because parseResponse can return null and the body may
                // lack data or ranklist; an empty rank list leaves the previous ranking on screen.
                if(anchorS!=null&&anchorS.getData()!=null&&anchorS.getData().getRanklist()!=null&&anchorS.getData().getRanklist().size()>0){
                    videoHotList.clear();
                    videoHotList.addAll(anchorS.getData().getRanklist());
                    // A new adapter is built over the same list on every success instead of
                    // notifying the old one.
                    videoHotAdapter = new VideoHotAdapter(getContext(), videoHotList);
                    listView.setAdapter(videoHotAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, AnchorVideoHotDatas anchorS) {
                ptrClassicFrameLayout.refreshComplete();
                throwable.printStackTrace();
                Utils.MakeToast("网络连接超时，请重试");
            }

            @Override
            protected AnchorVideoHotDatas parseResponse(String rawJsonData, boolean isFailure) {
                // Malformed JSON is logged and yields null, which the null check in onSuccess then
                // ignores.
                Gson gson = new GsonBuilder().create();
                AnchorVideoHotDatas videoHotList = null;
                try{
                    videoHotList = gson.fromJson(rawJsonData,
                            AnchorVideoHotDatas.class);
                }catch(JsonSyntaxException e){
                    e.printStackTrace();
                }
                return videoHotList;
            }
        });
    }



    @Override
    protected View inflate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout, null);
    }
}
