/*
 * Lays out RecyclerView items one page at a time. A single float offset holds the scroll position,
 * and page i is centred when offset equals i * pageSize. Each layout pass measures item 0 to get
 * the page size, places the pages that fit around the centre, lets setItemViewProperty and the
 * callback transform them, and recycles the rest. Scrolling only moves offset and lays everything
 * out again. With looping on, offset is unbounded and page indexes wrap onto adapter positions;
 * with looping off, offset is clamped between the first page and the last.
 */
package com.aldano.game.future.match.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 像 ViewPager 一样一页一页排列的 LayoutManager：当前页居中，相邻页按 itemSpace 间隔排在两侧，
 * 滚动位置用偏移量 offset 表示（第 i 页居中时 offset = i * pageSize）。可循环。
 * 子类在 setItemViewProperty 里按离中心的距离变换条目。配合 PagerSnapFlingListener 对齐到页。
 */
public class ViewPagerMatchLayoutManager extends RecyclerView.LayoutManager {
    int orientation = RecyclerView.HORIZONTAL;
    /**
     * 一页占的长度：条目长度加间隔
     */
    float pageSize;
    /**
     * The adapter position nearest the centre, refreshed at the end of every layout pass.
     */
    int currentPosition;
    PageChangeCallback pageCallback;
    private boolean loopEnabled = true;
    private boolean reverseLayout = false;
    private int itemSpace;
    private float offset;
    private int decoratedMeasurement;
    private int decoratedMeasurementInOther;
    /**
     * Created lazily in onLayoutChildren; setOrientation drops it so that it is rebuilt for the
     * new axis.
     */
    private OrientationHelper orientationHelper;

    /**
     * 页面选中、变换和滚动状态的回调
     */
    public static abstract class PageChangeCallback {
        public abstract void onPageSelected(int position);

        public abstract void onPageTransform(View view, float percent);

        public abstract void onPageStateChanged(int state);

        /**
         * A package-private entry point that forwards the scroll state to onPageStateChanged.
         */
        void onPageScrollStateChanged(int state) {
            onPageStateChanged(state);
        }
    }

    public ViewPagerMatchLayoutManager(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setPageChangeCallback(PageChangeCallback callback) {
        pageCallback = callback;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        orientationHelper = null;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        requestLayout();
    }

    public boolean isLooping() {
        return loopEnabled;
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    /**
     * 一次滑过一页要走的距离与 pageSize 的比
     */
    public float getPageDivisor() {
        return 1f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every view is recycled and the scroll position is reset, so a later data
        // set starts at page 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
        }
        // Every item is taken to be the size of item 0, which is measured once per pass and then
        // handed back to the recycler.
        View scrap = recycler.getViewForPosition(0);
        measureChildWithMargins(scrap, 0, 0);
        decoratedMeasurement = orientationHelper.getDecoratedMeasurement(scrap);
        decoratedMeasurementInOther = orientationHelper.getDecoratedMeasurementInOther(scrap);
        recycler.recycleView(scrap);
        // For example, 280 px items with an itemSpace of 20 give a page of 300 px.
        pageSize = decoratedMeasurement + itemSpace;
        // Without looping, offset is clamped again because the item count may have shrunk since
        // the last pass.
        if (!loopEnabled) {
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        layoutItems(recycler);
    }

    private float maxOffset() {
        return (getItemCount() - 1) * pageSize;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // Nothing is laid out until a page size has been measured, because offset is divided by
        // pageSize below.
        if (itemCount == 0 || pageSize <= 0) {
            return;
        }
        int totalSpace = orientationHelper.getTotalSpace();
        // The gap before a centred item along the scroll axis; spaceInOther centres the item
        // across the other axis in the same way.
        int spaceMain = (totalSpace - decoratedMeasurement) / 2;
        int spaceInOther = (orientationHelper.getTotalSpaceInOther() - decoratedMeasurementInOther) / 2;
        // For example, offset 750 with pageSize 300 gives 2.5, which Math.round turns into page 3.
        int center = Math.round(offset / pageSize);
        // The number of pages needed on each side to reach the screen edge, plus one spare. For
        // example, spaceMain 200, an item of 280 and a page of 300 give ceil(480 / 300) + 1 = 3,
        // so the indexes run from center - 3 to center + 3.
        int side = (int) Math.ceil((spaceMain + decoratedMeasurement) / pageSize) + 1;
        List<Integer> indexes = new ArrayList<>();
        for (int i = center - side; i <= center + side; i++) {
            // With looping, negative and too-large indexes are kept and later mapped onto adapter
            // positions by adapterPosition; without looping they are dropped.
            if (loopEnabled || (i >= 0 && i < itemCount)) {
                indexes.add(i);
            }
        }
        // 离中心远的先加，居中的一页画在最上面
        final int centerIndex = center;
        Collections.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Returns b's distance minus a's, which sorts the indexes from farthest to
                // nearest.
                return Math.abs(b - centerIndex) - Math.abs(a - centerIndex);
            }
        });
        for (int i : indexes) {
            View view = recycler.getViewForPosition(adapterPosition(i));
            measureChildWithMargins(view, 0, 0);
            addView(view);
            // The signed pixel distance of this page from the centre. For example, page 4 at
            // offset 1050 with a page of 300 is 150 px past the centre; the callback receives the
            // same distance in pages, here 0.5.
            float targetOffset = i * pageSize - offset;
            int start = spaceMain + Math.round(targetOffset);
            if (orientation == RecyclerView.HORIZONTAL) {
                layoutDecoratedWithMargins(view, getPaddingLeft() + start, getPaddingTop() + spaceInOther,
                        getPaddingLeft() + start + decoratedMeasurement, getPaddingTop() + spaceInOther + decoratedMeasurementInOther);
            } else {
                layoutDecoratedWithMargins(view, getPaddingLeft() + spaceInOther, getPaddingTop() + start,
                        getPaddingLeft() + spaceInOther + decoratedMeasurementInOther, getPaddingTop() + start + decoratedMeasurement);
            }
            setItemViewProperty(view, targetOffset);
            if (pageCallback != null) {
                pageCallback.onPageTransform(view, targetOffset / pageSize);
            }
        }
        // 没有重新放上的条目回收掉
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            // Walks a copy of the scrap list, because recycling a view removes it from the list
            // being walked.
            removeAndRecycleView(holder.itemView, recycler);
        }
        currentPosition = getCurrentSnapPosition();
    }

    private int adapterPosition(int index) {
        int count = getItemCount();
        // Maps any index, negative ones included, onto 0..count-1. For example, with 5 items, -1
        // gives ((-1 % 5) + 5) % 5 = 4, and 7 gives 2.
        return ((index % count) + count) % count;
    }

    /**
     * 按条目离中心的距离（targetOffset，像素）变换条目
     */
    protected void setItemViewProperty(View itemView, float targetOffset) {
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Reports nothing consumed before any child is laid out, for zero movement, or before the
        // page size is known.
        if (getChildCount() == 0 || delta == 0 || pageSize <= 0) {
            return 0;
        }
        float target = offset + delta;
        if (!loopEnabled) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        // Only the rounded distance actually consumed moves offset. At an end with looping off it
        // is less than delta, and returning it tells RecyclerView that scrolling stopped there.
        int consumed = Math.round(target - offset);
        offset += consumed;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // Sets offset directly without clamping; onLayoutChildren clamps it on the next pass when
        // looping is off.
        offset = position * pageSize;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!loopEnabled) {
            // Without looping, a position outside 0..count-1 is pulled in to the nearest end.
            position = Math.max(0, Math.min(position, getItemCount() - 1));
        }
        // For example, going from offset 600 to position 4 with a page of 300 gives a distance of
        // 600 px. RecyclerView's own smooth scroll then feeds it back through scrollBy.
        int distance = Math.round(position * pageSize - offset);
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    /**
     * 离中心最近的页
     */
    public int getCurrentSnapPosition() {
        if (getItemCount() == 0 || pageSize <= 0) {
            return 0;
        }
        int index = Math.round(offset / pageSize);
        // With looping the index is wrapped onto an adapter position; without looping it is
        // clamped to the first or last page.
        return loopEnabled ? adapterPosition(index) : Math.max(0, Math.min(index, getItemCount() - 1));
    }

    /**
     * 对齐到最近的页还要滚动的距离
     */
    public int getDistanceToSnap() {
        if (pageSize <= 0) {
            return 0;
        }
        // A signed distance. For example, offset 700 with a page of 300 is nearest page 2 at 600,
        // so the method returns -100.
        return Math.round(Math.round(offset / pageSize) * pageSize - offset);
    }

    public int getFirstVisiblePosition() {
        // The smallest adapter position among the attached views, which with looping need not be
        // the page drawn first; it returns 0 when no view is attached.
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            first = Math.min(first, getPosition(getChildAt(i)));
        }
        return getChildCount() == 0 ? 0 : first;
    }

    public int getLastVisiblePosition() {
        // The largest adapter position among the attached views; it also returns 0 when no view is
        // attached.
        int last = 0;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getPosition(getChildAt(i)));
        }
        return last;
    }
}
