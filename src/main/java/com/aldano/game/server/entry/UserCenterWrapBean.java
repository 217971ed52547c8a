/*
 * Read-only menu entry whose clazz and drawable are Strings rather than a Class or resource id, so
 * turning them into either takes a lookup by name.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 个人中心入口
 */
public class UserCenterWrapBean implements Serializable {
    private String clazz;
    private String drawable;
    private String name;
    private int type;

    public String getClazz() {
        return clazz;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
