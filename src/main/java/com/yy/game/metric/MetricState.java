/*
 * Holds match timing in static volatile fields, so a write on one thread is seen by reads on any
 * other, and turns an int match status into the string code it is reported under.
 */
package com.yy.game.metric;

/**
 * Shared timing state for match metrics: the start time of the request being measured and the
 * last time a match answer came in, plus the names under which match statuses are reported.
 */
public final class MetricState {

    /** Status reported when the match heartbeat timed out. */
    public static final int MATCH_BEAT_TIME_OUT = 10010;

    /** elapsedRealtime when the measured match request started; 0 when nothing is measured. */
    public static volatile long startTime = 0L;

    /** elapsedRealtime of the last match answer. */
    public static volatile long lastTimestamp = 0L;

    private MetricState() {
    }

    /** The code a match status is reported under. */
    public static String statusName(int status) {
        // Plain decimal form, e.g. MATCH_BEAT_TIME_OUT (10010) is reported as "10010".
        return String.valueOf(status);
    }
}
