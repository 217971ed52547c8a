package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 嵌在可滑动父布局里的广告 ViewPager：手指按在 mPager 上时不让父布局拦截横向滑动
 */
public class CustomViewPager extends ViewPager {
    private ViewPager mPager;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPager(ViewPager pager) {
        mPager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = (mPager != null ? mPager : this).getParent();
        if (parent != null) {
            int action = ev.getAction();
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
