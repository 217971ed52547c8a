/*
 * Loads and shows the list of users guarding the current user, with pull-to-refresh. The root view
 * is built only once, and that first build starts a fetch; each pull starts another fetch with
 * isPull set. Each response is parsed from JSON with Gson in parseResponse. onSuccess then either
 * binds a new GuardMeAdapter over the returned list or falls back to showNodata, whose hint
 * depends on whether the logged-in user is an anchor. Failures show a toast and the same empty
 * state.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixvavel.sixninexiu.adapter.GuardMeAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.MyGuardInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护我的页面
 */
public class GuardMeFragment extends BasePagerFragment {
	/**
	 * Cached across onCreateView calls; once it is set, the view is returned as is and no new
	 * initial fetch starts.
	 */
	private View rootView;
	/**
	 * On each non-empty success this is replaced by the response's own list, so this field and the
	 * adapter then share that list.
	 */
	private List guardData = new ArrayList();
	private ListView guardList;
	private LinearLayout noDataLayout;
	private PtrClassicFrameLayout ptrpFrameLayout;
	private TextView tips;
	private GuardMeAdapter guardMeAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
			guardList = (ListView) rootView.findViewById(R.id.guard_me_list);
			noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
			tips = (TextView) rootView.findViewById(R.id.no_data_tips);
			ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
			ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					getData(true);
				}
			});
			// The initial load passes false, so nothing is cleared before the first response.
			getData(false);
		}
		return rootView;
	}

	private void getData(final boolean isPull) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.get("http://api.liveshow.example/ucenter/my/myGuardUser", null, new BaseJsonHttpResponseHandler<MyGuardInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				// A pull refresh empties the current list as soon as the request starts, before
				// any result arrives.
				if (isPull && guardData != null) {
					guardData.clear();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyGuardInfo response) {
				if (ptrpFrameLayout != null) {
					ptrpFrameLayout.refreshComplete();
				}
				if (response != null) {
					// The code field inside the JSON body decides success, not the HTTP status; a
					// 200 with an empty list shows the empty state.
					if (200 == response.getCode()) {
						if (response.getData() != null && response.getData().size() > 0) {
							guardData = response.getData();
							guardMeAdapter = new GuardMeAdapter(getActivity(), guardData);
							guardList.setAdapter(guardMeAdapter);
							noDataLayout.setVisibility(View.GONE);
						} else {
							showNodata();
						}
					} else {
						// Any other code only toasts the code and message; the list and the empty
						// layout stay as they were.
						MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
					}
				} else {
					MyToast.MakeToast(getActivity(), "获取守护我的列表失败,请重试!");
					showNodata();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyGuardInfo errorResponse) {
				if (ptrpFrameLayout != null) {
					ptrpFrameLayout.refreshComplete();
				}
				MyToast.MakeToast(getActivity(), "获取守护我的列表失败,请重试!");
				showNodata();
			}

			@Override
			protected MyGuardInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create();
				MyGuardInfo jsonData = null;
				try {
					jsonData = gson.fromJson(rawJsonData, MyGuardInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
				}
				// Returns null on a syntax error, which onSuccess treats as a failed load.
				return jsonData;
			}
		});
	}

	private void showNodata() {
		// Anchors (getIs_anchor() equal to 1) get a hint to keep streaming; anyone else is told
		// that only anchors can be guarded.
		noDataLayout.setVisibility(View.VISIBLE);
		if (NsApp.mUserBase.getIs_anchor() == 1) {
			tips.setText("努力直播,让更多粉丝守护你吧~");
		} else {
			tips.setText("您还不是主播,做主播才有机会被守护哦~");
		}
	}

	@Override
	public String getFragmentTag() {
		return "守护我的";
	}
}
