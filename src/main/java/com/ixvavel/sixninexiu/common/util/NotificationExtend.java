/*
 * Posts and cancels a notification that lets the user return to the live room they were watching.
 * Tapping it relaunches the stored Activity's class with a bundle describing the anchor. Both
 * methods use the fixed notification id 1, so cancelNotification removes whatever showNotification
 * last posted. It does so even though it gets the manager through the application context rather
 * than the stored Activity.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nineshow.nineshowsdk.R;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

public class NotificationExtend {

	@SuppressLint("NewApi")
	public void showNotification(AnchorInfo info) { 
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String from = "您正在观看"+info.getNickname()+"的直播";
		String message = "点击返回直播间";
		// The intent targets the runtime class of the Activity given to the constructor and
		// carries MAIN/LAUNCHER, so it resolves like a launcher start of that Activity.
		Intent newIntent = new Intent(context, context.getClass());
		
		newIntent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
		Bundle bundle=new Bundle();
		bundle.putString("roomId", info.getRid());
		// isPlay is stored as a String by concatenation, so 1 becomes "1".
		bundle.putString("isPlay", "" + info.getIsplay());
		bundle.putString("nickname", info.getNickname());
		bundle.putBoolean("ishome",true );
		bundle.putSerializable("mb_anchor", info);
		newIntent.putExtra("bundle", bundle);
		newIntent.setAction("android.intent.action.MAIN");
		newIntent.addCategory("android.intent.category.LAUNCHER");
		// Request code 0 with FLAG_UPDATE_CURRENT makes each call overwrite the extras of the
		// existing PendingIntent, so the latest anchor is the one a tap opens.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT); //创建PendingIntent
		Notification n = new Notification.Builder(context).setAutoCancel(true).setContentTitle(from).setContentText(message).
				        setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo).setWhen(System.currentTimeMillis()).getNotification();
		n.flags |= Notification.FLAG_ONGOING_EVENT; //将此通知放到通知栏的"Ongoing"即"正在运行"组中
		n.flags |= Notification.FLAG_AUTO_CANCEL; //点击通知后自动清除此通知
		n.flags |= Notification.FLAG_SHOW_LIGHTS; //使用指示灯
		n.defaults = Notification.DEFAULT_LIGHTS;//设置为默认的灯光
		n.ledARGB = 0xff0000ff; //设置指示灯颜色   
		n.ledOnMS = 5000; //闪光时间，毫秒   
		// Reusing id 1 replaces any earlier notification from this class instead of adding
		// another.
		notificationManager.notify(1, n);
	}
	
	/**
	 * 取消通知消息
	 */
	public void cancelNotification(){
		NotificationManager notificationManager = (NotificationManager)NsApp.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
	}
	
	private Activity context;

	public NotificationExtend(Activity context) {
		super();
		this.context = context;
	}
	
}
