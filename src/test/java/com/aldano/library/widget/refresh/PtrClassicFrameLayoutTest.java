/*
 * Tests the pull-to-refresh frame with synthetic touch gestures. A long pull while the content is
 * at the top starts one refresh, and a second pull while that refresh runs starts none. After
 * refreshComplete, the view at index 1 has no offset and a new pull refreshes again. A short pull,
 * or a handler that reports it cannot refresh, starts nothing. The field refreshes counts
 * onRefreshBegin calls.
 */
package com.aldano.library.widget.refresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PtrClassicFrameLayoutTest {

    private int refreshes;

    private PtrClassicFrameLayout frame(final boolean contentAtTop) {
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(RuntimeEnvironment.getApplication());
        frame.addView(new TextView(RuntimeEnvironment.getApplication()));
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
                // The flag fixed per frame decides whether any pull may refresh.
                return contentAtTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        // A fixed 300 by 800 layout gives the frame its sizes before any touch arrives.
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 300, 800);
        return frame;
    }

    /**
     * The gesture starts at y=10: down, a move to 40, a move to 10 + distance, then up at that
     * point, within 30 ms. A distance of 600 ends at y=610 and a distance of 60 ends at y=70.
     */
    private static void pull(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    @Test
    public void pullingFarEnoughStartsOneRefreshUntilItCompletes() {
        PtrClassicFrameLayout frame = frame(true);
        pull(frame, 600);
        assertEquals(1, refreshes);
        // This pull comes while the first refresh is still running, so the count must stay 1.
        pull(frame, 600);
        assertEquals(1, refreshes);

        frame.refreshComplete();
        // After completion, the view at index 1 is left with no vertical translation.
        assertEquals(0f, frame.getChildAt(1).getTranslationY(), 0f);
        pull(frame, 600);
        assertEquals(2, refreshes);
    }

    @Test
    public void aShortPullOrAScrolledContentDoesNotRefresh() {
        // A 60 px pull is expected to fall short of what starts a refresh.
        pull(frame(true), 60);
        // Here checkCanDoRefresh returns false, so even a 600 px pull must not refresh.
        pull(frame(false), 600);
        assertEquals(0, refreshes);
    }
}
