/*
 * Listens for connectivity-change broadcasts and reads the current network type from NetUtils.
 * When that type differs from GameEnvironment.currentNetWorkType, it posts event 4101 through
 * EventManager and stores the new type in that shared static field.
 */
package com.aldano.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.aldano.game.GameEnvironment;
import com.aldano.library.log.DLOG;
import com.aldano.library.runtime.event.EventManager;
import com.aldano.library.util.NetUtils;

public class LSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkType = NetUtils.getNetWorkType(context);
            // only notify when the network type actually changed
            if (GameEnvironment.currentNetWorkType != netWorkType) {
                DLOG.d("网络变化 = " + netWorkType);
                EventManager.ins().sendEvent(4101, 0, 0, null);
                // The new type is cached here, so later broadcasts that report the same type send
                // no further events.
                GameEnvironment.currentNetWorkType = netWorkType;
            }
        }
    }
}
