/*
 * Reads the per-game exit-confirm flag, defaulting to true when the setting was never written, and
 * posts that value to the callback with YYTaskExecutor.postToMainThread. It shares its key with
 * ExitGuideHelper.showExitConfirm, so both give the same answer for a game.
 */
package com.yy.game.growth.confirm;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Whether leaving a game should be confirmed: on by default, per game switchable with the
 * setting "key_game_exit_confirm_<gid>". The answer goes to the callback on the main thread.
 */
public final class ExitConfirm {

    private ExitConfirm() {
    }

    public static void requestExitConfirm(String gameId, final Function1<? super Boolean, Unit> callback) {
        // Read before the null-callback check and captured at call time, so a later flag change
        // does not alter the posted answer.
        final boolean confirm = SettingFlags.getBoolean("key_game_exit_confirm_" + (gameId == null ? "" : gameId), true);
        if (callback == null) {
            return;
        }
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.invoke(confirm);
            }
        });
    }
}
