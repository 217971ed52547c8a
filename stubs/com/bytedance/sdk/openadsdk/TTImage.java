// Stand-in for the ByteDance ad SDK: an image of an ad (none is ever loaded).
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();

    boolean isValid();
}
