/*
 * Converts between byte arrays and Base64 text using the Android Base64 codec.
 */
package com.ixvavel.sixninexiu.lib.client;

import android.util.Base64;

/**
 * gzip 报文的 Base64 编解码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the encoded text on a single line with no newline characters inserted.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
