// Stand-in for the Umeng common SDK: starting it only keeps the application context for the other Umeng stand-ins.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context.getApplicationContext());
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
