/*
 * A pair of String id and title, both read-only with no setters.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 举报原因
 */
public class JubaoEntry implements Serializable {
    private String id;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
