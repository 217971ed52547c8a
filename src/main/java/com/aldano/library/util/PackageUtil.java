/*
 * Reads this app's version code and name, giving 0 or "" when the package lookup fails.
 */
package com.aldano.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本信息
 */
public class PackageUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch only the basic package fields, which include the version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
