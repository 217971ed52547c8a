/*
 * Two-page PK screen: the first page lists the entries from getPkRoom and the second those from
 * getPkShowRoom, with two tab buttons kept in step with the pager. onCreateView reads the starting
 * page from the activity's "pkIndex" extra, and on its first pass builds the root view and
 * requests the PK list. A valid response is applied 500 ms later by fillpkData, which builds both
 * list pages, installs the pager adapter and then enables tab clicks. The starting page is applied
 * either there or by a 400 ms task posted in onResume, whichever runs once the adapter exists, and
 * is then reset to 0.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKPerfectureResult;
import com.ixvavel.sixninexiu.bean.PKPrefecture;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PKPrefectureFragment extends Fragment implements View.OnClickListener {
		private ViewPager viewPager;
		/**
		 * Page views in pager order: fillpkData appends the pkRoom page first, at index 0, then
		 * the pkShowRoom page, at index 1.
		 */
		private List<View> parentView = new ArrayList<>();
		private TextView pk_ing_button,pk_expert_button,tv_pk_rank;
		private View rootView,loading_layout,left_btn;
		/**
		 * Page to open on start, from the "pkIndex" extra, defaulting to 0; the value 0 means no
		 * jump.
		 */
		private int pkIndex;

		@SuppressLint("ResourceAsColor")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Read on every call, even when the cached root is returned, so a recreated view picks
			// the extra up again.
			if (getActivity()!=null) {
				Intent intent = getActivity().getIntent();
				Bundle bundle = intent.getExtras();
				if (bundle!=null)
				pkIndex = bundle.getInt("pkIndex", 0);
			}
			// Inflated once and reused, and the data request is made only on this first pass.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_pk_prefecture, null);
				left_btn = rootView.findViewById(R.id.left_btn);
				viewPager = (ViewPager) rootView.findViewById(R.id.pk_viewPager);
				pk_ing_button = (TextView) rootView.findViewById(R.id.pk_ing_button);
				pk_expert_button = (TextView) rootView.findViewById(R.id.pk_expert_button);
				loading_layout = rootView.findViewById(R.id.loading_layout);
				tv_pk_rank = (TextView) rootView.findViewById(R.id.tv_pk_rank);
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (getActivity()!=null)
							getActivity().finish();
					}
				});
				// The first tab starts highlighted to match the pager's first page.
				pk_ing_button.setTextColor(getResources().getColor(R.color.common_color_11));
				pk_ing_button.setSelected(true);
				tv_pk_rank.setOnClickListener(this);
				getPkPrefectureData();
			}else
				return rootView;
				return rootView;
		}

		@Override
		public void onResume() {
			super.onResume();
			// A non-zero pkIndex jumps to that page after 400 ms, or once the pages are filled. It is
			// then reset to 0 so later resumes do not jump again.
			if (pkIndex!=0) {
				rootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (viewPager.getAdapter() == null)
							return;
						viewPager.setCurrentItem(pkIndex);
						pkIndex =0;
					}
				},400);
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Detaching the cached root lets the next onCreateView hand it back, since a view that
			// still has a parent cannot be added to a new one.
			ViewGroup group = (ViewGroup)rootView.getParent();
			if (group!=null)
			group.removeView(rootView);
		}

		private void fillpkData(PKPrefecture data) {
			// A null list becomes an empty one, so the page still exists and shows its no-data
			// view, and the pager always gets both pages.
			if(data.getPkRoom() == null){
				changepkDataContent(1,new ArrayList<AnchorInfo>());
			}else{
				changepkDataContent(1,data.getPkRoom());
			}
			if(data.getPkShowRoom() == null){
				changepkDataContent(2,new ArrayList<AnchorInfo>());
			}else{
			changepkDataContent(2,data.getPkShowRoom());
			}
			// The pages are the prebuilt views in parentView. instantiateItem returns the view
			// itself as the key, so isViewFromObject compares identity.
			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}
				@Override
				public int getCount() {
					return parentView.size();
				}
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(parentView.get(position));
				}
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(parentView.get(position));
					return parentView.get(position);
				}
			};
			viewPager.setAdapter(adapter);
			// Swiping calls setTabSelect to move the highlight, and its setCurrentItem then
			// targets the page already shown.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setTabSelect(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			// Covers a response that arrives after the onResume task ran and found no adapter.
			if (pkIndex!=0) {
				viewPager.setCurrentItem(pkIndex);
				pkIndex =0;
			}
			// Tab clicks are hooked up only here, so they do nothing before the data arrives.
			pk_ing_button.setOnClickListener(this);
			pk_expert_button.setOnClickListener(this);
		}

		public void setTabSelect(int i) {
			// For example i = 1 gives the first tab public_selece_textcolor and unselected, and
			// the second common_color_11 and selected; any other i leaves both unselected.
			pk_ing_button.setTextColor(i == 0?getResources().getColor(R.color.common_color_11):getResources().getColor(R.color.public_selece_textcolor));
			pk_ing_button.setSelected(i == 0);
			pk_expert_button.setTextColor(i == 1?getResources().getColor(R.color.common_color_11):getResources().getColor(R.color.public_selece_textcolor));
			pk_expert_button.setSelected(i == 1);
			viewPager.setCurrentItem(i);
		}

		private void changepkDataContent(int flag,final List<AnchorInfo> pkData) {
			View pktabView = View.inflate(getActivity(), R.layout.pk_prefecture_list, null);
			ListView lv_pkdata = (ListView) pktabView.findViewById(R.id.lv_pkdata);
			View ll_noData = pktabView.findViewById(R.id.ll_noData);
			// An empty list shows the page's no-data view.
			if (pkData.size() > 0) {
				ll_noData.setVisibility(View.GONE);
			}else{
				ll_noData.setVisibility(View.VISIBLE);
			}
			TypePageAdapter tpg = null;
			// Flag 1 builds the adapter with the three-argument constructor, and any other flag
			// uses the four-argument one.
			if(flag == 1){
				 tpg = new TypePageAdapter(getActivity(), pkData,false);
			}else{
				 tpg = new TypePageAdapter(getActivity(), pkData,true,true);
			}
			lv_pkdata.setAdapter(tpg);
			parentView.add(pktabView);
		}

		private void getPkPrefectureData() {
			NSAsyncHttpClient client = new NSAsyncHttpClient();
			NSRequestParams params = new NSRequestParams();
			client.get("http://api.liveroom.example/anchorpk/pkShowList",params, new BaseJsonHttpResponseHandler<PKPerfectureResult>() {
				@Override
				public void onStart() {
					super.onStart();
					loading_layout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString, final PKPerfectureResult response) {
					// Only a non-null result with code 200 and data fills the pages. It does so
					// after 500 ms, and only if the activity is still present and not finishing;
					// the loading view stays up until then.
					if(response != null && response.getCode()== 200 && response.getData() != null){
						rootView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (getActivity()!=null&&!getActivity().isFinishing()) {
									loading_layout.setVisibility(View.GONE);
									fillpkData(response.getData());
								}
							}
						},500);
					}else{
						loading_layout.setVisibility(View.GONE);
						// A null result, for example from a parse error, only hides the loading
						// view without a message.
						if(response!=null){
							MyToast.MakeToast(getActivity(), "服务器异常   code = " + response.getCode() + "  " + response.getMessage());
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						String responseString, PKPerfectureResult errorResponse) {
					// A failed request hides the loading view with no message and no retry.
					loading_layout.setVisibility(View.GONE);
				}

				@Override
				protected PKPerfectureResult parseResponse(String rawJsonData, boolean isFailure) {
					Gson gson = new GsonBuilder().create();
					PKPerfectureResult data = null;
					try {
						data = gson.fromJson(rawJsonData,PKPerfectureResult.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
					}
					return data;
				}
			});
		}

		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.tv_pk_rank){
					// Opens AdvertiseActivity with a fixed URL and the same title under two extra
					// keys.
					Intent rankIntent = new Intent(getActivity(), AdvertiseActivity.class);
					rankIntent.putExtra("url","http://www.liveroom.example/activity/mobile_manual");
					rankIntent.putExtra("title","PK排行榜");
					rankIntent.putExtra("advertiseMentTitle","PK排行榜");
					startActivity(rankIntent);
			}else if(view.getId() == R.id.pk_ing_button){
				setTabSelect(0);
			}else if(view.getId() == R.id.pk_expert_button){
				setTabSelect(1);
			}
		}
	}
