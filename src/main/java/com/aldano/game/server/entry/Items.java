/*
 * Holds a list of Pentry parts, each with content, remark and an int type; no constants for type
 * are defined here, and it reads as 0 when not filled.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文混排内容
 */
public class Items implements Serializable {
    private ArrayList<Pentry> items;

    public ArrayList<Pentry> getItems() {
        return items;
    }

    public static class Pentry implements Serializable {
        private String content;
        private String remark;
        private int type;

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public int getType() {
            return type;
        }
    }
}
