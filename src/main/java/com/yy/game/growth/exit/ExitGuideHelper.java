/*
 * Answers two exit-time questions from SettingFlags and posts each answer to the main thread
 * through one shared post helper. The force-exit guide shows once per game unless forced. The exit
 * confirmation is on unless the game's flag is set false. Its key is the same one ExitConfirm
 * reads.
 */
package com.yy.game.growth.exit;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Guides shown when a player leaves a game. The answers go to the callbacks on the main thread.
 */
public final class ExitGuideHelper {

    private ExitGuideHelper() {
    }

    /**
     * The guide shown on a forced exit: shown the first time per game (or when forced); the
     * callback gets whether it was shown.
     */
    public static void showForceExitGuide(String gid, boolean force, Function1<? super Boolean, Unit> callback) {
        String key = "key_force_exit_guide_" + (gid == null ? "" : gid);
        // The shown flag is written before posting, even with a null callback. For example, two
        // unforced calls for "g2" give true, then false.
        boolean show = force || !SettingFlags.getBoolean(key, false);
        if (show) {
            SettingFlags.setBoolean(key, true);
        }
        post(callback, show);
    }

    /** Whether leaving the game should be confirmed (on by default, per game switchable). */
    public static void showExitConfirm(String gid, Function1<? super Boolean, Unit> callback) {
        post(callback, SettingFlags.getBoolean("key_game_exit_confirm_" + (gid == null ? "" : gid), true));
    }

    /**
     * Drops the answer when no callback is given; the value was already computed and any flag
     * already written.
     */
    private static void post(final Function1<? super Boolean, Unit> callback, final boolean value) {
        if (callback == null) {
            return;
        }
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.invoke(value);
            }
        });
    }
}
