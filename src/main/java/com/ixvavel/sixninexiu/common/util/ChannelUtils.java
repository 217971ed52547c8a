/*
 * Reads the channel name through ChannelUtil, passing an empty string as the fallback.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import com.aldano.library.util.ChannelUtil;

/**
 * 渠道号：manifest 的 UMENG_CHANNEL，没有时为空串
 */
public class ChannelUtils {

	public static String getChannel(Context context) {
		return ChannelUtil.getChannelName(context, "");
	}
}
