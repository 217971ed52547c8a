/*
 * Installs a process-wide handler that writes each uncaught exception's stack trace to a
 * timestamped file in crashDir, then passes the exception on to the handler that was installed
 * before.
 */
package com.aldano.game.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常写入 crashDir，再交给系统默认处理
 */
public class CrashUtils {

    public static void init(final String crashDir) {
        // Captured before replacing it, so the earlier handler still receives every crash.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Names have one-second resolution, so two crashes in the same second write to one
                // file and the later overwrites it.
                String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
                FileUtils.createOrExistsDir(crashDir);
                // Write failures are swallowed so the earlier handler still runs.
                try (PrintWriter pw = new PrintWriter(new FileWriter(new File(crashDir, "crash_" + time + ".txt")))) {
                    e.printStackTrace(pw);
                } catch (Exception ignored) {
                }
                if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
            }
        });
    }
}
