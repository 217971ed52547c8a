/*
 * Builds the home hot-room list: a pull-to-refresh ExpandableListView whose header is an
 * auto-cycling ad pager, filled from three HTTP requests for the table data, paged hot rooms and
 * ads. Each request callback only packs its result into a Message through handleMoreTypeMsg or
 * handleAdMsg, and the handler unpacks it into handleTableData, handleHotPageData or handleAdData.
 * handleTableData refills the raw per-group lists and picks the pinned voice, xuanwu and top
 * anchors; getRandomDate then draws random, de-duplicated subsets into the cache lists, and
 * fillDataView hands those to a new MoreTypeHotAdapter. Pulling down reloads from the server once
 * two minutes have passed since the last successful load, and otherwise only re-draws from the
 * lists already held. A single-thread scheduler advances currentItem every five seconds and posts
 * MESSAGE_UPDATE_POSITION, so the pager is moved through the handler.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.ixvavel.sixninexiu.adapter.AdvertiseAdapter;
import com.ixvavel.sixninexiu.adapter.MoreTypeHotAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixvavel.sixninexiu.view.CustomViewPager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 首页热门
 * 
 */

public class HotNewFragment extends BasePagerFragment implements View.OnClickListener, NSDataBroadcast.DataBroadcasterListener {
	/**
	 * Kept across onDestroyView and onCreateView, so the list, its header and the adapter survive
	 * view recreation.
	 */
	private View rootView;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private ExpandableListView expandableListView;

	private View headView;
	// 广告view
	private LinearLayout headPagerDot;
	private CustomViewPager headViewPager;//广告滑动View

	/**
	 * Backs AdvertiseAdapter; handleAdData clears and refills this same list, so the dot math in
	 * onPageSelected uses the same count as the pager.
	 */
	private List<AdvertiseInfo> adsLists = new ArrayList<AdvertiseInfo>();
	private View loadingView;// 加载中数据布局
	private BroadcastReceiver receiver;
	// 界面item的数据集合
	private ArrayList<AnchorInfo> todaySelectionData = new ArrayList<AnchorInfo>();
	/**
	 * The raw lists are refilled from the server only in handleTableData; the matching *CacheData
	 * lists are the random subsets getRandomDate draws from them, and those subsets are what the
	 * adapter shows.
	 */
	private ArrayList<AnchorInfo> recommendAnchorData = new ArrayList<AnchorInfo>();
	/**
	 * Hot anchors whose uid is not in the first two displayed groups; the pool getRandomDate draws
	 * from to top up the new-anchor group.
	 */
	private ArrayList<AnchorInfo> hotAnchorTwoNodupData = new ArrayList<AnchorInfo>();
	/**
	 * The first two groups' caches joined together; used only to build hotAnchorTwoNodupData.
	 */
	private ArrayList<AnchorInfo> twoCacheData = new ArrayList<AnchorInfo>();

	/**
	 * All raw anchors of the first three groups, used to strip those uids out of the hot list into
	 * hotAnchorNodupData.
	 */
	private ArrayList<AnchorInfo> threeData = new ArrayList<AnchorInfo>();
	/**
	 * Everything the first three groups currently display; hot rooms with these uids are left out
	 * of the hot group, including pages appended later by handleHotPageData.
	 */
	private ArrayList<AnchorInfo> threeCacheData = new ArrayList<AnchorInfo>();
	private ArrayList<AnchorInfo> highQualityData = new ArrayList<AnchorInfo>();
	/**
	 * Passed to the adapter unsampled; whether it is empty also decides the pkIndex extra when the
	 * PK group header is tapped.
	 */
	private ArrayList<AnchorInfo> pkAnchorData = new ArrayList<AnchorInfo>();
	private ArrayList<AnchorInfo> pkShowData = new ArrayList<AnchorInfo>();
	/**
	 * Every hot room loaded so far: page 1 from handleTableData plus each appended page; passed
	 * whole to the more-list screen as "table".
	 */
	private ArrayList<AnchorInfo> hotAnchorData = new ArrayList<AnchorInfo>();
	private List<AnchorInfo> todaySelectionCacheData = new ArrayList<AnchorInfo>();
	private List<AnchorInfo> recommendAnchorCacheData = new ArrayList<AnchorInfo>();
	private List<AnchorInfo> highQualityCacheData = new ArrayList<AnchorInfo>();
	/**
	 * getRandomDate replaces this with a new list object instead of refilling it, which is why
	 * fillDataView builds a new adapter each time; handleHotPageData appends to whichever list is
	 * current.
	 */
	private List<AnchorInfo> hotAnchorCacheData = new ArrayList<AnchorInfo>();
	/**
	 * Hot anchors absent from all three raw groups; used to top up the recommend group when it has
	 * too few unsampled entries.
	 */
	private List<AnchorInfo> hotAnchorNodupData = new ArrayList<AnchorInfo>();
	private ArrayList<AnchorInfo> voiceRoomData = new ArrayList<AnchorInfo>();//麦序号数据集合
	private ArrayList<AnchorInfo> xuanwuRoomData = new ArrayList<AnchorInfo>();//玄武号数据集合

	/**
	 * First recommend entry with isTop == 1, chosen by initTopAnchor; getRandomDate takes it out
	 * of the draw pools and puts it back only at the head of the recommend cache.
	 */
	private AnchorInfo topAnchor;
	/**
	 * First room666 entry with room type 8, or null; prepended to the recommend cache and counted
	 * as one pinned slot.
	 */
	private AnchorInfo voiceRoomAnchor;
	private AnchorInfo xuanwuRoomAnchor;


	// 大数据的主播最新列表的数据适配器

	private MoreTypeHotAdapter mainPageAdapter;

	/**
	 * Time of the last successful table load; it stays 0 until then, which keeps onResume from
	 * auto-refreshing before any data exists.
	 */
	private long lasterLoadTime;
	/**
	 * A new client is created for every request and stored here so onDestroyView can cancel it;
	 * only the latest request of each kind can be reached.
	 */
	private NSAsyncHttpClient tableAsyncHttpClient;
	private NSAsyncHttpClient hotAsyncHttpClient;
	private NSAsyncHttpClient adAsyncHttpClient;

	/**
	 * Shared pool for hot-page and ad requests: 2 core threads, up to 20, and a 50-slot queue;
	 * threads beyond the core are only added once the queue is full.
	 */
	ThreadPoolExecutor executor;
	private static final int DEFAULT_MAXIMUM_POOLSIZE = 20;
	private static final int DEFAULT_COREPOOLSIZE = 2;
	private static final long DEFAULT_KEEP_ALIVE_TIME = 30;
	/**
	 * Next hot page to request; reset to 1 on a full reload and advanced only after a non-empty
	 * page is appended while the adapter exists.
	 */
	private int pageNum;
	/**
	 * Indices already drawn from each raw list during one getRandomDate pass; they keep draws
	 * distinct and let a later step skip entries an earlier step took, e.g.
	 * recommendAnchorRandomIndex spans both the first-group top-up and the recommend group.
	 */
	List<Integer> todaySelectionRandomIndex= new ArrayList<Integer>();
	List<Integer> recommendAnchorRandomIndex = new ArrayList<Integer>();
	List<Integer> highQualityCacheRandomIndex = new ArrayList<Integer>();
	List<Integer> hotCacheRandomIndex = new ArrayList<Integer>();
	/**
	 * Runs once per fragment instance, before any view exists: registers the receiver and creates
	 * the ad scheduler and request pool; onDestroy shuts the scheduler down.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		//循环滚动广告位
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<Runnable>(50);
		/**
		 * 初始化线程池
		 * 默认2个核心线程，最大20，存活时间30s
		 */
		executor = new ThreadPoolExecutor(DEFAULT_COREPOOLSIZE, DEFAULT_MAXIMUM_POOLSIZE, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS,arrayBlockingQueue);
		// Lets even the 2 core threads die after 30 idle seconds, so an idle fragment keeps no
		// pool threads alive.
		executor.allowCoreThreadTimeOut(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so setup runs only once and the first
		// requests run again only if they did not complete; onDestroyView takes it out of its old
		// parent so it can be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container, false);
			ptrClassicFrameLayout =(PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
			expandableListView = (ExpandableListView) rootView.findViewById(R.id.expand_listview);
			expandableListView.setDivider(getResources().getDrawable(R.color.list_divider_color));
			expandableListView.setChildDivider(getResources().getDrawable(R.color.list_divider_color));
			// With both pause flags false, image loading keeps running during scroll and fling.
			expandableListView.setOnScrollListener(new PauseOnScrollListener(NsApp.mImageLoader, false, false));
			//启用上拉加载更多功能
			ptrClassicFrameLayout.setLoadMoreEnable(true);
			// 禁用水平移动 就是可以水平拉动ListView
			ptrClassicFrameLayout.disableWhenHorizontalMove(true);

			//数据加载界面
			loadingView = rootView.findViewById(R.id.loading_layout);
			//广告轮播数据界面填充
			headView = inflater.inflate(R.layout.ns_livehall_ad_viewpager, null);
			headViewPager = (CustomViewPager) headView.findViewById(R.id.pager);
			headViewPager.setmPager(headViewPager);
			// Added as the list's first row before any adapter is set; handleAdData removes it
			// again when the server returns no ads.
			expandableListView.addHeaderView(headView);
			//广告轮播dot
			headPagerDot = (LinearLayout) headView.findViewById(R.id.plan);
			// Hot-room paging starts at 1 whenever the view is first built.
			pageNum = 1;
			//获取广告数据
			getAdData();
			//获取最初的列表数据
			getTableData(false);
			//加载更多回调
			ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
				// Requests whatever page pageNum holds now; the increment happens only in
				// handleHotPageData, so a failed page is requested again with the same number.
				@Override
				public void loadMore() {
					//获取热门房间信息
					getHotPageData(pageNum);
				}
			});
			//下拉刷新的回调
			ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
				//下拉回调
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					//当数据加载完毕的时间间隔超过2分钟，则重新加载最初的列表数据
					if (System.currentTimeMillis() - lasterLoadTime > REFERSH_TIME) {
						// Full reload path: the table request below ends the refresh indicator
						// itself in handleTableData, on success and on failure.
						Log.i("HotNewFragment", "下拉重新刷新");
						//重置热门加载页数
						pageNum = 1;
						//重置是否可以加载更多数据
						ptrClassicFrameLayout.loadMoreComplete(true);
						//获取数据
						getTableData(true);
					} else {
						// Within two minutes the server is not asked again: after one second the
						// handler ends the refresh and getRandomDate re-draws from the lists
						// already held, e.g. a pull 30 s after a load only reshuffles the groups.
						try {
							Log.i("HotNewFragment", "随机筛选刷新");
							Message msg = handler.obtainMessage();
							msg.what = MESSAGE_RANDOM_REFERSH;
							handler.sendMessageDelayed(msg, 1000);
						} catch (Exception e) {
						}
					}
				}
			});
		} else {
			// View recreated: the table is reloaded only if no adapter was ever built, i.e. the
			// first load failed, returned no data or was cancelled in onDestroyView.
			if (mainPageAdapter == null) {
				getTableData(false);
			}
			// Ads are reloaded only if no ad adapter was set and the header is still attached; an
			// empty ad response removes the header, so that case is not requested again.
			if (headViewPager.getAdapter() == null && expandableListView.getHeaderViewsCount() > 0) {
				getAdData();
			}
		}

		return rootView;
	}
	// 用来更新双列的数据的间隔
	private final int REFERSH_TIME = 2 * 60 * 1000;
	// 获取桌面数据
	private void getTableData(final boolean isPullToRefresh) {
		// Fetches the whole home payload; the callbacks only forward to handleMoreTypeMsg, so all
		// view work happens in the handler.
		tableAsyncHttpClient = new NSAsyncHttpClient();
		NSRequestParams nsRequestParams = new NSRequestParams();
		//获取最初的列表数据
		tableAsyncHttpClient.get("http://api.liveshow.example/v2/main", nsRequestParams,new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
				//如果是下拉刷新则不显示加载中
				if (isPullToRefresh) {
					// Pull-to-refresh has its own header indicator, so the full-screen loading
					// view stays hidden.
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString, MoreTypeResultInfo t) {
				handleMoreTypeMsg(MESSAGE_TABLEDATA, true, t, isPullToRefresh);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String errorResponse,MoreTypeResultInfo t) {
				handleMoreTypeMsg(MESSAGE_TABLEDATA, false, t, isPullToRefresh);
			}

			@SuppressWarnings("deprecation")
			@Override
			protected MoreTypeResultInfo parseResponse(String arg0,boolean arg1) {
				// Malformed JSON yields null here; the success path then passes null on, and
				// handleTableData treats it as neither data nor a server error, showing no toast.
				Gson gson = new GsonBuilder().create();
				MoreTypeResultInfo resultInfo = null;
				// 数据解析
				try {
					resultInfo = gson.fromJson(arg0,MoreTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return resultInfo;
			}

		});
	}/**
	 * 视频直播间data赋值
	 */
	private void initVoiceRoom() {
		if (voiceRoomData.size() == 0) {
			voiceRoomAnchor = null;
			return;
		}
		// The first entry with room type 8 wins; an empty list or no match leaves voiceRoomAnchor
		// null, so no pinned room is prepended.
		for (int i = 0; i < voiceRoomData.size(); i++) {
			if (voiceRoomData.get(i).getRoomType()==8) {
				voiceRoomAnchor = voiceRoomData.get(i);
				return;
			}
		}
		voiceRoomAnchor = null;
	}
	/**
	 * 玄武直播间data赋值
	 */
	private void initXuanwuRoom() {
		if (xuanwuRoomData.size() == 0) {
			xuanwuRoomAnchor = null;
			return;
		}
		// Same rule as initVoiceRoom, applied to the room999 list.
		for (int i = 0; i < xuanwuRoomData.size(); i++) {
			if (xuanwuRoomData.get(i).getRoomType()==8) {
				xuanwuRoomAnchor = xuanwuRoomData.get(i);
				return;
			}
		}
		xuanwuRoomAnchor = null;
	}
	// 加载更多数据
	private void getHotPageData(int page) {
		hotAsyncHttpClient = new NSAsyncHttpClient();
		// URL encoding is turned off for this client; the page number is the only parameter sent.
		hotAsyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams nsRequestParams = new NSRequestParams();
		nsRequestParams.put("page", page);
		hotAsyncHttpClient.get("http://api.liveshow.example/v2/main/getHotRoom",nsRequestParams, new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString, MoreTypeResultInfo t) {
				// The pull-to-refresh flag has no meaning for paging, so false is always passed.
				handleMoreTypeMsg(MESSAGE_HOTPAGEDATA, true, t, false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String errorResponse,MoreTypeResultInfo t) {
				handleMoreTypeMsg(MESSAGE_HOTPAGEDATA, false, t, false);
			}

			@Override
			protected MoreTypeResultInfo parseResponse(String arg0,boolean arg1) {
				Gson gson = new GsonBuilder().create();
				MoreTypeResultInfo resultInfo = null;
				try {
					resultInfo = gson.fromJson(arg0,MoreTypeResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return resultInfo;
			}
		});
		hotAsyncHttpClient.setThreadPool(executor);
		hotAsyncHttpClient.setTimeout(8000);
	}
	// 获取广告数据
	private void getAdData() {
		adAsyncHttpClient = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		// Ads come from a separate request so the list can show even when ads fail.
		adAsyncHttpClient.get("http://api.liveshow.example/channel/main/ad", params, new BaseJsonHttpResponseHandler<AdvertiseResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString, AdvertiseResultInfo t) {
				handleAdMsg(MESSAGE_ADDATA, true, t);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, String errorResponse,AdvertiseResultInfo t) {
				handleAdMsg(MESSAGE_ADDATA, false, t);
			}

			@Override
			protected AdvertiseResultInfo parseResponse(String arg0,boolean arg1) {
				Gson gson = new GsonBuilder().create();
				AdvertiseResultInfo resultInfo = null;
				try {
					resultInfo = gson.fromJson(arg0,AdvertiseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return resultInfo;
			}

		});
		adAsyncHttpClient.setThreadPool(executor);
		adAsyncHttpClient.setTimeout(8000);
	}
	/**
	 * Rebuilds every displayed group from the raw lists and then rebuilds the adapter; called
	 * after each table load and on a pull-to-refresh within two minutes.
	 */
	private void getRandomDate() {		//刷新数据清空数据源
		// Every cache and index list is cleared first; without this, repeated quick refreshes
		// would append to the previous draw.
		todaySelectionCacheData.clear();
		recommendAnchorCacheData.clear();
		highQualityCacheData.clear();
		hotAnchorCacheData.clear();
		hotAnchorNodupData.clear();
		todaySelectionRandomIndex.clear();
		recommendAnchorRandomIndex.clear();
		highQualityCacheRandomIndex.clear();
		hotCacheRandomIndex.clear();
		threeCacheData.clear();
		threeData.clear();
		twoCacheData.clear();
		hotAnchorTwoNodupData.clear();
		//去除置顶里面的两个房间
		if (topAnchor!=null) {
			// The top anchor is removed so the random draws below cannot pick it again; it is
			// re-added only at the head of the recommend cache.
			hotAnchorData.remove(topAnchor);
			recommendAnchorData.remove(topAnchor);
		}
		//第一个tab，第二个tab，第三个tab的所有房间list
		threeData.addAll(todaySelectionData);
		threeData.addAll(recommendAnchorData);
		threeData.addAll(highQualityData);
		//第四个tab数据和第一、第二、第三个去重后的集合
		hotAnchorNodupData = removeAllList(hotAnchorData, threeData);
		//生成list随机下标，赋值到缓存集合
		Random random = new Random();
		//当第一个tab的数据小于2的情况下，组成2个数据
		if (todaySelectionData.size() >= 2) {
			//为了防止2个已经重复，多拿一个，保证每次强制拿两个
			int moreIndex = 0;
			//循环次数为2，相当于2个 本身+moreIndex就是循环次数
			for (int i = 0; i < 2+moreIndex; i++) {
				// A repeated index bumps moreIndex, which adds one iteration, so the loop ends
				// only after 2 distinct indices; with size of at least 2 it always ends. Example:
				// size 5, draws 3, 3, 1 gives 3 iterations and indices [3, 1].
				int index = random.nextInt(todaySelectionData.size());
				//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
				if (!todaySelectionRandomIndex.contains(index)) {
					todaySelectionRandomIndex.add(index);
					todaySelectionCacheData.add(todaySelectionData.get(index));
				} else {
					moreIndex++;
				}
			}
		}// 如果第一个tab的数据不足2个，先添加第一个集合的数据，再用其他数据补足2个
		else {
			// Exactly one entry: it is kept and one more is drawn from recommend, or from hot if
			// recommend is empty, so the first group still shows 2.
			if (todaySelectionData.size() == 1) {
				//先添加第一个集合的仅有数据到二级缓存
				todaySelectionCacheData.addAll(todaySelectionData);
				//添加完毕后，随机从第二个集合拿一个
				if (recommendAnchorData.size() >= 1) {
					//为了防止2个已经重复，多拿一个，保证每次强制拿两个
					int moreIndex = 0;
					for (int i = 0; i < 1+moreIndex; i++) {
						// The index is recorded in recommendAnchorRandomIndex so the recommend
						// group below skips this anchor.
						int index = random.nextInt(recommendAnchorData.size());
						//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
						if (!recommendAnchorRandomIndex.contains(index)) {
							recommendAnchorRandomIndex.add(index);
							todaySelectionCacheData.add(recommendAnchorData.get(index));
						} else {
							moreIndex++;
						}
					}
				}
				// 如果第二个集合没有数据，从第四个集合拿取一个数据
				else if (hotAnchorData.size() >= 1) {
					//为了防止2个已经重复，多拿一个，保证每次强制拿两个
					int moreIndex = 0;
					for (int i = 0; i < 1+moreIndex; i++) {
						int index = random.nextInt(hotAnchorData.size());
						//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
						if (!hotCacheRandomIndex.contains(index)) {
							hotCacheRandomIndex.add(index);
							todaySelectionCacheData.add(hotAnchorData.get(index));
						} else {
							moreIndex++;
						}
					}
				}
			}
			//第一个集合什么都没有
			else {	//如果第二个集合里面的数据大于2个，随机拿2个
				if (recommendAnchorData.size() >= 2) {
					//为了防止2个已经重复，多拿一个，保证每次强制拿两个
					int moreIndex = 0;
					for (int i = 0; i < 2+moreIndex; i++) {
						int index = random.nextInt(recommendAnchorData.size());
						//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
						if (!recommendAnchorRandomIndex.contains(index)) {
							recommendAnchorRandomIndex.add(index);
							todaySelectionCacheData.add(recommendAnchorData.get(index));
						} else {
							moreIndex++;
						}
					}
				}
				//如果第二个集合里面只有一个，直接拿第二个集合的一个，再从第四个集合拿一个
				else if(recommendAnchorData.size() == 1)
				{
					todaySelectionCacheData.addAll(recommendAnchorData);
					// Index 0 is recorded so the recommend group below excludes this single entry.
					recommendAnchorRandomIndex.add(0);
					if (hotAnchorData.size() >= 1) {
						//为了防止2个已经重复，多拿一个，保证每次强制拿两个
						int moreIndex = 0;
						for (int i = 0; i < 1+moreIndex; i++) {
							int index = random.nextInt(hotAnchorData.size());
							//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
							if (!hotCacheRandomIndex.contains(index)) {
								hotCacheRandomIndex.add(index);
								todaySelectionCacheData.add(hotAnchorData.get(index));
							} else {
								moreIndex++;
							}
						}
					}
				} else{
					//如果第二个集合里面没有数据，直接从第四个集合里面拿两个
					if (hotAnchorData.size() >= 2) {
						//为了防止2个已经重复，多拿一个，保证每次强制拿两个
						int moreIndex = 0;
						// Reached only with at least 2 hot rooms; with fewer, the first group
						// stays empty.
						for (int i = 0; i < 2+moreIndex; i++) {
							int index = random.nextInt(hotAnchorData.size());
							//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
							if (!hotCacheRandomIndex.contains(index)) {
								hotCacheRandomIndex.add(index);
								todaySelectionCacheData.add(hotAnchorData.get(index));
							} else {
								moreIndex++;
							}
						}
					}
				}
			}
		}
		// Counts the pinned rooms that will later be prepended to the recommend cache, each taking
		// one of its 6 slots.
		int pinnedCount = 0;
		if (xuanwuRoomAnchor!=null) {
			pinnedCount++;
		} 
		if (voiceRoomAnchor!=null) {
			pinnedCount++;
		} 
		if (topAnchor!=null) {
			pinnedCount++;
		} 
		// Total second-group size is 6, and each pinned room (xuanwu, voice, top) present uses one
		// slot; with voice and top present pinnedCount is 2, so 4 entries are drawn.
		int numberOfVolumes = 6 - pinnedCount;
		//当第二个集合里面的数据减去缓存里面的大于pageCount的情况下，取pageCount的个数
		if (recommendAnchorData.size()- recommendAnchorRandomIndex.size() > numberOfVolumes) {
			//为了防止2个已经重复，多拿一个，保证每次强制拿两个
			int moreIndex = 0;
			// More unsampled entries than slots: numberOfVolumes distinct new indices are drawn,
			// skipping those the first group took. Example: 10 entries, 1 taken, 4 slots gives 9 >
			// 4 and 4 new draws.
			for (int i = 0; i < numberOfVolumes+moreIndex; i++) {
				int index = random.nextInt(recommendAnchorData.size());
				//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
				if (!recommendAnchorRandomIndex.contains(index)) {
					recommendAnchorRandomIndex.add(index);
					recommendAnchorCacheData.add(recommendAnchorData.get(index));
				} else {
					moreIndex++;
				}
			}
		}else //如果第二个集合里面的数据减去缓存里面的小于pageCount的情况下, ，取整数个补齐。
			if (recommendAnchorData.size()- recommendAnchorRandomIndex.size() < numberOfVolumes){
			//先添加第二个集合的数据到二级缓存
				recommendAnchorCacheData.addAll(recommendAnchorData);
				//已被随机取过的去掉
				if (recommendAnchorRandomIndex.size()>0) {
					// Removes the entries the first group already drew; they are the same objects
					// taken from recommendAnchorData, so remove finds them.
					for (int i = 0; i < recommendAnchorRandomIndex.size(); i++) {
						recommendAnchorCacheData.remove(recommendAnchorData.get(recommendAnchorRandomIndex.get(i)));
					}
				}
				//添加完毕后，随机从第四个集合剩下拿numberOfVolumes - (recommendAnchorData.size()- recommendAnchorRandomIndex.size())个
				int moreIndex = 0;
				// A fresh index list, because this draw indexes hotAnchorNodupData, not
				// recommendAnchorData.
				List<Integer> nodupRandomIndex = new ArrayList<Integer>();
				// Draws the shortfall from hot rooms outside the raw groups. Example: 3 unsampled
				// entries and 4 slots gives a shortfall of 1 and one distinct hot entry. If the
				// pool holds no more than the shortfall, the inner check fails on every pass and
				// the group stays short.
				for (int i = 0; i < numberOfVolumes+moreIndex-(recommendAnchorData.size()- recommendAnchorRandomIndex.size()); i++) {
					if (hotAnchorNodupData.size()>numberOfVolumes-(recommendAnchorData.size()- recommendAnchorRandomIndex.size())) {
						int index = random.nextInt(hotAnchorNodupData.size());
						//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
						if (!nodupRandomIndex.contains(index)) {
							nodupRandomIndex.add(index);
							recommendAnchorCacheData.add(hotAnchorNodupData.get(index));
						} else {
							moreIndex++;
						}
					}
				}
			} else//如果第二个集合里面的数据减去缓存里面的刚好等于pageCount的情况下, 将全部添加到缓存集合。
			{
				//先添加第二个集合的数据到二级缓存
				recommendAnchorCacheData.addAll(recommendAnchorData);
				//已被随机取过的去掉
				if (recommendAnchorRandomIndex.size()>0) {
					// Same exclusion as above; here the remaining entries exactly fill the slots,
					// so nothing is drawn from hot.
					for (int i = 0; i < recommendAnchorRandomIndex.size(); i++) {
						recommendAnchorCacheData.remove(recommendAnchorData.get(recommendAnchorRandomIndex.get(i)));
					}
				}
		}
		//将置顶和其他房间都添加到顶部
		if (topAnchor != null) {
			// Each pinned room is inserted at index 0, so the final head order is voice, xuanwu,
			// top.
			recommendAnchorCacheData.add(0, topAnchor);
		}
		if (xuanwuRoomAnchor != null) {
			recommendAnchorCacheData.add(0, xuanwuRoomAnchor);
		}
		if (voiceRoomAnchor != null) {
			recommendAnchorCacheData.add(0, voiceRoomAnchor);
		}
		// twoCacheData includes the pinned rooms, so they are also kept out of
		// hotAnchorTwoNodupData.
		twoCacheData.addAll(todaySelectionCacheData);
		twoCacheData.addAll(recommendAnchorCacheData);
		hotAnchorTwoNodupData.addAll(removeAllList(hotAnchorData, twoCacheData));
		//新人专区
		//当第三个集合大于PageCount个数据的情况下，取PageCount个
		if (highQualityData.size() >= NUMBEROFCOLUMNS) {
			//为了防止2个已经重复，多拿一个，保证每次强制拿两个
			int moreIndex = 0;
			// Four or more new anchors: NUMBEROFCOLUMNS distinct ones are drawn, using the same
			// retry loop as above.
			for (int i = 0; i < NUMBEROFCOLUMNS+moreIndex; i++) {
				int index = random.nextInt(highQualityData.size());
				//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
				if (!highQualityCacheRandomIndex.contains(index)) {
					highQualityCacheRandomIndex.add(index);
					highQualityCacheData.add(highQualityData.get(index));
				} else {
					moreIndex++;
				}
			}
		} //如果第三个集合里面的数据大于1小于NUMBEROFCOLUMNS的情况下, ，取第四个集合的整数个补齐。
		else if (highQualityData.size() >= 1) {
				//先添加第三个集合的数据到二级缓存
				highQualityCacheData.addAll(highQualityData);
				//添加完毕后，随机从第四个集合剩下拿NUMBEROFCOLUMNS-highQualityData.size()个
				int moreIndex = 0;
				List<Integer> twoNodupRandomIndex = new ArrayList<Integer>();
				// Tops up with hot rooms not yet in the first two groups; e.g. 1 new anchor needs
				// 3 draws, made only if that pool holds more than 3. An empty new-anchor list
				// skips both branches and leaves the group empty.
				for (int i = 0; i < NUMBEROFCOLUMNS+moreIndex-highQualityData.size(); i++) {
					if (hotAnchorTwoNodupData.size()>NUMBEROFCOLUMNS-highQualityData.size()) {
						int index = random.nextInt(hotAnchorTwoNodupData.size());
						//如果角标不重复，则保存先记录下角标，然后添加到二级缓存，如果重复，则多循环一次
						if (!twoNodupRandomIndex.contains(index)) {
							twoNodupRandomIndex.add(index);
							highQualityCacheData.add(hotAnchorTwoNodupData.get(index));
						} else {
							moreIndex++;
						}
					}
				}
		}			
		// threeCacheData holds everything the first three groups show, so the hot group below
		// drops those uids.
		threeCacheData.addAll(todaySelectionCacheData);
		threeCacheData.addAll(recommendAnchorCacheData);
		threeCacheData.addAll(highQualityCacheData);
		hotAnchorCacheData = removeAllList(hotAnchorData, threeCacheData);
		fillDataView();
	}
	/**
	 * 获取两个list中不同的项，重新组成一个list返回
	 * @param sourceList    大的集合
	 * @param excludeList   小集合
	 * @return
	 */
	private ArrayList<AnchorInfo> removeAllList(ArrayList<AnchorInfo> sourceList,ArrayList<AnchorInfo> excludeList) {
		// Works on copies, so neither argument changes. For each excluded anchor, only the first
		// source entry with the same uid is removed, so a uid listed twice in the source keeps one
		// copy. Excluded anchors need a non-null uid, since equals is called on it. Example:
		// source uids [a,b,c], exclude [b,d] gives [a,c].
		ArrayList<AnchorInfo> arrays = new ArrayList<AnchorInfo>();
		ArrayList<AnchorInfo> temp = new ArrayList<AnchorInfo>();
		//先添加早集合一里面所以对象
		arrays.addAll(sourceList);
		//将集合二里面的对象添加到临时集合，目的是为了不破坏原始数据
		temp.addAll(excludeList);
		//循环集合二
		for (int i = 0; i < temp.size(); i++) {
			AnchorInfo excludedAnchor = temp.get(i);
			//循环最终的集合。
			for (int j = 0; j < arrays.size(); j++) {
				AnchorInfo anchor = arrays.get(j);
				//如果集合一和集合二里面有相同的对象，则删除大集合里面的对象。
				if (excludedAnchor.getUid().equals(anchor.getUid())) {
					// Breaking right after the removal avoids stepping past the entry that shifts
					// into index j.
					arrays.remove(anchor);
					break;
				}
			}
		}
		return arrays;
	}
	/**
	 * Builds a new adapter from the current cache lists; it takes its context from the parent
	 * fragment's activity, so this fragment must be nested.
	 */
	private void fillDataView() {
		//将各组集合数据赋值给mainPageAdapter
		mainPageAdapter = new MoreTypeHotAdapter(getParentFragment().getActivity(), todaySelectionCacheData, recommendAnchorCacheData, highQualityCacheData, pkAnchorData, pkShowData, hotAnchorCacheData);
		//适配到ExpandableListView
		expandableListView.setAdapter(mainPageAdapter);
		//去除父列表的箭头
		expandableListView.setGroupIndicator(null);
		//刷新后数据保持展开状态
		for (int i = 0; i < mainPageAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		//给父列表视图设置点击点击事件，跳转到不问列表
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
				//获取当前点击item的channelType
				int jumpToPageNum = mainPageAdapter.getJumpToPageNum(groupPosition);
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				intent.putExtra("CLASSFRAMENT", HotNewTableMoreFragment.class);
				Bundle bundle = new Bundle();
				bundle.putInt("channelType", jumpToPageNum);
				bundle.putSerializable("table", hotAnchorData);
				switch (jumpToPageNum) {
				case 0:
					// The pinned voice room is prepended to the raw list once; the contains check
					// stops repeated taps from adding it again. The raw list itself changes, so
					// later re-draws can also pick it.
					if (voiceRoomAnchor!=null&&!todaySelectionData.contains(voiceRoomAnchor)) {
						todaySelectionData.add(0, voiceRoomAnchor);
					}
					bundle.putSerializable("table01", todaySelectionData);
					break;
				//查看更多时添加置顶数据
				case 1:
					// Prepended to the raw list only if absent; getRandomDate removes it again
					// before drawing.
					if(topAnchor != null&&!recommendAnchorData.contains(topAnchor))
					{
						recommendAnchorData.add(0, topAnchor);
					}
					bundle.putSerializable("table01", recommendAnchorData);
					break;
				case 2:
					bundle.putSerializable("table01", highQualityData);
					break;
				case 3:
					Intent pkIntent = new Intent(getActivity(), SubPageActivity.class);
					pkIntent.putExtra("CLASSFRAMENT", PKPrefectureFragment.class);
					if (pkAnchorData != null && pkAnchorData.size() > 0) {
						pkIntent.putExtra("pkIndex", 0);
					} else {
						pkIntent.putExtra("pkIndex", 1);
					}
					startActivity(pkIntent);
					// Returns early so the generic more-list intent built above is never started.
					return true;
				case 4:
					// Channel 4 gets an empty list.
					bundle.putSerializable("table01", new ArrayList<AnchorInfo>());
					break;
				}
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				return true;
			}
		});
	}
	/**
	 * One dot view per ad; a dot's index matches the ad position modulo the ad count.
	 */
	private View[] dots;
	/**
	 * Written by the scheduler thread and by the pager listener; it keeps growing past the ad
	 * count, and onPageSelected reduces it modulo that count for the dots.
	 */
	private volatile int currentItem = 0;
	/**
	 * 初始化广告位的小圆点
	 * 
	 * @param linearLayout
	 * @param size
	 */
	private void initAdvertiseDot(LinearLayout linearLayout, int size) {
		// With zero ads the old dots and array are left as they were.
		if (size == 0) return;
		linearLayout.removeAllViews();
		dots = new View[size];
		for (int i = 0; i < size; i++) {
			View view = getParentFragment().getActivity().getLayoutInflater().inflate(R.layout.ns_livehall_ad_dot, null);
			dots[i] = view;
			linearLayout.addView(view);
		}
		// Marks the first dot so the indicator matches page 0 of a new adapter.
		refreshAdvertiseDot(0);
	}

	/**
	 * 刷新广告位小圆点的logo
	 * 
	 * @param position
	 */
	private void refreshAdvertiseDot(int position) {
		// Needs initAdvertiseDot to have run first; the position passed in must already be reduced
		// below dots.length.
		for (int i = 0; i < dots.length; i++) {
			if (i == position) {
				dots[i].setSelected(true);
			} else {
				dots[i].setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	// 以下是handler的使用
	private static final int REFERSH_TIME_RANDOM = 120000;
	/**
	 * Message codes that handleMessage dispatches on; each must be distinct.
	 */
	private final int MESSAGE_TABLEDATA = 3;
	private static final int MESSAGE_RANDOM_REFERSH = 2;
	private static final int MESSAGE_UPDATE_POSITION = 1;
	private final int MESSAGE_HOTPAGEDATA = 4;
	private final int MESSAGE_ADDATA = 5;
	/**
	 * Bound to the Looper of the thread that constructs the fragment; network callbacks and the
	 * scheduler reach the views only through it, and onDestroyView drops every pending message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE_POSITION: {
				// Animates each five-second step instead of jumping.
				headViewPager.setCurrentItem(currentItem, true);
				break;
			}
			case MESSAGE_RANDOM_REFERSH: {
				// Ends the indicator started by the pull, then re-draws the groups from the lists
				// already held.
				ptrClassicFrameLayout.refreshComplete();
				getRandomDate();
				break;
			}
			case MESSAGE_TABLEDATA: {
				Bundle data = msg.getData();
				boolean isSuccess = data.getBoolean("isSuccess");
				// The response is null when parsing or the request failed; handleTableData checks
				// for that.
				MoreTypeResultInfo response = (MoreTypeResultInfo) data.getSerializable("response");
				boolean isPullToRefresh = data.getBoolean("pullToRefresh");
				handleTableData(isSuccess, response, isPullToRefresh);
				break;
			}
			case MESSAGE_HOTPAGEDATA: {
				Bundle data = msg.getData();
				boolean isSuccess = data.getBoolean("isSuccess");
				// The pull-to-refresh flag in the bundle is ignored for paging.
				MoreTypeResultInfo response = (MoreTypeResultInfo) data.getSerializable("response");
				handleHotPageData(isSuccess, response);
				break;
			}
			case MESSAGE_ADDATA: {
				Bundle data = msg.getData();
				boolean isSuccess = data.getBoolean("isSuccess");
				AdvertiseResultInfo response = (AdvertiseResultInfo) data.getSerializable("response");
				handleAdData(isSuccess, response);
				break;
			}
			}
		}
	};
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Runs on the scheduler thread and only posts a message, leaving the pager to be moved through
	 * the handler; currentItem wraps to 0 only once it reaches Integer.MAX_VALUE.
	 */
	private class ViewPagerTask implements Runnable {//每隔5s执行一次这个线程

		public void run() {
			synchronized (HotNewFragment.this) {
				if (currentItem < Integer.MAX_VALUE) {
					currentItem++;
				} else {
					currentItem = 0;
				}
			}
			Message msg = handler.obtainMessage();
			msg.what = MESSAGE_UPDATE_POSITION;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scheduler is created only in onCreate, so after this shutdown handleAdData's
		// isShutdown check stops any new auto-scroll.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		if (receiver != null) {
			// 取消订阅
			getDataBroadcase().unregisterReceiver(receiver);
		}
	}

	private NSDataBroadcast getDataBroadcase() {
		// Shared broadcast instance; initBroadcast sets up the helper before first use.
		return AppBroadcastHelper.getInstance().getBroadcast();
	}

	private void initBroadcast() {
		if (getActivity() != null) {
			AppBroadcastHelper.initialize(NsApp.applicationContext);
		}
		// 订阅关注消息
		receiver = getDataBroadcase().getReceiver(this);
		IntentFilter filter = new IntentFilter();

		getDataBroadcase().registerReceiver(receiver, filter);
	}

	@Override
	public void onReceive(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * Appends a non-empty page to hotAnchorData and, without the uids shown in the first three
	 * groups, to the displayed hot list. A non-200 code turns load-more off; an empty or null page
	 * leaves it on so the user can pull again.
	 */
	public void handleHotPageData(boolean isSuccess, MoreTypeResultInfo response) {
		boolean hasMore = true;
		if (isSuccess) {
			loadingView.setVisibility(View.GONE);
			if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().getHot() != null && response.getData().getHot().size() > 0) {
				hotAnchorData.addAll(response.getData().getHot());
				// Filters the new page against threeCacheData, the anchors the first three groups
				// show.
				hotAnchorCacheData.addAll(removeAllList(response.getData().getHot(), threeCacheData));
				if (mainPageAdapter != null) {
					mainPageAdapter.notifyDataSetChanged();
					pageNum++;
				}
			} else if (response != null && response.getCode() != 200) {
				hasMore = false;
				MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
			}
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
				ptrClassicFrameLayout.loadMoreComplete(hasMore);
			}
		} else {
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
				// On a network failure load-more stays on, so the same page can be requested
				// again.
				ptrClassicFrameLayout.loadMoreComplete(true);
			}
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the ad list, builds a new pager adapter and dots, and starts auto-scroll. An empty
	 * ad list removes the header view; a non-200 code shows a toast and keeps any old ads.
	 */
	public void handleAdData(boolean isSuccess, AdvertiseResultInfo response) {
		if (isSuccess) {
			loadingView.setVisibility(View.GONE);
			if (response != null && response.getCode() == 200) {
				if (response.getData() != null && response.getData().size() > 0) {
					adsLists.clear();
					adsLists.addAll(response.getData());
				} else {
					expandableListView.removeHeaderView(headView);
					return;
				}
				// Stops if the fragment has no activity, since the adapter is built with
				// getActivity().
				if (adsLists == null || adsLists.size() == 0 || getActivity() == null) {
					return;
				}
				headViewPager.setAdapter(new AdvertiseAdapter(adsLists, getActivity()));
				initAdvertiseDot(headPagerDot, adsLists.size());
				headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						synchronized (HotNewFragment.this) {
							currentItem = position;
						}
						if (adsLists.size() == 0) {
							return;
						}
						// Positions past the ad count map back onto a dot, e.g. position 7 with 3
						// ads selects dot 1.
						refreshAdvertiseDot(position % adsLists.size());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// The first advance comes after 2 s, then every 5 s.
				if (!scheduledExecutorService.isShutdown()) {
				scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 2, 5, TimeUnit.SECONDS);
				}
			} else {
				if (response != null) {
					MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
				}
			}
		} else {
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
				// An ad failure also ends any running refresh and keeps load-more on.
				ptrClassicFrameLayout.loadMoreComplete(true);
			}
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * On success with data, replaces every raw list, picks the pinned rooms and re-draws the
	 * groups. The pinned pickers run only when recommend data is present, so without it the
	 * previous picks stay.
	 */
	public void handleTableData(boolean isSuccess, MoreTypeResultInfo response, boolean isPullToRefresh) {
		if (isSuccess) {
			if (isPullToRefresh) {
				if (ptrClassicFrameLayout !=null) {
					ptrClassicFrameLayout.refreshComplete();
				}
			} else {
				loadingView.setVisibility(View.GONE);
			}
			if (response != null && response.getCode() == 200) {
				if (response.getData() != null) {
					// 只有成功的时候才记录加载时间
					lasterLoadTime = System.currentTimeMillis();
					todaySelectionData.clear();
					recommendAnchorData.clear();
					highQualityData.clear();
					pkAnchorData.clear();
					pkShowData.clear();
					hotAnchorData.clear();
					voiceRoomData.clear();
					xuanwuRoomData.clear();
					if (response.getData().getRoom666()!=null) {
						voiceRoomData.addAll(response.getData().getRoom666());
					}
					if (response.getData().getRoom999()!=null) {
						xuanwuRoomData.addAll(response.getData().getRoom999());
					}
					if (response.getData().getExcelRecommend() != null) {
						todaySelectionData.addAll(response.getData().getExcelRecommend());
					}
					if (response.getData().getRecommend() != null) {
						recommendAnchorData.addAll(response.getData().getRecommend());
						// The room666 and room999 lists are filled above, so the pinned pickers
						// see this response's data.
						initVoiceRoom();
						initXuanwuRoom();
						initTopAnchor();
					}
					if (response.getData().getNewRecommend() != null) {
						highQualityData.addAll(response.getData().getNewRecommend());
					}
					if (response.getData().getPkAnchor() != null) {
						pkAnchorData.addAll(response.getData().getPkAnchor());
					}
					if (response.getData().getPkShow() != null) {
						pkShowData.addAll(response.getData().getPkShow());
					}
					if (response.getData().getHot() != null) {
						hotAnchorData.addAll(response.getData().getHot());
					}
					// getRandomDate removes topAnchor from the recommend and hot lists filled here
					// before drawing.
					getRandomDate();
				} else {
					MyToast.MakeToast(getActivity(), "暂无数据");
				}
			} else {
				if (response != null && response.getCode() != 200) {
					MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
				}
			}
		} else {
			if (ptrClassicFrameLayout != null) {
				ptrClassicFrameLayout.refreshComplete();
			}
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Size of the new-anchor group.
	 */
	private static final int NUMBEROFCOLUMNS = 4;



	/**
	 * Moves a result onto the handler's thread; the response travels as a Serializable in a Bundle
	 * and may be null.
	 */
	private void handleMoreTypeMsg(int what, boolean isSuccess, MoreTypeResultInfo response, boolean isPullToRefresh) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccess", isSuccess);
		bundle.putSerializable("response", response);
		bundle.putBoolean("pullToRefresh", isPullToRefresh);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private void handleAdMsg(int what, boolean isSuccess, AdvertiseResultInfo response) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccess", isSuccess);
		bundle.putSerializable("response", response);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	/**
	 * 首页分组置顶数据赋值
	 */
	private void initTopAnchor() {
		if (recommendAnchorData.size() == 0) {
			topAnchor = null;
			return;
		}
		// The first entry with isTop == 1 wins; any later one stays an ordinary recommend entry.
		for (int i = 0; i < recommendAnchorData.size(); i++) {
			if (recommendAnchorData.get(i).getIsTop()==1) {
				topAnchor = recommendAnchorData.get(i);
				return;
			}
		}
		topAnchor = null;
	}
	@Override
	public String getFragmentTag() {
		return "首页热门";
	}
	/**
	 * Kept as a field so onDestroyView can remove this same instance from rootView.
	 */
	private final Runnable autoRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			ptrClassicFrameLayout.autoRefresh();
		}
	};
	@Override
	public void onResume() {
		// Auto-refreshes 1 s after resuming if the last load is over two minutes old and the list
		// is near the top (first visible position below 4); a lasterLoadTime of 0 means nothing
		// has loaded yet. Both thresholds are two minutes, so the refresh takes the full-reload
		// branch of onRefreshBegin.
		if (lasterLoadTime != 0 && System.currentTimeMillis()-lasterLoadTime>REFERSH_TIME_RANDOM 
				&& rootView!=null&&expandableListView!=null&&expandableListView.getFirstVisiblePosition()<4) {
			rootView.postDelayed(autoRefreshRunnable, 1000);
		}
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the latest request of each kind, and the handler is cleared below, so no late
		// result touches the detached view.
		if (tableAsyncHttpClient != null) {
			tableAsyncHttpClient.cancelAllRequests(true);
		}
		if (hotAsyncHttpClient != null) {
			hotAsyncHttpClient.cancelAllRequests(true);
		}
		if (adAsyncHttpClient != null) {
			adAsyncHttpClient.cancelAllRequests(true);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (rootView != null) {
			rootView.removeCallbacks(autoRefreshRunnable);
		}
		
		
		// Detaches the kept rootView so onCreateView can hand it to a new container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent!=null) {
			parent.removeView(rootView);
		}
	}
}
