/*
 * Gives screen facts through one shared instance. Pixel size comes from ResolutionUtils, and notch
 * detection reads the display cutout from an activity's window insets.
 */
package com.yy.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Screen facts: size in pixels and whether the display has a notch (cutout).
 */
public final class ScreenUtils {

    private static final ScreenUtils INSTANCE = new ScreenUtils();

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    public int getWidthPixels() {
        return ResolutionUtils.getScreenWidth();
    }

    public int getHeightPixels() {
        return ResolutionUtils.getScreenHeight();
    }

    /** True when the activity's window reports a display cutout. */
    public boolean hasNotch(Context context) {
        // Cutout insets exist from API 28 and can only be reached through an activity's window, so
        // any other context or older platform counts as no notch.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        Activity a = (Activity) context;
        if (a.getWindow() == null) {
            return false;
        }
        // Root insets are null until the decor view is attached to a window, so calls made before
        // that report no notch.
        WindowInsets insets = a.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout with no bounding rectangles counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
