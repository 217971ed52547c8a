/*
 * Lists an anchor's videos in the pending-review category, with pull-to-refresh and load-more
 * paging. onActivityCreated triggers the first load. Pull-down resets pageNum to 0 and load-more
 * reuses the current pageNum, and both go through getAnchorVideoDatas, whose handler replaces the
 * list on page 0 and appends to it otherwise. pageNum advances only after a successful non-empty
 * page. requestSeq makes a success response be ignored once a newer request has been sent.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.AnchorVideoAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorVideoDatas;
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
 * @Desc 主播视频正在审核
 */
public class AnchorUnauditVideoFragment extends BaseFragment {

	/**
	 * Kept across view recreations, so initView and its handlers are set up only once.
	 */
	private View rootView;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ListView listView;
	private View no_data,loading_layout;
	private TextView no_data_text;
	private String uid;
	/**
	 * Index of the next page to request; when it is 0, the next successful response replaces the
	 * list instead of appending.
	 */
	private int pageNum = 0;
	/**
	 * Incremented for each request; each handler captures its own value and applies a success only
	 * if no later request has started.
	 */
	private int requestSeq = 0;
	private AnchorVideoAdapter videoAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled on page 0 and appended to
	 * afterwards.
	 */
	private List videoLists = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if(rootView == null){
			rootView = super.onCreateView(inflater, container, savedInstanceState);
			initView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaches the cached view from its old parent so it can be returned again from
		// onCreateView.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	private void initView(View view) {
		ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(R.id.listview);
		ptrClassicFrameLayout.setLoadMoreEnable(true);
		no_data = (LinearLayout) rootView.findViewById(R.id.no_data);
		no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
		loading_layout = rootView.findViewById(R.id.loading_layout);
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				// Load-more sends the current pageNum; after a successful first page pageNum is 1,
				// so page 1 is requested.
				getAnchorVideoDatas(false);
			}
		});
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reset before requesting so that the response takes the replace branch.
				pageNum = 0;
				getAnchorVideoDatas(false);
			}
		});
	}

	@Override
	public String getFragmentTag() {
		return "正在审核";
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_anchorvideo_audit_layout, null, false);
	}

	public void setFragment(String uid) {
		this.uid = uid;
	}

    @SuppressLint("HandlerLeak") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageNum = 0;
		getAnchorVideoDatas(true);
	}

    public void getAnchorVideoDatas(final boolean isFristLoad){
		if(isFristLoad){
			pageNum = 0;
		}
		// Example: a refresh started while a load-more is in flight gets seq 2, so the older
		// request's success, holding 1, is dropped.
		final int seq = ++requestSeq;
		NSAsyncHttpClient httpClient = new NSAsyncHttpClient();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		// Falls back to the logged-in user's uid when none was set through setFragment; if both
		// are missing, the unset uid is sent.
		if(TextUtils.isEmpty(uid) && NsApp.mUserBase != null){
			params.put("uid", NsApp.mUserBase.getUid());
		} else {
			params.put("uid", uid);
		}
		params.put("page", pageNum);
		// type 0 and sortType 1 are fixed query values for this list.
		params.put("type", 0);
		params.put("sortType", 1);
		httpClient.get("http://api.liveshow.example/dynamic/video/getVideos", params, new BaseJsonHttpResponseHandler<AnchorVideoDatas>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content,AnchorVideoDatas obj) {
				if (seq != requestSeq) {
					return;
				}

				// Both the refresh and the load-more indicators are closed, whichever of them
				// started the request.
				if(ptrClassicFrameLayout != null){
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				loading_layout.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				if(pageNum == 0){
					// An empty or missing first page, or a fragment with no activity, shows the
					// no-data view instead of building an adapter. pageNum then stays 0, so a
					// later load-more behaves like a refresh.
					if(obj == null || obj.getData() == null || obj.getData().getVideo() == null || obj.getData().getVideo().size() <= 0 || getActivity() == null){
						no_data.setVisibility(View.VISIBLE);
						no_data_text.setText("暂无数据");
					} else {
						// Sets up the next load-more to request page 1.
						pageNum = 1;
						videoLists.clear();
						videoLists.addAll(obj.getData().getVideo());
						videoAdapter = new AnchorVideoAdapter(getActivity(),videoLists, 1);
						listView.setAdapter(videoAdapter);
					}
				} else {
					// An empty later page only shows a toast; pageNum is unchanged, so the next
					// load-more asks for the same page again.
					if(obj == null || obj.getData() == null || obj.getData().getVideo() == null || obj.getData().getVideo().size() == 0 ){
						MyToast.MakeToast(getActivity(),"没有更多数据啦！");
					} else if(obj != null && obj.getData() != null && obj.getData() != null && obj.getData().getVideo() != null && obj.getData().getVideo().size() != 0){
						pageNum++;
						// Items are appended only when an adapter already exists, but pageNum
						// advances in either case.
						if(videoAdapter != null) {
							videoLists.addAll(obj.getData().getVideo());
							videoAdapter.notifyDataSetChanged();
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String content,AnchorVideoDatas obj) {
				if(ptrClassicFrameLayout != null){
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				loading_layout.setVisibility(View.GONE);
				Utils.MakeToast("网络连接超时，请重试");
			}

			@Override
			protected AnchorVideoDatas parseResponse(String rawJsonData,
                                                     boolean isFromCache) {
				// Malformed JSON yields null, which onSuccess handles as an empty page.
				AnchorVideoDatas videoDatas = null;
				final Gson gson = new GsonBuilder().create();
				try {
					videoDatas = gson.fromJson(rawJsonData, AnchorVideoDatas.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return videoDatas;
			}

			@Override
			public void onStart() {
				super.onStart();
				// The full loading view is shown only on the first load; refresh and load-more
				// rely on the pull-to-refresh indicators.
				if(isFristLoad)
					loading_layout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		
	}

	@Override
	public void onReceive(String action, int what, Bundle extras) {
		
	}

	@Override
	public boolean registerReceiver() {
		// The broadcast hooks above are left empty, and this one returns false.
		return false;
	}

}
