package com.ixvavel.sixninexiu.pay;

/**
 * 签名用的 Base64 编解码（不换行）
 */
public final class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
