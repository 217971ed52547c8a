/*
 * Turns a RelativeLayout into a floating view that the user can drag once setIsDrag(true) is
 * called. On ACTION_DOWN the touch point inside the layout is stored in pX/pY. Once movement
 * passes the touch slop, the layout takes the gesture, and onTouchEvent places the layout so that
 * point stays under the finger: raw screen coordinates minus the offset, and for Y also minus the
 * status bar height. On release the layout animates to the left or right edge, by the half of the
 * screen the finger is in, and an optional FloatViewCallBack is told of edge snaps and half
 * crossings.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.common.util.Utils;

import java.lang.reflect.Field;

/**
 * 可以拖动
 *
 */
public class DragLayout extends RelativeLayout {

    public static final String TAG = "DragLayout";
    public static final int TYPE_MOVE_ALL = 0;
    public static final int TYPE_MOVE_HORIZONTAL = 1;
    public static final int TYPE_MOVE_VERTICAL = 2;
    /**
     * Touch offset inside the layout, stored on ACTION_DOWN by both touch handlers and reused for
     * every move, every release and the touch-limit check.
     */
    private int pX;
    private int pY;
    /**
     * Read once in init; half of this width splits the screen into left and right areas.
     */
    private int mScreenWidth;
    /**
     * 左右边界判断
     */
    private boolean isInLeftArea = true;
    /**
     * 屏幕高
     */
    private int mScreenHeight;
    /**
     * barHeight, 也就是状态栏的高度
     */
    private int mBarHeight;
    /**
     * TouchSlop(安卓开发里面的触摸系数，貌似是当手指滑动距离大于此常量时，才会执行移动操作。否则被当做click事件)
     */
    int mTouchSlop;

    /**
     * Used only to place the right-edge snap; stays 0 until setFloatViewSize is called.
     */
    private int floatViewWidth = 0;
    private int floatViewHeight = 0;
    /**
     * 移动的方向默认是TYPE_MOVE_ALL，随意移动。
     */
    private int moveType = TYPE_MOVE_ALL;

    /**
     * Off by default, so no dragging happens until setIsDrag(true) is called.
     */
    private boolean isDrag = false;

    private FloatViewCallBack mFloatViewCallBack;

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mBarHeight = getStatusBarHeight(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    public void setFloatViewSize(int width, int height) {
        floatViewWidth = width;
        floatViewHeight = height;
    }

    public void setIsDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    /**
     * 在两边做仿IOS悬浮球动画
     *
     * @param finalX
     * @param finalY
     */
    public void animationToBorder(int finalX, int finalY) {
        // Animates the x and y view properties, so the values are positions in the parent that
        // include translation.
        this.animate().x(finalX).y(finalY).start();
    }

    public void updateView() {

    }

    /**
     * 计算Y方向坐标（扣除状态栏高度）
     *
     * @param moveY
     * @param offsetY
     * @return
     */
    public int calculateCoordsY(int moveY, int offsetY) {
        // With a raw Y of 600, an offset of 40 and a 72 px status bar, the layout's y becomes 488.
        return moveY - offsetY - mBarHeight;
    }

    /**
     * 计算X方向坐标
     *
     * @param moveX
     * @param offsetX
     * @return
     */
    public int calculateCoordsX(int moveX, int offsetX) {

        return moveX - offsetX;
    }

    /**
     * 获取状态栏高度  context
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the status bar dimension id by reflection; if any step throws, the trace is
        // printed and 0 is returned, so Y positions then subtract nothing.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 设置 FloatViewCallBack
     *
     * @param floatViewCallBack
     */
    public void setFloatViewCallBack(FloatViewCallBack floatViewCallBack) {
        mFloatViewCallBack = floatViewCallBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Stores the touch offset on DOWN, then, while dragging is on, intercepts once movement
        // passes touch slop on either axis. Children still get taps, but drags move this layout.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                pX = (int) ev.getX();
                pY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag && (Math.abs(pX - ev.getX()) > mTouchSlop || Math.abs(pY - ev.getY()) > mTouchSlop)) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 只对拖拽区域的事件进行处理，非拖拽区域事件可以向下层分发
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With dragging off, returning false lets the event go on to whatever lies below this
        // layout.
        if (!isDrag) {
            return isDrag;
        }

        // With the limit on, a gesture is handled only if its stored offset falls in the area that
        // isInRightArea accepts.
        if (touchLimit) {
            if (!isInRightArea(pX, pY)) {
                return false;
            }
        }

        // Raw screen coordinates are used because the layout itself moves during the drag, which
        // would shift view-relative values.
        int moveX = (int) event.getRawX();
        int moveY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pX = (int) event.getX();
                pY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the finger crosses the midpoint (for example x =
                // 540 on a 1080 px screen), not on every move.
                if (moveX >= (mScreenWidth / 2) && isInLeftArea) {
                    isInLeftArea = false;
                    if (mFloatViewCallBack != null) {
                        mFloatViewCallBack.onOrientationAreaChange(isInLeftArea);
                    }
                } else if (moveX < (mScreenWidth / 2) && !isInLeftArea) {
                    isInLeftArea = true;
                    if (mFloatViewCallBack != null) {
                        mFloatViewCallBack.onOrientationAreaChange(isInLeftArea);
                    }
                }


                // Any other moveType value leaves the position unchanged.
                if (moveType == TYPE_MOVE_ALL) {

                    setX(calculateCoordsX(moveX, pX));
                    setY(calculateCoordsY(moveY, pY));

                } else if (moveType == TYPE_MOVE_VERTICAL) {

                    setY(calculateCoordsY(moveY, pY));

                } else if (moveType == TYPE_MOVE_HORIZONTAL) {

                    setX(calculateCoordsX(moveX, pX));

                }

                // 强制页面绘制刷新view
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:

                int finalY = calculateCoordsY(moveY, pY);

                // Clamped so the snap never ends above the top of the screen; there is no lower
                // bound.
                if (finalY <= 0) {
                    finalY = 0;
                }

                if (moveType == TYPE_MOVE_ALL) {

                    // 悬浮窗在屏幕左侧或右侧
                    if (moveX >= (mScreenWidth / 2)) {


                        // On a 1080 px screen with a 150 px wide float view, and if 10 dp is 30
                        // px, the layout slides to x = 900.
                        animationToBorder(mScreenWidth - floatViewWidth - Utils.dip2px(getContext(), 10), finalY);

                        if (mFloatViewCallBack != null) {
                            mFloatViewCallBack.onLeftBorder(false);
                        }

                    } else {

                        animationToBorder(0, finalY);

                        if (mFloatViewCallBack != null) {
                            mFloatViewCallBack.onLeftBorder(true);
                        }

                    }
                } else {
                    // Horizontal-only and vertical-only modes also slide to x = 0, and no callback
                    // is made.
                    animationToBorder(0, finalY);
                }

                break;
            default:
                break;
        }

        // Every event is consumed while dragging is on.
        return true;


    }

    /**
     * 设置移动方向
     *
     * @param moveType
     */
    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public boolean isInRightArea(int x, int y) {
        // Decides from the stored pX and pY: true only for an offset under 255 px across and under
        // 250 px down.
        if (pX < 255 && pY < 250) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Off by default; when on, onTouchEvent checks isInRightArea first.
     */
    boolean touchLimit = false;

    public void setTouchLimit(boolean touchLimit) {
        this.touchLimit = touchLimit;

    }

    /**
     * Gets onLeftBorder on release in TYPE_MOVE_ALL, with true for a left snap, and gets
     * onOrientationAreaChange whenever a move crosses the screen midpoint.
     */
    public interface FloatViewCallBack {

        /**
         * @param isLeftBorder
         */
        void onLeftBorder(boolean isLeftBorder);

        /**
         * @param isInLeftArea
         */
        void onOrientationAreaChange(boolean isInLeftArea);
    }
}
