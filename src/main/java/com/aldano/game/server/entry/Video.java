/*
 * Serializable holder for a video's play count, kept as a string and exposed only through a
 * getter.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 视频
 */
public class Video implements Serializable {
    private String playNum;

    public String getPlayNum() {
        return playNum;
    }
}
