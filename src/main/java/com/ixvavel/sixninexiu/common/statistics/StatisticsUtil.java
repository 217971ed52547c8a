/*
 * Callers may invoke any hook at any time, because no state is kept and nothing is returned or
 * thrown.
 */
package com.ixvavel.sixninexiu.common.statistics;

import android.content.Context;

/**
 * 统计埋点的入口。统计服务不接入：各方法不做上报。
 */
public class StatisticsUtil {

	public static void onEvent(String eventId) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(Object page) {
	}

	public static void onPageEnd(Object page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * 广告位点击：adType 位置，adId 广告编号，count 次数
	 */
	public static void submitAdClickEvent(int adType, String adId, int count) {
	}
}
