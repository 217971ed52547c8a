/*
 * Checks that an unpadded date string comes back zero-padded after a trip through milliseconds and
 * seconds, and that unparseable text gives 0.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void pickedBirthdayWithoutPaddingComesBackAsPaddedDate() {
        // dateToMill returns milliseconds while formatDate takes seconds, hence the division by
        // 1000.
        long seconds = DateUtils.dateToMill("2000-1-5") / 1000;
        assertEquals("2000-01-05", DateUtils.formatDate(seconds));
        assertEquals(0, DateUtils.dateToMill("not a date"));
    }
}
