package com.aldano.game.utils;

/**
 * Gson helpers of the app: the library's json2Bean and jsonToList.
 */
public class GsonUtils extends com.aldano.library.util.GsonUtils {
}
