/*
 * Lazily created singleton over one private SharedPreferences file. Getters read committed values;
 * store methods only stage changes on a single Editor shared by every caller. commit then writes
 * everything staged since the last commit, from any caller, and until that happens getters still
 * return the old values.
 */
package com.aldano.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldano.game.GameEnvironment;

/**
 * SharedPreferences 读写。store 系列先写入编辑器，commit 后才落盘
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "game_preference";
    private static PreferenceHelper instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper() {
        // GameEnvironment.getApp() must already return the application before the first ins()
        // call.
        preferences = GameEnvironment.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PreferenceHelper ins() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public String getStringShareData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getIntShareData(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLongShareData(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBooleanShareData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void storeShareStringData(String key, String value) {
        editor.putString(key, value);
    }

    public void storeIntShareData(String key, int value) {
        editor.putInt(key, value);
    }

    public void storeLongShareData(String key, long value) {
        editor.putLong(key, value);
    }

    public void storeBooleanShareData(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void commit() {
        // commit blocks the calling thread until the file is written; its success flag is dropped.
        editor.commit();
    }
}
