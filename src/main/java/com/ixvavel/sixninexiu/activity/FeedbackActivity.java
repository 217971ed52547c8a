/*
 * Feedback screen that measures network reachability in the background, shows the results with CPU
 * usage, and posts the user's report to a server. onCreate reads the entry extras, binds views and
 * listeners, then starts one NetPing task per target: five when intoType is 1 (chat and video
 * addresses from the intent plus three fixed hosts), otherwise only the three fixed hosts. Each
 * task writes its result into a shared field, and onPostExecute calls initData once every result
 * the entry type needs is non-empty; initData fills the status text and re-enables submit. Submit
 * needs a contact entry and the required results, then posts the form with the status text; copy
 * puts the same data on the clipboard.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

/**
 * 问题反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private View left_btn;
	private TextView title, tv_problem_info, tv_submit, tv_copy;
	private LinearLayout ll_selector_1, ll_selector_2, ll_selector_3, ll_selector_4;
	private EditText et_contactway, et_problem_content;
	private CheckBox problem_select_1, problem_select_2, problem_select_3, problem_select_4;
	private RelativeLayout rl_jianceNet;

	private int intoType;// 入口标记
	/**
	 * CPU rate as text; it is set only inside initData, just before it is formatted into the
	 * status string.
	 */
	private String cpu;
	/**
	 * Ping results are null until their NetPing task finishes; they are written on the background
	 * thread and read on the UI thread in onPostExecute and onClick.
	 */
	private String chatPing;
	private String imagePing;
	/**
	 * Created lazily on the first upload start and reused for every later upload attempt.
	 */
	private Dialog mDialog;
	private String videoPing;
	private String apiPing;
	private String payPing;
	private String roomId, chatIp, videoIp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; only the value 1 selects the live-room path with
		// five probes and the longer status text.
		intoType = intent.getIntExtra("intoType", 0);
		// May be null when the caller passes no room; it is sent unchanged as the rid parameter.
		roomId = intent.getStringExtra("roomId");
		chatIp = intent.getStringExtra("chatIp");
		videoIp = intent.getStringExtra("videoIp");
		findViewById();
		setListener();
		// The chat and video probes use chatIp and videoIp, which only matter for the live-room
		// entry.
		if (intoType == 1) {
			new NetPing(1).execute();
			new NetPing(2).execute();
		}
		new NetPing(3).execute();
		new NetPing(4).execute();
		new NetPing(5).execute();

	}

	protected void findViewById() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("网络诊断");
		left_btn = this.findViewById(R.id.left_btn);
		et_contactway = (EditText) this.findViewById(R.id.et_contactway);
		ll_selector_1 = (LinearLayout) this.findViewById(R.id.ll_selector_1);
		ll_selector_2 = (LinearLayout) this.findViewById(R.id.ll_selector_2);
		ll_selector_3 = (LinearLayout) this.findViewById(R.id.ll_selector_3);
		ll_selector_4 = (LinearLayout) this.findViewById(R.id.ll_selector_4);
		problem_select_1 = (CheckBox) this.findViewById(R.id.problem_select_1);
		problem_select_2 = (CheckBox) this.findViewById(R.id.problem_select_2);
		problem_select_3 = (CheckBox) this.findViewById(R.id.problem_select_3);
		problem_select_4 = (CheckBox) this.findViewById(R.id.problem_select_4);
		et_problem_content = (EditText) this.findViewById(R.id.et_problem_content);
		tv_submit = (TextView) this.findViewById(R.id.tv_submit);
		tv_copy = (TextView) this.findViewById(R.id.tv_copy);
		tv_problem_info = (TextView) this.findViewById(R.id.tv_problem_info);
		rl_jianceNet = (RelativeLayout) this.findViewById(R.id.rl_jianceNet);
	}

	protected void setListener() {
		left_btn.setOnClickListener(this);
		ll_selector_1.setOnClickListener(this);
		ll_selector_2.setOnClickListener(this);
		ll_selector_3.setOnClickListener(this);
		ll_selector_4.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.feedback_layout);
	}

	/**
	 * Runs only from NetPing.onPostExecute after the required results exist; if a probe returns an
	 * empty or null string, this is never called and submit stays disabled with the grey
	 * background.
	 */
	protected void initData() {
		tv_submit.setFocusable(true);
		tv_submit.setClickable(true);
		tv_submit.setText("提交");
		tv_submit.setBackgroundResource(R.drawable.red_bt_01_normal);
		cpu = Utils.getProcessCpuRate() + "";
		if (intoType == 1) {
			// feedback_content_01 receives six values (CPU plus five ping results), while
			// feedback_content_02 receives four (CPU plus API, pay and image results).
			tv_problem_info.setText(getString(R.string.feedback_content_01, cpu, chatPing, videoPing, apiPing, payPing, imagePing));
		} else {
			tv_problem_info.setText(getString(R.string.feedback_content_02, cpu, apiPing, payPing, imagePing));
		}
		// Lets the status text scroll inside its TextView when it is longer than the view.
		tv_problem_info.setMovementMethod(ScrollingMovementMethod.getInstance());
		rl_jianceNet.setVisibility(View.GONE);
	}

	/**
	 * pingIndex picks the target: 1 chat, 2 video, 3 API, 4 pay, 5 upload host; any other index
	 * leaves every field untouched.
	 */
	private class NetPing extends AsyncTask<String, String, String> {

		private int pingIndex = 0;

		public NetPing(int pingIndex) {
			this.pingIndex = pingIndex;
		}

		@Override
		protected void onPreExecute() {
			// Every task disables submit as it starts, so the button stays grey until initData
			// turns it back on.
			tv_submit.setText("网络检测中...");
			tv_submit.setFocusable(false);
			tv_submit.setClickable(false);
			tv_submit.setBackgroundResource(R.drawable.button_shape_grey);
		}

		@Override
		protected String doInBackground(String... params) {
			if (pingIndex == 1) {
				chatPing = Utils.pingNetAddress(2, chatIp);
			} else if (pingIndex == 2) {
				videoPing = Utils.pingNetAddress(2, videoIp);
			} else if (pingIndex == 3) {
				apiPing = Utils.pingNetAddress(2, "api.showapp.example");
			} else if (pingIndex == 4) {
				payPing = Utils.pingNetAddress(2, "pay.showapp.example");
			} else if (pingIndex == 5) {
				imagePing = Utils.pingNetAddress(2, "upload.showapp.example");
			}

			// The return value is ignored; results reach the UI only through the outer fields.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Each finished task repeats the full check; initData runs as soon as the set required
			// by intoType is complete.
			if (intoType == 1) {
				if (!TextUtils.isEmpty(chatPing) && !TextUtils.isEmpty(videoPing) && !TextUtils.isEmpty(apiPing) && !TextUtils.isEmpty(payPing) && !TextUtils.isEmpty(imagePing)) {
					initData();
				}
			} else {
				if (!TextUtils.isEmpty(apiPing) && !TextUtils.isEmpty(payPing) && !TextUtils.isEmpty(imagePing)) {
					initData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			Utils.exitActivityAnimation(this);
		} else if (v.getId() == R.id.ll_selector_1) {
			problem_select_1.setChecked(!problem_select_1.isChecked());
		} else if (v.getId() == R.id.ll_selector_2) {
			problem_select_2.setChecked(!problem_select_2.isChecked());
		} else if (v.getId() == R.id.ll_selector_3) {
			problem_select_3.setChecked(!problem_select_3.isChecked());
		} else if (v.getId() == R.id.ll_selector_4) {
			problem_select_4.setChecked(!problem_select_4.isChecked());
		} else if (v.getId() == R.id.tv_submit) {
			// Contact info is the only field the user must fill in; the problem type and
			// description may be empty.
			if (TextUtils.isEmpty(et_contactway.getText().toString())) {
				Toast.makeText(NsApp.applicationContext, "请输入联系方式", Toast.LENGTH_SHORT).show();
				return;
			}
			if (intoType == 1) {// 入口是从直播间进入
				// On this path submit requires the chat, video, API and pay results; otherwise it
				// only asks the user to wait.
				if (!TextUtils.isEmpty(chatPing) && !TextUtils.isEmpty(videoPing) && !TextUtils.isEmpty(apiPing) && !TextUtils.isEmpty(payPing)) {
					submitDataToServer(roomId, et_contactway.getText().toString(), getProblemTag(), et_problem_content.getText().toString(), tv_problem_info.getText().toString());
				} else {
					Toast.makeText(NsApp.applicationContext, "正在进行网络检测，请稍等", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Outside the live room, submit requires only the API and pay results.
				if (!TextUtils.isEmpty(apiPing) && !TextUtils.isEmpty(payPing)) {
					submitDataToServer(roomId, et_contactway.getText().toString(), getProblemTag(), et_problem_content.getText().toString(), tv_problem_info.getText().toString());
				} else {
					Toast.makeText(NsApp.applicationContext, "正在进行网络检测，请稍等", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == R.id.tv_copy) {
			ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(getProblemInfo());
			Toast.makeText(NsApp.applicationContext, "已将反馈信息复制到裁剪版", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Joins the labelled fields in a fixed order (contact, problem type, description, status
	 * details) for the clipboard.
	 */
	private String getProblemInfo() {
		return new StringBuffer().append("联系方式：" + et_contactway.getText().toString()).append("  问题类型：" + getProblemTag()).append("  问题描述：" + et_problem_content.getText().toString())
				.append("  用户状态详情：" + tv_problem_info.getText().toString()).toString();
	}

	/**
	 * Concatenates the labels of checked boxes; for example, boxes 1 and 3 give "视频卡顿 手机卡顿 " with
	 * a trailing space, and none checked gives an empty string.
	 */
	private String getProblemTag() {
		return new StringBuffer().append(problem_select_1.isChecked() ? "视频卡顿 " : "").append(problem_select_2.isChecked() ? "聊天卡顿 " : "").append(problem_select_3.isChecked() ? "手机卡顿 " : "")
				.append(problem_select_4.isChecked() ? "其他" : "").toString();
	}

	@Override
	protected String getActStatisticsTag() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Posts the five form fields; on success the screen closes, on any failure it stays open so
	 * the user can retry.
	 */
	private void submitDataToServer(String rid, String contactway, String problemType, String problemDescribe, String userDetails) {
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		NSRequestParams params = new NSRequestParams();
		String request = "http://api.showapp.example/api/statlog/appLog";
		params.put("rid", rid);
		params.put("contactway", contactway);
		params.put("problemType", problemType);
		params.put("problemDescribe", problemDescribe);
		params.put("userDetails", userDetails);
		client.post(request, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

			@Override
			public void onStart() {
				super.onStart();
				// Reuses the dialog from an earlier attempt instead of creating a second one.
				if (mDialog == null) {
					mDialog = Utils.showProgressDialog(FeedbackActivity.this, "正在上传信息……", false);
				}
				mDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResultInfo info) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Success needs both a parsed body and code 200; a null body from parseResponse
				// falls to the retry message.
				if (info != null && info.getCode() == 200) {
					Toast.makeText(NsApp.applicationContext, "上传成功", Toast.LENGTH_SHORT).show();
					FeedbackActivity.this.finish();
				} else {
					Toast.makeText(NsApp.applicationContext, "上传失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BaseResultInfo info) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Any transport failure shows the same timeout message, whatever the status code
				// or exception.
				MyToast.MakeToast(FeedbackActivity.this, "网络连接超时，请重试");
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				BaseResultInfo info = null;
				Gson gson = new GsonBuilder().create();
				try {
					info = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				return info;
			}

		});

	}

}
