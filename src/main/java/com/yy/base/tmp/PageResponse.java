/*
 * Holds a process-wide switch for the new task executor pools and maps start-up priority levels to
 * delays. Both are static, and the flag is volatile, so a change made on any thread is seen by all
 * callers at once.
 */
package com.yy.base.tmp;

/**
 * Start-up pacing: how long work of each priority waits after the first page is up, and whether the
 * new task executor pools are on.
 */
public final class PageResponse {

    private static volatile boolean sNewTaskExecuteEnable = true;

    private PageResponse() {
    }

    public static boolean isNewTaskExecuteEnable() {
        return sNewTaskExecuteEnable;
    }

    public static void setNewTaskExecuteEnable(boolean enable) {
        sNewTaskExecuteEnable = enable;
    }

    /** Delay in ms for start-up work of the given level (1 = soon, higher = later). */
    public static long getDelay(int level) {
        // Example: level 3 gives 3000 ms. Zero or negative levels give 0, which means run at once.
        if (level <= 0) {
            return 0L;
        }
        return level * 1000L;
    }
}
