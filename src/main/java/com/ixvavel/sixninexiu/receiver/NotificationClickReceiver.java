/*
 * Handles a tap on a live-room notification by reading the serialized AnchorNotification from the
 * intent, packing its fields into a Bundle and opening a screen with it. When "pushAppstatus" is
 * "offline" the bundle goes to LiveHallActivity marked with notificationtype -1. Otherwise it goes
 * straight to MBLiveRoomActivity with the MBLiveFragment class and notificationtype 0.
 */
package com.ixvavel.sixninexiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.activity.LiveHallActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.common.util.NSLog;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("NotificationIconService", "通知栏消息被点击");
		// Only the exact value "offline" selects the hall route; any other value, including a
		// missing extra (null), opens the room directly.
		String pushAppstatus=intent.getStringExtra("pushAppstatus");
		String sn=intent.getStringExtra("sn");
		//消息解析
		AnchorNotification anchorNotification=null;
		// The cast sits inside try so that a wrong extra type ends handling without starting any
		// activity.
		try {
			anchorNotification =(AnchorNotification)intent.getSerializableExtra("notification");
		} catch (Exception e) {
			e.printStackTrace();
			NSLog.e("notification error","anchorNotification get error");
			return;
		}
		if (anchorNotification == null) {
			NSLog.e("notification error","anchorNotification get error");
			return;
		}
		//构建bundle对象
		Bundle bundle=new Bundle();
		bundle.putString("roomId",anchorNotification.getRoomid());
		// 主播是否开播的标志
		bundle.putString("isPlay",anchorNotification.getStatus());
		bundle.putString("nickname",anchorNotification.getName());
		bundle.putInt("roomType",anchorNotification.getRoom_type());
		bundle.putSerializable("notification",anchorNotification);
		bundle.putString("sn",sn);
		// The same AnchorInfo data is also sent as "mb_anchor"; the host image fills both the
		// poster and the 120 head image.
		AnchorInfo info=new AnchorInfo();
		info.setRid(anchorNotification.getRoomid());
		// Status is parsed only when non-empty, so a null or empty status leaves AnchorInfo's
		// default status untouched.
		if(!TextUtils.isEmpty(anchorNotification.getStatus())){
		info.setStatus(Integer.parseInt(anchorNotification.getStatus()));}
		info.setPhonehallposter(anchorNotification.getHostimage());
		info.setHeadimage120( anchorNotification.getHostimage());
		bundle.putSerializable("mb_anchor",info);
		
		//应用外的通知栏消息
		if (TextUtils.equals(pushAppstatus, "offline")) {
			Log.e("NotificationIconService", "应用外跳转直播间");
			Intent roomIntent = new Intent(context, LiveHallActivity.class);									
			// 判断通知栏消息类型
			bundle.putInt("notificationtype",-1);
			bundle.putString("pushAppstatus", pushAppstatus);
			roomIntent.putExtra("bundle", bundle);
			// The context here belongs to a receiver, not an Activity, so NEW_TASK is needed to
			// start an activity from it.
			roomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(roomIntent);
		}else{
			Log.e("NotificationIconService", "应用内直播间跳转直播间");
			// 应用内直播间跳转直播间
			Intent roomIntent = new Intent(context, MBLiveRoomActivity.class);
			roomIntent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
			// Receivers of the bundle can read 0 for the direct-room route and -1 for the route
			// through the hall.
			bundle.putInt("notificationtype",0);
			roomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			roomIntent.putExtra("bundle", bundle);
			context.startActivity(roomIntent);
		}
	}

}
