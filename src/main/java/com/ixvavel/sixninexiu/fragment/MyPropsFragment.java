/*
 * Shows the user's props in a four-page ViewPager (all, cars, privileges, gifts) with matching tab
 * labels and a sliding indicator. onCreateView binds the views and calls initData. Its GET
 * response fills the car, privilege and gift lists, drops one zero-count stock type 13 entry, and
 * concatenates the three lists into the all list before fillView builds the pages. Each page's
 * MyPropsAdapter wraps one of these lists directly. Tab clicks and page swipes both run
 * changeGiftTabBg, which recolors the tabs and animates the indicator from currentIndex.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.MyPropsAdapter;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.ixvavel.sixninexiu.bean.MyPropsResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的道具
 */
public class MyPropsFragment extends BaseFragment  implements View.OnClickListener{
	private ViewPager viewPager;
	private TextView title;//标题
    private View  loading_layout;

	private TextView tabAll;
	private TextView tabCar;
	private TextView tabGift;
	private TextView tabPrerogative;//特权
	/**
	 * Page the indicator currently sits on. It is the start point of the next indicator animation.
	 */
	private int currentIndex = 0;
	/**
	 * Page last selected by a click or a swipe. A click on the tab already selected is ignored.
	 */
	private int currentTab = 0;

	private LinearLayout ll_view;
	TranslateAnimation animation;
	/**
	 * Width of ll_view, read lazily in changeGiftTabBg because it is 0 before layout. Each page's
	 * indicator offset is a quarter of it.
	 */
	private int ll_width;
	private View iv_index;


	/**
	 * The four page views in pager order (all, car, privilege, gift), rebuilt by every fillView
	 * call.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Concatenation of the three category lists. It holds the same MyProps objects, so a count
	 * change on one object shows both on its category page and here.
	 */
	private List<MyProps> allMyprops = new ArrayList<MyProps>();

	private List<MyProps> carMyprops = new ArrayList<MyProps>();
	private List<MyProps> prerogativeMyprops = new ArrayList<MyProps>();
	private List<MyProps> giftMyprops = new ArrayList<MyProps>();

	MyPropsAdapter allAdapter;
	MyPropsAdapter carAdapter;
	MyPropsAdapter vipAdapter;
	MyPropsAdapter giftAdapter;

	/**
	 * Passed only to the all and privilege adapters. It finds the first stock type 13 item in the
	 * privilege list, then lowers its count by one, or removes it from both the privilege and all
	 * lists when the count is 1 or less. For example, count 3 becomes 2 and stays listed, while
	 * count 1 disappears. Both affected adapters are then notified.
	 */
	private MyPropsAdapter.MyPropsCallBack myPropsCallBack = new MyPropsAdapter.MyPropsCallBack() {
		@Override
		public void onTopCardUsed() {
			if (prerogativeMyprops.size()>0) {
				for (int i = 0; i < prerogativeMyprops.size() ; i++) {
					MyProps myProps = prerogativeMyprops.get(i);
					if (myProps.getStocktype() == 13) {
						if (myProps.getNum()>1) {
							myProps.setNum(myProps.getNum() - 1);
						} else {
							prerogativeMyprops.remove(myProps);
							allMyprops.remove(myProps);
						}
						break;
					}
				}
			}
			if (vipAdapter != null) {
				vipAdapter.notifyDataSetChanged();
			}
			if (allAdapter != null) {
				allAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = super.onCreateView(inflater, container, savedInstanceState);
		initTitl(mView);
		viewPager = (ViewPager) mView.findViewById(R.id.myprops_viewpager);
		loading_layout = mView.findViewById(R.id.loading_layout);
		tabAll = (TextView) mView.findViewById(R.id.myprop_tab_all);
		tabCar = (TextView) mView.findViewById(R.id.myprop_tab_car);
		tabPrerogative = (TextView) mView.findViewById(R.id.myprop_tab_prerogative);
		tabGift = (TextView) mView.findViewById(R.id.myprop_tab_gift);
		ll_view= (LinearLayout)mView.findViewById(R.id.ll_view);
		iv_index= mView.findViewById(R.id.iv_index);
		// Runs after every view field is bound, because its handler uses loading_layout and,
		// through fillView, viewPager and the tab views.
		initData();
		return mView;
	}

	/**
	 * Builds one ListView page per category from the same row layout, shows a page's no-data
	 * layout only when its list is empty, and binds a new adapter over the list itself. The car
	 * and gift adapters get a null callback. It runs after each successful load, replacing the
	 * pages, the pager adapter and the listeners.
	 */
	private void fillView() {
		View allPage = View.inflate(getActivity(), R.layout.ns_myprops_listview, null);
		ListView myPropsAllListView = (ListView) allPage.findViewById(R.id.myprops_listview);
		LinearLayout ll_allNoData = (LinearLayout) allPage.findViewById(R.id.ll_noData);
		if (allMyprops.size() > 0){
			ll_allNoData.setVisibility(View.GONE);
		}else {
			ll_allNoData.setVisibility(View.VISIBLE);
		}
		allAdapter = new MyPropsAdapter(getActivity(), allMyprops, myPropsCallBack);
		myPropsAllListView.setAdapter(allAdapter);

		View carPage = View.inflate(getActivity(), R.layout.ns_myprops_listview, null);
		ListView myPropsCarListView = (ListView) carPage.findViewById(R.id.myprops_listview);
		LinearLayout ll_carNoData = (LinearLayout) carPage.findViewById(R.id.ll_noData);
		if (carMyprops.size() > 0){
			ll_carNoData.setVisibility(View.GONE);
		}else {
			ll_carNoData.setVisibility(View.VISIBLE);
		}
		carAdapter = new MyPropsAdapter(getActivity(), carMyprops, null);
		myPropsCarListView.setAdapter(carAdapter);

		View prerogativePage = View.inflate(getActivity(), R.layout.ns_myprops_listview, null);
		ListView myPropsVipListView = (ListView) prerogativePage.findViewById(R.id.myprops_listview);
		LinearLayout ll_prerogativeNoData = (LinearLayout) prerogativePage.findViewById(R.id.ll_noData);
		if (prerogativeMyprops.size() > 0){
			ll_prerogativeNoData.setVisibility(View.GONE);
		}else {
			ll_prerogativeNoData.setVisibility(View.VISIBLE);
		}
		vipAdapter = new MyPropsAdapter(getActivity(), prerogativeMyprops, myPropsCallBack);
		myPropsVipListView.setAdapter(vipAdapter);

		View giftPage = View.inflate(getActivity(), R.layout.ns_myprops_listview, null);
		ListView myPropsGiftListView = (ListView) giftPage.findViewById(R.id.myprops_listview);
		LinearLayout ll_giftNoData = (LinearLayout) giftPage.findViewById(R.id.ll_noData);
		if (giftMyprops.size() > 0){
			ll_giftNoData.setVisibility(View.GONE);
		}else {
			ll_giftNoData.setVisibility(View.VISIBLE);
		}
		giftAdapter = new MyPropsAdapter(getActivity(), giftMyprops, null);
		myPropsGiftListView.setAdapter(giftAdapter);

		viewList.clear();
		viewList.add(allPage);
		viewList.add(carPage);
		viewList.add(prerogativePage);
		viewList.add(giftPage);

		PagerAdapter mAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				// instantiateItem returns the page view itself as the key, so removal and
				// isViewFromObject both compare that same view object.
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		};

		viewPager.setAdapter(mAdapter);
		// With four pages, a limit of 4 keeps every other page alive, so the lists keep their
		// views when the user switches tabs.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Swipes arrive here, so the tab colors and the indicator follow the pager without
				// a tab click. Only the all and car adapters are refreshed when their page is
				// selected.
				changeGiftTabBg(page);
				currentTab = page;

				if (currentTab == 0 && allAdapter!=null){
					allAdapter.notifyDataSetInvalidated();
					allAdapter.notifyDataSetChanged();
				}
				if (currentTab == 1 && carAdapter!=null){
					carAdapter.notifyDataSetInvalidated();
					carAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		tabAll.setOnClickListener(this);
		tabCar.setOnClickListener(this);
		tabPrerogative.setOnClickListener(this);
		tabGift.setOnClickListener(this);
	}

	/**
	 * 初始化Titl
	 *
	 * @param view
	 */
	private void initTitl(View view) {
		title = (TextView) view.findViewById(R.id.title);
		title.setText("我的道具");

		// 返回按钮，设置点击事件
		view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
		view.findViewById(R.id.title_bottom_splite_view).setVisibility(View.GONE);

	}

	/**
	 * Fetches the stock once per view creation, showing loading_layout in onStart and hiding it on
	 * success or failure. On code 200 with data it clears all four lists before refilling them, so
	 * a repeated load never duplicates items.
	 */
	public void initData(){
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		client.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();

		client.get("http://api.liveshow.example/user/myStock", params, new BaseJsonHttpResponseHandler<MyPropsResult>() {
			@Override
			public void onStart() {
				loading_layout.setVisibility(View.VISIBLE);
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content,
					MyPropsResult result) {
				loading_layout.setVisibility(View.GONE);
				// A detached fragment has no activity for toasts, adapters or inflation, so the
				// result is dropped.
				if (getActivity() == null) {
					return;
				}
				if (result != null && result.getCode() == 200 && result.getData() != null ) {
					allMyprops.clear();
					carMyprops.clear();
					prerogativeMyprops.clear();
					giftMyprops.clear();
					carMyprops.addAll(result.getData().getCarlist());
					prerogativeMyprops.addAll(result.getData().getViplist());
					giftMyprops.addAll(result.getData().getGiftlist());
					// The filter runs before the all list is built, so the removed card appears on
					// neither page.
					quitZeroNumTopCard(prerogativeMyprops);
					allMyprops.addAll(carMyprops);
					allMyprops.addAll(prerogativeMyprops);
					allMyprops.addAll(giftMyprops);
					fillView();
				} else {
					// A null result, for example from a parse failure below, leaves the pages
					// unchanged and shows no toast.
					if (result!=null) {
						MyToast.MakeToast(getActivity(), "服务器异常   code = "+result.getCode()+"  "+result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content,MyPropsResult result) {
				loading_layout.setVisibility(View.GONE);

			}

			@Override
			protected MyPropsResult parseResponse(String content, boolean isFail) {
				Gson gson = new GsonBuilder().create();
				MyPropsResult mMyPropsResult = null;
				try {
					mMyPropsResult = gson.fromJson(content, MyPropsResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return mMyPropsResult;
			}
		});

	}
	
	/**
	 * Colors the tab at index tab as selected and the others as normal, then slides the indicator
	 * from currentIndex to tab. If the width is still 0, it is read again on the next call.
	 */
	private void changeGiftTabBg(int tab){
		if (ll_width==0) {
			ll_width = ll_view.getWidth();
		}
		tabAll.setTextColor(tab==0 ? getActivity().getResources().getColor(R.color.public_selece_textcolor) : getActivity().getResources().getColor(R.color.text_color_title));
		tabCar.setTextColor(tab==1 ? getActivity().getResources().getColor(R.color.public_selece_textcolor) : getActivity().getResources().getColor(R.color.text_color_title));
		tabPrerogative.setTextColor(tab==2 ? getActivity().getResources().getColor(R.color.public_selece_textcolor) : getActivity().getResources().getColor(R.color.text_color_title));
		tabGift.setTextColor(tab==3 ? getActivity().getResources().getColor(R.color.public_selece_textcolor) : getActivity().getResources().getColor(R.color.text_color_title));
		startAnimation(currentIndex,tab);
		currentIndex=tab;

	}

	//    用平移动画把指示条从起始页的位置移到目标页的位置
	private void startAnimation(int startPage,int endPage) {						//设置相关属性
		// Offsets are quarter widths in integer arithmetic. For example, with ll_width 1080,
		// moving from page 0 to page 2 translates from 0 to 540 px, and fill-after keeps the
		// indicator at the end position.
		animation = new TranslateAnimation((ll_width*startPage)/4, (ll_width*endPage)/4, 0, 0);
		animation.setDuration(100);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);											//动画结束后停留在最后的位置
		iv_index.startAnimation(animation);
	}
	
	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.myprops_layout,null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		// When the page actually changes, setCurrentItem fires onPageSelected, which already calls
		// changeGiftTabBg and updates currentIndex. The call after it then animates from that page
		// to itself, holding the indicator in place.
		if (v.getId() == R.id.myprop_tab_all) {
			if (currentTab != 0) {
				currentTab = 0;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}
		} else if (v.getId() == R.id.myprop_tab_car) {
			if (currentTab != 1) {
				currentTab = 1;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}

		} else if (v.getId() == R.id.myprop_tab_prerogative) {
			if (currentTab != 2) {
				currentTab = 2;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}
		} else if (v.getId() == R.id.myprop_tab_gift) {
			if (currentTab != 3) {
				currentTab = 3;
				viewPager.setCurrentItem(currentTab);
				changeGiftTabBg(currentTab);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getFragmentTag() {
		return "";
	}

	/**
	 * Removes only the first stock type 13 entry whose count is 0, then stops. The break ends the
	 * loop right after remove(i) shifts the later indices, so any further zero-count entries are
	 * kept.
	 */
	private void quitZeroNumTopCard(List<MyProps> myPropss){
		for (int i = 0; i < myPropss.size() ; i++) {
			MyProps myProps = myPropss.get(i);
			if (myProps.getStocktype() == 13) {
				if (myProps.getNum() == 0) {
					myPropss.remove(i);
					break;
				}
			}
		}
	}

}
