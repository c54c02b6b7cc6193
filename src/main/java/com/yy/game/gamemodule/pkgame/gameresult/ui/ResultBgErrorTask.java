/*
 * When run, uses only the failed callback's landPager: it wraps it in a new TieBgLoadCallback and
 * runs ShowTieFallbackTask with the stored error directly, inside this run.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Main-thread fallback after the draw (tie) background SVGA failed: the page's own fallback
 * (ShowTieFallbackTask) shows the static image and logs the error.
 */
class ResultBgErrorTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager.TieResultBgCallback callback;
    final Exception error;

    ResultBgErrorTask(GameResultLandPager.TieResultBgCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        new ShowTieFallbackTask(new TieBgLoadCallback(callback.landPager), error).run();
    }
}
