package com.aldano.library.base;

/**
 * 记录App状态: -1 进程被回收后重建, 1 正常启动(闪屏里设置)
 */
public class AppStatusManager {

    public static final int STATUS_FORCE_KILLED = -1;

    private static final AppStatusManager instance = new AppStatusManager();

    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
