/*
 * Read-only game entry: int id, name, icon, publisher and a double score. Missing values keep
 * their 0 or null defaults.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 游戏信息
 */
public class Game implements Serializable {
    private String fromPublisher;
    private int gid;
    private String icon;
    private String name;
    private double score;

    public String getFromPublisher() {
        return fromPublisher;
    }

    public int getGid() {
        return gid;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }
}
