/*
 * encode produces a single line of Base64 text with no line breaks, because it uses NO_WRAP.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Base64;

/**
 * Base64 编码。资源里编码存放的文字不在此解码：decode 一律抛出异常，调用方保留原文。
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		throw new UnsupportedOperationException("decoding is not provided");
	}
}
