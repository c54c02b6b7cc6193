/*
 * When run, uses only the failed callback's landPager: it wraps it in a new WinBgLoadCallback and
 * runs ShowWinFallbackTask with the stored error directly, inside this run.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Main-thread fallback after the win background SVGA failed: the page's own fallback
 * (ShowWinFallbackTask) shows the static image and logs the error.
 */
class ResultBgLoadErrorTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager.WinResultBgCallback callback;
    final Exception error;

    ResultBgLoadErrorTask(GameResultLandPager.WinResultBgCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        new ShowWinFallbackTask(new WinBgLoadCallback(callback.landPager), error).run();
    }
}
