/*
 * Shows two fan ranking lists for a room, one for the current session and one for the month, as
 * two ListView pages in a ViewPager with a tab indicator above them. Views are built once in
 * initViews and kept in the view field, so a repeated onCreateView returns the same tree. initData
 * then runs from onActivityCreated, reads the rid argument and fetches both lists in one HTTP
 * request. On a 200 code the response fills both lists, hides the loading view, binds the adapters
 * and clears isLoading. After that, page changes call refreshPage to show or hide the shared
 * no-data view for the selected page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MBLiveFansListAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LiveBaseInterface;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.view.ColorFlipPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.FragmentContainerHelper;
import com.ixvavel.sixninexiu.view.magicindicator.MagicIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.UIUtil;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixvavel.sixninexiu.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MBLiveFansFragment extends BasePagerFragment implements View.OnClickListener {

	/**
	 * Root view cached across onCreateView calls, so the layout is inflated and initViews runs
	 * only while this field is still null.
	 */
	private View view;
	private Context mContext;
	private String rid;
	private MBLiveFansListAdapter localRankAdapter;
	private MBLiveFansListAdapter monthRankAdapter;
	private ViewPager fansPager;
	private TextView fansNow,fansMonth;
	private List<UserBase> localFansList;
	private List<UserBase> monthFansList;
	private ListView localFansListView;
	private ListView monthFansListView;
	private LiveBaseInterface liveBaseInterface;
	/**
	 * Stays true until a successful response is parsed. While it is true, page selection skips
	 * refreshPage, so the no-data view is not toggled against lists that are still empty.
	 */
	private boolean isLoading = true;
	private Activity activity;
	private int ll_width;
	private LinearLayout ll_fans;
	private Dialog mDilaog;
	private View loadingView;
	private LinearLayout noDataView;
	/**
	 * Tab labels read by the navigator adapter. Its size gives the tab count, which matches the
	 * two pages in mFragment.
	 */
	private List<String> titles = new ArrayList<>();
	/**
	 * Page views handed straight to the pager adapter. Index 0 is the session list and index 1 the
	 * month list, the same order that onClick and refreshPage use.
	 */
	private List<ListView> mFragment = new ArrayList<>();
	private ArrayList<ListView> childViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.mblive_more_fans, null);
			initViews(view);
		}
		return view;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initViews(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parent not to intercept this touch stream, so a scrolling ancestor does
				// not take gestures meant for the pager. Returning false lets normal touch
				// handling continue.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		activity = getActivity();
		mContext = activity;
		ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
		fansPager = (ViewPager) view.findViewById(R.id.mblive_fans_pager);
		loadingView = view.findViewById(R.id.loading_layout);
		// Both lists are inflated separately from one layout, so each page has its own ListView
		// instance to add to the pager.
		localFansListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
		monthFansListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.mb_live_fans_listview, null);
		noDataView = (LinearLayout)view.findViewById(R.id.mb_live_fans_nodata);
		// Hidden until refreshPage finds the selected page's list empty.
		noDataView.setVisibility(View.GONE);
		fansNow = (TextView) view.findViewById(R.id.mblive_fans_now);
		fansNow.setOnClickListener(this);
		fansMonth = (TextView) view.findViewById(R.id.mblive_fans_month);
		fansMonth.setOnClickListener(this);
		
		// Cleared before filling, so titles and mFragment each end with exactly two entries in
		// page order.
		titles.clear();
		titles.add("本场粉丝榜");
		titles.add("本月粉丝榜");
		
		
		mFragment.clear();
		mFragment.add(localFansListView);
		mFragment.add(monthFansListView);
		
		
		//tab setting
		MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
		final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
				simplePagerTitleView.setTextSize(15);
				simplePagerTitleView.setPadding(45, 0,55,  0);
				simplePagerTitleView.setNormalColor(getActivity().getResources().getColor(R.color.hall_tab_selece_textcolor));
				simplePagerTitleView.setSelectedColor(getActivity().getResources().getColor(R.color.attention_list_live_red));
				simplePagerTitleView.setText(titles.get(index));
				// A tab tap moves the pager, and the pager listener below then moves the
				// indicator, so tabs and pages stay in step whichever one the user touches.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fansPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineWidth(UIUtil.dip2px(context, 16));
				indicator.setLineHeight(UIUtil.dip2px(context, 3));
				indicator.setRoundRadius(UIUtil.dip2px(context, 3));  
				indicator.setColors(getActivity().getResources().getColor(R.color.public_selece_textcolor));
				return indicator;
			}
		});
		indicator.setNavigator(commonNavigator);
		commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		// The helper animates the indicator to the selected index over 300 ms with an overshoot.
		// The pager listener feeds it each selected position.
		final FragmentContainerHelper fragmentContainerHelper  =  new FragmentContainerHelper(indicator);
		fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
		fragmentContainerHelper.setDuration(300);
		fansPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				fragmentContainerHelper.handlePageSelected(position);
				
				// Before data arrives both lists are empty, so skipping refreshPage here keeps the
				// no-data view hidden while the loading view is shown.
				if(!isLoading){
					refreshPage(position);
				}
			}
		});
		// The limit covers both pages, so neither list is removed and re-added as the user swipes.
		fansPager.setOffscreenPageLimit(2);
		// 两个页面都是 ListView，直接作为 pager 的页面视图
		fansPager.setAdapter(new PagerAdapter() {
			private final String[] TITLES = { "本场粉丝榜", "本月粉丝榜" };

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}

			@Override
			public int getCount() {
				return mFragment.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same ListView instance that instantiateItem added. The view stays in
				// mFragment for reuse.
				container.removeView(mFragment.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the page view itself as the key object, which is why isViewFromObject
				// can compare by identity.
				container.addView(mFragment.get(position));
				return mFragment.get(position);
			}

			@Override
			public boolean isViewFromObject(View pageView, Object object) {
				return pageView == object;
			}
		});
		
	}

	private void initData() {
		rid = getArguments().getString("rid");
		// The lists are created before the request, so the response handler appends to non-null
		// lists.
		localFansList = new ArrayList<UserBase>();
		monthFansList = new ArrayList<UserBase>();
		NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		instance.get("http://api.liveshow.example/room/getroomfans", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JSONObject obj = new JSONObject(arg2);
					String code = obj.optString("code");
					// The code is read with optString, so a numeric 200 in the JSON also matches
					// the string "200".
					if("200".equals(code)){
						JSONObject data = obj.optJSONObject("data");
						JSONArray dayArray = data.getJSONArray("day");
						//当日
						if (dayArray != null) {
							// Each element becomes a UserBase in server order. No sorting happens
							// here, so the array order is the rank order shown.
							for (int i = 0; i < dayArray.length(); i++) {
								UserBase user = parseUser(dayArray.getJSONObject(i));
								localFansList.add(user);
							}
						}
						//本月
						JSONArray monthArray = data.optJSONArray("month");
						if (monthArray != null) {
							for (int i = 0; i < monthArray.length(); i++) {
								UserBase user = parseUser(monthArray.getJSONObject(i));
								monthFansList.add(user);
							}
						}
						// The loading view is hidden and isLoading is cleared before the adapters
						// are bound and refreshPage runs. From then on, page swipes also update
						// the no-data view.
						loadingView.setVisibility(View.GONE);
						isLoading = false;
						setListView();
						refreshPage(fansPager.getCurrentItem()); //根据当前viewpager item的index判断并显示是否无数据
					}else {
						// On any other code the loading view stays visible and isLoading stays
						// true, so page changes leave the no-data view alone.
						MyToast.MakeSysToast(NsApp.applicationContext, "获取信息失败!错误代码:"+code);
					}
				} catch (JSONException e) {
					// If parsing stops partway, entries already added stay in the lists, but no
					// adapter is bound because setListView is not reached.
					e.printStackTrace();
					MyToast.MakeSysToast(NsApp.applicationContext, "获取粉丝排行榜信息失败!");
				}
				
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				MyToast.MakeSysToast(NsApp.applicationContext, "获取粉丝排行榜信息失败!");
			}
		});
	}
	
	private void setListView() {
		// Each adapter wraps a list that initData filled, and the adapters are bound only after
		// both arrays have been read.
		localRankAdapter = new MBLiveFansListAdapter(mContext, localFansList);
		monthRankAdapter = new MBLiveFansListAdapter(mContext, monthFansList);
		localFansListView.setAdapter(localRankAdapter);
		monthFansListView.setAdapter(monthRankAdapter);
	}

    @Override
	public void onClick(View v) {
		// The two header text views map to pages 0 and 1 by fixed index. Other ids are ignored.
		int id = v.getId();
		if (id == R.id.mblive_fans_now) {
			fansPager.setCurrentItem(0);
		} else if (id == R.id.mblive_fans_month) {
			fansPager.setCurrentItem(1);
		}
	}
	
	/**
	 * Missing keys fall back to the opt method defaults instead of throwing, so a partial entry
	 * still yields a UserBase.
	 */
	private UserBase parseUser(JSONObject obj) {
		UserBase user = new UserBase();
		user.setUid(obj.optLong("uid"));
		user.setTotalprice(obj.optLong("totalprice"));
		user.setNickname(obj.optString("nickname"));
		user.setHeadimage120(obj.optString("headimage120"));
		user.setWealth(obj.optLong("wealth"));
		user.setWealthlevel(obj.optInt("wealth_level"));
		user.setStar(obj.optInt("star"));
		user.setFamilyBadge(obj.optString("familyBadge"));
		user.setMemberType(obj.optInt("memberType"));
		return user;
	}
	
	public void showProgressDialog() {
		// Creates and shows the dialog only when none exists yet and a context has been set.
		if (mDilaog == null && mContext !=null) {
			mDilaog = Utils.showProgressDialog(mContext, "加载中...", false);
			mDilaog.show();
		}
	}

	/**
	 * 结束加载提示框
	 */
	public void dismissProgressDialog() {
		// Does nothing when no dialog was created or it is already closed.
		if (mDilaog != null && mDilaog.isShowing()) {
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
	}

	//根据当前页面的数据显示或隐藏无数据提示
	private void refreshPage(int position){
		// One noDataView serves both pages, so it is recomputed for each selected page. For
		// example, with 3 session fans and an empty month list, it shows at position 1 and hides
		// at position 0. Any other position leaves it unchanged.
		switch (position) {
		case 0:
			//本场
			if (localFansList.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			}else {
				noDataView.setVisibility(View.GONE);
			}			
			break;
		case 1:
			//本月
			if (monthFansList.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			}else {
				noDataView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
