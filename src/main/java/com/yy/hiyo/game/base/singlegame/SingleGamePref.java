/*
 * Static boolean store for single-game features, backed by one private SharedPreferences file.
 */
package com.yy.hiyo.game.base.singlegame;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * Preferences of the single-game features (SharedPreferences "single_game_pref").
 */
public final class SingleGamePref {
    private static final String NAME = "single_game_pref";

    private SingleGamePref() {
    }

    private static SharedPreferences prefs() {
        // Looked up from the application context on every call, so
        // RuntimeContext.sApplicationContext must be set before any use.
        return RuntimeContext.sApplicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
