/*
 * getInstance builds the single wrapper on the first call, and every later call reuses it. Each
 * instance method passes straight through to the one support-library manager it holds.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 进程内广播，交给 support 库的 LocalBroadcastManager
 */
public class NSLocalBroadcastManager {

    private static NSLocalBroadcastManager instance;
    private final LocalBroadcastManager manager;

    private NSLocalBroadcastManager(Context context) {
        // Uses the application context, so the singleton does not hold on to the Activity or
        // Service that first asked for it.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling for the first time at once cannot create two
     * wrappers. The context passed on any later call is ignored.
     */
    public static synchronized NSLocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new NSLocalBroadcastManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * Returns what the wrapped manager returns, which is true when at least one registered
     * receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
