/*
 * Shows paged comments for one anchor video, with pull-to-refresh and load-more. The video must be
 * set through setVideoInfo before the view is created, because initView immediately calls
 * getVideoComment(true), and each request returns early while videoInfo is null. A refresh, by
 * pulling down or through refershData, resets pageNum to 0, while load-more keeps it. The success
 * handler replaces the list on page 0 and appends on later pages. The AnchorVideoInfoFragment
 * given to setFragment is passed to the adapter together with the owner flag from the response.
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
import com.ixvavel.sixninexiu.adapter.VideoCommentAdapter;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.AnchorViedoCommentDatas;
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
 * 视频评论
 */
public class AnchorVideoCommentFragment extends BaseFragment {

    protected VideoCommentAdapter videoCommentAdapter;

    private AnchorVideoInfoFragment fragment;
    private ListView listView;
    private View loadingView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Next page to request; set to 1 after a non-empty first page and incremented after each
     * non-empty later page.
     */
    private int pageNum;
    /**
     * Backing list shared with the adapter; cleared and refilled on page 0 and appended to
     * afterwards.
     */
    private List<AnchorViedoComment> videoCommentList = new ArrayList<>();
    private AnchorVideo videoInfo;

    @Override
    protected View inflate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_anchorvideo_commentorhot_fragment_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not cached here, so each creation runs initView again and reloads the first
        // page.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    public void setFragment(AnchorVideoInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets callers reload the comments from the first page; the response replaces the current
     * list.
     */
    public void refershData() {
        pageNum = 0;
        getVideoComment(false);
    }

    public void setVideoInfo(AnchorVideo videoInfo) {
        this.videoInfo = videoInfo;
    }
    /**
     * 初始化视图变量
     *
     * @param rootView
     */
    private void initView(View rootView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) rootView.findViewById(R.id.listview);
        loadingView = rootView.findViewById(R.id.loading_layout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                getVideoComment(false);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 0;
                getVideoComment(false);
            }
        });
        // The first load is sent as soon as the handlers are set up.
        getVideoComment(true);
    }

    private void getVideoComment(final boolean isFristLoad){

        // Without a video no request is sent, and the pull-to-refresh indicators are left
        // untouched.
        if(videoInfo == null){
            return;
        }
        NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // type 3 with subid set to the video id selects this video's comments.
        params.put("type", 3);
        params.put("subid", videoInfo.getId());
        // A first load always asks for page 0 whatever pageNum holds; pageNum itself is reset in
        // onStart.
        params.put("page", isFristLoad ? 0 : pageNum);
        httpClient.get("http://api.liveshow.example/dynamic/comment/getComment", params, new BaseJsonHttpResponseHandler<AnchorViedoCommentDatas>() {
            @Override
            public void onStart() {
                if(isFristLoad){
                    // Resetting here, before any response arrives, makes onSuccess see 0 and take
                    // the replace branch.
                    pageNum = 0;
                }
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content,AnchorViedoCommentDatas obj) {

                // Both indicators are closed, whichever of them started the request.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);

                if(pageNum == 0){
                    // An empty first page leaves the list, adapter and pageNum (still 0) as they
                    // were, and no message is shown.
                    if(obj != null && obj.getData() != null && obj.getData().getCommentList() != null && obj.getData().getCommentList().size() > 0){
                        pageNum = 1;
                        videoCommentList.clear();
                        videoCommentList.addAll(obj.getData().getCommentList());
                        // A new adapter is built on every first-page load, receiving the owner
                        // fragment and the response's owner flag.
                        videoCommentAdapter = new VideoCommentAdapter(fragment,getContext(),videoCommentList,obj.getData().getIsowner());
                        listView.setAdapter(videoCommentAdapter);
                    }
                } else {
                    // An empty later page only shows a toast; pageNum is unchanged, so the next
                    // load-more requests the same page.
                    if(obj == null || obj.getData() == null || obj.getData().getCommentList() == null || obj.getData().getCommentList().size() <= 0){
                        MyToast.MakeToast(getContext(),"没有更多的评论数据");
                    } else if(obj != null && obj.getData() != null && obj.getData().getCommentList() != null){
                        // Example: a non-empty response to page 1 sets pageNum to 2 for the next
                        // load-more.
                        pageNum++;
                        videoCommentList.addAll(obj.getData().getCommentList());
                        if(videoCommentAdapter != null)
                            videoCommentAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String content,AnchorViedoCommentDatas obj) {
                // On failure only the indicators are closed and a timeout toast is shown; pageNum
                // and the list stay as they were.
                ptrClassicFrameLayout.refreshComplete();
                ptrClassicFrameLayout.loadMoreComplete(true);
                Utils.MakeToast("网络连接超时，请重试");
            }

            @Override
            protected AnchorViedoCommentDatas parseResponse(String rawJsonData,
                                                            boolean isFromCache) {
                // Malformed JSON yields null, which onSuccess handles as an empty page.
                AnchorViedoCommentDatas videoDatas = null;
                final Gson gson = new GsonBuilder().create();
                try {
                    videoDatas = gson.fromJson(rawJsonData, AnchorViedoCommentDatas.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return videoDatas;
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return "主播动态评论";
    }

}
