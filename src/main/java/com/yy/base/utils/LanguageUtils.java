/*
 * Reads the device's default locale on every call, so the answer follows a locale change at run
 * time.
 */
package com.yy.base.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction of the current language.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static boolean isRtl() {
        // For example, Arabic and Hebrew locales are right-to-left.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLtr() {
        return !isRtl();
    }
}
