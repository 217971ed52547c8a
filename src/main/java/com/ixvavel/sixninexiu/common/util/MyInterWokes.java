/*
 * Holds the app's HTTP helpers: GET and POST calls that parse JSON into a bean class the caller
 * gives, a shared loading dialog, and an image upload path. Request results pass through
 * requstProcessing, which reads the body's "code" field and routes to the NetWokeCallBack's
 * succeed, defeated or error. Only code 200 closes the loading dialog. An upload goes
 * startUploadPhoto, then compressImage for files of 2,000,000 bytes or more, then uploadToServer
 * on a new thread, then sendHttpPost. The UploadImageCallback methods are called on that worker
 * thread.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.ImageSuccessfullyUploadBean;
import com.ixvavel.sixninexiu.common.net.NSAsyncHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInterWokes {
	
	/**
	 * Holds only the latest dialog from showProgressDialog. A new one replaces the reference, so
	 * an earlier dialog still on screen can no longer be closed by dissmissDialog.
	 */
	private static Dialog dialog;

	/***
	 * Get方式网络请求
	 * 
	 * @param urlParams
	 *            网络请求URL地址
	 * @param params
	 *            网络请求所需参数 HashMap<String,String>
	 * @param acceptBeanClass
	 *            泛型规定接收返回值 Class
	 *            <T>
	 * @param netwokecallback
	 *            网络请求结果返回监听
	 */
	public static <T> void getNetWokeSingle(String urlParams,
			final NetWokeCallBack netwokecallback,
			HashMap<String, String> params,
			final Class<T> acceptBeanClass) {
			// Every call goes through the shared NSAsyncHttpClient instance.
			NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
			NSRequestParams paramss = new NSRequestParams();
			// Null or empty params send the request with no parameters.
			if (params != null && params.size() > 0) {
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				for (Map.Entry<String, String> temEntry : entrySet) {
					paramss.put(temEntry.getKey(), temEntry.getValue());
				}
			}
			String url = urlParams;
			instance.get(url, paramss,new BaseJsonHttpResponseHandler<T>() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString, T response) {
							// Both the bean and the raw text are passed on; the raw text's own
							// code field decides success.
							requstProcessing(response, responseString,
									netwokecallback);
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString,
								T errorResponse) {
							// With no body there is nothing to inspect, so error() is called. A
							// non-empty failure body is still checked, with a null bean; if that
							// body carries code 200, succeed gets null.
							if(TextUtils.isEmpty(responseString)){
								netwokecallback.error();
							}else{
								requstProcessing(null, responseString,
										netwokecallback);
							}
						}

						@Override
						protected T parseResponse(String rawJsonData,
								boolean isFailure) throws Throwable {
							GsonBuilder gsonBuilder = new GsonBuilder();
							Gson gson = gsonBuilder.create();
							T response = null;
							try {
								response = gson.fromJson(rawJsonData,
										acceptBeanClass);
							} catch (JsonSyntaxException e) {
								NSLog.e("数据解析出错"+e);
								e.printStackTrace();
							}
							return response;
						}
					});
	}

	/**
	 * Post方式网络请求
	 * 
	 * @param urlParams
	 *            网络请求URL地址
	 * @param params
	 *            网络请求所需参数 HashMap<String,String>
	 * @param acceptBeanClass
	 *            泛型规定接收返回值Class
	 *            <T>
	 * @param netwokecallback
	 *            网络请求结果返回监听
	 */
	public static <T> void postNetWokeSingle(String urlParams,
			final NetWokeCallBack netwokecallback,
			HashMap<String, String> params,
			final Class<T> acceptBeanClass) {
			NSAsyncHttpClient instance = NSAsyncHttpClient.getInstance();
			NSRequestParams paramss = new NSRequestParams();
			if (params != null && params.size() > 0) {
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				for (Map.Entry<String, String> temEntry : entrySet) {
					paramss.put(temEntry.getKey(), temEntry.getValue());
				}
			}
			String url = urlParams;
			// Same flow as getNetWokeSingle, but sent as an HTTP POST.
			instance.post(url, paramss,new BaseJsonHttpResponseHandler<T>() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString, T response) {
							requstProcessing(response, responseString,
									netwokecallback);
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString,
								T errorResponse) {
							if(TextUtils.isEmpty(responseString)){
								netwokecallback.error();
							}else{
								requstProcessing(null, responseString,
										netwokecallback);
							}
						}

						@Override
						protected T parseResponse(String rawJsonData,
								boolean isFailure) throws Throwable {
							GsonBuilder gsonBuilder = new GsonBuilder();
							Gson gson = gsonBuilder.create();
							T response = null;
							try {
								response = gson.fromJson(rawJsonData,
										acceptBeanClass);
							} catch (JsonSyntaxException e) {
								// Unlike the GET parser, the syntax error is only printed and not
								// sent to NSLog.
								e.printStackTrace();
							}
							return response;
						}
					});
	}

	/***
	 * 请求结果处理方法
	 * 
	 * @param response
	 *            特定请求返回值接收
	 * @param responseString
	 *            网络请求返回String 处理判断使用
	 * @param netwokecallback
	 *            网络请求结果返回监听
	 */
	private static <T> void requstProcessing(T response,
			String responseString, NetWokeCallBack netwokecallback) {
		// 回调监听
		JSONObject resultStr;
		try {
			resultStr = new JSONObject(responseString);
			// optInt gives 0 when "code" is missing or not numeric, and optString gives an empty
			// message. A JSON body without these fields therefore goes to defeated(0, ...).
			int code = resultStr.optInt("code");
			String msg = resultStr.optString("message");
			if (code == 200) {
				netwokecallback.succeed(response, responseString);
				// Only this branch closes the loading dialog; after defeated or error the caller
				// must close it.
				dissmissDialog();
			} else {
				netwokecallback.defeated(code, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not a JSON object, such as an HTML error page, lands here.
			netwokecallback.error();
		}
	}

	/**
	 * succeed is called for code 200, defeated with the server's code and message, and error for a
	 * missing or non-JSON body.
	 */
	public interface NetWokeCallBack {

		public <T> void succeed(T response, String responseString);

		public void defeated(int code, String msg);
		
		public void error();
	}
	
	/**
	 * 加载过程中的显示窗口
	 */
	@SuppressLint("InflateParams")
	public static void showProgressDialog(final Context context,
			String setMessage, boolean falg) {
		// A new dialog is built on each call. falg sets both back-key cancelling and outside-touch
		// cancelling.
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(falg);
		dialog.setCancelable(falg);
		View layout = LayoutInflater.from(context).inflate(R.layout.ns_loading, null);
		dialog.setContentView(layout);
		TextView tipTextView = (TextView) layout
				.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(setMessage);// 设置加载信息
		ImageView img = (ImageView) layout.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.loading_animation));
		dialog.show();
	}
	
	/**
	 * 关闭dialog窗口
	 */
	public static void dissmissDialog() {
		if (dialog != null && dialog.isShowing()) {
			// Uses cancel(), which also fires any cancel listener before dismissing.
			dialog.cancel();
		}
	}
	
	
	
	public static void UIThrerd(Activity context,final UICallback mUICallback) {
		// Runs the callback on the activity's main thread. Results from uploadToServer arrive on a
		// worker thread and need this before they touch views.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mUICallback.uicallback();
			}
		});
	}
	interface UICallback{
		public void uicallback();
	}
	/**
	 * 上传照片
	 */
	public static void startUploadPhoto(String picPath,
			UploadImageCallback mUploadImageCallback,String url) {
		// A null path returns without calling the callback.
		if (picPath != null) {
			String cachePicPath = "";
			File originalImgFile = new File(picPath);
			// The int cast only feeds the sample-size division in compressImage.
			int size = (int) originalImgFile.length();
			// Files of 2,000,000 bytes or more are recompressed into the cache directory; smaller
			// ones are uploaded as they are.
			if (originalImgFile.length() >= 2000000L) {
				cachePicPath = compressImage(picPath, size);
			} else {
				cachePicPath = picPath;
			}
			NSLog.e("打印上传图片大小"+new File(picPath).length() +"---"+ new File(cachePicPath).length());
			File file = new File(cachePicPath);
			// A failed compression gives a path that names no existing file, so the failure is
			// reported here.
			if (file == null || !file.exists()) { // 进行进一步判空
				mUploadImageCallback.defeated("压缩失败", "图片操作失败，请重试！");
				return;
			}
			// An empty url falls back to the address built by uploadImageMakePostURL.
			if (!TextUtils.isEmpty(url)) {
				MyInterWokes.uploadToServer(url, cachePicPath,
						mUploadImageCallback);
			}else {
				MyInterWokes.uploadToServer(MyInterWokes.uploadImageMakePostURL(),
						cachePicPath, mUploadImageCallback);
			}
		}
		return;

	}
	
	/**
	 * 图片压缩方法
	 */
	public static String compressImage(String filePath, int allSize) {
		if (TextUtils.isEmpty(filePath))
			return "";
		try {
			FileInputStream originalImgStream = new FileInputStream(filePath);
			// Each compressed copy gets a name built from the current time, in the report cache
			// directory.
			File cacheOutPutImg = new File(Utils.getReportPicCachDirPath(),
					"report_" + Utils.getTimeDateYMDHMS() + ".jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Integer division by 1,200,000. A 2,000,000-byte file gives 1 (full size) and a
			// 3,000,000-byte file gives 2 (half width and height). BitmapFactory rounds down to a
			// power of two, so 8,000,000 gives 6, which decodes as 4.
			options.inSampleSize = allSize / (600 * 2000);
			Bitmap originalBitmap = BitmapFactory.decodeStream(
					originalImgStream, null, options);
			originalImgStream.close();
			originalImgStream = null;
			// The sampled bitmap goes through BitMapUtil.getSmallBitamp with 500 before it is
			// written.
			Bitmap deserveToBitmap =  BitMapUtil.getSmallBitamp(originalBitmap,500);
			FileOutputStream outFileOutputStream = null;
			outFileOutputStream = new FileOutputStream(cacheOutPutImg);
			// Quality 100, so the size drop comes from the decoding steps above and not from JPEG
			// quality.
			deserveToBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					outFileOutputStream);
			outFileOutputStream.flush();
			outFileOutputStream.close();
			// Both bitmaps are recycled after writing, since only the file path is returned.
			if (null != originalBitmap && !originalBitmap.isRecycled()) {
				originalBitmap.recycle();
				System.gc();
			}
			if (null != deserveToBitmap && !deserveToBitmap.isRecycled()){				
				deserveToBitmap.recycle();
				System.gc();
			}
			return cacheOutPutImg.getPath();
		} catch (IOException e) {
			// On an I/O failure the method falls through and returns an empty path.
			e.toString();
		}
		return "";
	}
	
	/**
	 * 创建上传图片URL地址
	 */
	public static String uploadImageMakePostURL() {
		// The same reqtime goes into both the query and the ncode input, so the two match.
		String reqtime = Utils.getCurrentTime();
		StringBuffer postURL = new StringBuffer(
				"https://upload.example/uploadImage.php");
		postURL.append("?os=1&imei=" + NsApp.IMEIcode);
		postURL.append("&reqtime=" + reqtime);
		if (NsApp.mUserBase != null
				&& !TextUtils.isEmpty(NsApp.mUserBase.getToken())) {
			// With a token, ncode is Utils.getAuthValue over token + IMEI + "1" + reqtime, where
			// "1" repeats the os=1 value.
			postURL.append("&token=" + NsApp.mUserBase.getToken()
					+ "&ncode="
					+ Utils.getAuthValue(NsApp.mUserBase.getToken()
							+ NsApp.IMEIcode + "1" + reqtime));
		} else {
			// Without a logged-in token, the token is left out of both the query and the ncode
			// input.
			postURL.append("&ncode="
					+ Utils.getAuthValue(NsApp.IMEIcode + "1" + reqtime));
		}

		postURL.append("&img_path=videobgimg");
		postURL.append("&way=1");
		return postURL.toString();
	}
	
	/**
	 * 上传
	 * 
	 * @param actionUrl
	 * @param picPath
	 * @param mUploadImageCallback
	 */
	public static void uploadToServer(final String actionUrl, final String picPath,
			final UploadImageCallback mUploadImageCallback) {
		// Network I/O runs on a new thread, so this method returns at once and the callback fires
		// later on that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpPost = new HttpPost(actionUrl);
				// The boundary is random for each request. The same string goes in both the header
				// and the entity, which must agree for the parts to be split.
				String boundary = "---------------"
						+ UUID.randomUUID().toString();
				httpPost.setHeader("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				try {
					MultipartEntity mutilPartEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							boundary, Charset.forName("UTF-8"));
					// The text after the last dot picks the MIME type; a path with no dot uses the
					// whole path as the suffix.
					String suffix = picPath.substring(picPath.lastIndexOf(".") + 1);
					String mime = ImageUtils.getMimeTypeFromExtension(suffix);
					FileBody fileBody = new FileBody(new File(picPath), mime);
					// The file is sent in the form field named upload_file.
					mutilPartEntity.addPart("upload_file", fileBody);
					httpPost.setEntity(mutilPartEntity);
					sendHttpPost(httpPost,mUploadImageCallback);
				} catch (Exception e) {
					// A failure while building the request is only printed, and the callback is
					// not called.
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 使用HTTPPOST方式发送文件
	 * 
	 * @param httpPost
	 */
	private static void sendHttpPost(HttpPost httpPost,UploadImageCallback mUploadImageCallback) {
		// 声明并初始化DefaultHttpClient对象
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		// 设置连接超时和 Socket 超时
		defaultHttpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		// Allows 15 s to connect and 15 s between reads.
		defaultHttpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 15000);
		try {
			// 发送HTTP请求并接受返回值
			HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			// 当返回值为success时则证明上传成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The body is read only for HTTP 200; other statuses go to the else branch unread.
				String responseString = EntityUtils.toString(httpResponse
						.getEntity());
				String setSysPortrait = responseString;
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				try {
					JSONObject resultStr = new JSONObject(setSysPortrait);
					int code = resultStr.optInt("code");
					String msg = resultStr.optString("message");
					// The JSON code must also be 200; an HTTP 200 alone does not count as success.
					if (code == 200) {
						ImageSuccessfullyUploadBean ImageSuccessfullyUploadBeanTemp = new Gson().fromJson(responseString, ImageSuccessfullyUploadBean.class);
						// Only the imgurl field of the parsed bean is handed on.
						mUploadImageCallback.succeeed(ImageSuccessfullyUploadBeanTemp.getImgurl());
					}else{
						setSysPortrait = "" + msg;
						mUploadImageCallback.defeated(setSysPortrait,"服务器返回图片上传出错");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The exception text from any failure reading the body becomes the first
					// callback argument.
					setSysPortrait = "" + e;
					mUploadImageCallback.defeated(setSysPortrait,"返回内容解析出错");
				}
			} else {
				NSLog.i("UploadImage", "上传文件失败");
				NSLog.d("UploadImage", "Register Http Response Status Code:"
						+ httpResponse.getStatusLine().getStatusCode());
				// For any other HTTP status, that code as text is the first callback argument.
				String setSysPortrait = String.valueOf(httpResponse
						.getStatusLine().getStatusCode());
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				mUploadImageCallback.defeated(setSysPortrait,"上传失败，网络错误！");
			}
		} catch (IllegalStateException e) {
			NSLog.i("UploadImage", "上传文件失败，IllegalStateException == " + e.toString());
			mUploadImageCallback.defeated(e.toString(),"上传失败，网络上传操作失败！");
			e.printStackTrace();
		} catch (IOException e) {
			NSLog.i("UploadImage", "上传文件失败，IOException == " + e.toString());
			mUploadImageCallback.defeated(e.toString(),"上传失败，网络上传操作失败！");
			e.printStackTrace();
		} finally {
			// Each call makes its own client, so its connection manager is shut down here whatever
			// the outcome.
			defaultHttpClient.getConnectionManager().shutdown();
		}
	}
	/**
	 * defeated receives a server message, status code or exception text first, and a fixed Chinese
	 * description second.
	 */
	interface UploadImageCallback {
		public void succeeed(String imgurl);

		public void defeated(String msg, String msgTwo);
	}

}
