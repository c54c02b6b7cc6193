/*
 * Looks up strings, drawables, colors and dimensions in the application's resources. When
 * RuntimeContext has no application context yet, it falls back to the system resources. A missing
 * id gives "", null or 0 instead of throwing.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yy.base.env.RuntimeContext;

/**
 * Reads the app's resources through the application context (RuntimeContext).
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Resources res() {
        Context c = RuntimeContext.sApplicationContext;
        // System resources hold only framework resources, so app ids looked up before the
        // application context is set end up in the NotFoundException branches below.
        return c == null ? Resources.getSystem() : c.getResources();
    }

    public static String getString(int resId) {
        try {
            return res().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String getString(int resId, Object... formatArgs) {
        try {
            return res().getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static Drawable getDrawable(int resId) {
        try {
            return res().getDrawable(resId, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getColor(int resId) {
        try {
            return res().getColor(resId, null);
        } catch (Resources.NotFoundException e) {
            // 0 is also a real color value (transparent black), so the result alone does not show
            // that a color is missing.
            return 0;
        }
    }

    /** A dimension resource in whole pixels. */
    public static int getDimen(int resId) {
        try {
            // getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least one
            // pixel.
            return res().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
