/*
 * A floating button hosted in a window through WindowManager that can be both dragged and clicked.
 * While its menu is closed it intercepts touches and moves its window on each MOVE. On release it
 * either snaps to the nearer screen edge or treats the gesture as a tap on the button, and the tap
 * toggles the menu. The window manager, layout params and menu view must be set through the
 * setters before any touch or click reaches the view.
 */
package com.aldano.game.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.aldano.esports.R;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.logic.FloatManager;
import com.aldano.library.log.DLOG;
import com.aldano.library.util.ClickUtil;

/**
 * <p>
 *   浮动的图标按钮，点击展开菜单，实现拖动过程中，和点击事件的共存
 */

public class FloatButtonView extends RelativeLayout implements View.OnClickListener {
    private ImageButton ib_add;// 添加按钮
    private FloatMenuView menuView;//菜单
    private WindowManager.LayoutParams buttonParams;//悬浮按钮的布局参数
    private WindowManager mWindowManager;

    /**
     * Passed to the menu with each position update. adjustPosition sets it from the edge the
     * button snaps to.
     */
    private boolean isLeft = true; //是否左边，添加的悬浮按钮是否靠近屏幕左侧
    private int mDownX;
    private int mDownY;
    private int mLastX;
    private int mLastY;
    private int mScreenWidth = 0;
    private int mLastAction = 0;
    /**
     * Counts MOVE events in the current drag and is set back to 0 after a drag ends.
     */
    private int moveCount = 0;
    private int touchSlop = 0; //最小距离


    public FloatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setWindowManager(WindowManager mWindowManager) {
        this.mWindowManager = mWindowManager;
    }

    public void setButtonParams(WindowManager.LayoutParams buttonParams) {
        this.buttonParams = buttonParams;
    }

    public void setFloatMenuView(FloatMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ib_add = (ImageButton) findViewById(R.id.ib_add);
        ib_add.setOnClickListener(this);

        // The platform touch slop in pixels, the least travel that counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_add) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (menuView.isOpen()) {
                menuView.close();
            } else {
                menuView.open();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //没展开时，才会去处理事件
        return !menuView.isOpen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuView.isOpen()) {// 菜单打开时，不处理事件
            return false;
        }
        // 获得当前事件的坐标
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Screen position minus the touch offset inside the view gives the window's top-left
        // corner. A raw x of 500 with a down offset of 20 places the window at 480.
        int newX = x - mDownX;//悬浮窗新的x坐标
        int newY = y - mDownY;//悬浮窗新的y坐标
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();//getX() 是触摸点相对于当前View的，getRawX() 是相对于屏幕的
                mDownY = (int) event.getY();//与ACTION_MOVE对应，在坐标变换换算中需要用到这2个变量
                // Holds the window position at touch down, which is the origin for the
                // drag-distance test on release.
                mLastX = buttonParams.x;
                mLastY = buttonParams.y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag needs a preceding MOVE, at least 2 MOVE events, and an end point at least
                // touchSlop from the position at touch down; anything else counts as a click.
                if (mLastAction != MotionEvent.ACTION_DOWN && moveCount >= 2 &&
                        (Math.abs(newX - mLastX) >= touchSlop || Math.abs(newY - mLastY) >= touchSlop)) {
                    //调整在悬浮窗中的位置,防止移动出边界
                    //缩小点击容易误判为MOVE的概率
                    moveCount = 0;
                    mLastX = newX;
                    mLastY = newY;
                    // After a drag, the release position becomes the new reference and the window
                    // is snapped to an edge.
                    adjustPosition(newX, newY);
                } else {//达到点击阈值
                    // CANCEL is never treated as a click. Returning false skips the window update
                    // and the mLastAction record.
                    if (action == MotionEvent.ACTION_UP) {
                        ib_add.performClick();
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //更新按钮在悬浮窗口中的位置
                buttonParams.x = newX;
                buttonParams.y = newY;
                moveCount++;
                break;
            default:
                break;
        }
        mLastAction = action;
        DLOG.d("float","x="+newX+" y="+newY);

        // Every handled event, including DOWN, re-applies the params to the window and moves the
        // menu to follow the button.
        mWindowManager.updateViewLayout(this, buttonParams);
        menuView.updatePosition(buttonParams.x, buttonParams.y,isLeft);
        return true;
    }

    /**
     * 调整图标在悬浮窗中的位置,防止边界溢出问题
     * 根据图标当前位置的X轴将其贴靠到屏幕左侧或右侧
     */
    private void adjustPosition(int x,int y) {
        mScreenWidth = GameEnvironment.getScreenWidth();
        int targetX = 0;
        int targetY = 0;
        // Each negative coordinate resets to 0.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        // The threshold is half of the screen width minus the button width. On a 1080 px screen
        // with a 120 px button, an x of 600 exceeds 480 and snaps to 960 on the right, while an x
        // of 300 snaps to 0 on the left.
        if (x > (mScreenWidth - ib_add.getMeasuredWidth()) / 2) {
            targetX = mScreenWidth - ib_add.getMeasuredWidth();
            isLeft = false;
        } else {
            targetX = 0;
            isLeft = true;
        }
        targetY = y;
        buttonParams.x = targetX;
        buttonParams.y = targetY;
        // The snapped position is also stored on the object returned by FloatManager.ins().
        FloatManager.ins().buttonX=buttonParams.x;
        FloatManager.ins().buttonY=buttonParams.y;
    }
}
