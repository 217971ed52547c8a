/*
 * Abstract countdown that a subclass completes with onTick and onFinish. start fixes an end time
 * on the elapsed-realtime clock and posts a message to a Handler on the main Looper. Each handled
 * message recomputes the time left from that clock, so ticks do not drift, and reschedules itself
 * until time runs out. start, cancel and the handler all lock this object, which keeps mCancelled
 * and mStopTimeInFuture consistent across threads.
 */
package com.aldano.game.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时，同系统 CountDownTimer（API 26）：每隔 countDownInterval 回调 onTick，到时回调 onFinish。
 * cancel 之后不再有任何回调。
 */
public abstract class CountDownTimerCopyFromAPI26 {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    /**
     * Set by cancel and cleared by start; the handler checks it first, so no callback follows a
     * cancel even when a message is already being handled.
     */
    private boolean mCancelled = false;

    public CountDownTimerCopyFromAPI26(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimerCopyFromAPI26 start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish at once on the calling thread, with no
        // onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerCopyFromAPI26.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // onTick 本身的耗时从下次间隔中扣除
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // With a 1000 ms interval: 2500 ms left and an onTick taking 30 ms gives a 970
                    // ms delay; 400 ms left gives 370 ms, landing on the finish instead of waiting
                    // a whole interval.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // If onTick took longer than the interval, whole intervals are added until
                        // the delay is no longer negative, skipping the missed ticks.
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
