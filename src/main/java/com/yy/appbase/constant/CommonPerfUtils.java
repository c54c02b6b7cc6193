/*
 * Counts and logs exceptions that were caught to avoid crashes, using one process-wide counter.
 */
package com.yy.appbase.constant;

import com.yy.base.logger.MLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Performance / stability statistics helpers.
 */
public final class CommonPerfUtils {
    private static final String TAG = "CommonPerfUtils";
    private static final AtomicInteger sCrashProtectCount = new AtomicInteger();

    private CommonPerfUtils() {
    }

    /**
     * Records an exception that was caught to keep the app from crashing.
     */
    public static void statCrashProtect(Throwable throwable, String desc) {
        // The atomic increment gives concurrent callers distinct numbers. The first call logs #1,
        // and a null throwable is printed as "null".
        int count = sCrashProtectCount.incrementAndGet();
        MLog.error(TAG, "crash protect #%d: %s, %s", count, desc, String.valueOf(throwable));
    }

    public static int getCrashProtectCount() {
        return sCrashProtectCount.get();
    }
}
