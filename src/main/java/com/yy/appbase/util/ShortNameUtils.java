/*
 * Truncates a name by code points, so surrogate pairs are never split.
 */
package com.yy.appbase.util;

/**
 * Shortens display names.
 */
public final class ShortNameUtils {
    private ShortNameUtils() {
    }

    /**
     * The name cut to maxLength characters (code points) with "..." appended when cut; "" for null.
     */
    public static String getShortName(String name, int maxLength) {
        if (name == null) {
            return "";
        }
        // A maxLength of zero or less means no limit. Example: "abcdef" with 3 gives "abc...";
        // with 6 or more it returns the name itself.
        if (maxLength <= 0 || name.codePointCount(0, name.length()) <= maxLength) {
            return name;
        }
        int end = name.offsetByCodePoints(0, maxLength);
        return name.substring(0, end) + "...";
    }
}
