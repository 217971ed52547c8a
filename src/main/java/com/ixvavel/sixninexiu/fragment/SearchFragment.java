/*
 * Search screen: the typed key brings back a paged list of anchors, and a six-tile recommendation
 * grid is filled at view creation by a separate request. search sets page to 0, clears the
 * adapter, checks the key length, shows a progress dialog and calls getSearch. getSearch's handler
 * passes the parsed SearchResultInfo, or null, to setData. setData replaces or appends rows
 * depending on page, keeps the load-more footer visible until the row count reaches
 * data.getCount(), and advances page after each shown result. Scrolling to the last row while idle
 * calls getSearch for the next page. An empty first page swaps the list for the grid, refilled
 * from that reply's recommend list.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.SearchAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SearchInfo;
import com.ixvavel.sixninexiu.bean.SearchRecommendResult;
import com.ixvavel.sixninexiu.bean.SearchResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 搜索
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

	/**
	 * Built in initViews and used by setRecommendLayout to load tile posters.
	 */
	public DisplayImageOptions mOptions;
	public ImageLoader mImageLoader=null;
	private EditText searchEdit;
	private ImageView searchBtn;

	private TextView title;
	private TextView headTextView;
	private ListView searchListView;


	/**
	 * The six recommendation tiles, filled by list index 0 to 5; any entries beyond six are
	 * ignored.
	 */
	private View recommendOne, recommendTwo, recommendThree ,recommendFour,recommendFive,recommendSix;
	private View recommendLayout;
	private LinearLayout search_hint;
	private View cacleBtn;

	private SearchAdapter searchAdapter;

	/**
	 * Last submitted text. getSearch reads it for every page, so loading more keeps the original
	 * key even if the input has changed since.
	 */
	private String key;

	/**
	 * Created once, on the first valid search, and reused afterwards; setData dismisses it.
	 */
	private Dialog mDialog;

	/**
	 * Footer whose visibility also acts as the flag for whether more pages exist; the scroll
	 * listener checks it before loading.
	 */
	private RelativeLayout loadMoreLayout;

	private NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient
			.getInstance();

	/**
	 * Index of the next page to request. 0 means a new search, and setData increments it after
	 * showing a result.
	 */
	private int page = 0;


	/**
	 * Set by onScroll when the last item is on screen; read when scrolling stops.
	 */
	private boolean isLastRow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.e("SearchFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("SearchFragment", "onCreateView");
		// A new view tree is inflated on every call; nothing is cached.
		View root = inflater.inflate(R.layout.ns_search_layout, null);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		search_hint = (LinearLayout) root.findViewById(R.id.search_hint);
		searchListView = (ListView) root.findViewById(R.id.search_list);
		// Image loading pauses while scrolling, and scroll events are also forwarded to
		// onScrollListener, which drives paging.
		searchListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, onScrollListener));
		searchEdit = (EditText) root.findViewById(R.id.search_input);
		searchBtn = (ImageView) root.findViewById(R.id.search_icon_iv);
		searchBtn.setOnClickListener(this);
		recommendOne = root.findViewById(R.id.item_one);
		recommendTwo = root.findViewById(R.id.item_two);
		recommendThree = root.findViewById(R.id.item_three);
		recommendFour = root.findViewById(R.id.item_four);
		recommendFive = root.findViewById(R.id.item_five);
		recommendSix = root.findViewById(R.id.item_six);
		cacleBtn=root.findViewById(R.id.cacle_btn);
		cacleBtn.setOnClickListener(this);
		//设置搜索响应事件
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//修改回车键功能
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN){
					//隐藏软键盘
					InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(inputMethodManager.isActive()){
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
					}
					// Moves focus off the input so it no longer holds the cursor after the
					// keyboard is hidden.
					searchBtn.requestFocus();

					//搜索功能
					search();

					return true;
				}
				return false;
			}
		});
      
		// The footer stays hidden until setData finds more rows remaining.
		loadMoreLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_more, null);
		loadMoreLayout.setVisibility(View.GONE);
		searchListView.addFooterView(loadMoreLayout);
		recommendLayout = root.findViewById(R.id.recommend);
		recommendLayout.setVisibility(View.VISIBLE);
		
		//初始化图片加载配置
		mImageLoader=NsApp.getImageLoaderConfig();
		mOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showStubImage(R.drawable.anthor_moren)
		.showImageForEmptyUri(R.drawable.anthor_moren)
		.showImageOnFail(R.drawable.anthor_moren)
		.showImageOnLoading(R.drawable.anthor_moren)
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();    
		
		
		initRecommend();
	}

	

	

	/**
	 * Dismisses the dialog and clears isLastRow, so a stale flag cannot start another page load
	 * until the user scrolls again. When result is non-null, result.getData() is dereferenced
	 * directly.
	 */
	private void setData(SearchResultInfo result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		isLastRow=false;
		if (result != null) {
			SearchInfo data = result.getData();
			List<AnchorInfo> list = data.getList();
			if (list == null) {
				list = new ArrayList<AnchorInfo>();
			}
			loadMoreLayout.setVisibility(View.VISIBLE);

			if (searchAdapter == null) {
				// For the first adapter, the footer hides when this page already holds every row.
				// For example, count 10 with 10 rows hides it, while 4 rows of 10 keeps it.
				if (list!=null&&list.size()>=data.getCount()) {
					loadMoreLayout.setVisibility(View.GONE);
				}
				searchAdapter = new SearchAdapter(list, getActivity());
				searchListView.setAdapter(searchAdapter);
			} else {
				// Adds the rows already shown to this page's rows. For example, 10 shown plus 10
				// new against count 25 gives 20, so the footer stays; a later 5 makes 25 and hides
				// it.
				int size = list.size();
				int dataSize = searchAdapter.getDatas() == null ? 0 : searchAdapter.getDatas().size();
				size+=dataSize;
				if (size>=data.getCount()) {
					loadMoreLayout.setVisibility(View.GONE);
				}
				// Page 0 replaces the rows; later pages append to them.
				if (page == 0) {
					searchAdapter.resetList(list);
				} else {
					searchAdapter.addList(list);
				}
				searchAdapter.notifyDataSetChanged();
			}

			
			// Only an empty first page switches to the grid. An empty later page takes the else
			// branch and still advances page.
			if(page==0&&list.size()==0){
				//显示推荐的，隐藏搜索列表
				MyToast.MakeToast(getActivity(), "您搜索的主播不存在~");
				recommendLayout.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				search_hint.setVisibility(View.VISIBLE);

				// These recommendations overwrite tiles filled by initRecommend. If there are
				// fewer than six, the remaining tiles keep their earlier content.
				List<AnchorInfo> recommends = data.getRecommend();
				for (int i = 0; i < recommends.size(); i++) {
					AnchorInfo recommendInfo = recommends.get(i);
					switch (i) {
					case 0:
						setRecommendLayout(recommendOne,recommendInfo);
						break;
					case 1:
						setRecommendLayout(recommendTwo,recommendInfo);
						break;
					case 2:
						setRecommendLayout(recommendThree,recommendInfo);
						break;
					case 3:
						setRecommendLayout(recommendFour,recommendInfo);
						break;
					case 4:
						setRecommendLayout(recommendFive,recommendInfo);
						break;
					case 5:
						setRecommendLayout(recommendSix,recommendInfo);
						break;
					default:
						break;
					}
				}
			
		   
			}else{
				//显示搜索列表，隐藏推荐的
				recommendLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				search_hint.setVisibility(View.GONE);
				// Advancing page only after a result is shown makes the next getSearch ask for the
				// following page.
				page++;
			}
		}else{
			//result为空
			if (page==0) {
				//page=0表示新的搜索，显示推荐的，隐藏搜索列表
				recommendLayout.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				search_hint.setVisibility(View.VISIBLE);
			}
		}
	
	
	}
	
	
	

	/**
	 * 请求搜索结果
	 */
	private void getSearch() {
		asyncHttpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("page", page);
		params.put("key", key);
		Logger.i("getSearch", "page"+page+"::key"+key);
		if (NsApp.mUserBase!=null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		asyncHttpClient.get("http://api.liveshow.example/channel/search", params,
				new BaseJsonHttpResponseHandler<SearchResultInfo>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String rawJsonData,
							SearchResultInfo result) {
						setData(result);
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							String rawJsonData, SearchResultInfo result) {
						// Failure goes through setData(null) so the progress dialog is still
						// dismissed.
						setData(null);
						throwable.printStackTrace();
						MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
					}

					
					@Override
					protected SearchResultInfo parseResponse(
							String rawJsonData, boolean isFromCache)
							throws Throwable {
						SearchResultInfo recommendResult = null;
						Gson gson = new GsonBuilder().create();
						try {
							recommendResult = gson.fromJson(rawJsonData,
									SearchResultInfo.class);
						} catch (JsonSyntaxException e) {
							// A parse failure returns null, so setData treats it like a missing
							// result.
							recommendResult = null;
							e.printStackTrace();
							if (getActivity() != null) {
								MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
							}
						}
						return recommendResult;
					}
				});
	}

	/**
	 * Skips the request when the fragment is not attached. The reply goes to setRecommend, which
	 * fills the tiles.
	 */
	private void initRecommend() {
		if (getActivity()==null) {
			return;
		}
		asyncHttpClient.setURLEncodingEnabled(false);
		asyncHttpClient.get(
				"http://api.liveshow.example/channel/search/getRecommendRoom", null,
				new BaseJsonHttpResponseHandler<SearchRecommendResult>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String rawJsonData,
							SearchRecommendResult result) {
						setRecommend(result);
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							String rawJsonData, SearchRecommendResult result) {
						throwable.printStackTrace();
						setRecommend(null);
						MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
					}

					@Override
					protected SearchRecommendResult parseResponse(
							String rawJsonData, boolean isFromCache) {
						NSLog.i("SearchFragment", "rawJsonData" + rawJsonData);
						SearchRecommendResult recommendResult = null;
						Gson gson = new GsonBuilder().create();
						try {
							recommendResult = gson.fromJson(rawJsonData,
									SearchRecommendResult.class);
						} catch (JsonSyntaxException e) {
							recommendResult = null;
							e.printStackTrace();
							MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
						}
						return recommendResult;
					}
				});
	}

	/**
	 * Tiles are filled only when the code is 200, up to the first six entries. A null result or
	 * any other code hides the whole grid.
	 */
	private void setRecommend(SearchRecommendResult result) {
		if (result!=null) {
			if (result.getCode()==200) {
				List<AnchorInfo> recommends = result.getData();
				for (int i = 0; i < recommends.size(); i++) {
					AnchorInfo recommendInfo = recommends.get(i);
					switch (i) {
					case 0:
						setRecommendLayout(recommendOne,recommendInfo);
						break;
					case 1:
						setRecommendLayout(recommendTwo,recommendInfo);
						break;
					case 2:
						setRecommendLayout(recommendThree,recommendInfo);
						break;
					case 3:
						setRecommendLayout(recommendFour,recommendInfo);
						break;
					case 4:
						setRecommendLayout(recommendFive,recommendInfo);
						break;
					case 5:
						setRecommendLayout(recommendSix,recommendInfo);
						break;
					default:
						break;
					}
				}
				
			}else {
				recommendLayout.setVisibility(View.GONE);
			}
		}else {
			recommendLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name.
		StatisticsUtil.onPageEnd("搜索");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart("搜索");
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.cacle_btn) {
			if (getActivity()!=null) {
				getActivity().finish();
			}
		}else if (v.getId()==R.id.search_icon_iv) {
			if (getActivity()==null) {
				return;
			}
			//隐藏软键盘
			InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(
				 v.getWindowToken(), 0);
			}
			searchBtn.requestFocus();
			
			//搜索功能
			search();
		}
	
	}

	/**
	 * 搜索功能
	 */
	private void search() {
		// The list is cleared before the key is checked, so even a rejected key empties previous
		// results.
		page =0;
		if (searchAdapter!=null) {
			searchAdapter.resetList(new ArrayList<AnchorInfo>());
			searchAdapter.notifyDataSetChanged();
		}
		key = searchEdit.getText().toString();
		// Keys shorter than two characters only show a toast and send no request. For example, a
		// is rejected and ab is sent; spaces count as characters.
		if (key.length()<2) {
			MyToast.MakeToast(getActivity(),"亲，抱歉，搜索关键字需大于一个字哦");
		}else {
			if (mDialog!=null) {
				mDialog.show();
			}else{
				if (getActivity()!=null) {
					mDialog=Utils.showProgressDialog(getActivity(), "正在搜索...", false);
					mDialog.show();
				}
			}
			getSearch();
		}
		
	}
	
	
	/**
	 * Loads the next page when scrolling stops on the last row.
	 */
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

 			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// Counts active threads in the shared client's pool, so any request in progress,
				// not only a search, skips this load.
				int activeCount = ((ThreadPoolExecutor) asyncHttpClient.getThreadPool()).getActiveCount();// 已执行的请求>= 1,忽略本次加载
				if (activeCount >= 1) {
					return;
				}

				// A visible footer means setData found rows still remaining.
				if (loadMoreLayout.getVisibility() == View.VISIBLE) {
					getSearch();
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// For example, first item 3 plus 7 visible equals a total of 10, so the last row is on
			// screen; the total includes the footer.
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
				isLastRow = true;
			} else {
				isLastRow = false;
			}
		}
	};

	/**
	 * A missing info or detached fragment makes the tile INVISIBLE, keeping its grid space.
	 * Otherwise it fills the name, user count and poster, sizes the image, and sets a click
	 * handler.
	 */
	public void setRecommendLayout(View view,AnchorInfo info) {
		if (getActivity()==null||info == null) {
			view.setVisibility(View.INVISIBLE);
			return;
		}

		view.setVisibility(View.VISIBLE);
		ImageView recommend_img = (ImageView) view
				.findViewById(R.id.icon);
		TextView recommend_name = (TextView) view
				.findViewById(R.id.anchor_name);
		TextView recommend_stamp = (TextView) view
				.findViewById(R.id.anchor_count);
	    TextView recommendTag = (TextView) view.findViewById(R.id.recommend_anthor_Tag);//是否直播
		recommend_stamp.setText(info.getUsercount()
				+ "在线");
		recommend_name.setText(info.getNickname());
		
		mImageLoader.displayImage(info.getPhonehallposter(),  recommend_img, mOptions, null);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommend_img.getLayoutParams();
		layoutParams.height=getImageHeight();
		recommend_img.setLayoutParams(layoutParams);
		// Status 1 shows the live tag; any other status hides it.
		if (info.getStatus()==1) {
			recommendTag.setVisibility(View.VISIBLE);
			recommendTag.setText("直播");
			recommendTag.setBackgroundColor(getActivity().getResources().getColor(R.color.anchor_lable_shape4));
		}else {
			recommendTag.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(Utils.isFastDoubleClick()){
					return;
				}
				
				// Stops the click when the login check returns false.
				if (!RoomUtils.viewLiveRoomNoLogin(getActivity())) {
					
					return;
				}
				
				
				// Status 1 opens the live room. Any other status opens the personal home page
				// fragment inside SubPageActivity, with the uid passed as an extra.
				if (info.getStatus()==1) {
					Utils.openLiveRoom(getActivity(), info);
				}else {
					Intent intent;
					intent = new Intent(getActivity(),
							SubPageActivity.class);
					intent.putExtra("CLASSFRAMENT",
							PersonalHomePageFragment.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", info.getUid());
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			
			}
		});

	}

	/**
	 * Square side for a tile, equal to half of the screen width minus 15dp. For example, a 1080px
	 * width at density 3 gives (1080 - 45) / 2 = 517 after integer division.
	 */
	private int getImageHeight() {
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int dis=Utils.dip2px(getActivity(), 15f);
		int imageWidth=(width-dis)/2;
		int imageHeight=imageWidth;
		return imageHeight;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getActivity()==null) {
			return;
		}
		// A result code of 20 reruns search with the text currently in the input.
		if (resultCode == 20) {
			search();
		}

	}
}
