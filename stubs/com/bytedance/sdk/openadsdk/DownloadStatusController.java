// Stand-in for the ByteDance ad SDK: controls the app download of an ad (none is ever loaded).
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {

    void changeDownloadStatus();

    void cancelDownload();
}
