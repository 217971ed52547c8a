/*
 * Shows a customer service list made of QQ contacts fetched from a server, plus one phone row at
 * the end. getRecruitQQ posts to the recruit QQ endpoint, parses the JSON into ServiceqqResult and
 * appends its data to serviceQQArray. On success or failure it sends a message to the handler,
 * which sets a new ServiceAdapter over that same list and shows it. Item clicks work by position:
 * entries below the list size open a QQ chat if the user's wealth level meets the entry's limit
 * level, and the last row dials PHONE_NUMBER.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.QInfo;
import com.ixvavel.sixninexiu.bean.ServiceqqResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterActivity extends BaseActivity {
	/**
	 * Dialed by the extra last row; the row's text is the separate hyphenated string passed to the
	 * adapter in the handler.
	 */
	private static final String PHONE_NUMBER = "01055501234";
	
	private TextView title, help;
	private ListView serviceLv;

	/**
	 * The adapter keeps this same list reference; it is filled only in onSuccess.
	 */
	private List<QInfo> serviceQQArray = new ArrayList<>();
	private static final String URL_RECRUIT_QQ = "http://api.liveshow.example/common/getRecruitQQ";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setListener();
		initData();
	}
	
	protected void findViewById() {
		title = (TextView) findViewById(R.id.title);
		title.setText("客服中心");
		help = (TextView) findViewById(R.id.right_tv);
		help.setText("帮助");
		help.setTextColor(getResources().getColor(R.color.service_help_color));
		help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyToast.MakeSysToast(NsApp.applicationContext, "加载中...");
			}
		});
		// The help button is set up, then hidden.
		help.setVisibility(View.GONE);
		findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		serviceLv = (ListView) findViewById(R.id.lv_service);
	}
	
	protected void setListener() {
		serviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position equal to the list size is the phone row added by the adapter's
				// getCount.
				if (position < serviceQQArray.size()) {
					// Assumes a logged-in user object in NsApp.mUserBase; for example, a limit of
					// 5 with wealth level 3 shows the notice with "5" and opens nothing.
					if (NsApp.mUserBase.getWealthlevel() < serviceQQArray.get(position).getLimit_level()) {
						Utils.MakeToast(getString(R.string.service_qq_notice, serviceQQArray.get(position).getLimit_level() + ""));
						return;
					}
					Utils.openQQ(ServiceCenterActivity.this, serviceQQArray.get(position).getQq());
				} else {
					Utils.dial(PHONE_NUMBER, ServiceCenterActivity.this);
				}
			}
		});
	}

	
	protected void initData() {
		getRecruitQQ();
	}

	class ServiceAdapter extends BaseAdapter {
		private Context context;
		private List<QInfo> serviceQQArray;
		private String phone;
		
		public ServiceAdapter(Context ctx, List<QInfo> task, String phone) {
			context = ctx;
			serviceQQArray = task;
			this.phone = phone;
		}
		
		@Override
		public int getCount() {
			// One extra row for the phone number, so an empty list still shows a count of 1.
			return serviceQQArray.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click handler reads serviceQQArray directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View view;
			// Reuses recycled rows through the Holder stored in the view tag, so ids are looked up
			// only when a row is inflated.
			if(null == convertView) {
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(R.layout.service_item, null);
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.tv_qq = (TextView) view.findViewById(R.id.tv_qq);
				holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) convertView.getTag();
			}
			if (position < serviceQQArray.size()) {
				holder.iv_icon.setImageResource(R.drawable.qq_online);
				holder.tv_qq.setText(serviceQQArray.get(position).getTitle());
				holder.tv_comment.setText(serviceQQArray.get(position).getComment());
			} else {
				holder.iv_icon.setImageResource(R.drawable.service_phone);
				holder.tv_qq.setText(phone);
				holder.tv_comment.setText("");
			}
			return view;
		}
		
		class Holder {
			ImageView iv_icon;
			TextView tv_qq;
			TextView tv_comment;
		}
	}


	/**
	 * msg.what is ignored, so any message rebuilds the adapter; after a failed request the list
	 * shows only the phone row.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			serviceLv.setAdapter(new ServiceAdapter(ServiceCenterActivity.this, serviceQQArray, "010-55501234"));
			serviceLv.setVisibility(View.VISIBLE);
		}
	};

	public void getRecruitQQ() {
		NSAsyncHttpClient nsAsyncHttpClient = new NSAsyncHttpClient();
		nsAsyncHttpClient.post(URL_RECRUIT_QQ, new BaseJsonHttpResponseHandler<ServiceqqResult>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString, ServiceqqResult result) {
				// A null result, a non-200 code or null data leave the list unchanged.
				if(result != null && result.getCode() == 200 && result.getData() != null){
					serviceQQArray.addAll(result.getData());
				}
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString,
					ServiceqqResult result) {
				handler.sendEmptyMessage(0);
			}

			@Override
			protected ServiceqqResult parseResponse(String content, boolean isFailure) throws Throwable {
				// Malformed JSON returns null instead of throwing, and the checks in onSuccess
				// handle that.
				ServiceqqResult serviceqqResult = null;
				Gson gson = new GsonBuilder().create();
				try {
					serviceqqResult = gson.fromJson(content, ServiceqqResult.class);
				} catch(JsonSyntaxException e) {
					e.printStackTrace();
				}
				return serviceqqResult;
			}
	    });
	}

	@Override
	protected String getActStatisticsTag() {
		// The tag is the simple class name, "ServiceCenterActivity".
		return this.getClass().getSimpleName();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.service_layout);
	}
}
