/*
 * Shows the praise list for one dynamic item, identified by targetId, inside
 * AnchorDynamicDetailFragment, and reports each change in the list's height back through the
 * parent's reset method. setFragment must run before onCreateView, because initView builds the
 * adapter with the smiley parser it supplies. It must also run before loading, since requests use
 * targetId and stop the parent's shared pull-to-refresh frame. Pages load through
 * getAnchorDynamicLoveDatas, with pageNum tracking the next page, while updateDadas prepends a
 * praise locally without a request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixvavel.sixninexiu.adapter.AnchorDynamicLoveAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorDetailPraiseResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.view.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AnchorDynamicLoveFragment extends Fragment {
	private NSAsyncHttpClient asyncHttpClient;
	private AnchorDynamicLoveAdapter anchorDynamicLoveAdapter;
	private ListView listView;
	private int pageNum = 0;
	private List<CommentData> praiseDataInfos = new ArrayList<CommentData>();
	private LinearLayout no_data;
	private View loadingView;
	private SmileyParser mSmileyParser;
	private AnchorDynamicDetailFragment fragment;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private View view;
	/**
	 * When non-zero, onActivityCreated skips the automatic first load, and loading is left to
	 * other callers of getAnchorDynamicLoveDatas.
	 */
	private int toPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.ns_live_anchor_dynamic_layout, container, false);
			initView(view);
		}
		return view;
	}

	private long targetId;

	public void setFragment(AnchorDynamicDetailFragment fragment, SmileyParser mSmileyParser, PtrClassicFrameLayout ptrClassicFrameLayout, long targetId, int toPage) {
		this.fragment = fragment;
		this.mSmileyParser = mSmileyParser;
		this.ptrClassicFrameLayout = ptrClassicFrameLayout;
		this.targetId = targetId;
		this.toPage = toPage;
	}

	/**
	 * Inserts the new praise without a server round trip and passes the recomputed list height to
	 * the parent so its layout fits the list.
	 */
	public void updateDadas(CommentData commentData) {
		NSLog.i("doPraiseTask", "开始更新数据");
		if (commentData == null || anchorDynamicLoveAdapter == null) {
			return;
		}

		// The adapter is attached only on the first non-empty page, so an empty list may mean it
		// was never attached; the else branch therefore attaches it after adding the item.
		if (praiseDataInfos.size() != 0) {
			no_data.setVisibility(View.GONE);
			praiseDataInfos.add(0, commentData);
			anchorDynamicLoveAdapter.notifyDataSetChanged();
			anchorDynamicLoveAdapter.notifyDataSetInvalidated();
			fragment.reset(0, Utils.getListViewHeight(listView));

			NSLog.i("doPraiseTask", "更新数据完成");
		} else {
			no_data.setVisibility(View.GONE);
			praiseDataInfos.clear();
			praiseDataInfos.add(commentData);
			listView.setAdapter(anchorDynamicLoveAdapter);
			fragment.reset(0, Utils.getListViewHeight(listView));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageNum = 0;
		if (toPage == 0){
			getAnchorDynamicLoveDatas(false);
		}
	}

	private void initView(View view) {
		asyncHttpClient = new NSAsyncHttpClient();
		// The view is looked up on the cached field, which onCreateView sets before calling
		// initView.
		listView = (InnerListView) this.view.findViewById(R.id.listview);
		no_data = (LinearLayout) view.findViewById(R.id.no_data);
		listView.setFocusable(false);
		// The adapter wraps praiseDataInfos directly, so later edits to the list only need
		// notifyDataSetChanged; it is attached to the ListView only once data arrives.
		anchorDynamicLoveAdapter = new AnchorDynamicLoveAdapter(getActivity(), praiseDataInfos, mSmileyParser, 0);
	}

	/**
	 * isFirstPage resets pageNum to 0 before the request, and onSuccess then uses pageNum to
	 * choose between replacing and appending. Without an activity nothing is requested.
	 */
	public void getAnchorDynamicLoveDatas(boolean isFirstPage) {
		if (getActivity() == null) {
			return;
		}
		if (isFirstPage) {
			pageNum = 0;
		}
		NSRequestParams nsRequestParams = new NSRequestParams();
		nsRequestParams.put("id", targetId);
		nsRequestParams.put("page", pageNum);
		if (NsApp.mUserBase != null) {
			nsRequestParams.put("token", NsApp.mUserBase.getToken());
		}

		asyncHttpClient.get("https://api.showapp.example/dynamic/praise/getPraiseList", nsRequestParams, new BaseJsonHttpResponseHandler<AnchorDetailPraiseResult>() {
			@Override
			protected AnchorDetailPraiseResult parseResponse(String rawJsonData, boolean isFailure) {
				Logger.i("AnchorDynamicLoveFragment","123123rawJsonData"+rawJsonData);
				Gson gson = new GsonBuilder().create();
				AnchorDetailPraiseResult profile = null;
				try {
					profile = gson.fromJson(rawJsonData, AnchorDetailPraiseResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return profile;
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorDetailPraiseResult response) {
				Logger.i("AnchorDynamicFragment", "onSuccess"+rawJsonResponse);
				// This handler stops only the refresh indicator on the shared frame, not
				// load-more.
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
				}
				// Without a parent fragment the response is dropped, since every branch below
				// reports a height to it.
				if (fragment == null) {
					return;
				}
				if (response == null || response.getData() == null) {
					// On a failed answer the empty view only appears on the automatic first load.
					// An explicit first-page reload leaves the list as it is.
					if (pageNum == 0 && !isFirstPage) {
						fragment.reset(0, 0);
						no_data.setVisibility(View.VISIBLE);
					}
				} else {
					if (response.getData().size() > 0) {
						// A non-empty first page replaces the list and sets pageNum to 1: a reload
						// of 20 praises leaves pageNum at 1, and the next call then appends page 1
						// and leaves it at 2.
						if (pageNum == 0) {
							pageNum = 1;
							praiseDataInfos.clear();
							no_data.setVisibility(View.GONE);
							praiseDataInfos.addAll(response.getData());
							listView.setAdapter(anchorDynamicLoveAdapter);
							fragment.setFristSatate2Praise(false);
							fragment.reset(0, Utils.getListViewHeight(listView));
						} else {
							if (anchorDynamicLoveAdapter != null) {
								praiseDataInfos.addAll(response.getData());
								anchorDynamicLoveAdapter.notifyDataSetChanged();
								fragment.reset(0, Utils.getListViewHeight(listView));
								pageNum++;
							}
						}
					} else {
						// An empty first page clears the list and collapses the parent's area to
						// height 0; an empty later page changes nothing and keeps pageNum.
						if (pageNum == 0) {
							praiseDataInfos.clear();
							anchorDynamicLoveAdapter.notifyDataSetChanged();
							fragment.reset(0, 0);
							no_data.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			// The page is not advanced on failure, so a retry asks for the same page again.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorDetailPraiseResult errorResponse) {
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
				}
				Utils.MakeToast("网络连接超时，请重试");
			}

		});

	}
}
