/*
 * A ViewPager that ignores swipes: it neither intercepts nor handles touch events, so pages change
 * only through setCurrentItem, while touches still reach the page children.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手势滑动、只能用 setCurrentItem 切页的 ViewPager
 */
public class StopScrollViewpager extends ViewPager {

    public StopScrollViewpager(Context context) {
        super(context);
    }

    public StopScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
