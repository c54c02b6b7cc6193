/*
 * Converts between dp, sp and pixels and reports the screen size, all from one DisplayMetrics
 * lookup. The lookup prefers the given context, then RuntimeContext's application context, then
 * the system resources. The int conversions round to nearest by adding 0.5 before truncating,
 * while the float ones return the exact product or quotient.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.yy.base.env.RuntimeContext;

/**
 * Unit conversions and screen size, from the display metrics of the app's resources.
 */
public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // The fallbacks let these methods work even before RuntimeContext has an application
        // context.
        Context c = context != null ? context : RuntimeContext.sApplicationContext;
        return c == null ? Resources.getSystem().getDisplayMetrics() : c.getResources().getDisplayMetrics();
    }

    public static int dip2Px(float dp) {
        // Example: 10 dp at density 2.75 gives 27.5; adding 0.5 gives 28.0, which is cast to 28
        // px.
        return (int) (dp * metrics(null).density + 0.5f);
    }

    public static int dip2Px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics(null).density + 0.5f);
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so sp sizes grow with it while dp
        // sizes do not.
        return (int) (sp * metrics(null).scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / metrics(context).density;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * metrics(context).density;
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
