/*
 * A game type name with a checked flag that starts false. The flag is the only field that can be
 * changed after the object is built.
 */
package com.aldano.game.server.entry;

import java.io.Serializable;

/**
 * 游戏类型
 */
public class GameType implements Serializable {
    private boolean checked;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
