/*
 * Shows a bottom popup for a room's PK event, with a two-page pager: page 0 holds a ranking list
 * and page 1 either a gift list or a family gift grid. After construction, showPKView has to run
 * first, because it inflates the popup and binds every view field the other methods use. Data
 * comes from the constructor's info object and from the rank request, and both feed
 * initDateRankGift, which picks adapters and visibility by pk type and limit flag. Tapping a
 * family cell loads that family's anchors into the gift list. Tab buttons, page swipes and the
 * sliding indicator stay in step through currentIndex.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.PKRankAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.DeluxePKDateInfo;
import com.ixvavel.sixninexiu.bean.DeluxePKDateResultInfo;
import com.ixvavel.sixninexiu.bean.DeluxePKFamilyDateResultInfo;
import com.ixvavel.sixninexiu.bean.DeluxePKGrandPkAnchor;
import com.ixvavel.sixninexiu.bean.DeluxePKGrandPkFamily;
import com.ixvavel.sixninexiu.bean.DeluxePKRankAnchor;
import com.ixvavel.sixninexiu.bean.DeluxePKRankFamily;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class DeluxePkManager  implements OnClickListener{

	/**
	 * Host supplying the context, the view the popup anchors to and the room id; findViewById
	 * casts it to DeluxeRoomLiveFragment to reach its activity, so it must be that type.
	 */
	private LiveBaseInterface fragment;
	/**
	 * Current PK info, replaced by each successful rank response and re-rendered whenever page 1
	 * is selected.
	 */
	private DeluxePKDateInfo data;
	
	private PopupWindow popupWindow;
	/**
	 * Page roots for page 0 (ranking) and page 1 (gift), stored in rankGiftViews in that order so
	 * their index is the page position.
	 */
	private RelativeLayout rankRela,pkgiftRela;
	private ListView rankListView,pkgiftListView;
	private GridView pkgiftGridview;
	/**
	 * Both adapters are rebuilt on every data load rather than updated in place.
	 */
	private PKRankAdapter rankadapter,pkgiftAdapter;
	private LinearLayout rank_nodate,pkgift_nodate;
	private TextView pkgift_empty_text;
	private View rankLoading,pkgiftLoading;

	private ImageView iv_index,pkgift_iv_emptyview;
	private ArrayList<RelativeLayout> rankGiftViews;
	private ViewPager pkpager;
	private FrameLayout rankgift_fl;
	private TextView rank_button,pkgift_button;
	private FamilyGiftAdapter pkfamilyGridvieAdapter;
	
	
	/**
	 * These four lists start empty so that adapters built before any response get empty lists;
	 * initDateRankGift replaces them with lists from the info object, and grandPkFamily also feeds
	 * the family grid and its click handler.
	 */
	private List<DeluxePKGrandPkAnchor> grandPkAnchor=new ArrayList<DeluxePKGrandPkAnchor>();
	private List<DeluxePKGrandPkFamily> grandPkFamily=new ArrayList<DeluxePKGrandPkFamily>();
	private List<DeluxePKRankAnchor> rankAnchorList = new ArrayList<DeluxePKRankAnchor>();
	private List<DeluxePKRankFamily> rankFamilyList=new ArrayList<DeluxePKRankFamily>();
	
	/** 当前选中的Tab */
	private int currentIndex = 0;
	TranslateAnimation animation;
	/**
	 * Width of the tab frame, measured on the first tab change; half of it is how far the
	 * indicator slides between tabs.
	 */
	private int ll_width;
	private int x;
	
	private Context mContext;
	/**
	 * Options for displayImage: the default gift drawable while loading, RGB_565 bitmaps, memory
	 * and disc caching, and power-of-two downsampling.
	 */
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	
	/**
	 * Only stores inputs and builds image options; no views exist until showPKView runs.
	 */
	public DeluxePkManager(LiveBaseInterface fragment, DeluxePKDateInfo data){
		this.fragment = fragment;
		this.data = data;
		
		mContext = fragment.getContext();
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ns_live_gift_default)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}
	
	/**
	 * Inflates the layout into a full-width, content-height focusable popup, binds views and
	 * starts loading, then shows it along the bottom of the host's current view. The background
	 * drawable is set so that outside touches can dismiss the popup.
	 */
	public void showPKView(){
		View rootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.ns_live_deluxepk_layout, null);
		popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();

			}
		});
		// Must come before showing, since binding also sets the adapters and sends the first rank
		// request.
		findViewById(popupWindow.getContentView());
		popupWindow.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Does nothing if showPKView has not yet created the popup.
	 */
	public void hitPKView(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Binds views from the popup root, inflates the two pager pages, chooses grid or list for page
	 * 1, wires the tab and page listeners and sets the pager adapter, then renders the data passed
	 * to the constructor and requests fresh rankings.
	 */
	private void findViewById(View v) {
		pkpager = (ViewPager) v.findViewById(R.id.pkpager);
		// The pages are inflated with no parent; the pager adapter adds them to its container when
		// they are needed.
		rankRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment).getActivity().getLayoutInflater()
				.inflate(R.layout.ns_live_audience_listview, null);
		pkgiftRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment).getActivity().getLayoutInflater()
				.inflate(R.layout.ns_live_pkfamily_layout, null);
		rankGiftViews = new ArrayList<RelativeLayout>();
		rankGiftViews.add(rankRela);
		rankGiftViews.add(pkgiftRela);

		rankListView = (ListView) rankRela.findViewById(R.id.listview);
		rank_nodate = (LinearLayout) rankRela.findViewById(R.id.ns_emptyview);
		rankLoading = rankRela.findViewById(R.id.loading_layout);
		// Loading overlays are hidden at once, and nothing in this class shows them again.
		rankLoading.setVisibility(View.GONE);
		
		pkgift_nodate = (LinearLayout) pkgiftRela.findViewById(R.id.ns_emptyview);
		pkgift_empty_text = (TextView) pkgiftRela.findViewById(R.id.empty_text);
		pkgift_iv_emptyview = (ImageView) pkgiftRela.findViewById(R.id.iv_emptyview);
		
		pkgiftListView = (ListView) pkgiftRela.findViewById(R.id.listview);
		
		pkgiftGridview = (GridView) pkgiftRela.findViewById(R.id.live_pkfamily_grid);
		// The transparent selector removes the pressed highlight from gift list rows.
		pkgiftListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pkgiftLoading = pkgiftRela.findViewById(R.id.loading_layout);
		pkgiftLoading.setVisibility(View.GONE);
		
		rank_button = (TextView) v.findViewById(R.id.deluxeroom_button01);
		pkgift_button = (TextView) v.findViewById(R.id.deluxeroom_button02);
		iv_index = (ImageView) v.findViewById(R.id.iv_index);
		rankgift_fl = (FrameLayout) v.findViewById(R.id.deluxe_live_room_rank);

		
		// Pk type 1 shows the family grid on page 1, and any other type shows the list;
		// initDateRankGift can change this again.
		if(data.getPktype()==1){
			pkgiftGridview.setVisibility(View.VISIBLE);
			pkgiftListView.setVisibility(View.GONE);
		}else{
			pkgiftGridview.setVisibility(View.GONE);
			pkgiftListView.setVisibility(View.VISIBLE);
		}
		
		rank_button.setOnClickListener(this);
		pkgift_button.setOnClickListener(this);

		// Reset so that the first tab change animates from tab 0.
		currentIndex = 0;
		pkpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeAudienceTabBg(position);
				switch (position) {
				case 0:
					
					getDeluxePkdate();
					break;
				case 1:
					
					initDateRankGift(data);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Fixed two-page adapter over rankGiftViews; each page view serves as its own key, so
		// isViewFromObject compares identity.
		pkpager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return rankGiftViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(rankGiftViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container,
					int position) {
				container.addView(rankGiftViews.get(position));
				return rankGiftViews.get(position);
			}
		});
		// Renders the constructor's data at once; the request below then replaces it when its
		// response arrives.
		initDateRankGift(data);
		pkpager.setCurrentItem(0);
		getDeluxePkdate();//与数据绑定
	}

	/**
	 * Fetches the room's PK ranking by room id. On success the payload replaces data and is
	 * rendered; a failed request or JSON that cannot be parsed leaves the views as they are.
	 */
	private void getDeluxePkdate() {
		NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		requestParams.put("rid", fragment.getRoomId());
		asyncHttpClient.get("http://api.liveshow.example/grandroompk/getGrandRoomPkRank", requestParams, new BaseJsonHttpResponseHandler<DeluxePKDateResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3,
					DeluxePKDateResultInfo arg4) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, DeluxePKDateResultInfo res) {
				if(res != null && res.getData() != null){
					data = res.getData();
					initDateRankGift(res.getData());
				}
			}

			// Runs before onSuccess; malformed JSON is printed and gives null, which onSuccess
			// then skips.
			@Override
			protected DeluxePKDateResultInfo parseResponse(String rawJsonData, boolean raw) throws Throwable {
				DeluxePKDateResultInfo res = null;
				Gson gson = new GsonBuilder().create();
				
				try {
					res = gson.fromJson(rawJsonData, DeluxePKDateResultInfo.class);
				}catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				}
				return res;
			}
		});
	}
	
	/**
	 * Chooses what both pages show from pk type and limit flag. Type 0 with limit 0 ranks anchors
	 * and turns page 1 into a placeholder with the set gift's icon. Type 0 with limit 1 ranks the
	 * time-limited anchors and fills the gift list. Type 1 ranks families and shows the family
	 * gift grid. Null info or any other values change nothing.
	 */
	private void initDateRankGift(DeluxePKDateInfo deluxePKDateInfo) {
		int total;
		if( deluxePKDateInfo != null && deluxePKDateInfo.getPktype() == 0){
			if (deluxePKDateInfo.getLimit() == 0) {//0不是限时，1是限时
				rankAnchorList = deluxePKDateInfo.getRankAnchor();
				total = rankAnchorList.size();
				// Pads the ranking to three rows with empty entries; for example, a ranking of one
				// anchor gets two blank entries.
				if (total < 3) {
					for (int i = 0; i < 3 - total; i++) {
						rankAnchorList.add(new DeluxePKRankAnchor());
					}
					// The int argument is 1 in the anchor branches, 2 in the family branch and 3
					// for page 1's list.
					rankadapter = new PKRankAdapter(fragment, 1, rankAnchorList, rankFamilyList,grandPkAnchor,false);
					
				}else{
					rankadapter = new PKRankAdapter(fragment, 1, rankAnchorList, rankFamilyList,grandPkAnchor,false);
				}
				rankListView.setAdapter(rankadapter);
				// This mode has no gift list: page 1 hides both list and grid and uses its empty
				// view to show the set gift's icon and caption.
				pkgiftListView.setVisibility(View.GONE);
				pkgiftGridview.setVisibility(View.GONE);
				pkgift_nodate.setVisibility(View.VISIBLE);
				String url = "http://img.liveshow.example/resource/mobile/image/gift/mgift"+deluxePKDateInfo.getGiftId()+".png";
				displayImage(pkgift_iv_emptyview, url);
				pkgift_empty_text.setText("本场PK指定礼物 ");
				
			}else if (deluxePKDateInfo.getLimit() == 1) {
				// Time-limited PK: page 1's list is built from grandPkAnchor with the same padded
				// ranking; the final false differs from the true used for a single family's
				// anchors.
				grandPkAnchor =deluxePKDateInfo.getGrandPkAnchor();
				rankAnchorList = deluxePKDateInfo.getRankLimitAnchor();
				
				total = rankAnchorList.size();
				if (total < 3) {
					for (int i = 0; i < 3 - total; i++) {
						rankAnchorList.add(new DeluxePKRankAnchor());
					}
					rankadapter = new PKRankAdapter(fragment, 1, rankAnchorList, rankFamilyList,grandPkAnchor,false);
					
				}else{
					rankadapter = new PKRankAdapter(fragment, 1, rankAnchorList, rankFamilyList,grandPkAnchor,false);
				}
				rankListView.setAdapter(rankadapter);

				
				pkgiftAdapter = new PKRankAdapter(fragment, 3, rankAnchorList, rankFamilyList,grandPkAnchor,false);
				pkgiftListView.setAdapter(pkgiftAdapter);
				pkgiftListView.setVisibility(View.VISIBLE);
				pkgift_nodate.setVisibility(View.GONE);
			}
			}else if(deluxePKDateInfo != null && deluxePKDateInfo.getPktype() == 1){
				// Family PK: page 1 shows a grid of the families in grandPkFamily, and tapping a
				// cell swaps the grid for that family's anchor list.
				pkgiftGridview.setVisibility(View.VISIBLE);
				pkgiftListView.setVisibility(View.GONE);
				rankFamilyList=deluxePKDateInfo.getFamilyRank();
				grandPkFamily =deluxePKDateInfo.getGrandPkFamily();
				
				total = rankFamilyList.size();
				if (total < 3) {
					for (int i = 0; i < 3 - total; i++) {
						rankFamilyList.add(new DeluxePKRankFamily());
					}
					rankadapter = new PKRankAdapter(fragment, 2, rankAnchorList, rankFamilyList,grandPkAnchor,false);
					
				}else{
					rankadapter = new PKRankAdapter(fragment, 2, rankAnchorList, rankFamilyList,grandPkAnchor,false);
				}
				rankListView.setAdapter(rankadapter);
				
				pkfamilyGridvieAdapter = new FamilyGiftAdapter();
				pkgiftGridview.setAdapter(pkfamilyGridvieAdapter);
				// The position indexes grandPkFamily directly, the same list FamilyGiftAdapter
				// renders, so cells and clicks match.
				pkgiftGridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						DeluxePKGrandPkFamily mPK = grandPkFamily.get(position);

						getDeluxePkfamilydate(mPK);
					}
				});
			}

		}

	/**
	 * Requests one family's anchors by room id and family id. On success it hides the grid and
	 * fills the list, after stamping each anchor with the family's gift id and badge. The grid
	 * comes back only when initDateRankGift runs again, for example when page 1 is selected again.
	 */
	private void getDeluxePkfamilydate(final DeluxePKGrandPkFamily gpf) {
		NSAsyncHttpClient asyncHttpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		requestParams.put("rid", fragment.getRoomId());
		requestParams.put("fid", gpf.getFid());
		asyncHttpClient.get("http://api.liveshow.example/grandroompk/getGrandPkFamilyAnchor", requestParams, new BaseJsonHttpResponseHandler<DeluxePKFamilyDateResultInfo>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3,
								  DeluxePKFamilyDateResultInfo arg4) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String rawJsonResponse, DeluxePKFamilyDateResultInfo res) {
				if(res != null && res.getData() != null){
					pkgiftGridview.setVisibility(View.GONE);
					pkgiftListView.setVisibility(View.VISIBLE);
					List<DeluxePKGrandPkAnchor> anchor = res.getData().getGrandPkFamilyAnchor();
					// The loop variable hides the data field; only the returned anchors are
					// changed.
					for(DeluxePKGrandPkAnchor data : anchor){
						data.setGiftId(gpf.getGiftId());
						data.setFbadge(gpf.getFbadge());
					}
					// true marks this list as one family's anchors, unlike the false passed
					// everywhere else.
					pkgiftAdapter = new PKRankAdapter(fragment, 3, rankAnchorList, rankFamilyList,anchor,true);
					pkgiftListView.setAdapter(pkgiftAdapter);
				}
			}

			@Override
			protected DeluxePKFamilyDateResultInfo parseResponse(String rawJsonData, boolean raw) throws Throwable {
				DeluxePKFamilyDateResultInfo res = null;
				Gson gson = new GsonBuilder().create();

				try {
					res = gson.fromJson(rawJsonData, DeluxePKFamilyDateResultInfo.class);
				}catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				}
				return res;
			}
		});
	}
	/**
	 * 贡献值与礼物榜顶部Tab切换
	 */
	private void changeAudienceTabBg(int curIndex) {
		// Measured on first use because the frame has no width before layout; a width still 0 is
		// measured again on the next call.
		if (ll_width == 0) {// 获取控件值宽度
			int[] location = new int[2];
			rankgift_fl.getLocationOnScreen(location);// 获取组件当前位置;

			ll_width = rankgift_fl.getWidth();
			x = location[0];// x坐标
		}

		switch (curIndex) {
			case 0:
				rank_button.setTextColor(mContext.getResources().getColor(
						R.color.common_color_11));
				pkgift_button.setTextColor(mContext.getResources().getColor(
						R.color.public_selece_textcolor));

				// Animates only when coming from the other tab, so selecting the current tab again
				// only reapplies the colors.
				if (currentIndex == 1) {
					animation = new TranslateAnimation(ll_width / 2, 0, 0, 0);
					animation.setDuration(100);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
					iv_index.startAnimation(animation);
				}
				break;
			case 1:
				rank_button.setTextColor(mContext.getResources().getColor(
						R.color.public_selece_textcolor));
				pkgift_button.setTextColor(mContext.getResources().getColor(
						R.color.common_color_11));

				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, ll_width / 2, 0, 0);
					animation.setDuration(100);
					animation.setFillEnabled(true);
					animation.setFillAfter(true);
					iv_index.startAnimation(animation);
				}
				break;
			default:
				break;
		}
		// Updated after the switch so the checks above compare against the previous tab.
		currentIndex = curIndex;

	}
	
	/**
	 * Grid of families read live from grandPkFamily, so its size and items follow whatever list is
	 * stored there; each cell shows the family badge and the family's gift icon loaded through
	 * NsApp.
	 */
	private class FamilyGiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return grandPkFamily.size();
		}

		@Override
		public Object getItem(int position) {
			return grandPkFamily.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells are inflated and their child views cached in a ViewHolder tag; recycled
			// cells read that tag back instead of looking the views up again.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.ns_live_pkfamily_gift_item, null);
				holder.family_name = (TextView) convertView
						.findViewById(R.id.family_name);
				holder.family_gift_icon = (ImageView) convertView
						.findViewById(R.id.family_gift_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			DeluxePKGrandPkFamily mPK = grandPkFamily.get(position);
			holder.family_name.setText(mPK.getFbadge());
			String url = "http://img.liveshow.example/resource/mobile/image/gift/mgift"+mPK.getGiftId()+".png";
			NsApp.displayImage(holder.family_gift_icon, url);
			return convertView;
		}

	}
	
/**
 * Caches a grid cell's name and icon views between uses of the cell.
 */
private class ViewHolder {
		
		public TextView family_name;
		public ImageView family_gift_icon;
}
	/**
	 * 异步方式加载图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	private void displayImage(ImageView imageView, String imageUrl) {
			mImageLoader.displayImage(imageUrl, imageView, mOptions, null);
	}

	/**
	 * Tab taps only move the pager; tab styling and data loading happen in the page change
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.deluxeroom_button01){
			pkpager.setCurrentItem(0);
		}else if(v.getId() == R.id.deluxeroom_button02){
			pkpager.setCurrentItem(1);
		}

	}
}
