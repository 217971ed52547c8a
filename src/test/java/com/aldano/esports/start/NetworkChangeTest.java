/*
 * Launches the app against the replacement server, then fakes Wi-Fi going down and coming back
 * with connectivity broadcasts, and checks that the app's event bus reports each change once and
 * in order.
 */
package com.aldano.esports.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.Server;

/**
 * The running app hears the network go and come back (events 65554 and 65553). A class of its own: the app registers
 * its receivers once a process, on the first test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void networkLostAndBackIsToldToTheApp() throws Exception {
        Host.launch();
        List<Integer> heard = new ArrayList<>();
        // Only the event code is recorded, so the assertion checks order and count, not
        // parameters.
        EventListener listener = (what, param, paramExt, userObj) -> heard.add(what);
        EventManager.ins().registListener(65553, listener);
        EventManager.ins().registListener(65554, listener);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pass sets Wi-Fi to the given state and mobile to disconnected: the first broadcast
        // shows no network, the second shows Wi-Fi back.
        for (NetworkInfo.State wifi : new NetworkInfo.State[]{NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the receiver, and anything it posted to the main thread, before the next state
            // is set.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two events are expected; a repeated handling of either broadcast would add
        // entries and fail.
        assertEquals(Arrays.asList(65554, 65553), heard);
    }
}
