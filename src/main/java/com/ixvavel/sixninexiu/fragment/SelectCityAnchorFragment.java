/*
 * Shows the provinces stored in a local SQLite database as a list sorted by pinyin and indexed by
 * first letter, and lets the user set the current province from a Baidu location fix. Touching a
 * letter on the index bar jumps the list to the first province under that letter and briefly shows
 * a large copy of the letter. Scrolling moves the bar's highlight to the letter of the top visible
 * row. The location client is set up when the view is built but only starts when the relocate text
 * is tapped. A fix that carries a province stores it in NsApp.province, sets NsApp.isChangeCity
 * and finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.SelectCityAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.QuickData;
import com.ixvavel.sixninexiu.common.util.Logger;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.db.SqliteHandler;
import com.ixvavel.sixninexiu.view.QuickIndexbarView;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCityAnchorFragment extends BaseFragment implements
		View.OnClickListener {

	private QuickIndexbarView mQuickIndexbarView;
	private TextView location_position;
	private TextView show_city;
	private TextView showLargeIndex;
	private ListView mQuickListView;
	private ArrayList<String> mProvices;
	private ProgressBar progressBar;
	private SqliteHandler sqliteHandler;
	private String showWord;
	private Handler handler = new Handler();
	/**
	 * The position of a letter here is the index passed to setChangeIndex, so the order must match
	 * the index bar, for example "C" gives 2.
	 */
	private String[] indexArr = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Shared by the index-bar listener, the scroll listener and the adapter, all of which index
	 * into it after initData has sorted it.
	 */
	ArrayList<QuickData> datas = new ArrayList<>();

	public LocationClient mLocationClient;
	public NineShowLocationListener mLocationListener;

	@Override
	public String getFragmentTag() {
		return "城市选择";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached, so a later call returns it without querying the
		// database or creating another location client.
		if (view == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
			if(getActivity()==null){
				return null;
			}
			mLocationClient = new LocationClient(NsApp.applicationContext);
			mLocationListener = new NineShowLocationListener();
			// Only registers and configures the client; locating begins in onClick.
			mLocationClient.registerLocationListener(mLocationListener);
			InitLocation();
			((TextView) view.findViewById(R.id.title)).setText("更改城市");
			show_city = (TextView) view.findViewById(R.id.show_city_tv);
			location_position = (TextView) view
					.findViewById(R.id.again_location_tv);
			location_position.setOnClickListener(this);
			mQuickIndexbarView = (QuickIndexbarView) view
					.findViewById(R.id.quick_indexbar_view);
			mQuickListView = (ListView) view
					.findViewById(R.id.quick_listview_noSwipe);
			showLargeIndex = (TextView) view.findViewById(R.id.index_word);
			progressBar = (ProgressBar) view
					.findViewById(R.id.loading_morepage_progress);
			progressBar.setVisibility(View.GONE);
			sqliteHandler = new SqliteHandler(getActivity());
			mProvices = sqliteHandler.queryProvince();
			// Clearing first keeps rows from being repeated if the list is filled again.
			datas.clear();
			for (int i = 0; i < mProvices.size(); i++) {
				datas.add(new QuickData(mProvices.get(i)));
			}
			initData();
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		sqliteHandler.close();
	}

	/**
	 * 初始化界面
	 */
	private void initData() {
		mQuickIndexbarView
				.setmTouchIndexListener(new QuickIndexbarView.OnTouchIndexListener() {

					@Override
					public void onTouchIndex(String letter) {
						showRemindView(letter);
						// A linear scan that stops at the first row whose pinyin begins with the
						// touched letter; if no province has that letter, the list stays where it
						// is.
						for (int i = 0; i < datas.size(); i++) {
							if (letter.equals(datas.get(i).getPinyin().charAt(
									0) + "")) {
								mQuickListView.setSelection(i);
								break;
							}
						}
						

					}

					@Override
					public void isShowBackground(boolean show) {
						Logger.i("isShow", "isShow" + show);
						if (show) {
							mQuickIndexbarView
									.setBackgroundResource(R.drawable.city_first_letter_shape);
						} else {
							mQuickIndexbarView
									.setBackgroundResource(R.drawable.city_first_letter_shape_transparent);
						}
					}
				});
		

		mQuickListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The size check keeps firstVisibleItem inside the list, since onScroll can also
				// be called when the list is empty.
				if (datas != null && datas.size() > firstVisibleItem) {
					String str = datas.get(firstVisibleItem).getPinyin();
					String firstLetter = str.charAt(0) + "";
					// The bar is only updated when the top row's letter changes, not on every
					// scroll step within one letter.
					if (!(firstLetter.equals(showWord))) {
						showWord = firstLetter;
						// A first letter outside A to Z, such as a lowercase one, matches nothing
						// and leaves the highlight as it was.
						for (int i = 0; i < indexArr.length; i++) {
							if (showWord.equals(indexArr[i])) {
								mQuickIndexbarView.setChangeIndex(i);
							}

						}
					}
				}
			}
		});
		// Set before sorting so that JVMs that honour this property use the legacy merge sort,
		// which does not throw when a comparator breaks its contract.
		java.lang.System
				.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// Uses QuickData's natural order; the adapter must be built on this same sorted list,
		// because both listeners map positions through it.
		Collections.sort(datas);
		if(getActivity()!=null){
			SelectCityAdapter adapter = new SelectCityAdapter(getActivity(),
					datas);
			mQuickListView.setAdapter(adapter);
		}
	}

	/**
	 * 展示提示的大字母布局
	 */
	protected void showRemindView(String letter) {
		showLargeIndex.setVisibility(View.VISIBLE);
		showLargeIndex.setText(letter);
		// Dropping the pending hide restarts the 500 ms timer on each touch: touching B, then C
		// 300 ms later, keeps C visible until 500 ms after the C touch.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showLargeIndex.setVisibility(View.GONE);

			}
		}, 500);

	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ns_anchor_city_position, null, false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.again_location_tv:
			// The guard avoids starting an already running client; the spinner replaces the city
			// text until a fix with a province arrives.
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
				progressBar.setVisibility(View.VISIBLE);
				show_city.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// With a 5000 ms span the client keeps reporting until it is stopped, which happens after a
		// result with a province or when the fragment is destroyed.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public class NineShowLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			// A fix without a province is ignored, so the spinner stays and the client reports
			// again after the 5000 ms span.
			if (location.getProvince() != null) {
				// 定位成功
				String privince = location.getProvince();
				show_city.setVisibility(View.VISIBLE);
				show_city.setText(privince);
				progressBar.setVisibility(View.GONE);
				NsApp.province = privince;
				getActivity().finish();
				NsApp.isChangeCity=true;
				MyToast.MakeToast(getActivity(), "定位成功" + privince);
				// Stopping ends the periodic reports set by the scan span.
				mLocationClient.stop();
			}

		}
	}
}
