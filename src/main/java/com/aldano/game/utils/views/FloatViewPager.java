package com.aldano.game.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可上下拖动关闭的 ViewPager：拖过高度的 1/4 松手后飞出并回调 onFlingOutFinish，否则弹回
 */
public class FloatViewPager extends ViewPager {
    private static final float FLING_OUT_PERCENT = 0.25f;
    private OnPositionChangeListener positionListener;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public interface OnPositionChangeListener {
        /**
         * @param lastPosition    上次的纵向位移（px）
         * @param currentPosition 当前的纵向位移（px）
         * @param percent         位移占高度的比例，0~1
         */
        void onPositionChange(int lastPosition, int currentPosition, float percent);

        void onFlingOutFinish();
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPositionListener(OnPositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(ev.getY() + getTranslationY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                final boolean out = Math.abs(getTranslationY()) > getHeight() * FLING_OUT_PERCENT;
                float end = out ? Math.signum(getTranslationY()) * getHeight() : 0;
                ValueAnimator animator = ValueAnimator.ofFloat(getTranslationY(), end);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        moveTo((Float) animation.getAnimatedValue());
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (out && positionListener != null) positionListener.onFlingOutFinish();
                    }
                });
                animator.setDuration(200).start();
                break;
        }
        return true;
    }

    private void moveTo(float y) {
        int last = (int) getTranslationY();
        setTranslationY(y);
        if (positionListener != null && getHeight() > 0) {
            positionListener.onPositionChange(last, (int) y, Math.min(1f, Math.abs(y) / getHeight()));
        }
    }
}
