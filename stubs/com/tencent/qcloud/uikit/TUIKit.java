// Stand-in for the Tencent IM UI kit: the kit's settings and context.
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMManager;

public class TUIKit {

    private static final BaseUIKitConfigs baseConfigs = BaseUIKitConfigs.getDefaultConfigs();

    /** The context the IM SDK was started with. */
    public static Context getAppContext() {
        return TIMManager.getInstance().getContext();
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }
}
