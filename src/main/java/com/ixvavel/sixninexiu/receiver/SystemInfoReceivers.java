/*
 * On each received broadcast, refreshes NsApp.currentNetType, re-sends "action_switch_network"
 * through the app broadcast helper and reruns RtmpUrlUtils.initSpeedWangSuIp.
 */
package com.ixvavel.sixninexiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lib.player.RtmpUrlUtils;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.NSDataBroadcast;
import com.ixvavel.sixninexiu.common.net.NetUtils;

public class SystemInfoReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The helper below is built from NsApp.applicationContext, so nothing runs before the app
        // has set it.
        if (context == null || NsApp.applicationContext == null) {
            return;
        }
        NsApp.currentNetType = NetUtils.getCurrentNetType(context);
        // The helper is initialized before getInstance is called, so the send always goes through
        // a helper bound to the application context.
        AppBroadcastHelper.initialize(NsApp.applicationContext);
        AppBroadcastHelper.getInstance().sendBroadcast("action_switch_network", NSDataBroadcast.TYPE_OPERATION_DEFAULT, null);
        RtmpUrlUtils.initSpeedWangSuIp();
    }

}
