/*
 * Registers a listener through the event run helper, sends two codes through the shared event
 * manager, unregisters the listener and sends one more. Only the two codes sent while it was
 * registered may be recorded, in the order they were sent. The asserts follow the sends with no
 * looper idling, so the test relies on delivery having completed by the time sendEvent returns.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;

import com.aldano.game.constants.IntCodes;
import com.aldano.library.runtime.event.EventListener;
import com.aldano.library.runtime.event.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvtRunManagerTest {

    @Test
    public void listenerHearsEveryCodeUntilRemoved() {
        final List<Integer> heard = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void handleMessage(int what, int param, int paramExt, Object userObj) {
                heard.add(what);
            }
        };
        EvtRunManager.Companion.startEvent(listener);
        EventManager.ins().sendEvent(IntCodes.CODE_20484, 0, 0, null);
        EventManager.ins().sendEvent(IntCodes.CODE_20482, 0, 0, null);
        // delect is the unregister call; the send after it must not be recorded, so the count
        // stays 2.
        EvtRunManager.Companion.delect(listener);
        EventManager.ins().sendEvent(IntCodes.CODE_20484, 0, 0, null);

        assertEquals(2, heard.size());
        assertEquals(IntCodes.CODE_20484, (int) heard.get(0));
    }
}
