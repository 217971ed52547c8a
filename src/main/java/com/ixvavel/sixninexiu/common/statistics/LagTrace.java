/*
 * Throttles lag reports: one lazily created shared instance keeps the last report time, and
 * checkGap calls pushToServer only when 5000 ms have passed since then.
 */
package com.ixvavel.sixninexiu.common.statistics;

/*
 * 卡顿上报
 */

public class LagTrace {

    private long recordTime = 0;
    public static LagTrace lagTrace;


    public static LagTrace getInstance() {

        synchronized (LagTrace.class) {

            if (lagTrace == null)
                lagTrace = new LagTrace();

            return lagTrace;
        }
    }

    public void checkGap() {

        long now = System.currentTimeMillis();

        long gap = now - recordTime;

        // Because recordTime starts at 0, the first call always passes this check.
        if (gap < 5000) {

            return;
        }

        recordTime = now;
        pushToServer();
    }


    public void pushToServer() {

    }

}
