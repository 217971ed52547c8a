/*
 * Pairs an int id with a title; unlike most ids in this package, this one is numeric.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 搜索结果分类
 */
public class MatchListInfo implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
