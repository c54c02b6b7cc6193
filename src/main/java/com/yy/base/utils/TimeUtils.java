/*
 * Compares epoch-millisecond times by calendar day in the default time zone.
 */
package com.yy.base.utils;

import java.util.Calendar;

/**
 * Time helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Whether two epoch-millisecond times fall on the same local calendar day. */
    public static boolean isSameDay(long t1, long t2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t2);
        // Both the year and the day of year must match; day of year alone would make 5 March of
        // two different years equal.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
