/*
 * Shows a pager of ranking lists for a voice room: a mic-order list, a contribution list and, when
 * roomType is 10, a star list. Each list is filled by its own HTTP request, started from
 * onActivityCreated, and its callback writes into a shared field list before giving a ListView a
 * new adapter. A single no-data view and a single loading view sit over all pages, so each
 * callback calls refreshPage for whichever page is current. A Handler ticks down the first mic
 * entry's remaining time once a second. A broadcast action reloads the mic list.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLiveFansListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo.DataBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MBContentFloatManager;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.lib.view.CircularImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MBLiveSpeciaListslFragment extends BasePagerFragment implements View.OnClickListener{

	private View view;
	private Activity activity;
	private TextView fansNow,fansMonth,anchorStar;
	private ViewPager fansPager;
	private PagerSlidingTabStrip indicator;
	private LinearLayout ll_fans;
	/**
	 * Cached once by changeTabBg as screen width minus 60dp; zero means not yet computed.
	 */
	private int ll_width;
	private MBLiveFansListAdapter richRankAdapter,localRankAdapter;
	private ListView localRichListView,micListView,starListView;
	/**
	 * Page views in pager order; index 0 is the mic list, 1 the contribution list and 2 the star
	 * list, which exists only when roomType is 10.
	 */
	private ArrayList<ListView> childViews;
	private Context mContext;
	private String rid;
	private String[] TITLES;
	private Dialog mDilaog;
	private LinearLayout noDataView;
	private TextView tv_nodata_content;
	/**
	 * Defaults to 8 and is replaced by the "type" argument, which also defaults to 8; only the
	 * value 10 changes behaviour in this class.
	 */
	private int roomType=8;
	private List<UserBase> localRichList=new ArrayList<UserBase>();
	private List<DataBean> micsList=new ArrayList<DataBean>();
	private List<UserBase> starList=new ArrayList<UserBase>();
	/**
	 * Set through setLiveBaseInterface and used only by the gift button, so it must be set before
	 * a gift row is tapped when roomType is 10.
	 */
	private LiveBaseInterface fragment;
	private MBliveSoudsListAdapter micAdapter;
	private View loadingView;
	/**
	 * Stays true until one of the rank requests succeeds; until then onPageSelected does not touch
	 * the no-data view.
	 */
	private boolean isLoading=true;
	private MBContentFloatManager mbContentFloatManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		// Arguments are read on every call, but the view is inflated only once and reused, so
		// later calls return the same tree with its lists and adapters intact.
		rid=getArguments().getString("rid");
		roomType=getArguments().getInt("type",8);
		if(view==null){
			view = inflater.inflate(R.layout.fragment_special_list_layout, null);
			initViews(view,inflater);
		}
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The mic list is requested for every room type; the rank requests then depend on
		// roomType, so a type-10 room makes three requests and any other room makes two.
		getSoundsList(rid);
		if (roomType == 10) {
			getStarList();
			getRichList();

		} else {
			getSoundsRoomRank(rid);
		}

	}
	
	
	/**
	 * Loads the "fans" ranking into localRichList for the contribution page; rid is sent only when
	 * it is non-empty.
	 */
	private void getRichList(){
		NSAsyncHttpClient insance = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		if (!TextUtils.isEmpty(rid)) {
			params.put("rid", rid);
		}
		params.put("type", "fans");

		insance.get("http://api.liveapp.example/voiceroom/roomRankList?", params, new TextHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				// The list is cleared before parsing, so a failed parse or a non-200 code still
				// leaves the page empty instead of showing stale rows.
				if(null==localRichList){
					localRichList=new ArrayList<UserBase>();
				}else{
					localRichList.clear();
				}
				
				try {
					JSONObject jsonObject=new JSONObject(responseString);
					
					String code=jsonObject.optString("code");
					
					if("200".equals(code)){
						
						// getJSONArray throws JSONException when "data" is missing, which lands in
						// the catch below and shows the failure toast.
						JSONArray arrays=jsonObject.getJSONArray("data");
						
						if(arrays!=null){
							
							for(int index=0;index<arrays.length(); index++){
								
								JSONObject object=arrays.getJSONObject(index);
								
								UserBase behavior=parseUser(object);
								
								localRichList.add(behavior);
							}
						}
						// Any successful rank load hides the shared loading view and ends the
						// loading state for all pages.
						loadingView.setVisibility(View.GONE);
						isLoading=false;
						richRankAdapter = new MBLiveFansListAdapter(mContext, localRichList);
						localRichListView.setAdapter(richRankAdapter);
						// The no-data view is shared, so it is refreshed for the page now on
						// screen, not necessarily the page this request filled.
						refreshPage(fansPager.getCurrentItem());
					
					}else{
						MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值失败!错误代码:"+code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
						
					MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
					
				}
				
			}
		});
	}
	/**
	 * Same flow as getRichList but with type "anchor", filling starList and the star page; called
	 * only when roomType is 10, the only case where starListView exists.
	 */
	private void getStarList(){
		NSAsyncHttpClient insance = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		if (!TextUtils.isEmpty(rid)) {
			params.put("rid", rid);
		}
		params.put("type", "anchor");

		insance.get("http://api.liveapp.example/voiceroom/roomRankList?", params, new TextHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				if(null==starList){
					starList=new ArrayList<UserBase>();
				}else{
					starList.clear();
				}
				
				try {
					JSONObject jsonObject=new JSONObject(responseString);
					
					String code=jsonObject.optString("code");
					
					if("200".equals(code)){
						
						JSONArray arrays=jsonObject.getJSONArray("data");
						
						if(arrays!=null){
							
							for(int index=0;index<arrays.length(); index++){
								
								JSONObject object=arrays.getJSONObject(index);
								
								UserBase behavior=parseUser(object);
								
								starList.add(behavior);
							}
						}
						loadingView.setVisibility(View.GONE);
						isLoading=false;
						localRankAdapter = new MBLiveFansListAdapter(mContext, starList);
						starListView.setAdapter(localRankAdapter);
						refreshPage(fansPager.getCurrentItem());
					
					}else{
						MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值失败!错误代码:"+code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
						
					MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
					
				}
				
			}
		});
	}

	private void initViews(View view,LayoutInflater inflater) {
		// Asking the parent not to intercept keeps a scrolling ancestor from taking touches meant
		// for this pager and its lists; returning false lets the event keep going to child views.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		activity=getActivity();
		mContext=activity;
		ll_fans=(LinearLayout) view.findViewById(R.id.ll_fans);
		fansPager=(ViewPager) view.findViewById(R.id.mblive_fans_pager);
		indicator=(PagerSlidingTabStrip) view.findViewById(R.id.ns_song_tab);
		indicator.setShouldExpand(true);
    	indicator.setTextColorResource(R.color.public_selece_textcolor,R.color.text_color_navigate);
    	indicator.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
		indicator.setIndicatorPadding(NsApp.getScreenWidth(NsApp.applicationContext) / 10);
		loadingView=view.findViewById(R.id.loading_layout);
		// The page ListViews are inflated without a parent because the pager adapter adds and
		// removes them itself.
		localRichListView=(ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
		micListView=(ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
		
		
		noDataView=(LinearLayout) view.findViewById(R.id.mb_live_fans_nodata);
		tv_nodata_content=(TextView) view.findViewById(R.id.tv_nodata_content);
		tv_nodata_content.setText("暂无数据");
		noDataView.setVisibility(View.GONE);
		
		
		fansNow=(TextView) view.findViewById(R.id.mblive_fans_now);
		fansNow.setText("出场主播");
		fansNow.setOnClickListener(this);
		fansMonth=(TextView) view.findViewById(R.id.mblive_fans_month);
		fansMonth.setText("房间贡献");
		fansMonth.setOnClickListener(this);
		
		anchorStar=(TextView) view.findViewById(R.id.mblive_anchor_star);
		anchorStar.setOnClickListener(this);
		// starListView is created only here, so setPagerData adds a third page only for this room
		// type.
		if (roomType == 10) {
			starListView=(ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
			anchorStar.setVisibility(View.VISIBLE);
		}
		anchorStar.setOnClickListener(this);
		
			
		// 麦序
		View headerView = inflater.inflate(R.layout.mblive_sounds_room_list_header, null);
		ImageView mLogo = (ImageView) headerView.findViewById(R.id.sounds_room_logo);
		TextView mContent = (TextView) headerView.findViewById(R.id.sounds_room_content);
		// Only rids "666" and "999" get a header with their own logo and title; for any other rid
		// the mic list has no header.
		if ("666".equals(rid)) {
			mLogo.setImageResource(R.drawable.mb_live_sounds_room_logo);
			mContent.setText(R.string.sounds_room_title);
			micListView.addHeaderView(headerView);
		} else if ("999".equals(rid)) {
			mLogo.setImageResource(R.drawable.mb_live_xuanwu_room_logo);
			mContent.setText(R.string.xuanwu_room_title);
			micListView.addHeaderView(headerView);
		}
		
		// setPagerData must run before changeTabBg because the tab colouring and indicator sizing
		// read views that are set up above.
		setPagerData();
		changeTabBg(0);
		
	}
	
	public void setLiveBaseInterface(LiveBaseInterface fragment,MBContentFloatManager mbContentFloatManager){
		this.fragment=fragment;
		this.mbContentFloatManager=mbContentFloatManager;
		
	}

	/**
	 * Builds the page list and titles and wires the tab strip; the titles array and childViews
	 * must be the same length, otherwise getPageTitle would go out of range.
	 */
	private void setPagerData() {
		childViews=new ArrayList<ListView>();
		childViews.add(micListView);
		childViews.add(localRichListView);
		if (roomType == 10 ) {
			TITLES = new String[] { "麦序", "富豪榜", "明星榜" };
			if (starListView != null) {
				childViews.add(starListView);
			}
		} else {
			TITLES = new String[] { "出场主播", "房间贡献"};
		}
		// Pages are fixed views, so instantiateItem attaches the stored ListView and destroyItem
		// detaches it without rebuilding it.
		fansPager.setAdapter(new PagerAdapter() {
			
			@Override
			public CharSequence getPageTitle(int position) {
				
				return TITLES[position];
			}

			@Override
			public int getCount() {
				return childViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,Object object) {
				container.removeView(childViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(childViews.get(position));
				return childViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
		});
		// Page selection refreshes the no-data view only after loading ends, while scrolling
		// recolours the header tabs continuously.
		fansPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				if(!isLoading){
					refreshPage(position);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				changeTabBg(position);
			
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		
		});
		
		indicator.setViewPager(fansPager);
		// The tab strip gets its own listener so that scrolling driven by the strip also recolours
		// the header tabs.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				changeTabBg(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}
	
	/**
	 * 根据当前页切换标签文字颜色
	 * @param position
	 */
	private void changeTabBg(int position){
		
		
		// ll_width is computed lazily here because it needs mContext and screen width, and zero
		// marks it as not yet set.
		if(ll_width==0){
			ll_width=NsApp.getScreenWidth(NsApp.applicationContext)-Utils.dip2px(mContext, 60);
		}
		// The selected tab gets one colour and the other two the hint colour; for position 1, for
		// example, only fansMonth is highlighted.
		fansNow.setTextColor((position==0)?mContext.getResources().getColor(R.color.mb_liveroom_head_desc_bg):mContext.getResources().getColor(R.color.chat_input_hint));
		fansMonth.setTextColor((position==1)?mContext.getResources().getColor(R.color.mb_liveroom_head_desc_bg):mContext.getResources().getColor(R.color.chat_input_hint));
		anchorStar.setTextColor((position==2)?mContext.getResources().getColor(R.color.mb_liveroom_head_desc_bg):mContext.getResources().getColor(R.color.chat_input_hint));
		
		calculateIndexLength(position);
	}
	@SuppressLint("NewApi")
	public void calculateIndexLength(int position){
		int w = 0;
		switch (position) {
		case 0:
			w = Utils.getTextViewLength(fansNow, fansNow
					.getText().toString());
			break;
		case 1:
			w = Utils.getTextViewLength(fansMonth,
					fansMonth.getText().toString());
			break;
		case 2:
			w = Utils.getTextViewLength(anchorStar,
					anchorStar.getText().toString());
			break;

		default:
			break;
		}
		indicator.setIndicatorPadding(w-30);
	}
	
	@Override
	public void onClick(View v) {
		// Header tabs map to pager pages 0, 1 and 2; the third only has a page when roomType is
		// 10.
		int vId=v.getId();
		if(vId==R.id.mblive_fans_now){
			fansPager.setCurrentItem(0);
		}else if(vId==R.id.mblive_fans_month){
			fansPager.setCurrentItem(1);
		}else if (vId == R.id.mblive_anchor_star) {
			fansPager.setCurrentItem(2);
		}
	}
	
	
	
	/**解析*/
	private UserBase parseUser(JSONObject jsonObject){
		
		// The opt getters fill 0 or an empty string for any missing key, so a sparse entry still
		// yields a UserBase instead of throwing.
		UserBase userInfo=new UserBase();
		
		userInfo.setUid(jsonObject.optLong("uid"));
		userInfo.setTotalprice(jsonObject.optLong("totalprice"));
		userInfo.setNickname(jsonObject.optString("nickname"));
		userInfo.setHeadimage120(jsonObject.optString("headimage120"));
		userInfo.setWealth(jsonObject.optLong("wealth"));
		userInfo.setWealthlevel(jsonObject.optInt("wealth_level"));
		userInfo.setStar(jsonObject.optInt("star"));
		userInfo.setFamilyBadge(jsonObject.optString("familyBadge"));
		userInfo.setMemberType(jsonObject.optInt("memberType"));
		return userInfo;
	}

	@SuppressWarnings("deprecation")
	public void showProgressDialog() {
		// A dialog is created only when none exists and a context is set, so repeated calls show
		// at most one.
		if (null == mDilaog && null!=mContext) {
			mDilaog = Utils.showProgressDialog(mContext, "加载中...", false);
			mDilaog.show();
		}
	}

	public void dismissProgressDialog() {
		if (null != mDilaog && mDilaog.isShowing()) {
			mDilaog.dismiss();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping queued messages stops the countdown and any pending gift popup from running
		// after the view is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 页面刷新
	 */
	private void refreshPage(int position) {
		// Toggles the single shared no-data view by whether the list behind the given page is
		// empty; an unknown position leaves it as it is.
		switch (position) {
		case 0:
			if (micsList.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (localRichList.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (starList.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 获取房间贡献值
	 * @param rid
	 */
	public void getSoundsRoomRank(final String rid){
		// Loads the contribution ranking for rooms that are not type 10; it fills localRichList
		// like getRichList but from a different endpoint and without a type parameter.
		NSAsyncHttpClient insance=NSAsyncHttpClient.getInstance();
		
		NSRequestParams params=new NSRequestParams();
		
		if(!TextUtils.isEmpty(rid)){
			params.put("rid", rid);
		}
		insance.get("http://api.liveapp.example/voiceroom/rankList", params, new TextHttpResponseHandler()
				{
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
					{
						MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,	String responseString)
					{
						if(null==localRichList){
							localRichList=new ArrayList<UserBase>();
						}else{
							localRichList.clear();
						}
						
						try {
							JSONObject jsonObject=new JSONObject(responseString);
							
							String code=jsonObject.optString("code");
							
							if("200".equals(code)){
								
								JSONArray arrays=jsonObject.getJSONArray("data");
								
								if(arrays!=null){
									
									for(int index=0;index<arrays.length(); index++){
										
										JSONObject object=arrays.getJSONObject(index);
										
										UserBase behavior=parseUser(object);
										
										localRichList.add(behavior);
									}
								}
								loadingView.setVisibility(View.GONE);
								isLoading=false;
								// The adapter is rebuilt over the refilled list and replaces the
								// one on the contribution page.
								localRankAdapter = new MBLiveFansListAdapter(mContext, localRichList);
								localRichListView.setAdapter(localRankAdapter);
								refreshPage(fansPager.getCurrentItem());
							
							}else{
								MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值失败!错误代码:"+code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
								
							MyToast.MakeSysToast(NsApp.applicationContext, "获取贡献值信息失败!");
							
						}
						
					}
				});	
		
	}
	
	/**
	 * Each message 1 takes one second off the first mic entry's outtime and schedules the next
	 * tick; with outtime 3 the row shows 2, 1 and 0, and the tick after that finds 0 and stops. It
	 * also stops when the list is empty or no adapter exists yet.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && !micsList.isEmpty() && micAdapter!=null) {
				long outTime = micsList.get(0).getOuttime();
				if (outTime<=0) {
					return;
				}
				micsList.get(0).setOuttime((int) (outTime - 1));
				micAdapter.notifyDataSetChanged();
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};

	
	/**
	 * Rows for the mic-order list; roomType decides whether a row offers a follow button (not 10)
	 * or a gift button (10).
	 */
	private class MBliveSoudsListAdapter extends BaseAdapter {

		private List<DataBean> mFansList;
		private Context mContext;
		private int roomType;

		public MBliveSoudsListAdapter(Context mContext, List<DataBean> mFansList, int roomType) {
			this.mContext = mContext;
			this.mFansList = mFansList;
			this.roomType = roomType;
		}

		@Override
		public int getCount() {
			if (mFansList != null) {
				return mFansList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return mFansList.get(position);
		}

		@Override
		public long getItemId(int location) {
			return location;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder viewHolder = null;
			View mView = null;
			// The row data is read before view recycling so both click listeners below capture
			// this row's entry and position.
			final DataBean info = mFansList.get(position);

			if (convertView == null) {
				viewHolder = new Holder();
				mView = View.inflate(mContext, R.layout.mb_sounds_room_list_item, null);
				viewHolder.rankCount = (TextView) mView.findViewById(R.id.mb_rank_count);
				viewHolder.avatar = (CircularImageView) mView.findViewById(R.id.mb_rank_avatar);
				viewHolder.rankName = (TextView) mView.findViewById(R.id.mb_rank_nickname);
				viewHolder.time = (TextView) mView.findViewById(R.id.tv_time);
				viewHolder.subscribe = (TextView) mView.findViewById(R.id.mb_live_sounds_subscribe);
				viewHolder.mb_live_sounds_gift = (TextView) mView.findViewById(R.id.mb_live_sounds_gift);
				mView.setTag(viewHolder);
			} else {
				mView = convertView;
				viewHolder = (Holder) convertView.getTag();
			}

			// Row numbers start at 1, so position 0 shows "1".
			viewHolder.rankCount.setText("" + (position + 1));
			// Only the first row shows a countdown, and only while its outtime is non-zero,
			// matching the Handler, which ticks only entry 0.
			if (position == 0) {
				if (info.getOuttime() != 0) {
					viewHolder.time.setVisibility(View.VISIBLE);
					viewHolder.time.setText(
							"剩余时间: " + Utils.countDownTimePRCFormat(info.getOuttime()));
				} else {
					viewHolder.time.setVisibility(View.GONE);
				}
			} else {
				viewHolder.time.setVisibility(View.GONE);
			}
			// The avatar view's tag holds the URL it last loaded, so a recycled row with the same
			// image skips a reload.
			if (viewHolder.avatar.getTag() == null || !info.getHeadimage().equals(viewHolder.avatar.getTag())) {
				NsApp.displayImage(viewHolder.avatar, info.getHeadimage());
				viewHolder.avatar.setTag(info.getHeadimage());
			}
			viewHolder.rankName.setText(info.getNickname());
			final Holder holder = viewHolder;
			if (roomType != 10) {
				viewHolder.mb_live_sounds_gift.setVisibility(View.GONE);
				// The follow button appears only for entries not yet followed; onClickSubscribe
				// sets isFollow to 1, so a redrawn row keeps it hidden.
				if (info.getIsFollow() == 0) {
					viewHolder.subscribe.setVisibility(View.VISIBLE);
				} else {
					viewHolder.subscribe.setVisibility(View.GONE);
				}
				viewHolder.subscribe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickSubscribe(holder.subscribe, position, info);
					}
				});

			} else {
				viewHolder.subscribe.setVisibility(View.GONE);
				viewHolder.mb_live_sounds_gift.setVisibility(View.VISIBLE);
				viewHolder.mb_live_sounds_gift.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 送礼
						UserBase userInfo = new UserBase(Long.valueOf(info.getUid()), info.getNickname());
						fragment.addToSendGiftData(userInfo);
						// The float view is hidden first and the gift panel is opened with a 200
						// ms delay through showGift.
						mbContentFloatManager.goneFloat();
						showGift();
				

					}
				});
			}

			return mView;
		}

		class Holder {
			CircularImageView avatar;
			TextView rankName;
			TextView rankCount;
			TextView time;
			TextView subscribe;
			TextView mb_live_sounds_gift;
		}
	}
	/**
	 * Fetches the mic order and parses it with Gson in parseResponse; onSuccess ignores a null
	 * result or a finishing activity.
	 */
	private void getSoundsList(final String rid) {

		NSAsyncHttpClient inance = NSAsyncHttpClient.getInstance();

		NSRequestParams params = new NSRequestParams();

		if (!TextUtils.isEmpty(rid)) {
			params.put("rid", rid);
		}
		inance.get("http://api.liveapp.example/voiceroom/anchorMicList", params, new BaseJsonHttpResponseHandler<SoundsRoomRankInfo>() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData,
					SoundsRoomRankInfo errorResponse) {
				MyToast.MakeSysToast(getActivity(), "获取麦序信息出错,请重试!");
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawData,
					SoundsRoomRankInfo responseData) {
				if (responseData == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (responseData.getCode() == 200) {
					if (null == micsList) {
						micsList = new ArrayList<DataBean>();
					} else {
						micsList.clear();
					}
					
					// The list reference is replaced by the response's list, so the Handler and
					// refreshPage read the new data from here on.
					micsList = responseData.getData();
					micAdapter = new MBliveSoudsListAdapter(getActivity(), micsList, roomType);
					micAdapter.notifyDataSetChanged();
					micListView.setAdapter(micAdapter);
					// refreshPage(0) updates the shared no-data view for the mic page even when
					// another page is current.
					refreshPage(0);
					// 只保留一个倒计时
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 1000);
					
				} else {
					MyToast.MakeSysToast(getActivity(), "获取麦序信息出错 code ==" + responseData.getCode());
				}
			}

			@Override
			protected SoundsRoomRankInfo parseResponse(String rawData, boolean isFailure) throws Throwable {

				Gson gson = new GsonBuilder().create();
				SoundsRoomRankInfo responseData = null;
				try {
					// A syntax error is swallowed and returns null, which onSuccess then ignores.
					responseData = gson.fromJson(rawData, SoundsRoomRankInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return responseData;
			}
		});
	}
	
	
	/**
	 * Follows the entry's user; the button is hidden and the entry marked followed only when the
	 * server answers with code 200.
	 */
	public void onClickSubscribe(final TextView button, final int position, final DataBean info) {
		NSAsyncHttpClient insance = NSAsyncHttpClient.getInstance();

		// 关闭URL编码
		insance.setURLEncodingEnabled(false);

		NSRequestParams paras = new NSRequestParams();

		paras.put("followuid", info.getUid());
		paras.put("identify", 1);
		
		insance.get("http://api.liveapp.example/user/subscribeFollow", paras, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

			public void onStart() {
				super.onStart();
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String rawData, BaseResultInfo errorResponse) {
				MyToast.MakeToast(getActivity(), "网络连接超时，请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawData, BaseResultInfo responseData) {
				if (null == responseData || getActivity() == null || getActivity().isFinishing()) {
					return;
				}

				if (responseData.getCode() == 200) {

					// 添加关注
					MyToast.MakeToast(getActivity(), "关注成功！");
					
					if(getActivity()!=null){
						
						// Hiding the button is posted to the UI thread, so the view change runs
						// there.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								button.setVisibility(View.GONE);
							}
						});
					}
					
					// Marking the entry followed keeps getView from showing the button again when
					// the row is redrawn.
					info.setIsFollow(1);
					// Only following the first entry sends the "action_refersh" broadcast.
					if (position == 0) {
						AppBroadcastHelper.getInstance().sendBroadcast("action_refersh");
					}

				} else {
					
					// Codes 4403, 4404 and 4405 get fixed messages: not an anchor, user on your
					// blacklist, and you are blocked; any other code shows the server message, or
					// the code when that message is empty.
					if (4403 == responseData.getCode()) {
						MyToast.MakeToast(getActivity(), "不是主播，无法关注！");
					} else if (4404 == responseData.getCode()) {
						MyToast.MakeToast(getActivity(), "用户在您的黑名单列表，无法关注！");
					} else if (4405 == responseData.getCode()) {
						MyToast.MakeToast(getActivity(), "您被对方拉黑了，无法关注！");
					} else {
						String desc = responseData.getMessage();
						if (TextUtils.isEmpty(desc)) {
							desc = "关注失败！ 错误码 = " + responseData.getCode();
						}
						MyToast.MakeToast(getActivity(), desc);
					}
				}

			}

			@Override
			protected BaseResultInfo parseResponse(String rawData, boolean isFailure) throws Throwable {

				Gson gson = new GsonBuilder().create();
				BaseResultInfo responseData = null;
				try {
					// A malformed body yields null, which onSuccess treats as nothing to do.
					responseData = gson.fromJson(rawData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return responseData;
			}
		});

	}
	private void showGift(){
		// Posted through the same handler, so onDestroyView removing its callbacks also cancels a
		// pending gift popup.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				fragment.showGift();
				
			}
		}, 200);
	}
	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		// This action is the one onReceive handles; it reloads the mic list for the current rid.
		intentFilter.addAction("action_sounds_room_list");
	}
	@Override
	public boolean registerReceiver() {
		return true;
	}
	@Override
	public void onReceive(String action, int state, Bundle intent) {
		// Only "action_sounds_room_list" is handled; any other action is ignored.
		if(action.equals("action_sounds_room_list")){
			getSoundsList(rid);
		}
	}

}
