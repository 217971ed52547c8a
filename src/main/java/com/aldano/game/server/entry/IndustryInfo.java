/*
 * Groups IndastryItem entries under one title; each item carries an id and a name, both Strings.
 * getContent hands back the stored list itself rather than a copy.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行业分类
 */
public class IndustryInfo implements Serializable {
    private ArrayList<IndastryItem> content;
    private String title;

    public ArrayList<IndastryItem> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public static class IndastryItem implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
