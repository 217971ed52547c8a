/*
 * Reads the Wi-Fi and mobile NetworkInfo from ConnectivityManager on each broadcast. It posts
 * event 65553 through EventManager when either one is connected, and 65554 when neither is; the
 * arguments are always 0, 0, null.
 */
package com.aldano.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldano.library.runtime.event.EventManager;

public class NetBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The first three branches all send 65553 and together cover every case where at least one
        // link is connected. A null mobile entry counts as not connected, so with Wi-Fi down and
        // mobile null the else branch sends 65554.
        if (wifi.isConnected() && mobile != null && mobile.isConnected()) {
            EventManager.ins().sendEvent(65553, 0, 0, null);
        } else if (wifi.isConnected() && (mobile == null || !mobile.isConnected())) {
            EventManager.ins().sendEvent(65553, 0, 0, null);
        } else if (!wifi.isConnected() && mobile != null && mobile.isConnected()) {
            EventManager.ins().sendEvent(65553, 0, 0, null);
        } else {
            EventManager.ins().sendEvent(65554, 0, 0, null);
        }
    }
}
