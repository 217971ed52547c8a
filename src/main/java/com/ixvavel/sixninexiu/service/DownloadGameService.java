/*
 * Downloads an APK named in the start intent, shows its progress in a custom notification and then
 * opens the system installer. onHandleIntent first reuses an existing archive for the same name
 * and version if the package manager can parse it; otherwise it deletes that file, creates the
 * target file, builds the notification and runs the download synchronously on the service's worker
 * thread. createNotification must run before doDownloadFile, because the copy loop and
 * installAPKByUri update the shared notification, contentView and notificationManager fields under
 * one id. Failures post message 500 to a main-looper handler for a toast and switch the
 * notification to a failed state.
 */
package com.ixvavel.sixninexiu.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.common.util.FileUtil;
import com.ixvavel.sixninexiu.common.util.MyToast;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.common.util.Utils;
import com.ixvavel.sixninexiu.thridfunc.doutu.aldano.OkHttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 游戏下载服务
 */
public class DownloadGameService extends IntentService {
	/**
	 * Both are read from the extras of each handled intent and used later for the request and for
	 * the notification texts.
	 */
	private String down_url, app_name;// 下载的url
	private NotificationManager notificationManager;// 发送Notification的类
	private Notification notification;
	private PendingIntent pendingIntent;// 启动界面的类，单击后实现的功能
	// 自定义的View对象，这个本质也是一个view，只是功能强大和可以是用系统外的组件
	private RemoteViews contentView;

	/**
	 * One fixed id, so the progress, finished and failed states all replace the same notification
	 * rather than stacking.
	 */
	private int downloadNotifyId = 941;

	/**
	 * Content length of the current response; 0 or negative means unknown, which keeps the percent
	 * at 0 and lets the completeness check pass.
	 */
	static long totalSize = 0;
	private static final String TAG = DownloadGameService.class
			.getSimpleName();
	/**
	 * The name is given to IntentService's worker thread, on which intents are handled one at a
	 * time.
	 */
	public DownloadGameService() {
		super("download_apk");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without extras there is no URL or name, so the intent is ignored.
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		app_name = bundle.getString("Key_App_Name");
		down_url = bundle
				.getString("Key_Down_Url");
		// Name plus version keys the file path, e.g. "Game" and "2.1" give "Game2.1"; the same key
		// locates the file for the reuse check and the failure cleanup.
		fileNameString = app_name + bundle.getString("version_name");
		File apkFile = new File(FileUtil.getUpdateFilePath(fileNameString));
		if (apkFile.exists()) {  //先删除不完整的安装包
			// An archive the package manager can parse is treated as complete and installed
			// straight away, skipping the download; one that fails to parse is treated as a
			// partial download and removed.
			if (getUninatllApkInfo(getApplicationContext(), fileNameString)) {//如果已经下载完成的apk包可用，直接安装
				Intent in = new Intent();
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.setAction(Intent.ACTION_VIEW);
				Uri uri = Utils.getInstallUri(getApplicationContext(),apkFile);
				// Lets the installer activity read the URI from Utils.getInstallUri when it is a
				// content URI.
				in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				in.setDataAndType(uri,
					"application/vnd.android.package-archive");
				startActivity(in);
				return;
			}else{
				Log.e("UpdateApkService", "删除不完整的apk包   路径 == "+apkFile.getAbsolutePath());
				apkFile.delete();
			}
		}
		// Success is reported through the FileUtil.isCreateFileSucess flag checked next, not
		// through a return value.
		FileUtil
				.createFile(app_name + bundle.getString("version_name"));
		if (FileUtil.isCreateFileSucess) {// 如果创建文件成功，则进行下载
			// The notification fields must exist before download() starts updating them.
			createNotification();
			download();
		} else {
			Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 开始下载
	 */
	private void download() {

		// Announces the start to listeners of "tips_start_download_apk", passing the app name.
		Bundle bundle = new Bundle();
		bundle.putString("appName", app_name);
		AppBroadcastHelper.getInstance().sendBroadcast(
				"tips_start_download_apk", bundle);

		// Returns only after the body is written or the request fails, since the call is executed
		// synchronously.
		doDownloadFile(down_url, FileUtil.updateFile.toString());
	}

	/**
	 * 安装apk
	 */
	private void installAPKByUri() {
		NSLog.e(TAG, "下载完成----installAPKByUri");

		// Builds the URI for FileUtil.updateFile, the same path download() wrote to.
		Uri uri = Utils.getInstallUri(getApplicationContext(), FileUtil.updateFile);
		// 更新通知栏已经下载好的消息内容
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Tapping the finished notification opens the installer for the same URI.
		pendingIntent = PendingIntent.getActivity(
				DownloadGameService.this, 0, intent, 0);
		// Assignment replaces the ongoing flag set in createNotification, so the notification
		// becomes dismissible and clears on tap.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pendingIntent; // 该通知要启动的Intent
		contentView.setTextViewText(R.id.notificationTitle, app_name
				+ getString(R.string.down_sucess));
		contentView.setTextViewText(R.id.notificationPercent, 100 + "%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
		notification.contentView = contentView;
		notificationManager.notify(downloadNotifyId, notification);

		// Also starts the installer at once; NEW_TASK is required because a service has no
		// activity task to start into.
		Intent in = new Intent();
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setAction(Intent.ACTION_VIEW);
		in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		in.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(in);// 利用这个intent启动一个activity来实现安装软件

		Bundle bundle = new Bundle();
		bundle.putInt("progress", 100);
		bundle.putString("update_file_path",
				FileUtil.getUpdateFilePath(fileNameString));
	}

	/**
	 * Builds the ongoing 0% progress notification and keeps it, its RemoteViews and the manager in
	 * fields for the download loop; exceptions are only printed, so those fields may stay unset.
	 */
	public void createNotification() {
		try {
			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// From Android 8 a notification must name an existing channel; creating "dlApk" again
			// on a later download does not duplicate it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String CHANNEL_ONE_ID = "dlApk";
				String CHANNEL_ONE_NAME = "正在下载";
				NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
						CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setDescription("通知渠道的描述1");
				notificationChannel.enableLights(true);
				notificationManager.createNotificationChannel(notificationChannel);
				notification = new NotificationCompat.Builder(this,CHANNEL_ONE_ID)
						.setTicker(app_name + getString(R.string.is_downing))

						.setSmallIcon(R.drawable.ns_logo_push).setAutoCancel(true)
						.setPriority(Notification.PRIORITY_MAX).build();
			} else {
				notification = new NotificationCompat.Builder(this)
						.setTicker(app_name + getString(R.string.is_downing))

						.setSmallIcon(R.drawable.ns_logo_push).setAutoCancel(true)
						.setPriority(Notification.PRIORITY_MAX).build();
			}
			// Plain assignment drops the auto-cancel flag set by the builder, so the notification
			// stays ongoing until installAPKByUri or notifyDolownFail replace the flags.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification_item);
			contentView.setTextViewText(R.id.notificationTitle, app_name
					+ getString(R.string.is_downing));
			contentView.setTextViewText(R.id.notificationPercent, 0 + "%");
			contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			notification.contentView = contentView;
			notificationManager.notify(downloadNotifyId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     *
     * @Description: 下载文件
     * @param httpUrl 下载的网址
     * @param saveFile 保存文件路径
     */
	public void doDownloadFile(final String httpUrl, final String saveFile) {
		NSLog.e(TAG, "开始下载  下载地址 = "+httpUrl+"  保存文件路径  == "+saveFile);
		final Request request = new Request.Builder().url(httpUrl).build();
		OkHttpManager okHttpManager = new OkHttpManager();
		Call call = okHttpManager.getOkHttpClient().newCall(request);
		// The callback is invoked directly below instead of being enqueued, so both branches run
		// on the service's worker thread.
		Callback callback = new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				NSLog.e(TAG, "下载失败 "+e.toString());
				if (mHandler != null) {
					mHandler.sendEmptyMessage(500);
				}
				notifyDolownFail();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				NSLog.e(TAG, "开始下载  下载地址 = "+httpUrl+"  保存文件路径  == "+saveFile);
				InputStream is = null;
				// 1024*1536 = 1,572,864 bytes, a 1.5 MB read buffer.
				byte[] buf = new byte[1024*1536];
				int len = 0;
				FileOutputStream fos = null;
				// A non-2xx status closes the response and marks the notification failed, without
				// the timeout toast.
				if (!response.isSuccessful()) {
					response.close();
					notifyDolownFail();
					return;
				}
				if (response.body()!=null){
					is = response.body().byteStream();
				}else {
					is = new FileInputStream("");
				}

				boolean append = false;
				// append=false truncates anything already at saveFile.
				fos = new FileOutputStream(saveFile, append);
				// OkHttp reports -1 for an unknown length; that and a missing body both leave
				// totalSize not positive.
				totalSize = response.body()!=null?response.body().contentLength():0;
				NSLog.e(TAG, "----totalSize----"+totalSize);
				long donwloadedSize = 0;
				long tempProgress = 0;
				long lastDowloadProgress = 0;

				try {
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						donwloadedSize += len;
						// Integer percent: 786,432 of 1,572,864 bytes gives 100*786432/1572864 =
						// 50; with an unknown length it stays 0.
						tempProgress = totalSize > 0 ? 100L * donwloadedSize / totalSize : 0;
						// Redraws on every read while still at 0%, then only when the percent
						// rises by at least one point, which bounds the updates to roughly one per
						// percent.
						if (lastDowloadProgress == 0 || (tempProgress - lastDowloadProgress) >= 1) {
							// 发送通知，进行下载
							contentView.setTextViewText(R.id.notificationPercent,
									tempProgress + "%");
							contentView.setProgressBar(R.id.notificationProgress, 100,
									(int) tempProgress, false);
							notification.contentView = contentView;
							NSLog.e("UpdateApkService", "tempProgress = "+tempProgress+" lastDowloadProgress = "+lastDowloadProgress);
							notificationManager.notify(downloadNotifyId,notification);
							lastDowloadProgress = tempProgress;
						}
					}
					// Installs when the length was unknown or exactly that many bytes arrived; the
					// notification is cancelled right after installAPKByUri posts its finished
					// state.
					if (totalSize <= 0 || donwloadedSize == totalSize) {
						installAPKByUri();
						if (notificationManager != null) {
							notificationManager.cancel(downloadNotifyId);
						}
					}

				} catch (Exception e) {
					// Read or write errors post the timeout toast, mark the notification failed
					// and delete the partial file at the path onHandleIntent checks.
					e.printStackTrace();
					if (mHandler != null) {
						mHandler.sendEmptyMessage(500);
					}
					notifyDolownFail();
					NSLog.e(TAG, "下载失败    错误信息  == "+e.toString());
					File f = new File(FileUtil.getUpdateFilePath(fileNameString));
					f.delete();

				}finally{
					// A close failure throws IOException out of onResponse, which the catch around
					// execute hands to onFailure.
					if (fos !=null){
						fos.close();
					}
					if (is!=null){
						is.close();
					}
				}

			}
		};
		try {
			// execute() blocks; an IOException from it or from onResponse ends in onFailure.
			callback.onResponse(call, call.execute());
		} catch (IOException e) {
			callback.onFailure(call, e);
		}
	}


	/**
	 * True when the package manager can parse the archive at the path for fileName; any exception
	 * counts as not parseable.
	 */
	public static boolean getUninatllApkInfo(Context context, String fileName) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			Log.e(TAG,fileName);
			PackageInfo pi = pm.getPackageArchiveInfo(FileUtil.getUpdateFilePath(fileName),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "*****  解析未安装的 apk 出现异常 *****+e.getMessage" + e.toString());

		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "***** onDestroy*****+");
		// Drops queued toast messages and nulls the handler, so callbacks that finish afterwards
		// skip the toast.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

	}

	/**
	 * Bound to the main looper, so message 500 sent from the worker thread shows its toast on the
	 * UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 500) {
				MyToast.MakeToast(DownloadGameService.this,"链接超时~");
			}

		}
	};
	/**
	 * Set in onHandleIntent; the same key rebuilds the download path for cleanup.
	 */
	private String fileNameString;

	/**
	 * 下载失败通知
	 */
	private void notifyDolownFail() {
		// Does nothing if createNotification produced no notification. A fresh RemoteViews resets
		// the layout, the progress bar is hidden and auto-cancel makes it dismissible.
		if (notification != null && notificationManager != null ) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification_item);
			contentView.setTextViewText(R.id.notificationTitle, app_name
					+ getString(R.string.down_fail));
			contentView.setTextViewText(R.id.notificationPercent, 0 + "%");
			contentView.setViewVisibility(R.id.notificationProgress, View.GONE);
			notification.contentView = contentView;
			notificationManager.notify(downloadNotifyId, notification);
		}

	}

}
