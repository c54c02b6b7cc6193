/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. Where the SDK keeps a game's own files: a folder per
 * game under the app's files directory.
 */
package com.yy.hago.gamesdk.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class GameFile {

    private static final String ROOT = "hago_game_files";

    private GameFile() {
    }

    /** Returns the absolute path of the game's file folder, or null without a context or id. */
    public static String getGameFileRootDir(Context context, String gameId) {
        if (context == null || TextUtils.isEmpty(gameId)) {
            return null;
        }
        File base = context.getFilesDir();
        if (base == null) {
            return null;
        }
        return new File(new File(base, ROOT), gameId).getAbsolutePath();
    }
}
