/*
 * Detects MIUI by reading a system property through reflection on the hidden
 * android.os.SystemProperties class.
 */
package com.aldano.game.utils;

import java.lang.reflect.Method;

/**
 * 小米系统判断
 */
public class MiUtils {

    /**
     * 系统属性 ro.miui.ui.version.name 不为空即为 MIUI
     */
    public static boolean isMIUI() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            return name != null && name.length() > 0;
        } catch (Exception e) {
            // Any reflection or lookup failure is treated as not MIUI.
            return false;
        }
    }
}
