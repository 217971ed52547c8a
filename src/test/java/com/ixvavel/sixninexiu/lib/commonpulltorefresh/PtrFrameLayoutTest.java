/*
 * Drives a PtrClassicFrameLayout, sized 300x800, with synthetic touch drags and counts how often
 * its refresh and load-more handlers fire. A pull down must start one refresh, and further pulls
 * do nothing until refreshComplete. A swipe up must load one page, and further swipes do nothing
 * until loadMoreComplete; loadMoreComplete(false) ends loading for good.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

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
public class PtrFrameLayoutTest {

    /**
     * Bumped by the handlers that frame installs. JUnit builds a new instance for each test, so
     * each test starts from zero.
     */
    private int refreshes;
    private int loads;

    private PtrClassicFrameLayout frame() {
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(RuntimeEnvironment.getApplication());
        frame.addView(new TextView(RuntimeEnvironment.getApplication()));
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        frame.setLoadMoreEnable(true);
        frame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        // An explicit measure and layout gives the frame a real 300x800 size, so the drag
        // coordinates of 10 and 700 fall inside it.
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 300, 800);
        return frame;
    }

    /**
     * Sends one down, move, up gesture at x = 100, 10 ms apart, with a single MOVE straight to
     * toY. Going from 10 to 700 is a 690 px pull down; going from 700 to 10 is a 690 px swipe up.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        PtrClassicFrameLayout frame = frame();
        drag(frame, 10, 700);
        // The first refresh has not been completed yet, so this second pull must not call
        // onRefreshBegin again.
        drag(frame, 10, 700);
        assertEquals(1, refreshes);
        frame.refreshComplete();
        drag(frame, 10, 700);
        assertEquals(2, refreshes);
    }

    @Test
    public void swipeUpLoadsOnePageAtATimeAndStopsWithoutMore() {
        PtrClassicFrameLayout frame = frame();
        drag(frame, 700, 10);
        // The first page is still loading, so this swipe must not call loadMore.
        drag(frame, 700, 10);
        assertEquals(1, loads);
        frame.loadMoreComplete(true);
        drag(frame, 700, 10);
        assertEquals(2, loads);
        // False means there are no more pages, so the next swipe must leave loads at 2.
        frame.loadMoreComplete(false);
        drag(frame, 700, 10);
        assertEquals(2, loads);
    }
}
