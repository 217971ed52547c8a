/*
 * Keeps a ViewPager's parent from intercepting touches from ACTION_DOWN onward, then hands the
 * gesture back once it pushes past either end. mLastMotionX keeps the down position for the whole
 * gesture, so each move is measured from where the finger went down. checkEdgeSwipe makes the
 * hand-back happen at most once per gesture, and ACTION_UP or ACTION_CANCEL releases the parent
 * again.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FaceViewPager extends ViewPager {

    public FaceViewPager(Context context) {
        super(context);
    }

    public FaceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float mLastMotionX;
    private int checkEdgeSwipe = 1;


    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            float curMotionX = ev.getX();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowInterceptTouchEvent(true);
                    checkEdgeSwipe = 1;
                    mLastMotionX = curMotionX;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 在首页右滑或末页左滑时把事件交还给父控件
                    if (checkEdgeSwipe == 1) {
                        // With the finger down at x = 300 on page 0, a move to 306 is 6 px to the
                        // right, over the 5 px limit, so the parent may intercept.
                        if (curMotionX - mLastMotionX > 5 && getCurrentItem() == 0) {
                            checkEdgeSwipe = 0;
                            requestDisallowInterceptTouchEvent(false);
                        }
                        // Needs an adapter to be set, since its count marks the last page.
                        if (curMotionX - mLastMotionX < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
                            checkEdgeSwipe = 0;
                            requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    requestDisallowInterceptTouchEvent(false);

                    break;

                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

}
