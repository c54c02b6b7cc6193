/*
 * When run, uses only the failed callback's landPager: it wraps it in a new LoseBgLoadCallback and
 * runs ShowLoseFallbackTask with the stored error directly, inside this run.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Main-thread fallback after the lose background SVGA failed: the page's own fallback
 * (ShowLoseFallbackTask) shows the static image and logs the error.
 */
class ResultBgFailureTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager.LoseResultBgCallback callback;
    final Exception error;

    ResultBgFailureTask(GameResultLandPager.LoseResultBgCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        new ShowLoseFallbackTask(new LoseBgLoadCallback(callback.landPager), error).run();
    }
}
