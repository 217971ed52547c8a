/*
 * Shows one channel's anchor list with pull-to-refresh and load-more paging. The channel comes
 * from the channelType argument. Each fragment owns an HTTP client with a bounded thread pool and
 * an 8-second timeout. The view is built once and cached in rootView, and both the refresh and
 * load-more handlers call initTypePageData with the shared pageNum. A successful page 0 replaces
 * anchorList and creates a new adapter, while later pages are appended to it. getFragmentTag turns
 * channelType into a tab label.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TypePageFragment extends BasePagerFragment {
	private static final int DEFAULT_COREPOOLSIZE=2;
	private static final int DEFAULT_MAXIMUM_POOLSIZE=20;
	private static final long DEFAULT_KEEP_ALIVE_TIME=30;
	
	private NSAsyncHttpClient asyncHttpClient;
	private ListView listView;
	private View loadingView;
	/**
	 * Next page to request. Page 0 means replace the list, and a successful page 0 sets it to 1.
	 * Each later successful non-empty page adds one.
	 */
	private int pageNum = 0;
	private String channelType;
	private View rootView;
	 private PtrClassicFrameLayout ptrClassicFrameLayout ;
	 /**
	  * Backing list passed to the adapter. It is mutated in place, so the adapter sees appended
	  * rows after notifyDataSetChanged.
	  */
	 private List<AnchorInfo> anchorList=new ArrayList<AnchorInfo>();
	private TypePageAdapter typePageAdapter;
	private static final String TAG="TypePageFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		asyncHttpClient = new NSAsyncHttpClient();
		// The pool grows past 2 threads only after all 50 queue slots are full. With 20 threads
		// busy and 50 tasks queued, further tasks are rejected. All threads, the core two included,
		// exit after 30 idle seconds.
		ArrayBlockingQueue<Runnable> queue=new ArrayBlockingQueue<Runnable>(50);
		ThreadPoolExecutor pool=new ThreadPoolExecutor(DEFAULT_COREPOOLSIZE, DEFAULT_MAXIMUM_POOLSIZE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, queue);
		pool.allowCoreThreadTimeOut(true);
		asyncHttpClient.setThreadPool(pool);
		// The 8000 ms timeout applies to every request made through this client.
		asyncHttpClient.setTimeout(8000);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is built only on the first call. Later calls return the cached view without
		// starting a new load, and onDestroyView detaches it so it can be attached again.
		if (rootView == null) {
			// The arguments must be present and should hold channelType, which is reused for every
			// later request.
			channelType=getArguments().getString("channelType");
			rootView = inflater.inflate(R.layout.ns_livehall_typepage_list, container, false);
			ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
			ptrClassicFrameLayout.setLoadMoreEnable(true);
			listView = (ListView) rootView.findViewById(R.id.listview);
			loadingView = rootView.findViewById(R.id.loading_layout);
			initTypePageData(false, channelType,pageNum);
			ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
				
				@Override
				public void loadMore() {
					// Load-more asks for whatever page pageNum points to now.
					initTypePageData(false, channelType,pageNum);
				}
			});
			ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Resetting to 0 makes the success handler replace the list instead of
					// appending to it.
					pageNum=0;
					initTypePageData(true, channelType,pageNum);
				}
			});
		}
		return rootView;
	}

	/**
	 * 
	 * @param isRefresh 是否是下拉刷新
	 * @param tagType 频道标签
	 * @param pageCount 页码
	 */
	private void initTypePageData(final boolean isRefresh, final String tagType, final int pageCount) {
		NSLog.i("initTypePageData", "pageCount：："+pageCount+"：：tagType"+tagType);
		// This turns off parameter URL encoding on this client, so the tag value is sent as is.
		// The setting stays in effect for later requests.
		asyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams requestParams=new NSRequestParams();
		requestParams.put("tag", tagType);
		requestParams.put("page", pageCount);
		asyncHttpClient.get("http://api.showhall.example/channel/main/channelTag",requestParams, new BaseJsonHttpResponseHandler<SingleTypeResultInfo>() {

			@Override
			public void onStart() {
				super.onStart();
				// The full-screen loading view appears only for the first non-refresh load of page
				// 0. Refreshes and later pages rely on the pull-to-refresh indicators.
				if (isRefresh) {
					loadingView.setVisibility(View.GONE);
				} else {
					if (((pageCount) == 0)) {
						loadingView.setVisibility(View.VISIBLE);
					} else {
						loadingView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,final String responseString, final SingleTypeResultInfo response) {
				loadingView.setVisibility(View.GONE);
				if(ptrClassicFrameLayout!=null){
					// Both completion calls run on every success, whichever gesture started the
					// request.
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				// The body must report code 200. An HTTP success with a missing or non-200 body
				// adds no rows.
				if (null != response && 200 == response.getCode()) {
					if ((response.getData() != null && response.getData().size() > 0)) {
						/**
						 * 下拉刷新界面，则清空数据，重新加载列表
						 */
						if (pageCount == 0) {
							// For example, a first load of page 0 that returns 20 anchors sets
							// pageNum to 1. The next load-more requests page 1, appends its rows
							// and moves pageNum to 2.
							pageNum = 1;
							anchorList.clear();
							anchorList.addAll(response.getData());
							// The adapter's context is taken from the parent fragment's activity,
							// so this fragment must be nested in another fragment.
							typePageAdapter=new TypePageAdapter(getParentFragment().getActivity(), anchorList,false);
							listView.setAdapter(typePageAdapter);
						} else {
		                         NSLog.i("initTypePageData", "数量"+response.getData().size());
							if(typePageAdapter!=null&&getActivity()!=null){
								// The append and notify run together on the UI thread, so the
								// adapter never sees the list change without a refresh.
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										anchorList.addAll(response.getData());
										typePageAdapter.notifyDataSetChanged();
									}
								});
							}
							
							// pageNum advances after the append is posted, so a later load-more
							// asks for the following page.
							pageNum++;
						}

					} else {
						//已加载到底部，如果数据为空
						MyToast.MakeToast(getActivity(), "暂无更多数据");
					}
				} else {
					// A null body shows nothing here. Parse errors are already reported by the
					// toast in parseResponse.
					if (null != response)
						MyToast.MakeToast(getActivity(), "服务器异常" + "   code = " + response.getCode() + "  " + response.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,final String errorResponse, final SingleTypeResultInfo response) {
				throwable.printStackTrace();
				if(ptrClassicFrameLayout!=null){
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				// On a refresh failure, loadingView was already hidden in onStart. pageNum is left
				// unchanged, so the next load-more retries the same page.
				if (!isRefresh) {
					loadingView.setVisibility(View.GONE);
				} 
			}

			@Override
			protected SingleTypeResultInfo parseResponse(String rawJsonData,boolean isCache) {
				Gson gson = new GsonBuilder().create();
				SingleTypeResultInfo singleTypeResultInfo=null;
				try {
					// Malformed JSON returns null, which the null-response branch of onSuccess
					// then passes over without another message.
					singleTypeResultInfo = gson.fromJson(rawJsonData, SingleTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return singleTypeResultInfo;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView is removed from its old parent so the next onCreateView can return
		// it without a "child already has a parent" error.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}
	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
	
    @Override
    public void onResume() {
    	super.onResume();
    }
    @Override
    public void onPause() {
    	super.onPause();
    }
	@Override
	public String getFragmentTag(){
		// Only the codes 0 to 4 and 15 have their own labels. For example, "15" gives 搞笑, while
		// "7", null or an empty string all fall back to 首页更多.
		if(!TextUtils.isEmpty(channelType)){
			if("0".equals(channelType)){
				return "广场";
			}else if("1".equals(channelType)){
				return "萌妹子";
			}else if("2".equals(channelType)){
				return "劲爆";
			}else if("3".equals(channelType)){
				return "好声音";
			}else if("4".equals(channelType)){
				return "女神";
			}else if("15".equals(channelType)){
				return "搞笑";
			}else{
				return "首页更多";
			}
		}
		   return "首页更多";
	}
}
