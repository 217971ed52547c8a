/*
 * A list row that slides left to reveal a menu: the first child is the content and the second is
 * the menu, laid out just right of it. ViewDragHelper drags only the content, clamped between 0
 * and minus the menu width, and each move shifts the menu by the same dx so the two stay joined.
 * On release the row settles open or closed depending on whether it passed halfway, and
 * computeScroll drives the settle animation. isOpen records the last fully open or fully closed
 * state, and onLayout uses it to place both children.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑露出菜单的条目：第一个子视图是内容，第二个是藏在右侧的菜单
 */
public class SwipeView extends FrameLayout {
    private ViewDragHelper mDragHelper;
    private View mContentView;
    private View mMenuView;
    /**
     * When false, tryCaptureView refuses every drag, so touch cannot open the row.
     */
    private boolean canSwipe = true;
    /**
     * Changes only when a drag or settle reaches an end stop, or in fastClose; onLayout reads it.
     */
    private boolean isOpen;
    private OnSwipeStatusChangeListener mListener;

    public interface OnSwipeStatusChangeListener {
        void onOpen(SwipeView openView);

        void onClose(SwipeView closeView);

        void onSwiping(SwipeView view);
    }

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return canSwipe && child == mContentView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper check horizontal touch slop for this child,
                // which it needs before it will start a drag from clickable content.
                return mMenuView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: with a 200 px menu, a left of -250 becomes -200 and a left of 30
                // becomes 0.
                return Math.max(-mMenuView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The menu is never captured itself, so it is moved here by the same horizontal
                // delta as the content.
                mMenuView.offsetLeftAndRight(dx);
                if (left == 0) {
                    isOpen = false;
                } else if (left == -mMenuView.getWidth()) {
                    isOpen = true;
                }
                if (mListener != null) {
                    // Fires on every position change: onClose at 0, onOpen at the full menu width,
                    // and onSwiping anywhere in between.
                    if (left == 0) {
                        mListener.onClose(SwipeView.this);
                    } else if (left == -mMenuView.getWidth()) {
                        mListener.onOpen(SwipeView.this);
                    } else {
                        mListener.onSwiping(SwipeView.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example: with a 200 px menu, content at -120 is past -100 and opens, while
                // content at -80 closes. Release velocity is not used.
                if (mContentView.getLeft() < -mMenuView.getWidth() / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        mMenuView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Any layout pass places the content at 0 or at minus the menu width according to isOpen,
        // dropping any mid-drag offset.
        int offset = isOpen ? -mMenuView.getMeasuredWidth() : 0;
        mContentView.layout(offset, 0, offset + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        int menuLeft = offset + mContentView.getMeasuredWidth();
        mMenuView.layout(menuLeft, 0, menuLeft + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the slide started by smoothSlideViewTo frame by frame until it finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
        mListener = listener;
    }

    private void open() {
        if (mDragHelper.smoothSlideViewTo(mContentView, -mMenuView.getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (mDragHelper.smoothSlideViewTo(mContentView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void fastClose() {
        // Jumps closed without animation: the next layout pass puts the content back at 0, and the
        // listener hears onClose at once.
        isOpen = false;
        requestLayout();
        if (mListener != null) {
            mListener.onClose(this);
        }
    }
}
