/*
 * Thin wrappers over a private SharedPreferences file named by the caller. read returns the stored
 * string, or an empty string when the key is missing. write stores one string synchronously with
 * commit, and removeGameValue clears a fixed set of game keys.
 */
package com.ixvavel.sixninexiu.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.common.util.NSLog;

public class MySharedPrefs {
	
	public static String read(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static void write(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void removeGameValue(Context context, String fileName){
		NSLog.i("MySharedPrefs", "游戏保存数据清除");
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes three fixed keys, each with its paired Date key, in one commit; other keys in
		// the file are kept.
		editor.remove("4005");
		editor.remove("4005Date");
		editor.remove("4009");
		editor.remove("4009Date");
		editor.remove("4010");
		editor.remove("4010Date");
		editor.commit();
	}
	
}
