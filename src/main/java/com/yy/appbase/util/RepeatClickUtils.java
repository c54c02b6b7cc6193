/*
 * Throttles clicks per key, using a shared map of the last accepted time for each key.
 */
package com.yy.appbase.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against repeated clicks: per key, one click per interval.
 */
public final class RepeatClickUtils {
    private static final Map<String, Long> sLastClick = new HashMap<>();

    private RepeatClickUtils() {
    }

    /**
     * True (and the click is recorded) when the last accepted click of key is at least intervalMs
     * ago; false otherwise.
     */
    public static synchronized boolean canRepeatClick(String key, long intervalMs) {
        // Uses a monotonic clock, so changing the wall clock can neither unlock nor block clicks.
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(key);
        // Rejected clicks are not recorded. Example: interval 500, a click accepted at 1000, then
        // tries at 1300 and 1600 give false (300 < 500) and then true (600 ≥ 500).
        if (last != null && now - last < intervalMs) {
            return false;
        }
        sLastClick.put(key, now);
        return true;
    }
}
