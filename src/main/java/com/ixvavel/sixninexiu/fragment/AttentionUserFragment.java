/*
 * Shows a paged list of followed users for the uid taken from the host activity's intent extras,
 * with pull-to-refresh and load-more. onCreateView builds the view once and requests the first
 * page. Both gestures call getData, which sends an async GET and then either replaces or appends
 * to anchorData, the list behind the adapter. It also advances the shared pageNum counter. Failed
 * requests and non-200 codes stop the refresh and load-more indicators, close the progress dialog,
 * and show the empty layout only when no rows are loaded. doDelManager posts a removal and reloads
 * from page 0 on success.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.AttentionUserAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionUserFragment extends BasePagerFragment {

	private View rootView;
	private PtrClassicFrameLayout ptrpFrameLayout;
	private ListView attention_list;
	private LinearLayout noDataLayout;
	private AttentionUserAdapter attentionAnchorAdapter;
	/**
	 * Rows behind the list: a refresh clears them and a load-more appends to them, and each change
	 * is followed by notifyDataSetChanged on the adapter built from this list.
	 */
	private List anchorData = new ArrayList<>();
	/**
	 * Next page to request. It is reset to 0 on pull-to-refresh and incremented only after a
	 * successful, non-empty response.
	 */
	private int pageNum = 0;
	/**
	 * Replaced on every getData call, so only the most recently created dialog can be dismissed
	 * here or in the callbacks.
	 */
	private Dialog mDialog;
	private String uid;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Keeping rootView means the views, handlers, adapter and first request are set up once
		// per fragment instance, even if onCreateView runs again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				// uid stays null when the intent has no extras. "0" is used only when extras exist
				// but lack the key.
				uid = bundle.getString("uid", "0");
			}
			attention_list = (ListView) rootView.findViewById(R.id.attention_list);
			noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
			ptrpFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
			ptrpFrameLayout.setLoadMoreEnable(true);
			ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
				@Override
				public void loadMore() {
					// Uses the current field value: after the first refresh succeeds pageNum is 1,
					// so the first load-more asks for page 1.
					getData(false, pageNum);
				}
			});
			ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					pageNum = 0;
					getData(true, pageNum);
				}
			});
			attentionAnchorAdapter = new AttentionUserAdapter(getActivity(), anchorData, false, true);
			attention_list.setAdapter(attentionAnchorAdapter);

			// The first load counts as a refresh, so it replaces the list and shows the dialog.
			getData(true, 0);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The pageNum parameter hides the field of the same name, which is why the callbacks write
	 * AttentionUserFragment.this.pageNum.
	 */
	private void getData(final boolean pullToRefresh, int pageNum) {
		mDialog = Utils.showProgressDialog(getActivity(), "加载中..", true);
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("page", pageNum);
		params.put("type", 2);
		params.put("uid", uid);
		client.get("https://api.liveapp.example/dynamic/videoshort/followList",
				params, new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {
					@Override
					public void onStart() {
						super.onStart();
						if (pullToRefresh) {
							// The dialog appears only for refreshes; load-more relies on the
							// layout's own footer indicator.
							mDialog.show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString, AttentionAnchorBean data) {
						// Both indicators are reset whichever gesture started the request, since
						// this callback cannot tell them apart.
						if (ptrpFrameLayout != null) {
							ptrpFrameLayout.refreshComplete();
							ptrpFrameLayout.loadMoreComplete(true);
						}

						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// A null bean, which includes a JSON parse failure in parseResponse, shows
						// the no-data layout when the list is empty. A toast appears only when data
						// is non-null and the list already has items.
						if (data == null || 200 != data.getCode()) {
							if (data != null && anchorData != null && anchorData.size() > 0) {
								MyToast.MakeToast(getActivity(), "服务器异常   code = " + data.getCode() + "  " + data.getMessage());
								showNodata();
							} else {
								showNodata();
							}
							return;
						}

						// An empty page returns here without touching pageNum, so the next
						// load-more asks for the same page again.
						if (data.getData() != null && data.getData().size() == 0) {
							//没有数据
							MyToast.MakeToast(getActivity(), "暂没有更多数据");
							return;
						}

						noDataLayout.setVisibility(View.GONE);
						if (pullToRefresh) {//刷新
							// Example: a refresh sends page 0, and on success pageNum becomes 1
							// for the next load-more.
							AttentionUserFragment.this.pageNum++;
							anchorData.clear();
							if (data != null && data.getData() != null) {
								anchorData.addAll(data.getData());
								attentionAnchorAdapter.notifyDataSetChanged();
							}
						} else {
							if (attentionAnchorAdapter == null) {
								return;
							}
							AttentionUserFragment.this.pageNum++;
							if (data != null && data.getData() != null) {
								anchorData.addAll(data.getData());
								attentionAnchorAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString, AttentionAnchorBean errorDesc) {
						if (ptrpFrameLayout != null) {
							ptrpFrameLayout.refreshComplete();
							ptrpFrameLayout.loadMoreComplete(true);
						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// Every transport or HTTP failure shows the same message.
						MyToast.MakeToast(getActivity(), "获取管理员列表失败,请重试!");
						showNodata();
					}

					@Override
					protected AttentionAnchorBean parseResponse(String response, boolean async) throws Throwable {
						// parseResponse turns the body into the bean passed to onSuccess. A
						// JsonSyntaxException is caught and yields null, so a malformed body
						// arrives in onSuccess as null data.
						Gson gson = new GsonBuilder().create();
						AttentionAnchorBean mobilelionListJsonBean = null;
						try {
							mobilelionListJsonBean =
									gson.fromJson(response,
											AttentionAnchorBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							MyToast.MakeToast(NsApp.applicationContext, "数据解析异常，请重试");
						}
						return mobilelionListJsonBean;
					}
				});
	}

	/**
	 * This only ever shows the empty layout; onSuccess hides it again once a non-empty page
	 * arrives.
	 */
	private void showNodata() {
		if (anchorData.isEmpty())
			noDataLayout.setVisibility(View.VISIBLE);
	}

	private void doDelManager(String dstuid) {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("dstuid", dstuid);
		client.post("http://api.liveapp.example/ucenter/usermanager/delManager",
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(responseString);
							// A body without "code" produces no toast and no reload. If "message"
							// is missing, getString throws JSONException, which is caught and
							// printed without a toast.
							if (jsonObj.has("code")) {
								int code = jsonObj.optInt("code");
								String message = jsonObj.getString("message");
								if (code == 200) {
									MyToast.MakeSysToast(NsApp.applicationContext, "操作成功!");
									// On success the first page is reloaded as a refresh, so the
									// list is replaced and pageNum restarts.
									getData(true, 0);
								} else {
									if (TextUtils.isEmpty(message)) {
										MyToast.MakeSysToast(NsApp.applicationContext, "操作失败");
									} else {
										MyToast.MakeSysToast(NsApp.applicationContext, "操作失败" + message);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						MyToast.MakeSysToast(NsApp.applicationContext, "操作失败");
					}
				});
	}
}
