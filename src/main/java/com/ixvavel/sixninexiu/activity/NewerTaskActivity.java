/*
 * Lists a user's newcomer tasks and lets them claim rewards. onStart fetches the task list over
 * HTTP each time the screen becomes visible. setData wraps the list in TaskAdapter and wires row
 * taps on unfinished tasks to the profile or payment screens. A row's claim button shows a
 * progress dialog and fetches a verification image with getAuthentic; showAuthenticDialog then
 * displays it, and confirming sends the typed code to drawCoin. The task list, the reusable
 * verification dialog and its refresh and editText views are shared state read and changed across
 * these asynchronous callbacks.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.TaskInfo;
import com.ixvavel.sixninexiu.common.SystemBarTintManager;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvavel.sixninexiu.pay.ZhifuActivity;
import com.ixvavel.sixninexiu.sdk.NsLive;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 新手任务
 *
 */
@SuppressLint("NewApi")
public class NewerTaskActivity extends FragmentActivity{
	/**
	 * Progress dialog shown while the verification image request runs; created lazily by
	 * showDialog and reused.
	 */
	private Dialog dialog;
	private SystemBarTintManager mTintManager;
	/**
	 * Task list last delivered by setData; TaskAdapter renders the same list, and drawCoin updates
	 * items in it by position.
	 */
	private ArrayList<TaskInfo> list;
	
	private TaskAdapter taskAdapter;
	
	/**
	 * Verification-code dialog, built on the first claim and reused for later ones; dismissed
	 * after a successful claim.
	 */
	private Dialog authticDialog = null;
	private int dialogWidth;
	private  ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Only runs on KitKat and later, where the translucent status flag exists; passing
			// false clears it.
			setTranslucentStatus(false);
		}
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.status_bar_color);
		setContentView(R.layout.ns_newertask);
	
		// Sixty percent of the screen width, e.g. a 1080 pixel wide display gives 1080 / 10 * 6 =
		// 648 for the verification dialog.
		dialogWidth = (int) (getWindowManager().getDefaultDisplay().getWidth()/10f*6);
		initTitleBar();
		listView = (ListView) findViewById(R.id.tasklist);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refetches the tasks whenever the screen comes back,
		// e.g. from the profile or payment screen opened by a row tap, so task states are current.
		loadTask();
	}
	@Override
	protected void onPause() {
		super.onPause();
	StatisticsUtil.onPageEnd(this);
		StatisticsUtil.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(this);
		StatisticsUtil.onResume(this);
		// Row taps disable the list before starting another screen; re-enabling it here on return
		// keeps a double tap from starting two screens.
		listView.setEnabled(true);
	}
	private void initTitleBar(){
		((TextView) findViewById(R.id.title)).setText("新手任务");
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
				
			}
		});
		findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requests the user's tasks with the login token and a fixed task type, then hands the parsed
	 * data list to setData. A failed request only logs the error and leaves the current list as it
	 * is.
	 */
	protected void loadTask(){
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		// Turns off URL encoding of the parameters on the client returned by getInstance.
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		
		params.put("token",NsApp.mUserBase.getToken());
		params.put("tasktype","1");
		httpClient.get("https://api.service.example/user/getusertask",params, new BaseJsonHttpResponseHandler<TaskResultInfo>(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, TaskResultInfo response) {
				// A null response, produced when parseResponse hits a JSON syntax error, reaches
				// setData as a null list.
				ArrayList<TaskInfo> data = response == null?null:response.getData();
				setData(data);
				
			}


			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, TaskResultInfo errorResponse) {
				error.printStackTrace();
			}
			@Override
			protected TaskResultInfo parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				Gson gson = new GsonBuilder().create(); 
				TaskResultInfo resultInfo = null;
				try {
					resultInfo = gson.fromJson(rawJsonData, TaskResultInfo.class);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
				return resultInfo;
			}
		});
	}
	
	/**
	 * Claims the reward for taskid with the typed verification code and the t value taken from the
	 * image URL. parseResponse reduces the JSON reply to "200" on success, the server message
	 * otherwise, or null when the body is not parseable; onSuccess acts on that string. position
	 * indexes the shared list, which must still hold the items shown when the dialog opened.
	 */
	protected void drawCoin(String taskid,final int position,String authCode,String time){
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		
		params.put("token",NsApp.mUserBase.getToken());
		params.put("taskid",taskid);
		params.put("authcode",authCode);
		params.put("t",time);
		httpClient.get("https://api.service.example/user/new_finishtask",params, new BaseJsonHttpResponseHandler<String>(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, String response) {
			if("200".equals(response)){
				// Setting draw to "2" makes getView show the row as claimed and hide its claim
				// button.
				list.get(position).setDraw("2");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(taskAdapter != null){
							taskAdapter.notifyDataSetChanged();
						}
					}
				});
				Utils.MakeToast("领取奖励成功！");
				if(authticDialog != null && authticDialog.isShowing()){
					authticDialog.dismiss();
				}
			}else{
				// An empty or null result, from an unparseable reply, is reported with the daily
				// error limit message; any other text is the server's own message.
				Utils.MakeToast(TextUtils.isEmpty(response)?"已超出今天错误次数限制！":response);
			}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content, String errorResponse) {
				Utils.MakeToast("网络连接超时，请重试！");
			}
			@Override
			protected String parseResponse(String rawJsonData,boolean isFailure) throws Throwable {
				try {
					JSONObject obj = new JSONObject(rawJsonData);
					int code = obj.getInt("code");
					if(200 == code){
						return "200";
					}else{
						return obj.getString("message");
					}
				} catch (Exception e) {
					return null;
				}
			}
		});
	}
	 
	/**
	 * Stores the list even when null, and for a non-null list installs a fresh adapter and row
	 * click handler. A null list leaves the previous adapter and listener in place.
	 */
	private void setData(ArrayList<TaskInfo> list){
		this.list = list;
		if(list==null){
			return;
		}
		taskAdapter = new TaskAdapter(list);
		listView.setAdapter(taskAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Only rows whose finish flag is "1", shown as unfinished, react to taps; other
				// rows are handled through their claim button.
				if (!taskAdapter.getTaskInfo(position).getFinish().equals("1")) {
					return;
				}
				// The action is chosen by row position, not task id: row 1 opens profile editing,
				// rows 5 and 6 open the payment screen, and any other row does nothing.
				switch (position) {
					case 1:
						// Without a user, login goes to NsLive.loginListener when one is set,
						// otherwise a toast is shown, and no screen opens.
						if (NsApp.mUserBase == null) {
							if (NsLive.loginListener != null) {
	                        	NsLive.loginListener.stratLogin();
	                        }else{
	                        	MyToast.makeToastMiddle(NewerTaskActivity.this, "调起合作方登录");
	                        }
							return;
						}
						startActivity(new Intent(NewerTaskActivity.this, EditUserInfoActivity.class));
						// Stays disabled until onResume re-enables it.
						listView.setEnabled(false);
						
						break;
					case 5:
					case 6:
						startActivity(new Intent(NewerTaskActivity.this, ZhifuActivity.class));
						listView.setEnabled(false);
						break;
					default:
						break;
				}
			}
		});
	}
	/**
	 * Returns the title text before the first comma, e.g. "abc,def" gives "abc". The title must
	 * contain a comma, since indexOf then returns -1 and substring(0, -1) throws.
	 */
	private String dealTaskName(String str){
		str = str.substring(0,str.indexOf(","));
		return str;
	}
	/**
	 * Fetches a new verification image URL and opens the code dialog for taskId and position. Each
	 * completion path dismisses the progress dialog the caller showed. Refresh is disabled while
	 * the request runs and enabled again on failure or by the image loading callbacks.
	 */
	private void getAuthentic(final String taskId, final int position){
		NSAsyncHttpClient  httpClient = NSAsyncHttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		httpClient.get("http://api.service.example/api/getverifyimg/getImg",params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				cancleDialog();
				if(content != null){
					try {
						JSONObject obj = new JSONObject(content);
						int code = obj.optInt("code");
						// Only code 200 opens the dialog; any other code ends with just the
						// progress dialog dismissed.
						if(200 == code){
							showAuthenticDialog(obj.optString("data"), taskId, position);
						}
					} catch (Exception e) {
						// A malformed body shows a toast and re-enables refresh so the user can
						// request a new image.
						e.printStackTrace();
						Utils.MakeToast("获取验证码失败，请重试！");
						if(refresh != null){
							refresh.setEnabled(true);
						}
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// refresh is null until the dialog has been built once, hence these checks.
				if(refresh != null){
					refresh.setEnabled(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				cancleDialog();
				Utils.MakeToast("网络连接超时");
				if(refresh != null){
					refresh.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * Views kept from the first dialog inflation so later reuses can reach them; editText holds
	 * the typed code.
	 */
	private ImageView refresh = null;
	private EditText editText = null; 
	
	/**
	 * Builds the verification dialog on the first call and reuses it afterwards, then rebinds its
	 * buttons and loads imgUrl into the image view. On reuse the image and confirm views are
	 * looked up through the dialog window and the input is cleared.
	 */
	private void showAuthenticDialog(final String imgUrl ,final String taskId,final int position){
		
		ImageView image;
		TextView confirm;
		if(authticDialog == null){
			authticDialog = new Dialog(this);
			authticDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			authticDialog.show();
			Window window = authticDialog.getWindow();
			final View view = LayoutInflater.from(this).inflate(R.layout.ns_authenticcode_layout, null);
			image = (ImageView) view.findViewById(R.id.authenticcode);
			refresh = (ImageView) view.findViewById(R.id.refresh);
			confirm = (TextView) view.findViewById(R.id.confirm);
			editText = (EditText) view.findViewById(R.id.edittext);
			window.setContentView(view, new ViewGroup.LayoutParams(dialogWidth ,ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			authticDialog.show();
			image = (ImageView) authticDialog.getWindow().findViewById(R.id.authenticcode);
			confirm = (TextView) authticDialog.getWindow().findViewById(R.id.confirm);
			editText.setText("");
		}
		// the dialog is reused, so bind the buttons to the current task every time
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewerTaskActivity.this.getAuthentic(taskId,position);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The t value is the text after the first "t=" in imgUrl up to any second one,
				// e.g. ".../getImg?t=12345" gives "12345"; imgUrl must contain "t=" or the index 1
				// lookup throws.
				drawCoin(taskId,position,editText.getText().toString(),imgUrl.split("t=")[1]);
			}
		});
		// Refresh stays disabled while the image loads; success, failure and cancel all enable it
		// again.
		NsApp.displayImage(image, imgUrl, new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(refresh != null){
					refresh.setEnabled(false);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				if(refresh != null){
					refresh.setEnabled(true);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(refresh != null){
					refresh.setEnabled(true);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if(refresh != null){
					refresh.setEnabled(true);
				}
			}
			
		});
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * Adapter over the task list that picks each row's icon, spacing, state text, claim button and
	 * price label from its position and the task's finish and draw flags.
	 */
	class TaskAdapter extends BaseAdapter{
		
		private ArrayList<TaskInfo> tempList = new ArrayList<TaskInfo>();
		private LinearLayout.LayoutParams lParams ;
		public TaskAdapter(ArrayList<TaskInfo> list){
			tempList = list;
			lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
		}
		
		public TaskInfo getTaskInfo(int position){
			// Positions at or past the end give null instead of throwing.
			if (tempList!=null && position < tempList.size() ) {
				return tempList.get(position);
			}
			return null;
		}
		@Override
		public int getCount() {
			
			return tempList.size();
		}

		@Override
		public TaskInfo getItem(int position) {
			return tempList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class TaskHolder{
			public TextView taskName;
			public ImageView taskIcon;
			public TextView taskState;
			public TextView taskPrice;
			public TextView taskBtn;
			public View bottomGap;
			public View topGap;
			public View taskArrow;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TaskInfo taskInfo = getItem(position);
			TaskHolder holder = null;
			if (convertView == null) {
				holder = new TaskHolder();
				convertView = getLayoutInflater().inflate(R.layout.ns_newertask_item, null);
				holder.taskName = (TextView) convertView.findViewById(R.id.taskname);
				holder.taskIcon = (ImageView) convertView.findViewById(R.id.iv_task_icon);
				holder.taskState = (TextView) convertView.findViewById(R.id.taskstate);
				holder.taskPrice = (TextView) convertView.findViewById(R.id.taskprice);
				holder.taskBtn = (TextView) convertView.findViewById(R.id.taskbtn);
				holder.bottomGap = convertView.findViewById(R.id.ns_newertask_bottom_gap_layout);
				holder.topGap = convertView.findViewById(R.id.ns_newertask_top_gap_layout);
				holder.taskArrow = convertView.findViewById(R.id.icon_newertask_arrow);
				convertView.setTag(holder);
			}else{
				holder = (TaskHolder) convertView.getTag();
			}
			setTaskIcon(holder.taskIcon, position);
			
			// The first row gets the top gap and a hidden arrow, the last row the bottom gap; with
			// a single row the first-row branch wins.
			if (position == 0) {
				holder.bottomGap.setVisibility(View.GONE);
				holder.topGap.setVisibility(View.VISIBLE);
				holder.taskArrow.setVisibility(View.INVISIBLE);
			} else if (position == getCount()-1) {
				holder.bottomGap.setVisibility(View.VISIBLE);
				holder.topGap.setVisibility(View.GONE);
				holder.taskArrow.setVisibility(View.VISIBLE);
			}else {
				holder.bottomGap.setVisibility(View.GONE);
				holder.topGap.setVisibility(View.GONE);
				holder.taskArrow.setVisibility(View.VISIBLE);
			}
			
			holder.taskName.setText(NewerTaskActivity.this.dealTaskName(taskInfo.getTask_title()));
			
			// finish "1" means unfinished with no button. Otherwise draw "1" means finished and
			// claimable with the button shown, and any other draw value, such as "2" set by
			// drawCoin, means already claimed.
			if("1".equals(taskInfo.getFinish())){
				holder.taskState.setText("未完成");
				holder.taskBtn.setVisibility(View.GONE);
			}else{
				holder.taskBtn.setVisibility(View.VISIBLE);
				if("1".equals(taskInfo.getDraw())){
					holder.taskBtn.setVisibility(View.VISIBLE);
					holder.taskState.setText("已完成");
				}else{
					holder.taskBtn.setVisibility(View.GONE);
					holder.taskState.setText("已领取");
				}
			}
			
			// The listener is replaced on every bind so a recycled row claims the task it
			// currently shows.
			holder.taskBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NewerTaskActivity.this.showDialog();
							NewerTaskActivity.this.getAuthentic(taskInfo.getTaskid(),position);
						}
			});
			
			// All rows but the last two show the reward in 财富值 and the last two in 九币, e.g. with
			// seven rows positions 0 to 4 use the first label and 5 and 6 the second.
			if (position < getCount()-2) {
				holder.taskPrice.setText(taskInfo.getGive_num()+"财富值");
			} else {
				holder.taskPrice.setText(taskInfo.getGive_num()+"九币");
			}
			return convertView;
		}
		
		/**
		 * Seven fixed drawables cover positions 0 to 6; any other position leaves the image view
		 * unchanged.
		 */
		public void setTaskIcon(ImageView iv,int position){
			switch (position) {
			case 0:
				iv.setImageResource(R.drawable.icon_newer_task_01);
				break;
			case 1:
				iv.setImageResource(R.drawable.icon_newer_task_02);
				break;
			case 2:
				iv.setImageResource(R.drawable.icon_newer_task_03);
				break;
			case 3:
				iv.setImageResource(R.drawable.icon_newer_task_04);
				break;
			case 4:
				iv.setImageResource(R.drawable.icon_newer_task_05);
				break;
			case 5:
				iv.setImageResource(R.drawable.icon_newer_task_06);
				break;
			case 6:
				iv.setImageResource(R.drawable.icon_newer_task_07);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Gson target for the task list reply: code and data take the JSON fields of the same names,
	 * and only data is read.
	 */
	class TaskResultInfo implements Serializable{
		private String code;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public ArrayList<TaskInfo> getData() {
			return data;
		}
		public void setData(ArrayList<TaskInfo> data) {
			this.data = data;
		}
		private static final long serialVersionUID = 1L;
		private ArrayList<TaskInfo> data;
	}
	
	/**
	 * Creates the progress dialog once and shows the same instance on later calls.
	 */
	private void showDialog(){
		if(dialog == null){
			dialog = Utils.showProgressDialog(this, "", false);
		}
		dialog.show();
	}
	/**
	 * Dismisses the progress dialog only when it exists and is showing, so every response path can
	 * call it.
	 */
	private void cancleDialog(){
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
}
