/*
 * Makes a RecyclerView driven by a ViewPagerMatchLayoutManager page like a pager.
 * attachToRecyclerView installs a scroll listener and this fling listener, then snaps at once.
 * Fast flings become a smoothScrollToPosition a whole number of pages away, computed from a
 * Scroller's projected travel. When scrolling settles, the scroll listener calls
 * scrollToSnapPosition, and the shared snapping flag stops the snap's own settling from starting
 * another snap.
 */
package com.aldano.game.future.match.manager;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * recyclerView设置pagerSnapListener
 */

public class PagerSnapFlingListener extends RecyclerView.OnFlingListener {
    Scroller scroller;
    RecyclerView recyclerView;
    /**
     * True while a snap scroll started by the idle handler is running; cleared when that scroll
     * goes idle or when there is no distance to snap.
     */
    private boolean snapping = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero scroll delta, so an idle state with no movement since the last one
        // does not trigger a snap.
        boolean hasScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            ViewPagerMatchLayoutManager layoutManager = (ViewPagerMatchLayoutManager) recyclerView.getLayoutManager();
            ViewPagerMatchLayoutManager.PageChangeCallback pageChangeCallback = layoutManager.pageCallback;
            if (pageChangeCallback != null) {
                pageChangeCallback.onPageScrollStateChanged(newState);
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
                // The first idle after real movement starts a snap; the snap's own motion sets
                // hasScrolled again, so its idle lands in the else branch and clears snapping
                // instead of snapping once more.
                if (!snapping) {
                    snapping = true;
                    scrollToSnapPosition(layoutManager, pageChangeCallback);
                } else {
                    snapping = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true;
            }
        }
    };

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerMatchLayoutManager layoutManager = (ViewPagerMatchLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!layoutManager.isLooping()) {
            // Without looping, a current position equal to the first or last visible one returns
            // false, leaving the fling to RecyclerView's default handling.
            if (layoutManager.currentPosition == layoutManager.getFirstVisiblePosition() || layoutManager.currentPosition == layoutManager.getLastVisiblePosition()) {
                return false;
            }
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // Starting at 0 with unbounded limits makes getFinalX and getFinalY the signed distance
        // this velocity would travel.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (layoutManager.orientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
            int current = layoutManager.getCurrentSnapPosition();
            // Example: a final Y of 3000 with pageSize 1000 and divisor 1 gives 3 pages, so from
            // position 5 the target is 8, or 2 with reverse layout; the cast truncates toward
            // zero.
            int pageCount = (int) (scroller.getFinalY() / layoutManager.pageSize / layoutManager.getPageDivisor());
            recyclerView.smoothScrollToPosition(layoutManager.getReverseLayout() ? current - pageCount : current + pageCount);
            return true;
        } else if (layoutManager.orientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
            int current = layoutManager.getCurrentSnapPosition();
            int pageCount = (int) (scroller.getFinalX() / layoutManager.pageSize / layoutManager.getPageDivisor());
            recyclerView.smoothScrollToPosition(layoutManager.getReverseLayout() ? current - pageCount : current + pageCount);

            return true;
        }

        // Slow flings are still reported as handled, so RecyclerView starts no fling of its own
        // and the idle snap settles the page.
        return true;
    }

    public void attachToRecyclerView(@Nullable RecyclerView rv) throws IllegalStateException {
        // Attaching fails if the RecyclerView already has an OnFlingListener
        if (recyclerView == rv) {
            return; // nothing to do
        }
        if (recyclerView != null) {
            removeListeners();
        }
        recyclerView = rv;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Any other layout manager leaves rv stored but gives it no listeners and no Scroller.
            if (!(layoutManager instanceof ViewPagerMatchLayoutManager)) {
                return;
            }
            // Throws before the Scroller is created if rv already has a fling listener.
            addListeners();
            scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
            ViewPagerMatchLayoutManager manager = (ViewPagerMatchLayoutManager) layoutManager;
            scrollToSnapPosition(manager, manager.pageCallback);
        }
    }

    /**
     * 滚动至定位点
     */
    void scrollToSnapPosition(ViewPagerMatchLayoutManager layoutManager, ViewPagerMatchLayoutManager.PageChangeCallback pageChangeCallback) {
        int distanceToSnap = layoutManager.getDistanceToSnap();
        // Zero distance means the page is already aligned, so snapping is cleared here because no
        // scroll will follow to reach the idle branch.
        if (distanceToSnap != 0) {
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                recyclerView.smoothScrollBy(0, distanceToSnap);
            } else recyclerView.smoothScrollBy(distanceToSnap, 0);
        } else {
            snapping = false;
        }
        // onPageSelected fires whether or not a scroll was started.
        if (pageChangeCallback != null) {
            int position = layoutManager.getCurrentSnapPosition();
            pageChangeCallback.onPageSelected(position);
        }
    }

    void addListeners() throws IllegalStateException {
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    void removeListeners() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }
}
