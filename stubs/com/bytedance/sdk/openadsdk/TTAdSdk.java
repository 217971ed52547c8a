// Stand-in for the ByteDance ad SDK: no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
