/*
 * Read-only holder for the notification text in the reply to joining a chat group.
 */
package com.aldano.game.future.video.entry;

import java.io.Serializable;

/**
 * 加入聊天群的返回
 */
public class JionGroupBean implements Serializable {
    private String notification;

    public String getNotification() {
        return notification;
    }
}
