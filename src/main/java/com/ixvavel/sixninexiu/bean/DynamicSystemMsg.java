/*
 * Read-only system message holding an int type code, a text content and an int level; these
 * default to zero, null and zero.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicSystemMsg implements Serializable {

    private int type;
    private String content;
    private int level;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }
}
