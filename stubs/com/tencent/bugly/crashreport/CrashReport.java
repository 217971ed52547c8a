// Stand-in for the Bugly crash reporting SDK: no crash is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
