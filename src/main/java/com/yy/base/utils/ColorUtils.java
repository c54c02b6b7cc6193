/*
 * Turns colour strings into ARGB ints. Empty, null or unparseable input gives a caller-chosen
 * default instead of an exception.
 */
package com.yy.base.utils;

import android.graphics.Color;

/**
 * Colour parsing that does not throw.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Parses "#RRGGBB" / "#AARRGGBB"; 0 (transparent) when it can't be parsed. */
    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    public static int parseColor(String color, int def) {
        if (color == null || color.isEmpty()) {
            return def;
        }
        try {
            // Trimmed first, so " #FF0000 " parses. Color.parseColor also takes the platform's
            // colour names, such as "red".
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            // Color.parseColor signals a bad string with IllegalArgumentException, which is the
            // only failure caught here.
            return def;
        }
    }

    /** The colour of a card background given as a colour string; white if it can't be parsed. */
    public static int getCardBgColor(String color) {
        return parseColor(color, Color.WHITE);
    }
}
