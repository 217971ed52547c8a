package com.aldano.game.utils.views.flexible;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldano.game.utils.views.flexible.callback.OnReadyPullListener;

/**
 * 下拉时拉高头部视图，松手后弹回原高度
 */
public class FlexibleLayout extends FrameLayout {
    private View header;
    private int headerHeight;
    private int maxPull;
    private OnReadyPullListener readyListener;
    private boolean refreshable = true;
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param header       被拉高的头部
     * @param headerHeight 头部原高度
     */
    public FlexibleLayout setHeader(View header, int headerHeight) {
        this.header = header;
        this.headerHeight = headerHeight;
        this.maxPull = headerHeight / 2;
        return this;
    }

    public FlexibleLayout setReadyListener(OnReadyPullListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    /**
     * 是否允许下拉
     */
    public FlexibleLayout setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null || !refreshable || readyListener == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && readyListener.isReady()) {
                    pulling = true;
                }
                break;
        }
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：手指移动距离的一半，最多拉高 maxPull
                int offset = (int) Math.min(maxPull, Math.max(0, (ev.getY() - downY) / 2));
                setHeaderHeight(headerHeight + offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setHeaderHeight((Integer) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(200).start();
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
