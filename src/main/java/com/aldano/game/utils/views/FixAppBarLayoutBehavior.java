/*
 * Extends the AppBarLayout behavior so that a non-touch (fling) nested scroll stops on the
 * scrolling child once the app bar sits at either end of its range. Both nested-scroll callbacks
 * run the default handling first and then check the resulting offset.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout
            appBarLayout, View target, int dxConsumed, int dyConsumed, int
                                       dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // dyUnconsumed is what the child left over after scrolling, while the pre-scroll callback
        // passes the raw dy.
        stopNestedScrollIfNeeded(dyUnconsumed, appBarLayout, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout
            appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed,
                type);
        stopNestedScrollIfNeeded(dy, appBarLayout, target, type);

    }

    // 惯性滑动时，AppBarLayout 已到达顶部或底部则停止嵌套滑动
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout abl, View target,
                                          int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, so touch-driven scrolls are never stopped here.
        if (type == 1) {
            int curOffset = getTopAndBottomOffset();
            // Offset 0 is fully expanded, so negative dy is stopped there. -getTotalScrollRange is
            // fully collapsed, so with a range of 300, positive dy at offset -300 is stopped.
            if (dy < 0 && curOffset == 0) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            } else if (dy > 0 && (curOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
