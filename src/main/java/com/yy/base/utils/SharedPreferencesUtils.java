/*
 * Opens named preferences files with the given context or, when that is null, RuntimeContext's
 * application context. getDefaultPrf always uses the "default_prf" file in private mode.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * Access to SharedPreferences files of the app.
 */
public final class SharedPreferencesUtils {

    public static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    private SharedPreferencesUtils() {
    }

    /** The app's default preferences file. */
    public static SharedPreferences getDefaultPrf() {
        return getSharedPreferences(RuntimeContext.sApplicationContext, "default_prf", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getSharedPreferences(context, name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // If both the given context and RuntimeContext's application context are null, the next
        // line throws NullPointerException, so one of them must be set.
        Context c = context != null ? context : RuntimeContext.sApplicationContext;
        return c.getSharedPreferences(name, mode);
    }
}
