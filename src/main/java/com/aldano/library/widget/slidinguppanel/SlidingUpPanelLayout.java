/*
 * Bottom sheet container in which the first child fills the area above a 68dp strip and the second
 * child is a full-height panel laid out so only that strip shows, then translated up by
 * slideOffset (0..1) times the remaining height. Touches are intercepted for an upward drag on the
 * collapsed panel, or a downward drag on the expanded panel when its content is at its top.
 * onTouchEvent maps finger travel to the offset and, on release, snaps to whichever end is nearer.
 * Listeners receive every offset change and each state change.
 */
package com.aldano.library.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部上拉面板: 第一个子View为主内容, 第二个为面板. 面板收起时露出 68dp, 上拉展开到全高
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Listeners are notified in insertion order, and duplicates are not filtered.
     */
    private final List<PanelSlideListener> mListeners = new ArrayList<>();
    /**
     * Height in px of the visible strip of the collapsed panel (68dp).
     */
    private final int mPanelHeight;
    private final int mTouchSlop;
    /**
     * Starts collapsed; only setState changes it, and it never repeats a state.
     */
    private PanelState mState = PanelState.COLLAPSED;
    /**
     * Fraction of slideRange by which the panel is raised, kept within 0..1.
     */
    private float mSlideOffset = 0;
    private float mDownY;
    /**
     * Offset at ACTION_DOWN, the base to which the drag distance is added.
     */
    private float mStartOffset;
    private boolean mDragging;
    private boolean mTouching;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    private View getPanel() {
        // Second child, or null when there are fewer than two children; any later children are
        // measured and laid out like the panel but never moved.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int slideRange() {
        // Travel in px from collapsed to expanded, never negative: a height of 1000 with a 200px
        // strip gives 800.
        return Math.max(getHeight() - mPanelHeight, 0);
    }

    private void setSlideOffset(float offset) {
        // Clamped, so dragging past either end stops there; an offset of 0.5 with a range of 800
        // moves the panel up by 400px.
        mSlideOffset = Math.max(0, Math.min(1, offset));
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationY(-slideRange() * mSlideOffset);
            for (PanelSlideListener listener : mListeners) {
                listener.onPanelSlide(panel, mSlideOffset);
            }
        }
    }

    private void setState(PanelState state) {
        // Repeated states are dropped, so listeners see DRAGGING once per drag rather than on
        // every move.
        if (mState == state) {
            return;
        }
        PanelState previous = mState;
        mState = state;
        for (PanelSlideListener listener : mListeners) {
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    private boolean isOnPanel(float y) {
        View panel = getPanel();
        // Compares against the panel's visual top (layout top plus translation), so touches above
        // a raised panel's edge go to the main content.
        return panel != null && y >= panel.getTop() + panel.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Snapshots the offset so the whole drag is measured from the down position.
                mStartOffset = mSlideOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 收起时面板上拉, 或展开时在面板顶部下拉
                float dy = ev.getY() - mDownY;
                // Requires the down to be inside the panel and the movement to pass the slop:
                // upward when collapsed, or downward when expanded only if the panel cannot scroll
                // further toward its top, so the panel's own scrolling wins otherwise.
                if (isOnPanel(mDownY) && Math.abs(dy) > mTouchSlop
                        && ((mState == PanelState.COLLAPSED && dy < 0) || (mState == PanelState.EXPANDED && dy > 0 && !getPanel().canScrollVertically(-1)))) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture only for a down on the panel that no child consumed, such as
                // a press on the visible strip.
                mTouching = isOnPanel(ev.getY());
                return mTouching;
            case MotionEvent.ACTION_MOVE:
                if (!mTouching && !mDragging) {
                    return false;
                }
                // When there is no travel available, the move is consumed but nothing changes,
                // which also avoids dividing by zero.
                if (slideRange() > 0) {
                    setState(PanelState.DRAGGING);
                    // Upward travel raises the offset: starting from 0 with a range of 800, a
                    // finger 200px above the down point gives 0.25.
                    setSlideOffset(mStartOffset + (mDownY - ev.getY()) / slideRange());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mTouching && !mDragging) {
                    return false;
                }
                mTouching = false;
                mDragging = false;
                // Snaps to the nearer end: 0.5 and above expands, while 0.25 collapses back to 0.
                boolean expand = mSlideOffset >= 0.5f;
                setSlideOffset(expand ? 1 : 0);
                setState(expand ? PanelState.EXPANDED : PanelState.COLLAPSED);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The main child stops above the strip and every later child gets the full height; a
            // negative height is clamped to 0 below.
            int childHeight = i == 0 ? height - mPanelHeight : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 面板收起时顶部在底部上方 mPanelHeight 处
            int top = i == 0 ? 0 : height - mPanelHeight;
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Reapplies the translation because slideRange depends on the new height, which keeps an
        // expanded panel at the top after a size change.
        setSlideOffset(mSlideOffset);
    }
}
