/*
 * Builds MD5-based signatures and turns request maps into OkGo HttpParams. generationParams can
 * first add an ncode signature made by initSign, which hashes the caller's key, the user token,
 * the device IMEI and a timestamp, then hashes part of that digest again. It then copies every map
 * entry into HttpParams as a string, logging them in debug builds. getSign builds a sorted,
 * URL-encoded parameter string ending in key=, and MDString returns an uppercase MD5 hex digest of
 * any string.
 */
package com.aldano.game.server.net;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.PhoneInfoUtil;
import com.aldano.game.utils.logic.UserManager;
import com.aldano.library.log.DLOG;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MD5加密 生成 签名
 */
public class SignRequestParams {

    /**
     * Single instance, created by the first ins() call.
     */
    private static SignRequestParams api;

    private SignRequestParams() {

    }

    public static SignRequestParams ins() {
        if (api == null) {
            api = new SignRequestParams();
        }
        return api;
    }

    public void init() {

    }

    /**
     * MD5加密，返回大写十六进制字符串
     *
     * @param arg 待加密字符串
     */
    public static String MDString(String arg) {
        String result = "";
        MessageDigest messageDigest = null;
        try {
            // Returns null when no MD5 implementation is available.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] btInput = null;
        try {
            btInput = arg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] md = messageDigest.digest(btInput);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md.length; i++) {
            // %02x keeps the leading zero of small bytes, so 16 bytes always give 32 hex
            // characters, which are uppercased below.
            sb.append(String.format("%02x", md[i] & 0xff));
        }
        String outputStr = sb.toString();
        result = outputStr.toUpperCase();
        return result;
    }

    /**
     * 将参数按忽略大小写的字典序排序后拼接，末尾附加 key
     *
     * @param params     参数
     * @param keyEncrypt 密钥
     */
    public static String getSign(Map<String, Object> params, String keyEncrypt) {
        ArrayList<String> encodedParams = new ArrayList<String>();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Null values and values that are blank after trimming are left out; values that
                // remain are encoded untrimmed.
                if (param.getValue() != null && !TextUtils.isEmpty(param.getValue().toString().trim())) {
                    // Each entry carries its own trailing '&', so the sorted entries join directly
                    // and "key=" can follow the last one.
                    encodedParams.add(param.getKey() + "=" + URLEncoder.encode(param.getValue().toString(), "UTF-8") + "&");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final int size = encodedParams.size();
        String[] ret = encodedParams.toArray(new String[size]);
        // Whole "name=value&" strings are sorted ignoring case, e.g. {"b":"2","A":"1"} with key K
        // yields "A=1&b=2&key=K".
        Arrays.sort(ret, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < size; ++i) {
            sb1.append(ret[i]);
        }
        sb1.append("key=" + keyEncrypt);
        return sb1.toString();
    }

    /**
     * 生成自定义的Android 签名
     *
     * @param key      加密因子
     * @param initTime 时间戳
     */
    public static String initSign(String key, long initTime) {
        String initStr = key;

        String initNameNew = "";
        String imeiId = PhoneInfoUtil.getPhoneImei(GameEnvironment.application);
        // Key, token, IMEI and timestamp are joined with no separators, so the same inputs always
        // give the same ncode.
        initNameNew = initStr + UserManager.ins().getToken() + imeiId + initTime;

        String tempStr = CC_MD5(initNameNew);
        // CC_MD5 always returns 32 characters, so this keeps characters 0-9 and 22-31, 20 in all,
        // and hashes them again.
        String initTemp = tempStr.substring(0, 10) + tempStr.substring(22, tempStr.length());
        return CC_MD5(initTemp);
    }

    /**
     * 返回32位md5字符串
     */
    public static String CC_MD5(String str) {
        byte[] digesta = null;
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() without an argument uses the platform default charset, unlike MDString,
            // which uses UTF-8.
            md5.update(str.getBytes());
            digesta = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }

        // BigInteger drops leading zero nibbles, so the loop pads back to 32 characters; e.g. a
        // digest whose first byte is 0x0f prints 31 characters and gets one '0' prepended.
        BigInteger bi = new BigInteger(1, digesta);
        result = bi.toString(16);
        int j = 32 - result.length();
        for (int i = 0; i < j; i++) {
            result = "0" + result;
        }
        result = result.toLowerCase();
        return result;
    }

    /**
     * 转化成Android下的网络请求参数
     *
     * @param postLinkedHashMap
     * @param keyEncrypt        加密因子
     * @param isNeedNCode       是否需要NCode
     * @param initTime          时间戳
     */
    public static HttpParams generationParams(HashMap<String, Object> postLinkedHashMap, String keyEncrypt, boolean isNeedNCode, long initTime) {
        HttpParams params = new HttpParams();

        String sign = "";
        if (isNeedNCode) {
            sign = initSign(keyEncrypt, initTime);
            // Writes ncode into the caller's map, so it is copied into params with the other
            // entries.
            postLinkedHashMap.put("ncode", sign);
        }

        String logBuilder = "";
        List<String> keys = new ArrayList<>();
        keys.clear();
        for (Map.Entry<String, Object> entry : postLinkedHashMap.entrySet()) {
            keys.add(entry.getKey());
        }
        for (String key : keys) {
            try {
                // String.valueOf turns a null value into the text "null" instead of skipping it.
                params.put(key, String.valueOf(postLinkedHashMap.get(key)));
                if (GameEnvironment.debug) {
                    logBuilder += key + "=" + postLinkedHashMap.get(key) + "&";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (GameEnvironment.debug) {
            if (logBuilder.length() > 0) {
                // Drops the final '&' from the debug log line.
                DLOG.d("http", logBuilder.substring(0, logBuilder.length() - 1));
            }
        }
        return params;
    }
}
