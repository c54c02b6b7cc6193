/*
 * Answers, per game id, whether a growth guide should be shown. The first check for a gid says yes
 * and records that in SettingFlags; later checks say no unless force is set. The answer is fixed
 * at call time and delivered through YYTaskExecutor.postToMainThread.
 */
package com.yy.game.growth;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Decides whether a growth guide is shown after a game, once per game unless forced: the answer
 * (true = show) goes to the callback on the main thread.
 */
public final class GrowthChecker {
    /**
     * The single Companion instance; Java callers reach check as GrowthChecker.Companion.check.
     */
    public static final Companion Companion = new Companion();

    private GrowthChecker() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void check(final String gid, boolean force, final Function1<? super Boolean, Unit> callback) {
            // A null gid uses the same key as an empty one.
            String key = "key_growth_guide_shown_" + (gid == null ? "" : gid);
            // For example, the first check("g1", false) gives true and sets the flag, the next
            // gives false, and check("g1", true) gives true again.
            final boolean show = force || !SettingFlags.getBoolean(key, false);
            if (show) {
                SettingFlags.setBoolean(key, true);
            }
            // The flag is written even when no callback is given.
            if (callback != null) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(show);
                    }
                });
            }
        }
    }
}
