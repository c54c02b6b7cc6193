/*
 * One shared instance reads and writes environment choices in a private SharedPreferences file of
 * the application context. Every call looks the file up again through prefs, so nothing is cached
 * here; while no application context is set, getters return their defaults and setters store
 * nothing.
 */
package com.yy.appbase.envsetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * Environment settings (which back end the app uses), kept in SharedPreferences.
 */
public final class EnvSettings {
    private static final String PREF = "appbase_env_settings";
    private static final String KEY_GAME_DOWNLOAD = "game_download_env";
    private static final EnvSettings sInstance = new EnvSettings();

    private EnvSettings() {
    }

    public static EnvSettings instance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        Context context = RuntimeContext.sApplicationContext;
        // Null until the runtime context holds an application context; each caller treats that as
        // unset.
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /** Environment of the game package downloads (Product unless changed). */
    public EnvSettingType getGameDownloadUriSettingValue() {
        SharedPreferences sp = prefs();
        String value = sp == null ? null : sp.getString(KEY_GAME_DOWNLOAD, null);
        if (value != null) {
            try {
                // valueOf needs the exact constant name the setter stored, for example "Test"; any
                // other text throws and is ignored below.
                return EnvSettingType.valueOf(value);
            } catch (IllegalArgumentException ignore) {
                // Unknown stored value: fall back to the product environment.
            }
        }
        return EnvSettingType.Product;
    }

    public void setGameDownloadUriSettingValue(EnvSettingType type) {
        SharedPreferences sp = prefs();
        // A null type is ignored rather than clearing the stored choice.
        if (sp != null && type != null) {
            sp.edit().putString(KEY_GAME_DOWNLOAD, type.name()).apply();
        }
    }

    /** A string setting (e.g. hosts); def when unset. */
    public String getString(String key, String def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getString(key, def);
    }

    public void setString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
