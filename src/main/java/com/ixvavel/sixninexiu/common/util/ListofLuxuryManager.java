/*
 * Shows a bottom popup with two swipeable pages that rank a live room's fans: page 0 is the star
 * list and page 1 is the rich list. showStarRichView builds the popup and calls findViewById,
 * which inflates both pages, resets the loaded flags and starts the star request. Selecting a page
 * loads its list only if it has not loaded yet. Each request fills a shared list field through
 * JSONUtil.parseStarRichArray and shows that list in the page's ListView, or the page's empty
 * view. The fragment must be a DeluxeRoomLiveFragment, because the callbacks and the inflation
 * cast it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.adapter.StarRichInfoAdapter;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.StarRichInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.DeluxeRoomLiveFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListofLuxuryManager implements OnClickListener {
	private ViewPager starRichpager;
	private RelativeLayout starRela, richRela;
	private LiveBaseInterface fragment;
	private ArrayList<RelativeLayout> starRichViews;
	private Context mContext;
	/**
	 * Set true only after a non-empty list is shown, and reset on every findViewById. They decide
	 * whether selecting a page sends a new request.
	 */
	protected boolean richLoaded = false, starLoaded = false;
	private ListView starListView, richListView;
	private LinearLayout star_noDate, rich__noDate;
	/**
	 * Initialised non-null, so parseStarRichArray clears and refills these same instances rather
	 * than returning new lists. The adapters display these instances.
	 */
	private List<StarRichInfo> starDateList = new ArrayList<StarRichInfo>();
	private List<StarRichInfo> richDateList = new ArrayList<StarRichInfo>();
	private TextView tv_title, button01, button02;
	/**
	 * Page whose tab is highlighted. changeAudienceTabBg compares it with the new page to decide
	 * whether to animate.
	 */
	private int currentIndex = 0;
	TranslateAnimation animation;
	private ImageView iv_index;
	/**
	 * Width of fansLayout, measured on the first tab change. 0 means it has not been measured yet.
	 */
	private int ll_width;
	private int x;
	private View starLoading, richLoading;
	private PopupWindow popupWindow;
	private FrameLayout fansLayout;

	/**
	 * Keeps only the fragment and its context. All views are created later, in showStarRichView.
	 */
	public ListofLuxuryManager(LiveBaseInterface fragment) {
		this.fragment = fragment;
		mContext = fragment.getContext();
	}

	/**
	 * Requests the star ranking for the current room (type actroom_get, acttype 1), adding the
	 * token when a user is logged in. It must run after findViewById has assigned the views,
	 * because both callbacks use starLoading, star_noDate and starListView.
	 */
	public void getListofStar() {

		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", fragment.getRoomId());
		params.put("type", "actroom_get");
		params.put("acttype", 1);
		if (NsApp.mUserBase != null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		client.get("https://www.showroom.example/room/live/getRoomFansRank", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						starLoading.setVisibility(View.GONE);
						// Toasts only while the fragment is still attached to an activity.
						if (((DeluxeRoomLiveFragment) fragment).getActivity() != null) {
							Utils.MakeToast("连接超时");
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.e("getListofStar", "st  = " + responseString);
						// A null body leaves the loading view visible. A parse error is logged
						// and the empty view is shown.
						if (responseString != null) {
							starLoading.setVisibility(View.GONE);
							try {

								JSONObject jsonObject = new JSONObject(responseString);
								// Any code other than 200 shows a toast and leaves the empty view
								// as it was.
								if (jsonObject.optInt("code") == 200) {
									JSONArray jsonArray = jsonObject
											.optJSONArray("data");
									JSONUtil.parseStarRichArray(starDateList,
											jsonArray);
									// An empty result shows the empty view and leaves starLoaded
									// false, so returning to page 0 sends the request again.
									if (starDateList.size() == 0) {
										star_noDate.setVisibility(View.VISIBLE);
									} else {
										star_noDate.setVisibility(View.GONE);
										// A new adapter is built on each success. The third
										// argument, 1, marks the star list; the rich list passes
										// 2.
										StarRichInfoAdapter starRichAdpter = new StarRichInfoAdapter(
												((DeluxeRoomLiveFragment) fragment).getActivity(),
												starDateList, 1);
										starListView.setAdapter(starRichAdpter);
										starLoaded = true;
									}
								} else {
									if (((DeluxeRoomLiveFragment) fragment).getActivity() != null) {
										Utils.MakeToast("获取信息失败");
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
								star_noDate.setVisibility(View.VISIBLE);
							}

						}

					}
				});
	}

	/**
	 * Same flow for the rich ranking, with type actroom_send and no acttype. It fills
	 * richDateList, rich__noDate and richLoaded.
	 */
	public void getListofRich() {
		NSAsyncHttpClient client = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", fragment.getRoomId());
		params.put("type", "actroom_send");
		if (NsApp.mUserBase != null) {
			params.put("token", NsApp.mUserBase.getToken());
		}
		client.get("https://www.showroom.example/room/live/getRoomFansRank", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						richLoading.setVisibility(View.GONE);
						if (((DeluxeRoomLiveFragment) fragment).getActivity() != null) {
							Utils.MakeToast("连接超时");
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.e("getListofRich", "st  = " + responseString);
						if (responseString != null) {
							richLoading.setVisibility(View.GONE);
							try {

								JSONObject jsonObject = new JSONObject(responseString);
								if (jsonObject.optInt("code") == 200) {
									JSONArray jsonArray = jsonObject
											.optJSONArray("data");
									JSONUtil.parseStarRichArray(richDateList,
											jsonArray);
									if (richDateList.size() == 0) {
										rich__noDate.setVisibility(View.VISIBLE);
									} else {
										rich__noDate.setVisibility(View.GONE);
										StarRichInfoAdapter starRichAdpter = new StarRichInfoAdapter(
												((DeluxeRoomLiveFragment) fragment).getActivity(),
												richDateList, 2);
										richListView.setAdapter(starRichAdpter);
										richLoaded = true;
									}
								} else {
									if (((DeluxeRoomLiveFragment) fragment).getActivity() != null) {
										Utils.MakeToast("获取信息失败");
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
								rich__noDate.setVisibility(View.VISIBLE);
							}

						}

					}
				});
	}

	/**
	 * Builds a new popup on each call, full width, at the bottom of the fragment's current view.
	 * It is focusable and accepts outside touches, so tapping outside it or pressing back
	 * dismisses it.
	 */
	public void showStarRichView() {

		View view = LayoutInflater.from(fragment.getContext()).inflate(
				R.layout.ns_live_starrich_layout, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		// 设置点击窗口外屏幕其他地方时窗口的状态
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// new 一个透明色的背景
		ColorDrawable dw = new ColorDrawable(0);

		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
		View viewById = popupWindow.getContentView();

		// Wires the views and starts the star request before the popup is shown, so the response
		// can arrive after showAtLocation.
		findViewById(viewById);
		popupWindow
				.showAtLocation(fragment.getCurrentView(), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Inflates two separate copies of ns_live_audience_listview as page 0 (star) and page 1
	 * (rich), each with its own list, empty view and loading view, and resets the paging state.
	 * Because this runs on every showStarRichView, reopening the popup discards the old pages and
	 * fetches the star list again. The rich list loads only when page 1 is selected.
	 */
	private void findViewById(final View view) {

		starRichpager = (ViewPager) view.findViewById(R.id.starRichpager);
		starRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment)
				.getActivity().getLayoutInflater()
				.inflate(R.layout.ns_live_audience_listview, null);
		star_noDate = (LinearLayout) starRela.findViewById(R.id.ns_emptyview);
		richRela = (RelativeLayout) ((DeluxeRoomLiveFragment) fragment)
				.getActivity().getLayoutInflater()
				.inflate(R.layout.ns_live_audience_listview, null);
		rich__noDate = (LinearLayout) richRela.findViewById(R.id.ns_emptyview);
		tv_title = (TextView) view.findViewById(R.id.starrich_title);
		starRichViews = new ArrayList<RelativeLayout>();
		starRichViews.add(starRela);
		starRichViews.add(richRela);
		starListView = (ListView) starRela.findViewById(R.id.listview);
		starLoading = starRela.findViewById(R.id.loading_layout);
		richListView = (ListView) richRela.findViewById(R.id.listview);
		richListView.setSelector(new ColorDrawable(0));
		richLoading = richRela.findViewById(R.id.loading_layout);
		button01 = (TextView) view.findViewById(R.id.button01);
		button02 = (TextView) view.findViewById(R.id.button02);
		iv_index = (ImageView) view.findViewById(R.id.iv_index);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		fansLayout=(FrameLayout) view.findViewById(R.id.deluxe_live_room_fans);

		currentIndex = 0;
		richLoaded = false;
		starLoaded = false;
		getListofStar();
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		// Selecting a page restyles the tabs, then loads that page's list if it is not loaded yet.
		starRichpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeAudienceTabBg(position);
				switch (position) {
				case 0:
					if (!starLoaded) {
						getListofStar();
					}
					break;
				case 1:
					if (!richLoaded) {
						getListofRich();
					}
					break;

				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Serves the two prebuilt page views. Each view is its own page key, so isViewFromObject
		// compares identity and destroyItem only detaches the view so it can be added again.
		starRichpager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View pageView, Object object) {
				return pageView == object;
			}

			@Override
			public int getCount() {
				return starRichViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(starRichViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(starRichViews.get(position));
				return starRichViews.get(position);
			}
		});

	}

	/**
	 * Sets the title and tab colours and slides iv_index between the two halves. For example, with
	 * fansLayout 720 px wide, moving to the rich page animates from 0 to 360 px in 100 ms and
	 * moving back animates from 360 to 0. fillAfter keeps the indicator at its end position, and
	 * nothing animates when the index is unchanged.
	 */
	private void changeAudienceTabBg(int index) {
		// Measured here because the width is 0 until the popup has been laid out. If it is still
		// 0, the next call measures again.
		if (ll_width == 0) {
			int[] location = new int[2];
			fansLayout.getLocationOnScreen(location);
			ll_width = fansLayout.getWidth();
			x = location[0];
		}
		switch (index) {
		case 0:
			tv_title.setText("本场明星榜");
			button01.setTextColor(mContext.getResources().getColor(
					R.color.common_color_11));
			button02.setTextColor(mContext.getResources().getColor(
					R.color.public_selece_textcolor));

			if (currentIndex == 1) {
				animation = new TranslateAnimation(ll_width / 2, 0, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);// 使其可以控制填充效果在动画结束后同时有效
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);
			}

			break;
		case 1:
			tv_title.setText("本场富豪榜");

			button01.setTextColor(mContext.getResources().getColor(
					R.color.public_selece_textcolor));
			button02.setTextColor(mContext.getResources().getColor(
					R.color.common_color_11));

			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, ll_width / 2, 0, 0);
				animation.setDuration(100);
				animation.setFillEnabled(true);// 使其可以控制填充效果在动画结束后同时有效
				animation.setFillAfter(true);
				iv_index.startAnimation(animation);

			}

			break;

		default:
			break;
		}
		// Recorded after the animation choice, so the next call compares against the page that was
		// shown.
		currentIndex = index;

	}

	/**
	 * Tab clicks only switch pages. The page-change listener then restyles the tabs and loads
	 * data.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button01) {
			starRichpager.setCurrentItem(0);
		} else if (view.getId() == R.id.button02) {
			starRichpager.setCurrentItem(1);
		}

	}

}
