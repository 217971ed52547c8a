/*
 * Checks the two failure codes of ResultChecker.checkSign on a payment result made of
 * resultStatus, memo and result sections. A result with no sign field gives the invalid-parameter
 * code. A sign that does not verify against the key gives the sign-failed code.
 */
package com.ixvavel.sixninexiu.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCheckerTest {

    @Test
    public void resultWithoutSignIsInvalid() {
        ResultChecker checker = new ResultChecker("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
        assertEquals(ResultChecker.RESULT_INVALID_PARAM, checker.checkSign());
    }

    @Test
    public void signNotMadeWithTheAlipayKeyFails() {
        String result = "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"&sign_type=\"RSA\"&sign=\""
                + Base64.encode(new byte[128]) + "\"}";
        assertEquals(ResultChecker.RESULT_CHECK_SIGN_FAILED, new ResultChecker(result).checkSign());
    }
}
