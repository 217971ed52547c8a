/*
 * Shows a pull-to-refresh list of history entries for the logged-in user. onCreateView inflates
 * the layout only once and keeps it in rootView; onDestroyView detaches it so the same tree can be
 * returned again. getRead parses the server reply with Gson and hands the list, or null, to
 * setData. When NsApp.mUserBase is null, no request is made and setData(null) is called instead.
 * setData builds the adapter on its first call and resets it on later calls, so the subscribe
 * listener must be set before that first call to reach the adapter.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.ReadListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.ReadResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReadFragment extends Fragment {

	/**
	 * Cached view tree; non-null means initViews and the first load have already run, so
	 * recreating the view skips both.
	 */
	private View rootView;
	private ListView listView;

	private ReadListAdapter readAdapter;
	private NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Passed to the adapter only when setData creates it, so setting it later has no effect on an
	 * existing adapter.
	 */
	private ReadListAdapter.SubscribeChangeListener subscribeChangeListener;
	/**
	 * Shown only for the first request from onCreateView and hidden by both response callbacks.
	 */
	private View loadingView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("SubscribeReadFragment", "onCreate");

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.e("SubscribeReadFragment", "onActivityCreated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("SubscribeFragment", "onCreateView");
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.ns_subscribe_layout, null);
			loadingView = rootView.findViewById(R.id.loading_layout);
			initViews(rootView,inflater);
			// Without a user there is no token to send, so the list is filled with null instead of
			// requesting.
			if (NsApp.mUserBase == null) {
				setData(null);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				getRead();
			}
		}
		return rootView;
	}

	/**
	 * Sets up the title bar and back button, adds a header view above the list, pauses image
	 * loading while scrolling, and installs the refresh handler.
	 */
	private void initViews(View root,LayoutInflater inflater) {

		View headerView = root.findViewById(R.id.title_bar);
		headerView.setVisibility(View.VISIBLE);
		((TextView) root.findViewById(R.id.title)).setText("最近访问");

		root.findViewById(R.id.left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getActivity() != null) {
							getActivity().finish();
						}

					}
				});
		root.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		ptrClassicFrameLayout = (PtrClassicFrameLayout)root.findViewById(R.id.ptrpFrameLayout);

		listView = (ListView) root.findViewById(R.id.subscribe_list);
		View shadow = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
		listView.addHeaderView(shadow);
		// Images pause during touch scrolling (true) but not during flings (false).
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null));
	
		// Takes the same branch as onCreateView; both paths end in setData, which stops the
		// refresh animation.
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (NsApp.mUserBase == null) {
					setData(null);
				} else {
					getRead();
				}
			}
		});

	}

	/**
	 * data may be null and is passed to the adapter unchanged. refreshComplete runs on every path,
	 * whether or not a refresh was in progress.
	 */
	private void setData(List<ReadAnchorInfo> data) {

		if (readAdapter == null) {
			readAdapter = new ReadListAdapter(data,rootView.getContext(),loadingView);
			listView.setAdapter(readAdapter);
			readAdapter.setSubscribeChangeListener(subscribeChangeListener);
		} else {
			readAdapter.resetList(data);
			readAdapter.notifyDataSetChanged();
		}
		ptrClassicFrameLayout.refreshComplete();
	}

	

	
	
	/**
	 * Requires NsApp.mUserBase to be non-null, because its token is read directly. URL encoding is
	 * switched off on the shared singleton client before the request.
	 */
	private void getRead() {
		asyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("token", NsApp.mUserBase.getToken());
		params.put("mac",NsApp.IMEIcode);
		asyncHttpClient.get("http://api.liveshow.example/channel/mobileuser/getHistoryList", params,
				new BaseJsonHttpResponseHandler<ReadResultInfo>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode,
										  Header[] headers, String rawJsonData,
										  ReadResultInfo result) {
						loadingView.setVisibility(View.GONE);
						// result is null when parseResponse could not read the JSON.
						setData(result == null ? null : result.getData());
						
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers,
										  Throwable throwable, String rawJsonData,
										  ReadResultInfo result) {
						loadingView.setVisibility(View.GONE);
						setData(null);
					}

					@Override
					protected ReadResultInfo parseResponse(String rawJsonData,
							boolean isFromCache) throws Throwable {
						Log.i("getRead", "rawJsonData" + rawJsonData);
						ReadResultInfo recommendResult = null;
						Gson gson = new GsonBuilder().create();
						try {
							// Only a JsonSyntaxException is caught here, and it yields null.
							recommendResult = gson.fromJson(rawJsonData, ReadResultInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							Log.i("getRead", "rawJsonData解析失败");
						}
						return recommendResult;
					}
				});
	}

	
	/**
	 * Formats the current time with the month-day pattern; for example, March 5 at 14:07 becomes
	 * 3月5日   14:07.
	 */
	private String getLastUpdateTimeStamp() {
		SimpleDateFormat df = new SimpleDateFormat("M月d日   HH:mm");
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 更新列表中对应主播的订阅状态
	 * 
	 * @param uid
	 *            主播用户id
	 * @param isSubscribe
	 *            是否订阅
	 */
	public void notifySubscribe(int uid, boolean isSubscribe) {
		// Linear search by artist uid. Only the first matching entry is updated and redrawn, and
		// the loop returns right after it.
		List<ReadAnchorInfo> subscribeDatas = readAdapter.getDatas();
		for (ReadAnchorInfo subscribeAnchorInfo : subscribeDatas) {
			if (subscribeAnchorInfo.getArtistuid() == uid) {
				subscribeAnchorInfo.setIssubscribe(isSubscribe);
				readAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	public void setSubscribeChangeListener(ReadListAdapter.SubscribeChangeListener subscribeChangeListener) {
		this.subscribeChangeListener = subscribeChangeListener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Removes the cached root from its old parent so it can be attached again when
		// onCreateView returns it.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NsApp.mUserBase == null) {
			setData(null);
		} else {
			getRead();
		}
	}
	
	
	
}
