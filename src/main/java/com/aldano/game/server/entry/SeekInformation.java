/*
 * A titled group of Information items with a count; count is stored separately, so it can differ
 * from data.size().
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果分组
 */
public class SeekInformation implements Serializable {
    private int count;
    private ArrayList<Information> data;
    private String title;

    public int getCount() {
        return count;
    }

    public ArrayList<Information> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
