/*
 * Carries an action string, an int operation code and a Bundle between senders and listeners
 * through NSLocalBroadcastManager. sendBroadcast packs them into an Intent, and getReceiver builds
 * a BroadcastReceiver that unpacks them for a DataBroadcasterListener. The caller must pass that
 * receiver to registerReceiver, and later pass the same object to unregisterReceiver.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 数据异步接收器
 */
public class NSDataBroadcast {
    //默认操作
    public static final int TYPE_OPERATION_DEFAULT=1048581;

    private NSLocalBroadcastManager manager = null;

    public NSDataBroadcast(Context context) {
        manager = NSLocalBroadcastManager.getInstance(context);
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (null != manager) {
            manager.registerReceiver(receiver, filter);
        }
    }

    /**
     * 获取广播接收器
     */
    public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
        // Receives nothing until it is registered with a filter matching the sent action, which is
        // the intent action set in sendBroadcast.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != listener) {
                    String action=intent.getStringExtra("action");
                    int operation=intent.getIntExtra("type",TYPE_OPERATION_DEFAULT);
                    // The Bundle passed on is the full extras set, so it also contains the action
                    // and type entries.
                    listener.onReceive(action,operation,intent.getExtras());
                }
            }
        };
        return receiver;
    }

    public void sendBroadcast(String action, int operation, Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (null != data) {
            intent.putExtras(data);
        }
        // Written after the caller's bundle, so a bundle key named action or type is replaced by
        // these values.
        intent.putExtra("action", action);
        intent.putExtra("type", operation);
        manager.sendBroadcast(intent);
    }

    /**
     * 发送广播
     */
    public void sendBroadcast(String action, int operation) {
        sendBroadcast(action, operation, null);
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * 数据异步接收器监听者口
     */
    public interface DataBroadcasterListener {

        /**
         * 执行事件
         */
        public void onReceive(String action, int operation, Bundle bundle);
    }
}
