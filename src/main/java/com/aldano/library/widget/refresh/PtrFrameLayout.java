/*
 * Vertical pull-to-refresh container that intercepts touches once the finger moves down past the
 * touch slop while the handler reports the content at its top, then moves header and content down
 * together by half the finger travel. Releasing at or beyond the refresh height parks them there,
 * sets the refreshing flag and calls the handler's onRefreshBegin once. refreshComplete must be
 * called afterwards to clear the flag and slide back to zero. Subclasses supply the header through
 * setHeaderView and react through the three onUI hooks.
 */
package com.aldano.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器: 第一个子View为内容, 下拉超过刷新高度后松手回调 PtrHandler.onRefreshBegin,
 * 刷新结束调用 refreshComplete 复位
 */
public class PtrFrameLayout extends ViewGroup {

    protected View mHeaderView;
    private PtrHandler mPtrHandler;
    private boolean mDisableWhenHorizontalMove = false;
    /**
     * True from startRefresh until refreshComplete; while it is set, canPull refuses new pulls.
     */
    private boolean mRefreshing = false;
    /**
     * mDragging is set once a move passes the slop, and mPulling is set when this view itself
     * accepted ACTION_DOWN; either one lets MOVE and UP be handled in onTouchEvent.
     */
    private boolean mDragging = false;
    private boolean mPulling = false;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last handled move, used to turn each move into an incremental delta.
     */
    private float mLastY;
    /**
     * Current downward translation in px, applied to both header and content and never negative.
     */
    private int mOffset = 0;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * 横向滑动为主时不触发下拉(例如内容里有ViewPager)
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Replaces any previous header and appends the new one at full width and wrap-content height;
     * getContentView skips it by identity, so its position among the children does not matter.
     */
    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 刷新高度: 头部高度, 没有头部时60dp
     */
    protected int getRefreshHeight() {
        // Uses the measured height, so before the first measure pass (for example autoRefresh
        // called early) this falls back to 60dp, which is 180px at density 3.0.
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Sets the flag and fires the callback first, then moves the offset; if a refresh is
        // already running, startRefresh returns early but the header is still moved to the refresh
        // height.
        startRefresh();
        moveTo(getRefreshHeight());
    }

    public void refreshComplete() {
        // Clears the flag before the hook and the move, so canPull accepts a new pull right away.
        mRefreshing = false;
        onUIReset();
        moveTo(0);
    }

    private void startRefresh() {
        // Prevents a second onRefreshBegin when autoRefresh or a release happens while a refresh
        // is running.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        onUIRefreshBegin();
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    protected void onUIPull(boolean overRefreshHeight) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIReset() {
    }

    /**
     * 内容为头部以外的第一个子View(可能被 EmptyLayout 等替换, 所以每次都取)
     */
    private View getContentView() {
        // Searched on every call instead of cached, so a content child swapped at runtime is
        // picked up; in PtrClassicFrameLayout the header is added in the constructor, so it comes
        // first and is skipped here.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int offset) {
        // Clamps to zero, so dragging back up past the start leaves the content at its rest
        // position instead of shifting it above the top.
        mOffset = Math.max(0, offset);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mOffset);
        }
    }

    private boolean canPull() {
        // Without a handler a pull is allowed at any scroll position; otherwise the handler
        // decides, with the content looked up again for the call.
        return isEnabled() && !mRefreshing && getContentView() != null
                && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Records where the gesture started; mLastY is reset too, so a drag that starts
                // later measures from this point.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // With the option on, a move that is past the slop horizontally and more
                // horizontal than vertical is not intercepted, leaving it to a horizontally
                // scrolling child.
                if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // Only a downward move beyond the slop starts a drag; mLastY is reset to the
                // current y so the first drag step does not jump by the slop distance.
                if (dy > mTouchSlop && canPull()) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child consumed the down; claiming it keeps the following
                // events coming here while a pull is possible.
                mPulling = canPull();
                return mPulling;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && !mDragging) {
                    return false;
                }
                mDragging = true;
                // 阻尼: 手指移动距离的一半
                moveTo(mOffset + (int) ((ev.getY() - mLastY) / 2));
                // Advancing mLastY makes each move add only its own delta: finger moves of 40px
                // and then 20px give offsets of 20 and then 30.
                mLastY = ev.getY();
                // Lets subclasses switch the prompt whenever the offset crosses the refresh height
                // in either direction.
                onUIPull(mOffset >= getRefreshHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling && !mDragging) {
                    return false;
                }
                mPulling = false;
                mDragging = false;
                // A release at or past the refresh height snaps to exactly that height and starts
                // refreshing; below it the content returns to zero, unless a refresh is already
                // running, in which case the offset stays where it is.
                if (mOffset >= getRefreshHeight()) {
                    moveTo(getRefreshHeight());
                    startRefresh();
                } else if (!mRefreshing) {
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the specs, and the children are then measured with
        // their margins, skipping GONE ones.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast relies on checkLayoutParams and the generate methods admitting only
            // MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            // The header ends where the content starts: a 150px header spans -150 to 0 and is
            // fully shown once the translation reaches 150.
            if (child == mHeaderView) {
                // 头部放在内容上方, 随下拉移入
                top -= child.getMeasuredHeight();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the container.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
