/*
 * Makes a RecyclerView scroll itself sideways in small steps. start() clears any earlier chain,
 * sets running and canRun, and posts AutoPollTask. Each run scrolls by span pixels and reposts
 * itself 16 ms later while both flags hold, so stop() ends the chain by clearing running and
 * removing the pending task. span begins as longSpan, which is derived from the device width, and
 * resetSpanValue replaces it.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    AutoPollTask autoPollTask;
    private static final float ONE_PG_TIME = 200f;
    private boolean running;
    private boolean canRun;

    private static final int TYPE_LONG = 0;
    private static final int TYPE_SHORT = 1;

    public static float longSpan;
    public static float shortSpan;
    public float span = 0f;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
        // With a 1080 px wide display, px is 16 * 1080 = 17280, so longSpan is 86.4 px per tick
        // and shortSpan is 17280 / 2200 ≈ 7.85 px; both are static, so each new instance
        // overwrites them for all instances.
        float px = TIME_AUTO_POLL * getDeviceWidth(context);
        longSpan = px/ONE_PG_TIME; // 速度和时间和距离有关系
        shortSpan = px/(ONE_PG_TIME * 11);
        span = longSpan;
    }


    // 开始滚动
    public void start() {

        // Stopping first removes the task already posted, so a restart never leaves two chains
        // running that would double the speed.
        if (running)
            stop();

        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    //停止滚动
    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }


    static class AutoPollTask implements Runnable  {

        private final List<WeakReference<AutoPollRecyclerView>> mReferences;

        public AutoPollTask(AutoPollRecyclerView view){
            mReferences = new ArrayList<>();
            mReferences.add(new WeakReference<>(view));
        }

        @Override
        public void run() {
            for (WeakReference<AutoPollRecyclerView> mReference : mReferences) {
                AutoPollRecyclerView view = mReference.get();
                // The weak reference lets a detached view be collected; a cleared reference or a
                // cleared flag ends the repost chain.
                if (view != null && view.running && view.canRun){

                    // The cast drops the fraction, so a span of 7.85 scrolls 7 px each tick.
                    view.scrollBy((int)view.span, 0);
                    view.postDelayed(view.autoPollTask, TIME_AUTO_POLL);
                }
                
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    public int getDeviceWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Uses the same numerator as the constructor, divided by the caller's width: 17280 / 400 gives
     * 43.2 px per tick.
     */
    public void resetSpanValue(Context context, float width){
        float px = TIME_AUTO_POLL * getDeviceWidth(context);
        span = px/width;
    }
}
