/*
 * Loads the shop's car catalogue from the server and shows it as an expandable list with every
 * group open. onActivityCreated first creates a main-thread handler, then either binds groups
 * already held in datas or calls showCarList. The response's data object maps each group title to
 * a JSON array of cars; each entry becomes a CarDatas, the groups are ordered by the type of their
 * first car, and MSG_RESULT_OK asks the handler to bind them. The handler has to exist before the
 * request is sent, since the success callback posts to it.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.CarListAdapter;
import com.ixvavel.sixninexiu.bean.Car;
import com.ixvavel.sixninexiu.bean.CarDatas;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**商城座驾模块
 */

public class ShopCarFragment extends BasePagerFragment {

	/**
	 * Message code the success callback sends to tell the handler the groups are ready to bind.
	 */
	private static final int MSG_RESULT_OK=1;
	private ExpandableListView carListView;
	/**
	 * Null until a response with code 200 arrives; if it is still filled when the view is rebuilt,
	 * the groups are shown again without a request.
	 */
	private ArrayList<CarDatas> datas;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_car_layout2, null);
		initView(view);
		return view;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==MSG_RESULT_OK){
					if (getActivity() != null) {
						CarListAdapter adapter = new CarListAdapter(getActivity(), datas);
						carListView.setAdapter(adapter);
						// Each group is expanded so its cars are visible without tapping its
						// header.
						for (int i = 0; i < datas.size(); i++) {
							carListView.expandGroup(i);
						}
					}
					// Removes the default group arrow; this runs even when the activity is gone
					// and no adapter was set.
					carListView.setGroupIndicator(null);
				}
			}
			
		};
		if (datas != null && datas.size() > 0 && getActivity() != null) {
			
			CarListAdapter adapter = new CarListAdapter(getActivity(), datas);
			carListView.setAdapter(adapter);
			for (int i = 0; i < datas.size(); i++) {
				carListView.expandGroup(i);
			}
			carListView.setGroupIndicator(null);
		} else {
			showCarList();
		}
	}

	private void initView(View view) {
		carListView = (ExpandableListView) view
				.findViewById(R.id.shop_car_listView);
	}
	
	/**
	 * 商城座驾
	 */
	private void showCarList() {
		// Skips the request when groups are already loaded.
		if (datas != null && datas.size() > 0) {
			return;
		}
		NSAsyncHttpClient.getInstance().post("http://api.liveshop.example/shop/getCarList",
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
						if (getActivity() == null) {
							return;
						}
						Utils.MakeToast("网络连接超时");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jo = new JSONObject(responseString);
							// Only code 200 rebuilds the list; any other code, or a JSONException,
							// leaves datas as it was and nothing is bound.
							if (jo.optInt("code") == 200) {
								String strResult = jo.optString("data");
								JSONObject dataObj = new JSONObject(
										strResult);
								datas = new ArrayList<CarDatas>();
								for (Iterator iterator = dataObj.keys(); iterator
										.hasNext();) {
									String key = (String) iterator.next();
									// getString returns the group's value as text, which fromJson
									// then parses as an array of cars.
									String value = dataObj.getString(key);
									ArrayList<Car> cars = fromJson(value);
									CarDatas cardatas = new CarDatas();
									cardatas.setTitle(key);
									// An empty list stands in for a group whose cars could not be
									// parsed, and the comparator places such groups last.
									cardatas.setData1(cars != null ? cars : new ArrayList<Car>());
									datas.add(cardatas);
									java.lang.System
											.setProperty(
													"java.util.Arrays.useLegacyMergeSort",
													"true");
									// The list is re-sorted after each key is added, so only the
									// last sort decides the final order.
									Collections.sort(datas,
											new CarDatasComparator());
								}
								handler.sendEmptyMessage(MSG_RESULT_OK);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Returns null for an empty string or JSON that Gson cannot parse. The caller stores an empty
	 * list in its place as the group's cars.
	 */
	private ArrayList<Car> fromJson(String jsonGroup) {
		ArrayList<Car> group = null;
		if (!Utils.isNotEmptyString(jsonGroup))
			return null;
		Gson gson = new GsonBuilder().create();
		try {
			group = gson.fromJson(jsonGroup,
					new TypeToken<ArrayList<Car>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return group;
	}
	
	@Override
	public String getFragmentTag() {
		return "商城座驾";
	}
	
	/**
	 * Orders groups by the type of their first car, ascending. Groups without cars go last.
	 */
	class CarDatasComparator implements Comparator<Object> {

		@Override
		public int compare(Object o1, Object o2) {
			CarDatas d1 = (CarDatas) o1;
			CarDatas d2 = (CarDatas) o2;
			// Integer.MAX_VALUE is the key for a group without cars: first-car types 3, 1 and an
			// empty group sort as 1, 3, empty.
			int type1 = (d1.getData1() == null || d1.getData1().size() == 0) ? Integer.MAX_VALUE
					: d1.getData1().get(0).getType();
			int type2 = (d2.getData1() == null || d2.getData1().size() == 0) ? Integer.MAX_VALUE
					: d2.getData1().get(0).getType();
			// Comparing instead of subtracting keeps MAX_VALUE from overflowing: MAX_VALUE minus
			// -1 would wrap to a negative number and misorder the pair.
			return type1 < type2 ? -1 : (type1 == type2 ? 0 : 1);
		}

	}
	
}
