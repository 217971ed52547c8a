/*
 * Checks three duration formatters: seconds to mm:ss, seconds to hh:mm:ss, and milliseconds to
 * mm:ss, each zero-padded.
 */
package com.aldano.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void durationsShowMinutesAndSecondsAndHoursOnlyWhenNeeded() {
        // 125 s is 2 min 5 s.
        assertEquals("02:05", TimeUtil.formatDuration1(125));
        assertEquals("00:00", TimeUtil.formatDuration1(0L));
        // 3725 s is 1 h 2 min 5 s.
        assertEquals("01:02:05", TimeUtil.secondToTime(3725));
        // 65,400 ms is 65.4 s, shown as 01:05, so the fraction is dropped.
        assertEquals("01:05", TimeUtil.formatTime(65_400));
    }
}
