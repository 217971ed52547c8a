/*
 * Posts an anchor-went-live notification from the extras of a start intent. On API 16 and later it
 * fetches the host image, falling back to a bundled drawable, scales it to a banner of the screen
 * width and shows it in an expandable custom layout; on 12 to 15 it posts a plain text
 * notification, and below that nothing. Tapping either sends a broadcast to
 * NotificationClickReceiver carrying the same extras. Sound and vibration follow both the saved
 * settings and the notifysound extra. Any exception, including a missing extra or a failed image
 * request, is caught and logged, so no notification appears.
 */
package com.ixvavel.sixninexiu.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.common.util.BitMapUtil;
import com.ixvavel.sixninexiu.db.NotitySettingManager;
import com.ixvavel.sixninexiu.receiver.NotificationClickReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The annotation only quiets API lint; the SDK_INT checks below choose the code path at run time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NotificationIconService extends IntentService {

    public NotificationIconService() {
        super("NotificationIconService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("NotificationIconService", "NotificationIconService启动");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        NotificationManager mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Bitmap bitmap = null;
        try {
            Anchor anchor = (Anchor) intent.getSerializableExtra("data");
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String pushAppstatus = intent.getStringExtra("pushAppstatus");
            String sn = intent.getStringExtra("sn");
            // Defaults to true, so sound and vibration depend only on the settings unless the
            // sender turns them off.
            boolean isNotifysound = intent.getBooleanExtra("notifysound", true);
            AnchorNotification notification = (AnchorNotification) intent.getSerializableExtra("notification");
            // A missing "notification" extra throws here and ends the method in the catch below.
            Log.e("NotificationIconService", "推送主播信息 "+" 主播名称："+notification.getName()+"  房间id:"+notification.getRoomid());
            int screenWidth;
            int screenHeight;
            if (Build.VERSION.SDK_INT >= 16) {
                // Banner height is 13/20 of the width, multiplied first: 1080 px wide gives
                // 1080*13/20 = 702.
                screenHeight = (wm.getDefaultDisplay().getWidth()) * 13/20;
                screenWidth = wm.getDefaultDisplay().getWidth();
                Bitmap hotimage = null;
                // The default drawable is used when there is no image URL, the request returns no
                // stream, or decoding yields null.
                if (TextUtils.isEmpty(anchor.getHostImage())) {
                    hotimage = BitMapUtil.readBitMap(this, R.drawable.pushanchor_default);
                } else {
                    InputStream inputStream = getImageStream(anchor
                            .getHostImage());
                    if (inputStream == null) {
                        hotimage = BitMapUtil.readBitMap(this, R.drawable.pushanchor_default);
                    } else {
                        hotimage = BitMapUtil.readBitMapStream(this, inputStream);
                    }
                }
                if (hotimage == null) {
                    hotimage = BitMapUtil.readBitMap(this, R.drawable.pushanchor_default);
                }
                // bitmap stays null below API 16, where only the plain notification is built.
                bitmap = BitMapUtil.notiLargeImage(hotimage, screenWidth, screenHeight);
            }
            NotitySettingManager notitySettingManager = new NotitySettingManager(
                    getApplicationContext());
            Intent intentclick = new Intent();
            intentclick.setClass(getApplicationContext(),
                    NotificationClickReceiver.class);
            intentclick.putExtra("pushAppstatus", pushAppstatus);
            intentclick.putExtra("notification", notification);
            intentclick.putExtra("data", anchor);
            intentclick.putExtra("sn", sn);
            intentclick.setAction("notification_clicked");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    (int) (System.currentTimeMillis() % 1000000L), intentclick, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= 16) {
                RemoteViews rViews = new RemoteViews(getPackageName(),
                        R.layout.ns_notification_item);
                rViews.setImageViewBitmap(R.id.anthor_poster_icon, bitmap);
                rViews.setTextViewText(R.id.anthor_name, title);
                rViews.setTextViewText(R.id.anthor_describe, body);
                rViews.setTextViewText(R.id.anthor_isplay, "正在开播");
                rViews.setTextViewText(R.id.anthor_time, showTime(anchor.getTime()));

                Notification systemNotification = new NotificationCompat.Builder(this)
                        .setTicker("主播开播")
                        .setSmallIcon(R.drawable.ns_logo_push)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();
                // The custom layout is the expanded view; when collapsed, the title and body set
                // on the builder show.
                systemNotification.bigContentView = rViews;
                systemNotification.contentIntent = pendingIntent;
                // Sound plays only if the sound setting and the notifysound extra both allow it.
                if(notitySettingManager.isSound() && isNotifysound){
                    systemNotification.sound=Uri.parse("android.resource://com.ixvavel.sixninexiu/" + R.raw.notifysong);
                }else{
                    systemNotification.sound=null;
                }
                // Vibration is cleared if either the vibrate setting or the extra disallows it;
                // otherwise the builder's value is kept.
                if(!notitySettingManager.isShock() || !isNotifysound){
                    systemNotification.vibrate=null;
                }
                // A time-based id posts a new notification each time instead of replacing the
                // previous one.
                mNManager.notify((int)(System.currentTimeMillis() % 1000000L), systemNotification);
            } else if (Build.VERSION.SDK_INT > 11) {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setTicker("主播开播").setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.logo)
                        .setWhen(System.currentTimeMillis()).setOngoing(true);
                Notification systemNotification = builder.getNotification();
                // Assignment replaces the ongoing flag from setOngoing(true), leaving the
                // notification dismissible and auto-cancelled on tap.
                systemNotification.flags = Notification.FLAG_AUTO_CANCEL;
                if(notitySettingManager.isSound() && isNotifysound){
                    systemNotification.sound=Uri.parse("android.resource://com.ixvavel.sixninexiu/" + R.raw.notifysong);
                }else{
                    systemNotification.sound=null;
                }
                if(!notitySettingManager.isShock() || !isNotifysound){
                    systemNotification.vibrate=null;
                }
                mNManager.notify((int)(System.currentTimeMillis() % 1000000L), systemNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NotificationIconService", "TryCatch_NotificationIconService_bitmaperror");
        }
    }

    // 秒数转为 时:分（东八区）
    public String showTime(Long stoptime) {
        // Treats stoptime as a count of seconds; second holds the minutes within the hour. 3723 s
        // gives hour (1+8)%24 = 9 and minute 2, formatted "9:02"; hours are not padded, and a null
        // argument throws on unboxing.
        long time = stoptime;
        long second = time / 60 % 60;
        long hour = time / 60 / 60;
        hour = (hour + 8) % 24;
        if (second < 10) {
            return hour + ":" + "0" + second;
        }
        return hour + ":" + second;
    }

    public InputStream getImageStream(String imagepath) throws Exception {
        // Connect timeout is 5 s, with no read timeout. getInputStream throws on error statuses
        // such as 404, so null is returned only for other non-200 codes; the open stream is handed
        // to the caller.
        URL url = new URL(imagepath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        InputStream inputStream = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
            return inputStream;
        }
        return null;
    }

    public byte[] getImage(String imagepath) throws Exception {
        // Same request as getImageStream, but the body is read fully into a byte array by
        // readStream.
        URL url = new URL(imagepath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        InputStream inputStream = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
            return readStream(inputStream);
        }
        return null;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1 KB chunks until end of stream and closes the passed stream as well, so
        // callers must not reuse it.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

}
