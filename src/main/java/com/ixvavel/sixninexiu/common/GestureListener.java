/*
 * Turns touches into left or right swipe callbacks. onTouch, when set as a View's touch listener,
 * or onTouchAgent feeds each MotionEvent to a GestureDetector that calls onFling back on this
 * object. onFling checks travel, speed and direction and then calls the GestrueOritationListener,
 * which must be set before a fling arrives.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Minimum horizontal travel in pixels and minimum horizontal speed in pixels per second for a
     * fling to count.
     */
    private int distance=250;
    private int velocity=800;
    private GestureDetector gestureDetector;

    private GestrueOritationListener mGestrueOritationListener;
    public GestureListener(Context context) {
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            // Example: x goes from 600 to 300 with vertical travel 100 and velocityX -1200, giving
            // 300 > 250, 1200 > 800 and 300 > 100, so toLeft fires. The right test needs the
            // opposite sign, so at most one of the two fires.
            if (e1.getX() - e2.getX() > distance && Math.abs(velocityX) > velocity && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {  //向左滑动
                mGestrueOritationListener.toLeft();
            }
            if (e2.getX() - e1.getX() > distance && Math.abs(velocityX) > velocity && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                //向右滑动
                mGestrueOritationListener.toRight();
            }
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        }
        return false;
    }

    public boolean left() {
        return false;
    }

    public boolean right() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps delivering the rest of the gesture.
        return true;
    }

    public void onTouchAgent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }


//getter and setter
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getVelocity() {
        return velocity;
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setGestrueOritationListener(GestrueOritationListener mGestrueOritationListener) {
        this.mGestrueOritationListener = mGestrueOritationListener;
    }

    public interface GestrueOritationListener{
        void toLeft();
        void toRight();
    };
}
