/*
 * Reports connectivity from the ConnectivityManager's active network, as a boolean or as one of
 * three int codes, and maps the code to a short name. Each call queries the system afresh.
 */
package com.aldano.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnection(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否在用移动网络
     */
    public static boolean isMobile(Context context) {
        return getNetWorkType(context) == NETWORK_MOBILE;
    }

    /**
     * @return 0 无网络, 1 wifi, 2 移动网络
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than wifi, ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getNetTypeName(Context context) {
        switch (getNetWorkType(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                // Reached only for NETWORK_NONE.
                return "none";
        }
    }
}
