/*
 * Lists deluxe rooms in a pull-to-refresh list and sends a tapped room either to a password screen
 * or straight into the live room. initDeluxRoomData fetches one page of rooms by tag. Its handler
 * parses the JSON into a private list, and onSuccess then appends that list to anchorList, which
 * the adapter shares, and advances pageNum so the next load-more asks for the following page. The
 * adapter receives mHandler and mDialog. A message with what 1000 that carries an AnchorInfo makes
 * getRoompwd ask the server whether that room needs a password, and the answer picks the activity
 * to start.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.EnterRoomInputPwdActivity;
import com.ixvavel.sixninexiu.activity.LiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.DeluxeRoomAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.DeluxeRoomGetPwdResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.JSONUtil;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeluxeRoomListFragment extends BaseFragment {
	private TextView title;
	private View view;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ListView listView;
	private View loadingView;
	protected Dialog mDialog;
	/**
	 * Backs the adapter directly, so appending to it and notifying the adapter shows the new rows;
	 * only a pull-down refresh clears it.
	 */
	private List<AnchorInfo> anchorList = new ArrayList<AnchorInfo>();
	/**
	 * Next page to request on load-more. At 0 no page has loaded yet, so the next success builds a
	 * fresh adapter; after the first load it is 1, so load-more asks for page 1.
	 */
	private int pageNum = 0;
	private DeluxeRoomAdapter deluxeRoomAdapter;
	private String key;
	private static final int DEFAULT_COREPOOLSIZE = 2;
	private static final int DEFAULT_MAXIMUM_POOLSIZE = 20;
	private static final long DEFAULT_KEEP_ALIVE_TIME = 30L;
	
	/**
	 * Message 1000 must carry the AnchorInfo of the chosen room in obj; any other what is ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1000){
				AnchorInfo anchorInfo = (AnchorInfo) msg.obj;
				getRoompwd(anchorInfo);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden while this list is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is kept in view and reused, so when the fragment's view is recreated,
		// the setup and the first request run only once.
		if (view == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
			ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
			listView = (ListView) view.findViewById(R.id.listview);
			loadingView = view.findViewById(R.id.loading_layout);
			if (getActivity() != null)
				mDialog = Utils.showProgressDialog(getActivity(), "获取房间信息……", false);
			title = (TextView) view.findViewById(R.id.title);
			title.setText("豪华房");
			view.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
			view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getActivity() != null)
						getActivity().finish();
				}
			});
			View headView = inflater.inflate(R.layout.title_bottom_splite_view_layout, null);
			// Added before any adapter is set, which older ListView versions require.
			listView.addHeaderView(headView);
			ptrClassicFrameLayout.setLoadMoreEnable(true);
			// First load: page 0 without refresh, which shows the full-screen loading view.
			initDeluxRoomData(false, 0);
			ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
				@Override
				public void loadMore() {
					// Requests pageNum, which onSuccess has already advanced past the last loaded
					// page.
					initDeluxRoomData(false, pageNum);
				}
			});
			ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh asks for page 0. onSuccess resets pageNum and clears the list only
					// once a parsed result arrives, so a failed refresh keeps the old rows.
					initDeluxRoomData(true, 0);
				}
			});
		}
		return view;
	}

	private void initDeluxRoomData(final boolean downRefresh, final int page) {
		NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
		instance.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("tag", "tag");
		params.put("index", "99");
		params.put("sorttype", 1);
		params.put("page", page);
		params.put("os", 0);
		String url = "http://www.liveshow.example/ajax/index/getroomsbytag";
		instance.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
		// Filled by parseResponse and read in onSuccess; each request gets a new handler and so a
		// new, empty list.
		private ArrayList<AnchorInfo> parsedList = new ArrayList<AnchorInfo>();

		@Override
		public void onStart() {			
			super.onStart();
			// The full-screen loading view covers only the first load; a refresh hides it, and
			// load-more leaves it as it is.
			if (page == 0 && !downRefresh) {
				loadingView.setVisibility(View.VISIBLE);
			}
			if (downRefresh) {
				loadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResultInfo businessResultData) {
			// Both indicators are stopped whichever gesture started the request.
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
				ptrClassicFrameLayout.loadMoreComplete(true);
			}
			loadingView.setVisibility(View.GONE);
			// A null result means the response code was not 200 or the JSON failed to parse.
			if (businessResultData != null) {
				if (downRefresh) {
					pageNum = 0;
					anchorList.clear();
				}
				anchorList.addAll(parsedList);
				// pageNum is 0 on the very first load or after a refresh, so a new adapter is set;
				// later pages only notify the existing one.
				if (pageNum == 0) {
					deluxeRoomAdapter = new DeluxeRoomAdapter(getActivity(),anchorList,mDialog,mHandler);
					listView.setAdapter(deluxeRoomAdapter);
				} else if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (deluxeRoomAdapter != null) {
								deluxeRoomAdapter.notifyDataSetChanged();
							}
						}
					});
				}				
				// Example: after the first load pageNum becomes 1, and each load-more then
				// requests that page and advances it by one.
				pageNum++;
			} else {
				Utils.MakeToast("网络连接超时，请重试");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, BaseResultInfo businessResultData) {
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
				ptrClassicFrameLayout.loadMoreComplete(true);
			}
			error.printStackTrace();
			loadingView.setVisibility(View.GONE);
			Utils.MakeToast("网络连接超时，请重试");
		}

		@Override
		protected BaseResultInfo parseResponse(String rawJsonData, boolean isFromCache) {
			Logger.i("DeluxeRoomListFragment", "rawJsonData"+rawJsonData);
			try {
				JSONObject obj = new JSONObject(rawJsonData);
				int code = obj.getInt("code");
				// Any code other than 200 gives a null result, which onSuccess turns into the
				// timeout toast.
				if (200 != code)
					return null;
				JSONArray jsonArray = obj.getJSONArray("data");
				// Appends without clearing, so parsedList collects the rows that onSuccess adds to
				// anchorList.
				JSONUtil.parseAnchorArrayNotClear(parsedList, jsonArray);
				return new BaseResultInfo();
			} catch (Exception e) {
				return null;
			}
		}

	});
}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.deluxeroomlist_layout, null,false);
	}

	/**
	 * Asks the server whether the room of anchorInfo needs a password. The device code goes as
	 * mac, and the token is sent only when a user is logged in.
	 */
	private void getRoompwd(final AnchorInfo anchorInfo){
		NSAsyncHttpClient loader = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", anchorInfo.getRid());
		params.put("mac", NsApp.IMEIcode);
		if(NsApp.mUserBase!=null){
			params.put("token", NsApp.mUserBase.getToken());
		}		
		String url = "http://api.liveshow.example/room/checkUserInitRoomPassword";
		loader.get(url, params, new BaseJsonHttpResponseHandler<DeluxeRoomGetPwdResult>() {
			@Override
			public void onStart() {
				super.onStart();		
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
					DeluxeRoomGetPwdResult businessResultData) {							
				// The dialog is dismissed only while the activity is alive, because dismissing a
				// dialog whose window is gone can throw.
				if (getActivity() != null && !getActivity().isFinishing() && mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (businessResultData == null || businessResultData.getData() == null) {
					if (getActivity() != null)
						MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
					return;
				}
				if(getActivity() == null )
					return;
				
				// A password value of "1" sends the user to the password entry screen; any other
				// value, null included, opens the live room directly.
				if("1".equals(businessResultData.getData().getPassword()) ) {
					Intent intent = new Intent(getActivity(), EnterRoomInputPwdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("roomId", anchorInfo.getRid());
					bundle.putString("isPlay", anchorInfo.getIsplay() + "");
					bundle.putString("nickname", anchorInfo.getNickname());
					bundle.putInt("roomType", 1);
					intent.putExtra("bundle", bundle);
					if(getActivity()!=null)
						getActivity().startActivity(intent);

				}else {
					Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
					// LiveRoomActivity gets the fragment class to host under CLASSFRAMENT; both
					// branches pass the same bundle keys and roomType 1.
					intent.putExtra("CLASSFRAMENT", DeluxeRoomLiveFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("roomId", anchorInfo.getRid());
					bundle.putString("isPlay", anchorInfo.getIsplay() + "");
					bundle.putString("nickname", anchorInfo.getNickname());
					bundle.putInt("roomType", 1);
					intent.putExtra("bundle", bundle);
					if(getActivity()!=null)
						getActivity().startActivity(intent);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData,
					DeluxeRoomGetPwdResult businessResultData) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}
			
			@Override
			protected DeluxeRoomGetPwdResult parseResponse(String rawJsonData,
					boolean isFromCache) throws Throwable {
				Gson gson = new GsonBuilder().create(); 
				DeluxeRoomGetPwdResult responseInfo = null ;
				try {
					// Malformed JSON yields null, which onSuccess reports with the timeout toast.
					responseInfo = gson.fromJson(rawJsonData, DeluxeRoomGetPwdResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				 return responseInfo;		
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends page statistics under the tag from getFragmentTag.
		StatisticsUtil.onPageEnd(getFragmentTag());
	}

	@Override
	public String getFragmentTag() {
		return "豪华间列表";
	}
}
