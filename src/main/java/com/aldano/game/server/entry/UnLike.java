/*
 * Wraps a single name string exposed through a read-only getter.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 不感兴趣的原因
 */
public class UnLike implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
