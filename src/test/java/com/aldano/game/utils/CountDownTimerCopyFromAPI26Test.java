/*
 * Runs a 3000 ms timer with a 1000 ms interval on Robolectric's paused main looper and moves its
 * clock by hand to check ticks, the finish and cancel. The anonymous subclass's callbacks write
 * into ticks and finished, and JUnit makes a new instance for each test, so the two tests never
 * share them.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerCopyFromAPI26Test {
    private final List<Long> ticks = new ArrayList<>();
    private boolean finished;

    private CountDownTimerCopyFromAPI26 timer() {
        return new CountDownTimerCopyFromAPI26(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the time left to whole seconds; for example, 2998 ms left is recorded as
                // 3.
                ticks.add(Math.round(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        };
    }

    @Test
    public void ticksEverySecondThenFinishes() {
        timer().start();
        // 3100 ms passes the 3000 ms end, so onFinish has run, with three ticks expected before
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(3, ticks.size());
        assertEquals(Long.valueOf(3), ticks.get(0));
        assertTrue(finished);
    }

    @Test
    public void cancelledTimerGivesNoMoreCallbacks() {
        CountDownTimerCopyFromAPI26 timer = timer().start();
        // idle runs only what is due now, which is the first tick queued by start; after cancel,
        // another 5000 ms adds no tick and no finish.
        shadowOf(Looper.getMainLooper()).idle();
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ticks.size());
        assertFalse(finished);
    }
}
