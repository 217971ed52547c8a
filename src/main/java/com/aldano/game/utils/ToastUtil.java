/*
 * Shows short toasts through one shared Toast field; every public method funnels into show with
 * either BOTTOM or CENTER gravity.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.aldano.game.GameEnvironment;

/**
 * Toast 提示：底部、居中、默认位置
 */
public class ToastUtil {
    private static Toast toast;

    /**
     * 默认位置的短提示
     */
    public static void showToast(String msg) {
        show(GameEnvironment.getApp(), msg, Gravity.BOTTOM);
    }

    public static void showBottomToast(String msg) {
        show(GameEnvironment.getApp(), msg, Gravity.BOTTOM);
    }

    public static void showCenterToast(String msg) {
        show(GameEnvironment.getApp(), msg, Gravity.CENTER);
    }

    /**
     * 表单校验的提示，居中显示
     */
    public static void showToastForYy(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    /**
     * 九币说明，底部显示
     */
    public static void showToastForJiuBi(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM);
    }

    private static void show(Context context, String msg, int gravity) {
        // 只保留一个 Toast，新的提示替换旧的
        if (toast != null) toast.cancel();
        // The application context is used, so the static field never holds an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Only CENTER changes placement; BOTTOM leaves the system's default position, so showToast
        // and showBottomToast look the same.
        if (gravity == Gravity.CENTER) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
