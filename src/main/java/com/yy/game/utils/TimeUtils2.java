package com.yy.game.utils;

/**
 * The current time in milliseconds, corrected by the offset to server time when one is known.
 */
public final class TimeUtils2 {
    private static volatile long serverOffsetMs;

    private TimeUtils2() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + serverOffsetMs;
    }

    /** Sets the offset from a server timestamp (ms). */
    public static void syncServerTime(long serverTimeMs) {
        serverOffsetMs = serverTimeMs - System.currentTimeMillis();
    }
}
