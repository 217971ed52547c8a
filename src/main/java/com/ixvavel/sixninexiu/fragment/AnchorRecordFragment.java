/*
 * Shows an anchor's profile details (sex, birthday, horoscope, hometown, speciality and favourite
 * color, music, star and food) in a view that is built once and then reused. onCreateView inflates
 * the layout, looks up the text views and sends one GET request keyed by uid. The response handler
 * parses the JSON with Gson, hides the loading view and passes the record to setDataView.
 * setFragment must be called before the view is first created, because the request reads uid at
 * that moment.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.AnchorRecord;
import com.ixvavel.sixninexiu.bean.AnchorRecordResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * @Desc 主播档案
 */
public class AnchorRecordFragment extends BasePagerFragment {

	private String TAG = "AnchorRecordFragment";
	/**
	 * Kept across view recreations, so the lookups and the request in onCreateView run only on the
	 * first creation.
	 */
	private View rootView;
	private View loadingView;

	/**
	 * Filled by setDataView; any field whose value in the record is empty or zero keeps the text
	 * the layout gives it.
	 */
	private TextView tv_sex,tv_birthday,tv_constellation,tv_city,tv_speciality;
	private TextView tv_like_color,tv_like_music,tv_like_star,tv_like_food;
	private String uid;
	ThreadPoolExecutor executor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if(rootView == null) {
			rootView = inflater.inflate(R.layout.anchor_record_fragment_layout, container, false);
			loadingView = rootView.findViewById(R.id.loading_layout);
			tv_sex = (TextView) rootView.findViewById(R.id.tv_sex);
			tv_birthday = (TextView) rootView.findViewById(R.id.tv_birthday);
			tv_constellation = (TextView) rootView.findViewById(R.id.tv_constellation);
			tv_city = (TextView) rootView.findViewById(R.id.tv_city);
			tv_speciality = (TextView) rootView.findViewById(R.id.tv_speciality);
			tv_like_color = (TextView) rootView.findViewById(R.id.tv_like_color);
			tv_like_music = (TextView) rootView.findViewById(R.id.tv_like_music);
			tv_like_star = (TextView) rootView.findViewById(R.id.tv_like_star);
			tv_like_food = (TextView) rootView.findViewById(R.id.tv_like_food);
			getAnchorRecordData();
		}

		return rootView;
	}

	@Override
	public String getFragmentTag() {
		return "主播ARecordFragment";
	}

	public void setFragment(String uid) {
		this.uid = uid;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The cached rootView is detached from its old container because a View can have only one
		// parent; otherwise returning it again from onCreateView would fail when the fragment is
		// re-attached.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	public void getAnchorRecordData() {
		// Uses the shared client instance; onStart shows the loading view, and both success and
		// failure hide it.
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		final NSRequestParams params = new NSRequestParams();
		params.put("uid", uid);
		httpClient.get("http://api.liveshow.example/dynamic/archives/getArchives", params, new BaseJsonHttpResponseHandler<AnchorRecordResult>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content,AnchorRecordResult obj) {

				if(loadingView != null)
					loadingView.setVisibility(View.GONE);

				// Only code 200 with non-null data updates the views. Other codes show a toast
				// with the server code and message. A null result from a parse failure changes
				// nothing beyond hiding the loading view.
				if(obj != null && obj.getCode() == 200) {

					if(obj.getData() != null) {
						setDataView(obj.getData());
					}

				} else if(obj != null) {
					MyToast.MakeToast(getActivity(), "服务器异常   code = " + obj.getCode() + "  " + obj.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, String content,AnchorRecordResult obj) {
				if(loadingView != null)
					loadingView.setVisibility(View.GONE);

			}

			@Override
			protected AnchorRecordResult parseResponse(String rawJsonData,
													   boolean isFromCache) {
				// On malformed JSON the exception is caught, a toast is shown and null is
				// returned, which onSuccess treats as no data.
				AnchorRecordResult videoDatas = null;
				final Gson gson = new GsonBuilder().create();
				try {
					videoDatas = gson.fromJson(rawJsonData, AnchorRecordResult.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					MyToast.MakeToast(getActivity(), "数据解析异常，请重试");
				}
				return videoDatas;
			}

			@Override
			public void onStart() {
				if(loadingView != null)
					loadingView.setVisibility(View.VISIBLE);
				super.onStart();
			}

		});
		httpClient.setThreadPool(executor);
		httpClient.setTimeout(8 * 1000);
	}

	public void setDataView(AnchorRecord anchorRecord){
		// Birthday is formatted only when positive; zero or a negative value leaves the default
		// text.
		if(anchorRecord.getBirthday() > 0){
			tv_birthday.setText(Utils.getFormatDate(anchorRecord.getBirthday()));
		}
		if(!TextUtils.isEmpty(anchorRecord.getHometown())){
			tv_city.setText(anchorRecord.getHometown());
		}
		if(!TextUtils.isEmpty(anchorRecord.getHoroscope())){
			// A fixed suffix character is appended to the horoscope name before display.
			tv_constellation.setText(anchorRecord.getHoroscope()+"座");
		}
		// Sex 0 is treated as unset and skipped; 1 shows the first label, and any other non-zero
		// value, such as 2, shows the second.
		if(anchorRecord.getSex() != 0){
			tv_sex.setText(anchorRecord.getSex() == 1 ?"男":"女");
		}
		if(!TextUtils.isEmpty(anchorRecord.getSpeciality())){
			tv_speciality.setText(anchorRecord.getSpeciality());
		}
		if(!TextUtils.isEmpty(anchorRecord.getFavColor())){
			tv_like_color.setText(anchorRecord.getFavColor());
		}
		if(!TextUtils.isEmpty(anchorRecord.getFavMusic())){
			tv_like_music.setText(anchorRecord.getFavMusic());
		}
		if(!TextUtils.isEmpty(anchorRecord.getFavStar())){
			tv_like_star.setText(anchorRecord.getFavStar());
		}
		if(!TextUtils.isEmpty(anchorRecord.getFavFood())){
			tv_like_food.setText(anchorRecord.getFavFood());
		}

	}


}
