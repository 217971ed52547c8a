/*
 * Pins down request signing. initSign's value is a digest of a digest cut to its first ten and
 * last ten characters. generationParams puts that same value into the params as ncode. getSign
 * sorts the keys, form-encodes the values, leaves out blank ones and ends with the key.
 */
package com.aldano.game.server.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.aldano.game.GameEnvironment;
import com.aldano.game.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignRequestParamsTest {

    @Test
    public void ncodeIsTheMd5OfTheCutMd5OfKeyTokenImeiAndTime() {
        GameEnvironment.application = RuntimeEnvironment.getApplication();
        // The IMEI comes from the Robolectric device, so the expected value follows whatever it
        // returns.
        String imei = PhoneInfoUtil.getPhoneImei(GameEnvironment.application);
        // logged out: the token is ""
        String first = SignRequestParams.CC_MD5("SIGNKEY" + "" + imei + 1500000000000L);
        // With a 32-character digest, substring(0, 10) keeps characters 0 to 9 and substring(22)
        // keeps 22 to 31, so the middle 12 are dropped before hashing again.
        String expected = SignRequestParams.CC_MD5(first.substring(0, 10) + first.substring(22));
        assertEquals(expected, SignRequestParams.initSign("SIGNKEY", 1500000000000L));
        assertEquals(32, expected.length());

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000000");
        // With the same key and the same fixed time, ncode put into params must equal initSign's
        // result.
        SignRequestParams.generationParams(params, "SIGNKEY", true, 1500000000000L);
        assertEquals(expected, params.get("ncode"));
    }

    @Test
    public void signSortsParamsIgnoringCaseSkipsEmptyOnesAndEndsWithTheKey() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "x y");
        params.put("A", 1);
        params.put("c", " ");
        // The keys come out as A then b, the blank c is left out, the space in "x y" becomes +,
        // and key=K closes the string.
        assertEquals("A=1&b=x+y&key=K", SignRequestParams.getSign(params, "K"));
        // MDString's digest is compared as 32 uppercase hex characters.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SignRequestParams.MDString("abc"));
    }
}
