/*
 * Downloads a game APK in the background, shows its progress in a notification, and opens the
 * system installer when it is done. onStartCommand reads the URL, name and install mode from the
 * intent and creates the target file through GameFileUtil. It then creates the notification before
 * starting the download thread; without usable external storage it shows a toast and stops. The
 * worker thread only posts messages, and the main-thread handler updates the notification, deletes
 * the file on failure, launches installation on success and stops the service. The static
 * isDownloading flag is shared by every start request, and keeps a second request from replacing
 * the running download or its notification.
 */
package com.ixvavel.sixninexiu.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nineshow.nineshowsdk.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    /**
     * Built in createNotification and reused by every handler case, which updates and re-posts it.
     */
    private Notification notification;
    private PendingIntent pendingIntent;
    private RemoteViews contentView;
    //notification的id
    private static final int NOTIFICATION_ID = 1000;
    private static int appVersion;

    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private static final int DOWNING = 2;

    //标示是否正在下载
    public static boolean isDownloading = false;

    //每次更新进度的步长
    private static final int down_step_custom = 4;
    /**
     * Applied both to connecting and to each read.
     */
    private static final int TIMEOUT = 25 * 1000;// 超时

    private String downUrl;
    private String gameName;
    // 安装方式，0：调用系统安装
    private int installPattern = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent is passed to the superclass before any field is set.
            return super.onStartCommand(intent, flags, startId);
        }
		//获取属性值
        downUrl = intent.getStringExtra("KeyDownUrl");
        gameName = intent.getStringExtra("KeyGameName");
        installPattern = intent.getIntExtra("installpattern",0);
        appVersion = intent.getIntExtra("KeyVersion", 0);
        //创建apk文件存储路径
        GameFileUtil.createFile(downUrl);
        // createFile leaves this false when storage is unmounted or the file cannot be created.
        if (GameFileUtil.isCreateFileSucess)   //SD卡存在并且可用
    		{
        	//创建通知栏信息
    		createNotification();
    		//创建下载线程
           	createThread();
    		}	
		else
		{
			Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
			stopSelf();
		}
	 return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * Created with the no-argument constructor while the service is being constructed on the main
	 * thread, so messages posted by the download thread run on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DOWN_ERROR:
					//下载失败
                    Log.i("UpdateService", "下载失败");
					isDownloading = false;
                    // Switching from ongoing to auto-cancel lets the user dismiss the failed
                    // notification; the partial file is then deleted.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
					// Every notify call uses the layout resource id as the notification id, so
					// each update replaces the same entry.
					notificationManager.notify(R.layout.notification_item, notification);
					File file=new File(GameFileUtil.getApkLocalPath(downUrl));
					 if(file !=null)
						 file.delete();
					stopSelf();
					break;
				case DOWN_OK:
					//下载完成，点击安装
					 Log.i("UpdateService", "下载完成");
					isDownloading = false;
					 //apk文件路径
					final File apk_file = new File(GameFileUtil.getApkLocalPath(downUrl));
					 //Notification
					if (apk_file!=null&&apk_file.exists()) {
						Log.i("UpdateService", "下载完成   apk文件存在");
						
						Uri uri = Uri.fromFile(apk_file);
						Intent installIntent = null;
                        // Install mode 0 opens the installer through an APK view intent. Any other
                        // mode attaches an empty intent and skips the automatic install below.
                        if (installPattern == 0){
                            installIntent=new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        }else {
                            installIntent = new Intent();
                        }
                        //设置flag
                       pendingIntent=PendingIntent.getActivity(UpdateService.this, NOTIFICATION_ID, installIntent, 0);
                        notification.contentIntent = pendingIntent;
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(R.layout.notification_item, notification);
						GameFileUtil.isApkDownload=true;
						GameFileUtil.getApkLocalPath(downUrl);
                        if (installPattern == 0){
                            installApk(UpdateService.this, apk_file);
                        }
					}
					else{
						Log.i("UpdateService", "下载完成   apk文件丢失");
						Toast.makeText(getBaseContext(), "文件已丢失，请重新下载!", Toast.LENGTH_SHORT).show();
						// A missing file is reported as a failure, so the error case also makes
						// the notification dismissible and stops the service.
						Message errorMsg = handler.obtainMessage();
						errorMsg.what = UpdateService.DOWN_ERROR;
						handler.sendMessage(errorMsg);
					}
					stopSelf();//结束服务
					break;
				case DOWNING:
					//正在下载
					Log.i("UpdateService", "下载进度" + msg.arg1);
                    // arg1 holds a whole percentage from the download loop. After the update this
                    // case falls into default, which only breaks.
                    contentView.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
                    notification.contentView = contentView;
                    notificationManager.notify(R.layout.notification_item, notification);
                    
				default:
					break;
			}
		}
    };
	
	
	
	//APP更新下载线程
	private class DownLoadThread extends Thread
	{
		@Override
		public void run() 
		{
			// Set again here, although createThread already set it before start.
			isDownloading = true;
			downloadUpdateFile(downUrl, GameFileUtil.getApkLocalPath(downUrl));
		}
	}
	
	/*
	 * 安装APk文件
	 */
	public static void installApk(Context cnt,File f)
	{
		// FLAG_ACTIVITY_NEW_TASK is added because the caller passes the service as the context. A
		// missing file shows the same toast that the handler uses.
		if (f != null && f.exists()) {
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			cnt.startActivity(intent);
		}else{
			Toast.makeText(cnt, "文件已丢失，请重新下载!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Close errors are ignored so that cleanup in the failure path can go on.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	/**
	 * 创建下载线程
	 */
	public void createThread()
	{
		//如果已经有一个下载线程，不再创建线程
		if (!isDownloading)
		{
			// Set before the thread starts, so a start request arriving before run executes still
			// sees a download in progress.
			isDownloading = true;
			DownLoadThread dtd = new DownLoadThread();
			dtd.start();
		}
	}

	/**
	 * 创建notification
	 */
	public void createNotification()
	{
		//如果已经有个下载线程，不再创建下载线程
		if (isDownloading)
			return ;
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText =  gameName + getString(R.string.is_downing);
		notification.when = System.currentTimeMillis();
		//会禁止通知栏可以被删除
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent cancle = new Intent();
		notification.contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, cancle, 0);
		
		// The title is set, and the bar starts at 0 of 100; DOWNING messages later update these
		// same views.
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, gameName + getString(R.string.is_downing));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
		 
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.notification_item, notification);
	}
	
				
    
    /**
     * 下载更新文件
     *
     * @param down_url
     * @param file
     */
    public void downloadUpdateFile(String down_url, String file) {
        int totalSize;//文件总大小
        HttpURLConnection httpurlconnection = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(down_url);
            httpurlconnection = (HttpURLConnection)
                    url.openConnection();
            httpurlconnection.setConnectTimeout(TIMEOUT);
            httpurlconnection.setReadTimeout(TIMEOUT);
            // This is -1 when the server sends no length; then only the first progress message is
            // sent.
            totalSize = httpurlconnection.getContentLength();
            // Any status other than 200 reports failure before a byte is written.
            if (httpurlconnection.getResponseCode() != 200) {
                Message msg = handler.obtainMessage();
                msg.what = DOWN_ERROR;
                handler.sendMessage(msg);
                return;
            }
            is = httpurlconnection.getInputStream();

            // Passing false truncates the file that createFile made.
            os = new FileOutputStream(file, false);
            int count = 0;
            byte buf[] = new byte[1024];
            //当前已下载完成的进度
            int progress = 0;
            do {
                // 循环读取
                int numread = is.read(buf);
                count += numread;
                if (numread == -1) {
                    break;
                }
                os.write(buf, 0, numread);
                // The first chunk always reports 4%. Later chunks report only when the true
                // percentage reaches the next step, e.g. for 100000 bytes the 8% report comes once
                // count reaches 8000. The long multiplication keeps count * 100 from overflowing
                // int above about 21 MB.
                if (progress == 0
                        || (totalSize > 0 && (int) (((count * 100L) / totalSize) - down_step_custom) >= progress)) {
                    //更新进度
                    progress += down_step_custom;

                    Message msg = handler.obtainMessage();
                    msg.what = DOWNING;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
            } while (true);
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
            is.close();
            os.close();
            Message msg = handler.obtainMessage();
            msg.what = DOWN_OK;
            handler.sendMessage(msg);
        } catch (IOException e) {
            closeQuietly(os);
            closeQuietly(is);
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
            Message msg = handler.obtainMessage();
            msg.what = DOWN_ERROR;
            handler.sendMessage(msg);
        }
    }  
}
