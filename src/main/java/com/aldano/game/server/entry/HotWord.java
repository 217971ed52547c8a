/*
 * Wraps a single search-term title exposed through a read-only getter.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 搜索热词
 */
public class HotWord implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
