/*
 * Reads and writes typed values in one private preferences file of the application context. That
 * context must be set before any call, or prefs() throws IllegalStateException. Getters return the
 * given default when the key holds a value of another type. Setters persist with apply(), so a
 * read right after a write in the same process sees the new value while the disk write may still
 * be pending.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * The app's persistent setting switches and counters, kept in the SharedPreferences file
 * "setting_flags" of the application context.
 */
public final class SettingFlags {

    private static final String FILE = "setting_flags";

    private SettingFlags() {
    }

    private static SharedPreferences prefs() {
        Context c = RuntimeContext.sApplicationContext;
        if (c == null) {
            throw new IllegalStateException("RuntimeContext.sApplicationContext is not set");
        }
        // The context returns the same SharedPreferences object for the same name, so nothing is
        // cached here.
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return prefs().getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public static long getLongValue(String key, long def) {
        try {
            return prefs().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    /**
     * An absent key gives def, so the one-argument overload returns "" for it rather than null.
     */
    public static String getStringValue(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Adds one to the int counter under key and returns the new count. */
    public static synchronized int increase(String key) {
        // Only calls to increase are serialized by the class lock, which makes their
        // read-add-write step atomic. Example: a stored 4 becomes 5 and 5 is returned; a missing
        // or non-int key counts as 0, so the first call returns 1.
        int v = getIntValue(key, 0) + 1;
        prefs().edit().putInt(key, v).apply();
        return v;
    }

    public static boolean containKey(String key) {
        // True for a key holding any type, so it can be true while a typed getter still returns
        // its default.
        return prefs().contains(key);
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
