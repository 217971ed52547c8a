/*
 * Wraps a Handler bound to the main looper, so delayed tasks posted from any thread run on the UI
 * thread.
 */
package com.aldano.library.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler, 供页面投递延时任务
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        // Returns false when the runnable could not be queued.
        return handler.postDelayed(r, delayMillis);
    }
}
