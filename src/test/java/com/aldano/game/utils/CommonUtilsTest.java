/*
 * Checks that aesEncrypt gives a Base64 string that differs from the plain text and is the same on
 * each call for the same input. It also checks that the string decrypts back with
 * AES/CBC/PKCS5Padding, using the class's AES_KEY and AES_IV as UTF-8 bytes.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void passwordIsAesCbcEncryptedAndDecryptsBackWithTheSharedKey() throws Exception {
        String encrypted = CommonUtils.aesEncrypt("密码abc123");
        assertNotEquals("密码abc123", encrypted);
        // Equal outputs for equal inputs follow from the fixed AES_IV, which the decryption below
        // needs to recover the text.
        assertEquals(encrypted, CommonUtils.aesEncrypt("密码abc123"));

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CommonUtils.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(CommonUtils.AES_IV.getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP reads the Base64 as one line with no breaks.
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        assertEquals("密码abc123", new String(plain, StandardCharsets.UTF_8));
    }
}
