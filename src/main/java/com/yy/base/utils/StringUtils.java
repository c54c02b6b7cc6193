/*
 * Provides null-tolerant string comparisons, case-insensitive prefix and suffix checks, number
 * parsing that returns a default instead of throwing, and String.format wrappers that fall back to
 * the pattern on any formatting error.
 */
package com.yy.base.utils;

import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Equal when both are null or both hold the same text. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return equal(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // A suffix longer than s cannot match, and this check also keeps the start offset below
        // from going negative; an empty suffix matches any non-null s.
        if (s == null || suffix == null || suffix.length() > s.length()) {
            return false;
        }
        // Example: s "photo.JPG" and suffix ".jpg" are compared from offset 9 - 4 = 5, ignoring
        // case, so they match.
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        if (s == null || prefix == null || prefix.length() > s.length()) {
            return false;
        }
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Parses a decimal int; 0 for null, blank or malformed text. */
    public static int safeParseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " parses to 42. Decimals, "" and
            // values outside the int range throw NumberFormatException and give def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            // Follows the same rules as parseInt over the long range, so "3000000000" fails as an
            // int but parses here.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** String.format in the default locale; returns the pattern itself if formatting fails. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // A pattern that does not fit its arguments, such as "%d" given a String, throws, and
            // the raw pattern is returned unformatted.
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    /** String.format with the US locale, so digits and separators do not follow the user language. */
    public static String formatWitUSLocal(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // Example: "%,d" with 1234567 always gives "1,234,567" here, whatever the user's
            // locale.
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
