// Stand-in for the Umeng share SDK: the platforms' app keys, taken and not used (nothing is signed in).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
