// Stand-in for the Tencent IM UI kit: the kit's settings.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {

    private final int maxInputTextLength = 100;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }

    public int getMaxInputTextLength() {
        return maxInputTextLength;
    }
}
