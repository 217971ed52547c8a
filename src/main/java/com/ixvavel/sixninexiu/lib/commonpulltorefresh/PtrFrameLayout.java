/*
 * Adds pull-to-refresh and load-more to a FrameLayout by inspecting touches in dispatchTouchEvent
 * before the children see them. A downward drag past the touch slop that the PtrHandler accepts
 * cancels the child's gesture, then moveTo translates content and header together. Releasing past
 * the threshold calls startRefresh, which keeps the header shown and calls onRefreshBegin; the
 * offset stays until refreshComplete resets it. An upward drag with the content at its end calls
 * loadMore once, and mLoadingMore blocks further calls until loadMoreComplete or setNoMoreData.
 */
package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的容器。内容是最后加入的子 View，头部由子类通过 setHeaderView 给出。
 */
public class PtrFrameLayout extends FrameLayout {

    public interface LoadMoreHandler {
        void loadMore();
    }

    /** 下拉距离与手指移动距离之比 */
    private static final float RESISTANCE = 0.5f;

    private PtrHandler mPtrHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private View mHeaderView;
    private boolean mLoadMoreEnable;
    /**
     * True from the loadMore call until loadMoreComplete or setNoMoreData; while it is set,
     * checkLoadMore ignores upward drags.
     */
    private boolean mLoadingMore;
    /**
     * Cleared by refreshComplete, so loading more is allowed again after each refresh.
     */
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mDisableWhenHorizontalMove;
    /**
     * Set once a downward drag takes over the gesture. From then until the finger lifts, moves are
     * consumed here and not passed to the children.
     */
    private boolean mPulling;
    /**
     * Once a horizontal move wins, this stays set for the rest of the gesture and blocks both
     * pulling and load-more checks.
     */
    private boolean mHorizontalMoving;
    private float mDownX;
    private float mDownY;
    private float mOffset;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        // Index 0 places the header beneath the content in drawing order, and getContentView skips
        // it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
    }

    /** 内容：头部以外的最后一个子 View */
    private View getContentView() {
        // Scans from the last child, so the content is the latest non-header view; returns null
        // when the header is the only child or there are no children.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * 加载更多结束；hasMore 为 false 时不再加载
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mNoMoreData = !hasMore;
    }

    public void setNoMoreData() {
        mLoadingMore = false;
        mNoMoreData = true;
    }

    public void autoRefresh() {
        if (!mRefreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        mNoMoreData = false;
        moveTo(0);
        onRefreshStateChanged(false);
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holds the content down by the header's height. getHeight is 0 before layout, so the
        // measured height serves as a fallback; with no header the content stays in place.
        moveTo(mHeaderView == null ? 0 : Math.max(mHeaderView.getHeight(), mHeaderView.getMeasuredHeight()));
        onRefreshStateChanged(true);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** 子类据此更新头部 */
    protected void onRefreshStateChanged(boolean refreshing) {
    }

    /** 子类据此更新头部：下拉距离是否已够刷新 */
    protected void onPullChanged(boolean overThreshold) {
    }

    private int getRefreshThreshold() {
        // The pull must reach the header's measured height but never less than four touch slops.
        // For example, a 120px header with a 16px slop gives 120, and a 40px header gives 64.
        return mHeaderView == null ? mTouchSlop * 4 : Math.max(mHeaderView.getMeasuredHeight(), mTouchSlop * 4);
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
            // Places the header so its bottom edge meets the content's top. With a 120px header
            // and an offset of 50, it sits at -70 and shows its lower 50px.
            mHeaderView.setTranslationY(offset - mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                mHorizontalMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Checked only before pulling starts, so a pull that later drifts sideways keeps
                // pulling.
                if (!mPulling && mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mHorizontalMoving = true;
                }
                // Moves during a refresh, or after a horizontal start, go straight to the
                // children.
                if (mHorizontalMoving || mRefreshing) {
                    break;
                }
                if (!mPulling && dy > mTouchSlop && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
                    mPulling = true;
                    // A copy of the event, turned into ACTION_CANCEL, tells the children to drop
                    // the gesture they began, since this layout now handles it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Moves the content by half the finger travel, clamped at 0 so dragging back
                    // above the start point cannot move it upward; e.g. dy of 200px gives an
                    // offset of 100.
                    moveTo(Math.max(0, dy * RESISTANCE));
                    onPullChanged(mOffset >= getRefreshThreshold());
                    return true;
                }
                // An upward drag beyond the slop; checkLoadMore decides whether the content is at
                // its end.
                if (dy < -mTouchSlop) {
                    checkLoadMore(content);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Compares the offset with the same threshold that onPullChanged saw, so the
                    // header text matches what happens on release.
                    if (mOffset >= getRefreshThreshold()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                    // The release is consumed because the children already received a cancel for
                    // this gesture.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容已滚到底时加载更多，一次只加载一页
     */
    private void checkLoadMore(View content) {
        // canScrollVertically(1) being false means there is no content below. A refresh in
        // progress, a load already running, or no more data each block the call.
        if (mLoadMoreEnable && !mLoadingMore && !mNoMoreData && !mRefreshing && mLoadMoreHandler != null
                && content != null && !content.canScrollVertically(1)) {
            mLoadingMore = true;
            mLoadMoreHandler.loadMore();
        }
    }
}
