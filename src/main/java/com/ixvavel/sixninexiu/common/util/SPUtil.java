/*
 * Reads and writes one private SharedPreferences file, opened once in the constructor. Typed
 * getters return the caller's default when a key is absent, and each write commits synchronously
 * on its own editor.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写
 */
public class SPUtil {

	private SharedPreferences mSp;

	public SPUtil(Context context, String fileName) {
		mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getStringValue(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	/**
	 * commit blocks until the value is written and returns false on failure; separate write calls
	 * are separate commits, so several keys are not saved together atomically.
	 */
	public boolean writeStringValue(String key, String value) {
		return mSp.edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return mSp.getBoolean(key, defValue);
	}

	public boolean writeBooleanValue(String key, boolean value) {
		return mSp.edit().putBoolean(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public boolean writeIntValue(String key, int value) {
		return mSp.edit().putInt(key, value).commit();
	}

	public long getLongValue(String key, long defValue) {
		return mSp.getLong(key, defValue);
	}

	public boolean writeLongValue(String key, long value) {
		return mSp.edit().putLong(key, value).commit();
	}

	/**
	 * Clears every key in the file, not only keys written through this instance.
	 */
	public boolean removeAll() {
		return mSp.edit().clear().commit();
	}
}
