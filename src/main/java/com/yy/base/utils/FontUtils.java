/*
 * Gives a Typeface for each FontType, building it once and caching it per type. Every type
 * currently resolves to the bold system condensed sans-serif. setFontType applies a face to a
 * TextView and skips null.
 */
package com.yy.base.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's display fonts. A font that is not bundled falls back to a system typeface.
 */
public final class FontUtils {

    public enum FontType {
        DINMittelschriftAlternate,
        HagoNumber
    }

    /**
     * EnumMap isn't thread-safe, which is why getTypeFace is synchronized.
     */
    private static final Map<FontType, Typeface> sCache = new EnumMap<>(FontType.class);

    private FontUtils() {
    }

    public static synchronized Typeface getTypeFace(FontType type) {
        Typeface t = sCache.get(type);
        if (t == null) {
            // The same family and style for every FontType, so both enum values render alike.
            t = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            sCache.put(type, t);
        }
        return t;
    }

    public static void setFontType(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
