/*
 * Gives device and app facts through static methods. A context passed to initialize is stored as
 * its application context and preferred over RuntimeContext's for clipboard and status bar
 * lookups. Language and country come from the default Locale. The CP package flag and the account
 * country are volatile, so a setter's write is seen by later reads on any thread.
 */
package com.yy.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

/**
 * Device and app facts: language, country, status bar height, clipboard, and a few flags.
 */
public final class SystemUtils {

    private static Context sContext;
    private static volatile boolean sCpPackage;
    private static volatile String sHagoCountry = "";
    /** Uids at or below this value belong to AI players. */
    private static final long MAX_AI_UID = 10000L;

    private SystemUtils() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            // Storing the application context avoids holding an activity in a static field; a
            // context that has none is stored as given.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Context ctx() {
        return sContext != null ? sContext : RuntimeContext.sApplicationContext;
    }

    /** Whether this is a build for game partners (CP package), which logs more. */
    public static boolean isCpPackage() {
        return sCpPackage;
    }

    public static void setCpPackage(boolean cp) {
        sCpPackage = cp;
    }

    /** Whether the uid belongs to an AI player. */
    public static boolean isAI(long uid) {
        // Zero and negative uids are never AI. Example: uid 10000 is AI and 10001 is not.
        return uid > 0 && uid <= MAX_AI_UID;
    }

    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : ctx();
        Resources r = c != null ? c.getResources() : Resources.getSystem();
        // status_bar_height is a framework dimen looked up by name; an id of 0 means it was not
        // found, and the height is reported as 0.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    /** ISO language of the system, e.g. "en". */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /** ISO country of the system, e.g. "US". */
    public static String getTheSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Language and country joined by "-", e.g. "en-US" (just the language when no country). */
    public static String getLangAndCountry() {
        String country = getTheSystemCountry();
        // Example: language "en" with country "" gives "en", and with country "GB" gives "en-GB".
        return TextUtils.isEmpty(country) ? getLang() : getLang() + "-" + country;
    }

    /** The country the app's account is registered in; the system country until one is set. */
    public static String getHagoCountry() {
        // A null or empty stored value falls back to the system country, so setHagoCountry(null)
        // or "" brings that fallback back.
        return TextUtils.isEmpty(sHagoCountry) ? getTheSystemCountry() : sHagoCountry;
    }

    public static void setHagoCountry(String country) {
        sHagoCountry = country == null ? "" : country;
    }

    public static void setClipboardTextToSystem(String text) {
        Context c = ctx();
        if (c == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label, and null text is copied as an empty string; nothing
            // is copied when no context is available.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
