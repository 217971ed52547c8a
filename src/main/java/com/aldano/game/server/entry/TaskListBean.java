/*
 * Read-only task entry whose count and finish are Strings, so comparing progress such as "3" of
 * "5" needs both parsed first.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskListBean implements Serializable {
    private String count;
    private String finish;
    private String memo;
    private String title;

    public String getCount() {
        return count;
    }

    public String getFinish() {
        return finish;
    }

    public String getMemo() {
        return memo;
    }

    public String getTitle() {
        return title;
    }
}
