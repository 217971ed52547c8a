/*
 * Collects a report about a room or a user: a contact QQ, one of four report types, a text reason
 * and one evidence image. The image is picked from the system gallery, decoded smaller and written
 * as a new JPEG in a cache directory, then uploaded with startUploadPhoto. The handler parses the
 * upload reply, and on success passes the returned thumbnail URL to report(), which posts the
 * whole form. mDilaog is shown before this chain starts and dismissed on its failure paths and
 * once the report reply is parsed. reportTag, reportRid and reportUid come from the launching
 * Intent and decide whether rid or report_uid is sent.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UploadPhotoResult;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BitMapUtil;
import com.ixvavel.sixninexiu.common.util.FileUtil;
import com.ixvavel.sixninexiu.common.util.ImageUtils;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReportActivity extends BaseActivity implements View.OnClickListener
{
	private View left_btn;
	private TextView title;
	
	/**
	 * Created lazily on the first submit that passes the text checks, so every dismiss call checks
	 * it for null first.
	 */
	protected Dialog mDilaog;
	
	/*Contact QQ input*/
	private EditText et_contactway;
	/**
	 * Clicks are registered on these rows, not on the boxes; selecting a row checks its box and
	 * unchecks the other three.
	 */
	private LinearLayout ll_selector_1,ll_selector_2,ll_selector_3,ll_selector_4;
	private CheckBox report_select_1,report_select_2,report_select_3,report_select_4;
	/*Report content note below edittext*/
	private EditText et_report_content;
	private ImageView iv_add_icon;
	/*Character count of the report content*/
	private TextView tv_content_size;
	/*Bottom report button*/
	private TextView tv_submit;
	
	/*Judge to distinguish whether the reporting room rid, or is uid*/
	public int reportTag = 0;
	
	/*Report target and contact information*/
	public String reportUid;
	public String reportRid;
	public String reportQQ = "";
	/**
	 * Report type selected by the checkboxes: 0 to 3, -1 if none is selected
	 */
	public int reportType = -1;
	public String reportContent = "";
	
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int CHOOSE_PHOTO = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing extra defaults to 0, so the activity then treats the report as a room
			// report.
			reportTag = intent.getIntExtra("reportTag", 0);
			reportUid = intent.getStringExtra("reportUid");
			reportRid = intent.getStringExtra("reportRid");
		}
		// Calls the class's own no-argument findViewById, which looks views up by id, so the
		// layout must already be in place after super.onCreate.
		findViewById();
	}


	protected void findViewById()
	{
		title = (TextView) findViewById(R.id.title);
		title.setText("举报");

		left_btn = findViewById(R.id.left_btn);

		et_contactway = (EditText) findViewById(R.id.et_contactway);
		ll_selector_1 = (LinearLayout) findViewById(R.id.ll_selector_1);
		ll_selector_2 = (LinearLayout) findViewById(R.id.ll_selector_2);
		ll_selector_3 = (LinearLayout) findViewById(R.id.ll_selector_3);
		ll_selector_4 = (LinearLayout) findViewById(R.id.ll_selector_4);
		report_select_1 = (CheckBox) findViewById(R.id.report_select_1);
		report_select_2 = (CheckBox) findViewById(R.id.report_select_2);
		report_select_3 = (CheckBox) findViewById(R.id.report_select_3);
		report_select_4 = (CheckBox) findViewById(R.id.report_select_4);
		et_report_content = (EditText) findViewById(R.id.et_report_content);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		
		iv_add_icon = (ImageView) findViewById(R.id.iv_add_icon);
		tv_content_size = (TextView) findViewById(R.id.tv_content_size);

		left_btn.setOnClickListener(this);
		ll_selector_1.setOnClickListener(this);
		ll_selector_2.setOnClickListener(this);
		ll_selector_3.setOnClickListener(this);
		ll_selector_4.setOnClickListener(this);
		
		iv_add_icon.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		
		tv_content_size.setText("0/200");
		et_report_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null)
				{
					// Shows the current length against 200, for example 12 typed characters give
					// "12/200".
					tv_content_size.setText(s.toString().length()+"/200");
				}
				else{
					tv_content_size.setText("0/200");
				}
			}
		});
	}


	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_report);
	}


	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == R.id.left_btn) {
			Utils.exitActivityAnimation(this);

		} else if (id == R.id.ll_selector_1) {
			// Tapping the row that is already selected does nothing, so a selection can be moved
			// but never cleared.
			if (report_select_1.isChecked() == true) {
				return;
			}
			// Box 1 was unchecked, so this checks it, and the next three lines set each other box
			// to !true, which is false.
			report_select_1.setChecked(!report_select_1.isChecked());
			report_select_2.setChecked(!report_select_1.isChecked());
			report_select_3.setChecked(!report_select_1.isChecked());
			report_select_4.setChecked(!report_select_1.isChecked());
			
		} else if (id == R.id.ll_selector_2) {
			// Same pattern as row 1: return if already checked, else check this box and clear the
			// other three.
			if (report_select_2.isChecked() == true) {
				return;
			}
			report_select_2.setChecked(!report_select_2.isChecked());
			report_select_1.setChecked(!report_select_2.isChecked());
			report_select_3.setChecked(!report_select_2.isChecked());
			report_select_4.setChecked(!report_select_2.isChecked());
			
		} else if (id == R.id.ll_selector_3) {
			if (report_select_3.isChecked() == true) {
				return;
			}
			report_select_3.setChecked(!report_select_3.isChecked());
			report_select_1.setChecked(!report_select_3.isChecked());
			report_select_2.setChecked(!report_select_3.isChecked());
			report_select_4.setChecked(!report_select_3.isChecked());
			
		} else if (id == R.id.ll_selector_4) {
			if (report_select_4.isChecked() == true) {
				return;
			}
			report_select_4.setChecked(!report_select_4.isChecked());
			report_select_1.setChecked(!report_select_4.isChecked());
			report_select_2.setChecked(!report_select_4.isChecked());
			report_select_3.setChecked(!report_select_4.isChecked());
			
		} else if (id == R.id.iv_add_icon) {
			//点击加号打开系统相册
			Intent intent = new Intent();
			intent.setType("image/*");
			// Below API 19 the plain content picker is used, and from 19 on the document picker;
			// both return through onActivityResult with CHOOSE_PHOTO.
			if (Build.VERSION.SDK_INT < 19)
				intent.setAction(Intent.ACTION_GET_CONTENT);
			else
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			this.startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
		} else if (id == R.id.tv_submit) {

			// Ignores rapid repeated taps so one tap cannot start two uploads.
			if (Utils.isFastDoubleClick())
			{
				return;
			}
			
			reportQQ = et_contactway.getText().toString();
			reportContent = et_report_content.getText().toString();
			// The first checked box in order 1 to 4 sets the type; if none is checked, reportType
			// keeps its current value, which is -1 until a type has been chosen.
			if (report_select_1.isChecked() == true) {
				reportType = 0;
			}
			else if (report_select_2.isChecked() == true)
			{
				reportType = 1;
			}
			else if (report_select_3.isChecked() == true)
			{
				reportType = 2;
			}
			else if (report_select_4.isChecked() == true)
			{
				reportType = 3;
			}
			
			// Checks run in a fixed order (contact, type, content, then image), and the first
			// failure shows a toast and returns before anything is sent.
			if (TextUtils.isEmpty(reportQQ))
			{
				MyToast.MakeToast(NsApp.applicationContext, "联系QQ不能为空");
				return;
			}
			if (reportType == -1)
			{
				MyToast.MakeToast(NsApp.applicationContext, "举报类型不能为空");
				return;
			}
			if (TextUtils.isEmpty(reportContent))
			{
				MyToast.MakeToast(NsApp.applicationContext, "举报内容不能为空");
				return;
			}
			
			// The progress dialog is built once and reused on later submits; it shows only once the upload starts.
			if (mDilaog == null) {
				mDilaog = Utils.getSystemProgressDialog(this, "举报中...", true);
			}
			
			if (TextUtils.isEmpty(uploadImagePath))
			{
				MyToast.MakeToast(NsApp.applicationContext, "请提供图片作为证据！");
				return;
			}

			// The dialog stays up across both the upload and the report request.
			mDilaog.show();
			startUploadPhoto(uploadImagePath);
		}
	}

	//添加照片的本地路径
	private String uploadImagePath = "";
	
	/*动态管理上传照片
	 * 1.Calling System Gallery 
	 * 2.Monitor the return of the system album 
	 * 3.Compress upload
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CHOOSE_PHOTO:
			// A cancelled pick is ignored and leaves the previous path and preview in place.
			if (resultCode == Activity.RESULT_OK) {
				// Local path of the chosen image
				uploadImagePath = FileUtil.getPath(this, data.getData());
				//File will be automatically compressed according to the local path to generate a new path
				uploadImagePath = compressImage(uploadImagePath);
				// uploadImagePath is now empty, so the earlier choice is dropped and submit will
				// ask for an image again.
				if (TextUtils.isEmpty(uploadImagePath))
				{
					MyToast.MakeToast(NsApp.applicationContext, "压缩图片失败");
					return;
				}
				// The preview is decoded from the compressed file, so it shows what will be
				// uploaded.
				Bitmap bitmap = BitmapFactory.decodeFile(uploadImagePath);
				iv_add_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv_add_icon.setImageBitmap(bitmap);
			}
			break;

		default:
			break;
		}
		return;
	}


	
	// Compresses the image into the report cache directory and returns the new path, or "" on failure
	public String compressImage(String filepath) {
		if (TextUtils.isEmpty(filepath)) {
			return "";
		}
		try {
			FileInputStream is = new FileInputStream(filepath);
			// The output name carries a time stamp from Utils and lives in the report cache
			// directory, not next to the source image.
			File file = new File(Utils.getReportPicCachDirPath(),"report_"+Utils.getTimeDateYMDHMS()+".jpg");
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: a 4000x3000
			// photo decodes to about 1000x750.
			options.inSampleSize = 5;
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bitmap == null) {
				return "";
			}

			Bitmap smallBitamp = BitMapUtil.getSmallBitamp(bitmap, 500);

			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 keeps the JPEG detail; the size saving comes from the smaller pixel
			// dimensions.
			smallBitamp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Both bitmaps are recycled after the file is written, since only the file on disk is
			// used from here on.
			if (bitmap != null && bitmap.isRecycled() == false) {
				bitmap.recycle();
				System.gc();
			}
			if (smallBitamp != null && smallBitamp.isRecycled() == false) {
				smallBitamp.recycle();
				System.gc();
			}
			return file.getPath();
		} catch (IOException e) {
			e.toString();
		}
		return "";
	}
	
	/**Upload pictures
	 *
	 * */
	public void startUploadPhoto(String filepath)
	{
		if (filepath != null){
			File file = new File(filepath);
			// Passes handler, so the upload outcome comes back as the messages handled below.
			if (file != null && file.exists()) {
				ImageUtils.uploadToServer(uploadImageMakePostURL(), filepath, handler);
			} else {
				// A missing file goes through the same message as a compression failure, which
				// dismisses the dialog.
				Message msg = new Message();
				msg.what = COMMPRESS_PIC_FAILURE;
				handler.sendMessage(msg);
				MyToast.MakeToast(this, "压缩图片出错，请重新选择上传图片");
			}
		}
	}
	

	/**
	 * Builds the upload URL: os=1, the IMEI, a request time, and ncode from Utils.getAuthValue
	 * over token + IMEI + "1" + time; the token part is left out when no user is logged in. For
	 * token "abc", IMEI "123" and time "t", the hashed content is "abc1231t". img_path=report and
	 * way=1 close the query.
	 */
	public String uploadImageMakePostURL() {
		String url = "";
		String requestTime = Utils.getCurrentTime();
		StringBuffer sBuffer = new StringBuffer("https://upload.liveshow.example/uploadImage.php");
		sBuffer.append("?os=1&imei=" + NsApp.IMEIcode);
		sBuffer.append("&reqtime=" + requestTime);

		if (NsApp.mUserBase != null && !TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
			String content = NsApp.mUserBase.getToken() + NsApp.IMEIcode + "1" + requestTime;
			String auth = Utils.getAuthValue(content);
			sBuffer.append("&token=" + NsApp.mUserBase.getToken() + "&ncode=" + auth);
		} else {
			String content = NsApp.IMEIcode + "1" + requestTime;
			String auth = Utils.getAuthValue(content);
			sBuffer.append("&ncode=" + auth);
		}
		sBuffer.append("&img_path=report");
		sBuffer.append("&way=1");
		url = sBuffer.toString();
		return url;
	}

	private final int COMMPRESS_PIC_FAILURE = 5;
	/**
	 * Created with the activity, so it handles messages on the thread that built it and its UI
	 * calls run there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMPRESS_PIC_FAILURE:
				// Registers the activity again as the add-icon click listener before the dialog is
				// dismissed.
				iv_add_icon.setOnClickListener(ReportActivity.this);
				if (mDilaog != null) mDilaog.dismiss();
				NSLog.i("PhotoShareActivity", "压缩图片失败");
				break;
			// Message 1000 carries the upload server's reply text in msg.obj.
			case 1000:
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					Gson gsonBuilder = new GsonBuilder().create();
					UploadPhotoResult uploadPhotoResult = null;
					try {
						uploadPhotoResult = gsonBuilder.fromJson(result, UploadPhotoResult.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Utils.MakeToast("图片上传失败   解析异常");
						if (mDilaog != null) mDilaog.dismiss();
						break;
					}
					// Success needs both code 200 and non-null data; the thumbnail URL then
					// becomes the report's screenshot.
					if (uploadPhotoResult.getCode() == 200 && uploadPhotoResult.getData() != null) {
						//Upload photo succeeded, get photo's URL address, and then submit a report request
						uploadForResult = uploadPhotoResult.getData().getPhotothumburl();
						report(uploadForResult);
					} else {
						Utils.MakeToast("图片上传失败    code = "+uploadPhotoResult.getCode()+" message = "+uploadPhotoResult.getMessage());
						if (mDilaog != null) mDilaog.dismiss();
					}
				} else {
					Utils.MakeToast("网络连接异常 上传失败");
					if (mDilaog != null) mDilaog.dismiss();
				}
				break;
			// 1001 falls through to 1002, so both are shown as a network failure.
			case 1001:

			case 1002:
				Utils.MakeToast("网络连接异常 上传失败");
				if (mDilaog != null) mDilaog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Holds the thumbnail URL from the last successful upload.
	 */
	public String uploadForResult = "";
	
	/*Initiate a report request
	 * token, type, userqq, reason, tag, uid or rid, screenshot, os
	 */
	public void report(String imgUrl)
	{
		// A logged-in user is required, because the token is sent with the report; without one the
		// chain stops and the dialog is closed.
		if (NsApp.mUserBase == null)
		{
			MyToast.MakeToast(NsApp.applicationContext, "请先登录！");
			if (mDilaog != null) mDilaog.dismiss();
			return;
		}
		NSAsyncHttpClient httpClient = NSAsyncHttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("type", reportType);
		params.put("userqq", reportQQ);
		params.put("reason", reportContent);
		params.put("tag", reportTag);
		// screenshot is sent only when the upload returned a non-empty URL.
		if (!TextUtils.isEmpty(imgUrl))
		{
			params.put("screenshot", imgUrl);
		}
		if (reportTag == 0)
		{
			params.put("rid", reportRid);
		}
		else if (reportTag == 1)
		{
			params.put("report_uid", reportUid);
		}
		if (NsApp.mUserBase != null)
		{
			params.put("token", NsApp.mUserBase.getToken());
		}
		params.put("os", 1);
		httpClient.post("https://api.liveshow.example/anchreport/addRoomReport", params, new BaseJsonHttpResponseHandler<BaseResultInfo>()
		{
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString,
								  BaseResultInfo result) {
				if (result != null)
				{
					if (result.getCode() == 200)
					{
						MyToast.MakeToast(NsApp.applicationContext, "举报成功");
						// Only a code-200 reply closes the activity; other codes keep the form
						// open with the server message.
						Utils.exitActivityAnimation(ReportActivity.this);
					}
					else {
						MyToast.MakeToast(NsApp.applicationContext, "举报失败，"+result.getMessage());
					}
				}
				else {
					MyToast.MakeToast(NsApp.applicationContext, "服务器异常！");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String responseString, BaseResultInfo result) {
				if (mDilaog != null) mDilaog.dismiss();
				MyToast.MakeToast(NsApp.applicationContext, "举报失败，网络异常");
			}
			@Override
			protected BaseResultInfo parseResponse(String content, boolean isFailure)
					throws Throwable {
				// The dialog is dismissed here once the body arrives, so onSuccess does not do it;
				// invalid JSON yields null, which onSuccess reports as a server error.
				if (mDilaog != null) {
					mDilaog.dismiss();
				}
				BaseResultInfo baseInfo = null;
				Gson gsonBuilder = new GsonBuilder().create();
				try {
					baseInfo = gsonBuilder.fromJson(content, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return baseInfo;
			}
		});
	}
	
}
