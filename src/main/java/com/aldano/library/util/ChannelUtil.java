/*
 * Reads a channel name from the app's manifest meta-data and falls back to the caller's default
 * when it is absent, empty or unreadable.
 */
package com.aldano.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道名: 取 manifest 的 UMENG_CHANNEL, 没有时返回默认值
 */
public class ChannelUtil {

    public static String getChannelName(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get rather than getString, so a numeric value in the manifest still comes back
                // through toString.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // Any lookup failure is printed and ends in the default below.
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
