/*
 * Activity for the signed-in user to edit their nickname, sex, province and city, and to replace
 * their avatar. Starting values come from NsApp.mUserBase. Where that is missing or empty, they
 * come from a private "user_edit" SharedPreferences file and fixed defaults. Each edit updates a
 * label and sets hasContentModify (and isModifyUserName for nicknames), which reveals the save
 * button and makes leaving the screen ask before discarding changes. Saving sends the token and
 * the fields as a GET request; on code 200 it writes them into mUserBase, the account manager and
 * the preferences, then finishes. The avatar takes its own path: camera (after the CAMERA
 * permission via EasyPermissions) or gallery, then a crop into uploadUri, then an upload whose
 * reply arrives at mHandler, without using the save button.
 */
package com.ixvavel.sixninexiu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.common.inter.BaseInputDialogOnclickListener;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ImageUtils;
import com.ixvavel.sixninexiu.common.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks for every editable row plus the title-bar buttons, and receives the
 * EasyPermissions callbacks for the camera permission.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
	
	private TextView tvNickName,tvSex,tvAddress, tvAccountName,tvUserId;
	private ImageView ivHead;
	
	private ImageView  ivUserLevelIcon; 
	private TextView tvShortNextLevel;
	/**
	 * The province and city keys double as the extra names read from PositionActivity's result in
	 * onActivityResult, so both sides must keep using them.
	 */
	private static final String SP_NAME_USEREDIT = "user_edit";
	private static final String KEY_USERINFO_SEX = "sex";
	private static final String KEY_USERINFO_PROVICE = "provice";
	private static final String KEY_USERINFO_CITY = "city";
	private SharedPreferences userInfoSp;
	/**
	 * Fallback location used when neither the user record nor the preferences supply a province
	 * and city.
	 */
	private String mProvice = "北京";
	private String mCity = "北京";
	/**
	 * Set by any nickname, sex or city edit and never cleared here; while true, back and the left
	 * button show the save prompt instead of finishing.
	 */
	private boolean hasContentModify = false;
	/**
	 * Set only by a nickname edit; decides whether the save request includes and length-checks the
	 * nickname.
	 */
	private boolean isModifyUserName = false;
	private TextView tv_right;

	private String headImg = null;

	/**
	 * Request codes matched in onActivityResult; the city picker uses the literal 200 instead of a
	 * field.
	 */
	private int REQUEST_PHOTO = 1;
	private int REQUEST_CAMERA = 2;
	private int REQUEST_PICKED = 3;
	/**
	 * MediaStore row created in takePhoto; used as the crop source when the camera result carries
	 * no data URI.
	 */
	private Uri photoUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView) this.findViewById(R.id.title);
		tv_right  = (TextView) this.findViewById(R.id.right_tv);
		tv_right.setText("保存");
		title.setText("编辑资料");
		findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		sexArray = getResources().getStringArray(R.array.sex_select);
		tvAddress = (TextView) findViewById(R.id.tv_city);

		ivHead =(ImageView) findViewById(R.id.iv_user_head);
		ivHead.setImageResource(R.drawable.icon_default_avatar);

		tvShortNextLevel = (TextView) findViewById(R.id.tv_short_next_level);
		
		tvUserId = (TextView) findViewById(R.id.tv_user_id);
		tvAccountName = (TextView) findViewById(R.id.tv_account_name);
		ivUserLevelIcon = (ImageView) findViewById(R.id.iv_userlevel_icon);
		// Account fields are filled only when a user is loaded; otherwise the level widgets are
		// hidden.
		if (NsApp.mUserBase != null) {
			tvUserId.setText(NsApp.mUserBase.getUid() + "");
			tvAccountName.setText(NsApp.mUserBase.getAccountid() + "");
			// Shortfall to the next level is nextlevelvalues minus wealth, e.g. 5000 - 3200 =
			// 1800, formatted into the string resource.
			tvShortNextLevel.setText(getResources().getString(R.string.personal_short_gold, Long.valueOf(NsApp.mUserBase.getNextlevelvalues()-NsApp.mUserBase.getWealth())));
			ivUserLevelIcon.setImageResource(Utils.getUserLevelDrawable(NsApp.mUserBase.getWealthlevel()));
		}else{
			tvUserId.setText("");
			tvAccountName.setText("");
			tvShortNextLevel.setVisibility(View.GONE);
			ivUserLevelIcon.setVisibility(View.GONE);
		}
		
	
		findViewById(R.id.layout_city).setOnClickListener(this);
		findViewById(R.id.layout_nickname).setOnClickListener(this);
		findViewById(R.id.layout_head).setOnClickListener(this);
		findViewById(R.id.layout_sex).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		// Must be opened before initSexTextView and initLocationInfo, which both read from it.
		userInfoSp = getSharedPreferences(SP_NAME_USEREDIT, MODE_PRIVATE);
		initSexTextView();
		if(NsApp.mUserBase !=null && Utils.isNotEmptyString(NsApp.mUserBase.getNickname())){
			tvNickName.setText(NsApp.mUserBase.getNickname());
		}else{
			tvNickName.setText("未填写");
		}
		initLocationInfo();
		if(NsApp.mUserBase != null){
			displayImage(ivHead, NsApp.mUserBase.getAvatarUrl120());
		}
		// uploadUri is fixed once per activity instance as a cache file named by the current
		// milliseconds; the crop writes there and the upload reads the same path.
		File file = Utils.getDynamicPicCachDirFile(this);
		uploadUri = Uri.parse("file://" + new File(file,System.currentTimeMillis() + ".jpg").toString());

	}
	
	public void initLocationInfo() {
		// The user record is used only when both province and city are non-empty; otherwise both
		// come from preferences, defaulting to the fallback city.
		if (NsApp.mUserBase == null || TextUtils.isEmpty(NsApp.mUserBase.getProvince()) || TextUtils.isEmpty(NsApp.mUserBase.getCity())) {
			mProvice = userInfoSp.getString(KEY_USERINFO_PROVICE, "北京");
			mCity = userInfoSp.getString(KEY_USERINFO_CITY, "北京");
		}else{
			mProvice = NsApp.mUserBase.getProvince();
			mCity = NsApp.mUserBase.getCity();
		}

		tvAddress.setText(mProvice + "  " + mCity);
		// The joined text trims to empty only when both parts are empty strings; the fixed text
		// then replaces it.
		if (tvAddress.getText().toString().trim().equals("")){
			tvAddress.setText("北京 北京");
		}
	}
	
	public void initSexTextView() {
		if(NsApp.mUserBase == null){
			tvSex.setText("未知");
		}else{
			// An empty sex field falls back to the last label saved in preferences; otherwise "1"
			// maps to the first label and any other value to the second.
			String sexText = TextUtils.isEmpty(NsApp.mUserBase.getSex()) ? userInfoSp.getString(KEY_USERINFO_SEX, "男") : (NsApp.mUserBase.getSex().equals("1") ? "男" : "女");
			tvSex.setText(sexText);
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_tv) {
			// Passing isModifyUserName means the nickname is sent only after it has been edited in
			// this session.
			doUpateUserInfoTask(isModifyUserName);
		}else if(v.getId()== R.id.layout_head){
			uploadHeadIcon();
		} else if (v.getId() == R.id.left_btn) {
			if (hasContentModify == true) {
				showModifyDialog();
			} else {
				finish();
			}
			
		} else if(v.getId() == R.id.layout_nickname){
			showEditNickNameDialog();
		} else if(v.getId() == R.id.layout_sex){
			showModifySixDialog();
		} else if(v.getId() == R.id.layout_city){
			Intent intent = new Intent(this, PositionActivity.class);
			// The result arrives in onActivityResult under request code 200.
			startActivityForResult(intent, 200);
		}
	}
	
	private void doUpateUserInfoTask(final boolean isUpdateUserName){
		// Without a loaded user there is no token, so nothing is sent and no feedback is shown.
		if(NsApp.mUserBase == null){
			return;
		}
		NSRequestParams params = new NSRequestParams();
		params.put("token", NsApp.mUserBase.getToken());
		final String newName = tvNickName.getText().toString().trim();
		if(isUpdateUserName){
			// Length counts characters after trimming: "ab" is rejected, "abcdefg" (7) passes; the
			// request is not sent on rejection.
			if( newName.length() < 3 || newName.length() > 7){
				Utils.MakeToast( "昵称长度只能是3~7个字符") ;
				return ;
			}
			params.put("nickname", newName);
		}
		// Sex is taken from the displayed label: the first label becomes "1" and anything else
		// "2".
		if(tvSex.getText().toString().equals("男")){
			params.put("sex", 1 + "");
		}else {
			params.put("sex", 2 + "");
		}
		
		params.put("province", mProvice);
		params.put("city", mCity);
		
		NSAsyncHttpClient client = new NSAsyncHttpClient();
		// onStart shows the progress dialog and stores it in mDilaog; both result callbacks
		// dismiss it.
		client.get("http://api.showhost.example/user/updateuserinfo", params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				
				if(mDilaog.isShowing()){
					mDilaog.dismiss();
				}
				// A null body leaves the screen open with no message.
				if(null == content)
					return;
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("code");
					// On success the in-memory user, the stored account and the preferences are
					// all updated before finishing, so the next visit starts from the saved
					// values.
					if(code == 200){
						Utils.MakeToast( "更新成功") ;
						SharedPreferences.Editor editor = userInfoSp.edit() ;
						if(isUpdateUserName){
							NsApp.mUserBase.setNickname( newName) ;
							// The nickname is written to preferences only when it was part of this
							// save.
							editor.putString("nickname", newName);
						}
						NsApp.mUserBase.setSex(tvSex.getText().toString().equals("男")?"1":"2") ;
						NsApp.mUserBase.setProvince(mProvice) ;
						NsApp.mUserBase.setCity(mCity) ;
						
						NsApp.mAccountManager.updateAccountInfo(NsApp.mUserBase) ;
						editor.putString(KEY_USERINFO_SEX, tvSex.getText().toString());
						editor.putString(KEY_USERINFO_PROVICE, mProvice);
						editor.putString(KEY_USERINFO_CITY, mCity);
						// commit writes synchronously, so the values are stored before finish
						// runs.
						editor.commit();
						finish() ;
					}else if(code == 4501){
						Utils.MakeToast( "新昵称不能为空") ;
					}else if(code == 4502){
						Utils.MakeToast( "新昵称含敏感词，请重新输入") ;
					}else if(code == 4503){
						Utils.MakeToast( "昵称长度只能是3~7个字符") ;
					}else if(code == 4504){
						Utils.MakeToast( "该昵称已被占用") ;
					}else if(code == 4505){
						Utils.MakeToast( "修改昵称失败，请重新提交") ;
					}else{
						String message = json.getString("message").toString() ;
						Utils.MakeToast(TextUtils.isEmpty(message) ? "修改失败！" : message) ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.MakeToast("修改失败！");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				if(mDilaog.isShowing()){
					mDilaog.dismiss();
				}
				Utils.MakeToast("网络连接超时");
			}

			@Override
			public void onStart() {
				super.onStart();
				mDilaog =  Utils.showProgressDialog(EditUserInfoActivity.this, "保存中...", true) ;
				mDilaog.show();
			}
		}) ;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				hasContentModify = true;
				// The city picker returns its choice under the same keys used for preferences.
				if(hasContentModify || isModifyUserName){
					tv_right.setVisibility(View.VISIBLE);
				}else{
					tv_right.setVisibility(View.GONE);
				}

				// Rebuilds the label with one space between province and city, while
				// initLocationInfo uses two.
				tvAddress.setText("");
				mProvice = data.getStringExtra(KEY_USERINFO_PROVICE);
				tvAddress.append(mProvice);
				tvAddress.append(" ");
				mCity = data.getStringExtra(KEY_USERINFO_CITY);
				tvAddress.append(mCity);
			}
		}else if(requestCode == REQUEST_CAMERA){
			if(resultCode == RESULT_OK){
				// Some camera apps return the image URI in the result; when none is given, the
				// MediaStore row from takePhoto is cropped instead.
				Uri uri = null;
				if(data != null && data.getData() != null){
					uri = data.getData();
				}
				doCropPhoto(uri == null && photoUri != null ? photoUri : uri);
			}
			// Returns here, so for camera results the settings check and the superclass call below
			// are not reached.
			return;
		}else if(requestCode == REQUEST_PHOTO){
			// The picked gallery image goes straight to the crop step.
			if(resultCode == RESULT_OK && data != null){
				doCropPhoto(data.getData());
			}
		}else if(requestCode == REQUEST_PICKED){
			if(resultCode == RESULT_OK) {
				// The crop wrote its output to uploadUri; the upload starts only if that file
				// exists, and its reply is posted to mHandler.
				if (uploadUri != null) {
					File file = new File(uploadUri.getPath());
					if (file != null && file.exists()) {
						ImageUtils.uploadToServer(uploadImageMakePostURL(), uploadUri.getPath(), mHandler);
					} else {
						Utils.MakeToast("图片存储异常");
					}
				}
			}
		}
		// Returning from the system settings opened by AppSettingsDialog: the permission is
		// checked again and the photo is taken if it is now granted.
		if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
			if(checkCameraPermisson()){
				takePhoto();
			}else{
				Toast.makeText(this, "由于您相机的权限未打开，暂时不能使用拍照功能。", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private Uri uploadUri;
	/**
	 * Builds the upload URL with a request time and an ncode from Utils.getAuthValue over the
	 * token (when present), IMEI, "1" and the same curTime used for reqtime, so both parameters
	 * agree.
	 */
	public String uploadImageMakePostURL() {
		String curTime = Utils.getCurrentTime();
		StringBuffer postUrlSB = new StringBuffer("http://upload.showhost.example/uploadImage.php");

		postUrlSB.append("?os=1");
		postUrlSB.append("&imei=" + NsApp.IMEIcode);
		postUrlSB.append("&reqtime=" + curTime);
		if(NsApp.mUserBase!=null && !TextUtils.isEmpty(NsApp.mUserBase.getToken())){
			postUrlSB.append("&token="+NsApp.mUserBase.getToken());
			postUrlSB.append("&ncode="+Utils.getAuthValue(NsApp.mUserBase.getToken() + NsApp.IMEIcode + "1" + curTime));
		}else{
			postUrlSB.append("&ncode="+Utils.getAuthValue(NsApp.IMEIcode + "1" + curTime));
		}
		postUrlSB.append("&img_path=headimage");
		postUrlSB.append("&way=1");
		return postUrlSB.toString();
	}

	private void displayImage(ImageView mImageView, String imageUrl){
		NsApp.displayImage(mImageView, imageUrl);
	}
	/**
	 * Receives upload results from ImageUtils.uploadToServer: what 1000 carries is the response
	 * JSON string, while 1001 and 1002 both show a network error.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				String info = (String)msg.obj;
				if (info != null) {
					try {
						JSONObject jsonObj = new JSONObject(info);
						int code = jsonObj.getInt("code");
						// On success the new URL is stored on the in-memory user and shown at
						// once; it is not part of the save request.
						if(code == 200){
							String url = jsonObj.optString("imgurl");
							Utils.MakeToast( "头像上传并保存成功") ;
							headImg = url;
							NsApp.mUserBase.setAvatarUrl120(headImg);
							displayImage(ivHead, headImg);
						} else {
							Utils.MakeToast( "头像上传失败    code = " + jsonObj.getInt("code") + " message = " + jsonObj.getString("message")) ;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.MakeToast("头像上传失败");
					}
				}
				break;
			case 1001:
			case 1002:
				Utils.MakeToast("网络异常，请重试");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Progress dialog for the save request, dismissed in onDestroy so it does not outlive the
	 * activity's window.
	 */
	private Dialog mDilaog;
	@Override
	public void onDestroy() {
		if(mDilaog!=null){
			mDilaog.dismiss();
		}

		super.onDestroy();
	}
	
	@Override
	protected String getActStatisticsTag() {
		// Statistics tag is the simple class name, "EditUserInfoActivity".
		return this.getClass().getSimpleName();
	}
	
	/**
	 * 上传头像弹出菜单
	 */
	private void uploadHeadIcon() {
		// List positions: 0 camera, 1 gallery, 2 cancel.
		String[] contents = new String[] { getString(R.string.update_icon_camera), getString(R.string.update_icon_gallery),
				getString(R.string.cancel) };
		// The dialog must be shown before its window's content view is replaced.
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
		dialog.show();
		Window window = dialog.getWindow();
		View headView = getLayoutInflater().inflate(R.layout.shop_poplayout, null);

		window.setContentView(headView);
		TextView vipName = (TextView) headView.findViewById(R.id.vipName);
		vipName.setText("上传头像");
		ListView lisview = (ListView) headView.findViewById(R.id.shop_pop_listview);

		PopAdapter adapter = new PopAdapter(EditUserInfoActivity.this, contents);
		lisview.setAdapter(adapter);
		lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					// Both photo options need mounted external storage; when it is missing, the
					// toast shows and the return skips dismiss, leaving the menu open. Cancel just
					// dismisses.
					if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						toAccessCameraPer();
					} else {
						Toast.makeText(EditUserInfoActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (position == 1) {
					if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						invokePhoto();
					} else {
						Toast.makeText(EditUserInfoActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Opens the gallery picker for external images; when no app can handle it, the exception is
	 * swallowed and nothing happens.
	 */
	protected void invokePhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, REQUEST_PHOTO);
		} catch (ActivityNotFoundException ex) {
		}
	}

	/**
	 * Inserts an empty MediaStore image row titled with a timestamp and asks the camera to write
	 * the full-size photo into it through EXTRA_OUTPUT.
	 */
	protected void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat timeform = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String time = timeform.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, time);
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * uri may be null when the camera returned no URI and photoUri was never set; a missing crop
	 * app shows a toast.
	 */
	protected void doCropPhoto(Uri uri) {
		Intent intent = getCropImageIntent(uri);
		try {
			startActivityForResult(intent, REQUEST_PICKED);
		} catch (ActivityNotFoundException e) {
			Utils.MakeToast("图片裁剪失败");
		}
	}

	/**
	 * Asks for a square 1:1 crop scaled to 200 by 200 JPEG; return-data false means the image is
	 * written to uploadUri instead of being returned in the intent.
	 */
	private Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uploadUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		return intent;
	}
	
	private String[] sexArray;
	/**
	 * Minimal string-array adapter shared by the avatar menu and the sex picker; getView reuses
	 * convertView through the ViewHolder tag.
	 */
	class PopAdapter extends BaseAdapter {

		Context context;

		String[] contents;

		@Override
		public int getCount() {
			return contents.length;
		}

		@Override
		public Object getItem(int position) {
			return contents.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.edit_popitem, null);
				holder.textView = (TextView) convertView.findViewById(R.id.shop_mounth);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.textView.setText(contents[position]);
			return convertView;
		}

		public PopAdapter(Context context, String[] contents) {

			this.context = context;
			this.contents = contents;
		}

		/**
		 * Caches the row's text view so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView textView;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.edit_user_info_layout);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		if (EasyPermissions.somePermissionPermanentlyDenied(EditUserInfoActivity.this, perms)) {
			new AppSettingsDialog.Builder(EditUserInfoActivity.this).setTitle("权限申请").setRationale("请到设置-应用权限中打开应用的相机权限").build().show();
		}
	}

	/**
	 * Empty input is rejected; any other text only updates the label, and its length is checked at
	 * save time.
	 */
	public void showEditNickNameDialog() {
		Utils.showInputDialog(this, "修改昵称", new BaseInputDialogOnclickListener() {
			@Override
			public void onConfirm(String content) {
				if (TextUtils.isEmpty(content)) {
					Utils.MakeToast("您还没有输入昵称呢");
				} else {
					tvNickName.setText(content);
					hasContentModify = true;
					isModifyUserName = true;
					if(hasContentModify || isModifyUserName){
						tv_right.setVisibility(View.VISIBLE);
					}else{
						tv_right.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * Confirm runs the save, which finishes only on code 200; the other button finishes and
	 * discards the edits.
	 */
	public void showModifyDialog() {
		Utils.remindUserDialog(this, "保存", "不保存", "是否保存修改内容？", 2, new Utils.CustomDialogListenner() {

			@Override
			public void confirm(String info) {
				doUpateUserInfoTask(isModifyUserName);
			}

			@Override
			public void cancle() {
				finish();
			}
		});
	}
	
	/**
	 * Any selection marks the screen modified, even if it repeats the current sex.
	 */
	public void showModifySixDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
		dialog.show();
		Window window = dialog.getWindow();
		View headView = getLayoutInflater().inflate(R.layout.shop_poplayout, null);

		window.setContentView(headView);
		TextView vipName = (TextView) headView.findViewById(R.id.vipName);
		vipName.setText("选择性别");
		ListView lisview = (ListView) headView.findViewById(R.id.shop_pop_listview);

		lisview.setAdapter(new PopAdapter(EditUserInfoActivity.this, sexArray));
		lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hasContentModify = true;
				if(hasContentModify || isModifyUserName){
					tv_right.setVisibility(View.VISIBLE);
				}else{
					tv_right.setVisibility(View.GONE);
				}
				switch (position) {
				case 0:
					tvSex.setText(sexArray[position]);
					break;
				case 1:
					tvSex.setText(sexArray[position]);
					break;

				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onBackPressed() {
		if (hasContentModify == true) {
			showModifyDialog();
		} else {
			finish();
		}
	}

	/**
	 * Request code 110 ties this method to EasyPermissions, so after the user grants the
	 * permission it runs again and reaches takePhoto.
	 */
	@AfterPermissionGranted(110) private void toAccessCameraPer() {
		if(checkCameraPermisson()){
			takePhoto();
		}else{
			EasyPermissions.requestPermissions(this, "为了能正常使用该功能，需要打开相机权限", 110, locPermissionList);
		}
	}
	
	private static final int LOC_REQUEST_CODE = 110;//camera
	/**
	 * Only the camera permission is requested and checked.
	 */
	private String[] locPermissionList = new String[]{Manifest.permission.CAMERA};
	public boolean checkCameraPermisson(){
		// True only when every permission in the list is granted.
		if(EasyPermissions.hasPermissions(this, locPermissionList)){
			return true;
		}else{
			return false;
		}
	}
	
}
