/*
 * Channel tab of a home page: a header row of six channel shortcuts above an expandable list of
 * channel groups fetched over HTTP. onCreate builds a dedicated HTTP client. onCreateView builds
 * and caches the view once and starts the first load, and pull-to-refresh reloads through the same
 * getChannelData path. Each shortcut or group header opens SubPageActivity hosting
 * ChannelLoadMoreFragment with a channelType number, which that fragment turns into a tab index.
 * The non-empty tag makes the base class report page statistics.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.MoreTypeAdapter;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 首页的频道
 * 
 */
public class ChannelFragment extends BasePagerFragment implements View.OnClickListener {
	/**
	 * HTTP pool: 2 core threads, up to 20, and idle threads, the core two included, end after 30 seconds.
	 */
	private static final long DEFAULT_KEEP_ALIVE_TIME = 30;
	private static final int DEFAULT_COREPOOLSIZE = 2, DEFAULT_MAXIMUM_POOLSIZE = 20;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ExpandableListView expandableListView;
	private MoreTypeAdapter mainPageAdapter;
	private NSAsyncHttpClient asyncHttpClient;
	/**
	 * Cached root view, kept across view destruction so the inflated layout and the loaded list
	 * are reused when the fragment's view is recreated.
	 */
	private View rootView;
	private LinearLayout ll_jingbao, ll_nvshen, ll_haoshengyin, ll_mengmeizi,
	ll_gaoxiao, ll_guangchang;
	private View headView,loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		asyncHttpClient = new NSAsyncHttpClient();
		// Standard ThreadPoolExecutor rules apply: past the 2 core threads, a new thread starts
		// only once this 50-slot queue is full, so a third thread appears at the 53rd pending
		// request, and a request arriving while 20 run and 50 wait is rejected.
		ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(50);
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(DEFAULT_COREPOOLSIZE, DEFAULT_MAXIMUM_POOLSIZE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue);
		// Lets the two core threads also end after 30 idle seconds, so an idle fragment holds no
		// threads.
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		asyncHttpClient.setThreadPool(threadPoolExecutor);
		asyncHttpClient.setTimeout(8000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only once; later calls return the same view, so the list is not reloaded when the
		// view is recreated, only on pull-to-refresh.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container, false);
			ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
			expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);
			loadingView = rootView.findViewById(R.id.loading_layout);
			headView = inflater.inflate(R.layout.ns_livehall_channel_list_head, null);
			ll_nvshen = (LinearLayout) headView.findViewById(R.id.ll_nvshen);
			ll_jingbao = (LinearLayout) headView.findViewById(R.id.ll_jingbao);
			ll_haoshengyin = (LinearLayout) headView.findViewById(R.id.ll_haoshengyin);
			ll_mengmeizi = (LinearLayout) headView.findViewById(R.id.ll_mengmeizi);
			ll_gaoxiao = (LinearLayout) headView.findViewById(R.id.ll_gaoxiao);
			ll_guangchang = (LinearLayout) headView.findViewById(R.id.ll_guangchang);
			ll_nvshen.setOnClickListener(this);
			ll_jingbao.setOnClickListener(this);
			ll_haoshengyin.setOnClickListener(this);
			ll_mengmeizi.setOnClickListener(this);
			ll_gaoxiao.setOnClickListener(this);
			ll_guangchang.setOnClickListener(this);
			// The header is added before any adapter is set, since the adapter is only set when
			// the first response arrives.
			expandableListView.addHeaderView(headView);
			getChannelData(false);
			// 刷新
			ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					getChannelData(true);
				}
			});
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Because rootView is reused, it must be detached from its old container here; adding a
		// view that still has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
	}

	/**
	 * 获取频道类表
	 */
	private void getChannelData(final boolean pullToRefresh) {
		asyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		asyncHttpClient.get("http://api.liveshow.example/channel/main/channel", params, new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {

			@Override
			public void onStart() {
				super.onStart();
				// A pull refresh shows its own header progress, so the full-screen loading view is
				// hidden; the first load shows it instead.
				if (pullToRefresh) {
					loadingView.setVisibility(View.GONE);
				}else{
					loadingView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, MoreTypeResultInfo object) {
				// Ends whichever progress indicator this request started, before the result is
				// checked.
				if (pullToRefresh) {
					if (ptrClassicFrameLayout != null) {
						ptrClassicFrameLayout.refreshComplete();	
					}
				}else{
					loadingView.setVisibility(View.GONE);
				}
				// Only code 200 with non-null data rebuilds the list; a null object, as
				// parseResponse returns after a JSON error, shows nothing further.
				if (object != null && object.getCode() == 200) {
					if (object.getData() != null) {
						// getParentFragment() is dereferenced, so this fragment must be a child of
						// another fragment; each successful load replaces the previous adapter.
						mainPageAdapter = new MoreTypeAdapter(getParentFragment().getActivity(), object.getData().getGoddess(), object.getData().getMadden(), object.getData().getVoice(), object.getData().getMeng(), object.getData().getNewrec(), object.getData().getPk());
						expandableListView.setAdapter(mainPageAdapter);
						// 不显示展开按钮
						expandableListView.setGroupIndicator(null);
						// Every group is expanded, and the group click listener below returns true
						// so the click is consumed and groups never collapse; a click instead
						// opens that group's channel page.
						for (int i = 0; i < mainPageAdapter.getGroupCount(); i++) {
							expandableListView.expandGroup(i);
						}
						expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

							@Override
							public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
								// The adapter maps the group position to the channelType that
								// ChannelLoadMoreFragment converts into a tab index.
								int num = mainPageAdapter.getJumpToPageNum(groupPosition);
								Intent intent = new Intent(getActivity(), SubPageActivity.class);
								intent.putExtra("CLASSFRAMENT", ChannelLoadMoreFragment.class);
								Bundle bundle = new Bundle();
							    bundle.putInt("channelType", num);
							    intent.putExtra("bundle", bundle);
								startActivity(intent);
								return true;
							}
						});
					}else{
                        MyToast.MakeToast(getActivity(), "暂无频道直播数据");
					}
				}else{
					if (object != null) {
                        MyToast.MakeToast(getActivity(), "服务器异常   code = " + object.getCode() + "  " + object.getMessage());
					}
				}
			}

			@Override
			protected MoreTypeResultInfo parseResponse(String responseString, boolean isFailure) {
				Gson gson = new GsonBuilder().create();
				MoreTypeResultInfo result = null;
				try {
					// A JsonSyntaxException leaves result null, which onSuccess ignores apart from
					// ending the progress.
					result = gson.fromJson(responseString, MoreTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
                    MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return result;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, MoreTypeResultInfo object) {
				// Ends the pull refresh and hides the loading view whichever mode started the
				// request.
				if (ptrClassicFrameLayout != null) {
					ptrClassicFrameLayout.refreshComplete();
				}
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each shortcut sends its own channelType: ll_guangchang sends 7, which
		// ChannelLoadMoreFragment maps to tab 0, while the others send 0 to 4, which map to tabs 1
		// to 5.
		Intent intent = new Intent(getActivity(), SubPageActivity.class);
		Bundle bundle = new Bundle();
		if (v.getId() == R.id.ll_nvshen) {
			StatisticsUtil.onEvent("91110");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 0);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_jingbao) {
			// 惊爆
			StatisticsUtil.onEvent("91111");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_haoshengyin) {
			// 好声音
			StatisticsUtil.onEvent("91112");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 2);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_mengmeizi) {
			// 萌妹子
			StatisticsUtil.onEvent("91113");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 3);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_gaoxiao) {
			// 搞笑
			StatisticsUtil.onEvent("91114");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 4);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_guangchang) {
			// 广场
			StatisticsUtil.onEvent("91115");
			intent.putExtra("CLASSFRAMENT",ChannelLoadMoreFragment.class);
			bundle.putInt("channelType", 7);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public String getFragmentTag() {
		return "首页频道";
	}
}
