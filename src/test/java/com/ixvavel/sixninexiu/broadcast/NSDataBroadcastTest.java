/*
 * Checks the NSDataBroadcast round trip. A listener wrapped by getReceiver and registered for one
 * action receives the action, operation code and bundle of each matching send. It ignores other
 * actions and hears nothing once unregistered.
 */
package com.ixvavel.sixninexiu.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NSDataBroadcastTest {

    @Test
    public void registeredListenerGetsActionTypeAndDataUntilUnregistered() {
        final List<String> received = new ArrayList<String>();
        NSDataBroadcast broadcast = new NSDataBroadcast(RuntimeEnvironment.getApplication());
        BroadcastReceiver receiver = broadcast.getReceiver(new NSDataBroadcast.DataBroadcasterListener() {
            @Override
            public void onReceive(String action, int operation, Bundle bundle) {
                received.add(action + "/" + operation + "/" + bundle.getString("k"));
            }
        });
        // The filter admits only nslive_test, so the second send below, for other_action, must not
        // reach the listener.
        broadcast.registerReceiver(receiver, new IntentFilter("nslive_test"));
        Bundle data = new Bundle();
        data.putString("k", "v");
        broadcast.sendBroadcast("nslive_test", 7, data);
        broadcast.sendBroadcast("other_action", 7, data);
        // Delivery is posted to the main looper, so the looper is idled before counting; without
        // this the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("nslive_test/7/v", received.get(0));

        broadcast.unregisterReceiver(receiver);
        // The count staying at 1 after this send shows the unregistered receiver gets nothing.
        broadcast.sendBroadcast("nslive_test", 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
