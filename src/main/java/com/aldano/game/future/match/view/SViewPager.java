/*
 * ViewPager whose swiping is off until canScroll is set; while off, it neither intercepts nor
 * handles touch events.
 */
package com.aldano.game.future.match.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：可禁止左右滑动的Viewpager
 */
public class SViewPager extends ViewPager{

    private boolean canScroll=false;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        if(canScroll) {
            try {
                // An IllegalArgumentException from the superclass is printed and the event is
                // treated as not intercepted.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(canScroll){
            return  super.onTouchEvent(ev);
        }
        return false;
    }

    public void toggleScroll(){
        // Flips the current state, so from the default false one call enables swiping.
        canScroll=!canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll=canScroll;
    }

    public boolean isScrollEnabled() {
        return canScroll;
    }
}
