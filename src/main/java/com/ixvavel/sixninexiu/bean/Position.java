/*
 * Holds a mutable pair of ints, x and y. Both start at 0 until set, and no bounds are checked.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Position implements Serializable {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
