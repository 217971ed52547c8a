// Stand-in for the Umeng push SDK: handler of arriving push messages (none ever arrives).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Null: the built-in notification layout is used. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
