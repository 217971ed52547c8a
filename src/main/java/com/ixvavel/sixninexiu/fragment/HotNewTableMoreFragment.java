/*
 * Shows the full list for one anchor category, chosen by the channelType argument, with
 * pull-to-refresh and load-more. The hot anchor list and the category's own list arrive as
 * serialized arguments. initData turns them into tableData, which one TypePageAdapter shows.
 * Category 3 shows the hot list and pages in more of it from the server through getHotPageData.
 * Other categories use their own list, padded toward 8 entries with distinct random hot anchors.
 * Refresh, and the no-more-data answer for other categories, go through handler messages posted
 * with a 500 ms delay.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

public class HotNewTableMoreFragment extends Fragment implements View.OnClickListener {

	private PtrClassicFrameLayout ptrpFrameLayout;
	private View left_btn;
	private ListView lv_hotTable;
	private TextView title;
	private View rootView;
	/**
	 * Read from channelType: 0, 1 and 2 each pick their own title and any other value gets the hot
	 * title; only 3 pages from the server on load-more.
	 */
	private int table;

	/**
	 * Hot anchor list from the "table" argument; initData needs it to be non-null, and
	 * peelTopcardData may remove an entry from it.
	 */
	private ArrayList<AnchorInfo> hotAnchorData;

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getIntent();
		table = getArguments().getInt("channelType");
		hotAnchorData = (ArrayList<AnchorInfo>) getArguments().getSerializable("table");
		tableSrcData = (ArrayList<AnchorInfo>)getArguments().getSerializable("table01");
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_hotnew_table, null);
		}
		// Paging restarts at 1 and the list is rebuilt each time a view is created, even when
		// rootView is reused.
		pageNum = 1;
		initView(rootView);
		initData();
		return rootView;
	}



	private void initView(View rootView) {
		left_btn = rootView.findViewById(R.id.left_btn);
		title = (TextView) rootView.findViewById(R.id.title);
		ptrpFrameLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.ptrpFrameLayout);
		lv_hotTable = (ListView) rootView.findViewById(R.id.lv_hotTable);
		if (table == 0) {
			title.setText("今日精选");
		} else if (table == 1) {
			title.setText("推荐主播");
		} else if (table == 2) {
			title.setText("优质新人");
		} else {
			title.setText("热门主播");
		}
		ptrpFrameLayout.setLoadMoreEnable(true);
		ptrpFrameLayout.disableWhenHorizontalMove(true);
		ptrpFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			
			@Override
			public void loadMore() {
				// Other categories already hold all their data, so load-more just ends after 500
				// ms with a no-more-data toast.
				if (table == 3) {
					getHotPageData(pageNum);
				}else{
					Message message = handler.obtainMessage();
					message.what=2;
					handler.sendMessageDelayed(message, 500);
				}
			}
		});
		
		ptrpFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The reset page applies to the next load-more; the rebuild itself runs 500 ms
				// later through message 1.
				pageNum=1;
				Message message = handler.obtainMessage();
				message.what=1;
				handler.sendMessageDelayed(message, 500);
				
			}
		});
		left_btn.setOnClickListener(this);
	}
	
	/**
	 * Message 1 ends the refresh and rebuilds the list; message 2 answers a load-more with no more
	 * data.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ptrpFrameLayout.refreshComplete();
				initData();
				break;
			case 2:
				MyToast.MakeToast(getActivity(), "没有更多的数据");
				ptrpFrameLayout.loadMoreComplete(false);
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<AnchorInfo> tableData = new ArrayList<AnchorInfo>();
	private ArrayList<AnchorInfo> tableSrcData;

	private TypePageAdapter typePageAdapter;
	private int pageNum;
	
	/**
	 * Hot-list indices already drawn in the current build, so padding never adds the same anchor
	 * twice.
	 */
	private ArrayList<Integer> tableCacheRandomIndex = new ArrayList<Integer>();

	private void initData() {
		tableCacheRandomIndex.clear();
		tableData.clear();
		Random random = new Random();
		if(table==3){
			tableData.addAll(hotAnchorData);
		}else {
			// Categories with fewer than 8 entries are padded toward 8 with random hot anchors, as
			// far as the hot list allows.
			if (tableSrcData == null || tableSrcData.size()<8) {
			 if (table == 1) {
				 // For category 1, a top-flagged first entry is removed from the hot list so that
				 // padding cannot repeat it.
				 peelTopcardData();
	    		}
			 tableData.addAll(tableSrcData);
			 int k = 0;
			 // Example: 5 own entries and 20 hot anchors give 3 picks; 5 own entries and 2 hot
			 // anchors give 2.
			 int dataNum = Math.min(8 - tableSrcData.size(), hotAnchorData.size());
			 // A repeated index adds nothing but raises k, which extends the loop by one pass, so
			 // exactly dataNum distinct anchors are added. dataNum never exceeds the hot list
			 // size, so enough distinct indices exist. For example, dataNum 3 with draws 4, 4, 9,
			 // 1 runs four passes and adds 4, 9 and 1.
			 for (int i = 0; i < dataNum+k; i++) {
				 int nextInt = random.nextInt(hotAnchorData.size());
				 if (!tableCacheRandomIndex.contains(nextInt)) {
					 Log.i("HotNewFragment", "热门标签页  randomInt=" + nextInt);
				 	 tableCacheRandomIndex.add(nextInt);
				 	 tableData.add(hotAnchorData.get(nextInt));
				 }else {
					k++;
				}
			 }
			 
			}else{
				tableData.addAll(tableSrcData);
			}
		}
		 	typePageAdapter = new TypePageAdapter(getActivity(),tableData,false);
			lv_hotTable.setAdapter(typePageAdapter);
	}

	private void getHotPageData(final int page) {
		NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
		nsAsyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("page", page);
		nsAsyncHttpClient.get("http://api.liveshow.example/v2/main/getHotRoom",params, new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {

			
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MoreTypeResultInfo response) {
				boolean loadMoreSuc = true;
				// Rows are added only for a 200 body with a non-empty hot list. pageNum moves on
				// only then, and only if an adapter exists; for example, loading page 1 leaves
				// pageNum at 2.
				if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().getHot() != null && response.getData().getHot().size() > 0) {
					tableData.addAll(response.getData().getHot());
					if (typePageAdapter != null) {
						typePageAdapter.notifyDataSetChanged();
						pageNum++;
					}
				}else if (response != null && response.getCode() != 200) {
					loadMoreSuc = false;
					MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
				}
				if (ptrpFrameLayout != null) {
					ptrpFrameLayout.refreshComplete();
					ptrpFrameLayout.loadMoreComplete(loadMoreSuc);
				}
			}

			@Override
			protected MoreTypeResultInfo parseResponse(String rawJsonData, boolean isFailure) {
				NSLog.i("HotNewFragment", "分页  parseResponse" + rawJsonData);
				Gson gson = new GsonBuilder().create();
				MoreTypeResultInfo jsonData = null;
				try {
					jsonData = gson.fromJson(rawJsonData,
							MoreTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return jsonData;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MoreTypeResultInfo errorResponse) {
				// A network failure ends loading with true and shows no toast.
				if (ptrpFrameLayout != null) {
					ptrpFrameLayout.refreshComplete();
					ptrpFrameLayout.loadMoreComplete(true);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the cached root lets the next onCreateView hand the same view to a new parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			getActivity().finish();
		}
	}
	private void peelTopcardData() {
		 // Acts only when the source list's first entry has isTop equal to 1; the removal relies
		 // on AnchorInfo equality.
		 if (tableSrcData.size() > 0) {
			 if (tableSrcData.get(0).getIsTop() == 1) {
				 hotAnchorData.remove(tableSrcData.get(0));
			}
		 }
	}


}
