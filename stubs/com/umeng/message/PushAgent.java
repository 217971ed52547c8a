// Stand-in for the Umeng push SDK: there is no push server, so settings change nothing and registering and aliasing fail.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /**
     * Always fails, posted to the main thread; the Umeng SDK registers with its push server and
     * can return a device token.
     */
    public void register(final IUmengRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push server");
            }
        });
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        answerAlias(callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        answerAlias(callback);
    }

    private void answerAlias(final UTrack.ICallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "not registered");
            }
        });
    }

    /**
     * Reports success without switching push on, unlike the Umeng SDK.
     */
    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }
}
