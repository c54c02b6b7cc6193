/*
 * Starts the host's game on an executor; any exception while starting is logged and the game is
 * exited with code 1.
 */
package com.yy.game.gamemodule.pkgame;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;

class PkGameSafeRunnable extends YYTaskExecutor.RunnableEx {
    final PkGameHost owner;

    PkGameSafeRunnable(PkGameHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.game.startGame();
        } catch (Exception e) {
            MLog.error("PkGamePlayer", e);
            owner.game.exitGame(1);
        }
    }
}
