/*
 * Filters out taps that come too close together across the whole process, using one shared
 * timestamp of the last accepted tap.
 */
package com.yy.base.utils;

import android.os.SystemClock;

/**
 * Filters taps that come too fast one after another (double taps on the same action).
 */
public final class MikeDeviceFilterUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long sLastClick;

    private MikeDeviceFilterUtils() {
    }

    /** True when the previous tap was less than 500 ms ago, so this one should be ignored. */
    public static synchronized boolean needClickDelay() {
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means no tap has been accepted yet. Rejected taps leave the timestamp
        // unchanged, so taps at 0, 300 and 600 ms give ignore, then accept at 600.
        if (sLastClick != 0 && now - sLastClick < MIN_INTERVAL) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
