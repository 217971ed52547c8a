/*
 * Checks the double-click guard with real sleeps: a call after 600 ms is accepted, one 5 ms later
 * is refused, and one after a further 600 ms is accepted.
 */
package com.aldano.library.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickUtilTest {

    @Test
    public void secondClickWithinHalfASecondIsRefused() throws Exception {
        // The first sleep moves any earlier click out of the half-second window, so the first call
        // counts as fresh.
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(ClickUtil.isFastDoubleClick());
        Thread.sleep(600);
        assertFalse(ClickUtil.isFastDoubleClick());
    }
}
