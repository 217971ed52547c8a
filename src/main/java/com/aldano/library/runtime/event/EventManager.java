/*
 * Process-wide event bus keyed by an integer what code. Listeners register per code. sendEvent
 * copies that code's list under the lock and then calls each listener on the main thread, directly
 * when already there and otherwise through a main-looper Handler. Listeners that are
 * EventPresetListener get preExecute just before handleMessage, and the delayed form posts the
 * immediate form to the same handler.
 */
package com.aldano.library.runtime.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发: 按 what 注册监听, sendEvent 在主线程回调
 */
public class EventManager {

    /**
     * volatile so the double-checked locking in ins publishes a fully built instance.
     */
    private static volatile EventManager instance;

    /**
     * Guarded by this object's lock; register, remove and the snapshot in sendEvent all
     * synchronize on it.
     */
    private final SparseArray<List<EventListener>> listeners = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private EventManager() {
    }

    public static EventManager ins() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public synchronized void registListener(int what, EventListener listener) {
        List<EventListener> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }
        // Registering the same listener twice for one code is ignored, so it is called once per
        // event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int what, EventListener listener) {
        List<EventListener> list = listeners.get(what);
        if (list != null) {
            // Emptied lists stay in the map; sendEvent treats them like no registration.
            list.remove(listener);
        }
    }

    /**
     * 延时 delayMillis 毫秒后发送
     */
    public void sendEvent(final int what, final int param, final int paramExt, final Object userObj, long delayMillis) {
        // The listener list is read only when the delay ends, so listeners registered during the
        // wait are included.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendEvent(what, param, paramExt, userObj);
            }
        }, delayMillis);
    }

    public void sendEvent(final int what, final int param, final int paramExt, final Object userObj) {
        final List<EventListener> list;
        synchronized (this) {
            List<EventListener> registered = listeners.get(what);
            if (registered == null || registered.isEmpty()) {
                // With no listeners nothing is posted.
                return;
            }
            // The copy is taken under the lock, so listeners may register or remove during
            // dispatch without changing this round.
            list = new ArrayList<>(registered);
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : list) {
                    if (listener instanceof EventPresetListener) {
                        ((EventPresetListener) listener).preExecute();
                    }
                    listener.handleMessage(what, param, paramExt, userObj);
                }
            }
        };
        // On the main thread dispatch is synchronous and finishes before sendEvent returns; from
        // any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            handler.post(dispatch);
        }
    }
}
