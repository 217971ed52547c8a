// Stand-in for the ByteDance ad SDK: the "not interested" dialog of an ad (none is ever loaded).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();
}
