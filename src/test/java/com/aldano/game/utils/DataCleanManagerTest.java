/*
 * Tests the cache helper on a Robolectric application: a 3 MB file written under the cache
 * directory must be reported as a total of 3.00M, and clearing the cache must remove the folder
 * that holds it. A second test checks how byte counts are formatted into KB, M and GB text.
 */
package com.aldano.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCleanManagerTest {

    @Test
    public void cacheSizeIsShownAndClearingRemovesTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a"));
        // 3 * 1024 * 1024 zero bytes is exactly 3 MiB, which the formatter is expected to show
        // with two decimals as 3.00M.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();

        assertEquals("3.00M", DataCleanManager.Companion.getTotalCacheSize(context));
        DataCleanManager.Companion.clearAllCache(context);
        assertFalse(dir.exists());
    }

    @Test
    public void sizesUnderAMegabyteShowInKilobytesAndLargerOnesInTheirUnit() {
        assertEquals("512.00KB", DataCleanManager.Companion.getFormatSize(512 * 1024));
        // 1.5 * 1024 * 1024 is 1,572,864 bytes, expected as 1.50M; the megabyte suffix is a bare M
        // while the other units are KB and GB.
        assertEquals("1.50M", DataCleanManager.Companion.getFormatSize(1.5 * 1024 * 1024));
        assertEquals("2.00GB", DataCleanManager.Companion.getFormatSize(2.0 * 1024 * 1024 * 1024));
    }
}
