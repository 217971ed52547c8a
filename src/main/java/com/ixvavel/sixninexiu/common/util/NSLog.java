/*
 * Static logging helpers that forward each message to Logger at error, info or debug level.
 * Overloads without a tag use the fixed tag below, and the page-flow helper logs at error level
 * under its own short tag.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * SDK 日志，按 Logger 的级别输出
 */
public class NSLog {

	private static final String TAG = "NSLog";

	public static void e(String msg) {
		Logger.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Logger.e(tag, msg);
	}

	public static void i(String msg) {
		Logger.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Logger.i(tag, msg);
	}

	public static void d(String msg) {
		Logger.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Logger.d(tag, msg);
	}

	/** 页面流程日志 */
	public static void bfE(String msg) {
		Logger.e("bf", msg);
	}
}
