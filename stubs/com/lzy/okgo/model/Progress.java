// Stand-in for the OkGo HTTP library: upload or download progress.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
    public long speed;

    private final long startTime = System.currentTimeMillis();

    public Progress update(long current, long total) {
        currentSize = current;
        totalSize = total;
        fraction = total > 0 ? (float) current / total : 0;
        long time = System.currentTimeMillis() - startTime;
        speed = time > 0 ? current * 1000 / time : current;
        return this;
    }
}
