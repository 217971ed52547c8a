package com.aldano.game.utils.logic;

/**
 * 悬浮按钮与悬浮菜单最后停靠的位置
 */
public class FloatManager {
    private static FloatManager instance;

    public int buttonX;
    public int buttonY;
    public int menuX;
    public int menuY;

    public static synchronized FloatManager ins() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }
}
