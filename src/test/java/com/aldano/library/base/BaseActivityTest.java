/*
 * Drives the activity's verification-code countdown on Robolectric's main looper. Once started
 * with a callback, three seconds of virtual time must bring the reported count to 57.
 * countDownFinish must report 60 and leave the count at 60, and no tick may follow it. The
 * callback stores each reported value in the field last.
 */
package com.aldano.library.base;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * -1 marks that no code has been reported yet.
     */
    private int last = -1;

    @Test
    public void countDownFinishEndsTheCodeCountAndReportsItIdle() {
        BaseActivity activity = Robolectric.buildActivity(Plain.class).get();
        activity.sendHander(new BaseActivity.CallBack() {
            @Override
            public void getCode(int code) {
                last = code;
            }
        });
        // idleFor advances the main looper's clock by three seconds and runs the ticks that fall
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(57, last);
        assertEquals(57, activity.getCode());

        activity.countDownFinish();
        assertEquals(60, last);
        assertEquals(60, activity.getCode());
        // Two more seconds with the value unchanged shows that the countdown no longer ticks after
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(60, last);
    }

    /**
     * Bare subclass with empty hooks so that Robolectric can build the base activity.
     */
    public static class Plain extends BaseActivity {
        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onClick(View v) {
        }
    }
}
