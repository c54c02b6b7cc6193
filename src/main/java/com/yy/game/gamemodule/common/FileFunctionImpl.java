/*
 * Gives the game SDK its root directory for per-game files. It uses a game_store folder under the
 * app's files directory when the application context is set, and otherwise falls back to the
 * interface's default.
 */
package com.yy.game.gamemodule.common;

import android.content.Context;

import com.yy.base.env.RuntimeContext;
import com.yy.hago.gamesdk.interfaces.IFileFunction;

import java.io.File;

/**
 * The app's file functions for the game SDK: each game's key/value files live under the app's
 * files directory ("game_store/<gameId>/"), so they survive restarts and go away with the app.
 */
public class FileFunctionImpl implements IFileFunction {

    private static final String DIR = "game_store";

    @Override
    public String getRootDir() {
        Context context = RuntimeContext.sApplicationContext;
        if (context != null && context.getFilesDir() != null) {
            return new File(context.getFilesDir(), DIR).getAbsolutePath();
        }
        // This is reached when the application context is not yet set or getFilesDir returns null.
        return IFileFunction.super.getRootDir();
    }
}
