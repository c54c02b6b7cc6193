/*
 * Stores the last selected play mode per game id in a private SharedPreferences file.
 */
package com.yy.hiyo.game.base.teamgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * The play mode the user last selected per game (SharedPreferences "game_mode_sp"); -1 when none.
 */
public final class GameModeSP {
    private static final String NAME = "game_mode_sp";

    private GameModeSP() {
    }

    private static SharedPreferences prefs() {
        return RuntimeContext.sApplicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setGameSelectedMode(String gid, int mode) {
        // A null game id is ignored on write and reads as -1, the same answer as a game with no
        // saved mode.
        if (gid != null) {
            prefs().edit().putInt(gid, mode).apply();
        }
    }

    public static int getGameSelectedMode(String gid) {
        return gid != null ? prefs().getInt(gid, -1) : -1;
    }
}
