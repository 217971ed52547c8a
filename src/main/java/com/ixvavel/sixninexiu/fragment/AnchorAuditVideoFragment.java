/*
 * Shows a paged list of videos fetched over HTTP for one user id, with pull-to-refresh and
 * load-more. onActivityCreated starts the first load with a loading overlay. A pull-to-refresh
 * resets pageNum to 0 and reloads, and load-more asks for the current pageNum. A reply for page 0
 * replaces the list and builds a new adapter, while later pages append to the same list.
 * requestSeq makes sure only the newest request's success reply changes the list. The inflated
 * root view is cached, so the list and handlers survive view recreation.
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

public class AnchorAuditVideoFragment extends BaseFragment {

	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private AnchorVideoAdapter videoAdapter;
	private ListView listView;
	/**
	 * Page number for the next request. 0 means the next reply replaces the list. A non-empty
	 * first page sets it to 1. For example, load-more then requests page 1, and a non-empty reply
	 * raises it to 2.
	 */
	private int pageNum = 0;
	/**
	 * Counter raised on every request. Each callback captures its own value, so a success reply is
	 * ignored once a newer request has started.
	 */
	private int requestSeq = 0;
	/**
	 * Backing list handed to the adapter. It is cleared and refilled for page 0 and appended to
	 * for later pages.
	 */
	private List videoLists = new ArrayList();
	/**
	 * Set through setFragment. When it is empty, the request uses the logged-in user's uid
	 * instead, if there is one.
	 */
	private String uid;
	private View no_data;
	private TextView no_data_text;
	private View loading_layout;
	
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls return the same root, so the list
		// contents and handlers are kept.
		if (rootView == null) {
			rootView = super.onCreateView(inflater, container,
					savedInstanceState);
			initView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached root from its old container, because Android refuses to add a view
		// that still has a parent to another ViewGroup.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}		
	}
	private void initView(View rootView) {
		ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) rootView.findViewById(R.id.listview);
		ptrClassicFrameLayout.setLoadMoreEnable(true);
		no_data = (LinearLayout) rootView.findViewById(R.id.no_data);
		no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
		loading_layout = rootView.findViewById(R.id.loading_layout);
		
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			
			@Override
			public void loadMore() {
				getAnchorVideoDatas(false);
			}
		});
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler(){

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets to page 0 so the reply replaces the list. It passes false because the
				// pull indicator already shows progress, so no overlay is needed.
				pageNum = 0;
				getAnchorVideoDatas(false);
			}
		});
	}
	/**
	 * Only stores the id, so it must be called before onActivityCreated for the first request to
	 * use it.
	 */
	public void setFragment(String uid){
		this.uid = uid;
	}
	@Override
	@SuppressLint("HandlerLeak")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageNum = 0;
		getAnchorVideoDatas(true);
	}

	public void getAnchorVideoDatas(final boolean isFristLoad) {
		if(isFristLoad){
			pageNum = 0;
		}
		// Captured for this request's callbacks and compared with requestSeq in onSuccess.
		final int seq = ++requestSeq;
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		// If both uid and the logged-in user are missing, the empty uid is sent as it is.
		if(TextUtils.isEmpty(this.uid) && NsApp.mUserBase != null){
			params.put("uid", NsApp.mUserBase.getUid());			
		}else{
			params.put("uid", this.uid);
		}
		params.put("page", pageNum);
		params.put("type", 1);
		params.put("sortType", 1);
		client.get("http://api.example/dynamic/video/getVideos", params,
				new BaseJsonHttpResponseHandler<AnchorVideoDatas>() {
					
					@Override
					public void onStart() {
						super.onStart();
						// Only the first load shows the full loading overlay.
						if(isFristLoad){
							loading_layout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected AnchorVideoDatas parseResponse(String source, boolean isError) {
						Gson gson = new GsonBuilder().create();
						// Malformed JSON is caught here and yields null, which onSuccess treats
						// the same as an empty list.
						AnchorVideoDatas anchorVideoDatas = null;
						try {
							anchorVideoDatas = gson.fromJson(source, AnchorVideoDatas.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return anchorVideoDatas;
					}
					
					@Override
					public void onSuccess(int i, Header[] headers,
							String responseString,
							AnchorVideoDatas anchorVideoDatas) {
						if (seq != requestSeq) {
							// A newer request has been issued; its reply settles the list and indicators.
							return;
						}
						// Stops both the refresh and load-more indicators before the data is
						// checked, so neither keeps spinning on an empty reply.
						if (ptrClassicFrameLayout != null) {
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.loadMoreComplete(true);
						}
						loading_layout.setVisibility(View.GONE);
						no_data.setVisibility(View.GONE);
						// An empty first page, or a fragment no longer attached, shows the
						// empty-state view. pageNum stays 0, so the next load asks for page 0
						// again.
						if (pageNum == 0) {
							if (anchorVideoDatas == null || anchorVideoDatas.getData() == null || anchorVideoDatas.getData().getVideo() == null
									|| anchorVideoDatas.getData().getVideo().size() <= 0 || getActivity() == null) {
								no_data.setVisibility(View.VISIBLE);
								no_data_text.setText("暂无数据");
								return;
							}
							pageNum = 1;
							videoLists.clear();
							videoLists.addAll(anchorVideoDatas.getData().getVideo());
							videoAdapter = new AnchorVideoAdapter(getActivity(),videoLists, 0);
							listView.setAdapter(videoAdapter);
						} else if (anchorVideoDatas != null && anchorVideoDatas.getData() != null && anchorVideoDatas.getData().getVideo() != null
								&& anchorVideoDatas.getData().getVideo().size() != 0) {
							if (anchorVideoDatas != null && anchorVideoDatas.getData() != null && anchorVideoDatas.getData() != null && anchorVideoDatas.getData().getVideo() != null && anchorVideoDatas.getData().getVideo().size() != 0) {
								// The page advances only when items arrive. An empty later page
								// leaves pageNum unchanged, so a later load-more retries the same
								// page.
								pageNum++;
								if (videoAdapter != null) {
									videoLists.addAll(anchorVideoDatas.getData().getVideo());
									videoAdapter.notifyDataSetChanged();
								}
							}
						} else {
							// An empty later page only shows a toast and leaves the list as it is.
							MyToast.MakeToast(getActivity(), "没有更多数据啦！");
						}

					}
					
					@Override
					public void onFailure(int i, Header[] headers,
							Throwable error, String responseString,
							AnchorVideoDatas anchorVideoDatas) {
						// On failure, the list and pageNum are left unchanged, so the next refresh
						// or load-more requests the same page again.
						if (ptrClassicFrameLayout != null) {
							ptrClassicFrameLayout.refreshComplete();
							ptrClassicFrameLayout.loadMoreComplete(true);
						}
						loading_layout.setVisibility(View.GONE);
						Utils.MakeToast("网络连接超时，请重试");
					}
				});
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		// Inflated without attaching to a parent. The caller decides where the view goes.
		return inflater.inflate(R.layout.ns_anchorvideo_audit_layout, null,
				false);
	}

	@Override
	public void onReceive(String action, int code, Bundle bundle) {
	}

	@Override
	public boolean registerReceiver() {
		return false;
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
	}

	@Override
	public String getFragmentTag() {
		// Fixed label string used as this fragment's tag.
		return "审核完成";
	}
}
