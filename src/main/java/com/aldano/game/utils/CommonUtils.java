/*
 * Encrypts a string with AES under the AES_KEY and AES_IV constants and returns Base64 text.
 */
package com.aldano.game.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码的 AES 加密
 */
public class CommonUtils {
    /**
     * AES 密钥与向量，各 16 字节，与服务端约定；同 HttpUtils.APP_KEY 一样由发布时填写
     */
    public final static String AES_KEY = "YOUR_AES_KEY_16B";
    public final static String AES_IV = "YOUR_AES_IV_16BY";

    /**
     * AES/CBC/PKCS5Padding 加密 UTF-8 明文，结果为不换行的 Base64
     */
    public static String aesEncrypt(String content) {
        // A null content throws inside the try and also surfaces as IllegalStateException.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must encode to 16, 24 or 32 UTF-8 bytes and the IV to exactly 16, or init
            // throws and the catch rethrows it as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
