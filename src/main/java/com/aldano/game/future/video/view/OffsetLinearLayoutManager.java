/*
 * Keeps two kinds of scroll state for a vertical list. One is a map from position to height,
 * refreshed after each layout pass. The other is a running sum of the pixels actually scrolled.
 * The map lets an offset be rebuilt from the current layout. The running sum stays right only if
 * every scroll passes through scrollVerticallyBy or a jump to position 0.
 */
package com.aldano.game.future.video.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

/**
 * 能给出列表从顶部滚过的距离的 LinearLayoutManager：记下布局过的条目高度，
 * getScrollOffset 按第一个可见条目和它上面各条的高度算出；getVerticalOffset 为累计滚动的距离。
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Only positions laid out at least once have an entry. SparseIntArray.get returns 0 for a
     * missing key, so unmeasured rows count as zero height. Entries are overwritten but never
     * removed.
     */
    private final SparseIntArray heights = new SparseIntArray();
    private int verticalOffset;

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Records the current height of each attached child, keyed by its adapter position, after
        // layout has finished measuring.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Adds the distance super actually consumed rather than dy. For example, with dy 50 but
        // only 20 pixels left before the list end, the total grows by 20.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        verticalOffset += scrolled;
        return scrolled;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
        // A jump to position 0 fixes item 0's top at offset, so the distance scrolled is -offset;
        // with offset 0 it is 0. Jumps to other positions leave verticalOffset as it was.
        if (position == 0) {
            verticalOffset = -offset;
        }
    }

    public int getScrollOffset() {
        // With no attached children there is nothing to measure, so the offset is 0.
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        // The first visible row's top is 0 or negative when it is partly hidden, so negating it
        // gives the hidden part. For example, a top of -30 with rows 0 and 1 measured at 100 and
        // 120 and first equal to 2 gives 30 + 220 = 250.
        int offset = firstView == null ? 0 : -firstView.getTop();
        for (int i = 0; i < first; i++) {
            offset += heights.get(i);
        }
        return offset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }
}
