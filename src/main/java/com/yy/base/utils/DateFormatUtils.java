/*
 * Builds a new SimpleDateFormat on every call because that class keeps mutable state and isn't
 * thread-safe. The US locale keeps digits and month names the same whatever the device language.
 */
package com.yy.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a pattern in the US locale.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String dateToString(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is not caught here.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
