package com.aldano.game.future.match.manager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Maps start, end and size queries onto one axis so layout code can be written once for both
 * orientations. The constructor is private, so instances come only from the factory methods.
 */
public abstract class OrientationHelper {

    /**
     * Constant for an undefined size.
     */
    private static final int UNDEFINED = Integer.MIN_VALUE;

    /**
     * The total space recorded by the last call to recordTotalSpace.
     *
     * @see #recordTotalSpace()
     * @see #getTotalSpaceChange()
     */
    private int totalSpace = UNDEFINED;

    /**
     * Temporary rectangle used by getViewStart and getViewEnd.
     */
    final Rect tmpRect = new Rect();

    /**
     * All values are in this layout manager's pixel coordinates.
     */
    protected final RecyclerView.LayoutManager layoutManager;

    /**
     * Same values as RecyclerView's constants, so an orientation can be passed straight through.
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public static final int VERTICAL = RecyclerView.VERTICAL;

    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Records the current total space so that later changes can be measured.
     */
    public void recordTotalSpace() {
        // Call before a layout pass; getTotalSpaceChange then reports how much the space grew or
        // shrank since.
        totalSpace = getTotalSpace();
    }

    /**
     * Returns the change in the total space taken by children.
     *
     * @return The difference between current total size and last recorded total size.
     */
    public int getTotalSpaceChange() {
        // Before any recordTotalSpace the change is 0 instead of being measured against the
        // sentinel. Example: recorded 1000, now 1080 gives 80.
        return UNDEFINED == totalSpace ? 0 : getTotalSpace() - totalSpace;
    }

    /**
     * Coordinate where content ends: full size minus the end padding.
     */
    public abstract int getEndAfterPadding();

    /**
     * Full size along the axis, padding included.
     */
    public abstract int getEnd();

    /**
     * Coordinate where content begins, equal to the start padding.
     */
    public abstract int getStartAfterPadding();

    /**
     * Child size along the axis, with decoration insets and both margins counted.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Same measurement along the cross axis.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * End edge of a child, with its decoration and end margin counted.
     */
    public abstract int getDecoratedEnd(View view);

    /**
     * Start edge minus the start margin, so margins count as part of the child.
     */
    public abstract int getDecoratedStart(View view);

    /**
     * Edge of the child's bounding box after its transform is applied, decorations included.
     */
    public abstract int getViewEnd(View view);

    public abstract int getViewStart(View view);

    /**
     * Total amount of space available for view placement.
     *
     * @return The total space minus paddings
     * @see #getEndPadding()
     * @see #getStartAfterPadding()
     * @see #getEndAfterPadding()
     */
    public abstract int getTotalSpace();

    /**
     * Total space in the other direction for this orientation.
     * @see #getTotalSpace()
     */
    public abstract int getTotalSpaceInOther();

    /**
     * Returns the padding at the end of the layout.
     *
     * @return Padding value (right padding for horizontal or bottom padding for vertical)
     */
    public abstract int getEndPadding();

    /**
     * Returns the MeasureSpec mode for the current orientation
     *
     * @return The current measure spec mode.
     *
     * @see View.MeasureSpec
     */
    public abstract int getMode();

    /**
     * Returns the MeasureSpec mode for the other orientation
     *
     * @return The measure spec mode for the other orientation
     *
     * @see View.MeasureSpec
     */
    public abstract int getModeInOther();

    /**
     * Creates a OrientationHelper for the given LayoutManager and orientation.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @param orientation The control orientation (VERTICAL or HORIZONTAL)
     * @return A new OrientationHelper
     */
    public static OrientationHelper createOrientationHelper(
            RecyclerView.LayoutManager layoutManager,
            int orientation) {
        // Any value other than HORIZONTAL or VERTICAL is rejected.
        switch (orientation) {
            case HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case VERTICAL:
                return createVerticalHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    /**
     * Creates a OrientationHelper for the given LayoutManager and horizontal orientation.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @return A new OrientationHelper
     */
    public static OrientationHelper createHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // Example: width 1080 with right padding 24 gives 1056.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Example: decorated width 300 with margins 8 and 8 gives 316.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getViewEnd(View view) {
                // Writes into the shared tmpRect; the edge is read out before any later call
                // reuses it.
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.right;
            }

            @Override
            public int getViewStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.left;
            }

            @Override
            public int getTotalSpace() {
                // Example: width 1080 with left and right padding 24 each leaves 1032 for
                // children.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalSpaceInOther() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getMode() {
                // MeasureSpec mode of the width, e.g. EXACTLY for a fixed-width RecyclerView.
                return layoutManager.getWidthMode();
            }

            @Override
            public int getModeInOther() {
                return layoutManager.getHeightMode();
            }
        };
    }

    /**
     * Creates a OrientationHelper for the given LayoutManager and vertical orientation.
     *
     * @param layoutManager The LayoutManager to attach to.
     * @return A new OrientationHelper
     */
    public static OrientationHelper createVerticalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // Same contract as the horizontal helper, with height, top and bottom in place of width,
        // left and right.
        return new OrientationHelper(layoutManager) {

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Bottom margin is added here, matching getDecoratedStart, which subtracts the top
                // margin.
                return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getViewEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.bottom;
            }

            @Override
            public int getViewStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.top;
            }

            @Override
            public int getTotalSpace() {
                // Example: height 1920 with padding 0 top and 48 bottom leaves 1872.
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalSpaceInOther() {
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public int getModeInOther() {
                return layoutManager.getWidthMode();
            }
        };
    }
}
